/*
 * Keeps a static reference to the running Application, set in onCreate, where L.setDebug(false) is
 * also called.
 */
package io.dcloud.H52F0AEB7.app;

import android.app.Application;

import io.dcloud.videoplayer.util.L;

public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        L.setDebug(false);// 是否开启debug模式
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static MyApplication getInstance() {

        return instance;
    }
}
