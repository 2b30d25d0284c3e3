package com.welmeren.common.presentation.models;

import com.welmeren.common.data.mappers.enums.TileType;

import java.io.Serializable;
import java.util.List;

/** A show as its details screen and the player show it. */
public class ShowUiModel implements Serializable {

  private final String id;
  private final String title;
  private final String description;
  private final TileType type;
  private final String image;
  private final Long duration;
  private final Integer seasonNumber;
  private final Integer episodeNumber;
  private final String episodeTitle;
  private final boolean favourite;
  private final List<String> entitlements;
  /** How it streams (for example "hls"); null when the API does not say. */
  public String streamType;

  public ShowUiModel(String id, String title, String description, TileType type, String image, Long duration, Integer seasonNumber,
                     Integer episodeNumber, String episodeTitle, boolean favourite, List<String> entitlements) {
    this.id = id;
    this.title = title;
    this.description = description;
    this.type = type;
    this.image = image;
    this.duration = duration;
    this.seasonNumber = seasonNumber;
    this.episodeNumber = episodeNumber;
    this.episodeTitle = episodeTitle;
    this.favourite = favourite;
    this.entitlements = entitlements;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public TileType getType() {
    return type;
  }

  public String getImage() {
    return image;
  }

  /** In seconds, or null when unknown. */
  public Long getDuration() {
    return duration;
  }

  public Integer getSeasonNumber() {
    return seasonNumber;
  }

  public Integer getEpisodeNumber() {
    return episodeNumber;
  }

  public String getEpisodeTitle() {
    return episodeTitle;
  }

  /** The entitlements that unlock it; none when it is free. */
  public List<String> getEntitlements() {
    return entitlements;
  }
}
