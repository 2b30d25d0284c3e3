package com.welmeren.common.data.models.api.models;

import com.welmeren.common.data.models.api.models.marketingpreferences.MarketingPreferences;

/** Account options from the start-up file: the countries whose users are opted in to marketing by default. */
public class AccountSettings {

  private MarketingPreferences marketingPreferences;
  /** Whether the device-code login is offered where the login type has one. */
  private boolean deviceCodeLogin;

  public MarketingPreferences getMarketingPreferences() {
    return marketingPreferences == null ? new MarketingPreferences("") : marketingPreferences;
  }

  public boolean supportsMmAuthLogin() {
    return deviceCodeLogin;
  }
}
