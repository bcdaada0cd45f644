package com.vondear.rxui.view.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for RxUI's RxDialogSureCancel (not served by any registry): a dialog with logo, title,
 * content and "sure" / "cancel" buttons, which do nothing until the caller sets listeners.
 */
public class RxDialogSureCancel extends RxDialog {

    private TextView mSureView;
    private TextView mCancelView;

    public RxDialogSureCancel(Context context) {
        super(context);
        buildCard();
        mSureView = addButton("确定");
        mCancelView = addButton("取消");
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getContentView() {
        return mContentView;
    }

    public TextView getSureView() {
        return mSureView;
    }

    public TextView getCancelView() {
        return mCancelView;
    }

    public ImageView getLogoView() {
        return mLogoView;
    }
}
