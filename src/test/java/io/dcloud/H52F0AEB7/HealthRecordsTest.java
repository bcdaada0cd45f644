package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.step.StepService;
import io.dcloud.app.more.PlcsEditActivity;
import io.dcloud.app.plc.BloodActivity;
import io.dcloud.app.plc.BloodHisActivity;
import io.dcloud.app.plc.BloodsEditActivity;
import io.dcloud.app.plc.HertEditActivity;

/** Health records, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the history lists get room under their charts
public class HealthRecordsTest {

    @Before
    public void setUp() {
        Screens.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // A new account's Me tab opens the profile form; saved with pulse as focus, the pulse overview opens.
    @Test
    public void profileFormOpensTheChosenIndicator() throws Exception {
        Activity main = login("13913360001");
        Activity edit = meHealth(main);
        assertEquals(PlcsEditActivity.class, edit.getClass());
        Screens.tap(edit, R.id.img_woman);
        Screens.tap(edit, R.id.tv_b_c);
        Screens.tap(edit, R.id.tv_con);
        assertTrue(Screens.until(() -> edit.isFinishing()));
        Activity over = Screens.next(edit);
        assertEquals(io.dcloud.app.more.HeartActivity.class, over.getClass());
        // The saved profile: its height and weight (defaults 160 cm, 60 kg) are the first weight reading.
        assertTrue(Screens.until(() -> Screens.shows(over, "160cm/60kg/23.4")));
    }

    // The dashboard shows "no data" cards; the '+' menu opens an add form, saved with the toast 提交成功, and the
    // saved reading then shows.
    @Test
    public void dashboardShowsLatestReadingsAndQuickAddMenu() throws Exception {
        ActivityController<?> dash = dashboard("13913370001", R.id.tv_a_a);
        Activity d = dash.get();
        assertEquals(BloodActivity.class, d.getClass());
        assertTrue(Screens.until(() -> Screens.shows(d, "暂无心率数据") && Screens.shows(d, "暂无血氧数据")));
        Screens.tap(d, R.id.re_bot);
        Screens.later(500);
        menuItem(d, "心率");
        Activity edit = Screens.next(d);
        assertEquals(HertEditActivity.class, edit.getClass());
        record(edit, R.id.ly_hert, 2);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        back(dash);
        assertTrue(Screens.until(() -> Screens.shows(d, "72次/分")));
    }

    // Blood pressure 150/95 then 118/68 from the '+' menu; the summary shows the latest reading (not the
    // average 134/82) beside the average, and the history lists both; the dashboard's two gauges draw 118 and 68.
    @Test
    public void bloodPressureRecordSummaryAndHistory() throws Exception {
        ActivityController<?> dash = dashboard("13913380001", R.id.tv_a_a);
        Activity d = dash.get();
        for (int[] steps : new int[][] {{35, 20}, {3, -7}}) {
            Screens.tap(d, R.id.re_bot);
            Screens.later(500);
            menuItem(d, "血压");
            Activity edit = Screens.next(d);
            assertEquals(BloodsEditActivity.class, edit.getClass());
            record(edit, R.id.lys_blood, steps);
            back(dash);
        }
        assertTrue(Screens.until(() -> Screens.shows(d, "正常")));
        assertTrue(Screens.until(() -> drawn(d, R.id.progressb).equals(java.util.Arrays.asList("118"))));
        assertEquals(java.util.Arrays.asList("68"), drawn(d, R.id.progress));
        Screens.tap(d, R.id.tv_info);
        final Activity sum = Screens.next(d);
        assertEquals(BloodHisActivity.class, sum.getClass());
        assertTrue(Screens.until(() -> Screens.shows(sum, "134/82")));
        assertEquals("118/68", ((TextView) sum.findViewById(R.id.tv_blood_least)).getText().toString());
        assertTrue(Screens.shows(sum, "118/68"));
        Screens.tap(sum, R.id.ly_his);
        final Activity his = Screens.next(sum);
        assertTrue(Screens.until(() -> Screens.shows(his, "150") && Screens.shows(his, "118")));
    }

    // Pulse from its overview: manual entry 80, then the day summary and the history show it; a reading
    // added while the history is open shows after a pull to refresh.
    @Test
    public void pulseRecordSummaryAndHistory() throws Exception {
        final Activity his = indicator("13913390001", R.id.tv_b_c, R.id.ly_hert, "80", 10);
        record(Robolectric.buildActivity(HertEditActivity.class).setup().get(), R.id.ly_hert, 20);
        ((io.dcloud.H52F0AEB7.util.XRecyclerView) his.findViewById(R.id.rc)).autoRefresh();
        Screens.later(1600);
        assertTrue(Screens.until(() -> Screens.shows(his, "90") && Screens.shows(his, "80")));
    }

    // Body temperature: 37.2 entered on the two wheels shows in the summary and the history.
    @Test
    public void temperatureRecordSummaryAndHistory() throws Exception {
        indicator("13913400001", R.id.tv_b_b, R.id.ly_tem, "37.2", 1, -3);
    }

    // Blood sugar: 6.5 shows in the summary and the history.
    @Test
    public void bloodSugarRecordSummaryAndHistory() throws Exception {
        indicator("13913410001", R.id.tv_a_c, R.id.ly_tem, "6.5", 3, -4);
    }

    // Blood oxygen: 98 shows in the summary and the history.
    @Test
    public void bloodOxygenRecordSummaryAndHistory() throws Exception {
        indicator("13913420001", R.id.tv_a_b, R.id.ly_hert, "98", 2);
    }

    // Profile 160 cm / 60 kg, weight 57.5 entered gives BMI 22.5; a 50 kg target shows the 7.5 kg gap.
    @Test
    public void weightBmiAndTarget() throws Exception {
        ActivityController<?> dash = dashboard("13913430001", R.id.tv_b_a);
        Screens.tap(dash.get(), R.id.tv_info);
        ActivityController<?> sum = open(dash.get());
        final Activity s = sum.get();
        assertTrue(Screens.until(() -> Screens.shows(s, "23.4") && s.findViewById(R.id.ly_input).hasOnClickListeners()));
        Screens.later(500);
        Screens.tap(s, R.id.ly_input);
        record(Screens.next(s), R.id.ly_blood, 2, 0);
        back(sum);
        assertTrue(Screens.until(() -> "57.5".equals(((TextView) s.findViewById(R.id.tv_wei)).getText().toString())
                && Screens.shows(s, "22.5")));
        Screens.later(1100);
        Screens.tap(s, R.id.ly_point_will);
        final Activity set = Screens.next(s);
        rule(set.findViewById(R.id.wheelview), -10);
        assertTrue(Screens.shows(set, "7.5kg"));
        Screens.later(1100);
        Screens.tap(set, R.id.tv_log);
        confirmPopup(set);
        assertTrue(set.isFinishing());
        back(sum);
        assertTrue(Screens.until(() -> s.findViewById(R.id.ly_point_big).getVisibility() == View.VISIBLE));
        assertTrue(Screens.shows(s, "7.5kg"));
        Screens.tap(s, R.id.re_his);
        final Activity his = Screens.next(s);
        assertTrue(Screens.until(() -> Screens.shows(his, "57.5")));
    }

    // The app starts (splash, then MainsaActivity, which binds the step service); the phone's step counter
    // goes 1000 -> 1350: 350 steps kept, uploaded by the next start's splash, shown by the step overview; a goal of
    // 8000 leaves 7650 and the gauge draws 350; the step history lists the day.
    @Test
    public void stepsCountedGoalAndHistory() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        Shadows.shadowOf(sm).addSensor(counter);
        // What Android does on bindService: the service starts and hands its binder to the activity.
        ServiceController<StepService> service = Robolectric.buildService(StepService.class).create();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                service.get().onBind(new Intent(app, StepService.class)));
        Screens.logIn("13913440001");
        Activity start = Screens.start(SplashActivity.class);
        Screens.later(1600);
        Activity main = Screens.next(start);
        assertEquals(MainsaActivity.class, main.getClass());
        Shadows.shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {1000}).build());
        Shadows.shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {1350}).build());
        assertTrue(Screens.until(() -> "350".equals(SPUtils.get("step", ""))));
        ((java.util.Timer) ReflectionHelpers.getField(main, "timer")).cancel();
        final Activity splash = Screens.start(SplashActivity.class);
        Screens.later(1600);
        assertTrue(Screens.until(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null));

        Activity edit = meHealth(main);
        Screens.tap(edit, R.id.tv_a_d);
        Screens.tap(edit, R.id.tv_con);
        assertTrue(Screens.until(() -> edit.isFinishing()));
        ActivityController<?> dash = open(edit);
        final Activity d = dash.get();
        assertTrue(Screens.until(() -> d.findViewById(R.id.ly_point_set).isShown()));
        Screens.later(1100);
        Screens.tap(d, R.id.ly_point_set);
        Activity set = Screens.next(d);
        rule(set.findViewById(R.id.wheelview), -3);
        assertTrue(Screens.shows(set, "8000"));
        Screens.later(1100);
        Screens.tap(set, R.id.tv_log);
        confirmPopup(set);
        back(dash);
        assertTrue(Screens.until(() -> Screens.shows(d, "7650")));
        assertEquals(java.util.Arrays.asList("350"), drawn(d, R.id.progress_step));
        Screens.tap(d, R.id.tv_info);
        final Activity info = Screens.next(d);
        assertTrue(Screens.until(() -> Screens.shows(info, "350")));
        Screens.tap(info, R.id.ly_his);
        final Activity his = Screens.next(info);
        assertTrue(Screens.until(() -> Screens.shows(his, "350")));
    }

    // No watch, and the phone has counted no step yet: the step overview counts 0 steps.
    @Test
    public void stepsOverviewBeforeAnyStep() throws Exception {
        final Activity d = dashboard("13913440002", R.id.tv_a_d).get();
        final TextView left = d.findViewById(R.id.tv_lest_step);   // the goal's remainder, filled from the overview's answer
        assertTrue(Screens.until(() -> "0".equals(left.getText().toString())));
        assertEquals(java.util.Arrays.asList("0"), drawn(d, R.id.progress_step));
    }

    // Share on the pulse summary: "WeChat friends" takes the screenshot of the summary and hands it to WeChat.
    @Test
    public void shareSummaryScreenshotToWeChat() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<?> dash = dashboard("13913450001", R.id.tv_b_c);
        Screens.tap(dash.get(), R.id.tv_info);
        final Activity sum = Screens.next(dash.get());
        Screens.later(1000);
        Screens.tap(sum, R.id.tv_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tv_take_photo).performClick();
        final java.io.File shot = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "scrollview.jpg");
        assertTrue(Screens.until(() -> Screens.later(100) && shot.length() > 0));
        assertTrue(!sheet.isShowing());
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeFile(shot.getPath());
        // The QR block shows in the shared image, and is hidden on the screen again once it is taken.
        assertTrue(Screens.until(() -> sum.findViewById(R.id.ly_qrc).getVisibility() == View.GONE));
        Screens.later(100);
        assertTrue(image.getHeight() > ((ViewGroup) sum.findViewById(R.id.sc_nes)).getChildAt(0).getHeight());
    }

    // The health tab's blood-pressure tile opens its H5 report with the signed-in user's token.
    @Test
    public void healthTabOpensTheH5ReportWithTheToken() throws Exception {
        Activity h5 = report("13913460001", R.id.ly_a_l);
        assertTrue(Screens.shows(h5, "血压"));
        assertEquals("https://apph5.healthapp.example/#/bloodPressure?token=" + SPUtils.get("token", ""),
                Shadows.shadowOf(webView(h5)).getLastLoadedUrl());
    }

    // After another account signs in (same app process), the reports carry the new account's token, not the first one's.
    @Test
    public void reportsFollowTheAccountNowSignedIn() throws Exception {
        report("13913460002", R.id.ly_b_l);
        Activity h5 = report("13913460003", R.id.ly_a_r);
        assertTrue(Screens.shows(h5, "血氧"));
        assertEquals("https://apph5.healthapp.example/#/bloodOxygen?token=" + SPUtils.get("token", ""),
                Shadows.shadowOf(webView(h5)).getLastLoadedUrl());
    }

    /** Signs in, then the health tab of the campaign window's main screen (MainsActivity), then a tile: the H5 report screen it opens. */
    private Activity report(String phone, int tile) throws Exception {
        Screens.logIn(phone);
        Activity main = Screens.start(MainsActivity.class);
        Screens.tap(main, R.id.img_Home_c);
        Screens.later(500);
        Screens.tap(main, tile);
        return Screens.next(main);
    }

    /** The texts a gauge draws, as the canvas it is drawn on records them. */
    private static java.util.List<String> drawn(Activity a, int id) {
        View v = a.findViewById(id);
        android.graphics.Canvas c = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888));
        v.draw(c);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < Shadows.shadowOf(c).getTextHistoryCount(); i++) out.add(Shadows.shadowOf(c).getDrawnTextEvent(i).text);
        return out;
    }

    /** The WebView a screen shows its page in. */
    private static android.webkit.WebView webView(Activity a) {
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(a.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no WebView");
    }

    /** Waits for the screen's "saved" popup and taps its confirm button. */
    private void confirmPopup(final Activity a) {
        assertTrue(Screens.until(() -> {
            PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().getContext() == a;
        }));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_con).performClick();
    }

    /** Taps a ruler wheel n marks left (negative) or right of its middle: it settles on that mark. */
    private void rule(View wheel, int n) {
        float x = wheel.getWidth() / 2f + n * wheel.getResources().getDisplayMetrics().density * 40;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, 10, 0));
        Screens.later(500);
    }

    // Add-reading form mistakes: saving before choosing a value, and a temperature above 42, show the app's messages
    // and keep the form open.
    @Test
    public void readingFormRefusesMissingOrTooHighValues() throws Exception {
        ActivityController<?> dash = dashboard("13913400002", R.id.tv_b_b);
        Screens.tap(dash.get(), R.id.tv_info);
        Activity sum = Screens.next(dash.get());
        Screens.later(1100);
        Screens.tap(sum, R.id.ly_input);
        Activity edit = Screens.next(sum);
        Screens.later(1100);
        Screens.tap(edit, R.id.tv_con);
        assertEquals(edit.getString(R.string.newplc_edit_fail_toast), ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.ly_tem, 6, 0);
        Screens.later(1100);
        Screens.tap(edit, R.id.tv_con);
        assertEquals("体温不能高于42请重新提交", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }

    /**
     * The path of one indicator: profile with it as focus, its overview's headline to the summary, manual entry,
     * back to the summary (which shows the value), then its history (which shows it too). Returns the history.
     */
    private Activity indicator(String phone, int focus, int row, final String value, int... steps) throws Exception {
        ActivityController<?> dash = dashboard(phone, focus);
        Screens.tap(dash.get(), R.id.tv_info);
        ActivityController<?> sum = open(dash.get());
        final Activity s = sum.get();
        Screens.later(500);
        Screens.tap(s, R.id.ly_input);
        Activity edit = Screens.next(s);
        record(edit, row, steps);
        back(sum);
        assertTrue(Screens.until(() -> Screens.shows(s, value)));
        Screens.tap(s, s.findViewById(R.id.ly_his) != null ? R.id.ly_his : R.id.re_his);
        final Activity his = Screens.next(s);
        assertTrue(Screens.until(() -> Screens.shows(his, value)));
        return his;
    }

    /** Logs in as a new user, fills the profile with the focus button given and returns the overview it opens. */
    private ActivityController<?> dashboard(String phone, int focus) throws Exception {
        Activity edit = meHealth(login(phone));
        Screens.tap(edit, focus);
        Screens.tap(edit, R.id.tv_con);
        assertTrue(Screens.until(() -> edit.isFinishing()));
        return open(edit);
    }

    /** Taps the satellite menu's item with the given label. */
    private void menuItem(Activity a, String label) {
        ViewGroup menu = a.findViewById(R.id.satelliteMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View c = menu.getChildAt(i);
            if (c instanceof TextView && label.equals(((TextView) c).getText().toString())) {
                c.performClick();
                Screens.later(100);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /**
     * Fills an add-reading form as a user does: taps the value row, turns the popup's wheels (picka, pickb)
     * by the given steps and confirms, confirms the time sheet, then saves and waits for the form to close.
     */
    private void record(Activity edit, int row, int... steps) {
        fill(edit, row, steps);
        Screens.later(1100);
        Screens.tap(edit, R.id.tv_con);
        assertTrue(Screens.until(() -> edit.isFinishing()));
    }

    /** The form's value popup and time sheet, filled and confirmed (not yet saved). */
    private void fill(Activity edit, int row, int... steps) {
        Screens.later(1100);
        Screens.tap(edit, row);
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pv = pop.getContentView();
        int[] wheels = {R.id.picka, R.id.pickb};
        for (int i = 0; i < steps.length; i++) turn((NumberPicker) pv.findViewById(wheels[i]), steps[i]);
        pv.findViewById(R.id.tv_con).performClick();
        Screens.later(1100);
        Screens.tap(edit, R.id.ly_time);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_con).performClick();
    }

    /** Turns a wheel by n steps: the wheel settles on the new value and tells its listener, as after a fling. */
    private void turn(NumberPicker p, int n) {
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, p, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, p.getValue() + n),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /** Starts the screen the given one started last, keeping its controller (to come back to it later). */
    private ActivityController<?> open(Activity from) throws Exception {
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup();
    }

    /** Comes back to a screen (after the one opened over it closed). */
    private void back(ActivityController<?> c) {
        c.pause().stop().restart().start().resume();
        Screens.later(10);
    }

    /** Logs in through the code login screen and lands on today's main screen. */
    private Activity login(String phone) throws Exception {
        Screens.logIn(phone);
        return Screens.start(MainsaActivity.class);
    }

    /** Me tab, then the health records row (tapped again until the tab has loaded the account and opens a screen). */
    private Activity meHealth(final Activity main) throws Exception {
        Screens.tap(main, R.id.Home_e);
        Screens.forgetStarted();
        assertTrue(Screens.until(() -> {
            Screens.tap(main, R.id.ly_plc);
            return Shadows.shadowOf(main).peekNextStartedActivity() != null;
        }));
        return Screens.next(main);
    }
}
