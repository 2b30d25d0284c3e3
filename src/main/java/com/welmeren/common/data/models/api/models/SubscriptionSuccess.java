/*
 * Holds the texts and image of the screen shown after a purchase, one entry per billing platform
 * in the start-up file; each getter returns its field unchanged, so a missing one is null.
 */
package com.welmeren.common.data.models.api.models;

import java.io.Serializable;

/** The start-up file's screen shown after a purchase. */
public class SubscriptionSuccess implements Serializable {

  private String title;
  private String description;
  private String subTitle;
  private String buttonText;
  private String subscriptionImage;

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getButtonText() {
    return buttonText;
  }

  public String getSubscriptionImage() {
    return subscriptionImage;
  }
}
