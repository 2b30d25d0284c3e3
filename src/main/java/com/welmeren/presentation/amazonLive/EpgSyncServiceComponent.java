/*
 * Component contract for injecting a LiveEpgSyncWorker, extending SSActivityComponent so the
 * worker's inject override can cast to it.
 */
package com.welmeren.presentation.amazonLive;

import com.welmeren.common.di.component.SSActivityComponent;

public interface EpgSyncServiceComponent extends SSActivityComponent {
    void inject(LiveEpgSyncWorker target);
}
