/*
 * Sets a view model's package-private showRepository field from outside the class.
 */
package com.welmeren.presentation.main;

import com.welmeren.common.data.repositories.ShowRepository;

public final class MainBrowseFragmentViewModel_MembersInjector {
  public static void injectRepository(MainBrowseFragmentViewModel viewModel,
      ShowRepository ShowRepository) {
    viewModel.showRepository = ShowRepository;
  }
}
