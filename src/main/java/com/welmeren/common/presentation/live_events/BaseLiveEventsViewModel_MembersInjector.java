package com.welmeren.common.presentation.live_events;

import com.welmeren.common.data.repositories.LiveEventsRepository;

/** Field setter for BaseLiveEventsViewModel's dependency, in the form Dagger generates. */
public final class BaseLiveEventsViewModel_MembersInjector {
  private BaseLiveEventsViewModel_MembersInjector() {
  }

  public static void a(BaseLiveEventsViewModel instance, LiveEventsRepository liveEventsRepository) {
    instance.liveEventsRepository = liveEventsRepository;
  }
}
