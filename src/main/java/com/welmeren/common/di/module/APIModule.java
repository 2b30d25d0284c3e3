/*
 * Builds the app's HTTP stack in three steps: a Chuck interceptor from the context, an OkHttp
 * client that runs every call through it, and a Retrofit implementation of APIDataSource on that
 * client, with Gson converting bodies and RxJava 2 types as return values.
 */
package com.welmeren.common.di.module;

import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.APIDataSource;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Provides the HTTP client of the app's content and account API, at the application's base URL. */
public class APIModule {

  /**
   * Chuck records each request and response so they can be inspected on the device.
   */
  public ChuckInterceptor provideChuckInterceptor(Context context) {
    return new ChuckInterceptor(context);
  }

  public OkHttpClient provideOkHttpClient(ChuckInterceptor chuckInterceptor) {
    return new OkHttpClient.Builder().addInterceptor(chuckInterceptor).build();
  }

  public APIDataSource provideAPIDataSource(Context context, OkHttpClient client) {
    return new Retrofit.Builder()
        .baseUrl(SSApplication.fromContext(context).getApiBaseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(APIDataSource.class);
  }
}
