/*
 * Fans analytics calls out to a list of clients built once in the constructor, calling them in
 * list order. It also keeps shared state: a history of recorded events, whose first entry doubles
 * as the playback screen name. It holds one AnalyticsUser whose subscription and profile fields
 * are filled by trackPurchase, updateSubscriptions and updateUserProfile until resetUser replaces
 * it. Most calls that need a user id read it from SharedPrefDataSource at call time rather than
 * taking it as an argument.
 */
package com.welmeren.common.analytics;

import android.app.Activity;
import android.app.Application;

import com.billing.InAppPurchaseModel;
import com.welmeren.common.R;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.models.AnalyticsV2;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manages list of AnalyticsClient's such as Firebase etc, by calling each event method sequentially
 * for each implementation in the list
 */
public class AnalyticsManager {

    /**
     * Appended to by logEventHistory and recordEvent and cut by trimEventHistory; the list itself
     * is handed to clients.
     */
    private List<String> eventHistory = Collections.synchronizedList(new ArrayList<>());
    List<AnalyticsClient> clients = new ArrayList<>();
    private AnalyticsUser user = new AnalyticsUser();
    private final SharedPrefDataSource sharedPrefDataSource;

    public AnalyticsManager(Application application, SharedPrefDataSource sharedPrefDataSource) {
        this.sharedPrefDataSource = sharedPrefDataSource;

        // AppsFlyer and Batch are added only when their key resource is non-empty, while Firebase
        // is always added last. The list therefore holds one to three clients, in that order.
        if (!application.getString(R.string.appsflyer_dev_key).isEmpty()) {
            clients.add(new AppsFlyerAnalyticsClient(
                    application,
                    application.getString(R.string.appsflyer_dev_key),
                    application.getPackageName())
            );
        }

        final String batchKey = application.getString(R.string.batch_api_key);
        if (!batchKey.isEmpty()) {
            clients.add(new BatchAnalyticsClient(application, batchKey));
        }

        clients.add(new FirebaseAnalyticsClient(application));
    }

    public void trackEvent(String category, String action) {
        for (AnalyticsClient client : clients) {
            client.trackEvent(category, action);
        }
    }

    public void trackDownload(String title) {
        trackEvent("download", title);
    }

    public void trackScreenView(String lastScreenName, String currentScreenName) {
        for (AnalyticsClient client : clients) {
            client.trackScreenView(lastScreenName, currentScreenName);
        }
    }

    public void trackEventWithValue(String action, String value) {
        for (AnalyticsClient client : clients) {
            client.trackEventWithValue(action, value);
        }
    }

    public void trimEventHistory(int index) {
        // Removes every entry from index to the end; with history [A, B, C, D],
        // trimEventHistory(1) leaves [A]. The index must lie between 0 and size, or subList throws
        // IndexOutOfBoundsException.
        eventHistory.subList(index, eventHistory.size()).clear();
    }

    public void trackUserAction(String action) {
        for (AnalyticsClient client : clients) {
            // The stored user id is sent alongside the action, read again for each client.
            client.trackUserAction(sharedPrefDataSource.getUserId(), action);
        }
    }

    public void setUserId(String userId) {
        // Stored first, so clients that read the user id from sharedPrefDataSource see the new
        // value.
        sharedPrefDataSource.setUserId(userId);

        for (AnalyticsClient client : clients) {
            client.setUserId(sharedPrefDataSource, userId);
        }
    }

    public void trackActivity(Activity activity) {
        for (AnalyticsClient client : clients) {
            client.trackActivity(activity);
        }
    }

    public void trackPurchase(InAppPurchaseModel model, String paymentProvider) {
        // Marks the user as subscribed; the flag stays set for later calls until resetUser.
        user.subscriptionStatus = 1;

        for (AnalyticsClient client : clients) {
            client.trackPurchase(user, model, paymentProvider);
        }
    }

    public void logEventHistory(String event) {
        eventHistory.add(event);

        for (AnalyticsClient client : clients) {
            client.sendEventHistory(sharedPrefDataSource.getUserId(), eventHistory);
        }
    }

    public void trackError(Throwable throwable) {
        for (AnalyticsClient client : clients) {
            client.trackError(throwable);
        }
    }

    public void trackV2Event(AnalyticsV2 event) {
        for (AnalyticsClient client : clients) {
            client.trackV2Event(event);
        }
    }

    /**
     * Makes the same append as logEventHistory, but clients are told through updateEventHistory
     * instead of sendEventHistory.
     */
    public void recordEvent(String event) {
        eventHistory.add(event);

        for (AnalyticsClient client : clients) {
            client.updateEventHistory(sharedPrefDataSource.getUserId(), eventHistory);
        }
    }

    public void trackPlayback(PlaybackItem item, String contentId, String playbackId) {
        // Uses the oldest recorded event, falling back to an empty string when the history is
        // empty.
        String screenName = eventHistory.size() > 0 ? eventHistory.get(0) : "";
        for (AnalyticsClient client : clients) {
            client.trackPlayback(sharedPrefDataSource, item, contentId, playbackId, screenName);
        }
    }

    public void setUserProperty(String property) {
        for (AnalyticsClient client : clients) {
            client.trackUserProperty(sharedPrefDataSource.getUserId(), property);
        }
    }

    public void updateSubscriptions(List<ApiSubscription> apiSubscriptions) {
        // Ignored entitlements are skipped, and each remaining one sets status 1 and overwrites
        // validUntil, so the last one wins. For [ignored X, A until t1, B until t2], validUntil
        // ends as t2. An empty or all-ignored list leaves the user unchanged, but clients are
        // still notified.
        for (ApiSubscription subscription : apiSubscriptions) {
            if (Utils.isIgnoredEntitlement(Collections.singletonList(subscription.getEntitlementName()))) {
                continue;
            }

            user.subscriptionStatus = 1;
            user.validUntil = subscription.getValidUntil();
        }

        for (AnalyticsClient client : clients) {
            client.trackSubscriptions(user);
        }
    }

    public void updateUserProfile() {
        user.userId = sharedPrefDataSource.getUserId();
        user.email = sharedPrefDataSource.getUserEmail();
        user.country = sharedPrefDataSource.getCountryCode();
        user.setFullName(sharedPrefDataSource.getFullName());

        for (AnalyticsClient client : clients) {
            client.setUserProfile(user);
        }
    }

    public void resetUser() {
        // A fresh instance drops the subscription status and profile fields set earlier.
        user = new AnalyticsUser();

        for (AnalyticsClient client : clients) {
            client.resetUser();
        }
    }

    public void trackNotificationToken(String token) {
        for (AnalyticsClient client : clients) {
            client.trackNotificationToken(sharedPrefDataSource.getUserId(), token);
        }
    }

    /**
     * An inner class, so the enclosing manager reads and writes its private fields directly.
     */
    public class AnalyticsUser {
        private String userId;
        private String email;
        private String firstName = "";
        private String lastName = "";
        private String country;
        private int subscriptionStatus = 0;
        private String validUntil;

        public void setFullName(String fullName) {
            // Splits on single spaces and keeps only the first two parts: "Ann Lee Smith" gives
            // Ann and Lee, and " Ann" gives an empty first name and Ann. A one-word name leaves
            // lastName at its previous value, and a null name throws NullPointerException.
            String[] names = fullName.split(" ");
            if (names.length > 0) {
                firstName = names[0];
            }
            if (names.length > 1) {
                lastName = names[1];
            }
        }
    }

    /**
     * Receives one V2 event per call.
     */
    public interface AnalyticsCallback {
        void onAnalyticsEvent(AnalyticsV2 event);
    }
}
