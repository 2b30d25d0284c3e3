package com.welmeren.common.presentation.player.model;

import com.welmeren.common.data.models.api.models.AnalyticsV2;

import java.util.List;

/** What the player plays, as playback analytics read it. */
public abstract class PlaybackItem {

  public abstract String sectionTitle();

  public abstract AnalyticsV2 analytics();

  public abstract String externalId();

  /** In seconds, or null when unknown. */
  public abstract Long duration();

  public abstract List<String> categories();

  public abstract Integer seasonNumber();

  public abstract Integer episodeNumber();

  public abstract String episodeTitle();
}
