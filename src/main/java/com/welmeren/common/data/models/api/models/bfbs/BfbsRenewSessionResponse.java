package com.welmeren.common.data.models.api.models.bfbs;

/** The API's answer to a session renewal. */
public class BfbsRenewSessionResponse {

  private boolean success;

  public boolean getSuccess() {
    return success;
  }
}
