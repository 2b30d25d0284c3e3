package com.welmeren.presentation.search;

import com.welmeren.common.di.component.SSActivityComponent;

/** Injects the search screen's view model. */
public interface SearchActivityComponent extends SSActivityComponent {

    void inject(SearchViewModel viewModel);
}
