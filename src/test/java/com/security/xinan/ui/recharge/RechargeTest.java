/*
 * Exercises the recharge flow: the centre that shows a device and its plans and submits an order,
 * checkout with its countdown and payment types, the PayPal page, and the recharge history. Each
 * test builds an account with its own device through account(). Orders come from the API via
 * order(). markPaid() marks them paid by writing the server's order fields directly, and the
 * history and service period then read those orders back. Alipay answers paid only in the test
 * that installs ShadowPaidPayTask.
 */
package com.security.xinan.ui.recharge;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.ui.Host;
import com.security.xinan.ui.recharge.model.PayOrderInfo;
import com.security.xinan.ui.recharge.model.SubmitOrderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Pre-incremented on each use, so the first code built is "86120000000" + 1001 and the next
     * ends in 1002, keeping every device in this class distinct.
     */
    private static int devices;

    /** A new account with one linked device, its code. */
    private static String account() throws IOException {
        TestMyApplication.logIn();
        String code = "86120000000" + (1000 + ++devices);
        Host.link(code, "", 2);
        return code;
    }

    /** An order of the plan (1, 2 or 3) for the device, as submitOrder creates it. */
    private static PayOrderInfo order(String device, int plan) throws IOException {
        // Runs synchronously and returns the order the server created from the submitted model.
        return Api.PAY_API.submitOrder(new SubmitOrderModel(device, plan, 0, "")).execute().body().data;
    }

    /**
     * Marks the server's order paid, as a payment provider's notice would, at its creation time. The stand-in has no
     * route to paid, so this reaches its order list from here.
     */
    private static void markPaid(long orderId) {
        // Holds the server's monitor, the same lock the paging tests take, while walking and
        // changing its order list.
        synchronized (TestMyApplication.server) {
            for (Object o : ReflectionHelpers.<List<?>>getField(TestMyApplication.server, "orders")) {
                // The boxed Long is unboxed for ==, so ids are compared by value; every order with
                // that id is changed.
                if (ReflectionHelpers.<Long>getField(o, "orderId") == orderId) {
                    ReflectionHelpers.setField(o, "payStatus", 1);
                    // Setting the pay time to the creation time keeps later checks (today's date
                    // in the history, a period ending one month from today) tied to when the order
                    // was made.
                    ReflectionHelpers.setField(o, "payTime", ReflectionHelpers.getField(o, "createTime"));
                }
            }
        }
    }

    private static void paidOrder(String device) throws IOException {
        // Always a plan 1 order.
        markPaid(order(device, 1).getOrderId());
    }

    /** Alipay answering paid (9000), for the one test that needs it. */
    @Implements(PayTask.class)
    public static class ShadowPaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            // The result echoes the order string it was given.
            result.put("result", orderInfo);
            return result;
        }
    }

    private static RechargeCenterActivity centre() throws InterruptedException {
        RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
        RecyclerView plans = centre.findViewById(R.id.rvRenew);
        // The device name text is filled only after the data has arrived, so both conditions are
        // needed before a test reads the screen.
        await(() -> plans.getAdapter() != null && text(centre.findViewById(R.id.tvDeviceName)).length() > 0);
        return centre;
    }

    private static SelectPayActivity checkout(Intent intent) {
        return Robolectric.buildActivity(SelectPayActivity.class, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The row at the position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Without scrolling and idling, the holder for an off-screen position would not exist and
        // the lookup would return null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void choose(SelectPayActivity pay, int type) {
        // The row position is the payment type as these tests use it: with no choice the default
        // path runs, 1 leads to the Alipay answer, and 2 opens the PayPal page.
        row(pay.findViewById(R.id.rvPayType), type).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean loading() {
        // True only while the latest dialog is still up, which is how the tests check that no
        // loading dialog remains.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void centreShowsTheChosenDeviceAndThePlansAndSubmitsAnOrderForThePickedOnes() throws Exception {
        // Two devices on one account; the second is linked last.
        String first = account();
        String second = "86120000000" + (1000 + ++devices);
        Host.link(second, "", 2);
        Api.MINE_API.updateDname("Mum", first).execute();
        Api.MINE_API.updateDname("Dad", second).execute();

        RechargeCenterActivity centre = centre();
        // The centre opens on the second device, "Dad".
        assertEquals("Dad", text(centre.findViewById(R.id.tvDeviceName)));
        RecyclerView plans = centre.findViewById(R.id.rvRenew);
        assertEquals(3, plans.getAdapter().getItemCount());
        // Row 1 is the six-month plan; clicking its layout selects it, which is why the order's
        // product id below is 2.
        View plan = row(plans, 1);
        assertEquals("49.9USD", text(plan.findViewById(R.id.tvAmount)));
        assertEquals("6 months", text(plan.findViewById(R.id.tvTimeLimit)));
        plan.findViewById(R.id.llLayout).performClick();

        tap(centre, R.id.llSelectDevice);
        // Item 1 of the device picker is "Mum", the first device.
        ListView picker = shadowOf(centre.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        picker.performItemClick(null, 1, 1);
        assertEquals("Mum", text(centre.findViewById(R.id.tvDeviceName)));

        tap(centre, R.id.btnPay);
        Intent intent = next(centre);
        assertOpens(SelectPayActivity.class, intent);
        PayOrderInfo order = intent.getParcelableExtra("PayOrderInfo");
        // The order reaches checkout unpaid (status 0), with the currency and plan name passed
        // alongside.
        assertEquals(2, order.getProductId());
        assertEquals(0, order.getPayStatus());
        assertEquals("USD", intent.getStringExtra("currencyType"));
        assertEquals("6 months", intent.getStringExtra("productName"));
        assertFalse(loading());

        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_action).getVisibility());
        tap(centre, R.id.iv_action);
        assertOpens(RechargeListActivity.class, next(centre));
    }

    @Test
    public void payingWhileThePlansHaveNotComeOpensNoCheckout() throws Exception {
        account();
        // Removing the plan route means the plan list never arrives; the finally block puts it
        // back, since the server's route map is shared with the other tests.
        Map<String, Object> routes = ReflectionHelpers.getField(TestMyApplication.server, "routes");
        Object plans = routes.remove("/app/app/pay/getProductPriceList");
        try {
            RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
            await(() -> text(centre.findViewById(R.id.tvDeviceName)).length() > 0);
            Host.settle();
            // Paying with no plans loaded shows no dialog and starts no screen.
            tap(centre, R.id.btnPay);
            assertFalse(loading());
            assertNull(shadowOf(centre).getNextStartedActivity());
        } finally {
            routes.put("/app/app/pay/getProductPriceList", plans);
        }
    }

    @Test
    public void checkoutCountsDownAndWeChatLeavesTheOrderUnpaid() throws Exception {
        String device = account();
        RechargeCenterActivity centre = centre();
        tap(centre, R.id.btnPay);
        SelectPayActivity pay = checkout(next(centre));
        // With nothing picked, the first plan (9.9 USD) is ordered.
        assertEquals("9.9USD", text(pay.findViewById(R.id.tvPrice)));
        assertEquals("Time left to pay: 29:59", text(pay.findViewById(R.id.tvTime)));
        // Advancing the looper 60 seconds moves the countdown from 29:59 to 28:59.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("Time left to pay: 28:59", text(pay.findViewById(R.id.tvTime)));

        tap(pay, R.id.btnPayNow);
        await(() -> !loading());
        // Checkout stays open, the history has no row and the device has no service end time.
        assertFalse(pay.isFinishing());
        assertTrue(Api.MINE_API.getRechargeList(1, 20).execute().body().data.getList().isEmpty());
        assertEquals("", Api.PAY_API.purchasedService(device).execute().body().data.getLifecycleEndTime());
    }

    @Test
    public void alipayAndPayPalAnswerUnpaidAndTheScreenSaysSo() throws Exception {
        String device = account();
        PayOrderInfo order = order(device, 3);
        // Builds checkout straight from a plan 3 order, skipping the centre.
        SelectPayActivity pay = checkout(new Intent().putExtra("PayOrderInfo", order).putExtra("currencyType", "USD"));

        choose(pay, 1);
        tap(pay, R.id.btnPayNow);
        // Without the shadow, the Alipay path ends in this toast and leaves checkout open.
        awaitToast("payment not completed");
        assertFalse(loading());
        assertFalse(pay.isFinishing());

        choose(pay, 2);
        tap(pay, R.id.btnPayNow);
        Intent intent = next(pay);
        assertOpens(PayPalWebView.class, intent);
        assertFalse(loading());
        PayPalWebView page = Robolectric.buildActivity(PayPalWebView.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/paypal.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/paypal.html");
        // After the page finishes, the order id is passed twice with plan 3's price; for order id
        // 7 the URL would be "javascript: initData(7,7,89.9)".
        assertEquals("javascript: initData(" + order.getOrderId() + "," + order.getOrderId() + ",89.9)", shadowOf(web).getLastLoadedUrl());
        ((PayPalWebView.JsObject) shadowOf(web).getJavascriptInterface("android")).onError("PayPal is not reachable");
        // The page's error message is shown as a toast, and neither screen closes.
        assertEquals("PayPal is not reachable", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(pay.isFinishing());
        assertTrue(Api.MINE_API.getRechargeList(1, 20).execute().body().data.getList().isEmpty());
    }

    @Test
    public void thePaymentWindowClosesAfterThirtyMinutes() throws Exception {
        // The controller is kept so the test can drive the activity's lifecycle.
        ActivityController<SelectPayActivity> controller = Robolectric.buildActivity(SelectPayActivity.class,
                new Intent().putExtra("PayOrderInfo", order(account(), 1))).setup();
        SelectPayActivity pay = controller.get();
        choose(pay, 2);
        // Stopped, then 30 minutes passed, then resumed: after that, pay now starts nothing and
        // shows no dialog.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        controller.start().resume();
        tap(pay, R.id.btnPayNow);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(loading());
    }

    @Test
    @Config(shadows = ShadowPaidPayTask.class)
    public void aPaidResultClosesCheckoutAndCentreAndTheServerGivesTheServicePeriod() throws Exception {
        String device = account();
        RechargeCenterActivity centre = centre();
        tap(centre, R.id.btnPay);
        Intent intent = next(centre);
        SelectPayActivity pay = checkout(intent);
        choose(pay, 1);
        tap(pay, R.id.btnPayNow);
        // The paid answer closes checkout and the centre with it.
        await(pay::isFinishing);
        assertTrue(centre.isFinishing());
        // The server is told about the payment only afterwards, through markPaid.
        markPaid(((PayOrderInfo) intent.getParcelableExtra("PayOrderInfo")).getOrderId());
        RechargeCenterActivity again = centre();
        // Plan 1 adds one month, counted from the order's creation time today, formatted as
        // yyyy-MM-dd.
        String end = LocalDate.now().plusMonths(1).format(DateTimeFormatter.ISO_LOCAL_DATE);
        await(() -> text(again.findViewById(R.id.tvLifecycleTime)).startsWith(end));

        tap(again, R.id.btnPay);
        SelectPayActivity paypal = checkout(next(again));
        choose(paypal, 2);
        tap(paypal, R.id.btnPayNow);
        PayPalWebView page = Robolectric.buildActivity(PayPalWebView.class, next(paypal)).setup().get();
        ((PayPalWebView.JsObject) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("android")).onApprove();
        // Approval leads to the success toast and closes the page, checkout and the centre.
        ShadowLooper.idleMainLooper();
        assertEquals("pay success!", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertTrue(paypal.isFinishing());
        assertTrue(again.isFinishing());
    }

    private static RecyclerView history(RechargeListActivity list, int rows) throws InterruptedException {
        RecyclerView view = list.findViewById(R.id.listView);
        // Waits for an exact row count, so one row too many also keeps waiting until await gives
        // up.
        await(() -> view.getAdapter().getItemCount() == rows);
        return view;
    }

    @Test
    public void historyListsThePaidOrdersAndPullingDownRefreshes() throws Exception {
        String device = account();
        // The unpaid plan 2 order must not appear; only the paid plan 1 order makes the single
        // row.
        order(device, 2);
        paidOrder(device);
        RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class).setup().get();
        assertEquals("Recharge records", text(list.findViewById(R.id.tv_title)));
        View row = row(history(list, 1), 0);
        // The row's title is the device's name as the linked-device list reports it.
        assertEquals(Api.MINE_API.getLindedDevice(1).execute().body().data.get(0).getDeviceName(), text(row.findViewById(R.id.tvTitle)));
        assertEquals("1 month", text(row.findViewById(R.id.tvModel)));
        assertEquals("9.9", text(row.findViewById(R.id.tvAmount)));
        // Starts with today's date because markPaid copies the creation time into the pay time.
        assertTrue(text(row.findViewById(R.id.tvTime)).startsWith(LocalDate.now().toString()));

        paidOrder(device);
        View refresh = list.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A pull-down gesture: down at y 10, moves to 100 and 500, up at 500, each event one
        // millisecond after the last at x 100.
        float[] ys = {10, 100, 500, 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        }
        // The refresh picks up the second paid order.
        history(list, 2);
    }

    @Test
    public void historyPagesTwentyAtATimeUpToTheLastPage() throws Exception {
        String device = account();
        // 21 orders make one full page of 20 and a last page of 1.
        for (int i = 0; i < 21; i++) {
            paidOrder(device);
        }
        RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class).setup().get();
        RecyclerView rows = history(list, 20);
        synchronized (TestMyApplication.server) { // page 2 answers only after the list has come to rest at its end twice
            // Scroll to the last row of page one, then a further 10 pixels, idling 5 seconds after
            // each so the list comes to rest.
            rows.smoothScrollToPosition(19);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            rows.smoothScrollBy(0, 10);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        history(list, 21);
        // Reaching the new end again and settling must not load a third page.
        rows.smoothScrollToPosition(20);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Host.settle();
        assertEquals(21, rows.getAdapter().getItemCount());
    }
}
