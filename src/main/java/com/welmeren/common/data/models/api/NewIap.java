/*
 * Holds a subscription product and its plans. No constructor or setter here assigns the fields, so
 * they are filled from outside. Each getter returns its field as stored, so any of them, including
 * both lists, may be null.
 */
package com.welmeren.common.data.models.api;

import java.util.List;

/** A subscription product the API offers, with its plans. */
public class NewIap {

  private String uuid;
  private String name;
  private String shortName;
  private String backgroundImage;
  private List<String> features;
  private String featuresTitle;
  private String featuresSubtitle;
  private String featuresImage;
  private String disclaimer;
  /**
   * Null rather than empty when absent, unlike SeriesResponse, which substitutes empty lists for
   * its seasons and extras.
   */
  private List<NewIapPlan> plans;

  public String getUuid() {
    return uuid;
  }

  public String getName() {
    return name;
  }

  public String getShortName() {
    return shortName;
  }

  public String getBackgroundImage() {
    return backgroundImage;
  }

  public List<String> getFeatures() {
    return features;
  }

  public String getFeaturesTitle() {
    return featuresTitle;
  }

  public String getFeaturesSubtitle() {
    return featuresSubtitle;
  }

  public String getFeaturesImage() {
    return featuresImage;
  }

  public String getDisclaimer() {
    return disclaimer;
  }

  public List<NewIapPlan> getPlans() {
    return plans;
  }
}
