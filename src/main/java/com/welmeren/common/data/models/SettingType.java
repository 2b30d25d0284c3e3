package com.welmeren.common.data.models;

/** What a settings entry does, as the client config names it in a setting's "type". */
public enum SettingType {
  PAIR_TV, TERMS, PRIVACY, URI, ABOUT, RATE, ZENDESK, EMAIL;

  /** The type the value names, ignoring case; a type the app does not know opens its URI. */
  public static SettingType from(String value) {
    for (SettingType type : values()) {
      if (type.name().equalsIgnoreCase(value)) {
        return type;
      }
    }
    return URI;
  }
}
