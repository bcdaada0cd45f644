/*
 * A process-wide singleton wrapping the support library's LocalBroadcastManager. Register and
 * unregister pass straight through, so receivers get only intents sent through that same support
 * instance.
 */
package io.dcloud.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * In-process broadcasts for the push messages shown on the login screens; delegates to the support
 * library's LocalBroadcastManager.
 */
public class LocalBroadcastManager {
    private static LocalBroadcastManager mInstance;

    private final android.support.v4.content.LocalBroadcastManager delegate;

    private LocalBroadcastManager(Context context) {
        delegate = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept so the singleton does not hold on to the first
            // activity that asked for it.
            mInstance = new LocalBroadcastManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return mInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        delegate.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        delegate.unregisterReceiver(receiver);
    }
}
