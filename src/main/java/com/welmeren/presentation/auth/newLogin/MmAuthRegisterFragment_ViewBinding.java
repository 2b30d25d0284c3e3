/*
 * Binds the registration fragment's three text fields, two check boxes, button and progress bar
 * from its inflated layout, and clears them on unbind. Each lookup goes by resource id and must
 * find a view of the expected type in source, otherwise it throws with the quoted field name. The
 * order of assignment here differs from the field order in the fragment, which has no effect.
 */
package com.welmeren.presentation.auth.newLogin;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class MmAuthRegisterFragment_ViewBinding implements Unbinder {
  private MmAuthRegisterFragment target;

  public MmAuthRegisterFragment_ViewBinding(MmAuthRegisterFragment target, View source) {
    this.target = target;

    target.emailField = Utils.findRequiredViewAsType(source, R.id.mm_register_email, "field 'emailField'", EditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.mm_register_password, "field 'passwordField'", EditText.class);
    target.confirmPasswordField = Utils.findRequiredViewAsType(source, R.id.mm_register_password_confirm, "field 'confirmPasswordField'", EditText.class);
    target.marketingCheckbox = Utils.findRequiredViewAsType(source, R.id.mm_marketing_checkbox, "field 'marketingCheckbox'", CheckBox.class);
    target.termsCheckBox = Utils.findRequiredViewAsType(source, R.id.mm_agree_terms_checkbox, "field 'termsCheckBox'", CheckBox.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.mm_auth_register_button, "field 'registerButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.mm_register_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MmAuthRegisterFragment target = this.target;
    // Nulling this.target first makes any later unbind call throw, so each bind must pair with
    // exactly one unbind from the fragment's onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailField = null;
    target.passwordField = null;
    target.confirmPasswordField = null;
    target.marketingCheckbox = null;
    target.termsCheckBox = null;
    target.registerButton = null;
    target.progressBar = null;
  }
}
