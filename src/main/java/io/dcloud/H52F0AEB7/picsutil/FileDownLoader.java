package io.dcloud.H52F0AEB7.picsutil;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片加载：loads a picture from a url or a local file into an ImageView (Glide).
 */
public class FileDownLoader {

    public void load(String url, ImageView target) {
        Glide.with(target.getContext()).load(url).into(target);
    }

    public void load(File file, ImageView target) {
        Glide.with(target.getContext()).load(file).into(target);
    }
}
