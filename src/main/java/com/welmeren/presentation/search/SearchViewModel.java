/*
 * Adds only injection: the passed component is cast to the search activity component, so any other
 * component type fails the cast.
 */
package com.welmeren.presentation.search;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.search.BaseSearchViewModel;

public class SearchViewModel extends BaseSearchViewModel {
    @Override
    public void inject(SSActivityComponent component) {
        ((SearchActivityComponent) component).inject(this);
    }
}
