package com.welmeren.presentation.details.series;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.presentation.sections.NewSeriesActivity;

/** Injects the phone's series screen and its view model. */
public interface NewSeriesActivityComponent extends SSActivityComponent {

    void inject(NewSeriesActivity activity);

    void inject(NewSeriesViewModel viewModel);
}
