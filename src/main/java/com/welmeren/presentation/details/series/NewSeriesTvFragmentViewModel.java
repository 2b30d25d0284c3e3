/*
 * TV series view model whose inject casts to NewSeriesTvActivityComponent, so any other component
 * type throws.
 */
package com.welmeren.presentation.details.series;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.series.BaseSeriesViewModel;

public class NewSeriesTvFragmentViewModel extends BaseSeriesViewModel {
    @Override
    public void inject(SSActivityComponent component) {
        ((NewSeriesTvActivityComponent) component).inject(this);
    }
}
