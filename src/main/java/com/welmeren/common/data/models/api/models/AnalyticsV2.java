/*
 * Carries an analytics event's series name, which only the builder sets.
 */
package com.welmeren.common.data.models.api.models;

/** What an analytics event says about the content it concerns. */
public class AnalyticsV2 {

  private String seriesName;

  public static Builder newBuilder() {
    return new Builder();
  }

  public String seriesName() {
    return seriesName;
  }

  public static final class Builder {
    private final AnalyticsV2 analytics = new AnalyticsV2();

    public Builder seriesName(String seriesName) {
      analytics.seriesName = seriesName;
      return this;
    }

    /**
     * Returns the instance being filled, not a copy, so later builder calls still change it.
     */
    public AnalyticsV2 build() {
      return analytics;
    }
  }
}
