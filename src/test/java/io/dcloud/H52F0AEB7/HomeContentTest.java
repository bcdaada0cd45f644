package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Home and content, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeContentTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    @After
    public void tearDown() {
        for (String k : new String[] {"lat", "lng", "city", "province", "district"}) System.clearProperty("stub.location." + k);
    }

    /** A location fix through the location stand-in (system properties, cleared after each test). */
    private static void fix(String lat, String lng, String province, String city) {
        System.setProperty("stub.location.lat", lat);
        System.setProperty("stub.location.lng", lng);
        System.setProperty("stub.location.province", province);
        System.setProperty("stub.location.city", city);
    }

    private static void allowLocation() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A main screen of this type, started for a user located in Shenzhen. */
    private static <T extends Activity> ActivityController<T> inShenzhen(Class<T> type) {
        allowLocation();
        fix("22.54", "113.94", "广东省", "深圳市");
        return Robolectric.buildActivity(type).setup();
    }

    /** From the home tab's city, the city picker: the province, then the city in the city list, which closes it. */
    private static void chooseCity(Activity main, String province, String name) throws Exception {
        Screens.tap(main, R.id.tv_city);
        final Activity city = Screens.next(main);
        assertEquals(io.dcloud.app.more.CityLocActivity.class, city.getClass());
        assertTrue(Screens.until(() -> Screens.shows(city, province)));
        Screens.tapText(city, province);
        View cities = city.findViewById(R.id.rc_city);
        assertTrue(Screens.until(() -> Screens.find(cities, name) != null));
        Screens.tapText(cities, name);
        assertTrue(city.isFinishing());
    }

    /** Today's main screen (MainsaActivity, as the splash opens it) with its home tab FragmentAA loaded. */
    private static Activity home() {
        final Activity main = Screens.start(MainsaActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(main, "南山健康体检中心")));
        return main;
    }

    // Today's home tab (FragmentAA) of a user located in Shenzhen: the first start shows the nationwide feed
    // while the area is resolved, the next start that city's organisations; a video tile opens the player.
    @Test
    public void homeForMyArea() throws Exception {
        ActivityController<MainsaActivity> c = inShenzhen(MainsaActivity.class);
        final Activity main = c.get();
        assertTrue(Screens.until(() -> Screens.shows(main, "深圳市") && Screens.shows(main, "天河体检中心")));
        assertTrue(Screens.until(() -> !io.dcloud.H52F0AEB7.db.SPUtils.get("areaid", "").isEmpty())); // the city's area found
        c.pause().stop().restart().start().resume();
        assertTrue(Screens.until(() -> Screens.shows(main, "福田基因检测中心") && !Screens.shows(main, "天河体检中心")));
        assertTrue(Screens.shows(main, "南山健康体检中心"));
        tapPage((ViewPager) main.findViewById(R.id.vpb), 0);
        final Activity play = Screens.next(main);
        assertEquals(io.dcloud.app.more.PlayActivity.class, play.getClass());
        assertTrue(Screens.until(() -> Screens.shows(play, "正确测量血压的方法")));
    }

    // The home tab of the July 2020 main screen (MainsActivity's FragmentA) opens its banners' screens (a
    // check-up plan, an H5 page).
    @Test
    public void bannersOfTheCampaignHome() throws Exception {
        final Activity main = inShenzhen(MainsActivity.class).get();
        assertTrue(Screens.until(() -> Screens.shows(main, "福田基因检测中心") && !Screens.shows(main, "天河体检中心")));
        ViewPager banners = (ViewPager) main.findViewById(R.id.vp);
        assertEquals(3, banners.getAdapter().getCount());
        tapPage(banners, 0);
        final Activity plan = Screens.next(main);
        assertEquals(io.dcloud.app.more.PhyPackInfosActivity.class, plan.getClass());
        assertTrue(Screens.until(() -> Screens.shows(plan, "入职体检套餐")));
        tapPage(banners, 2);
        Activity page = Screens.next(main);
        assertEquals(io.dcloud.app.more.bannersActivity.class, page.getClass());
        assertEquals("http://h5.example/#/kangyang", page.getIntent().getStringExtra("url"));
    }

    // A city chosen on FragmentA's city picker stays when the tab starts again; it is not
    // located again (Shenzhen) over the choice.
    @Test
    public void chosenCityStaysOverTheLocation() throws Exception {
        ActivityController<MainsActivity> c = inShenzhen(MainsActivity.class);
        final Activity main = c.get();
        assertTrue(Screens.until(() -> Screens.shows(main, "深圳市") && Screens.shows(main, "福田基因检测中心") && !Screens.shows(main, "天河体检中心")));
        chooseCity(main, "广东省", "广州市");
        c.pause().stop().restart().start().resume();
        assertTrue(Screens.until(() -> Screens.shows(main, "天河体检中心") && !Screens.shows(main, "福田基因检测中心")));
        for (int i = 0; i < 20; i++) { // the location's answer and the area lookups, had they run
            Thread.sleep(100);
            Screens.later(100);
        }
        assertEquals("广州市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertFalse(Screens.shows(main, "福田基因检测中心"));
    }

    // Today's home tab (FragmentAA) without a fix shows the nationwide feed; choosing Guangzhou in
    // CityLocActivity shows Guangzhou's organisations when the user comes back; then Beijing, which has no
    // recommended organisation, shows none (not Guangzhou's).
    @Test
    public void changeCityOnTheHomeTab() throws Exception {
        allowLocation();
        ActivityController<MainsaActivity> c = Robolectric.buildActivity(MainsaActivity.class).setup();
        final Activity main = c.get();
        assertTrue(Screens.until(() -> Screens.shows(main, "天河体检中心") && Screens.shows(main, "南山健康体检中心")));
        chooseCity(main, "广东省", "广州市");
        c.pause().stop().restart().start().resume();
        assertTrue(Screens.until(() -> !Screens.shows(main, "南山健康体检中心")));
        assertTrue(Screens.shows(main, "广州市"));
        assertTrue(Screens.shows(main, "天河体检中心"));
        // one recommended organisation now: the second slot is hidden, not left with the old one
        assertTrue(main.findViewById(R.id.tv_rec_a).isShown());
        assertFalse(main.findViewById(R.id.tv_rec_b).isShown());
        chooseCity(main, "北京市", "北京市");
        c.pause().stop().restart().start().resume();
        assertTrue(Screens.until(() -> Screens.shows(main, "北京市") && !Screens.shows(main, "天河体检中心")));
        assertFalse(main.findViewById(R.id.tv_rec_a).isShown() || main.findViewById(R.id.tv_rec_b).isShown());
    }

    // Refused location, the July 2020 home tab FragmentA: the app falls back to nationwide ("全国") and shows
    // every area's organisations.
    @Test
    public void refusedLocationFallsBackToNationwide() throws Exception {
        final Activity main = Screens.start(MainsActivity.class);
        // AndPermission's screen asking for the location permission (started from its request thread)
        assertTrue(Screens.until(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null));
        Activity ask = Screens.next(main);
        ShadowActivity.PermissionsRequest req = Shadows.shadowOf(ask).getLastRequestedPermission();
        ask.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(Screens.until(() -> Screens.shows(main, "全国") && Screens.shows(main, "天河体检中心")));
        assertTrue(Screens.shows(main, "南山健康体检中心"));
    }

    // Search packages and institutions from the home search box; open a package, an exam institution and
    // an institution of another type (SeaRecOrgInfojyActivity, with its products); a keyword without hits.
    @Test
    public void searchPackagesAndInstitutions() throws Exception {
        allowLocation();
        Activity main = home();
        Screens.tap(main, R.id.ed_sea);
        final Activity sea = Screens.next(main);
        Screens.type(sea, R.id.ed_content, "体检");
        assertTrue(Screens.until(() -> Screens.shows(sea, "入职体检套餐")));
        assertTrue(Screens.shows(sea, "中老年全面体检"));
        Screens.tapText(sea, "入职体检套餐");
        final Activity pack = Screens.next(sea);
        assertEquals(io.dcloud.app.more.MainsearPackInfosActivity.class, pack.getClass());
        assertTrue(Screens.until(() -> Screens.shows(pack, "入职体检套餐")));
        Screens.tapText(pack, "机构信息");
        assertTrue(Screens.until(() -> Screens.shows(pack, "南山健康体检中心")));
        Screens.tap(sea, R.id.tv_b);
        Screens.type(sea, R.id.ed_content, "南山");
        assertTrue(Screens.until(() -> Screens.shows(sea, "南山健康体检中心")));
        Screens.tapText(sea, "南山健康体检中心");
        final Activity org = Screens.next(sea);
        assertEquals(io.dcloud.app.more.SeaRecOrgInfoActivity.class, org.getClass());
        assertTrue(Screens.until(() -> Screens.shows(org, "入职体检套餐")));
        Screens.type(sea, R.id.ed_content, "福田");
        assertTrue(Screens.until(() -> Screens.shows(sea, "福田基因检测中心")));
        Screens.tapText(sea, "福田基因检测中心");
        final Activity gene = Screens.next(sea);
        assertEquals(io.dcloud.app.more.SeaRecOrgInfojyActivity.class, gene.getClass());
        assertTrue(Screens.until(() -> Screens.shows(gene, "肿瘤易感基因检测")));
        // a keyword typed over another before its answer: only the last one's rows show
        Screens.type(sea, R.id.ed_content, "南山");
        Screens.type(sea, R.id.ed_content, "福田");
        Thread.sleep(1000);   // both answers are in
        assertTrue(Screens.until(() -> Screens.shows(sea, "福田基因检测中心")));
        assertFalse(Screens.shows(sea, "南山健康体检中心"));
        // a keyword without hits: the count shows 0 and no rows
        Screens.type(sea, R.id.ed_content, "无此机构");
        assertTrue(Screens.until(() -> "0".equals(((TextView) sea.findViewById(R.id.tv_show)).getText().toString())));
        assertFalse(Screens.shows(sea, "福田基因检测中心"));
    }

    // Expert class: video and article lists, play a video, comment on it, read an article.
    @Test
    @Config(qualifiers = "w360dp-h800dp")   // a phone tall enough to show the comments under the player
    public void expertClassVideosArticlesAndComments() throws Exception {
        Screens.logIn("13910010001");
        allowLocation();
        Activity main = home();
        Screens.tap(main, R.id.tv_master);
        final Activity lead = Screens.next(main);
        assertTrue(Screens.until(() -> Screens.shows(lead, "正确测量血压的方法") && Screens.shows(lead, "如何读懂血糖报告")));
        Screens.tap(lead, R.id.img_rec_a);
        final Activity play = Screens.next(lead);
        assertEquals(io.dcloud.app.more.PlayActivity.class, play.getClass());
        assertTrue(Screens.until(() -> Screens.shows(play, "正确测量血压的方法") && Screens.shows(play, "2020-07-01")));
        Screens.tap(play, R.id.tv_show_blog_send_comment);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        Screens.type(play, R.id.send_comment_ed, "讲得很清楚");
        Screens.tap(play, R.id.tv_show_blog_send_comment);
        assertTrue(Screens.until(() -> Screens.shows(play, "讲得很清楚")));
        assertTrue(Screens.until(() -> ShadowToast.showedToast("评论成功")));
        assertTrue(Screens.shows(play, "讲得很清楚"));
        // the video opened again lists the comment from the server
        Screens.tap(lead, R.id.img_rec_a);
        final Activity again = Screens.next(lead);
        assertTrue(Screens.until(() -> Screens.shows(again, "讲得很清楚")));
        Screens.tapText(lead, "如何读懂血糖报告");
        Activity art = Screens.next(lead);
        assertEquals(io.dcloud.app.more.MasterArtinfoActivity.class, art.getClass());
        assertTrue(loadedUrl(art.getWindow().getDecorView()).contains("detailsArticle?id=503"));
        Screens.tap(lead, R.id.tv_master);
        final Activity more = Screens.next(lead);
        assertTrue(Screens.until(() -> Screens.shows(more, "糖尿病饮食指南")));
    }

    // The wellness tab lists the services by category; one opens its page. A wellness organisation of the
    // home tab opens with its services, a service with its price and reviews.
    @Test
    public void wellnessByCategory() throws Exception {
        allowLocation();
        final Activity main = home();
        Screens.tap(main, R.id.Home_d);
        assertTrue(Screens.until(() -> Screens.shows(main, "上门护理")));
        ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.rc_d_a)).scrollToPosition(3);
        assertTrue(Screens.until(() -> Screens.shows(main, "艾灸理疗")));
        ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.rc_d_a)).scrollToPosition(0);
        assertTrue(Screens.until(() -> Screens.shows(main, "上门护理")));
        clickIn(main, "上门护理", R.id.img);
        Activity info = Screens.next(main);
        assertEquals(io.dcloud.app.more.KyInfoActivity.class, info.getClass());
        assertEquals("601", info.getIntent().getStringExtra("id"));
        assertTrue(Screens.shows(info, "电话咨询"));
        // the category tab 居家养老 lists its own services
        Screens.tapText(main, "居家养老");
        Screens.later(500);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_Pager);
        assertEquals(1, pager.getCurrentItem());
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_Pager + ":1");
        assertTrue(Screens.until(() -> Screens.texts(page.getView()).contains("日间照料")));
        assertFalse(Screens.texts(page.getView()).contains("上门护理"));
        // a wellness organisation of the home tab's hot list, one of its services and the service's reviews
        Screens.tap(main, R.id.Home_a);
        Screens.tapText(main, "福田基因检测中心");
        final Activity org = Screens.next(main);
        assertEquals(io.dcloud.app.more.RecOrgInfoActivity.class, org.getClass());
        assertTrue(Screens.until(() -> Screens.shows(org, "肿瘤易感基因检测") && Screens.shows(org, "福田基因检测中心")));
        Screens.tapText(org, "肿瘤易感基因检测");
        final Activity service = Screens.next(org);
        assertEquals(io.dcloud.app.more.RecOrgInfopicActivity.class, service.getClass());
        assertTrue(Screens.until(() -> Screens.shows(service, "肿瘤易感基因检测") && Screens.shows(service, "1999")));
        assertTrue(Screens.shows(service, "立即购买"));
        Screens.tap(service, R.id.ly_more);
        final Activity reviews = Screens.next(service);
        assertEquals(io.dcloud.app.more.QxjyInfoMorePjActivity.class, reviews.getClass());
        assertTrue(Screens.until(() -> reviews.findViewById(R.id.loading_layout).getVisibility() == View.GONE));
        Screens.later(100);                                  // the list is laid out within this test, not the next one
    }

    // A logged-in user without an application gets the H5 application page; once applied, the audit page
    // with the application.
    @Test
    public void stationMasterApplication() throws Exception {
        allowLocation();
        Activity guest = home();
        Screens.tap(guest, R.id.ly_ky);
        assertTrue(Screens.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        String id = Screens.logIn("13910010002");
        final Activity main = home();
        Screens.tap(main, R.id.ly_ky);
        assertTrue(Screens.until(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null));
        Activity apply = Screens.next(main);
        assertEquals(io.dcloud.app.more.KyyzActivity.class, apply.getClass());
        assertEquals("http://mobile-web.example/#/kangyang", apply.getIntent().getStringExtra("url"));
        // the H5 page sends the form
        assertTrue(post(new okhttp3.OkHttpClient(), "/insertApplyStationmaster", "userId", id, "applyName", "王站长",
                "phone", "13910010002", "email", "w@example.com").contains("\"code\":1"));
        Screens.tap(main, R.id.ly_ky);
        assertTrue(Screens.until(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null));
        Activity audit = Screens.next(main);
        assertEquals("http://mobile-web.example/#/qualificationAudit", audit.getIntent().getStringExtra("url"));
        assertEquals("王站长", audit.getIntent().getStringExtra("applyName"));
        assertEquals("w@example.com", audit.getIntent().getStringExtra("email"));
        assertTrue(loadedUrl(apply.getWindow().getDecorView()).startsWith("http://mobile-web.example/#/kangyang?"));
        assertTrue(loadedUrl(audit.getWindow().getDecorView()).contains("applyName=王站长&phone=13910010002"));
    }

    private static String post(okhttp3.OkHttpClient c, String path, String... kv) throws Exception {
        okhttp3.FormBody.Builder f = new okhttp3.FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
        try (okhttp3.Response r = c.newCall(new okhttp3.Request.Builder().url("http://127.0.0.1" + path).post(f.build()).build()).execute()) {
            return r.body().string();
        }
    }

    /** Taps the view with this id in the row (or card) showing the text. */
    private static void clickIn(Activity a, String text, int id) {
        View v = Screens.find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no text " + text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        v.findViewById(id).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Shows a banner page and taps it. */
    private static void tapPage(ViewPager pager, int page) {
        pager.setCurrentItem(page, false);
        Screens.later(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() - pager.getPaddingLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** The page loaded by the H5 view of a screen ("" if none). */
    private static String loadedUrl(View v) {
        if (v instanceof android.webkit.WebView) {
            String u = Shadows.shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
            return u == null ? "" : u;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String u = loadedUrl(((ViewGroup) v).getChildAt(i));
                if (!u.isEmpty()) return u;
            }
        }
        return "";
    }
}
