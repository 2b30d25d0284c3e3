/*
 * Binds the flow selection fragment's title, four subtitles, two buttons and disclaimer text from
 * its inflated layout, and clears them on unbind. Each lookup requires a view with that id and
 * type in source and throws with the quoted field name otherwise.
 */
package com.welmeren.presentation.auth.newLogin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class MmAuthSelectFlowFragment_ViewBinding implements Unbinder {
  private MmAuthSelectFlowFragment target;

  public MmAuthSelectFlowFragment_ViewBinding(MmAuthSelectFlowFragment target, View source) {
    this.target = target;

    // These assignments fill the fields the fragment reads in onViewCreated, so binding must
    // finish first, as it does when bindViews runs from onCreateView.
    target.title = Utils.findRequiredViewAsType(source, R.id.select_flow_title, "field 'title'", TextView.class);
    target.selectFlowSubtitle1 = Utils.findRequiredViewAsType(source, R.id.select_flow_subtitle_1, "field 'selectFlowSubtitle1'", TextView.class);
    target.selectFlowSubtitle2 = Utils.findRequiredViewAsType(source, R.id.select_flow_subtitle_2, "field 'selectFlowSubtitle2'", TextView.class);
    target.selectFlowSubtitle3 = Utils.findRequiredViewAsType(source, R.id.select_flow_subtitle_3, "field 'selectFlowSubtitle3'", TextView.class);
    target.selectFlowSubtitle4 = Utils.findRequiredViewAsType(source, R.id.select_flow_subtitle_4, "field 'selectFlowSubtitle4'", TextView.class);
    target.subscribeButton = Utils.findRequiredViewAsType(source, R.id.mm_auth_flow_subscribe, "field 'subscribeButton'", Button.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.mm_auth_flow_login, "field 'loginButton'", Button.class);
    target.terms = Utils.findRequiredViewAsType(source, R.id.mm_register_iap_disclaimer, "field 'terms'", TextView.class);
  }

  @Override
  public void unbind() {
    MmAuthSelectFlowFragment target = this.target;
    // A cleared binding throws if unbound again. this.target is dropped before the fields, so the
    // binding holds no fragment reference afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.selectFlowSubtitle1 = null;
    target.selectFlowSubtitle2 = null;
    target.selectFlowSubtitle3 = null;
    target.selectFlowSubtitle4 = null;
    target.subscribeButton = null;
    target.loginButton = null;
    target.terms = null;
  }
}
