/*
 * Shows an email and password form and hands valid input to the auth view model shared with the
 * activity, which performs the login. Views are bound when the layout is inflated and released in
 * onDestroyView. Once the view exists, the fragment fetches the view model, fills the hints from
 * its resource provider, and observes errors and loading state for the view's lifetime. A click
 * reads both fields, runs validateInput, and calls login only when every check passes.
 */
package com.welmeren.presentation.auth.newLogin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmeren.R;
import com.welmeren.common.utils.ResourceProvider;

import commons.validator.routines.EmailValidator;

public class MmAuthLoginLegacyFragment extends Fragment {

  /**
   * Held so onDestroyView can clear the bound view fields; it stays null until bindViews runs.
   */
  private Unbinder unbinder;

  @BindView(R.id.mm_login_email) EditText emailField;
  @BindView(R.id.mm_login_password) EditText passwordField;
  @BindView(R.id.mm_auth_login_button) Button loginButton;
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

    // The null check covers the case where no view was ever bound. Unbinding nulls the view
    // fields, so nothing may touch them after this point.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return bindViews(inflater.inflate(com.realstories.android.R.layout.mmauth_login_legacy_layout, container, false));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Scoping to the activity gives this fragment the same view model instance that the other
    // fragments here get when they sit in the same activity, so errors and loading state are
    // shared with them.
    viewModel = ViewModelProviders.of(getActivity()).get(MainMmAuthViewModel.class);
    resourceProvider = viewModel.getResourceProvider();
    emailField.setHint(resourceProvider.getString(com.realstories.android.R.string.registration_email_label));
    passwordField.setHint(resourceProvider.getString(com.realstories.android.R.string.registration_password_label));
    loginButton.setHint(resourceProvider.getString(com.realstories.android.R.string.login_btn_text));

    // Both observers are tied to the view lifecycle owner, so they stop when the view is destroyed
    // and no callback reaches the cleared view fields.
    viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::showError);
    viewModel.loading.observe(getViewLifecycleOwner(), this::setLoading);
    loginButton.setOnClickListener(this::attemptLogin);
  }

  private void showError(Throwable throwable) {
    String text =  throwable.getMessage();
    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
  }

  /**
   * While loading is true the progress bar shows and the button is disabled, which blocks a second
   * login request from repeated taps.
   */
  private void setLoading(Boolean loading){
    progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    loginButton.setEnabled(!loading);
  }

  private void attemptLogin(View view) {
    String email = emailField.getText().toString();
    String password = passwordField.getText().toString();

    if (validateInput(email, password)) {
      viewModel.login(email, password);
    }
  }

  public boolean validateInput(String email, String password) {
    Drawable icon = getResources().getDrawable(com.realstories.android.R.drawable.ic_report_black_24dp);
    // setError with a drawable draws the icon at the bounds it already has, so they are set here
    // to its intrinsic size.
    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

    if (!EmailValidator.getInstance().isValid(email)) {
      emailField.setError(resourceProvider.getString(com.realstories.android.R.string.invalid_email), icon);
      return false;
    }
    // Only emptiness is checked, so a password of spaces passes.
    if (password.isEmpty()) {
      passwordField.setError(resourceProvider.getString(com.realstories.android.R.string.empty_password_validator_error), icon);
      return false;
    }
    return true;
  }

}
