/*
 * Keeps one app-wide Retrofit in the static field http, built by initHttp, which must run before
 * createApi is used through it. Each request passes the log interceptor, then the header
 * interceptor, with 40-second connect, write and read timeouts; Gson reads dates as yyyy-MM-dd
 * HH:mm:ss.
 */
package com.library.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Http {
    public static Http http;
    /**
     * Shared mutable statics; the header interceptor reads sessionId on every request.
     */
    public static String sessionId = "";
    public static String user_token = "";
    public static final long DEFAULT_TIMEOUT = 40L;
    private Retrofit mRetrofit;

    public static void initHttp(Context context) {
        http = new Http(context);
    }

    public Http(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new RequestLogInterceptor()).addInterceptor(new RequestHeaderInterceptor(context)).connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        this.mRetrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(Http.getBaseUrl()).addConverterFactory(GsonConverterFactory.create(gson)).build();
    }

    public <T> T createApi(Class<T> clazz) {
        return this.mRetrofit.create(clazz);
    }

    public static String getBaseUrl() {
        // Base URL comes from the xinan.server system property or a default host, with app/
        // appended so it ends in the slash Retrofit requires.
        return System.getProperty("xinan.server", "http://api.example:8081/") + "app/";

    }
}
