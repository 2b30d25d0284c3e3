package com.welmeren.common.data.models.api.models.deviceflow;

/** Where a device code stands: "pending", "complete" with the session's tokens, "expired" or "denied". */
public class DeviceFlowResponse {

    public String status;
    public Token token;

    public static class Token {
        public String accessToken;
        public String refreshToken;
    }
}
