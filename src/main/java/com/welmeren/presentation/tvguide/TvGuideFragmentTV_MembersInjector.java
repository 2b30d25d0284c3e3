/*
 * Static helpers that assign injected values directly to the presenter, widgetModel and
 * resourceProvider fields of TvGuideFragmentTV. Those fields must therefore not be private and
 * must be reachable from this package.
 */
package com.welmeren.presentation.tvguide;

import com.welmeren.common.utils.ResourceProvider;

public final class TvGuideFragmentTV_MembersInjector {
  public static void injectPresenter(TvGuideFragmentTV instance,
      TVGuideFragmentContract.TVGuideFragmentPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectWidgetModel(TvGuideFragmentTV instance,
      TVGuideWidgetModel widgetModel) {
    instance.widgetModel = widgetModel;
  }

  public static void injectResourceProvider(TvGuideFragmentTV instance,
      ResourceProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }
}
