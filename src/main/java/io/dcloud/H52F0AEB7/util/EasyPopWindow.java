/*
 * Builds and shows a PopupWindow through chained setters; each setter stores one value and returns
 * this, and show() reads them all at once. show() inflates the content layout, reads the anchor's
 * screen position, and can dim the activity window to alpha 0.7. It then shows the popup either as
 * a drop-down under the anchor or at an offset chosen by Position. Dismissal restores the alpha
 * and forwards to the optional callback, and getView searches the view inflated by the latest
 * show().
 */
package io.dcloud.H52F0AEB7.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * 万能的PopWindow
 */
public class EasyPopWindow {
    private int Inflaterlayout = 0;
    private int LocationLayout = 0;
    private int AnimotionStyle = 0;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public setOnDismissListener setOnDismissListener;
    private Activity mContext;
    private View view;
    /**
     * Read only when isShowAsDropDown is false; if it is still null then, the switch in show()
     * throws and the catch block handles it.
     */
    private Position position;
    private boolean isFlag = true;
    private boolean isShowAsDropDown = true;
    private boolean isShowShadow = true;
    private WindowManager.LayoutParams attributes;
    private int gravity;
    private View LocationLayoutView;

    public EasyPopWindow(Activity context) {
        this.mContext = context;
    }

    //加载布局
    public EasyPopWindow setInflaterLayout(int layout) {
        this.Inflaterlayout = layout;
        return this;
    }

    //加载位置布局
    public EasyPopWindow setLocationLayout(int layout) {
        // The lookup happens now, against the activity's current content, so the anchor must
        // already be in the layout; an unknown id leaves the field null and show() then ends in
        // its catch block.
        this.LocationLayoutView = mContext.findViewById(layout);
        this.LocationLayout = layout;
        return this;
    }

    //加载动画
    public EasyPopWindow setAnimotionStyle(int style) {
        this.AnimotionStyle = style;
        return this;
    }

    //加载方向
    public EasyPopWindow setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }


    //加载宽度
    public EasyPopWindow setWidth(int width) {
        this.width = width;
        return this;
    }

    //加载高度
    public EasyPopWindow setHeight(int height) {
        this.height = height;
        return this;
    }

    //加载显示方向
    public EasyPopWindow setPosition(Position position) {
        this.position = position;
        return this;
    }

    /**
     * The flag is used only as the argument to pop.setFocusable in show().
     */
    public EasyPopWindow isOutSideTouch(boolean flag) {
        this.isFlag = flag;
        return this;
    }

    //是否下拉显示
    public EasyPopWindow isShowAsDropDown(boolean isShow) {
        isShowAsDropDown = isShow;
        return this;
    }

    //是否显示阴影
    public EasyPopWindow isShowShadow(boolean isShow) {
        isShowShadow = isShow;
        return this;
    }

    //开启显示
    public EasyPopWindow show() {
        // Records whether the window alpha was lowered, so the catch block restores it only in
        // that case.
        boolean dimmed = false;


        try {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(Inflaterlayout, null);
            PopupWindow pop = new PopupWindow(view, width, height);
            int[] location = new int[2];
            LocationLayoutView.getLocationOnScreen(location);
            // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size,
            // which the Position offsets below use.
            view.measure(0, 0);
            int  popupWidth = view.getMeasuredWidth();  //  获取测量后的宽度
            int popupHeight = view.getMeasuredHeight();  //获取测量后的高度
            pop.setFocusable(isFlag);

            if (isShowShadow) {
                // The same attributes object is reused on dismiss or failure to set the window
                // alpha back to 1.0.
                attributes = mContext.getWindow().getAttributes();
                attributes.alpha = 0.7f;
                mContext.getWindow().setAttributes(attributes);
                dimmed = true;
            }

            pop.setAnimationStyle(AnimotionStyle);

            if(isShowAsDropDown){
                pop.showAsDropDown(LocationLayoutView);
            }else{
                switch (position) {

                    case UP:
                        // Centres the popup horizontally on the anchor and places it one popup
                        // height above the anchor's top; an anchor at (100, 500) that is 200 wide,
                        // with an 80x60 popup, gives (160, 440).
                        pop.showAtLocation(
                                LocationLayoutView,
                                gravity,
                                location[0] + LocationLayoutView.getWidth() / 2 - popupWidth / 2, location[1]
                                        - popupHeight);
                        pop.showAtLocation(LocationLayoutView, gravity, location[0]
                                + LocationLayoutView.getWidth(), location[1]);
                        break;

                    case BOTTOM:
                        // Uses the same horizontal centring as UP; y moves down from the anchor's
                        // top by the popup's own height, not the anchor's.
                        pop.showAtLocation(
                                LocationLayoutView,
                                gravity,
                                location[0] + LocationLayoutView.getWidth() / 2 - popupWidth / 2, location[1]
                                        + popupHeight);
                        break;
                    case LEFT:

                        // Shifts x left by the anchor's width and keeps the anchor's top y.
                        pop.showAtLocation(
                                LocationLayoutView,
                                gravity,
                                location[0] - LocationLayoutView.getWidth(), location[1]);
                        break;
                    case RIGHT:

                        // Starts the popup at the anchor's right edge, level with its top.
                        pop.showAtLocation(LocationLayoutView, gravity, location[0]
                                + LocationLayoutView.getWidth(), location[1]);

                        break;

                }
            }


            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {


                @Override
                public void onDismiss() {
                    // Uses the shadow flag rather than dimmed, so a later isShowShadow change
                    // before dismissal decides whether alpha is reset.
                    if (isShowShadow) {
                        attributes.alpha = 1.0f;
                        mContext.getWindow().setAttributes(attributes);
                    }
                    if (setOnDismissListener != null) {
                        setOnDismissListener.setOnDismissListener();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            if (dimmed) {
                attributes.alpha = 1.0f;
                mContext.getWindow().setAttributes(attributes);
            }
            Toast.makeText(mContext, e + "", Toast.LENGTH_SHORT).show();
        }


        return this;

    }

    /**
     * Called from the dismiss handler, after the window alpha has been restored.
     */
    public interface setOnDismissListener {
        void setOnDismissListener();
    }

    /**
     * Valid only after show(), which assigns view; each show() replaces it with a fresh inflation.
     */
    public View getView(int ids) {
        return view.findViewById(ids);
    }

    public enum Position {LEFT, RIGHT, BOTTOM, UP}
}
