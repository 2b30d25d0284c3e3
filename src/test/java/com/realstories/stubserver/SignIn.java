package com.realstories.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welmeren.common.data.datasources.SharedPrefDataSource;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Signs in at the stub server and keeps the session as the app's login screens keep it. */
public final class SignIn {

    private SignIn() {
    }

    public static void as(StubServer server, String email, String password) throws IOException {
        String body = "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}";
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "login")
                .post(RequestBody.create(body, MediaType.get("application/json")))
                .build()).execute()) {
            JsonObject session = new Gson().fromJson(response.body().string(), JsonObject.class);
            SharedPrefDataSource prefs = new SharedPrefDataSource(RuntimeEnvironment.getApplication());
            prefs.setAuthToken(session.get("token").getAsString());
            prefs.setSubscriptionToken(session.get("token").getAsString());
            prefs.setUserId(session.get("userId").getAsString());
        }
    }
}
