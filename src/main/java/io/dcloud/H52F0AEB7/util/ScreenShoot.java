package io.dcloud.H52F0AEB7.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 长截图: draws the whole content of a scroll view (not only the visible part) and writes it to
 * a JPEG file that the share code then sends.
 */
public class ScreenShoot {

    /** Captures scrollView's full content, saves it at path and returns the bitmap (null if nothing to draw or the file cannot be written). */
    public static Bitmap getScrollViewBitmap(ViewGroup scrollView, String path) {
        if (scrollView == null) {
            return null;
        }
        int width = scrollView.getWidth();
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height = Math.max(height, scrollView.getChildAt(i).getBottom());
        }
        height = height == 0 ? scrollView.getHeight() : height + scrollView.getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // the background shows through where the content is transparent
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            View child = scrollView.getChildAt(i);
            canvas.save();
            canvas.translate(child.getLeft(), child.getTop());
            child.draw(canvas);
            canvas.restore();
        }
        return save(bitmap, path) ? bitmap : null;
    }

    private static boolean save(Bitmap bitmap, String path) {
        if (path == null) {
            return true;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("compress failed");
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
