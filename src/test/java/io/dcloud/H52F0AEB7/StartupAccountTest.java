package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.wxapi.WXEntryActivity;
import io.dcloud.app.more.LogForPsActivity;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.WxBindActivity;
import stubserver.StubServer;

/** Jobs 1–14 of jobs.md (section A: start-up and account), run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class StartupAccountTest {

    @Before
    public void setUp() {
        Screens.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Each test's clock starts anew (as after a reboot), so the double-click guard forgets the last tap.
        try {
            java.lang.reflect.Field f = io.dcloud.H52F0AEB7.util.DoubleClickUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, -1000L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Job 1: the guide's last page opens the splash, which opens the main tabs with the home feed from the server.
    @Test
    public void guideAndSplashLeadToTheHomeFeed() throws Exception {
        Activity guide = Screens.start(WelcomeGuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        Screens.later(500);
        Screens.tap(guide, R.id.img);
        Activity splash = Screens.next(guide);
        assertEquals(SplashActivity.class, splash.getClass());
        Screens.later(1600);
        final Activity main = Screens.next(splash);
        assertEquals(MainsActivity.class, main.getClass());
        assertTrue(Screens.until(() -> Screens.shows(main, "南山健康体检中心")));
    }

    // Job 2: a new phone signs up with the SMS code, sets a password in the bottom dialog and lands on the main tabs.
    @Test
    public void smsCodeSignUpSetsPasswordAndOpensMainTabs() throws Exception {
        String phone = "13909020001";
        final Activity log = Screens.start(LogsinActivity.class);
        sendCode(log, phone);
        assertEquals("60秒", ((TextView) log.findViewById(R.id.tv_send_code)).getText().toString());
        Screens.type(log, R.id.ed_code, "0000");
        tapLater(log, R.id.tv_log_l);
        assertTrue(Screens.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        Screens.type(log, R.id.ed_code, StubServer.smsCode(phone));
        tapLater(log, R.id.tv_log_l);
        assertTrue(Screens.until(() -> popup() != null));
        View dialog = popup().getContentView();
        ((TextView) dialog.findViewById(R.id.ed_ps)).setText("abc123");
        ((TextView) dialog.findViewById(R.id.ed_ps_rep)).setText("abc124");
        Screens.later(1100);
        dialog.findViewById(R.id.tv_log).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.ed_ps_rep)).setText("abc123");
        Screens.later(1100);
        dialog.findViewById(R.id.tv_log).performClick();
        assertTrue(Screens.until(() -> Shadows.shadowOf(log).peekNextStartedActivity() != null));
        assertEquals(MainsActivity.class, Screens.next(log).getClass());
        assertTrue(SPUtils.get("token", "").length() > 0);
    }

    // Job 3: phone + password on the password tab; a wrong password shows the server's message.
    @Test
    public void passwordLoginOpensMainTabs() throws Exception {
        String phone = "13909030001";
        logIn(phone, "pw3333");
        SPUtils.remove(RuntimeEnvironment.getApplication(), "token");
        final Activity log = Screens.start(LogsinActivity.class);
        Screens.tap(log, R.id.tv_r_show);
        assertEquals(phone, ((TextView) log.findViewById(R.id.ed_phone_r)).getText().toString());
        Screens.type(log, R.id.ed_ps_r, "pw3334");
        tapLater(log, R.id.tv_log_r);
        assertTrue(Screens.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        Screens.type(log, R.id.ed_ps_r, "pw3333");
        tapLater(log, R.id.tv_log_r);
        assertTrue(Screens.until(() -> Shadows.shadowOf(log).peekNextStartedActivity() != null));
        assertEquals(MainsActivity.class, Screens.next(log).getClass());
        assertTrue(SPUtils.get("token", "").length() > 0);
    }

    // Job 4: WeChat answers the sign-in; an unknown WeChat account binds a phone, then the same account logs straight in.
    @Test
    public void weChatLoginBindsPhoneThenLogsIn() throws Exception {
        String phone = "13909040001";
        final Activity log = Screens.start(LogsinActivity.class);
        tapLater(log, R.id.wx_log);
        assertEquals("com.tencent.mm", Shadows.shadowOf(log).getNextStartedActivity().getComponent().getPackageName());
        weChatAnswers("wxcode-i9w4");
        assertTrue(Screens.until(() -> Shadows.shadowOf(log).peekNextStartedActivity() != null));
        final Activity bind = Screens.next(log);
        assertEquals(WxBindActivity.class, bind.getClass());
        sendCode(bind, phone);
        Screens.type(bind, R.id.ed_code, StubServer.smsCode(phone));
        tapLater(bind, R.id.tv_log);
        assertTrue(Screens.until(() -> Shadows.shadowOf(bind).peekNextStartedActivity() != null));
        assertEquals(MainsActivity.class, Screens.next(bind).getClass());

        SPUtils.remove(RuntimeEnvironment.getApplication(), "token");
        final Activity again = Screens.start(LogsinActivity.class);
        tapLater(again, R.id.wx_log);
        Shadows.shadowOf(again).getNextStartedActivity();
        weChatAnswers("wxcode-i9w4");
        assertTrue(Screens.until(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(MainsActivity.class, Screens.next(again).getClass());
        assertEquals(phone, SPUtils.get("user", ""));
    }

    // Job 5: "forgot password" on the login screen resets it with the SMS code; the new password then logs in.
    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        String phone = "13909050001";
        logIn(phone, "old555");
        SPUtils.remove(RuntimeEnvironment.getApplication(), "token");
        Activity log = Screens.start(LogsinActivity.class);
        Screens.tap(log, R.id.tv_forps);
        final Activity reset = Screens.next(log);
        assertEquals(LogForPsActivity.class, reset.getClass());
        sendCode(reset, phone);
        Screens.type(reset, R.id.ed_code, StubServer.smsCode(phone));
        Screens.type(reset, R.id.ed_ps, "new555");
        Screens.type(reset, R.id.ed_reps, "new556");
        tapLater(reset, R.id.tv_log);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        Screens.type(reset, R.id.ed_reps, "new555");
        tapLater(reset, R.id.tv_log);
        assertTrue(Screens.until(reset::isFinishing));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        final Activity again = Screens.start(LogsinActivity.class);
        Screens.tap(again, R.id.tv_r_show);
        Screens.type(again, R.id.ed_phone_r, phone);
        Screens.type(again, R.id.ed_ps_r, "new555");
        tapLater(again, R.id.tv_log_r);
        assertTrue(Screens.until(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(MainsActivity.class, Screens.next(again).getClass());
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    /** Logs in through LogsinActivity with the SMS code; a new account gets the password given (or skips it if null). */
    private String logIn(String phone, String password) throws Exception {
        final Activity log = Screens.start(LogsinActivity.class);
        sendCode(log, phone);
        Screens.type(log, R.id.ed_code, StubServer.smsCode(phone));
        tapLater(log, R.id.tv_log_l);
        Screens.until(() -> Shadows.shadowOf(log).peekNextStartedActivity() != null || popup() != null);
        if (Shadows.shadowOf(log).peekNextStartedActivity() == null) {
            View dialog = popup().getContentView();
            ((TextView) dialog.findViewById(R.id.ed_ps)).setText(password == null ? "" : password);
            ((TextView) dialog.findViewById(R.id.ed_ps_rep)).setText(password == null ? "" : password);
            Screens.later(1100);
            dialog.findViewById(password == null ? R.id.tv_pass : R.id.tv_log).performClick();
            assertTrue(Screens.until(() -> Shadows.shadowOf(log).peekNextStartedActivity() != null));
        }
        Shadows.shadowOf(log).getNextStartedActivity();
        String token = SPUtils.get("token", "");
        assertTrue(token.length() > 0);
        return token;
    }

    /** Types the phone and asks for the SMS code (the screen's send button is R.id.tv_send_code). */
    private void sendCode(final Activity a, String phone) {
        Screens.type(a, phoneField(a), phone);
        tapLater(a, R.id.tv_send_code);
        assertTrue(Screens.until(() -> ((TextView) a.findViewById(R.id.tv_send_code)).getText().toString().endsWith("秒")));
    }

    private int phoneField(Activity a) {
        return a.findViewById(R.id.ed_phone_l) != null ? R.id.ed_phone_l : R.id.ed_phone;
    }

    /** Taps after the double-click guard's second has passed. */
    private void tapLater(Activity a, int id) {
        Screens.later(1100);
        Screens.tap(a, id);
    }

    private PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Plays the WeChat app: hands a granted sign-in with the given code to WXEntryActivity. */
    private void weChatAnswers(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = 0;
        Bundle b = new Bundle();
        resp.toBundle(b);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        i.putExtras(b);
        String content = "weixin://sendresp?appid=" + Constant.WECHAT_APPID;
        i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        i.putExtra("_mmessage_content", content);
        i.putExtra("_mmessage_sdkVersion", 638058496);
        i.putExtra("_mmessage_appPackage", "com.tencent.mm");
        i.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 638058496, "com.tencent.mm"));
        Screens.start(WXEntryActivity.class, i);
    }
}
