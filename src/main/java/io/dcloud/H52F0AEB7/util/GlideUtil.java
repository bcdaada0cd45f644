/*
 * Loads an image URL into an ImageView with Glide, caching the source data on disk and using one
 * resource id as both placeholder and error image. When the image is ready, the listener forces
 * FIT_XY and resets the view's height so the image fills the content width at its own aspect
 * ratio. Returning false lets Glide still set the drawable itself.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideUtil {
    public static void loadIntoUseFitWidth(final Context context, String url,final int error, final ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {


                // Returning false leaves failure handling to Glide, which then shows the error
                // drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
                                           Target<GlideDrawable> target, boolean isFromMemoryCache,
                                           boolean isFirstResource) {

                if (imageView == null) {
                    return false;
                }

                if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                float scale = (float) vw / (float) resource.getIntrinsicWidth();
                // Height follows the image's aspect ratio plus vertical padding; a 1080 px content
                // width and a 540x300 image give scale 2.0 and height 600. Before layout,
                // getWidth() is 0, so the height becomes only the padding.
                int vh = Math.round(resource.getIntrinsicHeight() * scale) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                params.height = vh;
                imageView.setLayoutParams(params);

                return false;
            }
        }).placeholder(error).error(error).into(imageView);
    }
}
