/*
 * Turns strings into bitmaps with ZXing. createBarcode draws a CODE_128 barcode and can add the
 * text below it, while createQRCode draws a QR code and can overlay a centred logo; getLogo
 * supplies a drawable for that logo. Both encoders pass UTF-8 and error-correction level H hints,
 * copy the BitMatrix into a black-and-white int pixel array, and wrap it in an ARGB_8888 bitmap.
 * Empty input or a WriterException gives null.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import io.dcloud.H52F0AEB7.R;

import java.util.HashMap;
import java.util.Map;

public class EncodingUtils {

    public static Bitmap getLogo(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launchera);
    }

    public static Bitmap createBarcode(String text, int contentWidth, int qrcodeSize, boolean textVisible) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        HashMap<EncodeHintType, Object> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        MultiFormatWriter mutiWriter = new MultiFormatWriter();
        try {
            // The writer may return a matrix wider than contentWidth to fit the symbol, so the
            // copy below uses encode.getWidth() for columns and qrcodeSize for rows.
            BitMatrix encode = mutiWriter.encode(text, BarcodeFormat.CODE_128, contentWidth, qrcodeSize, map);
            int w = encode.getWidth();
            // Row-major layout: pixel (x, y) sits at y * w + x, so with w = 300, column 5 of row 2
            // is index 605.
            int[] data = new int[w * qrcodeSize];
            for (int y = 0; y < qrcodeSize; y++) {
                for (int x = 0; x < w; x++) {
                    if (encode.get(x, y))
                        data[y * w + x] = Color.BLACK;
                    else {
                        data[y * w + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bmp = Bitmap.createBitmap(w, qrcodeSize, Bitmap.Config.ARGB_8888);
            bmp.setPixels(data, 0, w, 0, 0, w, qrcodeSize);
            if (textVisible) {
                bmp = showContent(bmp, text);
            }
            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据内容生成二维码
     */
    public static Bitmap createQRCode(String url, int QR_WIDTH, int QR_HEIGHT, Bitmap logo) {

        try {
            // A null or empty url returns null before any encoding.
            if (url == null || "".equals(url)) {
                return null;
            }
            //配置参数
            Map map = new HashMap();
            //字符转码格式设置
            map.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别设置
            map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //图像生成 把string 画成二维码图片 并且给位图上色
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, map);
            // Uses QR_WIDTH as the row stride, with opaque black for set modules and opaque white
            // elsewhere.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            //设置图片为位图颜色
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            //设置展示的logo
            return logo == null ? bitmap : addLogo(bitmap, logo);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    //生成的二维码添加logo
    private static Bitmap addLogo(Bitmap bitmap, Bitmap addIconBitmap) {
        if (bitmap == null) {
            return null;
        }
        if (addIconBitmap == null) {
            return bitmap;
        }

        //获取二维码和logo图片的宽和高
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int addIconBitmapWidth = addIconBitmap.getWidth();
        int addIconBitmapHeight = addIconBitmap.getHeight();

        // A zero-sized code gives null, while a zero-sized logo just returns the code without an
        // overlay.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return null;
        }
        if (addIconBitmapWidth == 0 || addIconBitmapHeight == 0) {
            return bitmap;
        }

        //logo大小为二维码整体大小的5分之一
        float scaleFactor = bitmapWidth * 1.0f / 5 / addIconBitmapWidth;

        Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = null;
        try {
            canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Scaling about the bitmap centre, then drawing the logo at its unscaled centred
            // position, keeps the shrunken logo centred.
            canvas.scale(scaleFactor, scaleFactor, bitmapWidth / 2, bitmapHeight / 2);
            canvas.drawBitmap(addIconBitmap, (bitmapWidth - addIconBitmapWidth) / 2, (bitmapHeight - addIconBitmapHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            newBitmap = null;
            e.getStackTrace();
        }

        return newBitmap;
    }

    /**
     * 把文字绘制到bitmap下方
     */
    private static Bitmap showContent(final Bitmap orginBitmap, final String text) {

        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (orginBitmap == null) {
            return null;
        }

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(20f);
        // Measured at text scale 1, before setTextScaleX, so the ratio below is taken against the
        // unstretched width.
        int twidth = (int) paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int theight = (int) (fm.bottom - fm.top);
        // Float division: a 300 px bitmap with 120 px text gives scale 2.5.
        paint.setTextScaleX((float) orginBitmap.getWidth() / twidth);
        // The baseline sits one text height below the original image, inside a band two text
        // heights tall; a 100 px bitmap with theight 23 gives output height 146 and baseline 123.
        int toX = orginBitmap.getHeight() + theight;
        Bitmap outBitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight()
                + theight * 2, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas();
        canvas.setBitmap(outBitmap);
        // A white fill first makes the added band under the barcode white instead of transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(orginBitmap, 0, 0, null);

        canvas.drawText(text, orginBitmap.getWidth() / 10, toX, paint);

        canvas.save();
        canvas.restore();
        return outBitmap;
    }

}
