/*
 * ImageView that shows an animated background while loading and swaps in a static image on
 * failure; loading() must run first for either stop method to have an animation to stop.
 */
package io.dcloud.H52F0AEB7.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import io.dcloud.H52F0AEB7.R;

@SuppressLint("AppCompatCustomView")
public class LoadingImgView extends ImageView {


    private AnimationDrawable animationDrawable;

    public  LoadingImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public void loading()
    {
        setBackgroundResource(R.drawable.loading);
         // The cast assumes the loading resource is an animation drawable.
         animationDrawable = (AnimationDrawable) getBackground();

        animationDrawable.start();
    }

    public void failed()
    {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }

        setBackgroundResource(R.drawable.loading_0);

    }

    /**
     * Freezes the current frame but keeps the animation reference and background, unlike failed().
     */
    public void stopAnim()
    {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

}
