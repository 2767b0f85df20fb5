/*
 * Sends real POSTs through an OkHttpClient carrying RequestHeaderInterceptor to a MockWebServer,
 * then inspects the recorded headers. It checks languageType from the default Locale, sessionId
 * only when Http.sessionId is set, and the Content-Type of a form upload. tearDown restores the
 * Locale and clears Http.sessionId because both are global state shared across tests.
 */
package com.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestHeaderInterceptorTest {

    private final MockWebServer server = new MockWebServer();
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestHeaderInterceptor()).build();
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        locale = Locale.getDefault();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(locale);
        Http.sessionId = "";
        server.shutdown();
    }

    private RecordedRequest send(String path) throws Exception {
        // Each send queues exactly one response, so takeRequest returns the request just made.
        server.enqueue(new MockResponse().setBody("{}"));
        Request request = new Request.Builder().url(server.url(path))
                .post(new FormBody.Builder().add("phone", "1").build()).build();
        // The response is closed so its connection is released before the next call.
        client.newCall(request).execute().close();
        return server.takeRequest();
    }

    @Test
    public void languageIsSentWithTheCountryForChineseOnly() throws Exception {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // Chinese carries the lowercase country as zh_cn, while US English sends only en.
        assertEquals("zh_cn", send("/app/app/common/login.json").getHeader("languageType"));
        Locale.setDefault(Locale.US);
        assertEquals("en", send("/app/app/common/login.json").getHeader("languageType"));
    }

    @Test
    public void sessionHeaderOnlyOnceLoggedIn() throws Exception {
        // Relies on tearDown having reset sessionId, since test order is not fixed.
        assertNull(send("/app/app/user/getUserInfo.json").getHeader("sessionId"));
        Http.sessionId = "abc";
        assertEquals("abc", send("/app/app/user/getUserInfo.json").getHeader("sessionId"));
    }

    @Test
    public void deviceDataUploadIsSentAsAForm() throws Exception {
        Http.sessionId = "abc";
        assertEquals("application/x-www-form-urlencoded", send("/app/app/deviceData/upload").getHeader("Content-Type"));
    }
}
