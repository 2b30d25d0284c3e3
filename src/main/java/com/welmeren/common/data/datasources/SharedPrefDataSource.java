/*
 * Wraps one app-private preferences file, opened once in the constructor, under a fixed set of
 * keys. Each getter reads its key with a fallback when the key is unset: "" for the email and full
 * name, 0 for the watched count, and null for every other value. Each string setter goes through
 * put. Nothing here removes a key directly, so a value stays until it is overwritten or written as
 * null.
 */
package com.welmeren.common.data.datasources;

import android.content.Context;
import android.content.SharedPreferences;

/** What the app keeps on the device between runs: the device id, the signed-in user and a few counters. */
public class SharedPrefDataSource {

    /**
     * These names are what find values already stored on a device, so renaming any of them makes
     * earlier values unreadable.
     */
    private static final String PREFS_NAME = "ss_shared_prefs";
    private static final String DEVICE_ID = "device_id";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String SUBSCRIPTION_TOKEN = "subscription_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String TIME_ZONE_ID = "time_zone_id";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_ID = "user_id";
    private static final String FULL_NAME = "full_name";
    private static final String USER_TIER = "user_tier";
    private static final String CMP_USER_ID = "cmp_user_id";
    private static final String CMP_CONSENT = "cmp_consent";
    private static final String COUNTRY_CODE = "country_code";
    private static final String VIDEOS_WATCHED_COUNT = "videos_watched_count";
    private static final String USER_CREATED_AT = "user_created_at";
    private static final String CHILD_LOCK_PIN = "child_lock_pin";

    private final SharedPreferences preferences;

    public SharedPrefDataSource(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        // Null until setDeviceId has stored a value.
        return preferences.getString(DEVICE_ID, null);
    }

    public void setDeviceId(String deviceId) {
        put(DEVICE_ID, deviceId);
    }

    public String getAuthToken() {
        return preferences.getString(AUTH_TOKEN, null);
    }

    public void setAuthToken(String authToken) {
        put(AUTH_TOKEN, authToken);
    }

    public String getSubscriptionToken() {
        return preferences.getString(SUBSCRIPTION_TOKEN, null);
    }

    public void setSubscriptionToken(String subscriptionToken) {
        put(SUBSCRIPTION_TOKEN, subscriptionToken);
    }

    /** The token a device-code login gives to renew its session. */
    public void setRefreshToken(String refreshToken) {
        put(REFRESH_TOKEN, refreshToken);
    }

    public String getTimeZoneId() {
        return preferences.getString(TIME_ZONE_ID, null);
    }

    public void setTimeZoneId(String timeZoneId) {
        put(TIME_ZONE_ID, timeZoneId);
    }

    public String getUserEmail() {
        // Falls back to "" rather than null, unlike getUserId, so callers can use it without a
        // null check.
        return preferences.getString(USER_EMAIL, "");
    }

    public void setUserEmail(String userEmail) {
        put(USER_EMAIL, userEmail);
    }

    public String getUserId() {
        return preferences.getString(USER_ID, null);
    }

    public void setUserId(String userId) {
        put(USER_ID, userId);
    }

    public String getFullName() {
        return preferences.getString(FULL_NAME, "");
    }

    public void setFullName(String fullName) {
        put(FULL_NAME, fullName);
    }

    public void setUserCreatedAt(String createdAt) {
        put(USER_CREATED_AT, createdAt);
    }

    /** The child lock's PIN; null until one is set. */
    public String getChildLockPin() {
        return preferences.getString(CHILD_LOCK_PIN, null);
    }

    public void setChildLockPin(String pin) {
        put(CHILD_LOCK_PIN, pin);
    }

    public String getUserTier() {
        return preferences.getString(USER_TIER, null);
    }

    public void setUserTier(String userTier) {
        put(USER_TIER, userTier);
    }

    public String getCmpUserId() {
        return preferences.getString(CMP_USER_ID, null);
    }

    public void setCmpUserId(String cmpUserId) {
        put(CMP_USER_ID, cmpUserId);
    }

    /** The consent string the consent prompt gave, which ads read. */
    public void setCmpConsent(String consent) {
        put(CMP_CONSENT, consent);
    }

    public String getCountryCode() {
        return preferences.getString(COUNTRY_CODE, null);
    }

    public void setCountryCode(String countryCode) {
        put(COUNTRY_CODE, countryCode);
    }

    public int getVideosWatchedCount() {
        // 0 before the first setVideosWatchedCount; this class only stores the number it is given
        // and never counts by itself.
        return preferences.getInt(VIDEOS_WATCHED_COUNT, 0);
    }

    public void setVideosWatchedCount(int count) {
        // Written directly rather than through put, which only takes strings, but committed the
        // same way with apply.
        preferences.edit().putInt(VIDEOS_WATCHED_COUNT, count).apply();
    }

    private void put(String key, String value) {
        // apply() updates the in-memory copy at once, so a getter called right after sees the new
        // value, while the disk write happens in the background. A null value removes the key, so
        // its getter then returns the fallback.
        preferences.edit().putString(key, value).apply();
    }
}
