package com.security.xinan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.library.http.JsonResult;
import com.library.http.JsonUtil;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.dto.NoticeListDto;
import com.security.xinan.dto.SelectDeviceDto;
import com.security.xinan.dto.StepHistoryListDto;
import com.security.xinan.ui.recharge.model.PayOrderInfo;
import com.security.xinan.ui.recharge.model.PayOrderModel;
import com.security.xinan.ui.recharge.model.ProductPriceModel;
import com.security.xinan.ui.recharge.model.SubmitOrderModel;
import com.security.xinan.util.SocketUrl;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

/** The app's own API calls against the backend stand-in (started by TestMyApplication). */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    private static <T> JsonResult<T> call(Call<JsonResult<T>> call) throws IOException {
        return call.execute().body();
    }

    @Test
    public void registerWithTheLoggedCodeThenLogIn() throws IOException {
        String phone = "13812345678";
        assertTrue(call(Api.AUTH_API.getCode(phone, 86, "CN")).isOk());
        String code = TestMyApplication.server.smsCode(phone);
        assertFalse(call(Api.AUTH_API.regist(phone, "secret", code.equals("000000") ? "111111" : "000000", "", "", "", 1f, 86, "CN")).isOk());
        JsonResult<LoginDto> registered = call(Api.AUTH_API.regist(phone, "secret", code, "", "", "", 1f, 86, "CN"));
        assertEquals(0, registered.data.getIsStatus());
        assertEquals(2, call(Api.AUTH_API.checkPhone(phone, 86, "CN")).data.getIsRegister());
        // The profile screen sends no session header yet, only the form field.
        assertTrue(call(Api.AUTH_API.saveUserMessage(registered.data.getSessionid(), 1, 30, 70, 175, 1)).isOk());

        JsonResult<LoginDto> wrong = call(Api.AUTH_API.login(phone, "guess", 86, "CN"));
        assertFalse(wrong.isOk());
        assertEquals("Wrong phone number or password", wrong.message);
        JsonResult<LoginDto> login = call(Api.AUTH_API.login(phone, "secret", 86, "CN"));
        assertEquals(1, login.data.getIsStatus());
        assertEquals(175, login.data.getHeight());
    }

    @Test
    public void aSessionThatIsNotValidGets5000103() throws IOException {
        assertEquals(5000103, call(Api.MINE_API.getUserInfo()).status);
        String phone = TestMyApplication.logIn().getPhone();
        assertEquals(phone, call(Api.MINE_API.getUserInfo()).data.getPhone());
        call(Api.AUTH_API.logout());
        assertEquals(5000103, call(Api.MINE_API.getLindedDevice(0)).status);
    }

    @Test
    public void anUploadedImageIsServedAtItsUrl() throws IOException {
        TestMyApplication.logIn();
        byte[] bytes = {1, 2, 3, 4, 5};
        RequestBody file = RequestBody.create(bytes, MediaType.parse("multipart/form-data"));
        String url = call(Api.MINE_API.uploadImage(RequestBody.create("image", MediaType.parse("multipart/form-data")),
                MultipartBody.Part.createFormData("image", "avatar.jpg", file))).data;
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertEquals(5, served.length);
        assertEquals(4, served[3]);
    }

    @Test
    public void uploadedFramesReachTheSocketTheStepsAndTheTracks() throws Exception {
        TestMyApplication.logIn();
        String mac = "AA:BB:CC:DD:EE:01";
        call(Api.MINE_API.saveDeviceUser(mac, "", "Gran", "1", "60", "160", "70", 2));
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder().url(SocketUrl.getURL(mac)).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                messages.add(text);
            }
        });
        assertEquals(0, JsonUtil.fromJson(messages.poll(10, TimeUnit.SECONDS), SelectDeviceDto.class).getLat(), 0);

        upload(mac, "30.27415", "1200");
        SelectDeviceDto state = JsonUtil.fromJson(messages.poll(10, TimeUnit.SECONDS), SelectDeviceDto.class);
        assertEquals(30.27415, state.getLat(), 1e-9);
        assertEquals(80, state.getBat());
        assertTrue(state.isOnLine());
        socket.close(1000, null);

        upload(mac, "30.28415", "1500");
        assertEquals(1500, call(Api.MINE_API.getMotionNum()).data.getStep());
        List<StepHistoryListDto> history = call(Api.MINE_API.getMotionHistoryList()).data;
        StepHistoryListDto.ListBean track = history.get(0).getList().get(0);
        assertEquals(2, track.getMotionList().size());
        assertEquals(1112, Float.valueOf(track.getDistance()), 2);
    }

    private static void upload(String mac, String lat, String step) throws IOException {
        Map<String, String> frame = new HashMap<>();
        frame.put("id", mac);
        frame.put("type", "1");
        frame.put("bat", "80");
        frame.put("step", step);
        frame.put("lat", lat);
        frame.put("latt", lat);
        frame.put("lng", "120.15515");
        frame.put("csq", "30");
        assertTrue(call(Api.MINE_API.uploadBluetoothInfo(frame)).isOk());
    }

    @Test
    public void anOrderStaysUnpaidAfterPayOrder() throws IOException {
        TestMyApplication.logIn();
        String device = "860000000000001";
        call(Api.MINE_API.saveDeviceUser(device, "", "Dad", "1", "70", "170", "60", 2));
        ProductPriceModel plan = call(Api.PAY_API.getProductPriceList()).data.get(0);
        PayOrderInfo order = call(Api.PAY_API.submitOrder(new SubmitOrderModel(device, plan.getId(), plan.getProductPrice(), plan.getProductName()))).data;
        assertEquals(0, order.getPayStatus());

        String alipay = call(Api.PAY_API.payOrder(new PayOrderModel(order.getOrderId(), 1, order.getProductId()))).data;
        assertTrue(alipay.contains(String.valueOf(order.getOrderId())));
        assertNotNull(call(Api.PAY_API.payOrderWx(new PayOrderModel(order.getOrderId(), 2, order.getProductId()))).data.getPrepayId());
        assertTrue(call(Api.MINE_API.getRechargeList(1, 20)).data.getList().isEmpty());
        assertEquals("", call(Api.PAY_API.purchasedService(device)).data.getLifecycleEndTime());
    }

    @Test
    public void noticePagingStopsAtTheLastPage() throws IOException {
        TestMyApplication.logIn();
        int count = call(Api.MINE_API.getNoticeUnreadNum()).data.getCount();
        NoticeListDto first = call(Api.MINE_API.getNoticeList(1, 10)).data;
        NoticeListDto last = call(Api.MINE_API.getNoticeList(2, 10)).data;
        assertTrue(first.getHasNextPage());
        assertFalse(last.getHasNextPage());
        assertEquals(count - 10, last.getList().size());

        call(Api.MINE_API.readAllNotice());
        assertEquals(0, call(Api.MINE_API.getNoticeUnreadNum()).data.getCount());
    }
}
