package com.welmeren.common.data.models.api.models;

import com.welmeren.common.presentation.models.ForceUpdateUiModel;

import java.util.Map;

/**
 * The API's start-up answer for this app version: a force-upgrade or account-migration step when one
 * applies, the features this client has on, and its settings.
 */
public class StartUpFile {

  private ForceUpdateUiModel forceUpdate;
  private UserMigration userMigration;
  private UserMigrationSuccess userMigrationSuccess;
  private Map<String, Boolean> features;
  private String copyrightText;

  public ForceUpdateUiModel getForceUpdate() {
    return forceUpdate;
  }

  public UserMigration getUserMigration() {
    return userMigration;
  }

  public UserMigrationSuccess getUserMigrationSuccess() {
    return userMigrationSuccess;
  }

  public Map<String, Boolean> getFeatures() {
    return features;
  }

  public String getCopyrightText() {
    return copyrightText;
  }
}
