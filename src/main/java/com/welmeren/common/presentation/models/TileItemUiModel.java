package com.welmeren.common.presentation.models;

import java.util.List;

/** A tile of a section, as a card shows it. */
public class TileItemUiModel {

  private List<String> entitlements;

  /** The entitlements that unlock it; none when it is free. */
  public List<String> getEntitlements() {
    return entitlements;
  }
}
