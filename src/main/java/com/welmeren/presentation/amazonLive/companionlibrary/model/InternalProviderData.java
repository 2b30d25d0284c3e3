package com.welmeren.presentation.amazonLive.companionlibrary.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** The app's own data on a channel in the TV provider, kept as JSON in its internal data column. */
public class InternalProviderData {

    private final JSONObject data = new JSONObject();

    /** Whether the channel's programmes repeat (a loop of recorded content) rather than air once. */
    public void setRepeatable(boolean repeatable) {
        try {
            data.put("repeatable", repeatable);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toBytes() {
        return data.toString().getBytes(StandardCharsets.UTF_8);
    }
}
