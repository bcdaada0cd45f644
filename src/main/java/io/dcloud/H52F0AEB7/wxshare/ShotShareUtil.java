/*
 * Draws the activity's decor view into a full-window ARGB bitmap and writes it as a PNG under a
 * fixed file name in app storage. It then records the absolute path in SPUtils. Each call
 * overwrites the previous screenshot.
 */
package io.dcloud.H52F0AEB7.wxshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import io.dcloud.H52F0AEB7.db.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏分享: captures the activity's window into a PNG file and stores its path under
 * "wx_share_path", where the share code picks it up for WeChat.
 */
public class ShotShareUtil {

    private static final String TAG = "ShotShareUtil";

    public static void shotShare(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        // Before the first layout pass the decor has zero size and createBitmap would throw, so
        // the call does nothing.
        if (width <= 0 || height <= 0) {
            Log.w(TAG, "window not laid out yet");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));

        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // internal files fallback.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "shot_share.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // The path is stored only after the PNG is written, so a failed write leaves the
            // previous path in place.
            SPUtils.put(activity, "wx_share_path", file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The full-window bitmap is recycled on every outcome; it is only needed for the
            // encode.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
