/*
 * Gets one picture from the camera or the gallery and hands it to PhotoSelectListener as a file
 * plus a shareable Uri. takePhoto and selectPhoto start the other app; the activity then passes
 * its onActivityResult to attachToActivityForResult, which uses the request code to pick the next
 * step. Both paths meet in cropOrFinish, which either reports at once or starts the crop screen
 * and waits for one more result. The fields carry the files between these calls, so each result
 * must come back to the same instance that started the request.
 */
package io.dcloud.H52F0AEB7.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选一张图片: takePhoto() opens the camera (ACTION_IMAGE_CAPTURE into a file shared
 * through the FileProvider named by setAuthorities), selectPhoto() opens the gallery
 * (ACTION_PICK). The screen forwards onActivityResult to attachToActivityForResult, which hands the
 * picture back as a file and its Uri through PhotoSelectListener.onFinish. With shouldCrop the
 * picture first goes through the system crop screen (square, 800 x 800) when the device has one.
 */
public class LQRPhotoSelectUtils {

    private static final String TAG = "LQRPhotoSelectUtils";

    /**
     * The three request codes tell attachToActivityForResult which step a result belongs to; the
     * activity must not use them for its own requests.
     */
    public static final int REQ_TAKE_PHOTO = 10001;
    public static final int REQ_SELECT_PHOTO = 10002;
    public static final int REQ_ZOOM_PHOTO = 10003;

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    private final Activity mActivity;
    private final PhotoSelectListener mListener;
    private final boolean mShouldCrop;
    private String mAuthorities;

    /**
     * mInputFile and mInputUri hold the picture to crop or report (the camera file or the gallery
     * copy); mOutputFile and mOutputUri hold the crop target.
     */
    private File mInputFile;
    private Uri mInputUri;
    private File mOutputFile;
    private Uri mOutputUri;

    public LQRPhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean shouldCrop) {
        mActivity = activity;
        mListener = listener;
        mShouldCrop = shouldCrop;
        // The default authority is the package name followed by ".fileprovider".
        mAuthorities = activity.getPackageName() + ".fileprovider";
    }

    /** FileProvider authority declared in the manifest for the photo files. */
    public void setAuthorities(String authorities) {
        mAuthorities = authorities;
    }

    /** 拍照 */
    public void takePhoto() {
        mInputFile = newFile("photo_");
        mInputUri = shareUri(mInputFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mInputUri);
        // The grant flags let the camera app write into the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQ_TAKE_PHOTO);
    }

    /** 从相册选择 */
    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQ_SELECT_PHOTO);
    }

    /** Call from the activity's onActivityResult; results of other requests are ignored. */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_TAKE_PHOTO:
                // Success is judged from the target file having bytes, not from the result intent,
                // which is not read for this request.
                if (mInputFile == null || !mInputFile.exists() || mInputFile.length() == 0) {
                    Log.w(TAG, "camera returned no picture");
                    return;
                }
                cropOrFinish(mInputFile, mInputUri);
                break;
            case REQ_SELECT_PHOTO:
                if (data == null || data.getData() == null) {
                    return;
                }
                // the picked picture is copied into our own file, whatever kind of Uri it came as
                File picked = copyToFile(data.getData());
                if (picked != null) {
                    cropOrFinish(picked, shareUri(picked));
                }
                break;
            case REQ_ZOOM_PHOTO:
                if (mOutputFile != null && mOutputFile.exists() && mOutputFile.length() > 0) {
                    finish(mOutputFile, mOutputUri);
                } else if (mInputFile != null) {
                    // the crop screen wrote nothing: use the uncropped picture
                    finish(mInputFile, mInputUri);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records the chosen picture as the input so that a crop which writes nothing falls back to
     * it, e.g. to the gallery copy rather than an earlier camera file.
     */
    private void cropOrFinish(File file, Uri uri) {
        mInputFile = file;
        mInputUri = uri;
        if (!mShouldCrop) {
            finish(file, uri);
            return;
        }
        // Each crop gets a new timestamped file, so earlier results are not overwritten.
        mOutputFile = newFile("crop_");
        mOutputUri = shareUri(mOutputFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
        // the grant flags reach the output Uri only through the clip data
        intent.setClipData(ClipData.newRawUri("output", mOutputUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no app answering the crop action, the uncropped picture is reported at once, so the
        // caller still gets a result.
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            finish(file, uri);
            return;
        }
        start(intent, REQ_ZOOM_PHOTO);
    }

    private void finish(File file, Uri uri) {
        if (mListener != null) {
            mListener.onFinish(file, uri);
        }
    }

    /**
     * A missing camera or gallery app only logs a warning, and the listener is then never called.
     */
    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + intent.getAction());
        }
    }

    private File newFile(String prefix) {
        File dir = mActivity.getExternalCacheDir();
        if (dir == null) {
            dir = mActivity.getCacheDir();
        }
        File photoDir = new File(dir, "photo");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // The name is the prefix, the current milliseconds and ".jpg", in a photo folder under the
        // external cache, or under the internal cache when the external one is unavailable.
        return new File(photoDir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /** content:// Uri through the FileProvider on Android 7+, file:// before (or if the provider is missing). */
    private Uri shareUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mAuthorities != null) {
            try {
                return FileProvider.getUriForFile(mActivity, mAuthorities, file);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "FileProvider " + mAuthorities + " does not cover " + file, e);
            }
        }
        return Uri.fromFile(file);
    }

    private File copyToFile(Uri uri) {
        File out = newFile("pick_");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            // openInputStream can give null, and no picture is then reported.
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        } finally {
            // Both streams are closed whatever happened; a failed close is ignored.
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
