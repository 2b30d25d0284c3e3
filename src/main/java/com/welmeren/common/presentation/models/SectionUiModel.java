package com.welmeren.common.presentation.models;

import com.welmeren.common.data.models.DisplayType;

import java.util.List;

/** A section of a page as the TV rows show it: its title, how it is shown, and its tiles. */
public class SectionUiModel {

  private final String id;
  private final String title;
  private final DisplayType displayType;
  private final List<TileItemUiModel> tiles;

  public SectionUiModel(String id, String title, DisplayType displayType, List<TileItemUiModel> tiles) {
    this.id = id;
    this.title = title;
    this.displayType = displayType;
    this.tiles = tiles;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public DisplayType getDisplayType() {
    return displayType;
  }

  public List<TileItemUiModel> getTiles() {
    return tiles;
  }
}
