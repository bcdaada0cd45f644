/*
 * Shows a list of pictures full screen in a dialog built on demand: setUrls or setFiles fills one
 * shared item list and start position, setOnDeleteItemListener optionally adds a delete listener,
 * and create then assembles a ViewPager, a counter on top and, only with a listener, a delete
 * button. The pager's adapter and the delete handler both read the same items list, so a removal
 * is seen by the pages once notifyDataSetChanged runs. FileDownLoader loads each page's picture.
 * The setters must be called before create, which reads the start position and the listener once.
 */
package io.dcloud.H52F0AEB7.picsutil;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览：a full-screen dialog paging through urls or files, starting at the given position,
 * with "n/total" at the top. A tap on a picture closes it. With an OnDeleteItemListener set, a
 * 删除 button removes the picture shown and calls onDelete with its position; the last delete
 * closes the dialog.
 */
public class CompleteImageView {

    public interface OnDeleteItemListener {
        void onDelete(int position);
    }

    private final Activity activity;
    private final FileDownLoader loader;
    /**
     * Holds either String or File objects; each setter replaces the whole list, and the adapter
     * tells the two kinds apart with instanceof.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Start page as the caller asked for it; it is not checked here but clamped in create.
     */
    private int position;
    private OnDeleteItemListener deleteListener;
    /**
     * Kept in a field so the tap and delete handlers built inside create can dismiss it; each
     * create call replaces it.
     */
    private Dialog dialog;

    public CompleteImageView(Activity activity, FileDownLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    /**
     * addAll copies the references into items, so later changes to the caller's list do not reach
     * the pager.
     */
    public void setUrls(List<String> urls, int position) {
        items.clear();
        items.addAll(urls);
        this.position = position;
    }

    public void setFiles(List<File> files, int position) {
        items.clear();
        items.addAll(files);
        this.position = position;
    }

    public void setOnDeleteItemListener(OnDeleteItemListener listener) {
        this.deleteListener = listener;
    }

    /** Builds and shows the preview. */
    public void create() {
        // With no items no dialog is built and an earlier dialog field is left as it was.
        if (items.isEmpty()) {
            return;
        }
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        final ViewPager pager = new ViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView index = text(Gravity.CENTER);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48), Gravity.TOP));

        final PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Files go to the file overload; any other item is turned into text with
                // String.valueOf and loaded as a url.
                Object item = items.get(pos);
                if (item instanceof File) {
                    loader.load((File) item, iv);
                } else {
                    loader.load(String.valueOf(item), iv);
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }

            // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
            // recreate all pages, so pages after a removed one show their shifted items instead of
            // stale pictures.
            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt after a delete.
                return POSITION_NONE;
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // The counter is 1-based: the third of five pictures shows "3/5".
                index.setText((pos + 1) + "/" + items.size());
            }
        });
        // Clamps the requested start: position 7 with 3 items gives min(7, 2) = 2, shown as "3/3";
        // a negative position gives 0.
        int start = Math.max(0, Math.min(position, items.size() - 1));
        pager.setCurrentItem(start, false);
        index.setText((start + 1) + "/" + items.size());

        if (deleteListener != null) {
            TextView delete = text(Gravity.CENTER);
            delete.setText("删除");
            delete.setPadding(dp(16), 0, dp(16), 0);
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48), Gravity.TOP | Gravity.END));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is removed before onDelete runs, and onDelete gets the index it
                    // had, so the caller can remove the same index from its own list.
                    int current = pager.getCurrentItem();
                    items.remove(current);
                    deleteListener.onDelete(current);
                    if (items.isEmpty()) {
                        dialog.dismiss();
                        return;
                    }
                    adapter.notifyDataSetChanged();
                    // Stays at the same index, which now holds the next picture; if the last one
                    // was removed it steps back: 3 items, delete index 2, size 2, next = min(2, 1)
                    // = 1, shown as "2/2".
                    int next = Math.min(current, items.size() - 1);
                    pager.setCurrentItem(next, false);
                    index.setText((next + 1) + "/" + items.size());
                }
            });
        }

        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Shared style of the counter and the delete button: white text at 16sp.
     */
    private TextView text(int gravity) {
        TextView tv = new TextView(activity);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(gravity);
        return tv;
    }

    /**
     * Converts dp to px with the activity's display metrics; the cast truncates.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
