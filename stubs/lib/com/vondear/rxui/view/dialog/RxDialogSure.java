package com.vondear.rxui.view.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for RxUI's RxDialogSure (not served by any registry): a dialog with logo, title,
 * content and one "sure" button, which does nothing until the caller sets a listener.
 */
public class RxDialogSure extends RxDialog {

    private TextView mSureView;

    public RxDialogSure(Context context) {
        super(context);
        buildCard();
        mSureView = addButton("确定");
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

    public ImageView getLogoView() {
        return mLogoView;
    }
}
