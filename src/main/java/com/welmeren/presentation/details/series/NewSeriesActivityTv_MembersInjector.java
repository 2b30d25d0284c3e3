/*
 * Sets the activity's two injected dependencies directly on its package-visible fields, one static
 * method for each field.
 */
package com.welmeren.presentation.details.series;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.utils.ResourceProvider;

public final class NewSeriesActivityTv_MembersInjector {
    /**
     * Plain assignment with no null check; the activity later reads this for adapters and strings.
     */
    public static void injectResourceProvider(NewSeriesActivityTv seriesActivityTv, ResourceProvider resourceProvider) {
        seriesActivityTv.resourceProvider = resourceProvider;
    }


    public static void injectFeatureFlagDataSource(NewSeriesActivityTv seriesActivityTv, FeatureFlagDataSource featureFlagDataSource) {
        seriesActivityTv.featureFlagDataSource = featureFlagDataSource;
    }
}
