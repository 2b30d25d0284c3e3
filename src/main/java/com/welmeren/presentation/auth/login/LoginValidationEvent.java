/*
 * Carries one validation result: a status, the value that was checked and an optional detail. The
 * shorter factories fill any omitted string with "", so events built with of(status) never hold
 * null strings.
 */
package com.welmeren.presentation.auth.login;

public class LoginValidationEvent {
    private AuthValidationStatus status;
    private String value;
    private String detail;

    public static LoginValidationEvent of(AuthValidationStatus status) {
        return of(status, "", "");
    }

    /**
     * Used with the email so that observers can show or keep the checked address.
     */
    public static LoginValidationEvent of(AuthValidationStatus status, String authData) {
        return new LoginValidationEvent(status, authData, "");
    }

    public static LoginValidationEvent of(AuthValidationStatus status, String authData, String detail) {
        return new LoginValidationEvent(status, authData, detail);
    }

    public LoginValidationEvent(AuthValidationStatus status, String authData, String validationDetail) {
        this.status = status;
        this.value = authData;
        this.detail = validationDetail;
    }

    public AuthValidationStatus getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Covers email, password, agreement, phone and gender checks. LoginGSFragmentViewModel emits
     * only the email, password and overall auth values.
     */
    public enum AuthValidationStatus {
        INVALID_EMAIL,
        VALID_EMAIL,
        EMPTY_PASSWORD,
        PASSWORD_MATCH,
        PASSWORD_NOT_MATCH,
        VALID_PASSWORD,
        VALID_AUTH,
        INVALID_AUTH,
        AGREEMENT_CHECKED,
        AGREEMENT_NOT_CHECKED,
        EMPTY_PHONE,
        INVALID_PHONE,
        VALID_PHONE,
        GENDER_SELECTED,
        GENDER_NOT_SELECTED;
    }
}
