package com.welmeren.common.data.models.api.models.deviceflow;

/** A device code the account API gives a TV to show, for a signed-in phone to activate. */
public class DeviceFlowModel {
}
