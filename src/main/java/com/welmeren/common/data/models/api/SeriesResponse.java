/*
 * Holds a series as the API gives it. No constructor or setter here assigns the fields, so they
 * are filled from outside. Getters return the fields as stored, except seasons and extras, which
 * give an empty list in place of null so callers can loop over them without a check.
 */
package com.welmeren.common.data.models.api;

import com.welmeren.common.data.models.api.models.Section;
import com.welmeren.common.data.models.api.models.Tile;

import java.util.Collections;
import java.util.List;

/**
 * The API's series: its details, what unlocks it (required tags to subscribe, purchase tags and a
 * purchase to buy it, the plans that sell it), its seasons and its extras as sections of tiles.
 */
public class SeriesResponse {

  private String id;
  private String title;
  private String description;
  private String image;
  private String rating;
  private String guidance;
  private String genre;
  private String pdf;
  /**
   * The plans, requiredTags and purchaseTags lists have no such fallback and may be null.
   */
  private List<String> plans;
  private List<String> requiredTags;
  private List<String> purchaseTags;
  private String purchaseId;
  /**
   * Kept as text, unlike NewIapPlan's Integer price.
   */
  private String price;
  private Tile trailer;
  /**
   * Each season is a section of tiles, the same shape as ShowResponse's related sections.
   */
  private List<Section<Tile>> seasons;
  private List<Section<Tile>> extras;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getImage() {
    return image;
  }

  public String getRating() {
    return rating;
  }

  public String getGuidance() {
    return guidance;
  }

  public String getGenre() {
    return genre;
  }

  public String getPdf() {
    return pdf;
  }

  public List<String> getPlans() {
    return plans;
  }

  public List<String> getRequiredTags() {
    return requiredTags;
  }

  public List<String> getPurchaseTags() {
    return purchaseTags;
  }

  public String getPurchaseId() {
    return purchaseId;
  }

  public String getPrice() {
    return price;
  }

  public Tile getTrailer() {
    return trailer;
  }

  public List<Section<Tile>> getSeasons() {
    // When seasons is null this returns Collections.emptyList(), which is immutable, so adding to
    // the result throws UnsupportedOperationException.
    return seasons == null ? Collections.emptyList() : seasons;
  }

  public List<Section<Tile>> getExtras() {
    return extras == null ? Collections.emptyList() : extras;
  }
}
