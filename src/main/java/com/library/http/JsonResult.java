/*
 * Generic response envelope filled by Gson; isOk is true only when status equals SUCCESS, 200.
 */
package com.library.http;

import java.io.Serializable;

/**
 * 接口返回的统一结构 {status, message, data}
 */
public class JsonResult<T> implements Serializable {

    /** 请求成功 */
    public static final int SUCCESS = 200;

    public int status;
    public String message;
    public T data;

    public boolean isOk() {
        return status == SUCCESS;
    }
}
