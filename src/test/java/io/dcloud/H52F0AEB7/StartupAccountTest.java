/*
 * Robolectric tests that drive the app's start-up and account screens the way a user would,
 * against the stub server, and check toasts, started activities and values kept in SPUtils. Before
 * each test, setUp starts the server and grants location. Tests then move through screens with the
 * Screens helpers: start, tap, type, next to open the started activity, later to advance the
 * clock, and until to poll. State shared across steps lives in SPUtils keys such as token, user,
 * cookie and isUnionid, in StubServer accounts keyed by phone, and in Robolectric's latest toast,
 * popup and dialog. Most tests first create an account with logIn, often drop the token to act
 * logged out, and each test uses its own phone numbers.
 */
package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import io.dcloud.H52F0AEB7.Manager.AddManager;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.SetNickActivity;
import io.dcloud.H52F0AEB7.util.XRecyclerView;
import io.dcloud.H52F0AEB7.wxapi.WXEntryActivity;
import io.dcloud.app.more.AddMangeActivity;
import io.dcloud.app.more.AddsMangeActivity;
import io.dcloud.app.more.FixPhoneActivity;
import io.dcloud.app.more.ForgetPassActivity;
import io.dcloud.app.more.LoginActivity;
import io.dcloud.app.more.LogForPsActivity;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.KfCenterActivity;
import io.dcloud.app.more.RecsAddActivity;
import io.dcloud.app.more.SetBindWxActivity;
import io.dcloud.app.more.SugActivity;
import io.dcloud.app.more.SmsListActicity;
import io.dcloud.app.more.mySetActivity;
import io.dcloud.app.more.SetPassActivity;
import io.dcloud.app.more.SetPerDataActivity;
import io.dcloud.app.more.WxBindActivity;
import stubserver.StubServer;

/** Start-up and account, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class StartupAccountTest {

    /**
     * Runs before every test, so each test finds the server up and the permission already held.
     */
    @Before
    public void setUp() {
        // The server must be running before any screen starts, because screens fetch data from it
        // as soon as they are created.
        Screens.server();
        // Granted before any activity exists, so the location check finds the permission already
        // held instead of asking for it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // The guide's last page opens the splash, which opens today's main tabs (five labelled) with the home feed from the server.
    @Test
    public void guideAndSplashLeadToTheHomeFeed() throws Exception {
        // The guide is built and resumed; the pager is then jumped straight to its third page
        // (index 2), the one holding the button.
        Activity guide = Screens.start(WelcomeGuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Lets the pager's page change and layout run before the visible text is read.
        Screens.later(500);
        assertTrue(Screens.shows(guide, "立即体验"));
        Screens.tap(guide, R.id.img);
        // Builds the activity the guide started; the splash must be what its tap opened.
        Activity splash = Screens.next(guide);
        assertEquals(SplashActivity.class, splash.getClass());
        assertTrue(Screens.shows(splash, "健康管家"));
        // Advances the clock far enough for the splash's delayed start of the next screen to have
        // run.
        Screens.later(1600);
        final Activity main = Screens.next(splash);
        assertEquals(MainsaActivity.class, main.getClass());
        // The home feed's content comes from the server asynchronously, so it is polled for rather
        // than checked once.
        assertTrue(Screens.until(() -> Screens.shows(main, "南山健康体检中心")));
        // All five tab labels must be among the screen's visible texts at once.
        assertTrue(Screens.texts(main).containsAll(java.util.Arrays.asList("首页", "体检", "HRV测评", "康养", "我的")));
    }

    // A new phone signs up with the SMS code, sets a password in the bottom dialog and lands on the main tabs.
    @Test
    public void smsCodeSignUpSetsPasswordAndOpensMainTabs() throws Exception {
        // A number no other test uses, so the server treats it as a new account and the password
        // popup appears.
        String phone = "13909020001";
        final Activity log = Screens.start(LogsinActivity.class);
        sendCode(log, phone);
        // The send button turns into a countdown that starts at 60 seconds once the code request
        // is accepted.
        assertEquals("60秒", ((TextView) log.findViewById(R.id.tv_send_code)).getText().toString());
        Screens.type(log, R.id.ed_code, "0000");
        // tapLater waits out the one-second double-click guard; without it a second tap on the
        // same screen could be swallowed.
        tapLater(log, R.id.tv_log_l);
        // The wrong code only fails after the server answers, so the toast is polled for.
        assertTrue(Screens.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        Screens.type(log, R.id.ed_code, StubServer.smsCode(phone));
        tapLater(log, R.id.tv_log_l);
        // For a new account the login does not start an activity but shows a popup window asking
        // for a password.
        assertTrue(Screens.until(() -> popup() != null));
        // The password fields live in the popup's content view, not in the activity, so they are
        // looked up there.
        View dialog = popup().getContentView();
        Screens.type(dialog, R.id.ed_ps, "abc123");
        Screens.type(dialog, R.id.ed_ps_rep, "abc124");
        // The clicks below go to the popup's view directly, so the guard's second is waited out by
        // hand.
        Screens.later(1100);
        dialog.findViewById(R.id.tv_log).performClick();
        // Checked right after the click with no polling: the mismatch is caught before any request
        // is sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        Screens.type(dialog, R.id.ed_ps_rep, "abc123");
        Screens.later(1100);
        dialog.findViewById(R.id.tv_log).performClick();
        // With matching passwords the request succeeds and the main tabs are started; the poll
        // waits for that start.
        assertTrue(Screens.until(() -> Shadows.shadowOf(log).peekNextStartedActivity() != null));
        assertEquals(MainsaActivity.class, Screens.next(log).getClass());
        // A non-empty token in SPUtils is the test's proof of being logged in.
        assertTrue(SPUtils.get("token", "").length() > 0);
    }

    // Phone + password on the password tab; a wrong password shows the server's message.
    @Test
    public void passwordLoginOpensMainTabs() throws Exception {
        String phone = "13909030001";
        // Creates the account with a password, so the password tab has something to check against.
        logIn(phone, "pw3333");
        // Dropping only the token makes the app treat the user as logged out while the account
        // stays on the server.
        SPUtils.remove(RuntimeEnvironment.getApplication(), "token");
        final Activity log = Screens.start(LogsinActivity.class);
        // Switches the login screen to its password tab.
        Screens.tap(log, R.id.tv_r_show);
        // The phone field comes already filled with the last logged-in number, read back from what
        // logIn left behind.
        assertEquals(phone, ((TextView) log.findViewById(R.id.ed_phone_r)).getText().toString());
        // One character off the real password, so the server must refuse it.
        Screens.type(log, R.id.ed_ps_r, "pw3334");
        tapLater(log, R.id.tv_log_r);
        assertTrue(Screens.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The same screen now logs in with the right password and must open the main tabs.
        passwordOpensMainTabs(log, "pw3333");
        assertTrue(SPUtils.get("token", "").length() > 0);
        assertEquals("", SPUtils.get("pass", ""));                                     // the password itself is not kept
        assertTrue(Screens.start(WelcomeGuideActivity.class).isFinishing());          // logged in, the guide hands over to the splash
    }

    // Older screen: LoginActivity's image captcha gates the SMS code (a wrong one shows the server's message);
    // opened again, its password tab logs in.
    @Test
    public void olderLoginScreenCaptchaAndPassword() throws Exception {
        // Same set-up as the password test: an account with a known password, then logged out.
        String phone = "13909030002";
        logIn(phone, "pw3030");
        SPUtils.remove(RuntimeEnvironment.getApplication(), "token");
        final Activity log = Screens.start(LoginActivity.class);
        // Returns the captcha the server generated for this screen's session.
        String code = captcha(log, phone);
        final TextView send = log.findViewById(R.id.tv_send);
        // Picks a code that must differ from the real one: if the real code is "1111", "2222" is
        // typed, otherwise "1111".
        Screens.type(log, R.id.ed_pic, code.equals("1111") ? "2222" : "1111");
        // Typing alone triggers the captcha check, with no tap, and the refusal arrives from the
        // server.
        assertTrue(Screens.until(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After a wrong captcha the SMS send button stays disabled.
        assertTrue(!send.isEnabled());
        Screens.type(log, R.id.ed_pic, code);
        // The right captcha enables the send button once the server confirms it.
        assertTrue(Screens.until(send::isEnabled));
        tapLater(log, R.id.tv_send);
        // The countdown text ending in 秒 shows the SMS request was accepted.
        assertTrue(Screens.until(() -> send.getText().toString().endsWith("秒")));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // A fresh LoginActivity instance, so the password tab starts from a clean screen.
        final Activity again = Screens.start(LoginActivity.class);
        // tv_b switches this older screen to its password tab.
        Screens.tap(again, R.id.tv_b);
        Screens.later(100); // the password tab is laid out
        Screens.type(again, R.id.ed_phone_r, phone);
        Screens.type(again, R.id.ed_pass_r, "pw3030");
        tapLater(again, R.id.tv_log);
        // This older screen's success is seen only through SPUtils, so the token is polled for.
        assertTrue(Screens.until(() -> SPUtils.get("token", "").length() > 0));
        // The logged-in phone is kept under "user" while the password is not kept.
        assertEquals(phone, SPUtils.get("user", ""));
        assertEquals("", SPUtils.get("pass", ""));
    }

    // WeChat answers the sign-in; an unknown WeChat account binds a phone, then the same account logs straight in.
    @Test
    public void weChatLoginBindsPhoneThenLogsIn() throws Exception {
        String phone = "13909040001";
        final Activity log = Screens.start(LogsinActivity.class);
        // Tapping WeChat login hands the request to an activity in the WeChat package.
        tapLater(log, R.id.wx_log);
        // getNextStartedActivity consumes that intent, so the later peek sees only the screen
        // started after WeChat answers.
        assertEquals("com.tencent.mm", Shadows.shadowOf(log).getNextStartedActivity().getComponent().getPackageName());
        // The code is new to the server, so the account has no phone yet.
        weChatAnswers("wxcode-i9w4");
        assertTrue(Screens.until(() -> Shadows.shadowOf(log).peekNextStartedActivity() != null));
        // An unknown WeChat account is sent to the bind screen instead of the main tabs.
        final Activity bind = Screens.next(log);
        assertEquals(WxBindActivity.class, bind.getClass());
        // sendCode finds this screen's phone field through phoneField, because it has no
        // ed_phone_l.
        sendCode(bind, phone);
        Screens.type(bind, R.id.ed_code, StubServer.smsCode(phone));
        tapLater(bind, R.id.tv_log);
        assertTrue(Screens.until(() -> Shadows.shadowOf(bind).peekNextStartedActivity() != null));
        assertEquals(MainsaActivity.class, Screens.next(bind).getClass());

        // Logged out again with the same WeChat code ready, to show the binding now lets it in
        // directly.
        SPUtils.remove(RuntimeEnvironment.getApplication(), "token");
        final Activity again = Screens.start(LogsinActivity.class);
        tapLater(again, R.id.wx_log);
        // Discards the intent aimed at WeChat so the poll below waits for the next screen only.
        Shadows.shadowOf(again).getNextStartedActivity();
        // Same code as before, so the server now finds the account bound to the phone.
        weChatAnswers("wxcode-i9w4");
        assertTrue(Screens.until(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(MainsaActivity.class, Screens.next(again).getClass());
        // The WeChat login saves the bound phone as the user.
        assertEquals(phone, SPUtils.get("user", ""));
    }

    // "Forgot password" on the login screen resets it with the SMS code; the new password then logs in.
    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        String phone = "13909050001";
        // The account first needs a password to reset.
        logIn(phone, "old555");
        SPUtils.remove(RuntimeEnvironment.getApplication(), "token");
        Activity log = Screens.start(LogsinActivity.class);
        // tv_forps opens the reset screen from the login screen.
        Screens.tap(log, R.id.tv_forps);
        final Activity reset = Screens.next(log);
        assertEquals(LogForPsActivity.class, reset.getClass());
        // This screen has no ed_phone_l, so sendCode types into ed_phone.
        sendCode(reset, phone);
        Screens.type(reset, R.id.ed_code, StubServer.smsCode(phone));
        Screens.type(reset, R.id.ed_ps, "new555");
        Screens.type(reset, R.id.ed_reps, "new556");
        tapLater(reset, R.id.tv_log);
        // Checked at once: the mismatch is caught before any request is sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        Screens.type(reset, R.id.ed_reps, "new555");
        tapLater(reset, R.id.tv_log);
        // Success closes the reset screen, so finishing is the sign the server accepted the new
        // password.
        assertTrue(Screens.until(reset::isFinishing));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // A new login screen, so the new password is tried from scratch.
        final Activity again = Screens.start(LogsinActivity.class);
        Screens.tap(again, R.id.tv_r_show);
        Screens.type(again, R.id.ed_phone_r, phone);
        // Only the new password is tried, and it must open the main tabs.
        passwordOpensMainTabs(again, "new555");
    }

    // Older screen: ForgetPassActivity resets the password with image captcha + SMS code.
    @Test
    public void olderForgetPasswordScreenResetsPassword() throws Exception {
        String phone = "13909050002";
        // The account first needs a password to reset.
        logIn(phone, "old5050");
        SPUtils.remove(RuntimeEnvironment.getApplication(), "token");
        final Activity reset = Screens.start(ForgetPassActivity.class);
        // Loads the captcha for this screen's session and reads its code from the server.
        String code = captcha(reset, phone);
        final TextView send = reset.findViewById(R.id.tv_send);
        // The right captcha is typed first, so the send tap below is allowed.
        Screens.type(reset, R.id.ed_pic, code);
        tapLater(reset, R.id.tv_send);
        // The countdown appearing shows the SMS code was sent.
        assertTrue(Screens.until(() -> send.getText().toString().endsWith("秒")));
        Screens.type(reset, R.id.ed_code, StubServer.smsCode(phone));
        Screens.type(reset, R.id.ed_pass, "new5050");
        Screens.type(reset, R.id.ed_repass, "new5050");
        tapLater(reset, R.id.tv_log);
        // Finishing is the sign the reset was accepted.
        assertTrue(Screens.until(reset::isFinishing));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // The reset password then logs in through today's login screen.
        final Activity log = Screens.start(LogsinActivity.class);
        Screens.tap(log, R.id.tv_r_show);
        Screens.type(log, R.id.ed_phone_r, phone);
        passwordOpensMainTabs(log, "new5050");
    }

    // Me tab -> avatar -> profile from the server (a new user's unset gender reads neither 男 nor 女); a picked
    // picture becomes the avatar; a field opens its H5 page.
    @Test
    public void profileShowsUploadsAvatarAndOpensFieldPages() throws Exception {
        String phone = "13909060001";
        // A null password skips the password popup, so the account has none.
        Activity main = logIn(phone, null);
        // Home_e selects the Me tab, whose avatar opens the profile.
        Screens.tap(main, R.id.Home_e);
        Screens.tap(main, R.id.img_heade);
        final Activity prof = Screens.next(main);
        assertEquals(SetPerDataActivity.class, prof.getClass());
        // The profile loads from the server, so the bound phone is waited for.
        assertTrue(Screens.until(() -> Screens.shows(prof, phone)));
        // The nickname the server gives this new account is shown too.
        assertTrue(Screens.shows(prof, "用户0001"));
        // A gender never set leaves the field empty.
        assertEquals("", ((TextView) prof.findViewById(R.id.tv_sex)).getText().toString());

        // Granted before the avatar tap, so choosing the gallery goes straight to the pick
        // request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Screens.tap(prof, R.id.img_heade);
        // The avatar opens a dialog, and its gallery option starts the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_gallery).performClick();
        Screens.later(100);
        // The request for a result is taken, so the test can answer it as the gallery would.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(prof).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 40×40 PNG is written to the cache, so the app has an image it can decode and
        // upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap bm = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file's URI to the profile screen as a successful result.
        Shadows.shadowOf(prof).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The avatar path saved after upload points into the server's upload area, and that is the
        // proof it went through.
        assertTrue(Screens.until(() -> SPUtils.get("headPortrait", "").contains("/upload/")));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // Fields such as the nickname open an H5 page in SetNickActivity.
        Screens.tap(prof, R.id.tv_nicks);
        Activity page = Screens.next(prof);
        assertEquals(SetNickActivity.class, page.getClass());
        assertTrue(Screens.shows(page, "修改昵称"));
        // The page URL carries the current token and the present nickname as query parameters.
        assertEquals("https://apph5.app.example/#/changeNick?token=" + SPUtils.get("token", "") + "&nickName=用户0001",
                page.getIntent().getStringExtra("url"));
    }

    // Profile -> phone row -> FixPhoneActivity: a taken number is refused, a free one is bound with its SMS code.
    @Test
    public void boundPhoneIsChanged() throws Exception {
        // Three numbers: one to log in with, one already registered, and one still free.
        String phone = "13909070001", taken = "13909070002", fresh = "13909070003";
        // Registering the taken number first makes the server refuse it later.
        logIn(taken, null);
        // The second login leaves the main tabs of the account being changed.
        Activity main = logIn(phone, null);
        Screens.tap(main, R.id.Home_e);
        Screens.tap(main, R.id.img_heade);
        final Activity prof = Screens.next(main);
        assertTrue(Screens.until(() -> Screens.shows(prof, phone)));
        Screens.tap(prof, R.id.tv_phone);
        final Activity fix = Screens.next(prof);
        assertEquals(FixPhoneActivity.class, fix.getClass());
        Screens.type(fix, R.id.ed_phone, taken);
        Screens.tap(fix, R.id.tv_send);
        // The taken number is refused before any code is sent.
        assertTrue(Screens.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        Screens.type(fix, R.id.ed_phone, fresh);
        Screens.tap(fix, R.id.tv_send);
        // The free number gets a code, so its countdown starts.
        assertTrue(Screens.until(() -> ((TextView) fix.findViewById(R.id.tv_send)).getText().toString().endsWith("秒")));
        Screens.type(fix, R.id.ed_code, StubServer.smsCode(fresh));
        Screens.tap(fix, R.id.tv_log);
        // The change closes the screen on success.
        assertTrue(Screens.until(fix::isFinishing));
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        // The profile is opened again from the same main tabs and must load the new number.
        Screens.tap(main, R.id.img_heade);
        final Activity again = Screens.next(main);
        assertTrue(Screens.until(() -> Screens.shows(again, fresh)));
    }

    // Me tab -> settings -> password: a wrong old password is refused; the change sends the user to log in again.
    @Test
    public void passwordIsChangedWhileLoggedIn() throws Exception {
        String phone = "13909080001";
        // The account gets a password, so the settings screen offers a change, not a first set.
        Activity main = logIn(phone, "old888");
        Screens.tap(main, R.id.Home_e);
        // The Me tab's fetch writes isPwd to SPUtils, and the password screen reads it, so the
        // value is waited for before opening settings.
        assertTrue(Screens.until(() -> SPUtils.get("isPwd", false)));
        Screens.tap(main, R.id.img_set);
        Activity settings = Screens.next(main);
        // ly_c is the settings row for the password.
        Screens.tap(settings, R.id.ly_c);
        final Activity pass = Screens.next(settings);
        assertEquals(SetPassActivity.class, pass.getClass());
        // With isPwd true, the section holding the old-password field ed_ps is shown.
        assertEquals(View.VISIBLE, pass.findViewById(R.id.ly_on).getVisibility());
        // ed_ps takes the old password and ed_rep_ps the new one.
        Screens.type(pass, R.id.ed_ps, "bad888");
        Screens.type(pass, R.id.ed_rep_ps, "new888");
        tapLater(pass, R.id.tv_log);
        // The server refuses the wrong old password.
        assertTrue(Screens.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        Screens.type(pass, R.id.ed_ps, "old888");
        tapLater(pass, R.id.tv_log);
        // After the change the app starts a new screen instead of staying logged in.
        assertTrue(Screens.until(() -> Shadows.shadowOf(pass).peekNextStartedActivity() != null));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        final Activity log = Screens.next(pass);
        // The started screen is the login screen, where the new password must work.
        assertEquals(LogsinActivity.class, log.getClass());
        Screens.tap(log, R.id.tv_r_show);
        passwordOpensMainTabs(log, "new888");
    }

    // Settings -> bind WeChat: WeChat's answer binds it ("已绑定"); tapping again unbinds it; reopened after the
    // unbind, the screen offers binding again and WeChat binds once more.
    @Test
    public void weChatIsBoundAndUnbound() throws Exception {
        Activity main = logIn("13909090001", null);
        Screens.tap(main, R.id.Home_e);
        // Waits until the Me tab has stored the binding state, so the bind screen reads a real
        // value; the result is not asserted.
        Screens.until(() -> SPUtils.contains(RuntimeEnvironment.getApplication(), "isUnionid"));
        Screens.tap(main, R.id.img_set);
        Activity settings = Screens.next(main);
        // The controller is kept so the test can later pause, stop and destroy the screen like a
        // user leaving it.
        ActivityController<SetBindWxActivity> first = bindScreen(settings);
        final Activity wx = first.get();
        final TextView button = bindWeChat(wx);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Binding sets isUnionid to true in SPUtils.
        assertTrue(SPUtils.get("isUnionid", false));
        // A second tap on the same button unbinds.
        Screens.tap(wx, R.id.tv_log);
        // Once unbound, the button offers binding again.
        assertTrue(Screens.until(() -> "去绑定".equals(button.getText().toString())));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        first.pause().stop().destroy(); // back to the settings

        // A new bind screen opened from settings must show "去绑定" and bind once more.
        bindWeChat(bindScreen(settings).get());
    }

    // Settings show the version; "log out" after confirming removes the token and opens the login screen.
    @Test
    public void settingsShowVersionAndLogOut() throws Exception {
        Activity main = logIn("13909100001", null);
        Screens.tap(main, R.id.Home_e);
        Screens.tap(main, R.id.img_set);
        final Activity settings = Screens.next(main);
        assertEquals(mySetActivity.class, settings.getClass());
        // The settings screen shows the app's version string.
        assertTrue(Screens.shows(settings, "1.0.0"));
        // ly_d is the log-out row; it only opens a confirm dialog.
        Screens.tap(settings, R.id.ly_d);
        RxDialogSureCancel dialog = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Logging out happens only after confirming.
        dialog.getSureView().performClick();
        // The token is removed during the click itself, so no polling is needed.
        assertEquals("", SPUtils.get("token", ""));
        // Settings finishes and starts the login screen.
        assertTrue(settings.isFinishing());
        assertEquals(LogsinActivity.class, Screens.next(settings).getClass());
    }

    // Me tab -> envelope -> message centre: 10 per page, newest first; scrolling to the end loads the rest; a pull refreshes.
    @Test
    public void messageCentrePagesAndRefreshes() throws Exception {
        String phone = "13909110001";
        Activity main = logIn(phone, null);
        // The server's user id for this phone, needed to put messages in its box.
        String uid = StubServer.userId(phone);
        // Eleven notices are added; together with the account's welcome message that makes 12 in
        // all.
        for (int i = 1; i <= 11; i++) StubServer.addMessage(uid, "通知" + i, "内容" + i);
        Screens.tap(main, R.id.Home_e);
        Screens.tap(main, R.id.fr_sms);
        final Activity sms = Screens.next(main);
        assertEquals(SmsListActicity.class, sms.getClass());
        final XRecyclerView rc = sms.findViewById(R.id.rc);
        // The first page holds 10 items, though 12 exist.
        assertTrue(Screens.until(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() == 10));
        // Newest first: the last notice added is on the first page.
        assertTrue(Screens.shows(sms, "通知11"));
        // Scrolling far past the end reaches the list's bottom and triggers loading the next page.
        rc.getRecyclerView().scrollBy(0, 100000);
        Screens.later(1600);
        // The second page adds the remaining 2 items: 10 + 2 = 12.
        assertTrue(Screens.until(() -> rc.getAdapter().getItemCount() == 12));
        rc.getRecyclerView().scrollToPosition(11);
        // Row 11, the last, holds the welcome message, so it is the oldest.
        assertTrue(Screens.until(() -> Screens.shows(sms, "欢迎加入")));

        // A 12th notice makes 13 messages on the server.
        StubServer.addMessage(uid, "通知12", "内容12");
        rc.autoRefresh();
        Screens.later(1600);
        // A refresh reloads only the first page: back to 10 items, with the newest notice now on
        // top.
        assertTrue(Screens.until(() -> rc.getAdapter().getItemCount() == 10 && Screens.shows(sms, "通知12")));
    }

    // Me tab (MainsaActivity's) -> suggestions: an empty text is refused; a typed one is sent and the page closes.
    @Test
    public void suggestionIsSent() throws Exception {
        logIn("13909120001", null);
        // The main tabs are started anew rather than taken from logIn's return value.
        Activity main = Screens.start(MainsaActivity.class);
        Screens.tap(main, R.id.Home_e);
        // ly_sug is the Me tab's suggestions row.
        Screens.tap(main, R.id.ly_sug);
        final Activity sug = Screens.next(main);
        assertEquals(SugActivity.class, sug.getClass());
        // An empty text is refused at once, with no request.
        tapLater(sug, R.id.tv_con);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        Screens.tap(sug, R.id.tv_a_c);
        Screens.type(sug, R.id.ed_phone, "13909120001");
        Screens.type(sug, R.id.ed_content, "体检报告出得太慢");
        // The counter shows the typed length out of 500: the eight characters typed give "8/500".
        assertTrue(Screens.shows(sug, "8/500"));
        tapLater(sug, R.id.tv_con);
        // Sending closes the page once the server accepts it.
        assertTrue(Screens.until(sug::isFinishing));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    // Me tab -> customer service: the number and the QR code show; a long press saves the QR code to the gallery;
    // with the call permission granted, the number goes to the dialler.
    @Test
    public void customerServiceNumberIsDialled() throws Exception {
        Activity main = logIn("13909130001", null);
        Screens.tap(main, R.id.Home_e);
        // ly_kf is the customer-service row.
        Screens.tap(main, R.id.ly_kf);
        Activity kf = Screens.next(main);
        assertEquals(KfCenterActivity.class, kf.getClass());
        assertTrue(Screens.shows(kf, "400-000-0000"));
        android.widget.ImageView qr = kf.findViewById(R.id.img_qr);
        // The QR image loads asynchronously, so its drawable is waited for.
        assertTrue(Screens.until(() -> qr.getDrawable() != null));
        // Storage permissions are granted first, so the long press saves without asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A long press on the QR image saves it to the gallery.
        qr.performLongClick();
        assertTrue(Screens.until(() -> "图片已保存到相册".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // With the call permission already held, the tap dials directly.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Screens.tap(kf, R.id.tv_log);
        // The poll's result is not asserted; the next lines fail if nothing was started.
        Screens.until(() -> Shadows.shadowOf(kf).peekNextStartedActivity() != null);
        Intent call = Shadows.shadowOf(kf).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled URI is the shown number behind "tel:".
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    // Me tab (MainsaActivity's) -> addresses: add with the region picker and default flag, edit, delete.
    @Test
    public void shippingAddressesAreAddedEditedAndDeleted() throws Exception {
        logIn("13909140001", null);
        // A fresh MainsaActivity instance holds the Me tab used for every address visit below.
        final Activity main = Screens.start(MainsaActivity.class);
        Screens.tap(main, R.id.Home_e);
        Activity list = addresses(main);
        // A new account has no addresses, so the empty-state view shows.
        assertTrue(Screens.until(() -> list.findViewById(R.id.re_nodata).getVisibility() == View.VISIBLE));
        Screens.tap(list, R.id.tv_add);
        final Activity add = Screens.next(list);
        assertEquals(RecsAddActivity.class, add.getClass());
        Screens.type(add, R.id.ed_name, "张三");
        // Ten digits, one short of a phone number.
        Screens.type(add, R.id.ed_tel, "1390914000");
        Screens.type(add, R.id.ed_add, "科技园1号");
        Screens.tap(add, R.id.tv_con);
        // Checked at once: the phone format is tested before any request.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Screens.type(add, R.id.ed_tel, "13909140009");
        // tv_citys opens the region sheet, with one column each for province, city and area.
        Screens.tap(add, R.id.tv_citys);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Each column is filled by the server after the one before is picked, so pickRow waits for
        // every row.
        pickRow(sheet, R.id.rc_pro, "广东省");
        pickRow(sheet, R.id.rc_city, "深圳市");
        pickRow(sheet, R.id.rc_area, "南山区");
        sheet.findViewById(R.id.tv_con).performClick();
        // The picked names are joined without spaces in the form.
        assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.tv_citys)).getText().toString());
        // tglSound is the "default address" toggle.
        Screens.tap(add, R.id.tglSound);
        Screens.tap(add, R.id.tv_con);
        assertTrue(Screens.until(add::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        final Activity list2 = addresses(main);
        // The list shows the region with spaces between the names, then the street, and the name
        // in its own view.
        assertTrue(Screens.until(() -> Screens.shows(list2, "广东省 深圳市 南山区科技园1号") && Screens.shows(list2, "张三")));
        // Setting the flag marks the address as default.
        assertTrue(Screens.shows(list2, "默认"));
        RecyclerView rc = list2.findViewById(R.id.rc);
        // The edit button of the first row opens the form filled with this address.
        rc.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit).performClick();
        final Activity edit = Screens.next(list2);
        assertEquals("张三", ((TextView) edit.findViewById(R.id.ed_name)).getText().toString());
        // The default flag comes back checked in the edit form.
        assertTrue(((android.widget.ToggleButton) edit.findViewById(R.id.tglSound)).isChecked());
        Screens.type(edit, R.id.ed_name, "李四");
        Screens.tap(edit, R.id.tv_citys);
        Dialog sheet2 = ShadowDialog.getLatestDialog();
        // Beijing is picked without a city, and the region text later shows 北京市 as both province
        // and city.
        pickRow(sheet2, R.id.rc_pro, "北京市");
        pickRow(sheet2, R.id.rc_area, "海淀区");
        // A province tapped after the area leaves the picked area: the name shown is the one whose code is saved.
        pickRow(sheet2, R.id.rc_pro, "广东省");
        sheet2.findViewById(R.id.tv_con).performClick();
        // The area picked before the last province tap is what is shown.
        assertEquals("北京市北京市海淀区", ((TextView) edit.findViewById(R.id.tv_citys)).getText().toString());
        Screens.tap(edit, R.id.tv_con);
        assertTrue(Screens.until(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Checkout's address row opens the picker (key "1"); tapping an address stores it for the order and closes.
        final Activity picker = Screens.start(AddsMangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddsMangeActivity.class).putExtra("key", "1"));
        // The picker loads the edited address from the server.
        assertTrue(Screens.until(() -> Screens.shows(picker, "李四")));
        ((RecyclerView) picker.findViewById(R.id.rc)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_all).performClick();
        // Tapping a row closes the picker immediately.
        assertTrue(picker.isFinishing());
        // The chosen address is held in AddManager's shared instance, where the order reads it.
        assertEquals("李四", AddManager.getinsrance().getName());
        // The region is stored with spaces between the names.
        assertEquals("北京市 北京市 海淀区", AddManager.getinsrance().getPro());
        assertEquals("2", AddManager.getinsrance().getType());

        final Activity list3 = addresses(main);
        // The list reflects the edited name and region.
        assertTrue(Screens.until(() -> Screens.shows(list3, "北京市 北京市 海淀区科技园1号") && Screens.shows(list3, "李四")));
        RecyclerView rc3 = list3.findViewById(R.id.rc);
        rc3.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        assertTrue(Screens.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // After deletion the list's adapter is empty.
        assertEquals(0, rc3.getAdapter().getItemCount());
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    /** Logs in through LogsinActivity with the SMS code; a new account gets the password given (or skips it if null). */
    private Activity logIn(String phone, String password) throws Exception {
        // The screen is built through a controller instead of Screens.start, so logIn can destroy
        // it before returning.
        org.robolectric.android.controller.ActivityController<LogsinActivity> screen =
                org.robolectric.Robolectric.buildActivity(LogsinActivity.class).setup();
        final Activity log = screen.get();
        // Clears activities started by earlier logins, so the peeks below see only this login's
        // screen.
        Screens.forgetStarted(); // screens an earlier login started
        // The latest popup may belong to an earlier login; remembering it lets a new one be
        // spotted by identity.
        final PopupWindow earlier = popup();
        sendCode(log, phone);
        Screens.type(log, R.id.ed_code, StubServer.smsCode(phone));
        tapLater(log, R.id.tv_log_l);
        // Either an activity starts (the account already has a password or was skipped before) or
        // a new password popup appears; the if below tells which.
        Screens.until(() -> Shadows.shadowOf(log).peekNextStartedActivity() != null || popup() != earlier);
        // No started activity means the popup is asking a new account for a password.
        if (Shadows.shadowOf(log).peekNextStartedActivity() == null) {
            View dialog = popup().getContentView();
            // A null password types empty fields, which the skip button tv_pass ignores.
            Screens.type(dialog, R.id.ed_ps, password == null ? "" : password);
            Screens.type(dialog, R.id.ed_ps_rep, password == null ? "" : password);
            // The clicks go straight to the popup's views, so the guard's second is waited out
            // here.
            Screens.later(1100);
            // tv_pass skips setting a password; tv_log sets the one typed.
            dialog.findViewById(password == null ? R.id.tv_pass : R.id.tv_log).performClick();
            assertTrue(Screens.until(() -> Shadows.shadowOf(log).peekNextStartedActivity() != null));
        }
        // Every path must end logged in.
        assertTrue(SPUtils.get("token", "").length() > 0);
        // The returned activity is the main tabs the login started.
        Activity next = Screens.next(log);
        screen.pause().stop().destroy(); // the user has left it: it no longer hears WeChat's answers
        return next;
    }

    /** Settings' "bind WeChat" row: the screen it opens, kept so that the test can leave it as the user does. */
    private ActivityController<SetBindWxActivity> bindScreen(Activity settings) {
        Screens.tap(settings, R.id.ly_b);
        // The settings row's intent is taken instead of using Screens.next, so the test builds the
        // screen itself.
        Intent open = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(SetBindWxActivity.class.getName(), open.getComponent().getClassName());
        // setup runs create, start and resume with the real intent, and the controller stays with
        // the caller.
        return Robolectric.buildActivity(SetBindWxActivity.class, open).setup();
    }

    /** On the bind screen offering "去绑定": taps it, WeChat answers, and the button then reads 已绑定. */
    private TextView bindWeChat(Activity wx) throws Exception {
        final TextView button = wx.findViewById(R.id.tv_log);
        // Fails if the screen does not offer binding, so callers must start from an unbound
        // account.
        assertEquals("去绑定", button.getText().toString());
        Screens.tap(wx, R.id.tv_log);
        // The tap hands the request to the WeChat package.
        assertEquals("com.tencent.mm", Shadows.shadowOf(wx).getNextStartedActivity().getComponent().getPackageName());
        // A code different from the login test's, so it binds to this account.
        weChatAnswers("wxcode-i9w9");
        // The server's answer turns the button to 已绑定.
        assertTrue(Screens.until(() -> "已绑定".equals(button.getText().toString())));
        return button;
    }

    /** Me tab's "shipping addresses" row, opened again (the list loads in onStart). */
    private Activity addresses(Activity main) throws Exception {
        Screens.tap(main, R.id.ly_get_add);
        // Screens.next builds the started list activity, and its onStart loads the addresses.
        Activity list = Screens.next(main);
        assertEquals(AddMangeActivity.class, list.getClass());
        return list;
    }

    /** Taps the row showing the name in one column of the region sheet, once the server has filled it. */
    private void pickRow(Dialog sheet, int column, String name) {
        final RecyclerView rc = sheet.findViewById(column);
        // Each poll lays the list out again, so rows that came from the server since the last
        // check become views.
        assertTrue(Screens.until(() -> row(rc, name) != null));
        // The tap goes to the matching TextView, which handles the row's clicks.
        row(rc, name).performClick();
    }

    /**
     * Finds a row by its text in a RecyclerView that is not attached to a window.
     */
    private View row(RecyclerView rc, String name) {
        // A RecyclerView creates no child views until measured and laid out; a fixed 480×2000 px
        // size leaves room for many rows.
        rc.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rc.layout(0, 0, 480, 2000);
        // Searches the laid-out children for the exact text.
        return withText(rc, name);
    }

    /** The TextView showing exactly this text (rows take taps on their name). */
    private View withText(View v, String text) {
        // A TextView matches only on equal text; any other TextView gives null.
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString()) ? v : null;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            // Depth-first in child order, so the first match found is returned.
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Neither a matching TextView nor a group holding one.
        return null;
    }

    /** Types the phone, which loads the image captcha; returns the code the picture shows (read from the server). */
    private String captcha(Activity a, String phone) {
        // The old session cookie is removed first, so the wait below sees only the cookie from
        // this screen's captcha load.
        SPUtils.remove(RuntimeEnvironment.getApplication(), "cookie");
        Screens.type(a, R.id.ed_phone, phone);
        // Typing the phone loads the captcha, and the app stores the new session cookie.
        assertTrue(Screens.until(() -> SPUtils.get("cookie", "").length() > 0));
        // The server keeps each captcha's code by session cookie.
        return StubServer.captchaCode(SPUtils.get("cookie", ""));
    }

    /** Types the phone and asks for the SMS code (the screen's send button is R.id.tv_send_code). */
    private void sendCode(final Activity a, String phone) {
        // The phone goes into whichever field this screen has.
        Screens.type(a, phoneField(a), phone);
        tapLater(a, R.id.tv_send_code);
        // The countdown ending in 秒 shows the server accepted the request.
        assertTrue(Screens.until(() -> ((TextView) a.findViewById(R.id.tv_send_code)).getText().toString().endsWith("秒")));
    }

    private int phoneField(Activity a) {
        // Today's login screen calls its field ed_phone_l; the bind and reset screens use
        // ed_phone.
        return a.findViewById(R.id.ed_phone_l) != null ? R.id.ed_phone_l : R.id.ed_phone;
    }

    /** The password tab's login with this password opens today's main tabs. */
    private void passwordOpensMainTabs(final Activity log, String password) throws Exception {
        // Expects the password tab to be showing and the phone already in ed_phone_r.
        Screens.type(log, R.id.ed_ps_r, password);
        tapLater(log, R.id.tv_log_r);
        // A successful login starts the next screen.
        assertTrue(Screens.until(() -> Shadows.shadowOf(log).peekNextStartedActivity() != null));
        // The started screen must be the main tabs.
        assertEquals(MainsaActivity.class, Screens.next(log).getClass());
    }

    /** Taps after the double-click guard's second has passed. */
    private void tapLater(Activity a, int id) {
        // 1100 ms passes the one-second guard with room to spare.
        Screens.later(1100);
        Screens.tap(a, id);
    }

    private PopupWindow popup() {
        // The latest popup shown anywhere in the app, which can belong to an earlier screen.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Plays the WeChat app: hands a granted sign-in with the given code to WXEntryActivity. */
    private void weChatAnswers(String code) throws Exception {
        // The answer carries the given code, and errCode 0 marks the sign-in as granted.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = 0;
        Bundle b = new Bundle();
        // The response goes into the extras in the SDK's own bundle form.
        resp.toBundle(b);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        i.putExtras(b);
        // The content names this app's WeChat app id, so WXEntryActivity treats the answer as
        // meant for it.
        String content = "weixin://sendresp?appid=" + Constant.WECHAT_APPID;
        i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        i.putExtra("_mmessage_content", content);
        // The same content, version number and package string go into both these extras and the
        // checksum call, so a change to one needs the same change in both.
        i.putExtra("_mmessage_sdkVersion", 638058496);
        i.putExtra("_mmessage_appPackage", "com.tencent.mm");
        i.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 638058496, "com.tencent.mm"));
        // Starting WXEntryActivity with this intent makes it handle the answer as if WeChat had
        // sent it.
        Screens.start(WXEntryActivity.class, i);
    }
}
