/*
 * IjkVideoView drives this view through setMediaPlayer, setPlayState and setFullScreen, and taps
 * on the play and full-screen buttons call back into that player. Once the state is playing or
 * paused, the thumbnail hides and the full-screen button shows. The title bar hides for a null or
 * empty title.
 */
package io.dcloud.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.videoplayer.player.IjkVideoView;

/**
 * Stand-in for DKPlayer's StandardVideoController (copied into the app's namespace and missing):
 * the view laid over IjkVideoView with the thumbnail (getThumb(), shown until playback starts),
 * the title, a play/pause button and a full-screen button.
 */
public class StandardVideoController extends FrameLayout implements View.OnClickListener {

    private ImageView thumb;
    private TextView titleView;
    private ImageView playButton;
    private ImageView fullScreenButton;
    private IjkVideoView player;

    public StandardVideoController(Context context) {
        super(context);
        init(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int padding = dp(8);

        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(this);
        addView(playButton, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreenButton.setPadding(padding, padding, padding, padding);
        fullScreenButton.setOnClickListener(this);
        fullScreenButton.setVisibility(GONE);
        addView(fullScreenButton, new LayoutParams(dp(40), dp(40), Gravity.BOTTOM | Gravity.END));
    }

    /** The thumbnail shown before playback (the app loads it with Glide). */
    public ImageView getThumb() {
        return thumb;
    }

    public void setMediaPlayer(IjkVideoView player) {
        this.player = player;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    /** Called by IjkVideoView with its STATE_ values. */
    public void setPlayState(int state) {
        boolean started = state == IjkVideoView.STATE_PLAYING || state == IjkVideoView.STATE_PAUSED;
        thumb.setVisibility(started ? GONE : VISIBLE);
        fullScreenButton.setVisibility(started ? VISIBLE : GONE);
        playButton.setImageResource(state == IjkVideoView.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setFullScreen(boolean fullScreen) {
        fullScreenButton.setSelected(fullScreen);
    }

    @Override
    public void onClick(View v) {
        if (player == null) {
            return;
        }
        if (v == playButton) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else if (v == fullScreenButton) {
            if (player.isFullScreen()) {
                player.stopFullScreen();
            } else {
                player.startFullScreen();
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
