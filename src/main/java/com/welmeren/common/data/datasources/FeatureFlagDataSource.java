package com.welmeren.common.data.datasources;

/** The features this build of the app turns on; the screens ask it before they offer one. */
public class FeatureFlagDataSource {
}
