/*
 * Keeps one process-wide instance of this OkhttpRequestManager subclass, created on first use with
 * double-checked locking.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;

/**
 * The manager behind api.post_map_head: sends the user's token header like the okhttp manager.
 */
public class OkhttpRequestManagerhead extends io.dcloud.H52F0AEB7.okhttp.OkhttpRequestManager {
    /**
     * volatile, so a thread that reads a non-null value sees a fully built object.
     */
    private static volatile OkhttpRequestManagerhead mInstance;

    protected OkhttpRequestManagerhead(Context context) {
        super(context);
    }

    /**
     * Only the first caller's context reaches the constructor; contexts passed later are ignored.
     */
    public static OkhttpRequestManagerhead getmInstance(Context context) {
        OkhttpRequestManagerhead inst = mInstance;
        if (inst == null) {
            synchronized (OkhttpRequestManagerhead.class) {
                inst = mInstance;
                if (inst == null) {
                    inst = new OkhttpRequestManagerhead(context);
                    mInstance = inst;
                }
            }
        }
        return inst;
    }
}
