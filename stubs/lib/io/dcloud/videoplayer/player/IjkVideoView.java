/*
 * playState is recorded by this class on each call rather than read from the MediaPlayer, so
 * isPlaying() is true right after start(), before the video is prepared. opened tracks whether the
 * VideoView holds the URL; setUrl, an error and release clear it, so the next start() reopens the
 * URL. Full screen moves this view into android.R.id.content and saves its parent, index and
 * layout params so that stopFullScreen can put it back.
 */
package io.dcloud.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import io.dcloud.videocontroller.StandardVideoController;
import io.dcloud.videoplayer.util.L;

/**
 * Stand-in for DKPlayer's IjkVideoView (copied into the app's namespace and missing; the real one
 * plays through ijkplayer): a FrameLayout holding android's own VideoView with the controller view
 * on top. The URL is opened on the first start(); pause/resume/release follow the activity, and
 * full screen moves the player over the activity's content until back is pressed.
 */
public class IjkVideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;

    private ScaledVideoView videoView;
    private StandardVideoController controller;
    private PlayerConfig playerConfig = new PlayerConfig.Builder().build();
    private String url;
    private String title;
    private int playState = STATE_IDLE;
    // the URL has been handed to the VideoView
    private boolean opened;
    // playing when the activity paused, so resume() goes on
    private boolean resumeOnResume;

    private boolean fullScreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private OrientationEventListener orientationListener;

    public IjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        videoView = new ScaledVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                L.d("prepared, duration " + videoView.getDuration());
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // handled here, so VideoView shows no dialog of its own
                L.e("error " + what + "/" + extra + " for " + url);
                opened = false;
                setPlayState(STATE_ERROR);
                return true;
            }
        });
    }

    public void setUrl(String url) {
        if (opened) {
            videoView.stopPlayback();
            opened = false;
            setPlayState(STATE_IDLE);
        }
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
        if (controller != null) {
            controller.setTitle(title);
        }
    }

    public void setVideoController(StandardVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
            controller.setTitle(title);
            controller.setPlayState(playState);
            controller.setFullScreen(fullScreen);
        }
    }

    public void setPlayerConfig(PlayerConfig config) {
        playerConfig = config != null ? config : new PlayerConfig.Builder().build();
    }

    /** One of the SCREEN_SCALE_ values; other values keep the video's own aspect. */
    public void setScreenScale(int screenScale) {
        videoView.setScreenScale(screenScale);
    }

    public void start() {
        if (url == null || url.length() == 0) {
            L.e("start without url");
            return;
        }
        if (!opened) {
            videoView.setVideoURI(Uri.parse(url));
            opened = true;
        }
        videoView.start();
        resumeOnResume = false;
        setPlayState(STATE_PLAYING);
        if (playerConfig.autoRotate) {
            enableOrientationListener();
        }
    }

    public void pause() {
        if (!opened) {
            return;
        }
        resumeOnResume = playState == STATE_PLAYING;
        videoView.pause();
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (opened && resumeOnResume) {
            resumeOnResume = false;
            videoView.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        if (fullScreen) {
            stopFullScreen();
        }
        disableOrientationListener();
        videoView.stopPlayback();
        opened = false;
        resumeOnResume = false;
        setPlayState(STATE_IDLE);
    }

    /** True when it handled back itself (leaving full screen). */
    public boolean onBackPressed() {
        if (fullScreen) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    /** Milliseconds; 0 until the video is prepared. */
    public long getDuration() {
        if (!opened) {
            return 0;
        }
        int duration = videoView.getDuration();
        return duration > 0 ? duration : 0;
    }

    public long getCurrentPosition() {
        return opened ? videoView.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Moves the player over the activity's content, in landscape. */
    public void startFullScreen() {
        Activity activity = findActivity(getContext());
        if (fullScreen || activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        normalOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        fullScreen = true;
        if (controller != null) {
            controller.setFullScreen(true);
        }
    }

    /** Puts the player back where it was in the layout. */
    public void stopFullScreen() {
        Activity activity = findActivity(getContext());
        if (!fullScreen) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (normalParent != null) {
            // Math.min keeps the saved index valid if the old parent lost children while the
            // player was full screen.
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(normalOrientation);
        }
        normalParent = null;
        fullScreen = false;
        if (controller != null) {
            controller.setFullScreen(false);
        }
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
    }

    // autoRotate: turning the device to landscape while playing goes full screen, back to
    // portrait leaves it
    private void enableOrientationListener() {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    // Landscape means 60–120 or 240–300 degrees, and portrait means within 20
                    // degrees of upright. Readings in between change nothing, so a device held
                    // near 45 degrees does not toggle back and forth.
                    boolean landscape = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
                    boolean portrait = orientation < 20 || orientation > 340;
                    if (landscape && !fullScreen && playState == STATE_PLAYING) {
                        startFullScreen();
                    } else if (portrait && fullScreen) {
                        stopFullScreen();
                    }
                }
            };
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // full screen re-attaches the view; only a real detach stops listening
        if (normalParent == null && !fullScreen) {
            disableOrientationListener();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // VideoView that can stretch the picture to a fixed aspect or to the whole player
    private static class ScaledVideoView extends VideoView {

        private int screenScale = SCREEN_SCALE_DEFAULT;

        ScaledVideoView(Context context) {
            super(context);
        }

        void setScreenScale(int screenScale) {
            this.screenScale = screenScale;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            float aspect;
            if (screenScale == SCREEN_SCALE_16_9) {
                aspect = 16f / 9f;
            } else if (screenScale == SCREEN_SCALE_4_3) {
                aspect = 4f / 3f;
            } else if (screenScale == SCREEN_SCALE_MATCH_PARENT) {
                setMeasuredDimension(width, height);
                return;
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // For example, 16:9 in a 1080×1920 box: 1080 < 1920×1.78, so height becomes 1080/1.78
            // = 607 and width stays 1080.
            if (height == 0 || width < height * aspect) {
                height = (int) (width / aspect);
            } else {
                width = (int) (height * aspect);
            }
            setMeasuredDimension(width, height);
        }
    }
}
