package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.app.more.DoctorsActivity;
import stubserver.StubServer;

/** Jobs 60–69 of jobs.md (section G: the doctor side), run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {

    @Before
    public void setUp() throws Exception {
        Screens.server();
        // The double-tap guard keeps its last tap in a static field, while each test's clock starts afresh.
        java.lang.reflect.Field last = io.dcloud.H52F0AEB7.util.DoubleClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // Job 60: scratch
    @Test
    public void job60() throws Exception {
        Activity main = Screens.start(MainsActivity.class);
        Screens.until(() -> Screens.shows(main, "南山健康体检中心"));
        Screens.later(1100);
        Screens.tap(main, R.id.img_head);
        final Activity login = Screens.next(main);
        System.out.println("SCR next=" + login);
        System.out.println("SCR texts=" + Screens.texts(login));
        String phone = "13915000001";
        Screens.type(login, R.id.ed_phone_l, phone);
        Screens.later(1100);
        Screens.tap(login, R.id.tv_send_code);
        Screens.until(() -> StubServer.doctorSmsCode(phone) != null);
        System.out.println("SCR toast=" + ShadowToast.getTextOfLatestToast() + " code=" + StubServer.doctorSmsCode(phone));
        Screens.type(login, R.id.ed_code, StubServer.doctorSmsCode(phone));
        Screens.later(1100);
        Screens.tap(login, R.id.tv_log_l);
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("SCR popup=" + pw + " toast=" + ShadowToast.getTextOfLatestToast());
        View v = pw.getContentView();
        ((TextView) v.findViewById(R.id.ed_ps)).setText("abc12345");
        ((TextView) v.findViewById(R.id.ed_ps_rep)).setText("abc12345");
        v.findViewById(R.id.tv_log).performClick();
        Activity n = await(login);
        System.out.println("SCR toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println("SCR after setps=" + n + " texts=" + (n == null ? null : Screens.texts(n)));
        // password login
        final Activity login2 = Screens.start(DoctorsActivity.class);
        Screens.tap(login2, R.id.tv_log_b);
        Screens.type(login2, R.id.ed_phone_r, phone);
        Screens.type(login2, R.id.ed_ps_r, "abc12345");
        Screens.later(1100);
        Screens.tap(login2, R.id.tv_log_r);
        ShadowToast.reset();
        Activity n2 = await(login2);
        System.out.println("SCR pwlogin=" + n2 + " toast=" + ShadowToast.getTextOfLatestToast());
        final Activity login3 = Screens.start(DoctorsActivity.class);
        Screens.tap(login3, R.id.tv_log_b);
        Screens.type(login3, R.id.ed_phone_r, phone);
        Screens.type(login3, R.id.ed_ps_r, "wrong999");
        Screens.later(1100);
        ShadowToast.reset();
        Screens.tap(login3, R.id.tv_log_r);
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        Screens.later(100);
        System.out.println("SCR wrongpw toast=" + ShadowToast.getTextOfLatestToast() + " texts=" + Screens.texts(login3));
    }


    // Job 62 scratch
    @Test
    public void job62() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        String phone = "13915000002";
        Activity roles = codeLogin(phone, true);
        System.out.println("SCR roles=" + roles + " " + Screens.texts(roles));
        Screens.tap(roles, R.id.lin_numb);
        Screens.tap(roles, R.id.tv_con);
        final Activity form = await(roles);
        System.out.println("SCR form=" + form + " " + Screens.texts(form));
        ShadowToast.reset();
        Screens.tap(form, R.id.tv_con);
        System.out.println("SCR empty toast=" + ShadowToast.getTextOfLatestToast());
        Screens.type(form, R.id.ed_name, "王医生");
        Screens.tap(form, R.id.hosp);
        android.content.Intent hi = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        final Activity hosp = Screens.start(io.dcloud.app.more.HospLocalActivity.class, hi);
        Screens.type(hosp, R.id.ed_sea, "医院");
        final android.support.v7.widget.RecyclerView rc = hosp.findViewById(R.id.rc);
        Screens.until(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() > 0);
        Screens.later(200);
        System.out.println("SCR hosp texts=" + Screens.texts(hosp));
        clickRow(rc, 0);
        System.out.println("SCR hosp result=" + shadowOf(hosp).getResultCode() + " " + shadowOf(hosp).getResultIntent());
        shadowOf(form).receiveResult(hi, shadowOf(hosp).getResultCode(), shadowOf(hosp).getResultIntent());
        Screens.tap(form, R.id.ks);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final android.support.v7.widget.RecyclerView l = pw.getContentView().findViewById(R.id.rc_l);
        final android.support.v7.widget.RecyclerView r = pw.getContentView().findViewById(R.id.rc_r);
        Screens.until(() -> l.getAdapter() != null && l.getAdapter().getItemCount() > 0);
        clickRow(l, 0);
        clickRow(r, 0);
        Screens.type(form, R.id.sch, "医科大学");
        final io.dcloud.app.more.NewDocerActivity d = (io.dcloud.app.more.NewDocerActivity) form;
        int[] frames = {R.id.fr_img_a, R.id.fr_img_b, R.id.fr_img_c};
        java.util.List<java.util.concurrent.Callable<Boolean>> done = java.util.Arrays.asList(
                () -> !d.getUrla().isEmpty(), () -> !d.getUrlb().isEmpty(), () -> !d.getUrlc().isEmpty());
        for (int k = 0; k < 3; k++) {
            Screens.tap(form, frames[k]);
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            p.getContentView().findViewById(R.id.tv_select_gallery).performClick();
            pickPicture(form, done.get(k));
        }
        System.out.println("SCR toast=" + ShadowToast.getTextOfLatestToast() + " texts=" + Screens.texts(form));
        Screens.tap(form, R.id.tv_con);
        Activity applied = await(form);
        System.out.println("SCR applied=" + applied + " toast=" + ShadowToast.getTextOfLatestToast() + " " + (applied == null ? "" : Screens.texts(applied)));
        StubServer.reviewDoctor(phone, false, "执业证书不清晰", "practiceCard");
        final Activity fail = codeLogin(phone, true);
        System.out.println("SCR fail=" + fail + " " + (fail == null ? "" : Screens.texts(fail)));
        ShadowToast.reset();
        Screens.tap(fail, R.id.tv_con);
        System.out.println("SCR fail unchanged toast=" + ShadowToast.getTextOfLatestToast());
        final io.dcloud.app.more.NewDocerFailActivity fa = (io.dcloud.app.more.NewDocerFailActivity) fail;
        Screens.tap(fail, R.id.fr_img_a);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_select_gallery).performClick();
        pickPicture(fail, () -> fa.getNuma() == 1);
        Screens.later(1100);
        Screens.tap(fail, R.id.tv_con);
        Activity again = await(fail);
        System.out.println("SCR again=" + again + " toast=" + ShadowToast.getTextOfLatestToast());
        StubServer.reviewDoctor(phone, true, null);
        Activity work = codeLogin(phone, true);
        System.out.println("SCR work=" + work);
    }

    // Job 61 scratch
    @Test
    public void job61() throws Exception {
        String phone = "13915000003";
        codeLogin(phone, true);
        final Activity login = Screens.start(DoctorsActivity.class);
        Screens.tap(login, R.id.tv_forps);
        final Activity forgot = await(login);
        System.out.println("SCR forgot=" + forgot + " " + Screens.texts(forgot));
        Screens.type(forgot, R.id.ed_phone, phone);
        Screens.later(1100);
        Screens.tap(forgot, R.id.tv_send_code);
        Screens.later(500);
        Screens.until(() -> StubServer.doctorSmsCode(phone) != null);
        Screens.type(forgot, R.id.ed_code, "000000".equals(StubServer.doctorSmsCode(phone)) ? "111111" : "000000");
        Screens.type(forgot, R.id.ed_ps, "newpass1");
        Screens.type(forgot, R.id.ed_reps, "newpass2");
        Screens.later(1100);
        ShadowToast.reset();
        Screens.tap(forgot, R.id.tv_log);
        System.out.println("SCR mismatch toast=" + ShadowToast.getTextOfLatestToast());
        Screens.type(forgot, R.id.ed_reps, "newpass1");
        Screens.later(1100);
        ShadowToast.reset();
        Screens.tap(forgot, R.id.tv_log);
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("SCR wrong code toast=" + ShadowToast.getTextOfLatestToast());
        Screens.type(forgot, R.id.ed_code, StubServer.doctorSmsCode(phone));
        Screens.later(1100);
        ShadowToast.reset();
        Screens.tap(forgot, R.id.tv_log);
        Screens.until(() -> forgot.isFinishing());
        System.out.println("SCR ok toast=" + ShadowToast.getTextOfLatestToast() + " finishing=" + forgot.isFinishing());
    }

    // Job 63 scratch
    @Test
    public void job63() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        String phone = "13915000004";
        Activity roles = codeLogin(phone, true);
        final Activity work = Screens.start(io.dcloud.app.more.DocsMainActivity.class);
        Screens.tap(work, R.id.Home_c);
        Screens.until(() -> Screens.shows(work, "0"));
        System.out.println("SCR wallet " + Screens.texts(work));
        Screens.later(1100);
        Screens.tap(work, R.id.tv_with);
        final Activity nocert = await(work);
        System.out.println("SCR nocert=" + nocert + " " + Screens.texts(nocert));
        Screens.tap(nocert, R.id.tv_log);
        final Activity cer = await(nocert);
        System.out.println("SCR cer=" + cer + " " + Screens.texts(cer) + " extras=" + cer.getIntent().getExtras());
        final io.dcloud.app.more.ProCerActivity pc = (io.dcloud.app.more.ProCerActivity) cer;
        int[] imgs = {R.id.img_a_a, R.id.img_b_a, R.id.img_c_a};
        java.util.List<java.util.concurrent.Callable<Boolean>> done = java.util.Arrays.asList(
                () -> !pc.getUrla().isEmpty(), () -> !pc.getUrlb().isEmpty(), () -> !pc.getUrlc().isEmpty());
        for (int k = 0; k < 3; k++) {
            Screens.tap(cer, imgs[k]);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            d.findViewById(R.id.tv_select_gallery).performClick();
            pickPicture(cer, done.get(k));
        }
        Screens.type(cer, R.id.ed_content, "从业十年");
        System.out.println("SCR cer enabled=" + cer.findViewById(R.id.tv_con).isEnabled());
        ShadowToast.reset();
        Screens.tap(cer, R.id.tv_con);
        final Activity back = await(cer);
        System.out.println("SCR after cer=" + back + " toast=" + ShadowToast.getTextOfLatestToast());
    }

    /** Logs a doctor in by SMS code through the doctor login screen; a new one skips setting a password. */
    private static Activity codeLogin(String phone, boolean skipPassword) throws Exception {
        final Activity login = Screens.start(DoctorsActivity.class);
        Screens.type(login, R.id.ed_phone_l, phone);
        Screens.later(1100);
        Screens.tap(login, R.id.tv_send_code);
        Screens.until(() -> StubServer.doctorSmsCode(phone) != null);
        Screens.type(login, R.id.ed_code, StubServer.doctorSmsCode(phone));
        Screens.later(1100);
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(login, R.id.tv_log_l);
        if (skipPassword) {
            Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pass).performClick();
        }
        return await(login);
    }

    private static void clickRow(android.support.v7.widget.RecyclerView rc, int pos) {
        rc.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rc.layout(0, 0, 1080, 1920);
        rc.findViewHolderForAdapterPosition(pos).itemView.performClick();
        Screens.later(10);
    }

    /** Answers the gallery the screen opened with a small picture; waits for its upload. */
    private static void pickPicture(Activity a, java.util.concurrent.Callable<Boolean> uploaded) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        java.io.File f = java.io.File.createTempFile("cert", ".png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(f)));
        Screens.until(uploaded);
        Screens.later(300);
    }

    /** Waits for the screen the given one starts, and starts it. */
    @SuppressWarnings("unchecked")
    private static Activity await(Activity from) throws Exception {
        final android.content.Intent[] got = new android.content.Intent[1];
        Screens.until(() -> {
            got[0] = shadowOf(from).getNextStartedActivity();
            while (got[0] != null && got[0].getComponent() == null) got[0] = shadowOf(from).getNextStartedActivity();
            return got[0] != null;
        });
        if (got[0] == null) return null;
        return Screens.start((Class<Activity>) Class.forName(got[0].getComponent().getClassName()), got[0]);
    }
}
