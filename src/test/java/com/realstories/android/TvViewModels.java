package com.realstories.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import com.welmeren.common.SSApplication;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.presentation.startup.DaggerStartupActivityComponent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** TV view models as a TV screen's component injects them, and waiting for what they post. */
public final class TvViewModels {

    private TvViewModels() {
    }

    public static <T extends ViewModel> T get(Class<T> type) {
        return SSViewModelUtils.getViewModel(type, DaggerStartupActivityComponent.create()
                .setAppComponent(SSApplication.getAppComponent(RuntimeEnvironment.getApplication())).build(), ViewModelStore::new);
    }

    /** The first value posted, running the main looper while the app's background work answers. */
    public static <T> T await(LiveData<T> liveData) throws InterruptedException {
        return await(liveData, value -> value != null);
    }

    /** The first value that passes, or the last one after about five seconds. */
    public static <T> T await(LiveData<T> liveData, Predicate<T> passes) throws InterruptedException {
        until(() -> passes.test(liveData.getValue()));
        return liveData.getValue();
    }

    /** Runs the main looper until the condition holds, or about five seconds. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper with its clock moving on (posted layouts, timers, a player's clock) until
     * the condition holds, or about five seconds.
     */
    public static boolean untilLater(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** Clicks the nearest view at or above this one that takes clicks, as a tap on a card's text does. */
    public static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown text view under the view whose text is this, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
