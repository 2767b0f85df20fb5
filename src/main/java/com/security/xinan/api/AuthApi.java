/*
 * Declares account and session endpoints for Retrofit: each method maps to one POST path, and
 * methods marked form-encoded send each parameter as a form field named by its annotation. Every
 * reply is parsed into a JsonResult wrapping a typed payload. Each returned Call sends nothing
 * until it is executed or enqueued.
 */
package com.security.xinan.api;

import com.library.dto.EmptyDto;
import com.library.http.JsonResult;
import com.security.xinan.dto.CheckPhoneDto;
import com.security.xinan.dto.CustomerServiceDto;
import com.security.xinan.dto.GetRemoveAccountStatementDto;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.dto.SelectDeviceDto;
import com.security.xinan.dto.ThirdLoginDto;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi {

    @POST("app/common/getServicePhone.json")
    Call<JsonResult<CustomerServiceDto>> getServicePhone();

    @POST("app/user/getRemoveAccountStatement")
    Call<JsonResult<GetRemoveAccountStatementDto>> getRemoveAccountStatement();

    /**
     * Retrofit leaves a null cause out of the form body instead of sending an empty field.
     */
    @FormUrlEncoded
    @POST("app/user/removeAccount")
    Call<JsonResult<EmptyDto>> removeAccount(@Field("cause") String cause);

    @POST("app/user/getWordList.json")
    Call<JsonResult<List<String>>> getWordList();

    /**
     * This overload and the next share one path; this one also sends versionCode, and int values
     * such as loginType go out as decimal text.
     */
    @FormUrlEncoded
    @POST("app/common/bindDeviceToken.json")
    Call<JsonResult<EmptyDto>> bindDeviceToken(@Field("deviceToken") String deviceToken, @Field("loginType") int loginType, @Field("versionCode") String versionCode);

    /**
     * Same endpoint, but the versionCode field is left out of the body entirely.
     */
    @FormUrlEncoded
    @POST("app/common/bindDeviceToken.json")
    Call<JsonResult<EmptyDto>> bindDeviceToken(@Field("deviceToken") String deviceToken, @Field("loginType") int loginType);

    /**
     * 登录
     * @param phone 登录phone
     * @param password 登录password
     */
    @FormUrlEncoded
    @POST("app/common/login.json")
    Call<JsonResult<LoginDto>> login(@Field("phone") String phone, @Field("passWord") String password, @Field("countryCode") int countryCode, @Field("countryLocale") String countryLocale);

    /**
     * Sends only the third-party openid, and the reply is a ThirdLoginDto rather than the LoginDto
     * that phone logins return.
     */
    @FormUrlEncoded
    @POST("app/common/otherLogin.json")
    Call<JsonResult<ThirdLoginDto>> otherLogin(@Field("openid") String openid);

    /**
     * 注册
     * @param phone 注册phone
     * @param password 注册password
     * @param authCode 验证码
     */
    @FormUrlEncoded
    @POST("app/common/regist.json")
    Call<JsonResult<LoginDto>> regist(@Field("phone") String phone, @Field("passWord") String password, @Field("code") String authCode, @Field("openid") String openid, @Field("wxName") String wxName, @Field("wxImage") String wxImage, @Field("version") float version, @Field("countryCode") int countryCode, @Field("countryLocale") String countryLocale);

    /**
     * 获取验证码
     * @param phone 手机号
     */
    @FormUrlEncoded
    @POST("app/common/getCode.json")
    Call<JsonResult<EmptyDto>> getCode(@Field("phone") String phone, @Field("countryCode") int countryCode, @Field("countryLocale") String countryLocale);

    /**
     * 更新个人设置
     */
    @FormUrlEncoded
    @POST("app/user/saveUserMessage.json")
    Call<JsonResult<EmptyDto>> saveUserMessage(@Field("sessionId") String sessionId, @Field("sex") int sex, @Field("age") int age, @Field("weight") int weight, @Field("height") int height, @Field("bloodType") int bloodType);

    /**
     * Logs in with a verification code in place of a password and returns the same LoginDto as
     * password login.
     */
    @FormUrlEncoded
    @POST("app/common/codeLogin.json")
    Call<JsonResult<LoginDto>> codeLogin(@Field("phone") String phone, @Field("code") String verifyCode, @Field("countryCode") int countryCode, @Field("countryLocale") String countryLocale);

    /**
     * Province and city are sent as plain text fields with no country code or locale.
     */
    @FormUrlEncoded
    @POST("app/user/saveLocationInfo.json")
    Call<JsonResult<EmptyDto>> saveLocationInfo(@Field("province") String province, @Field("city") String city);


    /**
     * Resets the password from phone plus verification code, so no old password is needed; the new
     * password goes under the key passWord.
     */
    @FormUrlEncoded
    @POST("app/common/updatePwd.json")
    Call<JsonResult<EmptyDto>> updatePwd(@Field("phone") String phone, @Field("passWord") String newPassword, @Field("code") String verifyCode, @Field("countryCode") int countryCode, @Field("countryLocale") String countryLocale);

    /**
     * Changes the password by proving the old one; the keys password and newPassWord differ in
     * case from updatePwd and must match what the server reads.
     */
    @FormUrlEncoded
    @POST("app/user/updateUserPassword.json")
    Call<JsonResult<EmptyDto>> updateUserPassword(@Field("password") String oldPassword, @Field("newPassWord") String newPassword);

    /**
     * Like getServicePhone, this sends no form fields.
     */
    @POST("app/common/getBindDeviceInfo.json")
    Call<JsonResult<SelectDeviceDto>> getBindDeviceInfo();

    /**
     * Takes the same phone, countryCode and countryLocale triple as getCode and the login calls.
     */
    @FormUrlEncoded
    @POST("app/common/checkPhone.json")
    Call<JsonResult<CheckPhoneDto>> checkPhone(@Field("phone") String phone, @Field("countryCode") int countryCode, @Field("countryLocale") String countryLocale);

    /**
     * Sends no fields; only the JsonResult wrapper carries the result.
     */
    @POST("app/user/logout.json")
    Call<JsonResult<EmptyDto>> logout();
}
