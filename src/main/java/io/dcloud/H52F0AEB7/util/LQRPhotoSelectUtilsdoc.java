/*
 * Offers LQRPhotoSelectUtils with its own listener interface of the same shape; the constructor
 * wraps that listener into the base type, and a null listener stays null, so the base reports
 * nothing.
 */
package io.dcloud.H52F0AEB7.util;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * LQRPhotoSelectUtils for the doctor screens (certificates and licences); they take their own
 * listener type.
 */
public class LQRPhotoSelectUtilsdoc extends LQRPhotoSelectUtils {

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    public LQRPhotoSelectUtilsdoc(Activity activity, final PhotoSelectListener listener, boolean shouldCrop) {
        super(activity, listener == null ? null : new LQRPhotoSelectUtils.PhotoSelectListener() {
            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                listener.onFinish(outputFile, outputUri);
            }
        }, shouldCrop);
    }
}
