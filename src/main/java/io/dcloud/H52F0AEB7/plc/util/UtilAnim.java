/*
 * Runs the paired show and hide animations of a pop-up menu and the dimmed view behind it, and
 * either view may be null and is then skipped. Each call first clears any running animation on a
 * view, so a hide started during a show (or the reverse) starts from the new animation's first
 * frame. Showing makes a view visible before it animates. Hiding leaves the view visible until an
 * end listener sets it GONE.
 */
package io.dcloud.H52F0AEB7.plc.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 弹出菜单动画: the menu slides up from / down to the bottom edge while the dimmed backdrop
 * fades in / out.
 */
public class UtilAnim {

    /**
     * Milliseconds, shared by the fade and the slide so that the backdrop and the menu finish
     * together.
     */
    private static final long DURATION = 300;

    /** Shows the menu sliding up and fades the backdrop in. */
    public static void showToUp(View menu, View back) {
        if (back != null) {
            back.clearAnimation();
            back.setVisibility(View.VISIBLE);
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(DURATION);
            back.startAnimation(fade);
        }
        if (menu != null) {
            menu.clearAnimation();
            menu.setVisibility(View.VISIBLE);
            // Y runs from one full own height below the resting place (1f) to the resting place
            // (0f), so the menu rises from just below itself while X stays put.
            TranslateAnimation up = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            up.setDuration(DURATION);
            menu.startAnimation(up);
        }
    }

    /** Slides the menu down and fades the backdrop out; both are gone at the end. */
    public static void hideToDown(final View menu, final View back) {
        if (back != null) {
            back.clearAnimation();
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(DURATION);
            fade.setAnimationListener(new GoneAtEnd(back));
            back.startAnimation(fade);
        }
        if (menu != null) {
            menu.clearAnimation();
            // The reverse slide runs from the resting place down one own height, so the menu ends
            // just below its own bounds before it is set GONE.
            TranslateAnimation down = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            down.setDuration(DURATION);
            down.setAnimationListener(new GoneAtEnd(menu));
            menu.startAnimation(down);
        }
    }

    /**
     * Sets its view GONE once the animation ends. A view animation leaves no lasting change, so
     * without this the view would jump back into place after the slide or fade.
     */
    private static class GoneAtEnd implements Animation.AnimationListener {
        private final View view;

        GoneAtEnd(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
