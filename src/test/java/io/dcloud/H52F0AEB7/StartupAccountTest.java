package io.dcloud.H52F0AEB7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Jobs 1–14 of jobs.md (section A: start-up and account), run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class StartupAccountTest {

    @Before
    public void setUp() {
        Screens.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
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
}
