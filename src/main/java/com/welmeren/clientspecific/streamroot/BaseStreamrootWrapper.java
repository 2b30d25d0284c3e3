package com.welmeren.clientspecific.streamroot;

import android.app.Application;

/**
 * The app's entry to Streamroot's peer-to-peer delivery. This client streams straight from its
 * CDN, so starting it sets nothing up.
 */
public class BaseStreamrootWrapper {

    public static void init(Application application) {
    }
}
