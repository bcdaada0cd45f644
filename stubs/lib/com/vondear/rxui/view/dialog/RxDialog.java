/*
 * Subclasses must call buildCard() before addButton(), because the button bar only exists after
 * buildCard(). The card is a 280dp-wide white rounded column on a transparent window, and it shows
 * the app icon as its logo when the app has one.
 */
package com.vondear.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for RxUI's RxDialog (not served by any registry): a plain Dialog without a window
 * title; builds the logo / title / content / buttons layout the RxDialog* dialogs share.
 */
public class RxDialog extends Dialog {

    protected ImageView mLogoView;
    protected TextView mTitleView;
    protected TextView mContentView;
    protected LinearLayout mButtonBar;

    public RxDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    protected int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Builds the shared card: logo, title, content and an empty button bar. */
    protected void buildCard() {
        Context context = getContext();
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp(20), dp(20), dp(20), dp(10));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        card.setBackground(bg);

        mLogoView = new ImageView(context);
        int icon = context.getApplicationInfo().icon;
        if (icon != 0) {
            mLogoView.setImageResource(icon);
        }
        card.addView(mLogoView, new LinearLayout.LayoutParams(dp(48), dp(48)));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(16);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(0, dp(8), 0, dp(8));
        card.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentView = new TextView(context);
        mContentView.setTextColor(Color.DKGRAY);
        mContentView.setTextSize(14);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setPadding(0, 0, 0, dp(12));
        card.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        card.addView(mButtonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(card, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Adds a text button to the button bar; it does nothing until a listener is set. */
    protected TextView addButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#1E88E5"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(12), 0, dp(12));
        button.setClickable(true);
        mButtonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }
}
