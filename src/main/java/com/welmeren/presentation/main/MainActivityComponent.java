package com.welmeren.presentation.main;

import com.welmeren.presentation.base.SSTVActivityComponent;
import com.welmeren.presentation.myvideos.MyVideosViewModel;
import com.welmeren.presentation.popup.PopUpDialogComponent;
import com.welmeren.presentation.settings.SettingsFragment;
import com.welmeren.presentation.settings.SettingsViewModel;
import com.welmeren.presentation.tvguide.TvGuideFragmentTV;

/**
 * The main screen's component: its own view model and its pages' (the phone's tabs and the start-up
 * pop-up, and the TV's pages).
 */
public interface MainActivityComponent extends SSTVActivityComponent, PopUpDialogComponent {

    void inject(MainActivity activity);

    void inject(MainViewModel viewModel);

    void inject(MyVideosViewModel viewModel);

    void inject(SettingsFragment fragment);

    void inject(SettingsViewModel viewModel);

    void inject(TvGuideFragmentTV fragment);

    void inject(MainBrowseFragmentViewModel viewModel);
}
