package io.dcloud.H52F0AEB7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** What the tests do as a user: start screens, wait for the server's answers, read and tap what shows. */
public final class Screens {
    private Screens() {}

    /**
     * Starts the replacement server (once per JVM) and makes this test a fresh start of the app: Robolectric keeps
     * static state between tests, so the previous test's requests still under way end unheard, the double-click guard forgets the last tap, the HTTP managers drop the previous
     * test's context (and its stored token), the doctor and the chosen city kept in memory are gone, the screens of earlier tests, never destroyed,
     * no longer hear events, and no
     * permission request of an earlier test is left waiting in front of this test's ones.
     */
    public static void server() {
        try {
            StubServer.ensureStarted();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        drain(io.dcloud.H52F0AEB7.okhttp.OkhttpRequestManager.class);
        drain(io.dcloud.H52F0AEB7.module.OkhttpRequestManager.class);
        forget(io.dcloud.H52F0AEB7.util.DoubleClickUtil.class, "lastClickTime", -1000L);
        forget(io.dcloud.H52F0AEB7.okhttp.OkhttpRequestManager.class, "mInstance", null);
        forget(io.dcloud.H52F0AEB7.module.OkhttpRequestManager.class, "mInstance", null);
        forget(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        forget(com.yanzhenjie.permission.bridge.RequestManager.class, "sManager", null);
        forget(io.dcloud.H52F0AEB7.Manager.DocManager.class, "mInstance", null);
        forget(io.dcloud.H52F0AEB7.Manager.DataManager.class, "mInstance", null);
    }

    /** Drops the screens started so far, so that the next one read is one the test's own action started. */
    public static void forgetStarted() {
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    /** Lets the requests of the previous test that are still under way end, and drops their answers, which would reach this test. */
    private static void drain(Class<?> type) {
        Object manager = org.robolectric.util.ReflectionHelpers.getStaticField(type, "mInstance");
        if (manager == null) return;
        okhttp3.OkHttpClient client = org.robolectric.util.ReflectionHelpers.getField(manager, "mOkHttpClient");
        long end = System.currentTimeMillis() + 15000;
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ((android.os.Handler) org.robolectric.util.ReflectionHelpers.getField(manager, "okHttpHandler")).removeCallbacksAndMessages(null);
    }

    private static void forget(Class<?> type, String field, Object value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, with OkHttp's threads given time, until the condition holds (or 10 s pass). */
    public static boolean until(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(done.call())) return true;
                Thread.sleep(20);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Lets delayed messages (the splash's 1.5 s, animations) run. */
    public static boolean later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** The screen the given one started last, started in turn; null if none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) return null;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        return start(type, i);
    }

    /**
     * Every text a user sees on the screen, in layout order: only views that are visible and laid out with a
     * non-zero width and height, inside parents that are too.
     */
    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts a user sees inside a view (a tab's page, a row, a dialog's or popup's content). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    /** The on-screen TextView showing exactly this text, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the control that carries this word on screen (the text itself or the clickable view around it). */
    public static void tapText(Activity a, String text) {
        tapText(a.getWindow().getDecorView(), text);
    }

    /** As above, within a part of the screen (one list among several that show the same word). */
    public static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static boolean onScreen(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            View w = (View) p;
            if (w.getVisibility() != View.VISIBLE || w.getWidth() == 0 || w.getHeight() == 0) return false;
        }
        return true;
    }

    /** Whether a message containing msg was logged under tag (since the last ShadowLog.clear()). */
    public static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem li : ShadowLog.getLogsForTag(tag)) if (li.msg.contains(msg)) return true;
        return false;
    }

    public static boolean shows(Activity a, String text) {
        for (String t : texts(a)) if (t.contains(text)) return true;
        return false;
    }

    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in with the phone through the SMS-code login screen (the code read from the server) and returns the
     * user's id once the new token is stored; the login screen is closed and the screens it started are dropped.
     */
    public static String logIn(final String phone) {
        final String before = io.dcloud.H52F0AEB7.db.SPUtils.get("token", "");
        ActivityController<io.dcloud.app.more.LogsinActivity> screen =
                Robolectric.buildActivity(io.dcloud.app.more.LogsinActivity.class).setup();
        Activity log = screen.get();
        later(1100);
        type(log, R.id.ed_phone_l, phone);
        tap(log, R.id.tv_send_code);
        if (!until(() -> StubServer.smsCode(phone) != null)) throw new AssertionError("no SMS code for " + phone);
        type(log, R.id.ed_code, StubServer.smsCode(phone));
        later(1100);
        tap(log, R.id.tv_log_l);
        if (!until(() -> {
            String token = io.dcloud.H52F0AEB7.db.SPUtils.get("token", "");
            return !token.isEmpty() && !token.equals(before);
        })) throw new AssertionError("not logged in as " + phone);
        later(1100);
        forgetStarted();
        screen.pause().stop().destroy(); // the user has left it: it no longer hears WeChat's answers
        return io.dcloud.H52F0AEB7.db.SPUtils.get("id", "");
    }

    /** Types into a field that takes typing (an EditText on screen); any other view is refused. */
    public static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    /** As above, for a field inside a popup, a dialog or one form among several with the same ids. */
    public static void type(View root, int id, String text) {
        View v = root.findViewById(id);
        if (!(v instanceof android.widget.EditText) || !onScreen(v)) {
            throw new AssertionError("not a field to type into: " + root.getResources().getResourceEntryName(id));
        }
        ((android.widget.EditText) v).setText(text);
    }
}
