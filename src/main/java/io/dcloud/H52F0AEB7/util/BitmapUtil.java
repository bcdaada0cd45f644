/*
 * Static bitmap helpers. One scales a bitmap to fit a width from SystemConfig and a height cap,
 * keeping its aspect ratio. The other reports whether Universal Image Loader holds an image for a
 * URI in its memory or disk cache.
 */
package io.dcloud.H52F0AEB7.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.dcloud.H52F0AEB7.widget.SystemConfig;

import java.io.File;

/**
 * Bitmap图像工具
 *
 */

public class BitmapUtil {
    private static final String Tag = BitmapUtil.class.getSimpleName();

    /**
     * 图片比例缩放
     */
    public static Bitmap zoomImage(Bitmap bitmap, int newHeight){
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Bitmap bitmap2 = bitmap;

        try {
            // Height the image would have when scaled to the SystemConfig width; e.g. a 400x300
            // bitmap with width 1080 gives 1080 / 400 * 300 = 810.
            int newHeight1 = (int) (SystemConfig.getWidth() / width * height);
            /**
             * 若newHeight<newHeight1，则按newHeight展示图片，若newHeight>newHeight1，则按newHeight1展示图片
             */
            if(newHeight<newHeight1){
                // Height is capped, so width follows the ratio: with newHeight 500 the result is
                // 500 / 300 * 400 = 666 pixels wide.
                int newWidth2 = (int) (newHeight / height * width);
                bitmap2 = Bitmap.createScaledBitmap(bitmap, newWidth2, newHeight, true);
            }else{
                bitmap2 = Bitmap.createScaledBitmap(bitmap, SystemConfig.getWidth(), newHeight1, true);
            }

        } catch (OutOfMemoryError e) {
            // If scaling runs out of memory, bitmap2 was never reassigned, so the unscaled input
            // is returned.
            return bitmap2;
        }
        return bitmap2;
    }

    /**
     * 判断图片是否已经缓存
     */
    public static boolean checkImageExist(String uri) {

        // The literal text "null" is treated like a missing URI.
        if(TextUtils.isEmpty(uri) || uri.equals("null")) {
            return false;
        }

        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();

        Bitmap result = memoryCache.get(uri);

        if(result!=null) {
            return true;
        }else {
            // Checked only on a memory miss; a disk entry counts only if its file is still
            // present.
            DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            File file = diskCache.get(uri);
            if(file!=null && file.exists()){
                return true;
            }
        }

        return false;
    }

}
