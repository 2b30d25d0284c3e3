package com.welmeren.common.presentation.live_events;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;

import dagger.internal.Preconditions;

import com.welmeren.common.data.repositories.LiveEventsRepository;

/** Field setter for BaseLiveEventsViewModel's dependency, in the form Dagger generates. */
public final class BaseLiveEventsViewModel_MembersInjector {
  private BaseLiveEventsViewModel_MembersInjector() {
  }

  public static void a(BaseLiveEventsViewModel instance, LiveEventsRepository liveEventsRepository) {
    instance.liveEventsRepository = liveEventsRepository;
  }

  /** The base view model's dependencies and this one, from the app's component. */
  public static void injectMembers(BaseLiveEventsViewModel instance, AppComponent app) {
    BaseViewModel_MembersInjector.injectMembers(instance, app);
    a(instance, Preconditions.checkNotNullFromComponent(app.o()));
  }
}
