package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 日期选择器：a DatePicker whose year, month and day wheels can take a divider colour and a
 * side margin. Both act on the wheels of the spinner mode; the calendar mode has none.
 */
public class CustomDatePicker extends DatePicker {

    public CustomDatePicker(Context context) {
        super(context);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colours the wheels' divider lines, e.g. "#3EE1A7". */
    public void setDividerColor(String color) {
        int value = Color.parseColor(color);
        for (NumberPicker picker : findPickers(this, new ArrayList<NumberPicker>())) {
            // NumberPicker has no public setter for the divider before API 29, so the field is set.
            try {
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                field.set(picker, new ColorDrawable(value));
                picker.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Puts the given margin in px left and right of each wheel. */
    public void setPickerMargin(int margin) {
        for (NumberPicker picker : findPickers(this, new ArrayList<NumberPicker>())) {
            ViewGroup.LayoutParams params = picker.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams mp = (MarginLayoutParams) params;
                mp.leftMargin = margin;
                mp.rightMargin = margin;
                picker.setLayoutParams(mp);
            }
        }
    }

    private static List<NumberPicker> findPickers(ViewGroup group, List<NumberPicker> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                out.add((NumberPicker) child);
            } else if (child instanceof ViewGroup) {
                findPickers((ViewGroup) child, out);
            }
        }
        return out;
    }
}
