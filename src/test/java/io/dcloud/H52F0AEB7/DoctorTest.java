/*
 * Drives the doctor side of the app end to end under Robolectric, from login and password handling
 * through the join application, review, certification, workspace tabs and wallet withdrawal. Each
 * test starts real activities through Screens, taps and types into them, then follows the intents
 * they start by starting the named activity itself (await, open via start). StubServer supplies
 * what a person would read or decide outside the app: SMS codes, review outcomes, commission
 * settlement and paid orders. codeLogin and certifiedDoctor build an account in a known state, and
 * each test uses its own phone numbers.
 */
package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H52F0AEB7.Manager.DocManager;
import io.dcloud.H52F0AEB7.bean.WeiXin;
import io.dcloud.app.more.DocForPsActivity;
import io.dcloud.app.more.DocHisinDealActivity;
import io.dcloud.app.more.DocTeamActivity;
import io.dcloud.app.more.DocWaltDealActivity;
import io.dcloud.app.more.DocWaltWithActivity;
import io.dcloud.app.more.DocWaltWxBindActivity;
import io.dcloud.app.more.DocWithFailActivity;
import io.dcloud.app.more.DocphyinfoActivty;
import io.dcloud.app.more.DoctorsActivity;
import io.dcloud.app.more.DocsMainActivity;
import io.dcloud.app.more.HospLocalActivity;
import io.dcloud.app.more.NewDocApplyActivity;
import io.dcloud.app.more.NewDocerActivity;
import io.dcloud.app.more.NewDocerFailActivity;
import io.dcloud.app.more.NewDoctorActivity;
import io.dcloud.app.more.ProCerActivity;
import io.dcloud.app.more.TxSucInfoActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/** The doctor side, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {

    @Before
    public void setUp() throws Exception {
        Screens.server();
        // Robolectric then reports these permissions as granted to permission checks, so the
        // location, gallery and camera paths in the screens go ahead without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    // Home head icon -> doctor login: by WeChat (unknown account binds a phone), by SMS code -> set a password
    // -> join form; then by password; a wrong one is refused.
    @Test
    public void doctorLogsInByCodeSetsPasswordAndLogsInByPassword() throws Exception {
        final Activity main = Screens.start(MainsaActivity.class);
        // The wait's result is not asserted; it only keeps the tap below from running before the
        // home screen has loaded its content.
        Screens.until(() -> Screens.shows(main, "南山健康体检中心"));
        Screens.later(1100);
        Screens.tapText(main, "我是医生：医生入驻与工作台");
        // await pulls the in-app intent the home screen started and starts that activity, here the
        // doctor login screen.
        final Activity login = await(main);
        assertEquals(DoctorsActivity.class, login.getClass());
        // WeChat: an unknown WeChat account binds a phone first, then fills in the join form.
        Screens.tap(login, R.id.wx_log);
        assertTrue(wechatOpened(login));
        // The login screen is subscribed on EventBus and takes this WeiXin event as the sign-in
        // result; because the server does not know this WeChat code's account, it opens the
        // phone-binding screen.
        EventBus.getDefault().post(new WeiXin(1, 0, "wxcode-doc1560"));   // WeChat's answer to the sign-in request
        final Activity bind = await(login);
        assertEquals(io.dcloud.app.more.DocWxBindActivity.class, bind.getClass());
        // A number other than the one used for the SMS login below, so the WeChat-bound account
        // and the code-login account stay separate.
        String other = "13915600012";
        Screens.type(bind, R.id.ed_phone, other);
        Screens.later(1100);
        Screens.tap(bind, R.id.tv_send_code);
        // The code is read from StubServer, not from any screen; until polls until the server has
        // recorded a code for this number.
        assertTrue(Screens.until(() -> StubServer.doctorSmsCode(other) != null));
        Screens.type(bind, R.id.ed_code, StubServer.doctorSmsCode(other));
        Screens.later(1100);
        Screens.tap(bind, R.id.tv_log);
        assertEquals(NewDoctorActivity.class, await(bind).getClass());

        String phone = "13915600001";
        // The same login screen started above is reused; the WeChat branch did not finish it.
        sendCodeAndLogIn(login, phone);
        // With null, popupAfter returns as soon as any popup has been shown, here the set-password
        // popup a new code-login account gets.
        View dia = popupAfter(null);
        Screens.type(dia, R.id.ed_ps, "abc12345");
        Screens.type(dia, R.id.ed_ps_rep, "abc12346");
        dia.findViewById(R.id.tv_log).performClick();
        // Asserted right after the click with no wait, so this check is made on the device before
        // any request goes out.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        Screens.type(dia, R.id.ed_ps_rep, "abc12345");
        dia.findViewById(R.id.tv_log).performClick();
        // Once the two entries match, the login screen itself starts the next screen, so the await
        // is on login, not on the popup.
        Activity roles = await(login);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NewDoctorActivity.class, roles.getClass());
        assertTrue(Screens.shows(roles, "营养师"));

        final Activity again = passwordLogin(phone, "abc12345");
        assertEquals(NewDoctorActivity.class, await(again).getClass());
        // passwordLogin returns the login screen and has just reset the toasts, so the wait below
        // can only match this attempt's refusal.
        final Activity wrong = passwordLogin(phone, "abc99999");
        assertTrue(Screens.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused login keeps the user on the login screen, which still shows its code-login tab
        // text.
        assertTrue(Screens.shows(wrong, "验证码登录"));

    }

    // Doctor login -> forgot password: mismatch and wrong code refused, then the new password logs in.
    @Test
    public void doctorResetsForgottenPassword() throws Exception {
        String phone = "13915600002";
        // Logging in once by code creates the account and gets it past the set-password popup
        // before the reset is tried.
        codeLogin(phone);
        final Activity login = Screens.start(DoctorsActivity.class);
        Screens.tap(login, R.id.tv_forps);
        final Activity forgot = await(login);
        assertEquals(DocForPsActivity.class, forgot.getClass());
        Screens.type(forgot, R.id.ed_phone, phone);
        Screens.later(1100);
        // Cleared so the wait below matches the toast from this send and not one left by the login
        // above.
        ShadowToast.reset();
        Screens.tap(forgot, R.id.tv_send_code);
        assertTrue(Screens.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        String code = StubServer.doctorSmsCode(phone);
        // Picks a code that surely differs from the real one: if the server issued 000000 it types
        // 111111, otherwise 000000.
        Screens.type(forgot, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        Screens.type(forgot, R.id.ed_ps, "newpass1");
        Screens.type(forgot, R.id.ed_reps, "newpass2");
        Screens.later(1100);
        Screens.tap(forgot, R.id.tv_log);
        // No wait here either: the password mismatch is found on the device before the code is
        // checked.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        Screens.type(forgot, R.id.ed_reps, "newpass1");
        Screens.later(1100);
        ShadowToast.reset();
        Screens.tap(forgot, R.id.tv_log);
        // With matching passwords the request goes out and the server rejects the code, so the
        // toast arrives later and until is needed.
        assertTrue(Screens.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        Screens.type(forgot, R.id.ed_code, code);
        Screens.later(1100);
        Screens.tap(forgot, R.id.tv_log);
        // A successful reset finishes the screen instead of starting another one.
        assertTrue(Screens.until(forgot::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NewDoctorActivity.class, await(passwordLogin(phone, "newpass1")).getClass());
    }

    // Role -> form with hospital (nearby list), department (server list), certificates -> under review;
    // rejected -> the failure screen names the reason, the rejected photo is uploaded again -> under review; approved -> workspace.
    @Test
    public void doctorAppliesAndResubmitsRejectedApplication() throws Exception {
        String phone = "13915600003";
        Activity roles = codeLogin(phone);
        Screens.tap(roles, R.id.lin_numb);
        Screens.tap(roles, R.id.tv_con);
        final Activity form = await(roles);
        assertEquals(NewDocerActivity.class, form.getClass());
        // Each submit reports only the first missing field, so the checks run in order: name, then
        // hospital, then pictures.
        Screens.tap(form, R.id.tv_con);
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        Screens.type(form, R.id.ed_name, "王医生");
        Screens.tap(form, R.id.tv_con);
        assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());   // the hints are no hospital
        pickHospitalAndDepartment(form);
        Screens.type(form, R.id.sch, "医科大学");
        Screens.tap(form, R.id.tv_con);
        assertEquals("上传图片不完整", ShadowToast.getTextOfLatestToast());
        // The cast gives uploadCertificates the activity's getUrla/getUrlb/getUrlc, which it polls
        // to know each upload has finished.
        uploadCertificates((NewDocerActivity) form);
        Screens.tap(form, R.id.tv_con);
        Activity applied = await(form);
        assertEquals(NewDocApplyActivity.class, applied.getClass());
        assertTrue(Screens.shows(applied, "正在审核中"));
        // The form finishes itself when it opens the review screen, so back navigation does not
        // return to it.
        assertTrue(form.isFinishing());

        // The trailing argument is given only here; the test then expects the failure screen to
        // need just one new picture.
        StubServer.reviewDoctor(phone, false, "执业证书不清晰", "practiceCard");
        // Logging in again is how the app learns the review state: the same code login now leads
        // to the failure screen instead of the role chooser.
        final Activity fail = codeLogin(phone);
        assertEquals(NewDocerFailActivity.class, fail.getClass());
        List<String> shown = Screens.texts(fail);
        // The list of shown texts is the failure message, so a missing value is easy to see.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("王医生", "深圳市人民医院", "心血管内科", "执业证书不清晰", "审核未通过，请重新上传")));
        Screens.tap(fail, R.id.tv_con);
        // Submitting before the rejected picture is replaced is refused just like the first form.
        assertEquals("上传图片不完整", ShadowToast.getTextOfLatestToast());
        final NewDocerFailActivity f = (NewDocerFailActivity) fail;
        Screens.tap(fail, R.id.fr_img_a);
        // This screen offers the picture source in a popup window, while the certification screens
        // below use a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_select_gallery).performClick();
        // getNuma() reaching 1 is what the test takes as the replaced picture having been
        // accepted.
        pickPicture(fail, () -> f.getNuma() == 1);
        Screens.tap(fail, R.id.tv_con);
        assertEquals(NewDocApplyActivity.class, await(fail).getClass());

        StubServer.reviewDoctor(phone, true, null);
        assertEquals(DocsMainActivity.class, codeLogin(phone).getClass());
    }

    // Not certified -> withdraw asks for certification -> certificates + experience -> under review;
    // rejected -> re-certify with one photo replaced -> under review; certified -> withdrawal goes on to binding WeChat.
    @Test
    public void certificationGatesTheWallet() throws Exception {
        String phone = "13915600004";
        // Logged in by code but never applied, so the account is uncertified when the workspace is
        // started directly below.
        codeLogin(phone);
        final Activity work = Screens.start(DocsMainActivity.class);
        Screens.tap(work, R.id.Home_c);
        Screens.later(1100);
        Screens.tap(work, R.id.tv_with);
        final Activity nocert = await(work);
        assertEquals(DocWithFailActivity.class, nocert.getClass());
        assertTrue(Screens.shows(nocert, "您还未完成实名认证，暂不能提现"));
        Screens.tap(nocert, R.id.tv_log);
        final Activity cer = await(nocert);
        assertEquals(ProCerActivity.class, cer.getClass());
        final ProCerActivity pc = (ProCerActivity) cer;
        int[] imgs = {R.id.img_a_a, R.id.img_b_a, R.id.img_c_a};
        // One completion check per slot, in the same order as imgs: slot k counts as uploaded once
        // its URL is not empty.
        List<Callable<Boolean>> done = Arrays.asList(() -> !pc.getUrla().isEmpty(), () -> !pc.getUrlb().isEmpty(), () -> !pc.getUrlc().isEmpty());
        for (int k = 0; k < 3; k++) {
            Screens.tap(cer, imgs[k]);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_gallery).performClick();
            // pickPicture answers the gallery intent the slot just opened and blocks until
            // done.get(k) holds, so the three uploads happen one after another.
            pickPicture(cer, done.get(k));
        }
        // With all three pictures in but no experience text, submit stays disabled.
        assertTrue(!cer.findViewById(R.id.tv_con).isEnabled());
        Screens.type(cer, R.id.ed_content, "从业十年");
        Screens.tap(cer, R.id.tv_con);
        Activity back = await(cer);
        assertEquals(DocsMainActivity.class, back.getClass());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        Screens.tap(back, R.id.Home_c);
        Screens.later(1100);
        Screens.tap(back, R.id.tv_with);
        // While under review, withdraw shows a dialog instead of starting a screen; texts(dialog)
        // collects its TextViews, and the match must include the embedded newline.
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog()).contains("实名认证正在审核中\n请耐心等待3-5个工作日")));

        // Rejected without a field key, so the resubmit screen below comes back with every earlier
        // value filled in.
        StubServer.reviewDoctor(phone, false, "资格证书不清晰");
        Screens.later(1100);
        Screens.tap(back, R.id.tv_with);
        Activity rejected = await(back);
        assertEquals(DocWithFailActivity.class, rejected.getClass());
        assertTrue(Screens.shows(rejected, "实名认证未通过，请重新认证"));
        Screens.tap(rejected, R.id.tv_log);
        final Activity again = await(rejected);
        assertEquals(io.dcloud.app.more.ProCerFailActivity.class, again.getClass());
        // The resubmit screen enables submit only after it has refilled the earlier data, which
        // the experience text check confirms.
        assertTrue(Screens.until(() -> again.findViewById(R.id.tv_con).isEnabled()));
        assertEquals("从业十年", text(again, R.id.ed_content));
        final io.dcloud.app.more.ProCerFailActivity pf = (io.dcloud.app.more.ProCerFailActivity) again;
        // Only slot b is replaced; its old URL is kept so the wait can tell when the new upload
        // has landed.
        final String before = pf.getUrlb();
        Screens.tap(again, R.id.img_b_a);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_gallery).performClick();
        pickPicture(again, () -> !pf.getUrlb().equals(before));
        Screens.tap(again, R.id.tv_con);
        Activity resubmitted = await(again);
        assertEquals(DocsMainActivity.class, resubmitted.getClass());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        StubServer.reviewDoctor(phone, true, null);
        Screens.tap(resubmitted, R.id.Home_c);
        Screens.later(1100);
        Screens.tap(resubmitted, R.id.tv_with);
        assertEquals(DocWaltWxBindActivity.class, await(resubmitted).getClass());
    }

    // Workspace tab 1 lists the province's check-up packages; a package's page shares to WeChat.
    @Test
    public void workspaceListsPackagesAndSharesOne() throws Exception {
        // The null invitation code leaves the invite field empty; the helper returns the workspace
        // after approval and login.
        final Activity work = certifiedDoctor("13915600005", "赵医生", null);
        // find returns the first shown RecyclerView in depth-first order, which here is the
        // package list on the first tab.
        final RecyclerView rc = (RecyclerView) find(work, RecyclerView.class);
        // More than one item is needed because row 1 is read and clicked below.
        assertTrue(Screens.until(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() > 1));
        assertTrue(rowTexts(rc, 1).toString(), rowTexts(rc, 1).contains("中老年全面体检"));
        Screens.later(1100);
        // clickRow lays the list out first so row 1 has a view holder, then clicks the ly_all view
        // inside that row.
        clickRow(rc, 1, R.id.ly_all);
        final Activity info = await(work);
        assertEquals(DocphyinfoActivty.class, info.getClass());
        assertTrue(Screens.until(() -> Screens.shows(info, "中老年全面体检")));
        Screens.tap(info, R.id.rel_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // In this share dialog tv_take_photo is the WeChat option; clicking it closes the dialog
        // and sends the request checked next.
        share.findViewById(R.id.tv_take_photo).performClick();
        assertTrue(!share.isShowing());
        assertTrue(wechatOpened(info));
    }

    // Workspace tab 2 loads the web chat list with the doctor's id.
    @Test
    public void chatTabLoadsTheChatList() throws Exception {
        final Activity work = certifiedDoctor("13915600006", "钱医生", null);
        Screens.tap(work, R.id.Home_b);
        final WebView web = (WebView) find(work, WebView.class);
        // The expected page carries the id DocManager holds for the doctor now signed in.
        assertEquals("http://chat.example/static/imNew/doChatList.html?id=" + DocManager.getinsrance().getId(), shadowOf(web).getLastLoadedUrl());
    }

    // Sales through the doctor's link show in the wallet, its income records and its earning orders.
    @Test
    public void walletShowsBalanceIncomeAndOrders() throws Exception {
        final Activity work = certifiedDoctor("13915600007", "孙医生", null);
        String id = DocManager.getinsrance().getId();
        // Two check-ups are sold and settled, then one more is sold and left pending; the asserted
        // figures fit 20 per check-up: 2 × 20 = 40 settled, 1 × 20 = 20 pending, 60 in all.
        sell("13915610001", id, 2);
        StubServer.settleCommissions(id);
        sell("13915610002", id, 1);
        Screens.tap(work, R.id.Home_c);
        // The wallet fills after its request, so only the first figure is awaited and the rest are
        // read at once.
        assertTrue(Screens.until(() -> "60".equals(text(work, R.id.tv_allmoney))));
        assertEquals("40", text(work, R.id.tv_with_money));
        assertEquals("40", text(work, R.id.tv_charge_a));
        assertEquals("20", text(work, R.id.tv_charge_b));
        assertEquals("2", text(work, R.id.tv_bill_a));
        Screens.later(1100);
        Screens.tap(work, R.id.img_his);
        final Activity deal = await(work);
        assertEquals(DocWaltDealActivity.class, deal.getClass());
        assertTrue(Screens.until(() -> Screens.shows(deal, "入职体检套餐")));
        // The record list opens on settled entries, so the pending +20 is not expected yet.
        assertTrue(Screens.texts(deal).containsAll(Arrays.asList("¥40", "¥20", "+40")));   // settled first
        Screens.later(1100);
        // Switching to the pending tab replaces the list: +20 appears and the settled +40 is gone.
        Screens.tap(deal, R.id.ly_ab);                                   // pending
        assertTrue(Screens.until(() -> Screens.shows(deal, "+20")));
        assertTrue(!Screens.shows(deal, "+40"));
        Screens.later(1100);
        Screens.tap(work, R.id.img_in_bill);
        final Activity bill = await(work);
        assertEquals(DocHisinDealActivity.class, bill.getClass());
        assertTrue(Screens.until(() -> Screens.shows(bill, "入职体检套餐")));
        assertTrue(Screens.texts(bill).containsAll(Arrays.asList("1单", "398")));      // the settled order of 2
    }

    // A doctor who joined with this doctor's invitation code shows among the team members.
    @Test
    public void teamListsInvitedDoctors() throws Exception {
        certifiedDoctor("13915600008", "周医生", null);
        // Read before the second certifiedDoctor call, since that login replaces the doctor
        // DocManager holds.
        String code = DocManager.getinsrance().getInvite_code();
        // The second doctor joins with the first one's code, which is what makes them a team
        // member.
        certifiedDoctor("13915600009", "吴医生", code);
        final Activity work = codeLogin("13915600008");
        Screens.tap(work, R.id.Home_c);
        assertTrue(Screens.until(() -> "1".equals(text(work, R.id.tv_bill_b))));
        Screens.later(1100);
        Screens.tap(work, R.id.img_team);
        final Activity team = await(work);
        assertEquals(DocTeamActivity.class, team.getClass());
        // The team list stays hidden while loading, and find skips views that are not shown, so it
        // returns null until the load ends.
        assertTrue(Screens.until(() -> find(team, RecyclerView.class) != null));          // shown once the loading ends
        final RecyclerView trc = (RecyclerView) find(team, RecyclerView.class);
        assertTrue(Screens.until(() -> trc.getAdapter() != null && trc.getAdapter().getItemCount() == 1));
        assertTrue(rowTexts(trc, 0).toString(), rowTexts(trc, 0).containsAll(Arrays.asList("吴医生")));
    }

    // Workspace tab 4 shows the invitation code with its QR code and copies the code.
    @Test
    public void inviteTabShowsAndCopiesTheCode() throws Exception {
        final Activity work = certifiedDoctor("13915600010", "郑医生", null);
        String code = DocManager.getinsrance().getInvite_code();
        Screens.tap(work, R.id.Home_d);
        assertTrue(Screens.shows(work, code));
        assertNotNull(((android.widget.ImageView) work.findViewById(R.id.img_qrc)).getDrawable());
        Screens.tap(work, R.id.tv_copy);
        ClipboardManager cm = (ClipboardManager) work.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    // Withdraw -> bind WeChat first -> withdraw more than the balance (refused), then part of it -> submitted.
    @Test
    public void withdrawAfterBindingWeChat() throws Exception {
        final Activity work = certifiedDoctor("13915600011", "王五医生", null);
        String id = DocManager.getinsrance().getId();
        // One sale of two check-ups, settled, gives a withdrawable balance of 40.
        sell("13915610003", id, 2);
        StubServer.settleCommissions(id);
        Screens.tap(work, R.id.Home_c);
        Screens.until(() -> Screens.shows(work, "40"));
        Screens.later(1100);
        Screens.tap(work, R.id.tv_with);
        final Activity bind = await(work);
        assertEquals(DocWaltWxBindActivity.class, bind.getClass());
        Screens.later(1100);
        // Binding goes through WeChat the same way as login: the request leaves for WeChat and the
        // reply comes back as a WeiXin event.
        Screens.tap(bind, R.id.tv_bind);
        assertTrue(wechatOpened(bind));
        EventBus.getDefault().post(new WeiXin(1, 0, "wxcode-doc1511"));   // WeChat's answer to the sign-in request
        assertTrue(Screens.until(() -> Screens.shows(bind, "绑定成功")));
        Screens.later(1100);
        // Withdraw is tapped again on the workspace; with WeChat now bound it opens the withdraw
        // form.
        Screens.tap(work, R.id.tv_with);
        final Activity with = await(work);
        assertEquals(DocWaltWithActivity.class, with.getClass());
        assertTrue(Screens.shows(with, "40"));
        // 100 is above the 40 available, so it is refused for the balance before the minimum is
        // checked.
        Screens.type(with, R.id.ed_num, "100");
        Screens.tap(with, R.id.tv_log);
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());
        Screens.type(with, R.id.ed_num, ".");   // the decimal keyboard's point alone counts as 0
        Screens.tap(with, R.id.tv_log);
        assertEquals("提现金额不能少于0.3元", ShadowToast.getTextOfLatestToast());
        // 30 is within the 40 balance and above the 0.3 minimum, so it is submitted.
        Screens.type(with, R.id.ed_num, "30");
        Screens.tap(with, R.id.tv_log);
        Activity suc = await(with);
        assertEquals(TxSucInfoActivity.class, suc.getClass());
        assertTrue(Screens.shows(suc, "提现申请已提交"));
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    private static void sendCodeAndLogIn(Activity login, String phone) {
        // Does not wait for the login's outcome; each caller waits for the screen or popup it
        // expects.
        Screens.type(login, R.id.ed_phone_l, phone);
        Screens.later(1100);
        Screens.tap(login, R.id.tv_send_code);
        Screens.until(() -> StubServer.doctorSmsCode(phone) != null);
        Screens.type(login, R.id.ed_code, StubServer.doctorSmsCode(phone));
        Screens.later(1100);
        Screens.tap(login, R.id.tv_log_l);
    }

    /** Waits for a popup other than the given one and returns its content. */
    private static View popupAfter(PopupWindow before) {
        // Compares by identity: the wait ends once the latest popup is a different object from
        // before, not when it is merely showing.
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Logs a doctor in by SMS code on the doctor login screen (a doctor without a password skips setting one); the next screen. */
    private static Activity codeLogin(String phone) throws Exception {
        final Activity login = Screens.start(DoctorsActivity.class);
        // Remembered so a popup that appears during the login can be told apart from any left by
        // earlier screens.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sendCodeAndLogIn(login, phone);
        final Intent[] got = new Intent[1];
        // The one-element array lets the lambda store the intent it pulled, since captured locals
        // must be effectively final; the wait ends on a started screen or on a new popup,
        // whichever comes first.
        Screens.until(() -> (got[0] = shadowOf(login).getNextStartedActivity()) != null
                || shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        // No screen but a popup means the account has no password yet: tv_pass skips setting one,
        // and the login screen then starts the next screen.
        if (got[0] == null) {
            popupAfter(before).findViewById(R.id.tv_pass).performClick();
            got[0] = awaitIntent(login);
        }
        // The login screen has finished; its onDestroy (not run here) would leave EventBus.
        EventBus.getDefault().unregister(login);
        return start(got[0]);
    }

    private static Activity passwordLogin(String phone, String password) {
        Activity login = Screens.start(DoctorsActivity.class);
        // tv_log_b switches the login screen to its password form, whose fields differ from the
        // code form's.
        Screens.tap(login, R.id.tv_log_b);
        Screens.type(login, R.id.ed_phone_r, phone);
        Screens.type(login, R.id.ed_ps_r, password);
        Screens.later(1100);
        // Cleared before the tap so a caller waiting on a toast sees only this attempt's.
        ShadowToast.reset();
        Screens.tap(login, R.id.tv_log_r);
        return login;
    }

    /** A doctor who applied as a doctor (optionally with an invitation code) and was approved: the workspace after login. */
    private static Activity certifiedDoctor(String phone, String name, String invitationCode) throws Exception {
        // The same steps the application test checks, without the checks, so several tests can get
        // an approved doctor cheaply.
        Activity roles = codeLogin(phone);
        Screens.tap(roles, R.id.lin_numb);
        Screens.tap(roles, R.id.tv_con);
        Activity form = await(roles);
        Screens.type(form, R.id.ed_name, name);
        pickHospitalAndDepartment(form);
        Screens.type(form, R.id.sch, "医科大学");
        // The invite field is filled only when a code is given; otherwise it is left as the form
        // shows it.
        if (invitationCode != null) Screens.type(form, R.id.invite, invitationCode);
        uploadCertificates((NewDocerActivity) form);
        Screens.tap(form, R.id.tv_con);
        // The review screen is started only to consume its intent, so the workspace started after
        // approval comes from a clean queue.
        await(form);
        StubServer.reviewDoctor(phone, true, null);
        Activity work = codeLogin(phone);
        assertEquals(DocsMainActivity.class, work.getClass());
        return work;
    }

    /** Picks the hospital from the nearby hospitals' list and the department from the server's list, as the form offers them. */
    private static void pickHospitalAndDepartment(Activity form) throws Exception {
        Screens.tap(form, R.id.hosp);
        // Choosing a hospital is a start-for-result; the intent is kept so the result can be
        // handed back to the form.
        Intent hi = shadowOf(form).getNextStartedActivityForResult().intent;
        // Robolectric records a start-for-result in the plain started list too; this drops that
        // entry so a later await does not start the hospital screen again.
        shadowOf(form).getNextStartedActivity();
        final Activity hosp = Screens.start(HospLocalActivity.class, hi);
        Screens.type(hosp, R.id.ed_sea, "医院");
        final RecyclerView rc = hosp.findViewById(R.id.rc);
        assertTrue(Screens.until(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() > 0));
        Screens.later(100);
        assertTrue(Screens.shows(hosp, "北京大学深圳医院"));
        clickRow(rc, 0);
        // Robolectric does not deliver results across activities, so the hospital screen's result
        // code and data are fed back into the form's result handling.
        shadowOf(form).receiveResult(hi, shadowOf(hosp).getResultCode(), shadowOf(hosp).getResultIntent());
        Screens.tap(form, R.id.ks);
        // The department picker is a popup with two lists: choosing row 0 on the left fills the
        // right list, whose row 0 is then chosen.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final RecyclerView l = pop.findViewById(R.id.rc_l);
        assertTrue(Screens.until(() -> l.getAdapter() != null && l.getAdapter().getItemCount() > 0));
        clickRow(l, 0);
        clickRow((RecyclerView) pop.findViewById(R.id.rc_r), 0);
    }

    private static void uploadCertificates(final NewDocerActivity d) throws Exception {
        int[] frames = {R.id.fr_img_a, R.id.fr_img_b, R.id.fr_img_c};
        List<Callable<Boolean>> done = Arrays.asList(() -> !d.getUrla().isEmpty(), () -> !d.getUrlb().isEmpty(), () -> !d.getUrlc().isEmpty());
        for (int k = 0; k < 3; k++) {
            Screens.tap(d, frames[k]);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_select_gallery).performClick();
            pickPicture(d, done.get(k));
        }
    }

    /** Answers the gallery the screen opened with a small picture and waits for its upload. */
    private static void pickPicture(Activity a, Callable<Boolean> uploaded) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Drops the plain-list copy of the gallery request, as in pickHospitalAndDepartment.
        shadowOf(a).getNextStartedActivity();
        // A real 40 by 30 PNG file, so the screen's decode and upload of the returned Uri have
        // actual image data to read.
        File f = File.createTempFile("cert", ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The upload is asynchronous, so the caller's check is polled; a failure of the wait fails
        // the test here.
        assertTrue(Screens.until(uploaded));
        Screens.later(1100);
    }

    /** A user buys n check-ups of the first package through the doctor's link and pays (the user side's own calls). */
    private static void sell(String userPhone, String doctorId, int n) throws Exception {
        // Uses the user side's own requests rather than screens, so a sale can be made without
        // leaving the doctor's session.
        post("/user/sendCode", "phone", userPhone, "str", "x");
        post("/user/codeLogin", "phone", userPhone, "code", StubServer.smsCode(userPhone));
        JSONObject o = post("/selfCenter/order/shopNow", "userId", StubServer.userId(userPhone), "planId", "101", "num", "" + n,
                "contact", "张三", "phone", userPhone, "sex", "1", "type", "true");
        // The order number comes from the shopNow answer's data.order object and is what the stub
        // server's order calls take.
        String no = o.getJSONObject("data").getJSONObject("order").getString("orderNumber");
        // setOrderDoctor credits the order to the doctor's link before it is marked paid; both
        // calls report success.
        assertTrue(StubServer.setOrderDoctor(no, doctorId));
        assertTrue(StubServer.markPaid(no));
    }

    private static JSONObject post(String path, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        // Arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        // A blocking OkHttp call on the test thread, so the server has handled the request before
        // the method returns.
        String body = new OkHttpClient().newCall(new Request.Builder().url("http://wxapi.healthcheck.example" + path).post(b.build()).build())
                .execute().body().string();
        return new JSONObject(body);
    }

    private static void clickRow(RecyclerView rc, int pos) {
        clickRow(rc, pos, 0);
    }

    private static void clickRow(RecyclerView rc, int pos, int part) {
        // A RecyclerView creates view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        rc.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rc.layout(0, 0, 1080, 1920);
        // A position outside the laid-out area still has no view holder, so this throws
        // NullPointerException.
        View row = rc.findViewHolderForAdapterPosition(pos).itemView;
        (part == 0 ? row : row.findViewById(part)).performClick();
        Screens.later(10);
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, or NullPointerException if the
        // screen lacks it.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a list row, once the list is laid out. */
    private static List<String> rowTexts(RecyclerView rc, int pos) {
        rc.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rc.layout(0, 0, 1080, 1920);
        List<String> out = new java.util.ArrayList<>();
        // Row texts come in depth-first order, so callers check membership rather than positions.
        collect(rc.findViewHolderForAdapterPosition(pos).itemView, out);
        return out;
    }

    private static View find(Activity a, Class<?> type) {
        return find(a.getWindow().getDecorView(), type);
    }

    private static View find(View v, Class<?> type) {
        // isShown also needs every ancestor visible, so a match inside a hidden branch is passed
        // over and the search goes on.
        if (type.isInstance(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static List<String> texts(Dialog d) {
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // EditText is a TextView too, so typed values are collected with the labels.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Whether the WeChat SDK was asked to open WeChat (the app's request leaves for com.tencent.mm). */
    private static boolean wechatOpened(Activity a) {
        // Each call takes an intent off the queue, so this drains every intent up to the match, or
        // all of them and returns false.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals("com.tencent.mm")) return true;
        }
        return false;
    }

    /** Waits for the screen the given one starts (skipping requests to other apps) and starts it. */
    private static Activity await(Activity from) throws Exception {
        // await is awaitIntent followed by start, so the returned activity is the one just
        // started.
        return start(awaitIntent(from));
    }

    private static Intent awaitIntent(Activity from) {
        final Intent[] got = new Intent[1];
        Screens.until(() -> {
            got[0] = shadowOf(from).getNextStartedActivity();
            // Skips intents with no component or another package, such as the WeChat request,
            // leaving only this app's screens.
            while (got[0] != null && (got[0].getComponent() == null || !got[0].getComponent().getPackageName().equals(from.getPackageName()))) {
                got[0] = shadowOf(from).getNextStartedActivity();
            }
            return got[0] != null;
        });
        // Fires only if the wait gave up without an in-app intent, and names the screen that
        // failed to start one.
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), got[0]);
        return got[0];
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent i) throws Exception {
        // Needs an explicit component: the class is loaded by name and started with the same
        // intent, so its extras reach the new screen.
        return Screens.start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
    }
}
