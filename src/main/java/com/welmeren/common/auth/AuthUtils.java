package com.welmeren.common.auth;

import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.utils.Utils;

import java.util.List;

/** Access rules of the phone's details screens, from the content's tags and the account's state. */
public final class AuthUtils {

    private AuthUtils() {
    }

    /**
     * Content without tags is open to everyone; free content to every signed-in user; other content
     * to a user who holds one of its tags.
     */
    public static boolean hasAccess(List<String> tags, List<String> userEntitlements, boolean signedIn) {
        if (!Utils.hasValue(tags)) {
            return true;
        }
        if (Utils.isFree(tags)) {
            return signedIn;
        }
        if (userEntitlements != null) {
            for (String tag : tags) {
                if (userEntitlements.contains(tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the auth flow can open this content: a signed-out user can log in; a signed-in one can
     * only buy a plan it sells that grants none of what they already hold.
     */
    public static boolean canAuthenticate(List<String> tags, List<String> plans, List<ApiSubscription> subscriptions,
                                          boolean signedIn) {
        if (!signedIn) {
            return true;
        }
        if (!Utils.hasValue(plans)) {
            return false;
        }
        for (ApiSubscription subscription : subscriptions) {
            if (tags != null && tags.contains(subscription.getEntitlementName())) {
                return false;
            }
        }
        return true;
    }
}
