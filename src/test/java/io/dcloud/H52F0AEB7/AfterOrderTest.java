/*
 * Robolectric tests of what follows an order, on a phone-sized screen: check-up orders (cancel,
 * refund, review, exam codes), gene-test orders, mall orders (pay, search, tracking, receipt) and
 * coupons. Each test first logs in with its own phone number, because every helper reads the
 * user's id, user and token from SPUtils. Orders, addresses and coupons are made by calling the
 * app's api endpoints directly, and StubServer then marks them paid, sets their status or ships
 * them. The screens under test are then opened through `me`, and assertions read the visible tab
 * page with `page` and its list rows with `rowOf`.
 */
package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.ApiResponsePhypay;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.AllOrderActivity;
import io.dcloud.app.more.MyorderActivity;
import io.dcloud.app.more.OrderPayInfoActivity;
import io.dcloud.app.more.PaySucActivity;
import stubserver.StubServer;

/** After the order, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")                                   // a phone's screen
public class AfterOrderTest {

    /**
     * Runs before every test. The stub server is started first, then the application is granted
     * fine location through its Robolectric shadow, so checks for that permission pass without a
     * prompt.
     */
    @Before
    public void setUp() {
        Screens.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // Unpaid orders are cancelled: a check-up order from its detail (it moves to the cancelled tab), a mall order from the to-pay list.
    @Test
    public void cancelUnpaidPackageOrder() throws Exception {
        // Must come before any helper, since packageOrder and the others send the SPUtils values
        // that the login leaves behind.
        Screens.logIn("13912270001");
        // The order is placed through the api, not the booking screen. The returned number is what
        // the order list and detail assertions look for.
        String no = packageOrder("101", "张三");
        Activity orders = me(R.id.ly_phy);
        // The order list loads asynchronously, so the test relies on Screens.until reporting that
        // the visible page's texts came to contain the number.
        assertTrue(Screens.until(() -> page(orders).contains(no)));
        // Tapping ly_info in the row is expected to open the order's detail, which Screens.next
        // returns as the next started activity.
        tapInRow(orders, no, R.id.ly_info);
        Activity info = Screens.next(orders);
        assertEquals(OrderPayInfoActivity.class, info.getClass());
        // The expected text keeps the detail's label with its run of spaces before the number, so
        // it only matches the label as the detail shows it.
        assertTrue(Screens.until(() -> Screens.shows(info, "订单编号      " + no)));
        Screens.tap(info, R.id.tv_cancle);
        // Only the newest toast is read. Waiting for it lets the cancel request answer before the
        // detail is checked for closing.
        assertTrue(Screens.until(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())));
        // On a successful cancel, the detail finishes itself.
        assertTrue(info.isFinishing());
        // A fresh orders screen is opened, so the list is loaded again after the cancel. tab_l_d
        // is the tab where the test expects cancelled orders.
        Activity again = me(R.id.ly_phy);
        Screens.tap(again, R.id.tab_l_d);
        assertTrue(Screens.until(() -> page(again).contains(no)));

        mallOrder("301", address());                                         // a mall order: the to-pay list's cancel button
        Activity mall = me(R.id.ly_wait_pay);
        assertTrue(Screens.until(() -> page(mall).contains("电子血压计")));
        tapInRow(mall, "电子血压计", R.id.tv_look_log);
        // The to-pay row's cancel opens a popup rather than a dialog, and its tv_con confirms it.
        popupTap(R.id.tv_con);
        // Both the toast and the row's disappearance must hold together, so a stale toast from the
        // first half of the test does not satisfy this.
        assertTrue(Screens.until(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()) && !page(mall).contains("电子血压计")));
        Activity all = me(R.id.tv_pay_order_all);
        // The all-orders screen is expected to keep the cancelled mall order and label it 交易关闭.
        assertTrue(Screens.until(() -> page(all).contains("电子血压计") && page(all).contains("交易关闭")));
    }

    // A paid check-up order is refunded from its detail (paid tab) after the confirmation dialog.
    @Test
    public void refundPaidPackageOrder() throws Exception {
        Screens.logIn("13912280001");
        String no = packageOrder("102", "李四");
        // markPaid must report that it found the order; otherwise the paid-tab steps below would
        // test an unpaid order.
        assertTrue(StubServer.markPaid(no));
        Activity orders = me(R.id.ly_phy);
        // Paid check-up orders are listed under tab_l_b, not the default tab.
        Screens.tap(orders, R.id.tab_l_b);
        assertTrue(Screens.until(() -> page(orders).contains(no)));
        // In this row ly_all, not ly_info, opens the detail.
        tapInRow(orders, no, R.id.ly_all);
        Activity info = Screens.next(orders);
        assertTrue(Screens.until(() -> Screens.shows(info, "订单编号      " + no)));
        Screens.tap(info, R.id.tv_tk);
        // The cast expects the platform AlertDialog here. Its message must be exactly the refund
        // question before the test confirms.
        assertEquals("确定申请退款吗？", Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getMessage().toString());
        confirm();
        assertTrue(Screens.until(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast())));
        Activity again = me(R.id.ly_phy);
        // After the refund request the order is expected under tab_l_c and, checked next, no
        // longer under the paid tab.
        Screens.tap(again, R.id.tab_l_c);
        assertTrue(Screens.until(() -> page(again).contains(no)));
        Screens.tap(again, R.id.tab_l_b);
        assertTrue(Screens.until(() -> !page(again).contains(no)));
    }

    // A used check-up order of two (its row, its detail and the review form total 998 like its amount, at 499
    // each) is reviewed from its detail: the form's add-photo tile shows its picture; stars, text and two photos picked and
    // uploaded.
    @Test
    public void reviewUsedPackageOrderWithPhotos() throws Exception {
        Screens.logIn("13912290001");
        // A quantity of two: the row shows the unit price 499, while the detail and the review
        // form show 2 × 499 = 998.
        String no = packageOrder("104", "钱七", "2");
        StubServer.markPaid(no);
        // The test treats status "6" as used; such orders are expected under tab_l_e.
        StubServer.setOrderStatus(no, "6");
        Activity orders = me(R.id.ly_phy);
        Screens.tap(orders, R.id.tab_l_e);
        assertTrue(Screens.until(() -> page(orders).contains(no)));
        // tv_price in the list row holds the unit price, not the order total.
        assertEquals("499", ((TextView) rowOf(orders.getWindow().getDecorView(), no).findViewById(R.id.tv_price)).getText().toString());
        tapInRow(orders, no, R.id.ly_all);
        Activity info = Screens.next(orders);
        assertTrue(Screens.until(() -> Screens.shows(info, no)));
        assertTrue(Screens.texts(info).containsAll(java.util.Arrays.asList("订单金额      ￥998", "合计", "￥ 998")));
        Screens.tap(info, R.id.tv_add);
        Activity pj = Screens.next(info);
        assertTrue(Screens.shows(pj, "青年白领体检") && Screens.shows(pj, "￥499") && Screens.shows(pj, "￥998"));
        RecyclerView photos = pj.findViewById(R.id.rc);
        // The add tile is clicked only after its ImageView has a drawable, since the tile's
        // picture loads after the list binds.
        assertTrue(Screens.until(() -> photos.getChildAt(0) != null                 // the add tile's picture has loaded
                && ((android.widget.ImageView) photos.getChildAt(0).findViewById(R.id.pj_img)).getDrawable() != null));
        photos.getChildAt(0).findViewById(R.id.pj_img).performClick();
        // The add tile starts a picker for a result. Robolectric records that intent, and the same
        // intent is used to hand the result back.
        Intent pick = Shadows.shadowOf(pj).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(photo("a.jpg"));
        picked.add(photo("b.jpg"));
        // The picker's answer is simulated: RESULT_OK with the two JPEG paths under the
        // "select_result" extra.
        Shadows.shadowOf(pj).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Lets the form process the result before its adapter is counted.
        Screens.later(10);
        assertEquals(3, photos.getAdapter().getItemCount());                 // two photos and the add tile
        Screens.type(pj, R.id.ed_content, "体检流程顺畅，医生很耐心，推荐。");
        // Submits stars, text and photos. The form is expected to upload them and then finish.
        Screens.tap(pj, R.id.tv_con);
        assertTrue(Screens.until(pj::isFinishing));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }

    // My orders lists each check-up order under the tab of its status; a used one opens its detail.
    @Test
    public void packageOrdersByStatus() throws Exception {
        Screens.logIn("13912300001");
        // Three orders for one contact, later set to three statuses. Each should appear under
        // exactly one tab.
        String unpaid = packageOrder("101", "王五");
        String paid = packageOrder("104", "王五");
        String used = packageOrder("102", "王五");
        StubServer.markPaid(paid);
        StubServer.markPaid(used);
        StubServer.setOrderStatus(used, "6");
        Activity orders = me(R.id.ly_phy);
        assertEquals(MyorderActivity.class, orders.getClass());
        assertTrue(Screens.until(() -> page(orders).contains(unpaid)));
        // The default tab shows only unpaid orders, so neither the paid nor the used order may
        // appear.
        assertFalse(page(orders).contains(paid) || page(orders).contains(used));
        Screens.tap(orders, R.id.tab_l_b);
        assertTrue(Screens.until(() -> page(orders).contains(paid)));
        assertFalse(page(orders).contains(unpaid) || page(orders).contains(used));
        Screens.tap(orders, R.id.tab_l_e);
        assertTrue(Screens.until(() -> page(orders).contains(used)));
        assertFalse(page(orders).contains(paid));
        tapInRow(orders, used, R.id.ly_all);
        Activity info = Screens.next(orders);
        assertTrue(Screens.until(() -> Screens.shows(info, "订单编号      " + used)));
        assertTrue(Screens.shows(info, "中老年全面体检") && Screens.shows(info, "王五"));
    }

    // My gene-test orders lists each order under the tab of its status; a paid one opens its detail.
    @Test
    public void geneOrdersByStatus() throws Exception {
        Screens.logIn("13912310001");
        // An unpaid gene order. Its number is not kept, because the list is checked by product
        // name.
        geneOrder("202");
        String paid = geneOrder("203");
        String done = geneOrder("201");
        StubServer.markPaid(paid);
        StubServer.markPaid(done);
        // Status "5" is what the test sets for a finished gene order, which it expects under
        // tab_r_e.
        StubServer.setOrderStatus(done, "5");
        Activity orders = me(R.id.ly_gen);
        assertEquals(io.dcloud.app.more.MyordergenActivity.class, orders.getClass());
        // Rows are found by product name: 202, 203 and 201 are expected to show as the three names
        // asserted here and below.
        assertTrue(Screens.until(() -> page(orders).contains("儿童天赋基因检测")));
        assertFalse(page(orders).contains("药物代谢基因检测"));
        Screens.tap(orders, R.id.tab_r_e);
        assertTrue(Screens.until(() -> page(orders).contains("肿瘤易感基因检测")));
        Screens.tap(orders, R.id.tab_r_b);
        assertTrue(Screens.until(() -> page(orders).contains("药物代谢基因检测")));
        assertFalse(page(orders).contains("肿瘤易感基因检测"));
        // In gene rows, ly_add opens the detail.
        tapInRow(orders, "药物代谢基因检测", R.id.ly_add);
        Activity info = Screens.next(orders);
        // The gene detail's label is followed by one space fewer than the check-up detail's.
        assertTrue(Screens.until(() -> Screens.shows(info, "订单编号     " + paid)));
        assertTrue(Screens.shows(info, "孙八") && Screens.shows(info, "440305199001011234"));
    }

    /** Places a one-person gene-test order through the endpoint the order form calls; returns its number. */
    private String geneOrder(String productId) throws Exception {
        // The callback may run on another thread, so the result goes through an AtomicReference
        // that the test reads.
        AtomicReference<String> no = new AtomicReference<>();
        // One person to test, whose phone is the logged-in user's. The form sends such people as a
        // JSON array.
        JSONArray people = new JSONArray().put(new org.json.JSONObject().put("userName", "孙八").put("phone", SPUtils.get("user", ""))
                .put("idCard", "440305199001011234").put("sex", "男").put("appointmentTime", "2026-12-20"));
        api.getinsrance().qxjy_pay_info(RuntimeEnvironment.getApplication(), productId, "1", "孙八", SPUtils.get("id", ""), SPUtils.get("user", ""),
                "", "男", "", 1, people, null, "", null, new ApiCallBack<ApiResponsePhypay>() {
                    @Override
                    public void onReqSuccess(android.content.Context c, ApiResponsePhypay r) { no.set(r.getCode() == 1 ? r.getOrder() : "failed: " + r.getMsg()); }

                    @Override
                    public void onReqFailed(String e) { no.set("failed: " + e); }
                });
        // Waits for either callback. If neither runs, the assertion fails instead of returning
        // null.
        assertTrue(Screens.until(() -> no.get() != null));
        return no.get();
    }

    // Of two unpaid mall orders, one paid later from the to-pay tab by WeChat (its answer 'paid' sent by the
    // test) opens one success page, and its order details show that mall order.
    @Test
    public void payMallOrderFromToPayList() throws Exception {
        Screens.logIn("13912260001");
        String addr = address();
        // A second unpaid order, so that paying one leaves a to-pay list of two.
        mallOrder("301", addr);
        String no = mallOrder("302", addr);
        Activity mall = me(R.id.ly_wait_pay);
        assertTrue(Screens.until(() -> page(mall).contains("血糖仪套装") && page(mall).contains("电子血压计")));
        // The to-pay row's tv_con_rec opens the payment sheet as a dialog.
        tapInRow(mall, "血糖仪套装", R.id.tv_con_rec);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Chooses WeChat in the sheet, then tv_log starts the payment.
        sheet.findViewById(R.id.img_wx).performClick();
        sheet.findViewById(R.id.tv_log).performClick();
        // The payment request is confirmed through the WeChat SDK's own log line of the send
        // request.
        assertTrue(Screens.until(() -> Screens.logged("MicroMsg.SDK.WXApiImplV10", "sendReq, req type = 5")));
        // The test posts the answer itself on the default EventBus, where the to-pay screen is
        // expected to receive it.
        EventBus.getDefault().post(new WeiXin(3, 0, ""));                   // WeChat's answer: paid
        Activity suc = Screens.next(mall);
        assertEquals(PaySucActivity.class, suc.getClass());
        // Screens.next has already taken the success page's start, so null here means the screen
        // started nothing more.
        assertNull(Shadows.shadowOf(mall).getNextStartedActivity());         // one success page
        Screens.tap(suc, R.id.tv_log);
        Activity detail = Screens.next(suc);
        assertTrue(Screens.until(() -> Screens.shows(detail, no) && Screens.shows(detail, "血糖仪套装")));
    }

    // My mall orders by status (all, to pay) and the order search.
    @Test
    public void mallOrdersByStatusAndSearch() throws Exception {
        Screens.logIn("13912320001");
        String addr = address();
        mallOrder("301", addr);
        // One order stays unpaid and one is paid, so each status tab should hold exactly one of
        // the two products.
        StubServer.markPaid(mallOrder("302", addr));
        Activity all = me(R.id.tv_pay_order_all);
        assertEquals(AllOrderActivity.class, all.getClass());
        assertTrue(Screens.until(() -> page(all).contains("电子血压计") && page(all).contains("血糖仪套装")));
        Screens.tap(all, R.id.tab_l_b);
        assertTrue(Screens.until(() -> page(all).contains("电子血压计")));
        assertFalse(page(all).contains("血糖仪套装"));
        // Unpaid mall rows carry both a cancel and a pay button.
        assertTrue(page(all).contains("取消订单") && page(all).contains("付款"));
        Screens.tap(all, R.id.tab_l_c);
        assertTrue(Screens.until(() -> page(all).contains("血糖仪套装") && !page(all).contains("电子血压计")));
        // bar_img opens the order search screen.
        Screens.tap(all, R.id.bar_img);
        Activity search = Screens.next(all);
        // "血糖" matches only one of the two product names, so the search must show one and hide the
        // other.
        Screens.type(search, R.id.ed_sea, "血糖");
        Screens.tap(search, R.id.tv_ser);
        assertTrue(Screens.until(() -> Screens.shows(search, "血糖仪套装")));
        assertFalse(Screens.shows(search, "电子血压计"));
    }

    // A shipped mall order shows its tracking under 'to receive', and confirming receipt moves it to 'done'.
    @Test
    public void trackAndConfirmReceipt() throws Exception {
        Screens.logIn("13912330001");
        String no = mallOrder("303", address());
        StubServer.markPaid(no);
        // Ships with a carrier name, carrier code and tracking number. The logistics screen is
        // expected to show the name and number.
        StubServer.ship(no, "顺丰速运", "SF", "SF1234567890");
        Activity all = me(R.id.ly_wait_rec);
        assertTrue(Screens.until(() -> page(all).contains("健康智能手表")));
        // On a to-receive row, tv_look_log opens the logistics screen.
        tapInRow(all, "健康智能手表", R.id.tv_look_log);
        Activity logs = Screens.next(all);
        // The first tracking entry is awaited before the rest of the screen's texts are checked.
        assertTrue(Screens.until(() -> Screens.shows(logs, "已揽收")));
        assertTrue(Screens.shows(logs, "顺丰速运") && Screens.shows(logs, "运单号:     SF1234567890") && Screens.shows(logs, "快件已发往"));
        // The to-receive screen is still reachable after logistics opened, so its row is tapped
        // again to confirm receipt.
        tapInRow(all, "健康智能手表", R.id.tv_con_rec);
        popupTap(R.id.tv_con);
        // Any toast counts here. The real check is that the row left the to-receive list.
        assertTrue(Screens.until(() -> ShadowToast.getTextOfLatestToast() != null && !page(all).contains("健康智能手表")));
        // Completed mall orders are expected under ly_charge_suc, labelled 交易成功.
        Activity done = me(R.id.ly_charge_suc);
        assertTrue(Screens.until(() -> page(done).contains("健康智能手表") && page(done).contains("交易成功")));
        tapInRow(done, "健康智能手表", R.id.lin_pj);                                  // 更多 shows the review button,
        visibleList(done).getAdapter().notifyDataSetChanged();                       // and keeps it when the row is bound again
        Screens.later(10);
        // After the rebind, the row's review frame fr_pj must still be visible.
        assertEquals(View.VISIBLE, rowOf(done.getWindow().getDecorView(), "健康智能手表").findViewById(R.id.fr_pj).getVisibility());
    }

    // A paid check-up order's detail opens its exam codes; a paid gene order's detail its sampling code.
    @Test
    public void examAndSamplingCodes() throws Exception {
        Screens.logIn("13912340001");
        String no = packageOrder("101", "赵六");
        StubServer.markPaid(no);
        Activity orders = me(R.id.ly_phy);
        Screens.tap(orders, R.id.tab_l_b);
        assertTrue(Screens.until(() -> page(orders).contains(no)));
        tapInRow(orders, no, R.id.ly_all);
        Activity info = Screens.next(orders);
        assertTrue(Screens.until(() -> Screens.shows(info, no)));
        // tv_tjm on a paid check-up detail opens its exam codes.
        Screens.tap(info, R.id.tv_tjm);
        Activity codes = Screens.next(info);
        assertTrue(Screens.until(() -> Screens.shows(codes, "订单号为" + no + "的体检套餐码")));
        assertTrue(Screens.shows(codes, "体检码"));
        // At least one shown text must be exactly eight digits.
        assertTrue(Screens.texts(codes).stream().anyMatch(t -> t.matches("\\d{8}")));

        String gene = geneOrder("203");
        StubServer.markPaid(gene);
        Activity genes = me(R.id.ly_gen);
        Screens.tap(genes, R.id.tab_r_b);
        assertTrue(Screens.until(() -> page(genes).contains("药物代谢基因检测")));
        tapInRow(genes, "药物代谢基因检测", R.id.ly_add);
        Activity geneInfo = Screens.next(genes);
        // tv_yy on a paid gene detail opens its sampling code.
        Screens.tap(geneInfo, R.id.tv_yy);
        Activity code = Screens.next(geneInfo);
        assertTrue(Screens.until(() -> Screens.shows(code, "创建的订单" + gene + "采样码如下")));
        // The sampling code is expected as JC followed by eight digits.
        assertTrue(Screens.texts(code).stream().anyMatch(t -> t.matches("JC\\d{8}")));
    }

    // My coupons lists the claimed ones with their terms; a coupon opens what it applies to, also after the list reloaded.
    @Test
    public void couponsAndWhatTheyApplyTo() throws Exception {
        Screens.logIn("13912350001");
        // Two coupons are claimed through the api before the list is checked.
        claim("11");
        claim("13");
        AtomicReference<String> signed = new AtomicReference<>();
        // Only an answer is awaited; its text is not asserted.
        api.getinsrance().nat_main_sign(RuntimeEnvironment.getApplication(), SPUtils.get("id", ""), new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(android.content.Context c, ApiResponse r) { signed.set(r.getMsg()); }

            @Override
            public void onReqFailed(String e) { signed.set(e); }
        });
        assertTrue(Screens.until(() -> signed.get() != null));
        // Finds the check-up coupon's id as the list endpoint returns it, so it can be spent on
        // the order below.
        String couponId = usableCoupon("体检套餐");
        AtomicReference<String> no = new AtomicReference<>();                // a check-up order spends the check-up coupon
        // A check-up order paid with that coupon. The callback joins code, message and total, so a
        // failure still sets a readable text.
        api.getinsrance().phy_pay(RuntimeEnvironment.getApplication(), SPUtils.get("id", ""), "1", "周九", "102", SPUtils.get("user", ""), "",
                "1", "", SPUtils.get("token", ""), true, "", new JSONArray().put(couponId), null, "0", "0", new ApiCallBack<ApiResponsePhypay>() {
                    @Override
                    public void onReqSuccess(android.content.Context c, ApiResponsePhypay r) { no.set(r.getCode() + r.getMsg() + r.getTot_price()); }

                    @Override
                    public void onReqFailed(String e) { no.set(e); }
                });
        assertTrue(Screens.until(() -> no.get() != null));
        // The total must end in 849. The whole joined text is the failure message.
        assertTrue(no.get(), no.get().endsWith("849"));
        Activity dis = me(R.id.ly_dis);
        assertEquals(io.dcloud.H52F0AEB7.more.DisActivity.class, dis.getClass());
        assertTrue(Screens.until(() -> page(dis).contains("健康商城") && page(dis).contains("通用")));
        // The spent check-up coupon must have left the usable list.
        assertFalse(page(dis).contains("体检套餐"));
        assertTrue(page(dis).contains("满100元可用") && page(dis).contains("有效期至"));
        assertTrue(Screens.texts(rowOf(dis.getWindow().getDecorView(), "满100元可用")).contains("不与其他优惠活动同时享受"));  // share 0
        assertTrue(Screens.texts(rowOf(dis.getWindow().getDecorView(), "满0元可用")).contains("可与其他优惠活动同时享受"));    // share 1
        RecyclerView list = visibleList(dis);
        // Checks every row on screen: none may show the expiry mark.
        for (int i = 0; i < list.getChildCount(); i++)                       // none ends within a day: no expiry mark
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.img_use_time).getVisibility());
        // tv_touse on a coupon with a threshold opens the list of products it applies to.
        tapInRow(dis, "满100元可用", R.id.tv_touse);
        Activity lim = Screens.next(dis);
        assertTrue(Screens.until(() -> Screens.shows(lim, "以下商品满100-10的优惠券") && Screens.shows(lim, "健康智能手表")));
        assertTrue(Screens.shows(lim, "电子血压计") && !Screens.shows(lim, "入职体检套餐"));
        tapInRow(dis, "满0元可用", R.id.tv_touse);
        Activity un = Screens.next(dis);
        // A coupon with no threshold opens a different screen, DisHisUnActivity, with category
        // tabs.
        assertEquals(io.dcloud.app.more.DisHisUnActivity.class, un.getClass());
        assertTrue(Screens.until(() -> page(un).contains("电子血压计")));
        assertFalse(page(un).contains("入职体检套餐"));
        // Switching to the check-up category swaps the product list, so the mall product must
        // disappear.
        Screens.tapText(un, "健康体检");
        assertTrue(Screens.until(() -> page(un).contains("入职体检套餐") && !page(un).contains("电子血压计")));
        // The used tab should now hold the spent check-up coupon and none of the mall ones.
        Screens.tapText(dis, "已使用");
        assertTrue(Screens.until(() -> page(dis).contains("体检套餐") && !page(dis).contains("健康商城")));
        Screens.tapText(dis, "可使用");                                               // the usable list reloads; its rows still open theirs
        assertTrue(Screens.until(() -> page(dis).contains("满100元可用")));
        tapInRow(dis, "满100元可用", R.id.tv_touse);
        // After the reload, the row's button must still open the limited-products screen.
        assertEquals(io.dcloud.app.more.DisHisLimActivity.class, Screens.next(dis).getClass());
    }

    /** Today's main screen, its Me tab, and the screen that the Me tab's entry opens. */
    private static Activity me(int entry) throws Exception {
        // Starts a fresh main screen on each call, so every call opens its entry on newly loaded
        // data.
        Activity main = Screens.start(MainsaActivity.class);
        // Home_e is the Me tab. Its entry is tapped afterwards.
        Screens.tap(main, R.id.Home_e);
        Screens.tap(main, entry);
        // Returns the activity that the entry started, as Screens.next reports it.
        return Screens.next(main);
    }

    /** The id of the user's usable coupon of a category, as the coupon list reads it. */
    private String usableCoupon(String categoryName) {
        AtomicReference<String> id = new AtomicReference<>();
        // Asks for the usable list ("1"). The last coupon whose category name matches is kept.
        api.getinsrance().dis_list(RuntimeEnvironment.getApplication(), SPUtils.get("id", ""), "1", new ApiCallBack<io.dcloud.H52F0AEB7.module.ApiRepDis>() {
            @Override
            public void onReqSuccess(android.content.Context c, io.dcloud.H52F0AEB7.module.ApiRepDis r) {
                for (io.dcloud.H52F0AEB7.module.ApiRepDis.myInfo m : r.getmList()) if (categoryName.equals(m.getCategoryName())) id.set(m.getCouponInfoId());
            }

            @Override
            public void onReqFailed(String e) { id.set(e); }
        });
        // If no coupon matches and the request succeeded, id stays null and this assertion fails.
        assertTrue(Screens.until(() -> id.get() != null));
        return id.get();
    }

    /** The list on the visible tab page. */
    private static RecyclerView visibleList(Activity a) {
        // Picks the first fragment that has the user-visible hint, is visible and has a view. This
        // is how the pager's current page is told apart from pages kept off screen.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f.getUserVisibleHint() && f.isVisible() && f.getView() != null) return f.getView().findViewById(R.id.rc);
        // No visible page: callers then get null.
        return null;
    }

    /** Claims a coupon through the endpoint the product pages' coupon list calls. */
    private void claim(String couponId) {
        AtomicReference<String> msg = new AtomicReference<>();
        // Each claim is checked separately, so a failure names the coupon's answer.
        api.getinsrance().dis_app_tick(RuntimeEnvironment.getApplication(), SPUtils.get("id", ""), couponId, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(android.content.Context c, ApiResponse r) { msg.set(r.getCode() + r.getMsg()); }

            @Override
            public void onReqFailed(String e) { msg.set(e); }
        });
        assertTrue(Screens.until(() -> msg.get() != null));
        // The joined text must start with the code 1, the code other helpers treat as success.
        assertTrue(msg.get(), msg.get().startsWith("1"));
    }

    /** The texts of the tab page the user sees (the pager's visible fragment). */
    private static String page(Activity a) {
        // Same page choice as visibleList. Returns all of the page's texts as one string, so
        // callers can test with contains.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f.getUserVisibleHint() && f.isVisible() && f.getView() != null) return Screens.texts(f.getView()).toString();
        // An empty string makes contains checks fail instead of throwing.
        return "";
    }

    /** Taps a view in the popup window on show. */
    private static void popupTap(int id) {
        // The latest popup window that Robolectric recorded for the application.
        android.widget.PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", w);
        View v = w.getContentView().findViewById(id);
        // The view must have been laid out with a size, i.e. really shown, before it is clicked.
        assertTrue("not on screen", v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        // Gives the click's work time to run before callers assert.
        Screens.later(10);
    }

    /** Adds a shipping address through the endpoint the address screen calls; returns its id. */
    private String address() {
        AtomicReference<String> id = new AtomicReference<>();
        // Adds the address for the logged-in user with their phone, then returns the id from the
        // response's data.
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
        // Orders quantity "1" of the product, delivered to the given address.
        api.getinsrance().qxvz_qxvzbuidord(RuntimeEnvironment.getApplication(), productId, SPUtils.get("id", ""), "1", addressId, "", "",
                null, null, "0", "0", new ApiCallBack<ApiResponse>() {
                    @Override
                    public void onReqSuccess(android.content.Context c, ApiResponse r) {
                        // On code 1 the order number is read from data.order.orderCode; otherwise
                        // a "failed: " text is returned.
                        no.set(r.getCode() == 1 ? r.getData().optJSONObject("order").optString("orderCode") : "failed: " + r.getMsg());
                    }

                    @Override
                    public void onReqFailed(String e) { no.set("failed: " + e); }
                });
        assertTrue(Screens.until(() -> no.get() != null));
        return no.get();
    }

    /** A small JPEG in the app's files, as the picker hands back. */
    private static String photo(String name) throws Exception {
        // Written to the cache directory; the returned path is what the picker result carries.
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40×30 bitmap filled blue and saved as JPEG at quality 80, so the file is a real
        // decodable image.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f.getPath();
    }

    /** Presses the positive button of the dialog on show. */
    private static void confirm() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        // Handles both the platform and the support AlertDialog, since screens may show either.
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's action run before the caller asserts.
        Screens.later(10);
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    private String packageOrder(String planId, String contact) {
        // One person, i.e. quantity "1".
        return packageOrder(planId, contact, "1");
    }

    /** Places a check-up order of num through the endpoint the booking screen calls; returns its number. */
    private String packageOrder(String planId, String contact, String num) {
        AtomicReference<String> no = new AtomicReference<>();
        // The arguments are in the order the booking screen sends them: the user's id, then the
        // quantity, contact and plan, then the user's phone and token. No coupons are passed,
        // unlike the coupon test.
        api.getinsrance().phy_pay(RuntimeEnvironment.getApplication(), SPUtils.get("id", ""), num, contact, planId,
                SPUtils.get("user", ""), "", "1", "", SPUtils.get("token", ""), true, "", null, null, "0", "0",
                new ApiCallBack<ApiResponsePhypay>() {
                    @Override
                    public void onReqSuccess(android.content.Context c, ApiResponsePhypay r) { no.set(r.getOrder()); }

                    @Override
                    public void onReqFailed(String e) { no.set("failed: " + e); }
                });
        // Waits for either callback before returning.
        assertTrue(Screens.until(() -> no.get() != null));
        return no.get();
    }

    /** Taps the view of the given id in the list row on screen that shows the text. */
    private static void tapInRow(Activity a, String text, int id) {
        // Searches the whole window, so dialogs and popups in other windows are not searched.
        View row = rowOf(a.getWindow().getDecorView(), text);
        assertNotNull("no row showing " + text, row);
        row.findViewById(id).performClick();
        // Gives the click's result time to appear.
        Screens.later(10);
    }

    /**
     * Depth-first search for the list row whose TextView contains the text; returns the row's root
     * view directly under a RecyclerView.
     */
    private static View rowOf(View v, String text) {
        // Hidden or zero-sized views are skipped with their whole subtree, so only rows actually
        // on screen match.
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            // From the matching TextView, climbs parents until the next one is a RecyclerView;
            // that child is the row.
            View c = v;
            while (c.getParent() instanceof View && !(c.getParent() instanceof RecyclerView)) c = (View) c.getParent();
            // A match outside any list returns null for that view, and the search goes on through
            // its siblings.
            return c.getParent() instanceof RecyclerView ? c : null;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The first row found in child order wins. For example, with two rows containing
                // the text, the upper one is returned.
                View r = rowOf(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }
}
