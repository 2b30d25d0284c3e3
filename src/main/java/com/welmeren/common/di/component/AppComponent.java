/*
 * Declares what the application graph hands out: one inject method for the application and a
 * getter for each shared repository, data source, interactor and setting. DaggerAppComponent
 * implements it, and all its getters but endpointDataSource return the one instance the graph
 * keeps for their type.
 */
package com.welmeren.common.di.component;

import com.welmeren.common.analytics.AnalyticsManager;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.EndpointDataSource;
import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.repositories.AuthRepository;
import com.welmeren.common.data.repositories.CompetitionsRepository;
import com.welmeren.common.data.repositories.EntitlementRepository;
import com.welmeren.common.data.repositories.LiveEventsRepository;
import com.welmeren.common.data.repositories.PurchaseRepository;
import com.welmeren.common.data.repositories.RentalsRepository;
import com.welmeren.common.data.repositories.ResumePlayRepository;
import com.welmeren.common.data.repositories.SectionsRepository;
import com.welmeren.common.data.repositories.ShowRepository;
import com.welmeren.common.data.repositories.StartUpRepository;
import com.welmeren.common.data.repositories.StreamRepository;
import com.welmeren.common.data.repositories.WatchlistDataSource;
import com.welmeren.common.interactor.GetSectionsInteractor;
import com.welmeren.common.interactor.GetShowInteractor;
import com.welmeren.common.interactor.IsUserAllowedToWatchInteractor;
import com.welmeren.common.presentation.configuration.LoginType;
import com.welmeren.common.presentation.newexoplayer.downloads.SsDownloadsManager;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.SSApplication;

/**
 * The application's dependency graph; the screens' components take what they need from it through
 * these getters, under the names their generated code calls.
 */
public interface AppComponent {
  /**
   * Fills the application's injected fields; the implementation sets its SharedPrefDataSource,
   * AuthRepository and FeatureFlagDataSource from the graph.
   */
  void inject(SSApplication application);

  /**
   * k() returns the shared StartUpRepository, so the start-up file one caller loads is the one
   * every other caller reads back.
   */
  StartUpRepository k();

  AuthRepository l();

  FeatureFlagDataSource u();

  PurchaseRepository e();

  AccountDataSource s();

  /**
   * v() returns the same ResumePlayRepository that A()'s interactor is built on, so both see one
   * subject holding the last fetched list.
   */
  ResumePlayRepository v();

  ResourceProvider r();

  AnalyticsManager w();

  LoginType x();

  EntitlementRepository d();

  SectionsRepository z();

  /**
   * E() hands every screen the same WatchlistDataSource, so the ids one screen's add or remove
   * stores are what another screen's contains checks.
   */
  WatchlistDataSource E();

  SharedPrefDataSource H();

  ClientConfigDataSource I();

  SsDownloadsManager n();

  StreamRepository f();

  ShowRepository K();

  RentalsRepository M();

  GetSectionsInteractor A();

  GetShowInteractor B();

  IsUserAllowedToWatchInteractor C();

  CompetitionsRepository D();

  LiveEventsRepository o();

  /** The API itself, for the player's media sources. */
  APIDataSource apiDataSource();

  /** Where the EPG pages are, for the EPG sync. */
  EndpointDataSource endpointDataSource();
}
