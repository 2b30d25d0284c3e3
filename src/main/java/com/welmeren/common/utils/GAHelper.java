package com.welmeren.common.utils;

import android.os.Bundle;

import com.welmeren.common.data.models.api.models.AnalyticsV2;

/** Turns analytics events into the parameters an analytics service logs. */
public final class GAHelper {

  private GAHelper() {
  }

  public static Bundle toBundle(AnalyticsV2 event) {
    Bundle bundle = new Bundle();
    bundle.putString("series_name", event.seriesName());
    return bundle;
  }
}
