package com.welmeren.common.presentation.configuration;

/** How this build of the app logs users in. */
public enum LoginConfiguration {
  LOGIN("email", LoginType.EMAIL);

  private final String value;
  private final LoginType loginType;

  LoginConfiguration(String value, LoginType loginType) {
    this.value = value;
    this.loginType = loginType;
  }

  public String getValue() {
    return value;
  }

  public LoginType getLoginType() {
    return loginType;
  }
}
