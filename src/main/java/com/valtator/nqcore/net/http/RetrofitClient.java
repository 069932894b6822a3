/*
 * Lazily builds one Retrofit instance for the backend at AppConstant.URL, with Gson conversion and
 * RxJava 3 call adapters, and creates API interfaces from it.
 */
package com.valtator.nqcore.net.http;

import com.valtator.speakfreely.constant.AppConstant;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app backend's Retrofit instance. */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        // The slash is appended because Retrofit requires a base URL ending in one for relative
        // endpoint paths to resolve.
        retrofit = new Retrofit.Builder()
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(AppConstant.URL + "/")
                .build();
    }

    /**
     * Synchronized, so concurrent first calls build only one client.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) instance = new RetrofitClient();
        return instance;
    }

    public <T> T createApi(Class<T> service) {
        return retrofit.create(service);
    }
}
