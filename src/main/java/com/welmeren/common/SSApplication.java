/*
 * An Application base that builds the dependency graph once and forces the app's default language
 * unless the use_device_locale resource is true. It also stores a random device id on first
 * launch. It observes the whole process lifecycle: when the app comes to the foreground it may
 * start a timer that renews the session every 235 minutes, and going to the background disposes
 * that timer. A failed renewal response is handed to the subclass through onSessionExpired.
 * Subclasses also supply the API base URL, client id, supported locales and default channel.
 */
package com.welmeren.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.eggheadgames.inapppayments.IAPManager;
import com.welmeren.clientspecific.branchio.BranchIoWrapper;
import com.welmeren.clientspecific.streamroot.BaseStreamrootWrapper;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.models.bfbs.BfbsRenewSessionResponse;
import com.welmeren.common.data.repositories.AuthRepository;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.di.component.DaggerAppComponent;
import com.welmeren.common.di.module.AppModule;
import com.welmeren.common.utils.LocaleHelper;
import com.welmeren.common.utils.datetime.DateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

public abstract class SSApplication extends MultiDexApplication
        implements DefaultLifecycleObserver {

    public static Pair<Integer, Integer> defaultResolution = Pair.create(1280, 720);
    public static Pair<Integer, Integer> fhdResolution = Pair.create(1920, 1080);
    public static Pair<Integer, Integer> dciResolution = Pair.create(2048, 1080);
    public static Pair<Integer, Integer> qhdResolution = Pair.create(2560, 1440);
    public static Pair<Integer, Integer> uhd4kResolution = Pair.create(3840, 2160);
    public static Pair<Integer, Integer> uhd8kResolution = Pair.create(7680, 4320);

    /**
     * A fixed-size list from Arrays.asList, ordered by width from 1280 to 7680; adding or removing
     * throws, though entries can be replaced.
     */
    static List<Pair<Integer, Integer>> resolutions = Arrays.asList(
            defaultResolution, fhdResolution, dciResolution, qhdResolution, uhd4kResolution, uhd8kResolution
    );

    /**
     * Built once by initAppComponent and returned to every caller of getAppComponent.
     */
    protected AppComponent appComponent;

    public SharedPrefDataSource sharedPrefDataSource;
    public AuthRepository authRepository;
    FeatureFlagDataSource featureFlagDataSource;

    /**
     * Holds the renewal timer started in onStart so that onStop can cancel it.
     */
    private Disposable sessionRenewDisposable;

    public static AppComponent getAppComponent(Context context) {
        return SSApplication.fromContext(context).appComponent;
    }

    /**
     * The cast throws ClassCastException if the application object is not an SSApplication.
     */
    public static SSApplication fromContext(Context context) {
        return (SSApplication) context.getApplicationContext();
    }

    public abstract String getApiBaseUrl();

    public abstract String getClientId();

    public abstract String[] getSupportedLocales(Context context);

    public abstract String getDefaultChannel(Context context);

    @Override
    public void onCreate() {
        super.onCreate();

        // This must run first, because the device id check below reads sharedPrefDataSource and
        // this class never assigns that field itself.
        initAppComponent();

        JodaTimeAndroid.init(this);
        BaseStreamrootWrapper.init(this);
        // This registers with the process-wide lifecycle, so onStart and onStop below fire when
        // the app as a whole enters or leaves the foreground, not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        if (!this.getResources().getBoolean(R.bool.use_device_locale)) {
            Configuration configuration = this.getResources().getConfiguration();
            /*
             * Apply the app's default language
             */
            Context context = LocaleHelper.setLocale(this, getResources().getString(R.string.default_language));
            configuration.setLocale(context.getResources().getConfiguration().locale);
            // onConfigurationChanged applies the same default-language locale again before passing
            // the configuration to the framework.
            onConfigurationChanged(configuration);
            getBaseContext().getResources().updateConfiguration(configuration,
                    getResources().getDisplayMetrics());
        }

        /*
         * Generate a persistent device id on first launch
         */
        if (TextUtils.isEmpty(sharedPrefDataSource.getDeviceId())) {
            sharedPrefDataSource.setDeviceId(UUID.randomUUID().toString());
        }

        BranchIoWrapper.Companion.init(this);
    }

    protected void initAppComponent() {
        // The null check makes repeated calls reuse the first component instead of building and
        // injecting a new one.
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(this))
                    .build();
            appComponent.inject(this);
        }
    }

    @SuppressLint("CheckResult")
    public Disposable startSessionRenewal() {
        // The first tick arrives 235 minutes after subscribing, not at once. Any error ends the
        // stream, so no further renewals run until the next onStart subscribes again.
        return Observable.interval(235, TimeUnit.MINUTES, AndroidSchedulers.mainThread())
                .flatMap(this::requestSessionRenewal)
                .subscribe(
                        response -> handleRenewResponse(response),
                        error -> {
                            Timber.d("Error while renewing session");
                            error.printStackTrace();
                        }
                );
    }

    /**
     * The tick count is ignored, and each tick triggers one renewal request.
     */
    private Observable<BfbsRenewSessionResponse> requestSessionRenewal(Long tick) throws Exception {
        return authRepository.renewBfbsSession();
    }

    private void handleRenewResponse(BfbsRenewSessionResponse response) throws Exception {
        // An unsuccessful response is treated as an expired session and passed to the subclass.
        if (!response.getSuccess()) {
            onSessionExpired();
        } else {
            Timber.d(
                    "Bfbs session renewed successfully at %s",
                    new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime())
            );
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!this.getResources().getBoolean(R.bool.use_device_locale)) {
            Configuration configuration = this.getResources().getConfiguration();
            /*
             * Apply the app's default language
             */
            Context context = LocaleHelper.setLocale(this, getResources().getString(R.string.default_language));
            configuration.setLocale(context.getResources().getConfiguration().locale);
            getBaseContext().getResources().updateConfiguration(configuration,
                    getResources().getDisplayMetrics());
            // This swaps in the current configuration with the forced locale, so the framework
            // never receives the device's own locale.
            newConfig = configuration;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Renewal runs only when the renew_bfbs_session resource is true, and each foreground
        // start creates a new timer.
        if (this.getResources().getBoolean(R.bool.renew_bfbs_session)) {
            sessionRenewDisposable = startSessionRenewal();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        // The field is null when renewal is turned off or onStart has not run yet.
        if (sessionRenewDisposable != null) {
            sessionRenewDisposable.dispose();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DateUtils.release();
        IAPManager.destroy();
    }

    /**
     * Called when a renewal response reports failure; subclasses decide how the expired session is
     * handled.
     */
    public abstract void onSessionExpired();
}
