/*
 * Dagger component for the series screen; it adds injection of SeriesFragmentViewModel to the
 * shared TV activity bindings.
 */
package com.welmeren.presentation.details.series;

import com.welmeren.presentation.base.SSTVActivityComponent;

/** The leanback series screen's component. */
public interface SeriesActivityComponent extends SSTVActivityComponent {
    void inject(SeriesFragmentViewModel viewModel);
}
