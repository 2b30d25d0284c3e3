/*
 * Static helpers that store the two data sources into SettingsFragment's package-private fields;
 * each assigns whatever value it is given, null included, without any check.
 */
package com.welmeren.presentation.settings;

import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

public final class SettingsFragment_MembersInjector {
  public static void injectClientConfigDataSource(SettingsFragment instance,
      ClientConfigDataSource clientConfigDataSource) {
    instance.clientConfigDataSource = clientConfigDataSource;
  }

  public static void injectSharedPrefDataSource(SettingsFragment instance,
      SharedPrefDataSource sharedPrefDataSource) {
    instance.sharedPrefDataSource = sharedPrefDataSource;
  }
}
