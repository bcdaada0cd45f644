/*
 * Callback interface reporting page selection and scroll progress, as a fraction and in pixels.
 */
package io.dcloud.H52F0AEB7.listener;

import android.support.annotation.Px;

public interface OnPageChangeListener {

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);


}
