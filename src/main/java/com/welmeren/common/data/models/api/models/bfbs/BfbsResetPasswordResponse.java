package com.welmeren.common.data.models.api.models.bfbs;

/** The API's answer to a password reset: whether a new password was sent, else why not. */
public class BfbsResetPasswordResponse {

  private boolean success;
  private String reason;

  public BfbsResetPasswordResponse(boolean success, String reason) {
    this.success = success;
    this.reason = reason;
  }

  public boolean getSuccess() {
    return success;
  }

  public String getReason() {
    return reason;
  }
}
