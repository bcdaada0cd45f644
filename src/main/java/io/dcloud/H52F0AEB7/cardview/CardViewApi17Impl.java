/*
 * On API 17 and later, installs a helper in RoundRectDrawableWithShadow's static slot so rounded
 * rectangles are drawn directly with Canvas.drawRoundRect. Because the slot is static, this choice
 * applies to every such drawable.
 */
package io.dcloud.H52F0AEB7.cardview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
class CardViewApi17Impl extends CardViewBaseImpl {
    @Override
    public void initStatic() {
        RoundRectDrawableWithShadow.sRoundRectHelper
                = new RoundRectDrawableWithShadow.RoundRectHelper() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                // Passing the same radius for x and y gives circular corners.
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        };
    }
}
