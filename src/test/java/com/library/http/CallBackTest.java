/*
 * Unit tests for how CallBack maps Retrofit outcomes to success or fail. A body whose status
 * equals JsonResult.SUCCESS passes its data to success. Any other status passes the server's code
 * and message to fail. A missing body, a blank message or a transport exception becomes code
 * 500001. Recorder just stores what each callback receives so the tests can assert on it.
 */
package com.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import org.junit.Test;

import retrofit2.Response;

public class CallBackTest {

    private static class Recorder extends CallBack<String> {
        String success;
        int code;
        String message;

        @Override
        public void success(String bean) {
            success = bean;
        }

        @Override
        public void fail(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    private static JsonResult<String> result(int status, String message, String data) {
        JsonResult<String> result = new JsonResult<>();
        result.status = status;
        result.message = message;
        result.data = data;
        return result;
    }

    @Test
    public void okStatusHandsOnTheData() {
        Recorder callBack = new Recorder();
        // The Call argument is null, so these tests rely on onResponse reading only the Response.
        callBack.onResponse(null, Response.success(result(JsonResult.SUCCESS, "", "data")));
        assertEquals("data", callBack.success);
        assertNull(callBack.message);
    }

    @Test
    public void otherStatusFailsWithTheServersMessage() {
        Recorder callBack = new Recorder();
        callBack.onResponse(null, Response.success(result(5000103, "session invalid", null)));
        assertEquals(5000103, callBack.code);
        assertEquals("session invalid", callBack.message);
    }

    @Test
    public void missingBodyOrMessageFailsAsNetworkError() {
        Recorder noBody = new Recorder();
        // Only the code is asserted here; the message for a null body is left unchecked.
        noBody.onResponse(null, Response.success((JsonResult<String>) null));
        assertEquals(500001, noBody.code);

        Recorder noMessage = new Recorder();
        noMessage.onResponse(null, Response.success(result(400, "", null)));
        assertEquals(500001, noMessage.code);
        assertEquals("网络错误", noMessage.message);
    }

    @Test
    public void transportErrorFailsWithItsText() {
        Recorder callBack = new Recorder();
        callBack.onFailure(null, new IOException("timeout"));
        assertEquals(500001, callBack.code);
        // The expected text is the exception's toString: class name, then message.
        assertEquals("java.io.IOException: timeout", callBack.message);
    }
}
