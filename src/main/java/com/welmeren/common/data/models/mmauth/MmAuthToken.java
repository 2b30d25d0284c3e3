package com.welmeren.common.data.models.mmauth;

/** A token the user already holds, to log in with instead of a password. */
public class MmAuthToken {
    public String accessToken;
    public int expiresIn;
    public String tokenType;
}
