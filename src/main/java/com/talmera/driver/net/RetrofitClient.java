/*
 * Builds one shared Retrofit with REST_BASE_URL, a JSON converter and the RxJava call adapter, and
 * creates service proxies from it. createService works only after getInstance has run, because the
 * private constructor is what assigns the static retrofit field.
 */
package com.talmera.driver.net;

import com.talmera.driver.converter.JsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;
    private static volatile RetrofitClient instance;

    private RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiPaths.REST_BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            // Uses double-checked locking. Because instance is volatile, a thread that sees it
            // non-null also sees the retrofit field the constructor set.
            synchronized (Retrofit.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

}
