package io.dcloud.H52F0AEB7.okhttp;

import android.content.Context;
import android.text.TextUtils;

import io.dcloud.H52F0AEB7.db.SPUtils;

import okhttp3.Request;

/**
 * The manager behind api.post_map_head_post and post_block: the module manager plus the header
 * `token: <SPUtils "token">` on every request (left out while logged out).
 */
public class OkhttpRequestManager extends io.dcloud.H52F0AEB7.module.OkhttpRequestManager {
    private static volatile OkhttpRequestManager mInstance;

    protected OkhttpRequestManager(Context context) {
        super(context);
    }

    public static OkhttpRequestManager getmInstance(Context context) {
        OkhttpRequestManager inst = mInstance;
        if (inst == null) {
            synchronized (OkhttpRequestManager.class) {
                inst = mInstance;
                if (inst == null) {
                    inst = new OkhttpRequestManager(context);
                    mInstance = inst;
                }
            }
        }
        return inst;
    }

    @Override
    protected Request.Builder addHeaders(Request.Builder builder) {
        // Read on every request, so a fresh login or a removed token takes effect at once.
        String token = SPUtils.get("token", "");
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        return builder;
    }
}
