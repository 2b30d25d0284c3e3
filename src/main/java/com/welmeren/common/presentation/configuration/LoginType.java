package com.welmeren.common.presentation.configuration;

/** The ways a user can log in to this app. */
public enum LoginType {
  MM_AUTH, MM_AUTH_V3, MM_AUTH_WEBVIEW, MM_AUTH_V3_WEBVIEW, EMAIL;

  /** Whether the app signs users in itself with this type, and so keeps a session it can check. */
  public static boolean isSupported(LoginType type) {
    return type == EMAIL || type == MM_AUTH || type == MM_AUTH_V3;
  }

  /** Whether users log in through the account API's own login (the MM auth types). */
  public static boolean isMmAuth(LoginType type) {
    return type != EMAIL;
  }

  /** Whether the login configured by this value ("email", "mm_auth", ...) is one the app runs itself. */
  public static boolean isAppLogin(String value) {
    for (LoginType type : values()) {
      if (type.name().equalsIgnoreCase(value)) {
        return isSupported(type);
      }
    }
    return false;
  }
}
