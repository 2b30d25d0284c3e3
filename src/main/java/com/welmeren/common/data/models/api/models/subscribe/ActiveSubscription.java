package com.welmeren.common.data.models.api.models.subscribe;

/** Whether the user holds an active subscription; successful is false on the placeholder an error leaves. */
public class ActiveSubscription {

    private Boolean activeSubscriptions;
    private transient boolean successful;

    public Boolean getActiveSubscriptions() {
        return activeSubscriptions;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
