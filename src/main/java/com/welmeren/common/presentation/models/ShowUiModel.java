package com.welmeren.common.presentation.models;

import java.util.List;

/** A show as its details screen and the player show it. */
public class ShowUiModel {

  private List<String> entitlements;

  /** The entitlements that unlock it; none when it is free. */
  public List<String> getEntitlements() {
    return entitlements;
  }
}
