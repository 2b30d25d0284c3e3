/*
 * Binds the legacy login fragment's two input fields, button and progress bar from its inflated
 * layout and clears them again on unbind. Each required lookup throws when an id is absent or its
 * view has another type, naming the field in the message.
 */
package com.welmeren.presentation.auth.newLogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class MmAuthLoginLegacyFragment_ViewBinding implements Unbinder {
  private MmAuthLoginLegacyFragment target;

  public MmAuthLoginLegacyFragment_ViewBinding(MmAuthLoginLegacyFragment target, View source) {
    this.target = target;

    target.emailField = Utils.findRequiredViewAsType(source, R.id.mm_login_email, "field 'emailField'", EditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.mm_login_password, "field 'passwordField'", EditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.mm_auth_login_button, "field 'loginButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.mm_register_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MmAuthLoginLegacyFragment target = this.target;
    // Throwing on a cleared binding means unbind runs once per bind. The fragment calls it from
    // onDestroyView and binds anew in onCreateView, so every new view gets a fresh binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailField = null;
    target.passwordField = null;
    target.loginButton = null;
    target.progressBar = null;
  }
}
