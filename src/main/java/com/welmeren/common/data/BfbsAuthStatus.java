/*
 * Register, login and session-renewal outcomes, each able to carry a text message that is set
 * fluently.
 */
package com.welmeren.common.data;

public enum BfbsAuthStatus {
    REGISTER_SUCCESS,
    LOGIN_SUCCESS,
    RENEW_SESSION_SUCCESS,
    REGISTER_ERROR,
    LOGIN_ERROR,
    RENEW_SESSION_ERROR;

    private String message = "";

    /**
     * Enum constants are singletons, so this message is shared by every user of the constant until
     * it is set again.
     */
    public BfbsAuthStatus setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }
}
