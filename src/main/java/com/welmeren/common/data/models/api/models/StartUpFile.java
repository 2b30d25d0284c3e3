package com.welmeren.common.data.models.api.models;

import com.welmeren.common.data.models.api.NewIap;
import com.welmeren.common.data.models.api.models.startup.PolicyLinks;
import com.welmeren.common.presentation.models.ForceUpdateUiModel;

import java.util.Collections;
import java.util.List;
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
  private PolicyLinks policies;
  private List<Setting> menuSettings;
  private ClientSettings clientSettings;
  private PopUpSettings popUpSettings;
  private boolean subscriptionEnabled;
  private AccountSettings accountSettings;
  private StartUpPopUp popUp;
  private List<NewIap> iaps;
  /** The screen shown after a purchase, by billing platform. */
  private Map<String, SubscriptionSuccess> subscriptionSuccess;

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

  public PolicyLinks getPolicies() {
    return policies;
  }

  public List<Setting> getMenuSettings() {
    return menuSettings == null ? Collections.emptyList() : menuSettings;
  }

  public ClientSettings getClientSettings() {
    return clientSettings == null ? new ClientSettings() : clientSettings;
  }

  public PopUpSettings getPopUpSettings() {
    return popUpSettings == null ? new PopUpSettings() : popUpSettings;
  }

  public boolean isSubscriptionEnabled() {
    return subscriptionEnabled;
  }

  public AccountSettings getAccountSettings() {
    return accountSettings == null ? new AccountSettings() : accountSettings;
  }

  /** The subscription products on offer, each with its plans; null when the file names none. */
  public Map<String, SubscriptionSuccess> getSubscriptionSuccess() {
    return subscriptionSuccess;
  }

  public List<NewIap> getIaps() {
    return iaps;
  }

  public StartUpPopUp getPopUp() {
    return popUp;
  }
}
