/*
 * A base analytics client in which every method has an empty body, so a subclass overrides only
 * the events its service handles and silently ignores the rest. AnalyticsManager calls each method
 * on every registered client in turn.
 */
package com.welmeren.common.analytics;

import android.app.Activity;
import android.app.Application;

import com.billing.InAppPurchaseModel;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.models.AnalyticsV2;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import java.util.List;

/**
 * Base class for all analytics implementations
 */
public class AnalyticsClient {

    /**
     * Kept for subclasses; this class never reads it.
     */
    protected final Application application;

    public AnalyticsClient(Application application) {
        this.application = application;
    }

    //Tracks event with given category, action parameters
    public void trackEvent(String category, String action) {
    }

    //Tracks screen view event with screen name
    public void trackScreenView(String lastScreenName, String currentScreenName) {
    }

    //Tracks event with given action and value parameters
    public void trackEventWithValue(String action, String value) {
    }

    //Tracks user action with label
    public void trackUserAction(String action, String label) {
    }

    //Sets userId
    public void setUserId(SharedPrefDataSource sharedPrefDataSource, String domain) {
    }

    public void trackActivity(Activity activity) {
    }

    /**
     * By the time this runs, the manager has already set the user's subscription status to 1.
     */
    public void trackPurchase(AnalyticsManager.AnalyticsUser user, InAppPurchaseModel model, String paymentProvider) {
    }

    /**
     * Receives the manager's own synchronized history list, not a copy, so the list keeps changing
     * after the call.
     */
    public void sendEventHistory(String userId, List<String> eventHistory) {
    }

    public void trackError(Throwable throwable) {
    }

    public void trackV2Event(AnalyticsV2 event) {
    }

    public void updateEventHistory(String userId, List<String> eventList) {
    }

    /**
     * AnalyticsManager passes its contentId in the playbackId slot and its playbackId in the
     * analyticsId slot. screenName is the oldest recorded event, or an empty string.
     */
    public void trackPlayback(SharedPrefDataSource sharedPrefDataSource, PlaybackItem item, String playbackId, String analyticsId, String screenName) {
    }

    public void trackUserProperty(String userId, String property) {
    }

    public void trackSubscriptions(AnalyticsManager.AnalyticsUser user) {
    }

    public void setUserProfile(AnalyticsManager.AnalyticsUser user) {
    }

    public void resetUser() {
    }

    public void trackNotificationToken(String login, String token) {
    }
}
