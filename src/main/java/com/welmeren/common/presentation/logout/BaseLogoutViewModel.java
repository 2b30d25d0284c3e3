package com.welmeren.common.presentation.logout;

import com.realstories.android.R;
import com.welmeren.common.presentation.base.BaseViewModel;

import java.util.Collections;

/** Logs the user out on this device: the session, the account's subscriptions, the analytics user. */
public abstract class BaseLogoutViewModel extends BaseViewModel {

    /** Told once the user is logged out. */
    public interface LogoutListener {
        void onUserLoggedOut();
    }

    /** Asks whether to log out the account signed in here. */
    public String getLogoutMessage() {
        return getResourceProvider().getString(R.string.logout_message, getUserEmail());
    }

    public void logout(LogoutListener listener) {
        getAuthRepository().signOut();
        getAccountDataSource().setSubscriptions(Collections.emptyList());
        getAnalyticsManager().resetUser();
        listener.onUserLoggedOut();
    }
}
