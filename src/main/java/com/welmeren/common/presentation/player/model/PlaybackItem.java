package com.welmeren.common.presentation.player.model;

import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.api.models.AnalyticsV2;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the player plays: the show by id and kind, how it streams, where to start, and what playback
 * analytics read.
 */
public class PlaybackItem implements Serializable {

  private final String id;
  private final String title;
  private final TileType tileType;
  private final String streamType;
  private final String imageUrl;
  private final String sectionTitle;
  private final long resumePosition;
  private final HashMap<String, String> extras;
  private final Long duration;
  private final Integer seasonNumber;
  private final Integer episodeNumber;
  private final String episodeTitle;

  private PlaybackItem(String id, String title, TileType tileType, String streamType, String imageUrl, String sectionTitle,
                       long resumePosition, Map<String, String> extras, Long duration, Integer seasonNumber,
                       Integer episodeNumber, String episodeTitle) {
    this.id = id;
    this.title = title;
    this.tileType = tileType == null ? TileType.VOD : tileType;
    this.streamType = streamType;
    this.imageUrl = imageUrl;
    this.sectionTitle = sectionTitle;
    this.resumePosition = resumePosition;
    this.extras = extras == null ? new HashMap<>() : new HashMap<>(extras);
    this.duration = duration;
    this.seasonNumber = seasonNumber;
    this.episodeNumber = episodeNumber;
    this.episodeTitle = episodeTitle;
  }

  /** A show from its start, with the extras its stream asks for (ad targeting and the like). */
  public static PlaybackItem from(ShowUiModel show, String streamType, Map<String, String> extras, String sectionTitle,
                                  String imageUrl) {
    return new PlaybackItem(show.getId(), show.getTitle(), show.getType(), streamType, imageUrl, sectionTitle, 0L, extras,
        show.getDuration(), show.getSeasonNumber(), show.getEpisodeNumber(), show.getEpisodeTitle());
  }

  /** A tile as it stands, such as a channel on air, from where its viewer left it. */
  public static PlaybackItem from(TileItemUiModel tile) {
    return new PlaybackItem(tile.getId(), tile.getTitle(), tile.getType(), null, tile.getImageUrl(), null,
        tile.getPlayPosition() * 1000, null,
        tile.getDuration(), tile.getSeasonNumber(), null, null);
  }

  /** A show from a position, in milliseconds. */
  public static PlaybackItem create(ShowUiModel show, long resumePosition, String sectionTitle) {
    return new PlaybackItem(show.getId(), show.getTitle(), show.getType(), show.streamType, show.getImage(), sectionTitle,
        resumePosition, null, show.getDuration(), show.getSeasonNumber(), show.getEpisodeNumber(), show.getEpisodeTitle());
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public TileType getTileType() {
    return tileType;
  }

  public String getStreamType() {
    return streamType;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  /** Where playback starts, in milliseconds. */
  public long getResumePosition() {
    return resumePosition;
  }

  public Map<String, String> getExtras() {
    return extras;
  }

  public String sectionTitle() {
    return sectionTitle;
  }

  /** The show's analytics labels; the API sends none with a stream yet. */
  public AnalyticsV2 analytics() {
    return null;
  }

  public String externalId() {
    return id;
  }

  /** In seconds, or null when unknown. */
  public Long duration() {
    return duration;
  }

  public List<String> categories() {
    return Collections.emptyList();
  }

  public Integer seasonNumber() {
    return seasonNumber;
  }

  public Integer episodeNumber() {
    return episodeNumber;
  }

  public String episodeTitle() {
    return episodeTitle;
  }
}
