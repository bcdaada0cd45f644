package io.dcloud.H52F0AEB7.plc.datautil;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of one day cell; convertView is the cell's earlier view, or null the first time.
 */
public interface CaledarAdapter {

    View getView(View convertView, ViewGroup parentView, CalendarBean bean);
}
