/*
 * Binds the login screen's view fields to views found in a given root view, and clears them again.
 * The constructor fills all sixteen fields by id, and unbind sets them all back to null so the
 * activity no longer holds the views.
 */
package com.welmeren.presentation.auth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class MmAuthLoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MmAuthLoginActivity target;

  public MmAuthLoginActivity_ViewBinding(MmAuthLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted field name goes into that message.
    target.loginTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_mm_auth_login_title, "field 'loginTitleTv'", TextView.class);
    target.loginOption1Tv = Utils.findRequiredViewAsType(source, R.id.tv_mm_auth_login_option_1, "field 'loginOption1Tv'", TextView.class);
    target.loginUrlTv = Utils.findRequiredViewAsType(source, R.id.tv_mm_auth_login_url, "field 'loginUrlTv'", TextView.class);
    target.loginOrTv = Utils.findRequiredViewAsType(source, R.id.tv_or, "field 'loginOrTv'", TextView.class);
    target.loginOption2Tv = Utils.findRequiredViewAsType(source, R.id.tv_mm_auth_login_option_2, "field 'loginOption2Tv'", TextView.class);
    target.loginGuide1Tv = Utils.findRequiredViewAsType(source, R.id.tv_mm_auth_login_guide_1, "field 'loginGuide1Tv'", TextView.class);
    target.loginCodeLabelTv = Utils.findRequiredViewAsType(source, R.id.code_label, "field 'loginCodeLabelTv'", TextView.class);
    target.loginCodeTv = Utils.findRequiredViewAsType(source, R.id.login_code_value, "field 'loginCodeTv'", TextView.class);
    target.loginCodeProgressBar = Utils.findRequiredViewAsType(source, R.id.login_code_progress_bar, "field 'loginCodeProgressBar'", ProgressBar.class);
    target.codeExpirationLabelTv = Utils.findRequiredViewAsType(source, R.id.code_expiration_label, "field 'codeExpirationLabelTv'", TextView.class);
    // The two groups are only shown or hidden, so they are kept as plain View with no type check.
    target.loginCodeGroup = Utils.findRequiredView(source, R.id.login_code_group, "field 'loginCodeGroup'");
    target.loginResultGroup = Utils.findRequiredView(source, R.id.login_result_group, "field 'loginResultGroup'");
    target.loginResultMessageTv = Utils.findRequiredViewAsType(source, R.id.login_result_message, "field 'loginResultMessageTv'", TextView.class);
    target.loginResultImage = Utils.findRequiredViewAsType(source, R.id.login_success_icon, "field 'loginResultImage'", ImageView.class);
    target.loginContinueButton = Utils.findRequiredViewAsType(source, R.id.login_continue_button, "field 'loginContinueButton'", Button.class);
    target.signUpButton = Utils.findRequiredViewAsType(source, R.id.sign_up, "field 'signUpButton'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    MmAuthLoginActivity target = this.target;
    // A second unbind call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so the instance counts as unbound from this point on.
    this.target = null;

    // Each field set in the constructor is reset, in the same order.
    target.loginTitleTv = null;
    target.loginOption1Tv = null;
    target.loginUrlTv = null;
    target.loginOrTv = null;
    target.loginOption2Tv = null;
    target.loginGuide1Tv = null;
    target.loginCodeLabelTv = null;
    target.loginCodeTv = null;
    target.loginCodeProgressBar = null;
    target.codeExpirationLabelTv = null;
    target.loginCodeGroup = null;
    target.loginResultGroup = null;
    target.loginResultMessageTv = null;
    target.loginResultImage = null;
    target.loginContinueButton = null;
    target.signUpButton = null;
  }
}
