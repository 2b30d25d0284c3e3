/*
 * Static helpers write a FeatureFlagDataSource and a ResourceProvider straight into the matching
 * fields of a NewSeriesActivity; each sets one field without checks, so a null instance throws.
 */
package com.welmeren.presentation.sections;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.utils.ResourceProvider;

public final class NewSeriesActivity_MembersInjector {
    public static void injectFeatureFlagDataSource(NewSeriesActivity instance, FeatureFlagDataSource featureFlagDataSource) {
        instance.featureFlagDataSource = featureFlagDataSource;
    }

    public static void injectResourceProvider(NewSeriesActivity instance, ResourceProvider resourceProvider) {
        instance.resourceProvider = resourceProvider;
    }
}
