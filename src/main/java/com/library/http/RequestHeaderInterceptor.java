/*
 * OkHttp interceptor that adds a language header and, when a session exists, a session header to
 * each outgoing request, logs method, URL and body, then passes the rebuilt request on.
 */
package com.library.http;

import android.content.Context;

import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Token拦截器
 */
public class RequestHeaderInterceptor implements Interceptor {
    private Context context;

    public RequestHeaderInterceptor(Context context) {
        this.context = context;
    }

    public RequestHeaderInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        RequestBody requestBody = original.body();
        Request.Builder requestBuilder = original.newBuilder();

        //sys_language_type更改请求header
        String lang = Locale.getDefault().getLanguage();
        // Only Chinese locales get the country appended, so zh with CN becomes zh_cn after
        // lowercasing while en stays en.
        if (lang.contains("zh")) {
            lang = lang + "_" + Locale.getDefault().getCountry();
        }
        requestBuilder.addHeader("languageType", lang.toLowerCase(Locale.ROOT));

        // Session headers are added only for a non-empty Http.sessionId; deviceData URLs also get
        // a form content type header.
        if (!CheckUtil.isNull(Http.sessionId)) {
            requestBuilder.addHeader("sessionId", Http.sessionId);
            if (original.url().toString().contains("deviceData")) {
                requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            }
        }

        //log
        StringBuilder sb = new StringBuilder().append(original.method()).append(" ").append(original.url());
        if (requestBody != null) {
            // The body is written into a separate buffer just to render it as UTF-8 text for the
            // log.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            sb.append("?").append(buffer.readString(Charset.forName("UTF-8")));
        }

        LogUtil.i(sb.toString());

        // The log line was built from the original request, so headers added above appear only on
        // this rebuilt one.
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
