/*
 * OkHttp interceptor that logs the response code, URL and elapsed milliseconds of each call.
 */
package com.library.http;

import com.library.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印每个请求的返回码和耗时
 */
public class RequestLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // The time covers everything after this interceptor until the response returns; if proceed
        // throws, nothing is logged.
        Response response = chain.proceed(request);
        LogUtil.i(response.code() + " " + request.url() + " " + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
