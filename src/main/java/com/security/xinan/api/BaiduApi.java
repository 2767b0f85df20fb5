/*
 * Declares one form-encoded POST to the translation service; the reply is parsed straight into
 * TransDto, not wrapped in JsonResult.
 */
package com.security.xinan.api;

import com.security.xinan.dto.TransDto;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BaiduApi {

    @FormUrlEncoded
    @POST("api/trans/vip/translate")
    Call<TransDto> onTrans(@Field("q") String content, @Field("from") String fromLanguage, @Field("to") String toLanguage, @Field("appid") String appId, @Field("salt") String randomNumber, @Field("sign") String sign);
}
