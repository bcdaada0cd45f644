package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.app.more.AddEquActivity;
import io.dcloud.app.more.BlockMainActivity;
import io.dcloud.app.more.BlockReadmeActivity;
import io.dcloud.app.more.BlockStrActivity;
import io.dcloud.app.more.HrvActivity;
import io.dcloud.app.more.MasterArtinfoActivity;
import io.dcloud.app.more.NatActivity;
import io.dcloud.app.more.TxActivity;
import io.dcloud.app.more.CaptureActivity;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.MangerMyEquActivity;
import io.dcloud.app.more.SosAddCtActivity;
import io.dcloud.app.more.SosBookActivity;
import io.dcloud.app.more.SosSetActivity;
import stubserver.StubServer;

/** Watch, HRV, coins, campaigns, withdrawal and push, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class WatchHrvCoinsTest {

    @Before
    public void setUp() {
        Screens.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A view of the given tab's fragment (ids repeat between the tabs). */
    private static View inTab(Activity main, Class<?> tab, int id) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView().findViewById(id);
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * The health dashboard, from today's main screen: Me tab, then the health records row (tapped again until the tab
     * has loaded the account); a new account saves its profile first, which opens the blood-pressure dashboard.
     */
    private static Activity dashboard() throws Exception {
        Activity main = Screens.start(MainsaActivity.class);
        Screens.tap(main, R.id.Home_e);
        Screens.forgetStarted();
        assertTrue(Screens.until(() -> {
            Screens.tap(main, R.id.ly_plc);
            return shadowOf(main).peekNextStartedActivity() != null;
        }));
        Activity next = Screens.next(main);
        if (!(next instanceof io.dcloud.app.more.PlcsEditActivity)) return next;
        Screens.tap(next, R.id.tv_con);
        assertTrue(Screens.until(() -> next.isFinishing()));
        return Screens.next(next);
    }

    private static void tapIn(Activity main, Class<?> tab, int id) {
        Screens.forgetStarted();
        inTab(main, tab, id).performClick();
        Screens.until(() -> true);
    }

    /** The watch card's button on the dashboard: 添加设备 or 管理设备 once the server said whether a watch is bound. */
    private static String watchCard(Activity dash) {
        return ((android.widget.TextView) dash.findViewById(R.id.tv_adds)).getText().toString();
    }

    /** Binds the watch through the dashboard card, AddEquActivity and the scanner; returns the screen opened after. */
    private static Activity bindByScan(String imei) throws Exception {
        Activity dash = dashboard();
        assertTrue(Screens.until(() -> "添加设备".equals(watchCard(dash))));
        Screens.forgetStarted();
        Screens.tap(dash, R.id.tv_adds);
        Activity add = Screens.next(dash);
        assertEquals(AddEquActivity.class, add.getClass());
        Screens.tap(add, R.id.tv_add);
        assertTrue(Screens.until(() -> shadowOf(add).peekNextStartedActivity() != null));
        Intent scan = shadowOf(add).getNextStartedActivity();
        CaptureActivity capture = (CaptureActivity) Screens.start(CaptureActivity.class, scan);
        capture.handleDecode(imei);
        assertTrue(capture.isFinishing());
        shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertTrue(Screens.until(() -> shadowOf(add).peekNextStartedActivity() != null));
        return Screens.next(add);
    }

    // An unbound user's health dashboard offers "add device"; the scanned IMEI binds the watch and opens its
    // management; the dashboard then offers "manage device".
    @Test
    public void bindWatchByScan() throws Exception {
        Screens.logIn("13914470001");
        Activity manage = bindByScan("861234567890471");
        assertEquals(MangerMyEquActivity.class, manage.getClass());
        assertTrue(Screens.shows(manage, "我的设备"));
        Activity dash = dashboard();
        assertTrue(Screens.until(() -> "管理设备".equals(watchCard(dash))));
    }

    /** The row of a list holding the text, tapped on the view with the given id. */
    private static void tapRow(Activity a, String text, int id) {
        RecyclerView rc = a.findViewById(R.id.rc);
        for (int i = 0; i < rc.getChildCount(); i++) {
            View row = rc.getChildAt(i);
            if (Screens.shows(a, text) && row.findViewById(R.id.tv_name) != null
                    && text.equals(((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.findViewById(id).performClick();
                Screens.until(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Taps the confirm button of the dialog on top. */
    private static void confirm() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(android.R.id.button1).performClick();
        Screens.until(() -> true);
    }

    /** The request the WeChat SDK sent to the WeChat app (the last thing that happens here). */
    private static Intent weChatCall() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(i), i != null && i.getComponent().getPackageName().equals("com.tencent.mm"));
        return i;
    }

    // Binding rules: a malformed IMEI opens the failure screen, whose retry binds a good one; a watch bound to another account
    // opens the "already bound" screen, from the scanner and from the retry alike.
    @Test
    public void bindRejectsWrongOrTakenImei() throws Exception {
        Screens.logIn("13914470002");
        assertEquals(MangerMyEquActivity.class, bindByScan("861234567890472").getClass());
        Screens.logIn("13914470003");
        assertEquals(io.dcloud.app.more.AlBindEquActivity.class, bindByScan("861234567890472").getClass());
        Activity fail = bindByScan("86123");
        assertEquals(io.dcloud.app.more.FailBindEquActivity.class, fail.getClass());
        Screens.type(fail, R.id.ed_content, "861234567890472");
        Screens.tap(fail, R.id.tv_con);
        assertTrue(Screens.until(() -> fail.isFinishing()));
        Activity taken = Screens.next(fail);
        assertEquals(io.dcloud.app.more.AlBindEquActivity.class, taken.getClass());
        assertTrue(Screens.shows(taken, "已绑定设备"));
        Activity retry = bindByScan("86123");
        Screens.type(retry, R.id.ed_content, "861234567890473");
        Screens.tap(retry, R.id.tv_con);
        assertTrue(Screens.until(() -> retry.isFinishing()));
        assertEquals(MangerMyEquActivity.class, Screens.next(retry).getClass());
    }

    // The bound watch's management screen unbinds it after the confirm dialog; the card offers "add device" again.
    @Test
    public void unbindWatch() throws Exception {
        Screens.logIn("13914480001");
        bindByScan("861234567890481");
        Activity dash = dashboard();
        assertTrue(Screens.until(() -> "管理设备".equals(watchCard(dash))));
        Screens.forgetStarted();
        Screens.tap(dash, R.id.tv_adds);
        Activity manage = Screens.next(dash);
        assertEquals(MangerMyEquActivity.class, manage.getClass());
        assertTrue(Screens.shows(manage, "解除绑定"));
        Screens.tap(manage, R.id.ly_rel);
        confirm();
        assertTrue(Screens.until(() -> manage.isFinishing()));
        assertEquals("解绑成功", toast());
        Activity again = dashboard();
        assertTrue(Screens.until(() -> "添加设备".equals(watchCard(again))));
    }

    // SOS numbers: added one by one (the whole list is sent with the watch's IMEI); a third with a bad number is
    // refused and, corrected on the same screen, saved (not refused as a fourth); then edited and deleted.
    @Test
    public void sosContacts() throws Exception {
        Screens.logIn("13914490001");
        Activity manage = bindByScan("861234567890491");
        Screens.tap(manage, R.id.ly_sos);
        assertTrue(Screens.until(() -> shadowOf(manage).peekNextStartedActivity() != null));
        Activity sos = Screens.next(manage);
        assertEquals(SosSetActivity.class, sos.getClass());
        assertTrue(Screens.until(() -> sos.findViewById(R.id.ly_top).getVisibility() == View.VISIBLE));
        Screens.tap(sos, R.id.tv_add);
        addSos(Screens.next(sos), "张三", "13800000001");
        Activity one = Screens.start(SosSetActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(one, "张三")));
        Screens.tap(one, R.id.tv_add_con);
        addSos(Screens.next(one), "李四", "13800000002");
        Activity list = Screens.start(SosSetActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(list, "李四")));
        assertTrue(Screens.shows(list, "13800000001"));
        Screens.tap(list, R.id.tv_add_con);
        Activity third = Screens.next(list);
        assertTrue(Screens.until(() -> third.findViewById(R.id.tv_add).hasOnClickListeners()));
        Screens.type(third, R.id.ed_name, "王五");
        Screens.type(third, R.id.ed_phone, "12");
        Screens.tap(third, R.id.tv_add);
        assertTrue(Screens.until(() -> toast().equals("号码格式不正确")));
        addSos(third, "王五", "13800000003");
        Activity three = Screens.start(SosSetActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(three, "13800000003")));
        tapRow(three, "张三", R.id.tv_edit);
        Activity edit = Screens.next(three);
        assertEquals("13800000001", ((android.widget.TextView) edit.findViewById(R.id.ed_phone)).getText().toString());
        assertTrue(Screens.until(() -> edit.findViewById(R.id.tv_add).hasOnClickListeners()));
        Screens.type(edit, R.id.ed_phone, "13800000009");
        Screens.tap(edit, R.id.tv_add);
        assertTrue(Screens.until(() -> edit.isFinishing()));
        Activity after = Screens.start(SosSetActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(after, "13800000009")));
        tapRow(after, "李四", R.id.tv_delete);
        assertTrue(Screens.until(() -> toast().equals("删除成功")));
        Activity last = Screens.start(SosSetActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(last, "张三")));
        assertTrue(!Screens.shows(last, "李四"));
    }

    private static void addSos(Activity add, String name, String phone) {
        assertEquals(SosAddCtActivity.class, add.getClass());
        assertTrue(Screens.until(() -> add.findViewById(R.id.tv_add).hasOnClickListeners()));
        Screens.type(add, R.id.ed_name, name);
        Screens.type(add, R.id.ed_phone, phone);
        Screens.later(100);
        Screens.tap(add, R.id.tv_add);
        assertTrue(Screens.until(() -> add.isFinishing()));
        assertEquals("添加成功", toast());
    }

    // The family phone book: add on the form titled 添加联系人 (an empty name gets the server's message); back on
    // the same list, which was empty, the contact shows with its whole 12-digit landline; edit and delete.
    @Test
    public void familyPhoneBook() throws Exception {
        Screens.logIn("13914500001");
        Activity manage = bindByScan("861234567890501");
        Screens.tap(manage, R.id.ly_book);
        org.robolectric.android.controller.ActivityController<SosBookActivity> bookc = org.robolectric.Robolectric
                .buildActivity(SosBookActivity.class, shadowOf(manage).getNextStartedActivity()).setup();
        Activity book = bookc.get();
        assertTrue(Screens.until(() -> Screens.shows(book, "暂无联系人")));
        Screens.tap(book, R.id.tv_add_con);
        Activity add = Screens.next(book);
        assertTrue(Screens.until(() -> add.findViewById(R.id.tv_add).hasOnClickListeners()));
        assertTrue(Screens.find(add.getWindow().getDecorView(), "添加联系人") != null);
        Screens.type(add, R.id.ed_phone, "075512345678");
        Screens.tap(add, R.id.tv_add);
        assertTrue(Screens.until(() -> toast().equals("请输入姓名")));
        Screens.type(add, R.id.ed_name, "妈妈");
        Screens.tap(add, R.id.tv_add);
        assertTrue(Screens.until(() -> add.isFinishing()));
        assertEquals("添加成功", toast());
        bookc.pause().stop().restart().start().resume();
        assertTrue(Screens.until(() -> Screens.shows(book, "妈妈")));
        assertTrue(Screens.shows(book, "075512345678"));
        assertTrue(!Screens.shows(book, "暂无联系人"));
        tapRow(book, "妈妈", R.id.tv_edit);
        Activity edit = Screens.next(book);
        assertTrue(Screens.until(() -> edit.findViewById(R.id.tv_add).hasOnClickListeners()));
        Screens.type(edit, R.id.ed_name, "母亲");
        Screens.tap(edit, R.id.tv_add);
        assertTrue(Screens.until(() -> edit.isFinishing()));
        assertEquals("修改成功", toast());
        Activity after = Screens.start(SosBookActivity.class);
        assertTrue(Screens.until(() -> Screens.shows(after, "母亲")));
        tapRow(after, "母亲", R.id.tv_delete);
        assertTrue(Screens.until(() -> toast().equals("删除成功")));
        assertTrue(Screens.until(() -> !Screens.shows(after, "母亲")));
    }

    /** The text of the latest pop-up window's content. */
    private static String popup() {
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (w == null || !w.isShowing()) return "";
        View v = w.getContentView();
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** The Me tab of today's main screen, once it shows the user's balance. */
    private static Activity me() {
        Activity main = Screens.start(MainsaActivity.class);
        Screens.tap(main, R.id.Home_e);
        assertTrue(Screens.until(() -> !balance(main).isEmpty()));
        return main;
    }

    private static String balance(Activity main) {
        return ((android.widget.TextView) inTab(main, io.dcloud.app.fragment.FragmentEb.class, R.id.tv_balance)).getText().toString();
    }

    private static Activity coins() throws Exception {
        Activity main = me();
        tapIn(main, io.dcloud.app.fragment.FragmentEb.class, R.id.lin_coin);
        Activity block = Screens.next(main);
        assertEquals(BlockMainActivity.class, block.getClass());
        assertTrue(Screens.until(() -> block.findViewById(R.id.loading_layout).getVisibility() == View.GONE));
        return block;
    }

    // The coin page from the Me tab: balance and records (none yet), the rules and the ways to earn.
    @Test
    public void coinBalanceRulesAndWays() throws Exception {
        Screens.logIn("13914550001");
        Activity block = coins();
        assertTrue(Screens.shows(block, "积分余额"));
        assertTrue(Screens.shows(block, "暂无积分记录"));
        Screens.tap(block, R.id.rel_share);
        Activity rules = Screens.next(block);
        assertEquals(BlockReadmeActivity.class, rules.getClass());
        assertTrue(Screens.shows(rules, "获得相应积分"));
        Screens.tap(block, R.id.tv_str);
        Activity ways = Screens.next(block);
        assertEquals(BlockStrActivity.class, ways.getClass());
        Screens.tap(ways, R.id.lin_aa);
        assertEquals(HrvActivity.class.getName(), shadowOf(ways).getNextStartedActivity().getComponent().getClassName());
    }

    // Reading an article earns coins (rule looked up, record posted RSA-encrypted); the pop-up and the coin page show them.
    @Test
    public void readingEarnsCoins() throws Exception {
        Screens.logIn("13914560001");
        Intent read = new Intent(RuntimeEnvironment.getApplication(), MasterArtinfoActivity.class).putExtra("id", "501");
        Screens.start(MasterArtinfoActivity.class, read);
        assertTrue(Screens.until(() -> popup().startsWith("恭喜你获得")));
        String got = popup().replaceAll("[^0-9.]", "");
        Activity block = coins();
        assertEquals(got, ((android.widget.TextView) block.findViewById(R.id.tv_coins)).getText().toString());
        assertTrue(Screens.until(() -> Screens.shows(block, "浏览文章")));
        assertTrue(Screens.shows(block, "+" + got));
    }

    private static Activity nat() throws Exception {
        Activity main = Screens.start(MainsActivity.class);
        assertEquals(View.GONE, inTab(main, io.dcloud.app.fragment.FragmentA.class, R.id.img_active).getVisibility());  // hidden after its 2020 window
        tapIn(main, io.dcloud.app.fragment.FragmentA.class, R.id.img_active);
        Activity nat = Screens.next(main);
        assertEquals(NatActivity.class, nat.getClass());
        return nat;
    }

    // The campaign's sign-in pays cash plus a coupon (the pop-up leads to the withdrawal); a second sign-in the same day fails;
    // sharing the register link to WeChat gives the share coupon.
    @Test
    public void campaignSignInAndShare() throws Exception {
        Screens.logIn("13914570001");
        Activity nat = nat();
        assertTrue(nat.findViewById(R.id.img_ava).isEnabled());
        Screens.tap(nat, R.id.img_ava);
        assertTrue(Screens.until(() -> popup().contains("全国通用券")));
        assertTrue(popup(), popup().contains("金额（元）|0.5|去提现|"));
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(R.id.img_tx).performClick();
        assertTrue(Screens.until(() -> shadowOf(nat).peekNextStartedActivity() != null));     // with the balance the server gives
        Intent tx = shadowOf(nat).getNextStartedActivity();
        assertEquals(TxActivity.class.getName(), tx.getComponent().getClassName());
        assertEquals("0.5", tx.getStringExtra("balance"));
        w.dismiss();
        Screens.tap(nat, R.id.img_ava);
        assertTrue(Screens.until(() -> popup().contains("今天已经领过了")));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        Screens.forgetStarted();
        Screens.tap(nat, R.id.img_share);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_take_photo).performClick();
        weChatCall();
        assertTrue(Screens.until(() -> toast().equals("分享成功")));
    }

    // The Me tab's balance opens the withdrawal; without WeChat it offers binding, bound it pays out and shows the success page,
    // whose 返回首页 opens today's main screen.
    @Test
    public void withdrawToWeChat() throws Exception {
        Screens.logIn("13914580001");
        Screens.tap(nat(), R.id.img_ava);
        Screens.until(() -> popup().contains("全国通用券"));
        Activity main = me();
        assertTrue(Screens.shows(main, "0.5"));
        tapIn(main, io.dcloud.app.fragment.FragmentEb.class, R.id.ly_tx);
        Activity tx = Screens.next(main);
        assertEquals(TxActivity.class, tx.getClass());
        assertTrue(Screens.shows(tx, "可提现余额（元）"));
        assertTrue(Screens.shows(tx, "绑定微信"));
        Screens.tap(tx, R.id.tv_bind);
        Activity bind = Screens.next(tx);
        assertEquals(io.dcloud.app.more.SetBindWxActivity.class, bind.getClass());
        Screens.tap(bind, R.id.tv_log);
        weChatCall();
        org.greenrobot.eventbus.EventBus.getDefault().post(new io.dcloud.H52F0AEB7.bean.WeiXin(1, 0, "wxcode-i14u58"));
        assertTrue(Screens.until(() -> SPUtils.get("isUnionid", false)));
        Activity again = Screens.start(TxActivity.class, tx.getIntent());
        assertTrue(Screens.shows(again, "立即提现"));
        Screens.later(1100);
        Screens.forgetStarted();
        Screens.tap(again, R.id.tv_bind);
        assertTrue(Screens.until(() -> shadowOf(again).peekNextStartedActivity() != null));
        Activity done = Screens.next(again);
        assertEquals(io.dcloud.app.more.TxSucInfoActivity.class, done.getClass());
        Screens.tapText(done, "返回首页");
        assertEquals(MainsaActivity.class, Screens.next(done).getClass());
        Activity me = me();
        assertTrue(Screens.until(() -> balance(me).matches("0(\\.0+)?")));
    }

    /** Binds WeChat on the binding screen: WeChat answers the sign-in request with a code, as WXEntryActivity posts it. */
    private static void bindWeChat(Activity bind, String name) {
        Screens.tap(bind, R.id.tv_log);
        weChatCall();
        org.greenrobot.eventbus.EventBus.getDefault().post(new io.dcloud.H52F0AEB7.bean.WeiXin(1, 0, "wxcode-" + name));
        assertTrue(Screens.until(() -> SPUtils.get("isUnionid", false)));
    }

    private static android.webkit.WebView web(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = web(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    // The Me tab's family health asks to bind WeChat first; once bound it opens the family page with the token.
    @Test
    public void familyHealthPage() throws Exception {
        Screens.logIn("13914540001");
        Activity main = me();
        Screens.later(500);
        tapIn(main, io.dcloud.app.fragment.FragmentEb.class, R.id.ly_fam_heal);
        confirm();
        Activity bind = Screens.next(main);
        assertEquals(io.dcloud.app.more.SetBindWxActivity.class, bind.getClass());
        bindWeChat(bind, "i14u54");
        tapIn(main, io.dcloud.app.fragment.FragmentEb.class, R.id.ly_fam_heal);
        Activity page = Screens.next(main);
        assertEquals(io.dcloud.app.more.HomeHealActivity.class, page.getClass());
        android.webkit.WebView web = web(page.getWindow().getDecorView());
        assertTrue(((View) web.getParent()).getHeight() > page.getWindow().getDecorView().getHeight() / 2);  // the page's frame
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://apph5.app.example/#/familyIndex?userId="));
        assertTrue(url + " / " + SPUtils.get("id", "") + " " + SPUtils.get("token", ""), url.endsWith("&token=" + SPUtils.get("token", "")));
    }

    // The login screen resumes push and registers its receiver, which takes a pushed message without showing anything;
    // a wrong code stops push again and logging out of the settings stops it too.
    @Test
    public void pushMessages() throws Exception {
        cn.jpush.android.api.JPushInterface.stopPush(RuntimeEnvironment.getApplication());
        Activity a = Screens.start(LogsinActivity.class);
        assertTrue(!cn.jpush.android.api.JPushInterface.isPushStopped(a));
        java.util.List<String> before = Screens.texts(a);
        Intent push = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION").putExtra("message", "体检报告已出").putExtra("extras", "{\"id\":1}");
        assertTrue(android.support.v4.content.LocalBroadcastManager.getInstance(a).sendBroadcast(push));
        Screens.until(() -> true);
        assertEquals(before, Screens.texts(a));
        Screens.later(1100);
        Screens.type(a, R.id.ed_phone_l, "13914590001");
        Screens.tap(a, R.id.tv_send_code);
        assertTrue(Screens.until(() -> StubServer.smsCode("13914590001") != null));
        Screens.type(a, R.id.ed_code, "000000".equals(StubServer.smsCode("13914590001")) ? "111111" : "000000");
        Screens.later(1100);
        Screens.tap(a, R.id.tv_log_l);
        assertTrue(Screens.until(() -> cn.jpush.android.api.JPushInterface.isPushStopped(a)));
        Screens.logIn("13914590001");
        assertTrue(!cn.jpush.android.api.JPushInterface.isPushStopped(a));
        Activity set = Screens.start(io.dcloud.app.more.mySetActivity.class);
        Screens.tap(set, R.id.ly_d);
        ((com.vondear.rxui.view.dialog.RxDialogSureCancel) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getSureView().performClick();
        assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(a));
        assertEquals("", SPUtils.get("token", ""));
    }

    /** A front camera with the 640x480 output and fixed 30 fps the HRV SDK asks for. */
    private static void frontCamera() {
        android.hardware.camera2.CameraManager cm = (android.hardware.camera2.CameraManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CAMERA_SERVICE);
        android.hardware.camera2.CameraCharacteristics c = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        org.robolectric.shadows.ShadowCameraCharacteristics sc = org.robolectric.shadow.api.Shadow.extract(c);
        sc.set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT);
        sc.set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder().addOutputSize(new android.util.Size(640, 480)).build());
        sc.set(android.hardware.camera2.CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
                new android.util.Range[] {new android.util.Range<>(15, 30), new android.util.Range<>(30, 30)});
        ((org.robolectric.shadows.ShadowCameraManager) org.robolectric.shadow.api.Shadow.extract(cm)).addCamera("1", c);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Where the view's top is drawn in its window. */
    private static int top(Activity a, int id) {
        int[] at = new int[2];
        a.findViewById(id).getLocationInWindow(at);
        return at[1];
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The HRV screen from the main tabs' centre button (storage and camera granted). */
    private static Activity hrv() throws Exception {
        Activity main = Screens.start(MainsaActivity.class);
        Screens.forgetStarted();
        Screens.tap(main, R.id.img_Home_c_b);
        assertTrue(Screens.until(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity hrv = Screens.next(main);
        assertEquals(HrvActivity.class, hrv.getClass());
        assertTrue(Screens.until(() -> hrv.findViewById(R.id.loading_layout).getVisibility() == View.GONE));
        return hrv;
    }

    /** Picks the first package (10 tests) on the package screen; returns the payment screen with the created order. */
    private static Activity order(Activity packages) throws Exception {
        assertEquals(io.dcloud.app.more.VelterenAllPayActivity.class, packages.getClass());
        assertTrue(Screens.until(() -> text(packages, R.id.tv_a_b).equals("10次测评卡")));
        Screens.tap(packages, R.id.tv_a_d);
        Activity pay = Screens.next(packages);
        assertEquals(io.dcloud.app.more.VelterenPayTypeActivity.class, pay.getClass());
        assertTrue(Screens.until(() -> !text(pay, R.id.tv_order).isEmpty()));
        assertEquals("19.9", text(pay, R.id.tv_price));
        return pay;
    }

    /** The HRV SDK's camera session (private: the screen shows nothing of it until frames arrive). */
    private static Object cameraSession(Activity hrv) throws Exception {
        java.lang.reflect.Field sdk = HrvActivity.class.getDeclaredField("mSDK");
        sdk.setAccessible(true);
        java.lang.reflect.Field session = ai.velteren.hrv.bnh_hrv_sdk.class.getDeclaredField("mCameraCaptureSessions");
        session.setAccessible(true);
        return session.get(sdk.get(hrv));
    }

    // With no quota the start opens the package screen; with a bought (paid) card the start deducts one test and the
    // scan starts: the front camera is opened and the screen asks the user to hold still.
    @Test
    public void hrvMeasurementUsesTheQuota() throws Exception {
        Screens.logIn("13914510001");
        frontCamera();
        Activity hrv = hrv();
        assertEquals("0", text(hrv, R.id.tv_num));
        assertTrue(Screens.shows(hrv, "剩余天数"));
        assertTrue(top(hrv, R.id.tv_begin) < top(hrv, R.id.imageView));  // read before facing the camera
        Screens.tap(hrv, R.id.tv_begin);
        assertTrue(Screens.until(() -> shadowOf(hrv).peekNextStartedActivity() != null));
        Activity packages = Screens.next(hrv);
        assertTrue(StubServer.markPaid(text(order(packages), R.id.tv_order)));
        Activity again = hrv();
        assertEquals("10", text(again, R.id.tv_num));
        assertEquals("剩余次数", text(again, R.id.tv_show_type));
        Screens.tap(again, R.id.tv_begin);
        assertTrue(Screens.until(() -> "9".equals(text(again, R.id.tv_num))));
        assertEquals("请保持不动，正在检测", text(again, R.id.tv_showtest));
        assertTrue(shadowOf(again).peekNextStartedActivity() == null);
        assertTrue(Screens.until(() -> cameraSession(again) != null));
    }

    // The package screen lists the cards; choosing one creates its order; paying with Alipay answers unpaid.
    @Test
    public void buyHrvPackage() throws Exception {
        Screens.logIn("13914520001");
        frontCamera();
        Activity hrv = hrv();
        Screens.tap(hrv, R.id.img_card);
        Activity packages = Screens.next(hrv);
        Activity pay = order(packages);
        assertTrue(Screens.shows(packages, "月卡（30天不限次）"));
        assertEquals(3, java.util.Collections.frequency(Screens.texts(packages), "购买"));  // three packages, no buy on the empty slot
        Screens.tap(pay, R.id.ly_zfb);
        Screens.until(() -> true);
        Screens.tap(pay, R.id.tv_add);
        assertTrue(Screens.until(() -> toast().equals("支付失败")));
        Activity after = hrv();
        assertEquals("0", text(after, R.id.tv_num));
    }

    // The result's share screen (opened by the result's share button with its values: the scan cannot finish without
    // camera frames) shows the result, screenshots itself and hands the picture to the WeChat SDK.
    @Test
    public void shareHrvResult() throws Exception {
        Screens.logIn("13914530001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), io.dcloud.app.more.velterenTestbShareActivity.class)
                .putExtra("bmp", "72").putExtra("tit", "压力正常").putExtra("content", "保持良好作息");
        Activity share = Screens.start(io.dcloud.app.more.velterenTestbShareActivity.class, open);
        assertTrue(Screens.shows(share, "压力正常"));
        assertTrue(Screens.shows(share, "72"));
        Screens.later(100);
        Screens.tap(share, R.id.tv_share);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("分享给微信好友", ((android.widget.TextView) sheet.findViewById(R.id.tv_take_photo)).getText().toString());
        sheet.findViewById(R.id.tv_take_photo).performClick();
        assertTrue(Screens.until(() -> sdkCalls("sendReq") > 0));
        assertTrue(new java.io.File(SPUtils.get("wx_share_path", "")).isFile());
        assertTrue(!"文件不存在".equals(toast()));
        assertTrue(!sheet.isShowing());
    }

    /** Calls the WeChat SDK logged (it refuses here: Robolectric's PNG encoder makes the thumbnail larger than WeChat allows). */
    private static int sdkCalls(String call) {
        int n = 0;
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10"))
            if (l.msg.startsWith(call)) n++;
        return n;
    }
}
