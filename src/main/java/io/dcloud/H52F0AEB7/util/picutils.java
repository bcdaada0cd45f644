package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 评价图片压缩: each picked photo of a review is loaded small and saved as a new JPEG for upload.
 */
public class picutils {

    /** Loads the image at srcPath with its longer side at most 1080 px, turned upright. */
    public static Bitmap getimage(String srcPath) {
        return picutil.decode(srcPath, 1080);
    }

    /** Writes the bitmap as a JPEG of at most about 200 KB, named name + ".jpg". */
    public static File saveFile(Context context, Bitmap bitmap, String name) {
        return picutil.save(context, bitmap, name, 200 * 1024);
    }
}
