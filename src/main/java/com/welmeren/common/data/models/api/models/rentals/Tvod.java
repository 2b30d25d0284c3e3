package com.welmeren.common.data.models.api.models.rentals;

import com.welmeren.common.data.models.api.NewIapPlan;

import java.util.List;

/** A title for rent, with the plans that rent it. */
public class Tvod {

  private List<NewIapPlan> plans;

  public List<NewIapPlan> getPlans() {
    return plans;
  }
}
