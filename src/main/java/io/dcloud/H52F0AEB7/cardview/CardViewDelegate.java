/*
 * Interface through which card code queries and updates its host view: shadow padding, minimum
 * size, background drawable, the view itself, and the corner-overlap and compat-padding flags.
 */
package io.dcloud.H52F0AEB7.cardview;

import android.graphics.drawable.Drawable;
import android.view.View;

interface CardViewDelegate {
    void setShadowPadding(int left, int top, int right, int bottom);

    Drawable getCardBackground();

    void setMinWidthHeightInternal(int width, int height);

    View getCardView();

    public boolean getPreventCornerOverlap();
    public boolean getUseCompatPadding();
    public void setCardBackground(Drawable drawable);
}
