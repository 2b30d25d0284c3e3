/*
 * Static setters that assign the worker's six package-private dependency fields.
 * DaggerEpgSyncServiceComponent calls them one by one during inject, and they must live in the
 * same package as LiveEpgSyncWorker to reach those fields. No null check happens here, because the
 * component checks each value before it calls these setters.
 */
package com.welmeren.presentation.amazonLive;

import com.welmeren.common.data.datasources.EndpointDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.repositories.PurchaseRepository;
import com.welmeren.common.data.repositories.SectionsRepository;
import com.welmeren.common.data.repositories.StartUpRepository;
import com.welmeren.common.utils.ResourceProvider;

public final class LiveEpgSyncWorker_MembersInjector {
  /**
   * Each setter overwrites its field, so a second inject replaces every dependency already set.
   */
  public static void injectSectionsRepository(LiveEpgSyncWorker instance,
      SectionsRepository sectionsRepository) {
    instance.sectionsRepository = sectionsRepository;
  }

  public static void injectPurchaseRepository(LiveEpgSyncWorker instance,
      PurchaseRepository purchaseRepository) {
    instance.purchaseRepository = purchaseRepository;
  }

  public static void injectEndpointDataSource(LiveEpgSyncWorker instance,
      EndpointDataSource endpointDataSource) {
    instance.endpointDataSource = endpointDataSource;
  }

  public static void injectSharedPrefDataSource(LiveEpgSyncWorker instance,
      SharedPrefDataSource sharedPrefDataSource) {
    instance.sharedPrefDataSource = sharedPrefDataSource;
  }

  public static void injectResourceProvider(LiveEpgSyncWorker instance,
      ResourceProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  public static void injectStartUpRepository(LiveEpgSyncWorker instance,
      StartUpRepository startUpRepository) {
    instance.startUpRepository = startUpRepository;
  }
}
