/*
 * Holds one plan of a product. No constructor or setter here assigns its fields, so they are
 * filled from outside, and each getter returns its field as stored.
 */
package com.welmeren.common.data.models.api;

/** One plan of a subscription product: its period, trial and price. */
public class NewIapPlan {

  private String uuid;
  private String name;
  private String shortName;
  private String description;
  private String externalId;
  private String disclaimer;
  /**
   * Starts as "", so this is the one field that is not null when nothing assigns it.
   */
  private String period = "";
  /**
   * A Boolean, so there are three states: true, false, or null when absent.
   */
  private Boolean showPeriodLabel;
  /**
   * The trial and price are Integers, so an absent value is null rather than 0, and unboxing one
   * to int without a check throws.
   */
  private Integer trial;
  private String trialPeriod;
  private Integer price;
  private String currencyCode;
  private String currencySymbol;
  private String type;

  public String getUuid() {
    return uuid;
  }

  public String getName() {
    return name;
  }

  public String getShortName() {
    return shortName;
  }

  public String getDescription() {
    return description;
  }

  public String getExternalId() {
    return externalId;
  }

  public String getDisclaimer() {
    return disclaimer;
  }

  public String getPeriod() {
    return period;
  }

  public Boolean getShowPeriodLabel() {
    return showPeriodLabel;
  }

  public Integer getTrial() {
    return trial;
  }

  public String getTrialPeriod() {
    return trialPeriod;
  }

  public Integer getPrice() {
    return price;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  public String getCurrencySymbol() {
    return currencySymbol;
  }

  public String getType() {
    return type;
  }
}
