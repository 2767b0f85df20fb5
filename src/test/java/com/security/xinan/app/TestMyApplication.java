package com.security.xinan.app;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.api.Api;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.bluetooth.BleService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.IOException;
import java.lang.reflect.Field;

import backend.BackendServer;

import retrofit2.Retrofit;

/**
 * Robolectric creates this instead of MyApplication in every test (Test + the manifest's name): the
 * backend stand-in runs once for the class loader on a free port, and the app is pointed at it before
 * MyApplication builds its clients, so Api's fields talk to it whichever test uses them first. The
 * host binds BleService as Android does (Robolectric alone hands bindService a null binder), and hands
 * Retrofit's callbacks to the main looper as Android does (Retrofit does so only on a Dalvik VM). Static
 * state of an earlier test's screens is dropped, as a new process would.
 */
public class TestMyApplication extends MyApplication {

    public static BackendServer server;
    private static int accounts;

    @Override
    public void onCreate() {
        if (server == null) {
            try {
                server = new BackendServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("xinan.server", server.url());
        try {
            // Each test starts as a new process does: no subscriber or sticky event of an earlier
            // test's screens, and ButterKnife taking clicks (its re-enabling post left with the old looper).
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            super.onCreate();
            Field retrofit = Http.class.getDeclaredField("mRetrofit");
            retrofit.setAccessible(true);
            retrofit.set(Http.http, ((Retrofit) retrofit.get(Http.http)).newBuilder()
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r)).build());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BleService.class),
                Robolectric.setupService(BleService.class).onBind(null));
    }

    /**
     * A new account with a complete profile, logged in as LoginActivity leaves it: session in Http and
     * Hawk, login flags set.
     */
    public static LoginDto logIn() throws IOException {
        String phone = "1370000" + (1000 + ++accounts);
        Api.AUTH_API.getCode(phone, 86, "CN").execute();
        LoginDto dto = Api.AUTH_API.regist(phone, "secret", server.smsCode(phone), "", "", "", 1f, 86, "CN").execute().body().data;
        Api.AUTH_API.saveUserMessage(dto.getSessionid(), 1, 30, 70, 175, 1).execute();
        Http.sessionId = dto.getSessionid();
        Hawk.put("hawk_session_id", dto.getSessionid());
        Hawk.put("hawk_phone", phone);
        Hawk.put("hawk_password", "secret");
        Hawk.put("hawk_has_login", true);
        Hawk.put("hawk_first_install", false);
        return Api.MINE_API.getUserInfo().execute().body().data;
    }
}
