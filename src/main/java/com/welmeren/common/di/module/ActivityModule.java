/*
 * Holds the Activity it is constructed with, exposed to subclasses through a protected field.
 */
package com.welmeren.common.di.module;

import android.app.Activity;

public class ActivityModule {

    protected final Activity activity;

    public ActivityModule(Activity activity) {

        this.activity = activity;

    }

}
