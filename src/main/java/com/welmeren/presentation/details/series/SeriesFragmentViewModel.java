/*
 * Supplies the shared series view model's dependencies by casting the given component to
 * SeriesActivityComponent and injecting into itself.
 */
package com.welmeren.presentation.details.series;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.series.BaseSeriesViewModel;

public class SeriesFragmentViewModel extends BaseSeriesViewModel {
    @Override
    public void inject(SSActivityComponent component) {
        ((SeriesActivityComponent)component).inject(this);
    }
}
