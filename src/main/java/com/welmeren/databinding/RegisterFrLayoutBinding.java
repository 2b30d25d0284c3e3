/*
 * Holds typed references to the views of the register_fr_layout resource. It is a ScrollView root
 * with email, phone number, password and confirm-password fields, each a TextInputEditText inside
 * a TextInputLayout with a separate hint view, plus buttons, a checkbox and text views. inflate
 * builds the hierarchy unattached, can add it to a parent, and hands the root to bind. bind
 * requires every listed view, throwing a NullPointerException that names the first missing id, and
 * uses the root itself as the scrollView field instead of looking it up. Fields are final and set
 * once.
 */
package com.welmeren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.realstories.android.R;

public final class RegisterFrLayoutBinding {
  /**
   * Same object as scrollView; bind casts the root to ScrollView for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView alreadyHaveAccountTv;

  /**
   * The text entry itself. confirmPasswordInputLayout is the wrapping layout and is found
   * separately under its own id; the other input pairs follow the same pattern.
   */
  @NonNull
  public final TextInputEditText confirmPasswordEditText;

  @NonNull
  public final TextInputLayout confirmPasswordInputLayout;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final View loginHorizontalDecoration;

  @NonNull
  public final ImageView loginLogoImage;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final TextInputEditText phoneNumberEditText;

  @NonNull
  public final TextInputLayout phoneNumberInputLayout;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final AppCompatTextView registerConfirmPasswordHint;

  @NonNull
  public final AppCompatTextView registerEmailHint;

  @NonNull
  public final Button registerLoginButton;

  @NonNull
  public final CheckBox registerMarketingCheckbox;

  @NonNull
  public final AppCompatTextView registerPasswordHint;

  @NonNull
  public final AppCompatTextView registerPhoneHint;

  @NonNull
  public final TextView registerTitle;

  /**
   * Not found by id: bind assigns the root view here, so it is identical to getRoot() and needs
   * the root to be a ScrollView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView termsAndPolicyTextView;

  private RegisterFrLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView alreadyHaveAccountTv,
      @NonNull TextInputEditText confirmPasswordEditText,
      @NonNull TextInputLayout confirmPasswordInputLayout,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull View loginHorizontalDecoration, @NonNull ImageView loginLogoImage,
      @NonNull TextInputEditText passwordEditText,
      @NonNull TextInputLayout passwordInputLayout,
      @NonNull TextInputEditText phoneNumberEditText,
      @NonNull TextInputLayout phoneNumberInputLayout, @NonNull Button registerButton,
      @NonNull AppCompatTextView registerConfirmPasswordHint,
      @NonNull AppCompatTextView registerEmailHint, @NonNull Button registerLoginButton,
      @NonNull CheckBox registerMarketingCheckbox,
      @NonNull AppCompatTextView registerPasswordHint,
      @NonNull AppCompatTextView registerPhoneHint, @NonNull TextView registerTitle,
      @NonNull ScrollView scrollView, @NonNull TextView termsAndPolicyTextView) {
    this.rootView = rootView;
    this.alreadyHaveAccountTv = alreadyHaveAccountTv;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordInputLayout = confirmPasswordInputLayout;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.loginHorizontalDecoration = loginHorizontalDecoration;
    this.loginLogoImage = loginLogoImage;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberInputLayout = phoneNumberInputLayout;
    this.registerButton = registerButton;
    this.registerConfirmPasswordHint = registerConfirmPasswordHint;
    this.registerEmailHint = registerEmailHint;
    this.registerLoginButton = registerLoginButton;
    this.registerMarketingCheckbox = registerMarketingCheckbox;
    this.registerPasswordHint = registerPasswordHint;
    this.registerPhoneHint = registerPhoneHint;
    this.registerTitle = registerTitle;
    this.scrollView = scrollView;
    this.termsAndPolicyTextView = termsAndPolicyTextView;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). With no parent, the root's layout_ attributes
   * from XML get no layout params until the view is added to a container.
   */
  @NonNull
  public static RegisterFrLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static RegisterFrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's top view. An attaching inflate would return
    // parent, and bind would then cast the parent to ScrollView.
    View root = inflater.inflate(R.layout.register_fr_layout, parent, false);
    if (attachToParent) {
      // Added before bind, so if bind then throws, the new views remain in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id under rootView in field order. The first required view that is missing ends
   * the block with id still set to it; for example, an absent email_edit_text stops the search
   * before any password field is checked.
   */
  @NonNull
  public static RegisterFrLayoutBinding bind(@NonNull View rootView) {
    // Last required id tried; it is read only after a break, to name the missing view.
    int id;
    // Breaking out of this block reports the required view that is missing.
    missingId: {
      id = R.id.alreadyHaveAccountTv;
      TextView alreadyHaveAccountTv = rootView.findViewById(id);
      if (alreadyHaveAccountTv == null) {
        break missingId;
      }

      id = R.id.confirm_password_edit_text;
      TextInputEditText confirmPasswordEditText = rootView.findViewById(id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirm_password_input_layout;
      TextInputLayout confirmPasswordInputLayout = rootView.findViewById(id);
      if (confirmPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      TextInputEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.loginHorizontalDecoration;
      View loginHorizontalDecoration = rootView.findViewById(id);
      if (loginHorizontalDecoration == null) {
        break missingId;
      }

      id = R.id.login_logo_image;
      ImageView loginLogoImage = rootView.findViewById(id);
      if (loginLogoImage == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      TextInputEditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = rootView.findViewById(id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      TextInputEditText phoneNumberEditText = rootView.findViewById(id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumberInputLayout;
      TextInputLayout phoneNumberInputLayout = rootView.findViewById(id);
      if (phoneNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.register_confirm_password_hint;
      AppCompatTextView registerConfirmPasswordHint = rootView.findViewById(id);
      if (registerConfirmPasswordHint == null) {
        break missingId;
      }

      id = R.id.register_email_hint;
      AppCompatTextView registerEmailHint = rootView.findViewById(id);
      if (registerEmailHint == null) {
        break missingId;
      }

      id = R.id.registerLoginButton;
      Button registerLoginButton = rootView.findViewById(id);
      if (registerLoginButton == null) {
        break missingId;
      }

      id = R.id.registerMarketingCheckbox;
      CheckBox registerMarketingCheckbox = rootView.findViewById(id);
      if (registerMarketingCheckbox == null) {
        break missingId;
      }

      id = R.id.register_password_hint;
      AppCompatTextView registerPasswordHint = rootView.findViewById(id);
      if (registerPasswordHint == null) {
        break missingId;
      }

      id = R.id.register_phone_hint;
      AppCompatTextView registerPhoneHint = rootView.findViewById(id);
      if (registerPhoneHint == null) {
        break missingId;
      }

      id = R.id.register_title;
      TextView registerTitle = rootView.findViewById(id);
      if (registerTitle == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a ScrollView throws a
      // ClassCastException at this point, before termsAndPolicyTextView is checked. This step does
      // not change id.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.termsAndPolicyTextView;
      TextView termsAndPolicyTextView = rootView.findViewById(id);
      if (termsAndPolicyTextView == null) {
        break missingId;
      }

      // Casts rootView again for the rootView field, so rootView and scrollView end up as the same
      // object.
      return new RegisterFrLayoutBinding((ScrollView) rootView, alreadyHaveAccountTv,
          confirmPasswordEditText, confirmPasswordInputLayout, emailEditText, emailInputLayout,
          loginHorizontalDecoration, loginLogoImage, passwordEditText, passwordInputLayout,
          phoneNumberEditText, phoneNumberInputLayout, registerButton, registerConfirmPasswordHint,
          registerEmailHint, registerLoginButton, registerMarketingCheckbox, registerPasswordHint,
          registerPhoneHint, registerTitle, scrollView, termsAndPolicyTextView);
    }
    // Converts the id to its package:id/entry name for the message; an unknown id makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding is never built with a required field left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
