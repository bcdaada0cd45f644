/*
 * Replaces an ImageView's picture with a blurred, shrunken copy. The current drawable becomes a
 * bitmap, is scaled down by SCALE, is box-blurred in place and may be tinted. It is then set back
 * with FIT_XY, so the view stretches it to its full size. A null view, or a drawable with no
 * bitmap and no intrinsic size, leaves the view unchanged. The two public overloads differ only in
 * whether the colour is drawn.
 */
package io.dcloud.H52F0AEB7.plc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片模糊: blurs the picture an ImageView shows (a box blur run three times on a shrunken copy)
 * and optionally lays a colour over it.
 */
public class UtilBitmap {

    /** the picture is shrunk this much before blurring; the ImageView scales it back up */
    private static final int SCALE = 8;

    public static void blurImageView(Context context, ImageView img, float radius) {
        blur(img, radius, 0, false);
    }

    /** color is drawn over the blurred picture, e.g. 0x77000000 for a dark veil. */
    public static void blurImageView(Context context, ImageView img, float radius, int color) {
        blur(img, radius, color, true);
    }

    private static void blur(ImageView img, float radius, int color, boolean tint) {
        if (img == null) {
            return;
        }
        Bitmap source = toBitmap(img.getDrawable());
        if (source == null) {
            return;
        }
        // Each side is divided by SCALE but kept at least 1 px: a 1080 x 600 picture becomes 135 x
        // 75, and a 5 px wide one becomes 1 px wide.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        // copy gives a mutable ARGB_8888 bitmap, which both setPixels in boxBlur and the tinting
        // Canvas need. createScaledBitmap may hand back an immutable bitmap, even the source
        // itself.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius shrinks with the picture and is then doubled: radius 25 gives round(25 / 8 *
        // 2) = round(6.25) = 6 px on the small copy, and very small radii still give at least 1.
        int r = Math.max(1, Math.round(radius / SCALE * 2));
        boxBlur(small, r);
        if (tint) {
            new Canvas(small).drawColor(color);
        }
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageBitmap(small);
    }

    /**
     * A BitmapDrawable's own bitmap is returned as it is. Any other drawable is drawn into a new
     * bitmap of its intrinsic size, and one with no intrinsic size, such as a plain colour, yields
     * null.
     */
    private static Bitmap toBitmap(Drawable d) {
        if (d == null) {
            return null;
        }
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return b;
    }

    /** Three passes of a horizontal and vertical box blur approximate a gaussian blur. */
    private static void boxBlur(Bitmap bitmap, int r) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Each pass blurs rows from pix into tmp and then columns from tmp back into pix, so after
        // the loop the result is in pix again.
        for (int pass = 0; pass < 3; pass++) {
            blurLine(pix, tmp, w, h, r, true);
            blurLine(tmp, pix, w, h, r, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
    }

    private static void blurLine(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            // Running per-channel sums over the window, with n its current pixel count. Dividing
            // by n rather than by 2r+1 keeps the line ends from darkening where the window is cut
            // short.
            int a = 0, red = 0, g = 0, b = 0, n = 0;
            // window [i - r, i + r], clamped to the line
            for (int k = 0; k <= Math.min(r, len - 1); k++) {
                int p = in[index(line, k, w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
            }
            // Each output is written from the current window, which then slides one step: the
            // pixel at i + r + 1 enters and the one at i - r leaves. With r = 1 and len = 4,
            // output 0 averages pixels 0..1, output 1 averages 0..2, output 2 averages 1..3 and
            // output 3 averages 2..3.
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                int add = i + r + 1;
                if (add < len) {
                    int p = in[index(line, add, w, horizontal)];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                }
                int remove = i - r;
                if (remove >= 0) {
                    int p = in[index(line, remove, w, horizontal)];
                    a -= p >>> 24; red -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff; n--;
                }
            }
        }
    }

    /**
     * Maps a position along a line into the row-major pixel array: in horizontal mode line is the
     * row, otherwise it is the column.
     */
    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
