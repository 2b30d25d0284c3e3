/*
 * Collects an email, a password with its confirmation, consent to the terms and an optional
 * marketing opt-in. On a valid submit it asks the activity-scoped auth view model to sign up.
 * Views are bound when the layout is inflated and released when the view is destroyed. Once the
 * view exists, the fragment sets hints, shows view-model errors as toasts, toggles the progress
 * bar and button from the loading state, and clears the terms error whenever that box is toggled.
 */
package com.welmeren.presentation.auth.newLogin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmeren.R;
import com.welmeren.common.utils.ResourceProvider;

import commons.validator.routines.EmailValidator;

import java.io.IOException;

import retrofit2.HttpException;

public class MmAuthRegisterFragment extends Fragment {

  private Unbinder unbinder;

  @BindView(R.id.mm_register_email) EditText emailField;
  @BindView(R.id.mm_register_password) EditText passwordField;
  @BindView(R.id.mm_register_password_confirm) EditText confirmPasswordField;
  @BindView(R.id.mm_auth_register_button) Button registerButton;
  @BindView(R.id.mm_agree_terms_checkbox) CheckBox termsCheckBox;
  @BindView(R.id.mm_marketing_checkbox) CheckBox marketingCheckbox;
  @BindView(R.id.mm_register_progress) ProgressBar progressBar;

  private MainMmAuthViewModel viewModel;
  private ResourceProvider resourceProvider;

  protected View bindViews(View view) {
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Unbinding is skipped when no view was bound; afterwards all bound fields are null.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return bindViews(inflater.inflate(com.realstories.android.R.layout.mmauth_register_layout, container, false));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The view model comes from the activity scope, so its error and loading streams are the ones
    // shared with other fragments of the same activity.
    viewModel = ViewModelProviders.of(getActivity()).get(MainMmAuthViewModel.class);
    resourceProvider = viewModel.getResourceProvider();
    emailField.setHint(resourceProvider.getString(com.realstories.android.R.string.registration_email_label));
    passwordField.setHint(resourceProvider.getString(com.realstories.android.R.string.registration_password_label));
    confirmPasswordField.setHint(resourceProvider.getString(com.realstories.android.R.string.confirm_password));
    registerButton.setHint(resourceProvider.getString(com.realstories.android.R.string.register_login_btn_text));
    marketingCheckbox.setHint(resourceProvider.getString(com.realstories.android.R.string.registration_marketing_checkbox_text));
    termsCheckBox.setHint(resourceProvider.getString(com.realstories.android.R.string.agreement_text));

    viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
      @Override public void onChanged(Throwable throwable) {
        showError(throwable);
      }

      public void showError(Throwable throwable) {
        // The text starts as a generic unknown-error string, which is shown only if reading an
        // HTTP error body throws IOException. For an HTTP error the response's error body replaces
        // it, and for any other throwable its own message does.
        String text = resourceProvider.getString(com.realstories.android.R.string.unknown_error);
        if (throwable instanceof HttpException) {
          try {
            text = ((HttpException) throwable).response().errorBody().string();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }else{
          text =  throwable.getMessage();
        }

        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
      }
    });

    // The loading observer shows the progress bar and disables the register button while a request
    // is pending, so repeated taps do not start a second sign-up.
    viewModel.loading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
      @Override public void onChanged(Boolean loading) {
        showProgress(loading);
      }

      public void showProgress(Boolean loading){
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        registerButton.setEnabled(!loading);
      }
    });

    // Any change to the box removes the error that validateInput put on it, so the warning
    // disappears once the user reacts to it.
    termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setError(null);
      }
    });

    // On click the three text fields are read as plain strings and passed through validateInput;
    // signUp is reached only when every check passes.
    registerButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String password_confirm = confirmPasswordField.getText().toString();

        if (validateInput(email, password, password_confirm)) {
          // Two empty strings fill the two arguments between the password and its confirmation.
          // The marketing box state is passed as it reads at click time, while the terms box is
          // not passed at all and is only checked by validateInput.
          viewModel.signUp(email, password, "", "", password_confirm,
              marketingCheckbox.isChecked());
        }
      }
    });
  }

  /**
   * Checks run in the order email, password, confirmation, terms and stop at the first failure, so
   * only one field shows an error at a time. For example, a valid email with password "abc" and
   * confirmation "abd" returns false after marking the confirmation field, without looking at the
   * terms box.
   */
  public boolean validateInput(String email, String password, String password_confirm) {
    Drawable icon = getResources().getDrawable(com.realstories.android.R.drawable.ic_report_black_24dp);
    // Bounds are set because setError with a drawable draws it at the bounds it already has.
    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

    if (!EmailValidator.getInstance().isValid(email)) {
      emailField.setError(resourceProvider.getString(com.realstories.android.R.string.invalid_email), icon);
      return false;
    }
    if (password.isEmpty()) {
      passwordField.setError(resourceProvider.getString(com.realstories.android.R.string.empty_password_validator_error), icon);
      return false;
    }
    // The comparison is exact and case-sensitive. It runs after the empty check, so an empty
    // password is reported as empty rather than as a mismatch.
    if (!password_confirm.equals(password)) {
      confirmPasswordField.setError(
          resourceProvider.getString(com.realstories.android.R.string.mismatching_password_validator_error), icon);
      return false;
    }
    // The terms box must be ticked for sign-up; the checked-change listener set in onViewCreated
    // clears this error again.
    if (!termsCheckBox.isChecked()) {
      termsCheckBox.setError(resourceProvider.getString(com.realstories.android.R.string.agreement_warning), icon);
      return false;
    }
    return true;
  }

}
