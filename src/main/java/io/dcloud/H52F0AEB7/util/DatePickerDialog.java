package io.dcloud.H52F0AEB7.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 年月选择框：the platform date dialog in wheel form with the day wheel hidden, since callers use
 * only the year and month. A theme of 0 picks the light wheel theme. The listener gets the picked
 * year, month (0-based) and day.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    public DatePickerDialog(Context context, int theme, final OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, theme != 0 ? theme : AlertDialog.THEME_HOLO_LIGHT, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                if (listener != null) {
                    listener.onDateSet(view, y, m, d);
                }
            }
        }, year, month, dayOfMonth);
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = dayId == 0 ? null : getDatePicker().findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }
}
