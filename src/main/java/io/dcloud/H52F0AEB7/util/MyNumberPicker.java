/*
 * Restyles the text field of a NumberPicker. Every EditText child that passes through this addView
 * is set to 18sp dark grey right after the normal add, and other children are left alone.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * 数值选择器：a NumberPicker whose number text is larger and dark.
 */
public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context) {
        super(context);
    }

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The style is applied after super.addView, so the child is already attached. Because the
        // size is in sp, it follows the user's font scale.
        if (child instanceof EditText) {
            EditText text = (EditText) child;
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            text.setTextColor(Color.parseColor("#333333"));
        }
    }
}
