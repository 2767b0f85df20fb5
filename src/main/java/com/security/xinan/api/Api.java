/*
 * Exposes endpoint proxies built once when the interface loads; translation calls use a separate
 * HTTP client from the other three.
 */
package com.security.xinan.api;

import com.library.http.Http;
import com.library.http.HttpBaiduTrans;

public interface Api {
    AuthApi AUTH_API = Http.http.createApi(AuthApi.class);
    MineApi MINE_API = Http.http.createApi(MineApi.class);
    BaiduApi BAIDU_API = HttpBaiduTrans.http.createApi(BaiduApi.class);
    PayApi PAY_API = Http.http.createApi(PayApi.class);
}
