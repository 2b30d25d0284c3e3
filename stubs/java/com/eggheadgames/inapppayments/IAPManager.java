/*
 * Stand-in for the in-app payments library (com.eggheadgames:android-in-app-payments), which no
 * registry here serves. Only the members the app calls; it sells nothing and answers unpaid.
 */
package com.eggheadgames.inapppayments;

public final class IAPManager {

    private IAPManager() {
    }

    /** Releases the billing connection; this stand-in holds none. */
    public static void destroy() {
    }

    /** Stops telling the app's listeners of purchases; this stand-in makes none to tell. */
    public static void removeListeners() {
    }
}
