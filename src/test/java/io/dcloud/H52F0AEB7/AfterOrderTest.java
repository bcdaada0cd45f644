package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.ApiResponsePhypay;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.AllOrderActivity;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.MyorderActivity;
import io.dcloud.app.more.OrderPayInfoActivity;
import stubserver.StubServer;

/** Jobs 27–35 of jobs.md (section C after the order), run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AfterOrderTest {

    @Before
    public void setUp() {
        Screens.server();
        org.robolectric.shadows.ShadowLog.stream = System.out; // SCRATCH
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The app's double-tap guard keeps its last tap time in a static field, and the clock restarts with each test.
        try {
            java.lang.reflect.Field f = io.dcloud.H52F0AEB7.util.DoubleClickUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, -1000L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Job 27: an unpaid check-up order, opened from My orders' unpaid tab, is cancelled and moves to the cancelled tab.
    @Test
    public void cancelUnpaidPackageOrder() throws Exception {
        login("13912270001");
        String no = packageOrder("101", "张三");
        Activity orders = Screens.start(MyorderActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(orders, no)));
        tapInRow(orders, no, R.id.ly_info);
        Activity info = Screens.next(orders);
        assertEquals(OrderPayInfoActivity.class, info.getClass());
        assertTrue(Screens.until(() -> Screens.shows(info, "订单编号      " + no)));
        Screens.tap(info, R.id.tv_cancle);
        assertTrue(Screens.until(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(info.isFinishing());
        Activity again = Screens.start(MyorderActivity.class);
        Screens.tap(again, R.id.tab_l_d);
        assertTrue(Screens.until(() -> Screens.shows(again, no)));
        System.out.println("J27 " + Screens.texts(again));
    }

    // Job 28: a paid check-up order is refunded from its detail (paid tab) after the confirmation dialog.
    @Test
    public void refundPaidPackageOrder() throws Exception {
        login("13912280001");
        String no = packageOrder("102", "李四");
        assertTrue(StubServer.markPaid(no));
        Activity orders = Screens.start(MyorderActivity.class);
        Screens.tap(orders, R.id.tab_l_b);
        assertTrue(Screens.until(() -> Screens.shows(orders, no)));
        System.out.println("J28a " + Screens.texts(orders));
        tapInRow(orders, no, R.id.ly_all);
        Activity info = Screens.next(orders);
        assertTrue(Screens.until(() -> Screens.shows(info, "订单编号      " + no)));
        System.out.println("J28b " + Screens.texts(info));
        Screens.tap(info, R.id.tv_tk);
        confirm();
        assertTrue(Screens.until(() -> ShadowToast.getTextOfLatestToast() != null));
        System.out.println("J28c " + ShadowToast.getTextOfLatestToast());
        Activity again = Screens.start(MyorderActivity.class);
        Screens.tap(again, R.id.tab_l_c);
        assertTrue(Screens.until(() -> Screens.shows(again, no)));
        System.out.println("J28d " + Screens.texts(again));
    }

    // Job 30: My orders lists each check-up order under the tab of its status.
    @Test
    public void packageOrdersByStatus() throws Exception {
        login("13912300001");
        String unpaid = packageOrder("101", "王五");
        String paid = packageOrder("104", "王五");
        String used = packageOrder("102", "王五");
        StubServer.markPaid(paid);
        StubServer.markPaid(used);
        StubServer.setOrderStatus(used, "6");
        Activity orders = Screens.start(MyorderActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(orders, unpaid)));
        System.out.println("J30a " + Screens.texts(orders));
        Screens.tap(orders, R.id.tab_l_b);
        assertTrue(Screens.until(() -> Screens.shows(orders, paid)));
        System.out.println("J30b " + Screens.texts(orders));
        Screens.tap(orders, R.id.tab_l_e);
        assertTrue(Screens.until(() -> Screens.shows(orders, used)));
        System.out.println("J30e " + Screens.texts(orders));
        tapInRow(orders, used, R.id.ly_all);
        Activity info = Screens.next(orders);
        System.out.println("J30f " + info.getClass());
        Screens.until(() -> Screens.shows(info, used));
        System.out.println("J30g " + Screens.texts(info));
    }

    // Job 34: a paid check-up order's detail opens its exam codes.
    @Test
    public void examCodes() throws Exception {
        login("13912340001");
        String no = packageOrder("101", "赵六");
        StubServer.markPaid(no);
        Activity orders = Screens.start(MyorderActivity.class);
        Screens.tap(orders, R.id.tab_l_b);
        assertTrue(Screens.until(() -> Screens.shows(orders, no)));
        tapInRow(orders, no, R.id.ly_all);
        Activity info = Screens.next(orders);
        assertTrue(Screens.until(() -> Screens.shows(info, no)));
        Screens.tap(info, R.id.tv_tjm);
        Activity codes = Screens.next(info);
        Screens.until(() -> Screens.shows(codes, no));
        System.out.println("J34 " + Screens.texts(codes));
    }

    @Test
    public void scratchMallCancel() throws Exception {
        login("13912279001");
        String addr = address();
        mallOrder("301", addr);
        Activity all = Screens.start(AllOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("key", 1));
        assertTrue(Screens.until(() -> Screens.shows(all, "电子血压计")));
        Screens.later(500);
        System.out.println("S27a " + Screens.texts(all));
        tapInRow(all, "电子血压计", R.id.tv_look_log);
        System.out.println("S27b " + viewTexts(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
        popupTap(R.id.tv_con);
        assertTrue(Screens.until(() -> ShadowToast.getTextOfLatestToast() != null));
        Screens.later(500);
        System.out.println("S27c " + ShadowToast.getTextOfLatestToast() + " " + Screens.texts(all));
    }

    // Job 32: My mall orders by status (all, to pay) and the order search.
    @Test
    public void mallOrdersByStatusAndSearch() throws Exception {
        login("13912320001");
        String addr = address();
        mallOrder("301", addr);
        String paid = mallOrder("302", addr);
        StubServer.markPaid(paid);
        Activity all = Screens.start(AllOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("key", 0));
        assertTrue(Screens.until(() -> Screens.shows(all, "电子血压计") && Screens.shows(all, "血糖仪套装")));
        System.out.println("J32a " + Screens.texts(all));
        Screens.tap(all, R.id.tab_l_b);
        Screens.later(100);
        System.out.println("J32b " + Screens.texts(all));
        Screens.tap(all, R.id.bar_img);
        Activity search = Screens.next(all);
        Screens.type(search, R.id.ed_sea, "血糖");
        Screens.tap(search, R.id.tv_ser);
        assertTrue(Screens.until(() -> Screens.shows(search, "血糖仪套装")));
        assertFalse(Screens.shows(search, "电子血压计"));
        System.out.println("J32c " + Screens.texts(search));
    }

    // Job 33: a shipped mall order shows its tracking under 'to receive', and confirming receipt moves it to 'done'.
    @Test
    public void trackAndConfirmReceipt() throws Exception {
        login("13912330001");
        String no = mallOrder("303", address());
        StubServer.markPaid(no);
        StubServer.ship(no, "顺丰速运", "SF", "SF1234567890");
        Activity all = Screens.start(AllOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("key", 3));
        assertTrue(Screens.until(() -> Screens.shows(all, "健康智能手表")));
        System.out.println("J33a " + Screens.texts(all));
        tapInRow(all, "健康智能手表", R.id.tv_look_log);
        Activity logs = Screens.next(all);
        assertTrue(Screens.until(() -> Screens.shows(logs, "已揽收")));
        System.out.println("J33b " + Screens.texts(logs));
        tapInRow(all, "健康智能手表", R.id.tv_con_rec);
        popupTap(R.id.tv_con);
        assertTrue(Screens.until(() -> ShadowToast.getTextOfLatestToast() != null));
        System.out.println("J33c " + ShadowToast.getTextOfLatestToast() + " " + Screens.texts(all));
        Screens.tap(all, R.id.tab_l_e);
        Screens.until(() -> false);
        System.out.println("J33d " + Screens.texts(all));
    }

    /** Every text shown inside a view (a popup's or a dialog's content). */
    private static java.util.List<String> viewTexts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(viewTexts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Taps a view in the popup window on show. */
    private static void popupTap(int id) {
        android.widget.PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", w);
        w.getContentView().findViewById(id).performClick();
        Screens.later(10);
    }

    /** Adds a shipping address through the endpoint the address screen calls; returns its id. */
    private String address() {
        AtomicReference<String> id = new AtomicReference<>();
        api.getinsrance().qxvz_addplus(RuntimeEnvironment.getApplication(), SPUtils.get("token", ""), "收件人", SPUtils.get("user", ""),
                "440305", "科技园1号", "1", null, "user/address/add", new ApiCallBack<ApiResponse>() {
                    @Override
                    public void onReqSuccess(android.content.Context c, ApiResponse r) { id.set(r.getData().optString("id")); }

                    @Override
                    public void onReqFailed(String e) { id.set("failed: " + e); }
                });
        assertTrue(Screens.until(() -> id.get() != null));
        return id.get();
    }

    /** Places a mall order through the endpoint the confirmation screen calls; returns its number. */
    private String mallOrder(String productId, String addressId) {
        AtomicReference<String> no = new AtomicReference<>();
        api.getinsrance().qxvz_qxvzbuidord(RuntimeEnvironment.getApplication(), productId, SPUtils.get("id", ""), "1", addressId, "", "",
                null, null, "0", "0", new ApiCallBack<ApiResponse>() {
                    @Override
                    public void onReqSuccess(android.content.Context c, ApiResponse r) {
                        no.set(r.getCode() == 1 ? r.getData().optJSONObject("order").optString("orderCode") : "failed: " + r.getMsg());
                    }

                    @Override
                    public void onReqFailed(String e) { no.set("failed: " + e); }
                });
        assertTrue(Screens.until(() -> no.get() != null));
        return no.get();
    }

    /** Presses the positive button of the dialog on show. */
    private static void confirm() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.later(10);
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    /** Logs in through the SMS-code login screen. */
    private void login(String phone) throws Exception {
        Activity log = Screens.start(LogsinActivity.class);
        Screens.type(log, R.id.ed_phone_l, phone);
        Screens.tap(log, R.id.tv_send_code);
        assertTrue(Screens.until(() -> StubServer.smsCode(phone) != null));
        Screens.type(log, R.id.ed_code, StubServer.smsCode(phone));
        Screens.later(1100);
        Screens.tap(log, R.id.tv_log_l);
        assertTrue(Screens.until(() -> SPUtils.get("token", "").length() > 0));
        Screens.later(100);
    }

    /** Places a check-up order through the endpoint the booking screen calls; returns its number. */
    private String packageOrder(String planId, String contact) {
        AtomicReference<String> no = new AtomicReference<>();
        api.getinsrance().phy_pay(RuntimeEnvironment.getApplication(), SPUtils.get("id", ""), "1", contact, planId,
                SPUtils.get("user", ""), "", "男", "", SPUtils.get("token", ""), true, "", null, null, "0", "0",
                new ApiCallBack<ApiResponsePhypay>() {
                    @Override
                    public void onReqSuccess(android.content.Context c, ApiResponsePhypay r) { no.set(r.getOrder()); }

                    @Override
                    public void onReqFailed(String e) { no.set("failed: " + e); }
                });
        assertTrue(Screens.until(() -> no.get() != null));
        return no.get();
    }

    /** Taps the view of the given id in the list row that shows the text. */
    private static void tapInRow(Activity a, String text, int id) {
        View row = rowOf(a.getWindow().getDecorView(), text);
        assertNotNull("no row showing " + text, row);
        row.findViewById(id).performClick();
        Screens.later(10);
    }

    private static View rowOf(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            View c = v;
            while (c.getParent() instanceof View && !(c.getParent() instanceof RecyclerView)) c = (View) c.getParent();
            return c.getParent() instanceof RecyclerView ? c : null;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = rowOf(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }
}
