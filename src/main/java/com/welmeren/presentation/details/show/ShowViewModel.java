package com.welmeren.presentation.details.show;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.google.android.exoplayer2.offline.Download;
import com.realstories.android.R;
import com.welmeren.common.data.downloads.DownloadEvent;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.base.SingleLiveData;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.show.BaseShowViewModel;

import java.io.IOException;
import java.util.List;

/**
 * The phone's show screen: the show, what comes next and what is related, the play and download
 * requests, and what the screen reports to analytics.
 */
public class ShowViewModel extends BaseShowViewModel {

    /** Where accounts are registered on the web. */
    public final RegistrationConfig registrationConfig = new RegistrationConfig();

    private final MutableLiveData<List<SectionUiModel>> nextUp = new MutableLiveData<>();
    private final MutableLiveData<DownloadEvent> downloadEvents = new MutableLiveData<>();
    private final SingleLiveData<Boolean> wifiError = new SingleLiveData<>();
    private final SingleLiveData<ShowUiModel> playback = new SingleLiveData<>();
    private String title;

    @Override
    public void inject(SSActivityComponent component) {
        ((ShowActivityComponent) component).inject(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Loads the show, or the channel the payload names. */
    public void loadShow(String showId, String channelId, TileType tileType, List<String> entitlements) {
        loadShow(showId, null, tileType, channelId);
    }

    public ShowUiModel getPlaybackRequest() {
        return getShow().getValue();
    }

    /** A show the account may watch goes to getPlayback(); otherwise the viewer is sent to log in or subscribe. */
    public void requestPlayback(ShowUiModel show) {
        if (show != null && isPlayable(show)) {
            playback.setValue(show);
        } else if (show != null) {
            requestLogin(null, null, true, false);
        }
    }

    public SingleLiveData<ShowUiModel> getPlayback() {
        return playback;
    }

    /** Whether play is held back: no show has loaded yet. */
    public boolean isPlaybackRestricted() {
        return getShow().getValue() == null;
    }

    public void trackNavigation(int level) {
        trackEvent("navigation", title + " up " + level);
    }

    public void trackShowViewed(String id, String showTitle, String category, String origin, String entitlements,
                                String episode) {
        trackEvent("show_viewed", id + "|" + showTitle + "|" + category + "|" + origin + "|" + entitlements + "|" + episode);
    }

    public MutableLiveData<List<SectionUiModel>> getNextUp() {
        return nextUp;
    }

    public MutableLiveData<List<SectionUiModel>> getRelatedSections() {
        return getSections();
    }

    public MutableLiveData<DownloadEvent> getDownloadEvents() {
        return downloadEvents;
    }

    public SingleLiveData<Boolean> getWifiError() {
        return wifiError;
    }

    /** The download of this show on the device, as it stands. */
    public void loadDownloadState(String showId) {
        Download download = null;
        try {
            download = getSsDownloadsManager().downloadManager().getDownloadIndex().getDownload(showId);
        } catch (IOException e) {
            downloadEvents.setValue(new DownloadEvent(DownloadEvent.State.ERROR, DownloadEvent.Progress.NONE));
            return;
        }
        if (download == null || download.state == Download.STATE_REMOVING) {
            downloadEvents.setValue(new DownloadEvent(DownloadEvent.State.NOT_DOWNLOADED, DownloadEvent.Progress.NONE));
        } else if (download.state == Download.STATE_FAILED) {
            downloadEvents.setValue(new DownloadEvent(DownloadEvent.State.ERROR, DownloadEvent.Progress.NONE));
        } else {
            downloadEvents.setValue(new DownloadEvent(DownloadEvent.State.DOWNLOAD,
                    download.state == Download.STATE_COMPLETED ? DownloadEvent.Progress.COMPLETED
                            : DownloadEvent.progressOf(download.getPercentDownloaded())));
        }
    }

    /** Downloads the show if the account may watch it; otherwise it needs a subscription first. */
    public void onDownloadClicked() {
        ShowUiModel show = getShow().getValue();
        if (show == null) {
            return;
        }
        if (!isPlayable(show)) {
            downloadEvents.setValue(new DownloadEvent(DownloadEvent.State.SUBSCRIPTION_REQUIRED, DownloadEvent.Progress.NONE));
        } else {
            requestDownload(show.getId(), show.getType());
            downloadEvents.setValue(new DownloadEvent(DownloadEvent.State.DOWNLOAD, DownloadEvent.Progress.NONE));
        }
    }

    /** The account's subscriptions are fresh: the actions may have changed. */
    public void onSubscriptionsFetched() {
        refreshActions();
    }

    public void onBackPressed() {
        trackNavigation(0);
    }

    public class RegistrationConfig {
        public Uri getRegisterUri() {
            return Uri.parse(getResourceProvider().getString(R.string.register_url));
        }
    }
}
