/*
 * Extends the activity component with an injection method for the live EPG fragment.
 */
package com.welmeren.presentation.sections;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.presentation.live.NewEpgLiveFrMobile;

/** Injects the phone's section pages. */
public interface SectionsComponent extends SSActivityComponent {

    void inject(NewEpgLiveFrMobile fragment);
}
