package io.dcloud.H52F0AEB7.cardview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Card background: draws its rounded corners through the shared helper that the card implementations set. */
class RoundRectDrawableWithShadow {
    static RoundRectHelper sRoundRectHelper;

    interface RoundRectHelper {
        void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint);
    }
}
