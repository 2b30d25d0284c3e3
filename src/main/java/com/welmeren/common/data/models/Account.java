package com.welmeren.common.data.models;

/** The user signed in on this device. */
public class Account {

  private final String userId;

  public Account(String userId) {
    this.userId = userId;
  }

  /** Null when no one is signed in. */
  public String getUserId() {
    return userId;
  }
}
