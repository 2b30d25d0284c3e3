package com.welmeren.common.presentation.models;

import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.ads.GoogleAd;
import com.welmeren.common.data.models.LinkType;

import java.util.Collections;
import java.util.List;

/** A section of a page as the TV rows show it: its title, how it is shown, and its tiles. */
public class SectionUiModel {

  private final String id;
  private final String title;
  private final DisplayType displayType;
  private final List<TileItemUiModel> tiles;
  private final String imageUrl;
  private final LinkType linkType;
  private final String referenceId;
  private final Integer episodeCount;
  private String showMoreLink;
  private String description;
  private String logo;
  /** For a channel: its id elsewhere and its stream, as the API gives them. */
  private String externalId;
  private String streamUrl;
  private List<String> entitlements;
  private List<GoogleAd> googleAds = Collections.emptyList();
  private List<ResumePlayUiModel> resumeTiles = Collections.emptyList();
  private List<CompetitionUiModel> competitionTiles = Collections.emptyList();

  public SectionUiModel(String id, String title, DisplayType displayType, List<TileItemUiModel> tiles,
      String imageUrl, LinkType linkType, String referenceId, Integer episodeCount) {
    this.id = id;
    this.title = title;
    this.displayType = displayType;
    this.tiles = tiles;
    this.imageUrl = imageUrl;
    this.linkType = linkType;
    this.referenceId = referenceId;
    this.episodeCount = episodeCount;
  }

  public String getId() {
    return id;
  }

  /** What the section (such as a channel) is about; null when the API does not say. */
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /** Its logo, such as a channel's; null when it has none. */
  public String getLogo() {
    return logo;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public String getTitle() {
    return title;
  }

  public String getExternalId() {
    return externalId;
  }

  public String getStreamUrl() {
    return streamUrl;
  }

  public void setChannelIds(String externalId, String streamUrl) {
    this.externalId = externalId;
    this.streamUrl = streamUrl;
  }

  public DisplayType getDisplayType() {
    return displayType;
  }

  public List<TileItemUiModel> getTiles() {
    return tiles;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  /** Where the section leads when it is shown as one card (a series, a channel, all its tiles). */
  public LinkType getLinkType() {
    return linkType;
  }

  /** The id of what the section leads to. */
  public String getReferenceId() {
    return referenceId;
  }

  /** How many episodes a series section holds; null when not known. */
  public Integer getEpisodeCount() {
    return episodeCount;
  }

  /** Where the row's "show more" card leads; none when null or empty. */
  public String getShowMoreLink() {
    return showMoreLink;
  }

  public void setShowMoreLink(String showMoreLink) {
    this.showMoreLink = showMoreLink;
  }

  /** The ads shown with the section. */
  public List<GoogleAd> getGoogleAds() {
    return googleAds;
  }

  public void setGoogleAds(List<GoogleAd> googleAds) {
    this.googleAds = googleAds == null ? Collections.<GoogleAd>emptyList() : googleAds;
  }

  /** The cards of a resume-play row. */
  public List<ResumePlayUiModel> getResumeTiles() {
    return resumeTiles;
  }

  public void setResumeTiles(List<ResumePlayUiModel> resumeTiles) {
    this.resumeTiles = resumeTiles;
  }

  /** The cards of a competitions row. */
  public List<CompetitionUiModel> getCompetitionTiles() {
    return competitionTiles;
  }

  /** What unlocks the section as a whole, such as a channel's entitlements. */
  public List<String> getEntitlements() {
    return entitlements;
  }

  public void setEntitlements(List<String> entitlements) {
    this.entitlements = entitlements;
  }
}
