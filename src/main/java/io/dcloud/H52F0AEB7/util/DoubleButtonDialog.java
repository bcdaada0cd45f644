/*
 * Builds a fixed-width rounded dialog in code: a title, a message, a thin rule, then two equal
 * buttons split by a 1 px line. The texts are taken in the constructor and laid out in onCreate;
 * clicks go to the listener, which decides whether to dismiss.
 */
package io.dcloud.H52F0AEB7.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 双按钮提示框：a title, a message and a left and a right button; the buttons call the
 * IOnClickListener with this dialog, which stays open until the listener dismisses it.
 */
public class DoubleButtonDialog extends Dialog {

    public interface IOnClickListener {
        void leftButtonClick(Dialog dialog);

        void rightButtonClick(Dialog dialog);
    }

    private final String title;
    private final String message;
    private final String leftText;
    private final String rightText;
    private IOnClickListener listener;

    public DoubleButtonDialog(Context context, String title, String message, String leftText, String rightText) {
        super(context);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        // With cancelling off, the back key and taps outside do nothing, so the dialog closes only
        // when the listener dismisses it.
        setCancelable(false);
    }

    /**
     * The listener is read at click time, so it may be set before or after show; with none set the
     * buttons do nothing.
     */
    public void setOnClickListener(IOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, since the platform accepts window features only
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        // The white rounded background sits on the root view; the window background is made
        // transparent at the end so the corners show.
        root.setBackground(bg);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(pad, pad, pad, 0);
        root.addView(tvTitle);

        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMessage.setTextColor(Color.parseColor("#666666"));
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(pad, pad, pad, pad);
        root.addView(tvMessage);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The height is 1 px, not dp, so the rule stays a hairline at every screen density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView left = button(leftText, "#666666");
        TextView right = button(rightText, "#3EE1A7");
        View split = new View(context);
        split.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Width 0 with weight 1 on both buttons splits the row equally around the 1 px split view;
        // each button is 46 dp tall.
        buttons.addView(left, new LinearLayout.LayoutParams(0, dp(46), 1f));
        buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(right, new LinearLayout.LayoutParams(0, dp(46), 1f));
        root.addView(buttons);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftButtonClick(DoubleButtonDialog.this);
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightButtonClick(DoubleButtonDialog.this);
                }
            }
        });

        // The root is 280 dp wide and as tall as its content.
        setContentView(root, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Buttons are plain centred TextViews of 16 sp; only the text and the colour differ.
     */
    private TextView button(String text, String color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(float dp) {
        // Converts dp to px with the display density, truncated; at density 3, dp(16) is 48.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
