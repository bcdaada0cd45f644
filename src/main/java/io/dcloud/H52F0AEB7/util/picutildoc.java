package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 证件照片压缩 (doctor certificates and licences): larger limits than picutil so the text on
 * them stays readable.
 */
public class picutildoc {

    /** Scales the bitmap so its longer side is at most 1280 px. */
    public static Bitmap compressScale(Bitmap image) {
        return picutil.scale(image, 1280);
    }

    /** Writes the bitmap as a JPEG of at most about 300 KB; an empty name takes the current time. */
    public static File saveFile(Context context, Bitmap bitmap, String name) {
        return picutil.save(context, bitmap, name, 300 * 1024);
    }
}
