package com.welmeren.common.analytics;

import android.app.Application;

/**
 * Reports to Batch. This client ships without the Batch SDK (its batch_api_key is empty, so the
 * manager never adds it), so it reports nothing beyond what AnalyticsClient does.
 */
public class BatchAnalyticsClient extends AnalyticsClient {

    public BatchAnalyticsClient(Application application, String apiKey) {
        super(application);
    }
}
