/*
 * Subclasses AnalyticsClient, passing it only the application and adding no members.
 */
package com.welmeren.common.analytics

import android.app.Application

class AppsFlyerAnalyticsClient(app: Application, devKey: String, appId: String) :
    AnalyticsClient(app)
