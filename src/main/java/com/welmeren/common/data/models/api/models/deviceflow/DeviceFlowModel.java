package com.welmeren.common.data.models.api.models.deviceflow;

/** A device code the account API gives a TV to show, for a signed-in phone to activate. */
public class DeviceFlowModel {

    private String deviceCode;
    private String userCode;
    private String verificationUrl;
    /** Seconds the code stays valid. */
    private long expiresIn;
    /** Seconds between two checks of the code. */
    private long interval;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getVerificationUrl() {
        return verificationUrl;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public long getInterval() {
        return interval;
    }
}
