/*
 * Extends the inherited logout so it also clears every stored download, using a downloads manager
 * that must be injected beforehand through the activity component.
 */
package com.welmeren.presentation.logout;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.logout.BaseLogoutViewModel;
import com.welmeren.common.presentation.newexoplayer.downloads.SsDownloadsManager;

public class LogoutViewModel extends BaseLogoutViewModel {

    SsDownloadsManager downloadsManager;

    @Override
    public void logout(LogoutListener listener) {
        super.logout(listener);
        // Downloaded content belongs to the signed-out user
        downloadsManager.removeAllDownloads();
    }

    /**
     * Throws ClassCastException unless the component passed in is a LogoutActivityComponent.
     */
    @Override
    public void inject(SSActivityComponent activityComponent) {
        ((LogoutActivityComponent) activityComponent).inject(this);
    }
}
