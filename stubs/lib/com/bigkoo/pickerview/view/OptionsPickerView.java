/*
 * Picking here is done with plain Android NumberPicker columns rather than the library's own wheel
 * views, which scroll and link their columns themselves.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (not served by any registry): up to three
 * linked NumberPicker columns (the second follows the first, the third both); items show their
 * getPickerViewText() when they have one, else toString(). The confirm button hands the picked
 * indices to OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker mPicker1;
    private final NumberPicker mPicker2;
    private final NumberPicker mPicker3;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mTitleView.setText(options.titleText);
        mPicker1 = addPicker();
        mPicker2 = addPicker();
        mPicker3 = addPicker();
        mPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond();
            }
        });
        mPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird();
            }
        });
        setValues(mPicker1, new String[0]);
        setValues(mPicker2, new String[0]);
        setValues(mPicker3, new String[0]);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        setValues(mPicker1, texts(mOptions1));
        fillSecond();
    }

    private void fillSecond() {
        int i1 = index(mPicker1);
        setValues(mPicker2, texts(mOptions2 != null && i1 < mOptions2.size() ? mOptions2.get(i1) : null));
        fillThird();
    }

    private void fillThird() {
        int i1 = index(mPicker1);
        int i2 = index(mPicker2);
        List<T> third = null;
        if (mOptions3 != null && i1 < mOptions3.size() && mOptions3.get(i1) != null
                && i2 < mOptions3.get(i1).size()) {
            third = mOptions3.get(i1).get(i2);
        }
        setValues(mPicker3, texts(third));
    }

    private static int index(NumberPicker picker) {
        return picker.getVisibility() == View.VISIBLE ? picker.getValue() : 0;
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = text(items.get(i));
        }
        return texts;
    }

    /** The item's getPickerViewText() when it has one, else its toString(). */
    private static String text(Object item) {
        if (item == null) {
            return "";
        }
        try {
            // Reflection finds any public getPickerViewText method, so an item shows it without
            // implementing IPickerViewData, which the library requires before calling it; if the
            // call throws, toString() is shown instead.
            Method m = item.getClass().getMethod("getPickerViewText");
            Object text = m.invoke(item);
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            return item.toString();
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (mOptions.optionsSelectListener != null) {
            mOptions.optionsSelectListener.onOptionsSelect(index(mPicker1), index(mPicker2), index(mPicker3), v);
        }
    }
}
