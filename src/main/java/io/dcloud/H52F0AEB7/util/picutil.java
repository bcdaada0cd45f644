/*
 * Prepares photos for upload in steps that callers chain. decode reads only the bounds, picks a
 * power-of-two sample size, decodes, turns the image by its EXIF orientation and scales it to a
 * longest-side limit. scale shrinks proportionally. save re-encodes as JPEG at falling quality
 * until under a byte limit and writes to a cache directory. decode, scale and save are
 * package-private so sibling classes can pass their own limits.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩 (avatar): load a picked photo small enough for memory, scale it down and write it as
 * a JPEG file for upload. picutildoc and picutils use the same steps with their own limits.
 */
public class picutil {

    private static final String TAG = "picutil";

    /** Loads the image at srcPath, sampled down to at most 1280 px a side and turned upright. */
    public static Bitmap getimage(String srcPath) {
        return decode(srcPath, 1280);
    }

    /** Scales the bitmap so its longer side is at most 800 px (a head portrait). */
    public static Bitmap compressScale(Bitmap image) {
        return scale(image, 800);
    }

    /** Writes the bitmap as a JPEG of at most about 100 KB; an empty name takes the current time. */
    public static File saveFile(Context context, Bitmap bitmap, String name) {
        return save(context, bitmap, name, 100 * 1024);
    }

    static Bitmap decode(String srcPath, int maxSide) {
        if (srcPath == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, so a large photo is measured without
        // allocating its pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            Log.w(TAG, "not an image: " + srcPath);
            return null;
        }
        int sample = 1;
        // Doubles the sample while the next halving would still reach maxSide. For 4000 px and
        // 1280: 4000/2 = 2000 gives sample 2; 4000/4 = 1000 stops. Decoding gives about 2000 px,
        // which scale then brings to 1280.
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        if (bitmap == null) {
            return null;
        }
        // The rotation is applied to the already sampled bitmap; a 90 or 270 turn swaps width and
        // height but not the longer side.
        int degree = readDegree(srcPath);
        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            // createBitmap can return the same object, so the source is recycled only when a new
            // bitmap was made.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return scale(bitmap, maxSide);
    }

    static Bitmap scale(Bitmap image, int maxSide) {
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int longer = Math.max(w, h);
        if (longer <= maxSide) {
            return image;
        }
        // One ratio keeps the aspect: 2000x1500 with maxSide 800 gives 0.4 and 800x600.
        // Math.max(1, …) stops a very thin side rounding to 0, which createScaledBitmap rejects.
        float ratio = (float) maxSide / longer;
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w * ratio)),
                Math.max(1, Math.round(h * ratio)), true);
    }

    static File save(Context context, Bitmap bitmap, String name, int maxBytes) {
        if (bitmap == null) {
            Log.w(TAG, "no bitmap to save");
            return null;
        }
        // The external cache is null when shared storage is unavailable, hence the internal cache
        // fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // A repeated name overwrites the earlier file in the same directory.
        if (name == null || name.length() == 0) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File file = new File(dir, name + ".jpg");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality drops by 10 while over the limit and stops at 30 even if still too large: 90, 80
        // … 30 is at most seven encodes.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 30) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }

    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Mirrored orientations and a missing tag fall to default; any read error also gives
            // 0, so the EXIF check never stops decode.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
