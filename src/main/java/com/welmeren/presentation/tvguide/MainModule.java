/*
 * Builds the TV guide's objects for an activity. The string provider wraps ResourceProvider, the
 * guide presenter is built from that provider plus the sections and auth repositories, and the
 * widget model from auth and feature flags. Each method constructs a new object on every call, and
 * the factories below delegate to these methods.
 */
package com.welmeren.presentation.tvguide;

import android.app.Activity;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.repositories.AuthRepository;
import com.welmeren.common.data.repositories.SectionsRepository;
import com.welmeren.common.di.module.ActivityModule;
import com.welmeren.common.utils.ResourceProvider;

public class MainModule extends ActivityModule {

    public MainModule(Activity activity) {
        super(activity);
    }

    public TvGuideStringPovider provideTvGuideStringProvider(ResourceProvider resourceProvider) {
        return new TvGuideStringPovider(resourceProvider);
    }

    public TVGuideFragmentContract.TVGuideFragmentPresenter provideTVGuideFragmentPresenter(
            TvGuideStringPovider stringProvider, SectionsRepository sectionsRepository, AuthRepository authRepository) {
        return new TVGuideFragmentPresenterImpl(stringProvider, sectionsRepository, authRepository);
    }

    public TVGuideWidgetModel provideTVGuideWidgetModel(AuthRepository authRepository, FeatureFlagDataSource featureFlagDataSource){
        return new TVGuideWidgetModelImpl(authRepository, featureFlagDataSource);
    }
}
