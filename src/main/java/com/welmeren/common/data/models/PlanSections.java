package com.welmeren.common.data.models;

import com.welmeren.common.presentation.models.NewSubscriptionUiModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The plans on offer, grouped by the section of the store they are shown in. */
public class PlanSections {

  private Map<String, List<NewSubscriptionUiModel>> planMap = Collections.emptyMap();

  public Map<String, List<NewSubscriptionUiModel>> getPlanMap() {
    return planMap;
  }
}
