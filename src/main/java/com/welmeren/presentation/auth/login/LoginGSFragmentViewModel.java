/*
 * Validates login input and reports each stage as a LoginValidationEvent on one MutableLiveData.
 * validateCredentials emits an email event, then a password event only if the email passed, then
 * an overall VALID_AUTH or INVALID_AUTH event carrying the email. validateEmailInput does the same
 * with the email alone. setValue delivers to active observers synchronously, so they receive the
 * intermediate events in order, and it must be called on the main thread.
 */
package com.welmeren.presentation.auth.login;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.presentation.auth.AuthGSComponent;

import commons.validator.routines.EmailValidator;

public class LoginGSFragmentViewModel extends BaseViewModel {
    @Override
    public void inject(SSActivityComponent component) {
        ((AuthGSComponent)component).inject(this);
    }

    private MutableLiveData<LoginValidationEvent> validationEvents = new MutableLiveData<>();
    /**
     * For example, a valid email with password "" emits VALID_EMAIL, EMPTY_PASSWORD and then
     * INVALID_AUTH. An invalid email emits INVALID_EMAIL and then INVALID_AUTH, with no password
     * event.
     */
    public void validateCredentials(String email, String password) {
        boolean validEmail = validateEmail(email);

        boolean validPassword = false;
        if (validEmail) {
            validPassword = validatePassword(password);
        }

        LoginValidationEvent.AuthValidationStatus fullValidationStatus = LoginValidationEvent.AuthValidationStatus.INVALID_AUTH;
        if (validEmail && validPassword) {
            fullValidationStatus = LoginValidationEvent.AuthValidationStatus.VALID_AUTH;
        }
        validationEvents.setValue(LoginValidationEvent.of(fullValidationStatus, email));
    }

    private boolean validateEmail(String email) {
        boolean isValidEmail = EmailValidator.getInstance().isValid(email);
        LoginValidationEvent.AuthValidationStatus emailStatus = isValidEmail ? LoginValidationEvent.AuthValidationStatus.VALID_EMAIL : LoginValidationEvent.AuthValidationStatus.INVALID_EMAIL;
        validationEvents.setValue(LoginValidationEvent.of(emailStatus, email));
        return isValidEmail;
    }

    private boolean validatePassword(String password) {
        // TextUtils.isEmpty treats null and "" as empty; a password of only spaces counts as
        // present.
        boolean isEmptyPassword = TextUtils.isEmpty(password);
        LoginValidationEvent.AuthValidationStatus passwordStatus = isEmptyPassword ? LoginValidationEvent.AuthValidationStatus.EMPTY_PASSWORD : LoginValidationEvent.AuthValidationStatus.VALID_PASSWORD;
        // The one-argument factory leaves the value as "", so password text never travels inside
        // an event.
        validationEvents.setValue(LoginValidationEvent.of(passwordStatus));
        return !isEmptyPassword;
    }

    public void validateEmailInput(String email) {
        boolean isValidInput = validateEmail(email);
        LoginValidationEvent.AuthValidationStatus fullValidationStatus = isValidInput ? LoginValidationEvent.AuthValidationStatus.VALID_AUTH : LoginValidationEvent.AuthValidationStatus.INVALID_AUTH;
        validationEvents.setValue(LoginValidationEvent.of(fullValidationStatus, email));
    }

    /**
     * Package-private so that only fragments in this package can observe, or post to, the events.
     */
    MutableLiveData<LoginValidationEvent> getValidationEvents() {
        return validationEvents;
    }
}
