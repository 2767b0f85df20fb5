/*
 * Builds a Retrofit client with Gson conversion and its own OkHttp client, which logs each call
 * and uses Http.DEFAULT_TIMEOUT seconds for connect and read. The static http field stays null
 * until initHttp runs, and each call replaces it.
 */
package com.library.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 百度翻译接口，单独的客户端：不带App的sessionId请求头
 */
public class HttpBaiduTrans {
    public static HttpBaiduTrans http;
    private Retrofit mRetrofit;

    public static void initHttp(Context context) {
        http = new HttpBaiduTrans();
    }

    public HttpBaiduTrans() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new RequestLogInterceptor()).connectTimeout(Http.DEFAULT_TIMEOUT, TimeUnit.SECONDS).readTimeout(Http.DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();
        this.mRetrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).build();
    }

    public <T> T createApi(Class<T> clazz) {
        return this.mRetrofit.create(clazz);
    }

    public static String getBaseUrl() {
        // The base URL can be overridden by the xinan.server system property; Retrofit needs it to
        // end with a slash.
        return System.getProperty("xinan.server", "https://fanyi-api.baidu.com/");
    }
}
