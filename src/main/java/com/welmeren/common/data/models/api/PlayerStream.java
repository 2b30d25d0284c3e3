package com.welmeren.common.data.models.api;

/**
 * The API's answer for playing a show: the stream, and what plays with it (an ident before it, ads,
 * the DRM licence server, the peer-to-peer content id); each may be absent.
 */
public class PlayerStream {

  private String streamUrl;
  private String identUrl;
  private String googleAdsUrl;
  private String licenceUrl;
  private String streamrootContentId;

  public String getStreamUrl() {
    return streamUrl;
  }

  public String getIdentUrl() {
    return identUrl;
  }

  /** The ad tag; "" when the stream plays without ads. */
  public String getGoogleAdsUrl() {
    return googleAdsUrl == null ? "" : googleAdsUrl;
  }

  public String getLicenceUrl() {
    return licenceUrl;
  }

  public String getStreamrootContentId() {
    return streamrootContentId;
  }
}
