/*
 * Static setters fill BaseSectionsViewModel's injected fields, and each setter is an overload of
 * a() told apart only by its parameter type. injectMembers fills the base view model's members
 * first. It then passes five values from the app component's accessors, and Java picks the
 * overload from each accessor's declared return type.
 */
package com.welmeren.common.presentation.sections;

import com.welmeren.common.data.repositories.CompetitionsRepository;
import com.welmeren.common.data.repositories.ResumePlayRepository;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.interactor.GetSectionsInteractor;
import com.welmeren.common.interactor.GetShowInteractor;
import com.welmeren.common.interactor.IsUserAllowedToWatchInteractor;
import com.welmeren.common.interactor.ObserveUserIdInteractor;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;

/** Field setters for BaseSectionsViewModel's dependencies, in the form Dagger generates. */
public final class BaseSectionsViewModel_MembersInjector {
  private BaseSectionsViewModel_MembersInjector() {
  }

  /**
   * Because the overloads share one name, two dependencies of the same type could not each have a
   * setter here.
   */
  public static void a(BaseSectionsViewModel instance, GetSectionsInteractor getSectionsInteractor) {
    instance.getSectionsInteractor = getSectionsInteractor;
  }

  public static void a(BaseSectionsViewModel instance, GetShowInteractor getShowInteractor) {
    instance.getShowInteractor = getShowInteractor;
  }

  public static void a(BaseSectionsViewModel instance, IsUserAllowedToWatchInteractor isUserAllowedToWatchInteractor) {
    instance.isUserAllowedToWatchInteractor = isUserAllowedToWatchInteractor;
  }

  public static void a(BaseSectionsViewModel instance, ResumePlayRepository resumePlayRepo) {
    instance.resumePlayRepo = resumePlayRepo;
  }

  public static void a(BaseSectionsViewModel instance, CompetitionsRepository competitionsRepo) {
    instance.competitionsRepo = competitionsRepo;
  }

  public static void a(BaseSectionsViewModel instance, ObserveUserIdInteractor observeUserIdInteractor) {
    instance.observeUserIdInteractor = observeUserIdInteractor;
  }

  /** BaseViewModel's members and these, from the app component, as the screen components inject them. */
  public static void injectMembers(BaseSectionsViewModel instance, AppComponent app) {
    // Runs first, so the base view model's fields are in place before this class's own.
    BaseViewModel_MembersInjector.injectMembers(instance, app);
    // The overload each call reaches is fixed at compile time by the accessor's return type, so
    // changing that type can move the value to another field.
    a(instance, app.v());
    a(instance, app.A());
    a(instance, app.B());
    a(instance, app.C());
    a(instance, app.D());
  }
}
