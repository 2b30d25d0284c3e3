/*
 * Injection entry points for the series screen: the activity and its view model.
 */
package com.welmeren.presentation.details.series;

import com.welmeren.presentation.base.SSTVActivityComponent;

public interface NewSeriesTvActivityComponent extends SSTVActivityComponent {

    void inject(NewSeriesActivityTv newSeriesActivityTv);

    void inject(NewSeriesTvFragmentViewModel viewModel);
}
