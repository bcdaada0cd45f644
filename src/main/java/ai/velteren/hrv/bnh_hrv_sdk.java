/*
 * Runs a front-facing camera at 640x480 in YUV_420_888, converts each frame to RGB with a
 * RenderScript kernel and rotates it 90 degrees clockwise. Each rotated frame is copied twice. One
 * copy goes to the "Image check" thread, which passes it to mHrvCompute.get_HRV with the display
 * orientation. The other goes to the UI thread, which draws the current face rectangle on it and
 * posts it to the caller's handler with what = 11. The face rectangle lives in the shared static
 * mFaces, which FaceProcessHandler fills. The host must call onResume and onPause so the camera
 * thread is started before the camera opens and stopped after it closes.
 */
package ai.velteren.hrv;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.Type;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Vector;

/**
 * Implements the permission-result callback so a denied camera request can end the activity; the
 * method here runs only when something calls it on this object.
 */
public class bnh_hrv_sdk implements ActivityCompat.OnRequestPermissionsResultCallback
{
    private static final String TAG = "HRV";

    // Camera parameters
    private static final Integer lens = CameraCharacteristics.LENS_FACING_FRONT;
    /**
     * Used as both bounds of the wanted frame-rate range, so only a range of exactly [30, 30] is
     * accepted.
     */
    private static final int FFPS  = 30;    // Face Frames Per Seconds
    /**
     * Tag for the permission request, compared again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    // Activity related variables
    private Activity mActivity;
    /**
     * Static, so every instance shares it and the most recently constructed instance's handler
     * receives all frame messages.
     */
    private static Handler mSDKResponeHadler;
    /**
     * Handler on the "Image check" thread; each message carries one rotated Bitmap for HRV
     * processing.
     */
    private static Handler mImageProcessingHandler;

    // Camera related variables
    private String mCameraId; // Camera id to work with
    /**
     * Created on the first frame with width and height swapped, then reused for every later frame.
     */
    private Bitmap mRotatedBitmap;
    /**
     * Refreshed each time a capture session is built, and read on the image-processing thread for
     * every frame.
     */
    private static int mDisplayOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Reference-counted so openBestCamera can reuse a reader that has not yet been released.
     */
    private RefCountedAutoCloseable<ImageReader> mRawImageReader;
    /**
     * Set only when a camera output size exactly matches the requested resolution.
     */
    private Size mImageDimension; // The resolution to work with
    /**
     * Stays null when no advertised range equals [FFPS, FFPS].
     */
    private Range<Integer> mFPS;
    /**
     * Guards only the assignment and clearing of mCameraBackgroundHandler.
     */
    private final Object mCameraStateLock = new Object();
    private CameraDevice mCameraDevice;
    private CaptureRequest.Builder mCaptureRequestBuilder;
    private Handler mCameraBackgroundHandler;
    private HandlerThread mCameraBackgroundThread;
    private CameraCaptureSession mCameraCaptureSessions;
    /**
     * Built with Handler's no-argument constructor during construction, so it binds to the
     * constructing thread's Looper, and that thread must have one.
     */
    private final FaceProcessHandler mCameraResponeHadler = new FaceProcessHandler (this);

    // HRV variables
    private run_sdk mHrvCompute;

    // Data processing
    private byte[] mY;
    private byte[] mU;
    private byte [] mV;
    private Bitmap mRGBBitmap;

    /**
     * Output allocation bound to mRGBBitmap; the conversion kernel writes into it.
     */
    private Allocation mRGBOutAllocation;
    private Allocation mYAlloc;
    private Allocation mUAlloc;
    private Allocation mVAlloc;
    private ScriptC_yuv2rgb mYuv2RGBScript;

    /**
     * Source and destination allocations for the rotation, created together with mRotatedBitmap.
     */
    private Allocation mRotatedImageSrcAllocation;
    private Allocation mRotatedImageAllocation;
    private ScriptC_rotator mRotatorScript;

    private RenderScript mRenderScript;
    /**
     * Limits the conversion kernel to width x height output cells.
     */
    private Script.LaunchOptions mScriptLO;

    private Context context_loc;
    /**
     * Shared between the face handler and the UI-thread drawing code, always locked on itself.
     * Case 2 keeps it to one element and case 4 empties it.
     */
    private static final Vector<Rect> mFaces = new Vector<Rect>();
    private Paint mPaint;
    /**
     * Holds the SDK through a WeakReference, so queued face messages do not keep a discarded
     * instance alive.
     */
    private static class FaceProcessHandler extends Handler
    {

        private final WeakReference<bnh_hrv_sdk> mActivity;

        private FaceProcessHandler(bnh_hrv_sdk b)
        {
            mActivity = new WeakReference<>(b);
        }

        @Override
        public void handleMessage(Message inputMessage)
        {
            // Null once the SDK object has been garbage collected; the message is then dropped.
            bnh_hrv_sdk mainActivityWeakRef = mActivity.get();

            if (mainActivityWeakRef != null)  // Main activity is alive
            {
                switch (inputMessage.what)
                {
                    case 2: // Face rectangle update
                        Rect face = (Rect) inputMessage.obj;
                        synchronized (mFaces) {
                            // The first rectangle is inserted at index 0 and later ones overwrite
                            // it, so the vector never holds more than one face.
                            if (mFaces.size() == 0) mFaces.insertElementAt(face, 0);
                            else mFaces.set(0, face);
                        }
                        break;

                    case 4: // No face detected
                        synchronized (mFaces) {mFaces.clear();}
                        break;

                    default:
                        Log.d(TAG, "Unknown message from lib id: " + inputMessage.what);
                }
            }
        }
    }

    /**
     * Stores the host activity and caller handler, builds the RenderScript context and both
     * scripts, and starts the image-processing thread before any frame can arrive.
     */
    public bnh_hrv_sdk(Context context_loc, Activity activity, Handler respone_handler)
    {
        mActivity = activity;
        this.context_loc = context_loc;
        mSDKResponeHadler = respone_handler;
        mHrvCompute = new run_sdk();
        mRenderScript = RenderScript.create(this.context_loc);
        mYuv2RGBScript = new ScriptC_yuv2rgb(mRenderScript);
        mRotatorScript = new ScriptC_rotator(mRenderScript);

        // Start image processing thread
        HandlerThread imageProcessingThread = new HandlerThread("Image check");
        imageProcessingThread.start();
        // Ignores msg.what and treats every message object as a Bitmap.
        mImageProcessingHandler = new Handler (imageProcessingThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                Bitmap image = (Bitmap)msg.obj;
                mHrvCompute.get_HRV(image, mDisplayOrientation);
            }
        };

        // Red 2-pixel outline used to draw face rectangles on the frames sent to the caller.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(2.0f);
    }

    /**
     * On the first call it creates a destination with swapped dimensions, so 640x480 becomes
     * 480x640. It also creates a source allocation from srcBitmap and sets the script's size and
     * image globals. Later calls only copy the new pixels into the existing source allocation, so
     * every source bitmap must keep the first one's size and config.
     */
    private void generateRotatedBitmap(Bitmap srcBitmap) {
        if (mRotatedBitmap == null) {
            int width = srcBitmap.getWidth();
            mRotatedBitmap = Bitmap.createBitmap(srcBitmap.getHeight(), width, srcBitmap.getConfig());
            mRotatedImageAllocation = Allocation.createFromBitmap(mRenderScript, mRotatedBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            mRotatedImageSrcAllocation = Allocation.createFromBitmap(mRenderScript, srcBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            mRotatorScript.set_inWidth(srcBitmap.getWidth());
            mRotatorScript.set_inHeight(srcBitmap.getHeight());
            mRotatorScript.set_inImage(mRotatedImageSrcAllocation);
        } else {
            mRotatedImageSrcAllocation.copyFrom(srcBitmap);
        }
        // The kernel iterates over the destination allocation's cells and reads the source through
        // the inImage global set above.
        mRotatorScript.forEach_rotate_90_clockwise(mRotatedImageAllocation, mRotatedImageAllocation);
        // Copies the rotated pixels back into the reused bitmap.
        mRotatedImageAllocation.copyTo(mRotatedBitmap);
    }

    // Camera
    private final CameraCaptureSession.CaptureCallback captureCallbackListener = new CameraCaptureSession.CaptureCallback()
    {
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result)
        {
            super.onCaptureCompleted(session, request, result);
        }
    };

    // Background handler
    private void startBackgroundThread()
    {
        // Thread that receives ImageReader callbacks, camera state callbacks and repeating-request
        // results; runs slightly above normal priority.
        mCameraBackgroundThread = new HandlerThread("Camera BG Thread");
        mCameraBackgroundThread.setPriority(Thread.NORM_PRIORITY + 2);
        mCameraBackgroundThread.start();
        synchronized (mCameraStateLock)
        {mCameraBackgroundHandler = new Handler(mCameraBackgroundThread.getLooper());}
    }

    private void stopBackgroundThread()
    {
        // quitSafely lets messages already due finish, and join waits for the thread to end before
        // the handler is cleared.
        mCameraBackgroundThread.quitSafely();
        try
        {
            mCameraBackgroundThread.join();
            mCameraBackgroundThread = null;
            synchronized (mCameraStateLock)
            {mCameraBackgroundHandler = null;}
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs from onOpened on the camera thread. The request targets only the ImageReader surface,
     * so frames reach the app solely through mOnRawImageAvailableListener.
     */
    private void createCameraPreview()
    {
        try
        {
            mCaptureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, mFPS);
            Surface imgReaderSurface = mRawImageReader.get().getSurface();
            mCaptureRequestBuilder.addTarget(mRawImageReader.get().getSurface());

            // Captures the orientation once per session for the HRV calls.
            getScreenOrientation();
            // Here, we create a CameraCaptureSession for camera preview.
            mCameraDevice.createCaptureSession(Collections.singletonList(imgReaderSurface), new CameraCaptureSession.StateCallback()
            {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession)
                {
                    // The camera is already closed
                    if (null == mCameraDevice)
                    {
                        return;
                    }

                    // When the session is ready, we start displaying the preview.
                    mCameraCaptureSessions = cameraCaptureSession;
                    updatePreview();
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession)
                {

                }
            }, null);
        }
        catch (CameraAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to the first camera id, then switches to the first camera whose LENS_FACING equals
     * the front-facing constant.
     */
    private void FindMtachedCameraCharacteristics(CameraManager manager)
    {
        try
        {
            String[] cameraIdList = manager.getCameraIdList();
            mCameraId = cameraIdList[0];
            String cameraId = "";
            for (int i = 0; i < cameraIdList.length; ++i)
            {
                cameraId = manager.getCameraIdList()[i];
                CameraCharacteristics camCharacteristics = manager.getCameraCharacteristics(cameraId);
                if (camCharacteristics.get(CameraCharacteristics.LENS_FACING).equals(lens))
                {
                    mCameraId = cameraId;
                    break;
                }
            }
        }
        catch (CameraAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the camera, then looks for an output size of exactly width x height among
     * SurfaceTexture sizes. For example, with 1280x720 and 640x480 listed, a 640x480 request picks
     * the second.
     */
    private void FindBestMatchCamera(CameraManager manager, int width, int height)
    {
        try
        {
            FindMtachedCameraCharacteristics(manager);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(mCameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            // Look for an output size that exactly matches the requested resolution
            for (Size option : map.getOutputSizes(SurfaceTexture.class))
            {
                if (option.getHeight() == height && option.getWidth() == width)
                {
                    mImageDimension = option;
                    break;
                }
            }

            // A missing size shows a dialog whose Close button finishes the activity.
            if (mImageDimension == null)
            {
                showErrorDialog("Error","Unsupported resolution for the camera");
                return;
            }

            Range[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            for (Range fps : fpsRanges)
            {
                // With ranges [15,30] and [30,30], [15,30] fails lower >= 30 and [30,30] passes.
                // The loop does not break, but only [30,30] can satisfy both tests.
                if (((Integer) fps.getLower() >= FFPS) && ((Integer) fps.getUpper() <= FFPS))
                {mFPS = fps;}
            }

        }
        catch (CameraAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Camera setup runs in a fixed order: choose the camera and size, create or reuse the reader,
     * check permissions, initialise mHrvCompute, then open the camera. Each early return leaves
     * the camera closed.
     */
    private void openBestCamera()
    {
        CameraManager manager = (CameraManager)context_loc.getSystemService(Context.CAMERA_SERVICE);
        try
        {
            FindBestMatchCamera(manager, 640, 480);
            if (mImageDimension == null)
            {return;}
            // A null from getAndRetain means the wrapped reader was already released, so a new one
            // with room for 2 images is made; a non-null result also raises the reference count.
            if (mRawImageReader == null || mRawImageReader.getAndRetain() == null)
            {
                mRawImageReader = new RefCountedAutoCloseable<>(ImageReader.newInstance(mImageDimension.getWidth(), mImageDimension.getHeight(), ImageFormat.YUV_420_888, 2));
            }
            // Frames are delivered on the camera thread, so startBackgroundThread must have run
            // first.
            mRawImageReader.get().setOnImageAvailableListener(mOnRawImageAvailableListener, mCameraBackgroundHandler);
            // All three permissions are required. If any is missing, a request is made and the
            // camera stays closed until a later call finds them granted.
            if (ActivityCompat.checkSelfPermission(context_loc, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context_loc, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context_loc, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
                return;
            }

            // The caller's handler and the face handler are given to mHrvCompute; a result of -1
            // stops the camera from opening.
            if(mHrvCompute.init(context_loc, "velteren", 1, mSDKResponeHadler, mCameraResponeHadler) == -1)
            {return;}
            // Opening is asynchronous; mCameraStateCallback.onOpened continues setup on the camera
            // thread.
            manager.openCamera(mCameraId, mCameraStateCallback, mCameraBackgroundHandler);
        }
        catch (CameraAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The dialog's single button finishes the host activity.
     */
    private void showErrorDialog(String title, String errorMessage)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(errorMessage).setTitle(title).setNeutralButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {mActivity.finish();}});
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only the first result is checked, which belongs to CAMERA because it is requested first.
        if(requestCode == REQUEST_CAMERA_PERMISSION
                && grantResults[0] == PackageManager.PERMISSION_DENIED)
        {
            Toast.makeText(mActivity, "Sorry!!!, you can't use this app without granting permission", Toast.LENGTH_LONG).show();
            mActivity.finish();
        }
    }

    /**
     * Turns on automatic 3A control and starts the repeating capture that keeps frames flowing
     * into the reader.
     */
    private void updatePreview()
    {
        if(null == mCameraDevice)
        {Log.e(TAG, "updatePreview error, return");}
        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        try
        {
            mCameraCaptureSessions.setRepeatingRequest(mCaptureRequestBuilder.build(), captureCallbackListener, mCameraBackgroundHandler);
        }
        catch (CameraAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Closing the device also ends its capture session. The reader wrapper is closed with one
     * decrement: a fresh wrapper goes from 0 to -1 and releases the reader, but one retained once
     * goes from 1 to 0 and stays open.
     */
    private void closeCamera()
    {
        if (mCameraDevice != null)
        {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mRawImageReader != null)
        {
            mRawImageReader.close();
            mRawImageReader = null;
        }
    }

    /**
     * Callbacks arrive on mCameraBackgroundHandler, as passed to openCamera.
     */
    private final CameraDevice.StateCallback mCameraStateCallback = new CameraDevice.StateCallback()
    {
        @Override
        public void onOpened(@NonNull CameraDevice camera)
        {
            // Stored before createCameraPreview because that method builds its request from
            // mCameraDevice.
            mCameraDevice = camera;
            createCameraPreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera)
        {
            Log.i(TAG, "camera disconnected");
            // Clearing the field makes onConfigured's null check skip a session that completes
            // after the disconnect.
            camera.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int i)
        {
            cameraDevice.close();
            mCameraDevice = null;
        }
    };

    /**
     * The thread must start first because openBestCamera hands its handler to the reader and to
     * openCamera.
     */
    public void onResume()
    {
        startBackgroundThread();
        openBestCamera();
    }

    /**
     * The camera is closed before the thread stops, so no further camera callbacks target the
     * looper being shut down.
     */
    public void onPause()
    {
        Log.e(TAG, "onPause");
        closeCamera();
        stopBackgroundThread();
    }

    // HRV
    public void StopHRV()
    {mHrvCompute.StopHRV();}

    public boolean getHRVStatus(int algId)
    {return mHrvCompute.getHRVStatus(algId);}

    /**
     * Forwards the scan flag and patient id to mHrvCompute.
     */
    public void StartHRV(boolean perform_scan, String patient_id)
    {mHrvCompute.StartHRV(perform_scan, patient_id);}

    /**
     * Runs on the camera thread for each frame. acquireLatestImage skips older queued frames and
     * returns null when none is ready.
     */
    private final ImageReader.OnImageAvailableListener mOnRawImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader)
        {
            try
            {
                Image image = reader.acquireLatestImage();
                if (image == null) {return;}

                // The fixed 640x480 matches the size requested in openBestCamera and the buffers
                // sized on the first frame.
                YUV_420_888_toRGB(image, 640, 480);
                generateRotatedBitmap(mRGBBitmap);

                Message msg = new Message();
                // An immutable copy is sent because mRotatedBitmap is overwritten by the next
                // frame while the HRV thread may still be reading.
                msg.obj = mRotatedBitmap.copy(mRotatedBitmap.getConfig(), false);
                mImageProcessingHandler.sendMessage(msg);

                // A separate mutable copy is needed because a Canvas can draw only on a mutable
                // bitmap.
                final Bitmap bmp2 = mRotatedBitmap.copy(mRotatedBitmap.getConfig(), /*isMutable = */true);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Vector<Rect> newFaces = null;
                        synchronized (mFaces) {newFaces = mFaces;}
                        int size = newFaces.size();
                        // Draws each stored face rectangle on the frame copy; with no face the
                        // frame is sent undecorated.
                        if (size > 0) {
                            Canvas canvas = new Canvas(bmp2);
                            for (Rect newFace : newFaces) {canvas.drawRect(newFace, mPaint);}
                        } else {Log.i(TAG, "noface");}

                        Message frameMsg = new Message();
                        frameMsg.obj = bmp2;
                        // what = 11 marks the message as a display frame for the caller's handler.
                        frameMsg.what = 11;
                        mSDKResponeHadler.sendMessage(frameMsg);
                    }
                });
            }
            catch (Exception e){Log.e(TAG, e.getMessage());}
        }
    };

    /**
     * The first call creates the output bitmap and allocations, sizes the plane buffers from this
     * image's strides, and binds them to the conversion script. Later frames reuse all of them, so
     * strides and plane sizes must not change. Example: a Y row stride of 640 gives mY = 640 x 480
     * = 307200 bytes.
     */
    private void YUV_420_888_toRGB(Image image, int width, int height) {
        Image.Plane[] planes = image.getPlanes();

        ByteBuffer uBuffer = planes[1].getBuffer();

        int yRowStride = planes[0].getRowStride();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        if(mRGBBitmap == null) {
            mRGBBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mRGBOutAllocation = Allocation.createFromBitmap(mRenderScript, mRGBBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

            mScriptLO = new Script.LaunchOptions();
            mScriptLO.setX(0, width);
            mScriptLO.setY(0, height);
            Type.Builder yuvType = new Type.Builder(mRenderScript, Element.U8(mRenderScript));
            Type.Builder uvType = new Type.Builder(mRenderScript, Element.U8(mRenderScript));


            mY = new byte[yRowStride * height];
            mU = new byte[uBuffer.remaining()];
            mV = new byte[uBuffer.remaining()];

            yuvType.setX(yRowStride).setY(height);
            mYAlloc = Allocation.createTyped(mRenderScript, yuvType.create());
            uvType.setX(mU.length);
            mUAlloc = Allocation.createTyped(mRenderScript, uvType.create());
            mVAlloc = Allocation.createTyped(mRenderScript, uvType.create());

            mYuv2RGBScript.set_ypsIn(mYAlloc);
            mYuv2RGBScript.set_uIn(mUAlloc);
            mYuv2RGBScript.set_vIn(mVAlloc);
            mYuv2RGBScript.set_picWidth(width);
            mYuv2RGBScript.set_uvRowStride(uvRowStride);
            mYuv2RGBScript.set_uvPixelStride(uvPixelStride);
        }

        ByteBuffer yBuffer = planes[0].getBuffer();
        // Copies at most the bytes the Y buffer holds, in case it is shorter than rowStride x
        // height.
        yBuffer.get(mY, 0, Math.min(mY.length, yBuffer.remaining()));
        uBuffer.get(mU);
        // The V plane is read into an array sized from the U plane, so both chroma buffers must
        // hold the same number of bytes.
        planes[2].getBuffer().get(mV);

        // Closed once the planes are copied, freeing one of the reader's two image slots before
        // the RenderScript work runs.
        image.close();

        mYAlloc.copyFrom(mY);
        mUAlloc.copyFrom(mU);
        mVAlloc.copyFrom(mV);

        // The kernel reads the Y, U and V allocations through the globals set on the first call,
        // using picWidth and the chroma strides to index them.
        mYuv2RGBScript.forEach_doConvert(mRGBOutAllocation, mScriptLO);
        mRGBOutAllocation.copyTo(mRGBBitmap);
    }

    private void getScreenOrientation() {
        // Records Configuration's portrait or landscape value for later get_HRV calls.
        mDisplayOrientation = context_loc.getResources().getConfiguration().orientation;
    }

    /**
     * The count starts at 0, standing for the creator's own reference. getAndRetain adds one and
     * close subtracts one. When the count drops below zero the wrapped object is closed and
     * dropped, and after that getAndRetain returns null and close does nothing.
     */
    public static class RefCountedAutoCloseable<T extends AutoCloseable> implements AutoCloseable {
        private T mObject;
        private long mRefCount = 0;

        /**
         * Wrap the given object.
         *
         * @param object an object to wrap.
         */
        private RefCountedAutoCloseable(T object) {
            // A null object is rejected at construction, so get returns null only after release.
            if (object == null) throw new NullPointerException();
            mObject = object;
        }

        /**
         * Increment the reference count and return the wrapped object.
         *
         * @return the wrapped object, or null if the object has been released.
         */
        private synchronized T getAndRetain() {
            if (mRefCount < 0) {
                return null;
            }
            mRefCount++;
            return mObject;
        }

        private synchronized T get() {
            return mObject;
        }

        /**
         * Decrement the reference count and release the wrapped object if there are no other
         * users retaining this object.
         */
        @Override
        public synchronized void close() {
            if (mRefCount >= 0) {
                mRefCount--;
                if (mRefCount < 0) {
                    try {
                        // A failure while closing is rethrown unchecked, and the object is dropped
                        // either way.
                        mObject.close();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    } finally {
                        mObject = null;
                    }
                }
            }
        }
    }
}
