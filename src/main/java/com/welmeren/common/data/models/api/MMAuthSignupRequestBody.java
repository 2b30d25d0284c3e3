/*
 * Holds the ten values needed to create a user, each final and set only by the constructor; no
 * getter exposes them.
 */
package com.welmeren.common.data.models.api;

/** What the account API needs to create a user. */
public class MMAuthSignupRequestBody {

    private final String username;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String password;
    private final String countryCode;
    /**
     * A primitive, so unlike the strings it can never be null.
     */
    private final boolean marketingOptIn;
    private final String deviceModel;
    private final String deviceId;
    private final String advertisingId;

    /**
     * Every parameter except marketingOptIn is a String, so swapping two of them still compiles;
     * keep the argument order matching the fields.
     */
    public MMAuthSignupRequestBody(String username, String firstName, String lastName, String email, String password,
                                   String countryCode, boolean marketingOptIn, String deviceModel, String deviceId,
                                   String advertisingId) {
        this.username = username;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        this.countryCode = countryCode;
        this.marketingOptIn = marketingOptIn;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.advertisingId = advertisingId;
    }
}
