package io.dcloud.H52F0AEB7.util;

import android.content.res.Resources;
import android.graphics.Point;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串和图片地址工具 (the comment/photo grids).
 */
public class StringUtil {

    /** width x height written into an image name, e.g. "..._640x480.jpg" */
    private static final Pattern SIZE_IN_NAME = Pattern.compile("(\\d{2,5})[xX*](\\d{2,5})");

    public static boolean isNotEmpty(String str) {
        return str != null && str.trim().length() > 0 && !"null".equals(str);
    }

    /**
     * Display size of a lone picture in a comment. When the address carries the picture's size
     * the shape is kept inside a box half the screen wide; otherwise it is a square a third of
     * the screen wide.
     */
    public static Point getThumbSize(String url) {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int box = screenWidth / 2;
        if (url != null) {
            Matcher m = SIZE_IN_NAME.matcher(url);
            int w = 0;
            int h = 0;
            while (m.find()) {
                w = Integer.parseInt(m.group(1));
                h = Integer.parseInt(m.group(2));
            }
            if (w > 0 && h > 0) {
                float ratio = Math.min((float) box / w, (float) box / h);
                return new Point(Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)));
            }
        }
        int side = screenWidth / 3;
        return new Point(side, side);
    }

    /** Address to load for a cell of the given size; the image server has no thumbnail service, so it is the picture itself. */
    public static String getThumb(String url, int height, int width) {
        return url;
    }
}
