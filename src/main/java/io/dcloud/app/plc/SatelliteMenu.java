/*
 * Arranges a fan of round buttons and animates it. onFinishInflate adds default children only when
 * the layout supplied none. onViewAdded gives each child, whether inflated or built, a click
 * listener that looks up the child's index when clicked. onLayout places the children from their
 * measured sizes, and setClick requests a layout pass before posting the fly-out animation.
 */
package io.dcloud.app.plc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 悬浮的卫星菜单：the first child (from the layout) is the centre button at the bottom middle; the
 * other children are the items, spread on a half circle above it and numbered from 1 in layout
 * order. A layout without children gets the record menu: 1 血压, 2 心率, 3 身高体重, 4 血氧,
 * 5 血糖, 6 体温. A tap on an item calls OnSatelliteMenuItemClickListener with its number, a tap on the
 * centre button calls OnSateMenuItemClickListener. setClick opens the menu: the items fly out of
 * the centre button.
 */
public class SatelliteMenu extends FrameLayout {

    public interface OnSatelliteMenuItemClickListener {
        void onClick(View view, int position);
    }

    public interface OnSateMenuItemClickListener {
        void onClick(View view);
    }

    private OnSatelliteMenuItemClickListener mItemListener;
    private OnSateMenuItemClickListener mMenuListener;

    public SatelliteMenu(Context context) {
        super(context);
    }

    public SatelliteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SatelliteMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMenuItemClickListener(OnSatelliteMenuItemClickListener listener) {
        mItemListener = listener;
    }

    public void setOnMenuClickListener(OnSateMenuItemClickListener listener) {
        mMenuListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Defaults are built only when the layout has no children: seven 56 dp round TextViews.
        // The first is the centre button, with the × label, larger text and its own colour, and
        // the other six are the record items.
        if (getChildCount() == 0) {
            String[] labels = {"×", "血压", "心率", "身高体重", "血氧", "血糖", "体温"};
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
            for (int i = 0; i < labels.length; i++) {
                TextView item = new TextView(getContext());
                item.setText(labels[i]);
                item.setGravity(Gravity.CENTER);
                item.setTextColor(Color.WHITE);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 24 : 12);
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(i == 0 ? 0xFF999999 : 0xFF3EE1A7);
                item.setBackground(bg);
                // addView runs onViewAdded, so the built items get the same click handling as
                // inflated ones.
                addView(item, new LayoutParams(size, size));
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read at click time, so it stays correct if children are added or
                // removed later; 0 is the centre button, and 1 and up are the items.
                int position = indexOfChild(v);
                if (position == 0) {
                    if (mMenuListener != null) {
                        mMenuListener.onClick(v);
                    }
                } else if (position > 0 && mItemListener != null) {
                    mItemListener.onClick(v, position);
                }
            }
        });
    }

    /** Opens the menu (the view is the one that was tapped to open it). */
    public void setClick(View view) {
        if (getChildCount() == 0) {
            return;
        }
        // The layout pass is requested first and the animation is posted, so the offsets come from
        // the children's positions when the runnable runs, not inside this call.
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                View center = getChildAt(0);
                float cx = center.getLeft() + center.getWidth() / 2f;
                float cy = center.getTop() + center.getHeight() / 2f;
                for (int i = 1; i < getChildCount(); i++) {
                    View item = getChildAt(i);
                    // This is the offset from the item's centre to the centre button's centre. The
                    // animation runs from it to zero, so each item starts on top of the centre
                    // button and slides to its place.
                    float dx = cx - (item.getLeft() + item.getWidth() / 2f);
                    float dy = cy - (item.getTop() + item.getHeight() / 2f);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new TranslateAnimation(dx, 0, dy, 0));
                    set.addAnimation(new AlphaAnimation(0f, 1f));
                    set.setDuration(300);
                    // Items start 30 ms apart, so with six items the last one starts at 150 ms and
                    // ends at 450 ms.
                    set.setStartOffset(30L * (i - 1));
                    item.startAnimation(set);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        View center = getChildAt(0);
        int cw = center.getMeasuredWidth();
        int ch = center.getMeasuredHeight();
        int cx = width / 2;
        // The centre button sits on the bottom padding and is centred horizontally in the full
        // width.
        int cy = height - getPaddingBottom() - ch / 2;
        center.layout(cx - cw / 2, cy - ch / 2, cx - cw / 2 + cw, cy - ch / 2 + ch);

        int items = count - 1;
        int maxW = 0;
        int maxH = 0;
        for (int i = 1; i < count; i++) {
            maxW = Math.max(maxW, getChildAt(i).getMeasuredWidth());
            maxH = Math.max(maxH, getChildAt(i).getMeasuredHeight());
        }
        // This is the largest radius that keeps the widest and tallest item inside the left and
        // top padding, clamped at 0. For example, 1080 x 1200 px with no padding and 168 px
        // children gives cx 540, cy 1116 and a radius of min(456, 1032) = 456.
        int radius = Math.max(0, Math.min(cx - getPaddingLeft() - maxW / 2, cy - getPaddingTop() - maxH / 2));
        for (int i = 1; i < count; i++) {
            View item = getChildAt(i);
            // From the left end of the half circle (180 degrees) to the right end (0 degrees).
            double angle = items == 1 ? Math.PI / 2 : Math.PI - Math.PI * (i - 1) / (items - 1);
            int x = cx + (int) Math.round(radius * Math.cos(angle));
            // y is subtracted because screen y grows downward, which puts the items above the
            // centre. For example, with six items and i = 3 the angle is 108 degrees, so x = 540 −
            // 141 = 399 and y = 1116 − 434 = 682.
            int y = cy - (int) Math.round(radius * Math.sin(angle));
            int w = item.getMeasuredWidth();
            int h = item.getMeasuredHeight();
            item.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }
}
