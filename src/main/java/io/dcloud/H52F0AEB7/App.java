package io.dcloud.H52F0AEB7;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.dcloud.H52F0AEB7.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The application class named in the manifest. It extends MyApplication so that class's start-up
 * (player debug flag, its own instance) runs too, and keeps the stack of open activities that the
 * screens register in onCreate and BaseActivity removes in onDestroy.
 */
public class App extends MyApplication {
    /**
     * The application context, set in onCreate; SPUtils and many screens read it directly.
     */
    public static Context applicationContext;

    private static App instance;

    private final List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        // the comment and picture grids load through Universal Image Loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(applicationContext));
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Registers an open activity; adding one twice keeps a single entry.
     */
    public void addActivity(Activity activity) {
        synchronized (activityList) {
            if (activity != null && !activityList.contains(activity)) {
                activityList.add(activity);
            }
        }
    }

    public void doForCreate(Activity activity) {
        addActivity(activity);
    }

    public void doForFinish(Activity activity) {
        synchronized (activityList) {
            activityList.remove(activity);
        }
    }

    /**
     * Finishes every registered activity and empties the stack.
     */
    public void clearAllActivity() {
        List<Activity> copy;
        synchronized (activityList) {
            copy = new ArrayList<>(activityList);
            activityList.clear();
        }
        for (Activity activity : copy) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Quits the app: finishes every registered activity, then ends the process.
     */
    public void exit(Context context) {
        clearAllActivity();
        Process.killProcess(Process.myPid());
    }
}
