/*
 * Validates the sign-up form and publishes the result of each check, followed by an overall
 * verdict, as LoginValidationEvent values on one MutableLiveData. validateSignUp chains the
 * private checks, and each of them posts its own status event before it returns a boolean. The
 * phone and gender checks join in only when their flags are set. The last event carries VALID_AUTH
 * or INVALID_AUTH together with the email and phone.
 */
package com.welmeren.presentation.auth.signup;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.presentation.auth.AuthGSComponent;
import com.welmeren.presentation.auth.login.LoginValidationEvent;
import com.welmeren.presentation.auth.login.LoginValidationEvent.AuthValidationStatus;

import commons.validator.routines.EmailValidator;

public class SignUpGSFragmentViewModel extends BaseViewModel {

    /**
     * setValue delivers each event to active observers as it is posted, but only the latest one is
     * kept for new observers; it must be called on the main thread.
     */
    private MutableLiveData<LoginValidationEvent> validationEvents = new MutableLiveData<>();

    @Override
    public void inject(SSActivityComponent component) {
        ((AuthGSComponent) component).inject(this);
    }

    public void validateSignUp(String email, String phone, String password, String passwordAgain, boolean agreementCkecked,
                        boolean isPhoneCheckNeed, boolean isPhoneOptional, boolean isGenderCheckNeed, boolean isGenderSelected) {
        AuthValidationStatus status;
        boolean isEmailValid = validateEmail(email);
        boolean isPasswordMatch = false;
        boolean isPasswordValid = false;
        // The email, password and match checks are chained, so a bad email posts no password
        // events; for example, with both flags off, an invalid email with the box checked posts
        // INVALID_EMAIL, then AGREEMENT_CHECKED, then INVALID_AUTH.
        if (isEmailValid) {
            isPasswordValid = validatePassword(password);
            if (isPasswordValid) {
                isPasswordMatch = validatePasswordMatch(password, passwordAgain);
            }
        }

        // The agreement event is posted whatever the earlier checks returned.
        validateAgreement(agreementCkecked);

        if (isEmailValid && isPasswordValid && isPasswordMatch && agreementCkecked) {
            status = AuthValidationStatus.VALID_AUTH;
        } else {
            status = AuthValidationStatus.INVALID_AUTH;
        }

        // The phone and gender checks still run and post their events after an earlier failure, so
        // each field can be marked, but they can only keep or lower the status.
        if (isPhoneCheckNeed) {
            boolean isPhoneNumberValid = validatePhone(phone, isPhoneOptional);
            if (status == AuthValidationStatus.VALID_AUTH && isPhoneNumberValid) {
                status = AuthValidationStatus.VALID_AUTH;
            } else {
                status = AuthValidationStatus.INVALID_AUTH;
            }
        }

        if (isGenderCheckNeed) {
            validationEvents.setValue(LoginValidationEvent
                    .of(isGenderSelected ? AuthValidationStatus.GENDER_SELECTED : AuthValidationStatus.GENDER_NOT_SELECTED));
            if (status == AuthValidationStatus.VALID_AUTH && isGenderSelected) {
                status = AuthValidationStatus.VALID_AUTH;
            } else {
                status = AuthValidationStatus.INVALID_AUTH;
            }
        }

        validationEvents.setValue(LoginValidationEvent.of(status, email, phone));
    }


    private boolean validateEmail(String email) {
        boolean isEmailValid = EmailValidator.getInstance().isValid(email);
        AuthValidationStatus status = isEmailValid ? AuthValidationStatus.VALID_EMAIL : AuthValidationStatus.INVALID_EMAIL;
        validationEvents.setValue(LoginValidationEvent.of(status, email));
        return isEmailValid;
    }

    private boolean validatePhone(String phone, boolean isPhoneOptional) {
        if (phone == null || phone.isEmpty()) {
            AuthValidationStatus status = AuthValidationStatus.EMPTY_PHONE;
            validationEvents.setValue(new LoginValidationEvent(status, null, phone));
            // an empty phone passes only when the flag is set
            return isPhoneOptional;
        }
        // Allows an optional leading plus followed by 7 to 20 digits only: +12345678 passes,
        // 123-4567 fails on the hyphen, and 123456 is one digit short.
        String phoneExpression = "^\\+?[0-9]{7,20}$";
        AuthValidationStatus status = phone.matches(phoneExpression) ?
                AuthValidationStatus.VALID_PHONE : AuthValidationStatus.INVALID_PHONE;
        validationEvents.setValue(new LoginValidationEvent(status, null, phone));
        // For a non-empty phone the result in either branch is true exactly when the pattern
        // matched, so the flag only matters for an empty phone.
        if (isPhoneOptional) {
            return status == AuthValidationStatus.VALID_PHONE || status == AuthValidationStatus.EMPTY_PHONE;
        } else {
            return status == AuthValidationStatus.VALID_PHONE;
        }
    }

    private boolean validatePassword(String password) {
        // TextUtils.isEmpty treats null and zero-length text alike, so a true result also means
        // the password is non-null.
        boolean isPasswordEmpty = TextUtils.isEmpty(password);
        AuthValidationStatus status = isPasswordEmpty ? AuthValidationStatus.EMPTY_PASSWORD : AuthValidationStatus.VALID_PASSWORD;
        validationEvents.setValue(LoginValidationEvent.of(status));
        return !isPasswordEmpty;
    }


    private boolean validatePasswordMatch(String password, String passwordAgain) {
        // password is non-null here because this runs only after validatePassword returned true; a
        // null passwordAgain simply fails to match.
        boolean isPasswordMatch = password.equals(passwordAgain);
        AuthValidationStatus status = isPasswordMatch ? AuthValidationStatus.PASSWORD_MATCH : AuthValidationStatus.PASSWORD_NOT_MATCH;
        validationEvents.setValue(LoginValidationEvent.of(status));
        return isPasswordMatch;
    }

    private void validateAgreement(boolean isAgreementChecked) {
        AuthValidationStatus status = isAgreementChecked ? AuthValidationStatus.AGREEMENT_CHECKED :
                AuthValidationStatus.AGREEMENT_NOT_CHECKED;
        validationEvents.setValue(LoginValidationEvent.of(status));
    }


    /**
     * Package-private, and it returns the mutable instance, so callers in the same package can
     * observe it and also post events.
     */
    MutableLiveData<LoginValidationEvent> getValidationEvents() {
        return validationEvents;
    }
}
