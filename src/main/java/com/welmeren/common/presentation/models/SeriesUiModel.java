package com.welmeren.common.presentation.models;

import com.welmeren.common.data.models.api.SeriesResponse;

import java.util.List;

/**
 * A series as its details screen shows it: the API's series with its seasons and extras as
 * sections, and which of the subscribe, buy and login buttons the account's state calls for.
 */
public class SeriesUiModel {

  private final SeriesResponse series;
  private final List<SectionUiModel> seasons;
  private final List<SectionUiModel> extraSections;

  public boolean showSubscribe;
  public boolean showLogin;
  public boolean showAlternativeLogin;
  public String purchaseId;
  public String price;
  public boolean inWatchlist;
  public boolean hasTrailer;
  /** The tiles of the first extras section. */
  public List<TileItemUiModel> extras;
  public ShowUiModel trailer;

  public SeriesUiModel(SeriesResponse series, List<SectionUiModel> seasons, List<SectionUiModel> extraSections) {
    this.series = series;
    this.seasons = seasons;
    this.extraSections = extraSections;
  }

  public String getId() {
    return series.getId();
  }

  /** The series' name, as the auth flow records what it was opened for. */
  public String getName() {
    return series.getTitle();
  }

  public String getTitle() {
    return series.getTitle();
  }

  public String getDescription() {
    return series.getDescription();
  }

  public String getImageUrl() {
    return series.getImage();
  }

  public String getRating() {
    return series.getRating();
  }

  public String getGuidance() {
    return series.getGuidance();
  }

  public String getGenre() {
    return series.getGenre();
  }

  /** A PDF about the series, or null. */
  public String getPdf() {
    return series.getPdf();
  }

  /** The plans that sell it. */
  public List<String> getPlans() {
    return series.getPlans();
  }

  public List<String> getRequiredTags() {
    return series.getRequiredTags();
  }

  public List<String> getPurchaseTags() {
    return series.getPurchaseTags();
  }

  public List<SectionUiModel> getSeasons() {
    return seasons;
  }

  public List<SectionUiModel> getExtraSections() {
    return extraSections;
  }
}
