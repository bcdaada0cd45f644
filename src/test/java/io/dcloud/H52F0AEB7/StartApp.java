package io.dcloud.H52F0AEB7;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the replacement server, then the launcher screen, and goes as a user does
 * through the guide pages and the splash into the main tabs, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Screens.server();
        // the user lets the app use the location (the location stand-in has no fix: the app's nationwide fallback)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity guide = Screens.start(WelcomeGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            Screens.later(500);
            print("guide page " + (page + 1), guide);
        }
        Screens.tap(guide, R.id.img);
        Activity splash = Screens.next(guide);
        print("splash", splash);
        Screens.later(1600);
        final Activity main = Screens.next(splash);
        // the home feed's recommended and hot organisations, from the server
        Screens.until(() -> ((android.widget.TextView) main.findViewById(R.id.tv_rec_a)).length() > 0
                && ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.rc)).getChildCount() > 0);
        Screens.later(200);
        print("main tabs (" + main.getClass().getSimpleName() + ")", main);
    }

    static void print(String screen, Activity a) {
        System.out.println("== " + screen + ": " + String.join(" | ", Screens.texts(a)));
    }
}
