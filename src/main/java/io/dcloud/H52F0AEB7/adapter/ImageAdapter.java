/*
 * Shows image entries from a list of strings as thumbnails in an adapter view, reusing each row
 * view through a holder kept in its tag. When there are several images, each is drawn as a square
 * of itemSize. A single image is drawn at the size StringUtil.getThumbSize gives for it. The
 * scrolling flag is set by the caller and limits loading during a scroll to cached images. Tapping
 * a row opens a CompleteImageView over the whole list, starting at that position.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.picsutil.CompleteImageView;
import io.dcloud.H52F0AEB7.picsutil.FileDownLoader;
import io.dcloud.H52F0AEB7.util.BitmapUtil;
import io.dcloud.H52F0AEB7.util.NormalUtil;
import io.dcloud.H52F0AEB7.util.StringUtil;

import java.util.List;

public class ImageAdapter extends ArrayAdapter<String> {
    /**
     * Side length, in pixels, of each square when there are several images.
     */
    private int itemSize;
    private List<String> imgs;
    private Context mContext;

    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Toggled by the caller; while true, getView skips images that are not already cached.
     */
    private boolean scrolling = false;

    public ImageAdapter(Context context, List<String> imgs, int itemSize) {
        super(context, 0, imgs);
        this.mContext = context;
        this.imgs = imgs;
        this.itemSize = itemSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The adapter's context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) getContext();
        ViewHolder holder;
        int imageWidth;
        int imageheight;
        // A fresh view gets a holder stored as its tag and a recycled one hands it back, so
        // findViewById runs once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.imageview_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String info = getItem(position);
        // For example, with three images and an itemSize of 200, each is drawn 200 by 200; with
        // one image, its own thumb size is used instead.
        if (getCount() > 1) {
            imageheight = imageWidth = itemSize;
        } else {
            Point p = StringUtil.getThumbSize(info);
            imageWidth = p.x;
            imageheight = p.y;
        }
        holder.imageView.getLayoutParams().width = imageWidth;
        holder.imageView.getLayoutParams().height = imageheight;
        // The thumb URL is built for the same height and width just set on the view.
        String url = StringUtil.getThumb(info, imageheight, imageWidth);
        // while scrolling, only images already cached are loaded
        if (!NormalUtil.isNull(url) && (!scrolling || BitmapUtil.checkImageExist(url))) {
            ImageLoader.getInstance().displayImage(url, holder.imageView);
        } else {
            // Otherwise the view is cleared to white, so a recycled row does not show another
            // entry's image.
            holder.imageView.setImageResource(R.color.white);
        }
        // A new listener is set on every call so that it captures this call's position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap builds a new viewer with its own FileDownLoader and gives it the full
                // list plus the tapped index.
                CompleteImageView imgview = new CompleteImageView(activity, new FileDownLoader());
                imgview.setUrls(imgs, position);
                imgview.create();
            }

        });
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
    }

}
