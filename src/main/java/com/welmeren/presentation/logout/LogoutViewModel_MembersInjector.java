/*
 * Sets the view model's package-private downloads manager field directly, which works only because
 * both classes share a package.
 */
package com.welmeren.presentation.logout;

import com.welmeren.common.presentation.newexoplayer.downloads.SsDownloadsManager;

public final class LogoutViewModel_MembersInjector {
    public static void injectDownloadsManager(LogoutViewModel instance, SsDownloadsManager downloadsManager) {
        instance.downloadsManager = downloadsManager;
    }
}
