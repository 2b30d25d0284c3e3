package com.welmeren.common.data.models.api;

/** The API's answer to a login: the token that signs the user's later calls. */
public class MMAuthLoginResponse {

    private final String accessToken;
    private final int expiresIn;
    private final String refreshToken;
    private final String tokenType;

    public MMAuthLoginResponse(String accessToken, int expiresIn, String refreshToken, String tokenType) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
