package com.welmeren.common.data.models.api;

/** An error the API explains in its answer's body. */
public class SsError extends Throwable {

  private String message;

  @Override
  public String getMessage() {
    return message;
  }
}
