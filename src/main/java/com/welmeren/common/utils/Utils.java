package com.welmeren.common.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.text.SpannableString;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welmeren.common.R;
import com.welmeren.common.data.models.ads.GoogleAd;
import com.welmeren.common.di.providers.GaidProvider;
import com.welmeren.common.utils.datetime.DateUtils;

import org.joda.time.DateTime;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Static helpers shared by the screens. */
public final class Utils {

    /** Entitlements that every user has, so they say nothing of a subscription. */
    private static final List<String> IGNORED_ENTITLEMENTS = Arrays.asList("free");

    private Utils() {
    }

    /** Whether the list holds anything. */
    public static boolean hasValue(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Whether the value is there and not empty. */
    public static boolean isAvailable(String value) {
        return value != null && !value.isEmpty();
    }

    /** Whether all these entitlements are ones every user has. */
    public static boolean isIgnoredEntitlement(List<String> entitlements) {
        return IGNORED_ENTITLEMENTS.containsAll(entitlements);
    }

    /** Opens this app's page in the store app, or on the store's web site when no store app is installed. */
    public static void openAppStore(Context context) {
        String packageName = context.getPackageName();
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(store);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Whether the device has a network connection now. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** A description that may carry HTML markup, as styled text. */
    public static SpannableString toSpannableString(Context context, String text) {
        return new SpannableString(fromHtml(text));
    }

    /** A programme's slot, "20:00 - 21:30". */
    public static String formatStartEndTime(DateTime start, DateTime end) {
        return DateUtils.formatTimeRange(start, end);
    }

    /** Entitlements as analytics reports them: "premium,sport", or "" for none. */
    public static String formatEntitlements(List<String> entitlements) {
        return entitlements == null ? "" : TextUtils.join(",", entitlements);
    }

    /** A running time given in seconds, or "" when it is unknown. */
    public static String formatDuration(Long seconds, ResourceProvider resourceProvider) {
        return seconds == null ? "" : formatDuration(seconds.intValue(), resourceProvider);
    }

    /** A running time given in seconds, "1h 05m" or "45 min". */
    public static String formatDuration(int seconds, ResourceProvider resourceProvider) {
        int minutes = seconds / 60;
        if (minutes >= 60) {
            return resourceProvider.getFormattedString(R.string.duration_hours_minutes, minutes / 60, minutes % 60);
        }
        return resourceProvider.getFormattedString(R.string.duration_minutes, minutes);
    }

    /** "S1 E4", or empty when either number is missing. */
    public static String formatSeasonEpisode(ResourceProvider resourceProvider, Integer season, Integer episode) {
        if (season == null || episode == null) {
            return "";
        }
        return resourceProvider.getFormattedString(R.string.season_episode_format, season.toString(), episode.toString());
    }

    /** Whether an ISO date has passed; a missing date never expires. */
    public static boolean isExpired(String isoDate) {
        return isAvailable(isoDate) && DateTime.parse(isoDate).isBeforeNow();
    }

    /** Whether content with these entitlements needs one beyond what every user has. */
    public static boolean isEntitled(List<String> entitlements) {
        return hasValue(entitlements) && !isIgnoredEntitlement(entitlements);
    }

    /** Whether dates in this language show their year; English ones leave it out. */
    public static boolean shouldShowYear(String language) {
        return !"en".equals(language);
    }

    /** How far now is through the slot, out of max: 0 before it starts, max after it ends. */
    public static int getProgress(DateTime start, DateTime end, int max) {
        long length = end.getMillis() - start.getMillis();
        if (length <= 0) {
            return 0;
        }
        long elapsed = Math.max(0, Math.min(length, System.currentTimeMillis() - start.getMillis()));
        return (int) (elapsed * max / length);
    }

    /** A date in the given pattern, in the device's time zone and language. */
    public static String formatDate(DateTime date, String pattern) {
        return date.toString(pattern, java.util.Locale.getDefault());
    }

    /** Density-independent pixels in this screen's pixels. */
    public static int dpToPx(int dp) {
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    /** Free to every signed-in user: it needs only entitlements every user has. */
    /** The size of the screen the activity shows on. */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static boolean isFree(List<String> entitlements) {
        return hasValue(entitlements) && isIgnoredEntitlement(entitlements);
    }

    public static boolean isNotEmpty(List<?> list) {
        return hasValue(list);
    }

    /**
     * The device's advertising id, or "" when Play services can't tell it; "" too when the user
     * limits ad tracking or the build's gaid_enabled is off (GaidProvider), unless ignoreLimit. It
     * blocks, so call it off the main thread.
     */
    public static String getAdvertisingId(Context context, boolean ignoreLimit) {
        if (!ignoreLimit) {
            return new GaidProvider(context).get();
        }
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info.getId();
        } catch (Exception e) {
            return "";
        }
    }

    /** A tablet by its smallest width (is_tablet is true from sw600dp). */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * The query every content request carries: the app's language and whether this is a TV or a
     * phone; with withAdvertisingId also the device's advertising id (this blocks: not on the main
     * thread).
     */
    public static Map<String, String> getApiQueryParams(Context context, boolean withAdvertisingId) {
        Map<String, String> params = new HashMap<>();
        params.put("lang", Locale.getDefault().getLanguage());
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        boolean tv = uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        params.put("platform", tv ? "tv" : "mobile");
        if (withAdvertisingId) {
            params.put("advertisingId", getAdvertisingId(context, false));
        }
        return params;
    }

    public static boolean isEmpty(List<?> list) {
        return !hasValue(list);
    }

    /** HTML text (the API's descriptions) as styled text. */
    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /** The API's text as plain text to show: its HTML entities and tags read, empty for none. */
    public static String formatText(String text) {
        return fromHtml(text).toString().trim();
    }

    /**
     * The list's ad for this kind of device ("ad_tablet" or "ad_mobile", as the section cards pick
     * theirs) into the container (a ViewGroup), at widthDp x heightDp, or the standard banner size
     * for 0 x 0; nothing without such an ad unit.
     */
    public static void loadBannerAd(List<GoogleAd> googleAds, View container, int widthDp, int heightDp) {
        if (googleAds == null || !(container instanceof ViewGroup)) {
            return;
        }
        String type = container.getResources().getBoolean(R.bool.is_tablet) ? "ad_tablet" : "ad_mobile";
        for (GoogleAd ad : googleAds) {
            if (type.equals(ad.getType()) && !TextUtils.isEmpty(ad.getUnitId())) {
                AdView adView = new AdView(container.getContext());
                adView.setAdSize(widthDp == 0 && heightDp == 0 ? AdSize.BANNER : new AdSize(widthDp, heightDp));
                adView.setAdUnitId(ad.getUnitId());
                ((ViewGroup) container).removeAllViews();
                ((ViewGroup) container).addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
                return;
            }
        }
    }

    /** What the activity's window shows now. */
    public static Bitmap takeScreenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A blurred copy: scaled down eight times, box-blurred, and drawn back at full size. */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
        int width = small.getWidth();
        int height = small.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        small.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        int px = Math.min(width - 1, Math.max(0, x + dx));
                        int py = Math.min(height - 1, Math.max(0, y + dy));
                        int c = in[py * width + px];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        small.setPixels(out, 0, width, 0, 0, width, height);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
