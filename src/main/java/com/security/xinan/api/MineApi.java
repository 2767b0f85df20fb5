/*
 * Declares the app's server calls as a Retrofit interface, with paths relative to the client's
 * base URL. Every method returns an unstarted Call whose body is a JsonResult wrapping the typed
 * data. Methods marked FormUrlEncoded send their Field arguments as form pairs; uploadImage sends
 * multipart parts. Image URLs returned by uploadImage are what updateUserData, saveFeedBack and
 * saveDeviceUser take as text.
 */
package com.security.xinan.api;

import com.library.dto.EmptyDto;
import com.library.http.JsonResult;
import com.security.xinan.dto.AdListDto;
import com.security.xinan.dto.ArticleDetailDto;
import com.security.xinan.dto.ArticleDto;
import com.security.xinan.dto.BluetoothDeviceDto;
import com.security.xinan.dto.DeviceListDto;
import com.security.xinan.dto.FindListDto;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.dto.MallListDto;
import com.security.xinan.dto.NoticeDto;
import com.security.xinan.dto.NoticeListDto;
import com.security.xinan.dto.NoticeUnreadDto;
import com.security.xinan.dto.ReceiverDto;
import com.security.xinan.dto.RechargeListDto;
import com.security.xinan.dto.ReviewListDto;
import com.security.xinan.dto.ScanCodeDto;
import com.security.xinan.dto.SelectDeviceDto;
import com.security.xinan.dto.StepHistoryListDto;
import com.security.xinan.dto.StepNumListDto;
import com.security.xinan.dto.VideoDTO;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MineApi {

    /**
     * Without FormUrlEncoded or parameters, the POST carries no form fields.
     */
    @POST("app/user/getUserInfo.json")
    Call<JsonResult<LoginDto>> getUserInfo();

    /**
     * Only non-null fields are sent; UserDataActivity passes just the avatar URL.
     */
    @FormUrlEncoded
    @POST("app/user/updateUserData.json")
    Call<JsonResult<EmptyDto>> updateUserData(@Field("uname") String uname, @Field("phone") String phone, @Field("image") String image, @Field("code") String code);

    /**
     * 上传图片, data is the URL of the stored image.
     */
    @Multipart
    @POST("app/common/uploadImage.json")
    Call<JsonResult<String>> uploadImage(@Part("type") RequestBody type, @Part MultipartBody.Part file);

    /**
     * 意见反馈
     * @param pic uploaded image URLs joined with commas
     */
    @FormUrlEncoded
    @POST("app/user/saveFeedBack.json")
    Call<JsonResult<EmptyDto>> saveFeedBack(@Field("phone") String phone, @Field("content") String content, @Field("pic") String pic);

    /**
     * Both legal texts come back in the same ArticleDto shape and differ only by path.
     */
    @POST("app/common/getUserAgreement.json")
    Call<JsonResult<ArticleDto>> getUserAgreement();

    @POST("app/common/getPrivacyPolicy.json")
    Call<JsonResult<ArticleDto>> getPrivacyPolicy();

    /**
     * @param type 1 event, 2 news and video, 3 step page
     */
    @FormUrlEncoded
    @POST("app/common/getAdList.json")
    Call<JsonResult<List<AdListDto>>> getAdList(@Field("type") int type);

    /**
     * 设备型号列表
     */
    @POST("app/device/getDeviceList.json")
    Call<JsonResult<List<BluetoothDeviceDto>>> getDeviceList();

    /**
     * 关联设备列表; callers pass 0, 1 or 2 as type.
     */
    @FormUrlEncoded
    @POST("app/device/getLindedDevice.json")
    Call<JsonResult<List<DeviceListDto>>> getLindedDevice(@Field("type") int type);

    /**
     * Binding returns a SelectDeviceDto, while selectDevice and getDeviceInfo both return a
     * ScanCodeDto.
     */
    @FormUrlEncoded
    @POST("app/device/bindDevice.json")
    Call<JsonResult<SelectDeviceDto>> bindDevice(@Field("deviceCode") String deviceCode);

    @FormUrlEncoded
    @POST("app/device/selectDevice.json")
    Call<JsonResult<ScanCodeDto>> selectDevice(@Field("code") String code);

    /**
     * Takes the same code field and result type as selectDevice; only the path differs.
     */
    @FormUrlEncoded
    @POST("app/device/getDeviceInfo.json")
    Call<JsonResult<ScanCodeDto>> getDeviceInfo(@Field("code") String code);

    /**
     * 保存佩戴者信息
     * @param relation 1 wearer, 2 guardian
     */
    @FormUrlEncoded
    @POST("app/device/saveDeviceUser.json")
    Call<JsonResult<EmptyDto>> saveDeviceUser(@Field("code") String code, @Field("image") String image, @Field("uname") String uname, @Field("bloodType") String bloodType, @Field("weight") String weight, @Field("height") String height, @Field("age") String age, @Field("relation") int relation);

    /**
     * Names the device by dname and identifies it by dcode.
     */
    @FormUrlEncoded
    @POST("app/device/updateDname.json")
    Call<JsonResult<EmptyDto>> updateDname(@Field("dname") String dname, @Field("dcode") String dcode);

    /**
     * Takes the same two fields as updateDname.
     */
    @FormUrlEncoded
    @POST("app/device/deleteDeviceUse.json")
    Call<JsonResult<EmptyDto>> deleteDeviceUse(@Field("dname") String dname, @Field("dcode") String dcode);

    /**
     * 上传蓝牙数据; the map is the device frame's key=value pairs, sent as form fields.
     */
    @FormUrlEncoded
    @POST("app/deviceData/uploadBluetoothInfo.json")
    Call<JsonResult<EmptyDto>> uploadBluetoothInfo(@FieldMap Map<String, String> map);

    /**
     * The latest SOS record of the device.
     */
    @FormUrlEncoded
    @POST("app/device/getIndexSOS.json")
    Call<JsonResult<ReceiverDto>> getIndexSOS(@Field("deviceCode") String deviceCode);

    /**
     * One fault record, despite the name.
     */
    @FormUrlEncoded
    @POST("app/device/getFaultList.json")
    Call<JsonResult<ReceiverDto>> getFaultList(@Field("deviceCode") String deviceCode);

    /**
     * Returns one summary, while getMotionNumList returns a list of the same type.
     */
    @POST("app/motion/getMotionNum.json")
    Call<JsonResult<StepNumListDto>> getMotionNum();

    /**
     * @param type 1 month, 2 week
     */
    @FormUrlEncoded
    @POST("app/motion/getMotionNumList.json")
    Call<JsonResult<List<StepNumListDto>>> getMotionNumList(@Field("type") int type);

    @POST("app/motion/getMotionHistoryList.json")
    Call<JsonResult<List<StepHistoryListDto>>> getMotionHistoryList();

    /**
     * @param type 1 featured, 2 news
     */
    @FormUrlEncoded
    @POST("app/find/getArticleList.json")
    Call<JsonResult<List<FindListDto>>> getArticleList(@Field("type") int type, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * @param type 1 article, 2 event
     */
    @FormUrlEncoded
    @POST("app/find/getDetail.json")
    Call<JsonResult<ArticleDetailDto>> getDetail(@Field("id") String id, @Field("type") int type);

    /**
     * Takes the same id and int type pair as getDetail.
     */
    @FormUrlEncoded
    @POST("app/find/addShareNum.json")
    Call<JsonResult<EmptyDto>> addShareNum(@Field("id") String id, @Field("type") int type);

    /**
     * 点赞文章
     */
    @FormUrlEncoded
    @POST("app/find/addWatchNum.json")
    Call<JsonResult<EmptyDto>> addWatchNum(@Field("id") String id);

    /**
     * 取消点赞文章
     */
    @FormUrlEncoded
    @POST("app/find/deleteWatchNum.json")
    Call<JsonResult<EmptyDto>> deleteWatchNum(@Field("id") String id);

    /**
     * 隐藏与举报; type is "隐藏" or "举报".
     */
    @FormUrlEncoded
    @POST("app/find/concealWatch.json")
    Call<JsonResult<String>> concealWatch(@Field("id") Long id, @Field("type") String type);

    /**
     * Pages are selected by page and pageSize, like the other list calls here.
     */
    @FormUrlEncoded
    @POST("app/find/getVideoList.json")
    Call<JsonResult<List<VideoDTO>>> getVideoList(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * @param id the article id
     */
    @FormUrlEncoded
    @POST("app/find/getReviewList.json")
    Call<JsonResult<List<ReviewListDto>>> getReviewList(@Field("id") String id, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * Retrofit form-encodes content, so the comment text is sent as typed.
     */
    @FormUrlEncoded
    @POST("app/find/addReview.json")
    Call<JsonResult<EmptyDto>> addReview(@Field("id") String id, @Field("content") String content);

    /**
     * 点赞评论
     * @param id the review id
     */
    @FormUrlEncoded
    @POST("app/find/addLikeNum.json")
    Call<JsonResult<EmptyDto>> addLikeNum(@Field("id") String id);

    /**
     * Reverses addLikeNum, using the same review id field.
     */
    @FormUrlEncoded
    @POST("app/find/deleteLikeNum.json")
    Call<JsonResult<EmptyDto>> deleteLikeNum(@Field("id") String id);

    /**
     * The whole page comes back in one NoticeListDto rather than in a List.
     */
    @FormUrlEncoded
    @POST("app/notice/getNoticeList.json")
    Call<JsonResult<NoticeListDto>> getNoticeList(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * id may be null from the Kotlin caller; a null field is left out of the form.
     */
    @FormUrlEncoded
    @POST("app/notice/getNoticeContent.json")
    Call<JsonResult<NoticeDto>> getNoticeContent(@Field("id") String id);

    /**
     * Takes no fields and marks every notice as read.
     */
    @POST("app/notice/readAllNotice.json")
    Call<JsonResult<EmptyDto>> readAllNotice();

    @POST("app/notice/getNoticeUnreadNum.json")
    Call<JsonResult<NoticeUnreadDto>> getNoticeUnreadNum();

    /**
     * 充值记录
     */
    @FormUrlEncoded
    @POST("app/pay/getRechargeList.json")
    Call<JsonResult<RechargeListDto>> getRechargeList(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 商城商品 (MallFragment's grid)
     */
    @POST("app/mall/getMallList.json")
    Call<JsonResult<List<MallListDto>>> getMallList();
}
