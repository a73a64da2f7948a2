package com.brarovan.android.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the publisher's API. Its base URL is the system property
 * {@value #BASE_URL_PROPERTY} (for example http://localhost:8080/); callbacks run on the main thread.
 */
public class RetroClient {
    public static final String BASE_URL_PROPERTY = "publisher.api.url";

    public static ApiService getApiService() {
        // Each callback is posted to the main looper, so callbacks may touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Every call builds a new client. Retrofit's builder throws unless the base URL ends in a
        // slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build()
                .create(ApiService.class);
    }
}
