package com.welmeren.common.data.models.api;

/** One of the user's subscriptions: the entitlement it grants, and until when. */
public class ApiSubscription {

  private String uuid;
  private String name;
  private String entitlementName;
  private String validUntil;

  public ApiSubscription(String uuid, String name, String entitlementName, String validUntil) {
    this.uuid = uuid;
    this.name = name;
    this.entitlementName = entitlementName;
    this.validUntil = validUntil;
  }

  public String getEntitlementName() {
    return entitlementName;
  }

  public String getValidUntil() {
    return validUntil;
  }
}
