package com.welmeren.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welmeren.common.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.SharedPrefDataSource;

import java.util.Locale;

/** The app's resources for code that holds no Context of its own, such as view models. */
public class ResourceProvider {

    private final Context context;

    /** The callers hand in the stored settings too; the strings come from the resources alone. */
    public ResourceProvider(Context context, SharedPrefDataSource sharedPrefDataSource) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return onThisApi(context.getString(resId));
    }

    public String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public String getFormattedString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    /** A setting kept as a string resource, such as a base URL. */
    public String getConfigString(int resId) {
        return onThisApi(context.getString(resId));
    }

    /**
     * A URL the resources give under the API's default base (such as the EPG's) follows the API
     * base URL the application uses, so one setting points them all at the same server.
     */
    private String onThisApi(String value) {
        String defaultBase = context.getString(R.string.api_base_url);
        if (value.startsWith(defaultBase) && context.getApplicationContext() instanceof SSApplication) {
            return ((SSApplication) context.getApplicationContext()).getApiBaseUrl() + value.substring(defaultBase.length());
        }
        return value;
    }

    public CharSequence getText(int resId) {
        return context.getText(resId);
    }

    public boolean getBoolean(int resId) {
        return context.getResources().getBoolean(resId);
    }

    public float getDimension(int resId) {
        return context.getResources().getDimension(resId);
    }

    /** The language the app shows, e.g. "en". */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The string resource named by a key from the server, or null when the app has none by that name. */
    public String localise(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return resId == 0 ? null : context.getString(resId);
    }

    /** The string resource named by the key, or the text the server gave when the app has none. */
    public String getLocalizedText(String text, String key) {
        String localised = localise(key);
        return localised == null ? text : localised;
    }

    /** The app's version name, e.g. "1.0.0". */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
