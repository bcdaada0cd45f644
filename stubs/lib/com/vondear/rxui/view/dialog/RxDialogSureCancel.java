package com.vondear.rxui.view.dialog;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for RxUI's RxDialogSureCancel (not served by any registry): a dialog with logo, title,
 * content and "sure" / "cancel" buttons, which do nothing until the caller sets listeners.
 * RxDialogSure's card with a "cancel" button added.
 */
public class RxDialogSureCancel extends RxDialogSure {

    private TextView mCancelView;

    public RxDialogSureCancel(Context context) {
        super(context);
        mCancelView = addButton("取消");
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public TextView getCancelView() {
        return mCancelView;
    }
}
