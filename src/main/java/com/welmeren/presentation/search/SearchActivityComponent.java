package com.welmeren.presentation.search;

import com.welmeren.presentation.base.SSTVActivityComponent;

/** Injects the search screen's view model, and on a TV its cards. */
public interface SearchActivityComponent extends SSTVActivityComponent {

    void inject(SearchViewModel viewModel);
}
