package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.PlcsEditActivity;
import stubserver.StubServer;

/** Jobs 36–46 of jobs.md (section D: health records), run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {

    @Before
    public void setUp() {
        Screens.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // Job 36: a new account's Me tab opens the profile form; saved with pulse as focus, the pulse overview opens.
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
        System.out.println("J36 " + Screens.texts(over));
    }

    /** Logs in through the code login screen and lands on the main tabs. */
    private Activity login(String phone) throws Exception {
        final Activity log = Screens.start(LogsinActivity.class);
        Screens.type(log, R.id.ed_phone_l, phone);
        Screens.tap(log, R.id.tv_send_code);
        assertTrue(Screens.until(() -> StubServer.smsCode(phone) != null));
        Screens.later(1000);
        Screens.type(log, R.id.ed_code, StubServer.smsCode(phone));
        Screens.tap(log, R.id.tv_log_l);
        assertTrue(Screens.until(() -> ((String) SPUtils.get("token", "")).length() > 0));
        Screens.later(500);
        return Screens.start(MainsActivity.class);
    }

    /** Me tab, then the health records row. */
    private Activity meHealth(final Activity main) throws Exception {
        Screens.tap(main, R.id.Home_e);
        assertTrue(Screens.until(() -> Screens.shows(main, "13913") || SPUtils.get("newplc_id", "").toString().length() > 0));
        Screens.later(300);
        Screens.tap(main, R.id.lyplc);
        return Screens.next(main);
    }
}
