package com.security.xinan.app;

import android.content.ComponentName;

import butterknife.internal.DebouncingOnClickListener;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.api.Api;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.Host;
import com.security.xinan.ui.bluetooth.BleService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Method;

import backend.BackendServer;

/**
 * Robolectric creates this instead of MyApplication in every test (Test + the manifest's name): the
 * backend stand-in runs once for the class loader on a free port, and the app is pointed at it before
 * MyApplication builds its clients, so Api's fields talk to it whichever test uses them first. The
 * host does what Android does where the JVM differs: Retrofit calls back on the main thread (it picks
 * its platform by the VM's name), and BleService binds (Robolectric alone hands bindService a null
 * binder). The start (com.security.xinan.Start) runs on this application too. What static state an
 * earlier test's screens left is dropped, as a new process would.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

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
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // Each test starts as a new process does: no subscriber or sticky event of an earlier test's
        // screens, and ButterKnife taking clicks (its re-enabling post left with the old looper).
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BleService.class),
                Robolectric.setupService(BleService.class).onBind(null));
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * The answers still on their way to a test's screens (a device selected and stored, a bind) come
     * before it ends: the main looper and Hawk of the next test never get them.
     */
    @Override
    public void afterTest(Method method) {
        try {
            Host.settle();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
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
        Hawk.put("hawk_password", "");
        Hawk.put("hawk_has_login", true);
        Hawk.put("hawk_first_install", false);
        return Api.MINE_API.getUserInfo().execute().body().data;
    }
}
