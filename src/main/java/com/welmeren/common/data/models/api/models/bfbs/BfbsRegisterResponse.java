package com.welmeren.common.data.models.api.models.bfbs;

/** The API's answer to a BFBS registration: what to tell the user. */
public class BfbsRegisterResponse {

  private String message;

  public String getMessage() {
    return message;
  }
}
