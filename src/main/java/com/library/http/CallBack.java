/*
 * Reduces Retrofit's callback to two results: success receives the body's data when isOk holds,
 * and fail receives a status and message otherwise.
 */
package com.library.http;

import com.library.utils.CheckUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 一般请求
 * @param <T>
 */
public abstract class CallBack<T> implements Callback<JsonResult<T>> {
    public CallBack() {
    }
    @Override
    public void onResponse(Call<JsonResult<T>> call, Response<JsonResult<T>> response) {
        try {
            JsonResult<T> body = response.body();
            // A missing body, or a failed body without a message, is reported with the fixed code
            // 500001.
            if (body == null) {
                fail(500001, "网络错误");
            } else if (body.isOk()) {
                success(body.data);
            } else if(CheckUtil.isNull(body.message)){
                fail(500001, "网络错误");
            }else {
                fail(body.status, body.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<JsonResult<T>> call, Throwable t) {
        try {
            // Transport failures reuse 500001 with the throwable's text as message.
            fail(500001, t.toString());
            t.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract void success(T bean);

    public abstract void fail(int code, String message);
}
