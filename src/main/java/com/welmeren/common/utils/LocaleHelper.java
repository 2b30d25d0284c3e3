package com.welmeren.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Forces the app's language, whatever the device's. */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /**
     * Makes the language the default locale and returns a context whose resources use it.
     *
     * @param language a language tag such as "en" or "en-GB"
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
