package com.welmeren.common.data.models.api.models.deviceflow;

/** Asks the account API how far a device code has got. */
public class DeviceFlowCodeCheck {

    private final String deviceCode;

    public DeviceFlowCodeCheck(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
