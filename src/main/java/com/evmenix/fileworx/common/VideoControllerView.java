package com.evmenix.fileworx.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.media.AdapterQlty;
import com.evmenix.fileworx.fragment.media.MediaDetailsFragment;
import com.evmenix.fileworx.fragment.media.RecordDetailsFragment;
import com.evmenix.fileworx.model.media.BitratesListModel;

import java.util.List;
import java.util.Locale;

/**
 * Media controller drawn over a video: play/pause, elapsed and total time, a seek bar, a
 * quality list and a full-screen button. It drives a MediaPlayerControl, attaches itself to the
 * anchor given to setAnchorView and, once shown, hides again after a few seconds without use.
 */
public class VideoControllerView extends FrameLayout {

    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int PROGRESS_INTERVAL = 1000;
    private static final int SEEK_BAR_MAX = 1000;

    private final Context mContext;
    private MediaPlayerControl mPlayer;
    private ViewGroup mAnchor;
    private boolean mShowing;
    private boolean mDragging;

    private RelativeLayout rlMainCont;
    private ImageButton btnPause;
    private ImageButton btnFullScreen;
    private ImageButton btnQuality;
    private SeekBar seekbarProgress;
    private TextView tvStartTime;
    private TextView tvTotalTime;

    private List<BitratesListModel> qualityList;
    private Integer selectedQuality;
    private PopupWindow qualityPopup;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Refreshes the time labels and the seek bar every second while the controller is shown.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShowing && !mDragging) {
                setProgress();
                updatePausePlay();
            }
            if (mShowing) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoControllerView(Context context, MediaPlayerControl player) {
        super(context);
        mContext = context;
        mPlayer = player;
        initControllerView(LayoutInflater.from(context).inflate(R.layout.ui_media_controller, this, true));
        // Hidden until show() is called.
        setVisibility(View.GONE);
    }

    private void initControllerView(View root) {
        rlMainCont = (RelativeLayout) root.findViewById(R.id.ui_media_controller_rl_main);
        btnPause = (ImageButton) root.findViewById(R.id.ui_media_controller_btn_pause);
        btnFullScreen = (ImageButton) root.findViewById(R.id.ui_media_controller_btn_full_screen);
        btnQuality = (ImageButton) root.findViewById(R.id.ui_media_controller_btn_quality);
        seekbarProgress = (SeekBar) root.findViewById(R.id.ui_media_controller_seekbar);
        tvStartTime = (TextView) root.findViewById(R.id.ui_media_controller_tv_start_time);
        tvTotalTime = (TextView) root.findViewById(R.id.ui_media_controller_tv_total_time);

        seekbarProgress.setMax(SEEK_BAR_MAX);
        btnPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
                show();
            }
        });
        btnFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.toggleFullScreen();
                }
                // The two media screens turn to full screen (and back) through checkOri().
                if (mPlayer instanceof MediaDetailsFragment) {
                    ((MediaDetailsFragment) mPlayer).checkOri();
                } else if (mPlayer instanceof RecordDetailsFragment) {
                    ((RecordDetailsFragment) mPlayer).checkOri();
                }
                show();
            }
        });
        btnQuality.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showQualityPopup();
            }
        });
        seekbarProgress.setOnSeekBarChangeListener(seekListener);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    /**
     * Adds the controller to the anchor (usually the FrameLayout that holds the video surface),
     * filling it, with the controls at the bottom. A controller already attached elsewhere is
     * moved.
     */
    public void setAnchorView(ViewGroup view) {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        mAnchor = view;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        mAnchor.addView(this, params);
    }

    /**
     * Shows the controller, or keeps it shown, and hides it again after three seconds. Does
     * nothing before setAnchorView.
     */
    public void show() {
        if (mAnchor == null) {
            return;
        }
        if (!mShowing) {
            mShowing = true;
            setVisibility(View.VISIBLE);
            setProgress();
            mHandler.post(progressRunnable);
        }
        updatePausePlay();
        mHandler.removeCallbacks(hideRunnable);
        // The controller stays while the quality list is open; closing it restarts the timer.
        if (qualityPopup == null || !qualityPopup.isShowing()) {
            mHandler.postDelayed(hideRunnable, DEFAULT_TIMEOUT);
        }
    }

    private void hide() {
        mShowing = false;
        mHandler.removeCallbacks(progressRunnable);
        mHandler.removeCallbacks(hideRunnable);
        setVisibility(View.GONE);
    }

    /**
     * @param qualities     the selectable qualities; the quality button is shown only when there
     *                      are any
     * @param selectedValue the value of the quality being played, highlighted in the list
     */
    public void setQuality(List<BitratesListModel> qualities, Integer selectedValue) {
        this.qualityList = qualities;
        this.selectedQuality = selectedValue;
        btnQuality.setVisibility(qualities != null && !qualities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the quality list if it is open.
     */
    public void dismissVolumePopup() {
        if (qualityPopup != null && qualityPopup.isShowing()) {
            qualityPopup.dismiss();
        }
    }

    public RelativeLayout getRlmainCont() {
        return rlMainCont;
    }

    public TextView getTvStartTime() {
        return tvStartTime;
    }

    public TextView getTvTotalTime() {
        return tvTotalTime;
    }

    public SeekBar getSeekbar_progress() {
        return seekbarProgress;
    }

    /**
     * Opens the quality list at the quality button. Picking an entry hands its value to the
     * host screen, which rebuilds the player at that quality.
     */
    private void showQualityPopup() {
        if (qualityList == null || qualityList.isEmpty()) {
            return;
        }
        dismissVolumePopup();
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        String selected = selectedQuality == null ? "" : String.valueOf(selectedQuality);
        recyclerView.setAdapter(new AdapterQlty(qualityList, selected, mContext, new AdapterQlty.ItemListener() {
            @Override
            public void onItemClick(String item) {
                dismissVolumePopup();
                changeQuality(item);
            }
        }));

        qualityPopup = new PopupWindow(recyclerView,
                getResources().getDimensionPixelSize(R.dimen.ui_media_controller_quality_width),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        qualityPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ui_media_controller_background)));
        qualityPopup.setOutsideTouchable(true);
        qualityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mShowing) {
                    show();
                }
            }
        });
        mHandler.removeCallbacks(hideRunnable);
        qualityPopup.showAsDropDown(btnQuality);
    }

    /**
     * The two media screens implement changedQlty(String); the value is their quality index.
     */
    private void changeQuality(String value) {
        if (value == null) {
            return;
        }
        if (mPlayer instanceof MediaDetailsFragment) {
            ((MediaDetailsFragment) mPlayer).changedQlty(value);
        } else if (mPlayer instanceof RecordDetailsFragment) {
            ((RecordDetailsFragment) mPlayer).changedQlty(value);
        }
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        if (mPlayer == null) {
            return;
        }
        btnPause.setEnabled(mPlayer.canPause() || !mPlayer.isPlaying());
        btnPause.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        seekbarProgress.setEnabled(mPlayer.canSeekBackward() || mPlayer.canSeekForward());
    }

    /**
     * Copies the player's position, length and buffer level into the labels and the seek bar.
     */
    private void setProgress() {
        if (mPlayer == null || mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (duration > 0) {
            seekbarProgress.setProgress((int) (SEEK_BAR_MAX * (long) position / duration));
        } else {
            seekbarProgress.setProgress(0);
        }
        seekbarProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * SEEK_BAR_MAX / 100);
        tvStartTime.setText(stringForTime(position));
        tvTotalTime.setText(stringForTime(duration));
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from one hour on.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // Stay visible while the user drags.
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser || mPlayer == null) {
                return;
            }
            int newPosition = (int) ((long) mPlayer.getDuration() * progress / SEEK_BAR_MAX);
            mPlayer.seekTo(newPosition);
            tvStartTime.setText(stringForTime(newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            setProgress();
            show();
        }
    };

    /**
     * The host removes the controller with the video surface when it rebuilds the player, so the
     * timers and the quality list end with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hide();
        dismissVolumePopup();
    }

    /**
     * What the controller needs from the player it drives.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }
}
