package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.H52F0AEB7.util.XRecyclerView;
import io.dcloud.app.more.MyorderActivity;
import io.dcloud.app.more.OrderAllbActy;
import io.dcloud.app.more.OrderPayActivity;
import io.dcloud.app.more.OrderPayInfoActivity;
import io.dcloud.app.more.PaySucActivity;
import io.dcloud.app.more.QxInfoConfirActivity;
import io.dcloud.app.more.QxOrdConActivity;
import io.dcloud.app.more.QxjyInfoOrderConActivity;
import io.dcloud.app.more.QxjyPayActivity;
import io.dcloud.app.more.QxvzInfoPjActivity;
import io.dcloud.app.more.RecOrgInfoActivity;
import io.dcloud.app.more.RecOrgJyInfoActivity;
import io.dcloud.app.more.PhtMoreActivity;
import io.dcloud.app.more.PhyPackInfosActivity;
import io.dcloud.app.more.QxYxActivity;
import io.dcloud.app.more.QxYxInfoActivity;
import io.dcloud.app.more.QxjyActivity;
import io.dcloud.app.more.QxjyInfoActivity;
import stubserver.StubServer;

/** Browse, order and pay, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    @Before
    public void setUp() throws Exception {
        Screens.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // The exam tab lists nearby institutions (one opens its page); 'more' lists them all, an exam institution
    // opens its page listing its packages, a package opens its page.
    @Test
    public void examInstitutionsAndPackages() throws Exception {
        final Activity main = examTab();
        row(main, R.id.rc_b, 0, R.id.tv_name);
        final Activity near = Screens.next(main);
        assertEquals(RecOrgInfoActivity.class, near.getClass());
        assertTrue(Screens.until(() -> Screens.shows(near, "南山健康体检中心")));
        Screens.tap(main, R.id.tv_more);
        final Activity more = Screens.next(main);
        assertEquals(PhtMoreActivity.class, more.getClass());
        assertTrue(Screens.until(() -> Screens.shows(more, "南山健康体检中心") && Screens.shows(more, "天河体检中心")));
        row(more, R.id.rc, 0, 0);
        final Activity org = Screens.next(more);
        assertEquals(RecOrgJyInfoActivity.class, org.getClass());
        assertTrue(Screens.until(() -> Screens.shows(org, "中老年全面体检")));
        assertTrue(Screens.shows(org, "南山健康体检中心"));
        row(org, R.id.rc, 1, 0);
        final Activity info = Screens.next(org);
        assertEquals(PhyPackInfosActivity.class, info.getClass());
        assertTrue(Screens.until(() -> Screens.shows(info, "中老年全面体检")));
        assertTrue(Screens.shows(info, "立即购买"));
    }

    // A package page's 'book' opens the booking form; without a name it says so; submitted, it opens payment.
    @Test
    public void bookExamPackage() throws Exception {
        Screens.logIn("13911000001");
        final Activity con = bookingForm(0);
        Screens.tap(con, R.id.tv_buy);
        assertEquals("请输入体检人姓名", ShadowToast.getTextOfLatestToast());
        Screens.type(con, R.id.ed_name, "王五");
        // A submit that fails (a mistyped phone) leaves the form in use: opened again, it does not close on its own.
        Screens.tap(con, R.id.re_send_code);
        Screens.type(con, R.id.tv_phone, "1391100");
        Screens.tap(con, R.id.tv_buy);
        assertTrue(Screens.until(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast())));
        final Activity again = Robolectric.buildActivity(QxOrdConActivity.class, con.getIntent()).setup().get();
        Screens.later(300);
        assertTrue(!again.isFinishing());
        Screens.type(con, R.id.tv_phone, "13911000001");
        Screens.tap(con, R.id.tv_buy);
        assertTrue(Screens.until(() -> Shadows.shadowOf(con).peekNextStartedActivity() != null));
        final Activity pay = Screens.next(con);
        assertEquals(OrderPayActivity.class, pay.getClass());
        assertTrue(Screens.shows(pay, "¥ 199"));
        assertTrue(((TextView) pay.findViewById(R.id.tv_order)).getText().toString().startsWith("TJ"));
    }

    // The home tab's gene tests: the list scrolls (its filter bar moves without a crash) and opens a product
    // page with reviews; 'more reviews' lists them all. A gene institution's product page books through the same form.
    @Test
    public void geneTestsAndReviews() throws Exception {
        Screens.logIn("13911000006");
        final Activity list = fromHome(R.id.ly_qxjy, QxjyActivity.class, "儿童天赋基因检测");
        NestedScrollView scroll = list.findViewById(R.id.scrollView);
        scroll.scrollTo(0, 2000);
        Screens.until(() -> true);
        scroll.scrollTo(0, 0);
        Screens.until(() -> true);
        row(list, R.id.rc, 0, 0);
        final Activity info = Screens.next(list);
        assertEquals(QxjyInfoActivity.class, info.getClass());
        assertTrue(Screens.until(() -> Screens.shows(info, "采样方便，出结果也快。")));
        assertTrue(Screens.until(() -> Screens.shows(info, "肿瘤易感基因检测")));   // its own request, answered apart from the reviews
        Screens.tap(info, R.id.ly_more);
        final Activity pj = Screens.next(info);
        assertTrue(Screens.until(() -> Screens.shows(pj, "报告很详细，客服讲解耐心。")));
        assertTrue(Screens.shows(pj, "采样方便，出结果也快。"));

        final Activity main = examTab();
        Screens.tap(main, R.id.tv_more);
        final Activity more = Screens.next(main);
        assertTrue(Screens.until(() -> Screens.shows(more, "福田基因检测中心")));
        row(more, R.id.rc, 2, 0);
        final Activity org = Screens.next(more);
        assertTrue(Screens.until(() -> Screens.shows(org, "肿瘤易感基因检测")));
        row(org, R.id.rc, 0, 0);
        final Activity product = Screens.next(org);
        assertTrue(Screens.until(() -> Screens.shows(product, "￥ 1999")));
        Screens.tap(product, R.id.tv_buy);
        final Activity con = Screens.next(product);
        assertEquals(QxjyInfoOrderConActivity.class, con.getClass());
        assertTrue(Screens.until(() -> Screens.shows(con, "采样1")));
        assertTrue(Screens.shows(con, "￥ 1999"));
    }

    // Two gene tests without a coupon need a sampler form each; with both filled the order is created and its
    // payment opens. Alipay answers unpaid and the unpaid order's detail opens; paid from there by WeChat (the
    // test answers paid), the success page leads to the order's detail.
    @Test
    public void orderGeneTest() throws Exception {
        Screens.logIn("13911000002");
        final Activity list = fromHome(R.id.ly_qxjy, QxjyActivity.class, "儿童天赋基因检测");
        row(list, R.id.rc, 0, 0);
        final Activity info = Screens.next(list);
        assertTrue(Screens.until(() -> Screens.shows(info, "肿瘤易感基因检测")));
        Screens.tap(info, R.id.tv_buy);
        final Activity con = Screens.next(info);
        assertTrue(Screens.until(() -> Screens.shows(con, "采样1")));
        Screens.type(con, R.id.ed_name, "赵六");
        Screens.tap(con, R.id.btnIncrease);
        Screens.later(1100);
        Screens.tap(con, R.id.tv_buy);
        assertEquals("购买数量有误", ShadowToast.getTextOfLatestToast());
        assertTrue(con.findViewById(R.id.tv_add_cy).isShown());
        Screens.tap(con, R.id.tv_add_cy);
        ViewGroup forms = con.findViewById(R.id.ll_dongtai_main);
        assertTrue(Screens.until(() -> Screens.shows(con, "采样2")));
        // A third form, then the second one deleted: the third stays, with what was typed in it.
        Screens.tap(con, R.id.btnIncrease);
        Screens.tap(con, R.id.tv_add_cy);
        assertTrue(Screens.until(() -> Screens.shows(con, "采样3")));
        Screens.type(forms.getChildAt(2), R.id.eda_name, "钱八");
        forms.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        assertEquals("钱八", ((TextView) forms.getChildAt(1).findViewById(R.id.eda_name)).getText().toString());
        Screens.tap(con, R.id.btnDecrease);
        sampler(forms.getChildAt(0), "赵六", "13911000002", "440305199001011234");
        final TextView city = forms.getChildAt(0).findViewById(R.id.tv_loccity);   // the sampling district, in Chengdu
        city.performClick();
        assertTrue(Screens.until(() -> Screens.shows(con, "武侯区")));
        Screens.tapText(con, "武侯区");
        assertEquals("成都武侯区", city.getText().toString());
        Screens.later(1100);
        Screens.tap(con, R.id.tv_buy);
        assertEquals("采样人信息填写不完整", ShadowToast.getTextOfLatestToast());
        sampler(forms.getChildAt(1), "赵七", "13911000012", "440305199201011234");
        Screens.later(1100);
        ShadowLog.clear();
        Screens.tap(con, R.id.tv_buy);
        assertTrue(Screens.until(() -> Shadows.shadowOf(con).peekNextStartedActivity() != null));
        final Activity pay = Screens.next(con);
        assertEquals(QxjyPayActivity.class, pay.getClass());
        assertTrue(Screens.until(() -> Screens.shows(pay, "3998")));
        final String orderCode = ((TextView) pay.findViewById(R.id.tv_order)).getText().toString();
        assertTrue(orderCode.startsWith("JY"));
        payOrders();
        Screens.tap(pay, R.id.ly_zfb);
        Screens.tap(pay, R.id.tv_add);
        assertTrue(Screens.until(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        final Activity detail = Screens.next(pay);
        assertTrue(Screens.until(() -> Screens.shows(detail, "3998")));
        ShadowLog.clear();
        Screens.tap(detail, R.id.tv_pay);
        final Activity later = Screens.next(detail);
        payOrders();
        Screens.tap(later, R.id.tv_add);
        EventBus.getDefault().post(new WeiXin(3, 0, ""));   // WeChat's answer: paid
        final Activity paid = Screens.next(later);
        assertEquals(PaySucActivity.class, paid.getClass());
        Screens.tap(paid, R.id.tv_log);
        final Activity order = Screens.next(paid);
        assertTrue(Screens.until(() -> Screens.shows(order, orderCode)));
    }

    // The mall opens its top product; 'all reviews' lists them; share to a WeChat chat reaches the SDK.
    @Test
    public void mallProductsReviewsShare() throws Exception {
        final Activity list = fromHome(R.id.ly_qxyx, QxYxActivity.class, "电子血压计", "血糖仪套装");
        Screens.tap(list, R.id.card_one);
        final Activity info = Screens.next(list);
        assertEquals(QxYxInfoActivity.class, info.getClass());
        assertTrue(Screens.until(() -> Screens.shows(info, "上臂式 家用 一键测量")));
        assertTrue(Screens.shows(info, "给父母买的，测量准确。"));
        Screens.tap(info, R.id.ly_go_all);
        final Activity pj = Screens.next(info);
        assertEquals(QxvzInfoPjActivity.class, pj.getClass());
        assertTrue(Screens.until(() -> Screens.shows(pj, "包装完好，发货快。")));
        assertTrue(Screens.shows(pj, "有图(1)"));
        Screens.tap(info, R.id.bar_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        Screens.until(() -> true);
        Intent wx = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals("家用上臂式电子血压计", wx.getStringExtra("_wxobject_description"));
    }

    // A product from the mall's list: the confirmation page without an address offers to add one, and back on
    // the page that address shows; a second one, added from the address list and chosen there, shows in turn and the
    // order goes to Alipay with it, which answers unpaid. That unpaid order, paid by WeChat (the test answers
    // paid), ends on the success page.
    @Test
    public void buyMallProduct() throws Exception {
        Screens.logIn("13911000003");
        final Activity list = fromHome(R.id.ly_qxyx, QxYxActivity.class, "电子血压计", "血糖仪套装");
        row(list, R.id.rc, 0, 0);
        final Activity info = Screens.next(list);
        assertEquals(QxYxInfoActivity.class, info.getClass());
        assertTrue(Screens.until(() -> Screens.shows(info, "含50片试纸 免调码")));
        Screens.later(1100);
        Screens.tap(info, R.id.tv_buy);
        ActivityController<QxInfoConfirActivity> page =
                Robolectric.buildActivity(QxInfoConfirActivity.class, Shadows.shadowOf(info).getNextStartedActivity()).setup();
        final Activity con = page.get();
        assertTrue(Screens.until(() -> con.findViewById(R.id.ly_no_add).isShown()));
        Screens.tap(con, R.id.ly_no_add);
        page.pause().stop();
        newAddress(Screens.next(con), "孙七", "科技南路8号");
        page.restart().start().resume();
        assertTrue(Screens.until(() -> Screens.shows(con, "朝阳区科技南路8号")));
        assertTrue(Screens.shows(con, "血糖仪套装"));

        Screens.tap(con, R.id.ly_info_add);
        page.pause().stop();
        final Activity adds = Screens.next(con);
        assertTrue(Screens.until(() -> Screens.shows(adds, "孙七")));
        Screens.tapText(adds, "新增收货地址");
        newAddress(Screens.next(adds), "周九", "科技北路9号");
        page.restart().start().resume();
        assertTrue(Screens.until(() -> Screens.shows(con, "科技") && !Screens.shows(con, "加载中")));
        Screens.tap(con, R.id.ly_info_add);
        page.pause().stop();
        final Activity chosen = Screens.next(con);
        assertTrue(Screens.until(() -> Screens.shows(chosen, "周九") && Screens.shows(chosen, "孙七")));
        Screens.tapText(chosen, "周九");
        assertTrue(chosen.isFinishing());
        page.restart().start().resume();
        assertTrue(Screens.until(() -> Screens.shows(con, "朝阳区科技北路9号") && Screens.shows(con, "周九")));
        Screens.tap(con, R.id.img_zfb);
        Screens.later(1100);
        Screens.tap(con, R.id.tv_buy);
        assertTrue(Screens.until(() -> Shadows.shadowOf(con).peekNextStartedActivity() != null));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        page.pause().stop().destroy();   // the page closed itself; it no longer hears WeChat's answers
        final Activity unpaid = Screens.next(con);
        assertEquals(OrderAllbActy.class, unpaid.getClass());
        assertTrue(Screens.until(() -> Screens.shows(unpaid, "SC")));
        assertTrue(Screens.shows(unpaid, "周九"));

        Screens.later(1100);
        Screens.tap(unpaid, R.id.tv_pj);
        assertTrue(Screens.until(() -> Screens.logged("MicroMsg.SDK.WXApiImplV10", "sendReq, req type = 5")));
        EventBus.getDefault().post(new WeiXin(3, 0, ""));   // WeChat's answer: paid
        assertEquals(PaySucActivity.class, Screens.next(unpaid).getClass());
    }

    // An exam order paid by Alipay: billing answers unpaid, the app says so and shows the unpaid order, also
    // when paid again from that detail. From the unpaid list's row the pay screen's 'back' shows the order's detail,
    // and WeChat Pay hands the server's pay order to the SDK, whose answer 'paid' (sent by the test) opens the success
    // page; once the server has the payment, the order is listed under 'paid'.
    @Test
    public void payExamOrder() throws Exception {
        Screens.logIn("13911000004");
        final Activity con = bookingForm(1);
        Screens.type(con, R.id.ed_name, "周八");
        Screens.tap(con, R.id.tv_buy);
        assertTrue(Screens.until(() -> Shadows.shadowOf(con).peekNextStartedActivity() != null));
        final Activity pay = payScreen(con);
        final String orderNo = ((TextView) pay.findViewById(R.id.tv_order)).getText().toString();
        Screens.tap(pay, R.id.ly_zfb);
        Screens.tap(pay, R.id.tv_add);
        final Activity unpaid = unpaidDetail(pay, orderNo);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.shows(unpaid, "去支付"));
        Screens.tap(unpaid, R.id.tv_pay);
        final Activity again = payScreen(unpaid);
        Screens.tap(again, R.id.ly_zfb);
        Screens.tap(again, R.id.tv_add);
        unpaidDetail(again, orderNo);

        final Activity main = Screens.start(MainsaActivity.class);
        Screens.tap(main, R.id.Home_e);
        Screens.tap(main, R.id.ly_phy);
        final Activity orders = Screens.next(main);
        assertEquals(MyorderActivity.class, orders.getClass());
        assertTrue(Screens.until(() -> Screens.shows(orders, orderNo)));
        row(orders, R.id.rc, 0, R.id.tv_add);
        final Activity fromRow = payScreen(orders);
        Screens.tap(fromRow, R.id.back);
        unpaidDetail(fromRow, orderNo);
        row(orders, R.id.rc, 0, R.id.tv_add);
        final Activity paying = payScreen(orders);
        Screens.tap(paying, R.id.ly_wx);
        Screens.tap(paying, R.id.tv_add);
        assertTrue(Screens.logged("MicroMsg.SDK.WXApiImplV10", "sendReq, req type = 5"));
        EventBus.getDefault().post(new WeiXin(3, 0, ""));   // WeChat's answer: paid
        assertEquals(PaySucActivity.class, Screens.next(paying).getClass());
        assertTrue(StubServer.markPaid(orderNo));
        Screens.tap(orders, R.id.tab_l_b);
        assertTrue(Screens.until(() -> Screens.shows(orders, orderNo)));
        assertTrue(Screens.shows(orders, "中老年全面体检"));
    }

    /** The exam pay screen the given one opened, once both its pay orders have come from the server. */
    private static Activity payScreen(Activity from) throws Exception {
        ShadowLog.clear();
        final Activity pay = Screens.next(from);
        assertEquals(OrderPayActivity.class, pay.getClass());
        payOrders();
        return pay;
    }

    /** Waits for the pay orders that a pay screen asks for as it opens (logged since the last ShadowLog.clear()). */
    private static void payOrders() {
        assertTrue(Screens.until(() -> Screens.logged("yyzfb", "/1/") && Screens.logged("yyuu", "sign")));
    }

    /** The unpaid order's detail that the exam pay screen opened, once it shows the order. */
    private static Activity unpaidDetail(Activity pay, String orderNo) throws Exception {
        assertTrue(Screens.until(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null));
        final Activity detail = Screens.next(pay);
        assertEquals(OrderPayInfoActivity.class, detail.getClass());
        assertTrue(Screens.until(() -> Screens.shows(detail, orderNo)));
        return detail;
    }

    /** The main screen's exam tab, once it lists the nearby institutions. */
    private static Activity examTab() {
        final Activity main = Screens.start(MainsaActivity.class);
        Screens.tap(main, R.id.Home_b);
        assertTrue(Screens.until(() -> Screens.shows(main, "南山健康体检中心") && Screens.shows(main, "天河体检中心")));
        return main;
    }

    /** The screen a home-tab entry opens (the gene tests, the mall), once it shows the given texts. */
    private static Activity fromHome(int entry, Class<?> type, String... texts) throws Exception {
        final Activity main = Screens.start(MainsaActivity.class);
        Screens.tap(main, entry);
        final Activity screen = Screens.next(main);
        assertEquals(type, screen.getClass());
        for (String t : texts) assertTrue(Screens.until(() -> Screens.shows(screen, t)));
        Screens.later(1100);
        return screen;
    }

    /** Opens the booking form of the first institution's package in row pos, from the exam tab's 'more'. */
    private Activity bookingForm(int pos) throws Exception {
        final Activity main = examTab();
        Screens.tap(main, R.id.tv_more);
        final Activity more = Screens.next(main);
        row(more, R.id.rc, 0, 0);
        final Activity org = Screens.next(more);
        row(org, R.id.rc, pos, 0);
        final Activity info = Screens.next(org);
        Screens.until(() -> Screens.shows(info, "￥"));
        Screens.tap(info, R.id.tv_buy);
        final Activity con = Screens.next(info);
        assertEquals(QxOrdConActivity.class, con.getClass());
        assertTrue(Screens.until(() -> Screens.shows(con, "已优惠")));
        return con;
    }

    /** Fills the new-address form (a Beijing district picked in the region sheet) and saves it. */
    private static void newAddress(Activity add, String name, String street) {
        Screens.type(add, R.id.ed_name, name);
        Screens.type(add, R.id.ed_tel, "13911000003");
        Screens.type(add, R.id.ed_add, street);
        Screens.tap(add, R.id.tv_citys);
        Dialog sheet = ShadowDialog.getLatestDialog();
        row((RecyclerView) sheet.findViewById(R.id.rc_pro), 0, R.id.tv_name);
        row((RecyclerView) sheet.findViewById(R.id.rc_city), 0, R.id.tv_name);
        final RecyclerView areas = sheet.findViewById(R.id.rc_area);
        assertTrue(Screens.until(() -> areas.getAdapter() != null && areas.getAdapter().getItemCount() > 0));   // the city's districts, asked for anew
        row(areas, 0, R.id.tv_name);
        sheet.findViewById(R.id.tv_con).performClick();
        assertTrue(Screens.shows(add, "北京市北京市朝阳区"));
        Screens.tap(add, R.id.tv_con);
        assertTrue(Screens.until(() -> add.isFinishing()));
    }

    /** Fills one sampler form (name, phone, ID card, e-mail) of the gene-test order. */
    private static void sampler(View form, String name, String phone, String idCard) {
        Screens.type(form, R.id.eda_name, name);
        Screens.type(form, R.id.eda_phone, phone);
        Screens.type(form, R.id.eda_id, idCard);
        Screens.type(form, R.id.eda_email, "zl@example.com");
    }

    /** Taps the view with the given id inside row pos of a list (the row itself when id is 0). */
    private static void row(Activity a, int list, int pos, int id) {
        View l = a.findViewById(list);
        row(l instanceof XRecyclerView ? ((XRecyclerView) l).getRecyclerView() : (RecyclerView) l, pos, id);
    }

    private static void row(RecyclerView rc, int pos, int id) {
        Screens.until(() -> rc.findViewHolderForAdapterPosition(pos) != null);
        View v = rc.findViewHolderForAdapterPosition(pos).itemView;
        (id == 0 ? v : v.findViewById(id)).performClick();
        Screens.until(() -> true);
    }
}
