package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H52F0AEB7.util.XRecyclerView;
import io.dcloud.app.more.MainsearPackInfosActivity;
import io.dcloud.app.more.MyorderActivity;
import io.dcloud.app.more.OrderAllbActy;
import io.dcloud.app.more.OrderPayActivity;
import io.dcloud.app.more.OrderPayInfoActivity;
import io.dcloud.app.more.QxInfoConfirActivity;
import io.dcloud.app.more.QxOrdConActivity;
import io.dcloud.app.more.QxjyPayActivity;
import io.dcloud.app.more.QxvzInfoPjActivity;
import io.dcloud.app.more.RecOrgJyInfoActivity;
import io.dcloud.app.more.RecsAddActivity;
import io.dcloud.app.more.PhtMoreActivity;
import io.dcloud.app.more.PhyPackInfosActivity;
import io.dcloud.app.more.PhyPacksActivity;
import io.dcloud.app.more.QxYxActivity;
import io.dcloud.app.more.QxYxInfoActivity;
import io.dcloud.app.more.QxjyActivity;
import io.dcloud.app.more.QxjyInfoActivity;
import stubserver.StubServer;

/** Jobs 20–26 of jobs.md (section C: browse, order and pay), run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    @Before
    public void setUp() throws Exception {
        Screens.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // Job 20: the exam screen lists institutions (all of them under 'more'); one opens its page listing its packages, a package opens its page.
    @Test
    public void examInstitutionsAndPackages() throws Exception {
        final Activity packs = Screens.start(PhyPacksActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(packs, "天河体检中心")));
        // 'more' lists every institution before any filter is chosen.
        Screens.tap(packs, R.id.tv_more);
        final Activity more = Screens.next(packs);
        assertEquals(PhtMoreActivity.class, more.getClass());
        assertTrue(Screens.until(() -> Screens.shows(more, "南山健康体检中心") && Screens.shows(more, "天河体检中心")));
        row(packs, R.id.rc_b, 0, R.id.tv_name);
        final Activity org = Screens.next(packs);
        assertEquals(RecOrgJyInfoActivity.class, org.getClass());
        assertTrue(Screens.until(() -> Screens.shows(org, "中老年全面体检")));
        assertTrue(Screens.shows(org, "南山健康体检中心"));
        row(org, R.id.rc, 1, 0);
        final Activity info = Screens.next(org);
        assertEquals(PhyPackInfosActivity.class, info.getClass());
        assertTrue(Screens.until(() -> Screens.shows(info, "中老年全面体检")));
        assertTrue(Screens.shows(info, "立即购买"));
    }

    // Job 21: a package page's 'book' opens the booking form; without a name it says so; submitted, it opens payment.
    @Test
    public void bookExamPackage() throws Exception {
        Screens.logIn("13911000001");
        final Activity con = bookingForm("101");
        Screens.tap(con, R.id.tv_buy);
        assertEquals("请输入体检人姓名", ShadowToast.getTextOfLatestToast());
        Screens.type(con, R.id.ed_name, "王五");
        Screens.tap(con, R.id.tv_buy);
        assertTrue(Screens.until(() -> Shadows.shadowOf(con).peekNextStartedActivity() != null));
        final Activity pay = Screens.next(con);
        assertEquals(OrderPayActivity.class, pay.getClass());
        assertTrue(Screens.shows(pay, "¥ 199"));
        assertTrue(((TextView) pay.findViewById(R.id.tv_order)).getText().toString().startsWith("TJ"));
    }

    // Job 21 (search entry): the package page search opens, for a package without reviews, keeps its page and books.
    @Test
    public void searchedPackagePageBooks() throws Exception {
        Screens.logIn("13911000005");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MainsearPackInfosActivity.class);
        in.putExtra("id", "102"); in.putExtra("type", "1"); in.putExtra("org_id", "1"); in.putExtra("redpack", "0");
        in.putExtra("couponInfoId", "0"); in.putExtra("category", "1"); in.putExtra("full", "0");
        final Activity info = Screens.start(MainsearPackInfosActivity.class, in);
        assertTrue(Screens.until(() -> Screens.shows(info, "￥ 899")));
        assertTrue(Screens.until(() -> Screens.shows(info, "南山健康体检中心")));
        Screens.tap(info, R.id.tv_buy);
        final Activity con = Screens.next(info);
        assertEquals(QxOrdConActivity.class, con.getClass());
        assertTrue(Screens.until(() -> Screens.shows(con, "中老年全面体检")));
    }

    // Job 22: the gene-test list opens a product page with reviews; 'more reviews' lists them all.
    @Test
    public void geneTestsAndReviews() throws Exception {
        final Activity list = Screens.start(QxjyActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(list, "儿童天赋基因检测")));
        row(list, R.id.rc, 0, 0);
        final Activity info = Screens.next(list);
        assertEquals(QxjyInfoActivity.class, info.getClass());
        assertTrue(Screens.until(() -> Screens.shows(info, "采样方便，出结果也快。")));
        assertTrue(Screens.shows(info, "肿瘤易感基因检测"));
        Screens.tap(info, R.id.ly_more);
        final Activity pj = Screens.next(info);
        assertTrue(Screens.until(() -> Screens.shows(pj, "报告很详细，客服讲解耐心。")));
        assertTrue(Screens.shows(pj, "采样方便，出结果也快。"));
    }

    // Job 23: the gene-test order form needs a filled sampler form; then it creates the order and opens its payment.
    @Test
    public void orderGeneTest() throws Exception {
        Screens.logIn("13911000002");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), QxjyInfoActivity.class);
        in.putExtra("id", "201"); in.putExtra("name", "肿瘤易感基因检测"); in.putExtra("price", "1999");
        in.putExtra("img", "/upload/gene/201.jpg"); in.putExtra("full", "0"); in.putExtra("redpack", "0");
        in.putExtra("couponInfoId", "0"); in.putExtra("cateid", "2");
        final Activity info = Screens.start(QxjyInfoActivity.class, in);
        Screens.until(() -> Screens.shows(info, "肿瘤易感基因检测"));
        Screens.tap(info, R.id.tv_buy);
        final Activity con = Screens.next(info);
        assertTrue(Screens.until(() -> Screens.shows(con, "采样1")));
        Screens.type(con, R.id.ed_name, "赵六");
        Screens.later(1100);
        Screens.tap(con, R.id.tv_buy);
        assertEquals("采样人信息填写不完整", ShadowToast.getTextOfLatestToast());
        Screens.type(con, R.id.eda_name, "赵六");
        Screens.type(con, R.id.eda_phone, "13911000002");
        Screens.type(con, R.id.eda_id, "440305199001011234");
        Screens.type(con, R.id.eda_email, "zl@example.com");
        Screens.later(1100);
        Screens.tap(con, R.id.tv_buy);
        assertTrue(Screens.until(() -> Shadows.shadowOf(con).peekNextStartedActivity() != null));
        final Activity pay = Screens.next(con);
        assertEquals(QxjyPayActivity.class, pay.getClass());
        assertTrue(Screens.until(() -> Screens.shows(pay, "1999")));
        assertTrue(Screens.shows(pay, "JY"));
    }

    // Job 24: the mall opens a product page; 'all reviews' lists them; share to a WeChat chat reaches the SDK.
    @Test
    public void mallProductsReviewsShare() throws Exception {
        final Activity list = Screens.start(QxYxActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(list, "电子血压计")));
        Screens.later(1100);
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

    // Job 25: with an address on file, the buy button opens the confirmation page; the order goes to Alipay, which answers unpaid.
    @Test
    public void buyMallProduct() throws Exception {
        Screens.logIn("13911000003");
        final Activity add = Screens.start(RecsAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecsAddActivity.class).putExtra("key", "3"));
        Screens.type(add, R.id.ed_name, "孙七");
        Screens.type(add, R.id.ed_tel, "13911000003");
        Screens.type(add, R.id.ed_add, "科技南路8号");
        Screens.tap(add, R.id.tv_citys);
        Dialog sheet = ShadowDialog.getLatestDialog();
        row((RecyclerView) sheet.findViewById(R.id.rc_pro), 0, R.id.tv_name);
        row((RecyclerView) sheet.findViewById(R.id.rc_city), 0, R.id.tv_name);
        row((RecyclerView) sheet.findViewById(R.id.rc_area), 0, R.id.tv_name);
        sheet.findViewById(R.id.tv_con).performClick();
        assertTrue(Screens.shows(add, "北京市北京市朝阳区"));
        Screens.tap(add, R.id.tv_con);
        assertTrue(Screens.until(() -> add.isFinishing()));

        Intent in = new Intent(RuntimeEnvironment.getApplication(), QxYxInfoActivity.class);
        in.putExtra("id", "301"); in.putExtra("stock", "50"); in.putExtra("full", "0"); in.putExtra("redpack", "0");
        in.putExtra("couponInfoId", "0"); in.putExtra("category", "3");
        final Activity info = Screens.start(QxYxInfoActivity.class, in);
        assertTrue(Screens.until(() -> Screens.shows(info, "上臂式 家用 一键测量")));
        Screens.later(1100);
        Screens.tap(info, R.id.tv_buy);
        final Activity con = Screens.next(info);
        assertEquals(QxInfoConfirActivity.class, con.getClass());
        assertTrue(Screens.until(() -> Screens.shows(con, "朝阳区科技南路8号")));
        assertTrue(Screens.shows(con, "电子血压计"));
        Screens.tap(con, R.id.img_zfb);
        Screens.later(1100);
        Screens.tap(con, R.id.tv_buy);
        assertTrue(Screens.until(() -> Shadows.shadowOf(con).peekNextStartedActivity() != null));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        final Activity unpaid = Screens.next(con);
        assertEquals(OrderAllbActy.class, unpaid.getClass());
        assertTrue(Screens.until(() -> Screens.shows(unpaid, "SC")));
        assertTrue(Screens.shows(unpaid, "孙七"));
    }

    // Job 26: an exam order paid by Alipay: billing answers unpaid, the app says so and shows the unpaid order;
    // once the order is paid it is listed under 'paid'. WeChat Pay hands the server's pay order to the SDK.
    @Test
    public void payExamOrder() throws Exception {
        Screens.logIn("13911000004");
        final Activity con = bookingForm("102");
        Screens.type(con, R.id.ed_name, "周八");
        Screens.tap(con, R.id.tv_buy);
        assertTrue(Screens.until(() -> Shadows.shadowOf(con).peekNextStartedActivity() != null));
        final Activity pay = Screens.next(con);
        final String orderNo = ((TextView) pay.findViewById(R.id.tv_order)).getText().toString();
        // Both pay orders come from the server while the screen opens; WeChat Pay hands its PayReq to the SDK.
        Screens.later(500);
        Screens.until(() -> false);
        ShadowLog.clear();
        Screens.tap(pay, R.id.ly_wx);
        Screens.tap(pay, R.id.tv_add);
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "sendReq, req type = 5"));
        Screens.tap(pay, R.id.ly_zfb);
        Screens.tap(pay, R.id.tv_add);
        assertTrue(Screens.until(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        final Activity unpaid = Screens.next(pay);
        assertEquals(OrderPayInfoActivity.class, unpaid.getClass());
        assertTrue(Screens.until(() -> Screens.shows(unpaid, orderNo)));
        assertTrue(Screens.shows(unpaid, "去支付"));

        assertTrue(StubServer.markPaid(orderNo));
        final Activity orders = Screens.start(MyorderActivity.class);
        Screens.tap(orders, R.id.tab_l_b);
        assertTrue(Screens.until(() -> Screens.shows(orders, orderNo)));
        assertTrue(Screens.shows(orders, "中老年全面体检"));
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem li : ShadowLog.getLogsForTag(tag)) if (li.msg.contains(msg)) return true;
        return false;
    }

    /** Opens the booking form from a package page, as the package's 'book' button does. */
    private Activity bookingForm(String plan) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PhyPackInfosActivity.class);
        in.putExtra("id", plan); in.putExtra("url_img", "/upload/plan/" + plan + ".jpg"); in.putExtra("full", "0");
        in.putExtra("redpack", "0"); in.putExtra("couponInfoId", "0"); in.putExtra("category", "1");
        final Activity info = Screens.start(PhyPackInfosActivity.class, in);
        Screens.until(() -> Screens.shows(info, "￥"));
        Screens.tap(info, R.id.tv_buy);
        final Activity con = Screens.next(info);
        assertEquals(QxOrdConActivity.class, con.getClass());
        assertTrue(Screens.until(() -> Screens.shows(con, "已优惠")));
        return con;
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
