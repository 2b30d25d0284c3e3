package com.welmeren.common.data;

import com.realstories.android.R;
import com.welmeren.common.utils.ResourceProvider;

/**
 * The outcome of a log in or registration: code "1000" is success, "7" a failure the server
 * explains in the message; any other code is a failure the app has no words for.
 */
public class AuthStatusSS {

    public static final String SUCCESS = "1000";
    public static final String FAILURE = "7";

    private final String code;
    private final String message;

    public AuthStatusSS(String code) {
        this(code, null);
    }

    public AuthStatusSS(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }

    public boolean isFailure() {
        return FAILURE.equals(code);
    }

    /** The server's message, else the app's text for success or an unknown error. */
    public String getMessage(ResourceProvider resources) {
        if (message != null) {
            return message;
        }
        return resources.getString(isSuccess() ? R.string.login_success_message : R.string.unknown_error);
    }
}
