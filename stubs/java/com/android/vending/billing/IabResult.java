/*
 * Stand-in for the in-app payments library's billing result (com.android.vending.billing.IabResult),
 * which no registry here serves: a response code and its message.
 */
package com.android.vending.billing;

public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
