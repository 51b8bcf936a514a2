/*
 * Plays a channel's live stream or a recorded segment in a MediaPlayer drawn on a SurfaceView, and
 * lets the user move between recordings by date, time, next/previous buttons, or go back to live.
 * loadMediaLiveStream starts a background task that calls the web service in live or record mode.
 * Its onPostExecute stores the returned model, fills the title, date and navigation views, and
 * then has setUpMediaController build a fresh surface and player. surfaceCreated calls
 * prepareAsync, and onPrepared starts playback; for recordings it also starts a one-second loop
 * that shows the recording start time plus the play position. Gregorian or Hijri pickers edit the
 * shared "date time" text that the view button turns into the start time for the next record-mode
 * request, and each reload first tears down the old player through addRemoveVideo.
 */
package com.evmenix.fileworx.fragment.media;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.common.VideoControllerView;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.media.ChannelLiveStreamLoadModel;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarDialog;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarDialogFragment;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarView;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.convertor.UmmalquraGregorianConverter;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.media.WSChannelLiveStream;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the SurfaceHolder callback, the MediaPlayer prepared and buffering listener, and the
 * control backend for VideoControllerView, so player, surface and controller all report back to
 * this one object.
 */
public class MediaDetailsFragment extends BaseFragment implements
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        VideoControllerView.MediaPlayerControl {

    /**
     * Static so the static picker fragments and setSelectedDate can write to it. It holds "date
     * time" text with a single space before the time, and the split(" ")[0] and [1] calls below
     * rely on that layout. It refers to the view from the most recent initializeComponent call.
     */
    private static TextView tvSelectedDate;
    private MainActivity context;
    private View mView;
    /**
     * Class argument from the fragment arguments. It is sent only with live-mode requests.
     */
    private String cls;
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds, used by the debounce in
     * onClick.
     */
    private long mLastClickTime = 0;
    /**
     * Object argument sent with every request. The watch-live button replaces it with the next
     * channel's object while in live mode.
     */
    private String obj;
    /**
     * Null until the first successful load and replaced only on later successes.
     * setUpMediaController, the date, time and view clicks, and the background task's record
     * branch all dereference it without a check.
     */
    private ChannelLiveStreamLoadModel mediaListchannelLiveStreemModel;

    private SurfaceView videoSurface;
    private MediaPlayer mediaPlayer;
    private ImageView ivNext, ivPreviews;
    private TextView tvDateTime, tvLive, tvTitle, tvNoplaylistFound;
    private LinearLayout dateTimeView;
    private VideoControllerView videocontroller;
    private ProgressBar progressBarVideoLoading;
    private ImageView ivLive;
    private AsyncLoadLiveStreemChanleData asyncLoadLiveStreemChanleData;

    private RelativeLayout rlSelectDate;
    private RelativeLayout rlSelectTime;
    private RelativeLayout rlView;
    private RelativeLayout rlNextChannel;
    private SurfaceHolder videoHolder;
    private FrameLayout fl_surfaceview_container;
    /**
     * Start time text sent as the st parameter of record-mode requests. It is set by the view,
     * next and previous clicks.
     */
    private String startDate = "";
    /**
     * Last Hijri date picked, in "MM/d/yyyy" form. It is cleared by the next, previous and live
     * clicks, so the Hijri dialog then reopens at the model's selected date.
     */
    private String startDateTemp = "";
    /**
     * After a Hijri pick it holds the Gregorian equivalent plus the displayed time, as "d/M/yyyy
     * time". Each successful load resets it to the model's st text.
     */
    private String startDateTempHijri = "";
    /**
     * Copy of the current model's live flag, set in onPostExecute. addRemoveVideo and the task
     * take their own mode parameter instead.
     */
    private boolean isLiveMode = true;

    /**
     * Pattern found by getFormet for the recording's st text. It is used to parse the start time
     * and to format the running time, and stays null until a recording has loaded.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Created on first Hijri picker use and kept afterwards, so the last picked Hijri date
     * survives between dialog openings.
     */
    private UmmalquraCalendar hijriCalendar;

    /**
     * Surface height used in portrait. It is recomputed from the screen in onCreate.
     */
    private int videoPotHeight = 700;
    /**
     * Reset to zero by addRemoveVideo.
     */
    private int chunkIndex = 0;

    /**
     * startTime is the recording start in epoch milliseconds. onTimeUpdated adds the play position
     * to it, and isDateSet keeps that display off until a start time has been parsed.
     */
    private Calendar calendarObjTime = Calendar.getInstance();
    private boolean isDateSet = false;

    private long startTime = 0;

    /**
     * Drives the one-second time update loop. It is created together with the fragment instance.
     */
    private Handler mHandler = new Handler();

    // Refreshes the displayed recording time every second while playing
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The loop reschedules itself only while a player exists. releaseMediaPlayer both
            // nulls the player and removes pending posts, which ends the loop.
            if (mediaPlayer != null) {
                onTimeUpdated(getCurrentPosition());
                mHandler.postDelayed(runnable, 1000);
            }
        }
    };

    /* sensor use */
    private Sensor mAccelerometer;
    /**
     * Registered in callSensorManager and unregistered in onDestroyView.
     */
    private SensorManager sensorManager;
    private SensorEventListener sensorEventListener;

    @Override
    protected void trackScreen() {
    }

    /**
     * Casts the host to MainActivity, so the fragment must be hosted there or this throws. context
     * must be assigned before getVideoHeight and initToolbar, because both use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = (MainActivity) getActivity();
        videoPotHeight = getVideoHeight();

        // Without arguments, obj and cls stay null and the first live request is sent with nulls.
        if (getArguments() != null) {
            obj = getArguments().getString(getString(R.string.key_obj));
            cls = getArguments().getString(getString(R.string.key_cls));
        }
        initToolbar();
    }

    /**
     * Phones get a third of the screen height in portrait and half in landscape. Tablets get the
     * same plus 50 pixels. For example, a 1920-pixel-tall portrait screen gives 640 on a phone and
     * 690 on a tablet.
     */
    private int getVideoHeight() {

        int videoHeight = getScreenHeight() / 2;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!context.getResources().getBoolean(R.bool.is_tablet)) {
                return getScreenHeight() / 2;
            }
            videoHeight = getScreenHeight() / 2;
        } else {
            if (!context.getResources().getBoolean(R.bool.is_tablet)) {
                return getScreenHeight() / 3;
            }
            videoHeight = (getScreenHeight() / 3);
        }
        videoHeight = videoHeight + 50;
        return videoHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_details, null);
        return view;
    }

    /**
     * Caches the views and sends their clicks to onClick. It then starts the first load and the
     * accelerometer listener.
     */
    @Override
    protected void initializeComponent(View view) {
        mView = view;

        fl_surfaceview_container = (FrameLayout) view.findViewById(R.id.fragment_media_details_fl_surface_container);
        progressBarVideoLoading = (ProgressBar) view.findViewById(R.id.progressBar);
        ivNext = (ImageView) view.findViewById(R.id.fragment_media_details_iv_next);
        ivLive = (ImageView) view.findViewById(R.id.fragment_media_details_ivLive);
        ivPreviews = (ImageView) view.findViewById(R.id.fragment_media_details_iv_previews);
        tvTitle = (TextView) view.findViewById(R.id.fragment_media_details_tv_title);
        tvDateTime = (TextView) view.findViewById(R.id.fragment_media_details_tv_datetime);
        tvLive = (TextView) view.findViewById(R.id.fragment_media_details_tv_live);
        tvSelectedDate = (TextView) view.findViewById(R.id.fragment_media_details_tv_source);
        tvNoplaylistFound = (TextView) view.findViewById(R.id.fragment_media_details_tv_no_play);
        dateTimeView = (LinearLayout) view.findViewById(R.id.fragment_media_details_tv_datetime_view);

        rlNextChannel = (RelativeLayout) mView.findViewById(R.id.fragment_media_details_rlWatchLive);
        rlSelectDate = (RelativeLayout) mView.findViewById(R.id.fragment_media_details_rlSelectDate);
        rlSelectTime = (RelativeLayout) mView.findViewById(R.id.fragment_media_details_rlSelectTime);
        rlView = (RelativeLayout) mView.findViewById(R.id.fragment_media_details_rlView);

        rlNextChannel.setOnClickListener(this);
        rlSelectDate.setOnClickListener(this);
        rlSelectTime.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPreviews.setOnClickListener(this);
        rlView.setOnClickListener(this);

        // The first load always asks for live mode with the argument obj and cls.
        loadMediaLiveStream(true);
        callSensorManager();
    }

    /**
     * Playback is paused but not resumed here. When the surface is recreated, surfaceCreated sees
     * a non-zero position and keeps the player paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Creates a new SurfaceView, player and controller on every call, so callers clear the
     * container and release the old player first. The stream URL comes from the current model,
     * chosen by its quality slider value.
     */
    @SuppressWarnings("deprecation")
    private void setUpMediaController() {

        progressBarVideoLoading.setVisibility(View.VISIBLE);
        tvNoplaylistFound.setVisibility(View.GONE);

        videoSurface = new SurfaceView(getActivity());
        fl_surfaceview_container.addView(videoSurface);
        mediaPlayer = new MediaPlayer();
        videocontroller = new VideoControllerView(getActivity(), this);
        videoHolder = videoSurface.getHolder();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // The controller receives the bitrate list and the current level before any source is set.
        videocontroller.setQuality(mediaListchannelLiveStreemModel.getBitratesList(), mediaListchannelLiveStreemModel.getQualitySliderValue());

        // The callback is registered before the surface exists, so surfaceCreated fires and starts
        // preparation once the new view is laid out.
        videoHolder.addCallback(this);

        try {
            if (mediaListchannelLiveStreemModel.getLiveMode()) {
                // The quality slider value is used directly as an index into the live URL list.
                mediaPlayer.setDataSource(getActivity(), Uri.parse(mediaListchannelLiveStreemModel.getChannelStreamingURLs().get(mediaListchannelLiveStreemModel.getQualitySliderValue())));

            } else {
                String availableStreams = mediaListchannelLiveStreemModel.getVideoPlayer().getAvailableStreams();

                if (availableStreams != null && !availableStreams.isEmpty()) {
                    // The recording streams arrive as a JSON array whose first object maps
                    // "qLevel" plus the quality index to a URL; quality 2, for example, reads key
                    // "qLevel2".
                    Integer qualityValue = mediaListchannelLiveStreemModel.getQualitySliderValue();

                    JSONArray chunkjobj = new JSONArray(availableStreams);
                    JSONObject chunkobj = chunkjobj.getJSONObject(0);
                    String chunkUrl = chunkobj.getString("qLevel" + Integer.toString(qualityValue));

                    mediaPlayer.setDataSource(getActivity(), Uri.parse(chunkUrl));
                } else {
                    // With no recording streams, or on an I/O or JSON error below, the player gets
                    // no source: the error dialog and the no-playlist text are shown and the
                    // surface is hidden.
                    showErrorDialog();
                    tvNoplaylistFound.setVisibility(View.VISIBLE);

                    videoSurface.setVisibility(View.GONE);
                }

            }

        } catch (IOException | JSONException e2) {
            e2.printStackTrace();
            showErrorDialog();
            tvNoplaylistFound.setVisibility(View.VISIBLE);

            videoSurface.setVisibility(View.GONE);
        }


        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);

        // In landscape the video fills the screen, with the action bar hidden and the window in
        // full screen. Portrait uses videoPotHeight.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            context.getSupportActionBar().hide();
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Clear the windows flag to hide status bar
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            videoSurface.getHolder().setFixedSize(getScreenWidth(), getScreenHeight());
            fl_surfaceview_container.setMinimumHeight(getScreenHeight());

        } else {
            videoSurface.getHolder().setFixedSize(videoSurface.getWidth(), videoPotHeight);
            fl_surfaceview_container.setMinimumHeight(videoPotHeight);

        }
        // Any touch on the video area shows the controller. Returning false lets the touch
        // continue to other handlers.
        fl_surfaceview_container.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videocontroller.show();
                return false;
            }
        });

    }

    /**
     * Hides the loading spinner and shows a modal message whose only button just closes it. Any
     * exception while building or showing the dialog is printed and ignored.
     */
    private void showErrorDialog() {
        try {
            progressBarVideoLoading.setVisibility(View.GONE);
            new AlertDialog.Builder(context).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.no_recording_found))
                    .setNeutralButton(R.string.str_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private String getQualityValue(Integer qualityValue) {
        String qValue = "32";

        if (qualityValue == 0) {
            qValue = "32";
        } else if (qualityValue == 1) {
            qValue = "66";

        } else if (qualityValue == 2) {
            qValue = "99";
        }

        return qValue;
    }

    /**
     * Clears menu items left by other fragments before inflating this one, and hides the
     * recent-list item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menu.clear();
        menuInflater.inflate(R.menu.menu_media_recent, menu);
        menu.findItem(R.id.menu_media_recentlist).setVisible(false);
    }

    /**
     * Sets this screen's title and turns the drawer off.
     */
    @Override
    protected void initToolbar() {
        context.setUpToolbar(getString(R.string.title_media_recent), true);
        context.setDrawerState(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.d("surfaceChanged", "surfaceChanged");

    }

    /**
     * Attaches the new surface to the player. A stopped player at position zero is being shown for
     * the first time, so preparation starts; a non-zero position means playback was paused and is
     * left paused. Exceptions from a player without a source are printed and ignored.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("surfaceCreated", "surfaceCreated");

        mediaPlayer.setDisplay(holder);
        try {
            if (!mediaPlayer.isPlaying()) {
                if (getCurrentPosition() > 0) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.prepareAsync();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("surfaceDestroyed",
                "surfaceDestroyed");

    }

    /**
     * Runs after prepareAsync completes: it hides the spinner, attaches the controller to the
     * video container and starts playback with the screen kept on.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            progressBarVideoLoading.setVisibility(View.GONE);
            videocontroller.setMediaPlayer(this);
            videocontroller.setAnchorView(fl_surfaceview_container);
            mediaPlayer.start();
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Live streams show no start time, total time or seek bar.
            if (mediaListchannelLiveStreemModel.getLiveMode()) {
                videocontroller.getTvStartTime().setVisibility(View.INVISIBLE);
                videocontroller.getTvTotalTime(). setVisibility(View.INVISIBLE);
                videocontroller.getSeekbar_progress().setVisibility(View.INVISIBLE);
            }
            if (!mediaListchannelLiveStreemModel.getLiveMode()) {
                // Only recordings run the clock loop, because only they have a parsed start time.
                mHandler.post(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These control methods return neutral values while no player exists, such as between a
     * release and the next rebuild.
     */
    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null)
            return mediaPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null)
            return mediaPlayer.getDuration();
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();
        return false;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            Log.d("seekTo", "seekTo==" + i);
            mediaPlayer.seekTo(i);
        }

    }

    @Override
    public void start() {
        if (mediaPlayer != null)
            mediaPlayer.start();

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

    /**
     * The controller is told pause and both seek directions are always allowed, even for live
     * streams.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * Always reports zero, so the controller gets no buffer level from here. onBufferingUpdate
     * drives the spinner instead.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Handles every clickable view of the screen.
     */
    @Override
    public void onClick(View v) {
        // Clicks within Constants.MAX_CLICK_INTERVAL of the last accepted click are dropped. Only
        // accepted clicks move the timestamp, so repeated fast taps do not keep extending the
        // block.
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The calendar type chooses between the Hijri picker and the Gregorian picker.
        if (v.getId() == R.id.fragment_media_details_rlSelectDate) {
            if (mediaListchannelLiveStreemModel.getCalendarInfo().getType() != null && mediaListchannelLiveStreemModel.getCalendarInfo().getType().equals(getString(R.string.islamic))) {
                showHijriDatePicker(mediaListchannelLiveStreemModel.getCalendarInfo().getSelectedDate());
            } else {
                showDatePickerDialog();
            }
        } else if (v.getId() == R.id.fragment_media_details_rlSelectTime) {
            showTimePickerDialog();

        } else if (v.getId() == R.id.fragment_media_details_rlView) {
            // Islamic mode sends the Gregorian conversion from the Hijri picker, because the
            // displayed date is Hijri, with the displayed time (the time picker may have changed
            // it after the date was picked). Otherwise the displayed text is already Gregorian and
            // is sent as is.
            if (mediaListchannelLiveStreemModel.getCalendarInfo().getType() != null && mediaListchannelLiveStreemModel.getCalendarInfo().getType().equals(getString(R.string.islamic))) {
                // The Gregorian date comes from the Hijri pick and the time from the display. For
                // example, "5/3/2016 10:00:00" and "25/05/1437 14:00:00" give "5/3/2016 14:00:00".
                // If no Hijri date was picked, the date part is the model's st date.
                startDate = startDateTempHijri.split(" ")[0] + " " + tvSelectedDate.getText().toString().split(" ")[1];
            } else {
                // The Gregorian picker writes "d/M/yyyy time" into the display, so it can be sent
                // directly.
                startDate = tvSelectedDate.getText().toString();
            }
            // false asks the background task for a record-mode request using startDate.
            addRemoveVideo(false);

        } else if (v.getId() == R.id.fragment_media_details_iv_next) {
            // Next and previous use the recording start times supplied by the model. Nothing
            // happens when the model has none.
            startDateTemp = "";
            if (mediaListchannelLiveStreemModel != null) {
                if (mediaListchannelLiveStreemModel.getNextRecordingStartTime() != null) {
                    startDate = mediaListchannelLiveStreemModel.getNextRecordingStartTime();
                    addRemoveVideo(false);
                }
            }
        } else if (v.getId() == R.id.fragment_media_details_iv_previews) {
            startDateTemp = "";
            if (mediaListchannelLiveStreemModel != null) {
                if (mediaListchannelLiveStreemModel.getPreviousRecordingStartTime() != null) {
                    startDate = mediaListchannelLiveStreemModel.getPreviousRecordingStartTime();
                    addRemoveVideo(false);
                }
            }
        } else if (v.getId() == R.id.fragment_media_details_rlWatchLive) {
            // In live mode this moves to the next channel's live stream. In record mode it reloads
            // the live stream of the same channel.
            startDateTemp = "";
            if (mediaListchannelLiveStreemModel != null) {
                if (mediaListchannelLiveStreemModel.getLiveMode()) {
                    obj = mediaListchannelLiveStreemModel.getNextChnlObj();
                    addRemoveVideo(true);
                } else {
                    addRemoveVideo(true);
                }
            }
        }
    }

    /**
     * Removes the old surface, releases the player and its clock loop, and only then loads again.
     * This way two players never share the container. The parameter, not the field, picks the
     * request mode.
     */
    private void addRemoveVideo(boolean isLiveMode) {

        fl_surfaceview_container.removeAllViews();
        releaseMediaPlayer();

        chunkIndex = 0;
        loadMediaLiveStream(isLiveMode);

    }

    /**
     * Nulling the field makes the control methods return their defaults and stops the clock loop.
     * removeCallbacks also drops a tick that is already queued.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Buffer percent is shown as secondary progress. The spinner is hidden at 100 percent or when
     * buffering is ahead of the primary progress, and shown otherwise.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        progressBarVideoLoading.setSecondaryProgress(percent);
        if (percent == 100) {
            progressBarVideoLoading.setVisibility(View.GONE);
            if (!mediaListchannelLiveStreemModel.getLiveMode() && chunkIndex < 0) {
                progressBarVideoLoading.setVisibility(View.VISIBLE);
                fl_surfaceview_container.removeAllViews();
                releaseMediaPlayer();
                chunkIndex++;

                initDateTimeUpdate(true);

                setUpMediaController();
            }
        } else if (percent > progressBarVideoLoading.getProgress()) {
            progressBarVideoLoading.setVisibility(View.GONE);
        } else {
            progressBarVideoLoading.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Closes the volume popup and resizes the surface, the container and the controller's main
     * layout for the new orientation, switching full screen on for landscape and off for portrait.
     * Exceptions, such as from views not yet built before the first load, are printed and ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (videocontroller != null) {
                videocontroller.dismissVolumePopup();
            }

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                context.getSupportActionBar().hide();
                videoSurface.getHolder().setFixedSize(videoSurface.getWidth(), getScreenHeight());
                fl_surfaceview_container.setMinimumHeight(getScreenHeight());

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // Clear the windows flag to hide status bar
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                videocontroller.getRlmainCont().setMinimumHeight(getScreenHeight());

            } else {
                context.getSupportActionBar().show();
                // this code should unhide the status bar, given the SystemUiVisibility...
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                videoSurface.getHolder().setFixedSize(videoSurface.getWidth(), videoPotHeight);
                fl_surfaceview_container.setMinimumHeight(videoPotHeight);

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                // Clear the windows flag to show status bar
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                videocontroller.getRlmainCont().setMinimumHeight(videoPotHeight);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the opposite orientation, landscape from portrait and portrait from landscape, in
     * its sensor-driven form. The accelerometer listener later returns control to the sensor.
     */
    public void checkOri() {

        try {
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The y-axis reading is the acceleration along the device's long side in m/s². Under gravity
     * it is near 9.8 when held upright. A reading of 9.5 counts as upright, while 3.0 counts as
     * tilted onto its side.
     */
    private void callSensorManager() {
        try {
            // Accelerometer listener that hands orientation back to the sensor when the device is held upright
            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

            sensorEventListener = new SensorEventListener() {

                int orientation = -1;

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.values[1] < 6.5 && event.values[1] > -6.5) {
                        // The orientation state starts at -1, so the first reading always takes
                        // one branch's transition. After that, each branch acts only when the
                        // state changes.
                        if (orientation != 1) {
                            Log.d("Sensor", "Landscape");
                        }
                        orientation = 1;
                    } else {
                        if (orientation != 0) {
                            Log.d("Sensor", "Portrait");
                            try {
                                // Upright again, so any orientation fixed by checkOri is released
                                // back to the sensor. The exception, for example when the fragment
                                // has no activity, is ignored.
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            } catch (Exception e) {
                            }

                        }
                        orientation = 0;
                    }

                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };

            mAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(sensorEventListener, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both helpers read the current default display size in pixels. Width and height swap when the
     * device rotates.
     */
    private int getScreenHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return height;
    }

    private int getScreenWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return width;
    }

    /**
     * Takes the quality index as decimal text; non-numeric text throws NumberFormatException. It
     * rebuilds the player at the new level from the existing model without a new request, so a
     * recording plays again from its beginning.
     */
    public void changedQlty(String url) {
        mediaListchannelLiveStreemModel.setQualitySliderValue(Integer.parseInt(url));

        fl_surfaceview_container.removeAllViews();
        releaseMediaPlayer();
        setUpMediaController();
    }

    /**
     * Starts a task only if none exists, the last one has finished, or one was created but never
     * executed; in that last case the passed mode is ignored. While a task is running, the request
     * is dropped.
     */
    private void loadMediaLiveStream(boolean isLiveMode) {

        if (asyncLoadLiveStreemChanleData != null && asyncLoadLiveStreemChanleData.getStatus() == AsyncTask.Status.PENDING) {
            asyncLoadLiveStreemChanleData.execute();
        } else if (asyncLoadLiveStreemChanleData == null || (asyncLoadLiveStreemChanleData != null && asyncLoadLiveStreemChanleData.getStatus() == AsyncTask.Status.FINISHED)) {
            asyncLoadLiveStreemChanleData = new AsyncLoadLiveStreemChanleData(isLiveMode);
            asyncLoadLiveStreemChanleData.execute();
        }

    }

    /**
     * true re-reads the start time from the displayed text using the existing pattern. false finds
     * a pattern for the model's st text and parses it. A failed parse is printed and leaves
     * isDateSet and startTime unchanged.
     */
    private void initDateTimeUpdate(boolean isLiveMode) {
        if (isLiveMode) {
            if (!TextUtils.isEmpty(tvDateTime.getText().toString())) {
                try {
                    calendarObjTime.setTime(dateFormat.parse(tvDateTime.getText().toString()));
                    startTime = calendarObjTime.getTimeInMillis();
                    isDateSet = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!TextUtils.isEmpty(mediaListchannelLiveStreemModel.getSt())) {
                try {
                    dateFormat = new SimpleDateFormat(getFormet(mediaListchannelLiveStreemModel.getSt()), Locale.ENGLISH);

                    calendarObjTime.setTime(dateFormat.parse(mediaListchannelLiveStreemModel.getSt()));
                    startTime = calendarObjTime.getTimeInMillis();
                    isDateSet = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tries each pattern from R.array.date_formate in order and returns the first that parses. If
     * none parses, or the input is null, it returns the "dd/MM/yyyy hh:mm:ss" pattern.
     * SimpleDateFormat.parse need not use the whole text, so an earlier shorter pattern can win
     * over a fuller one later in the array.
     */
    public String getFormet(String date) {
        String formet = "dd/MM/yyyy hh:mm:ss";

        String[] dateArg = getResources().getStringArray(R.array.date_formate);

        if (date != null) {
            for (String arg : dateArg) {

                SimpleDateFormat dateFrmt = new SimpleDateFormat(arg, Locale.ENGLISH);
                try {
                    dateFrmt.parse(date);
                    formet = arg;
                    break;
                } catch (ParseException e) {
                    continue;
                }
            }
        }
        return formet;
    }

    /**
     * Shows the wall-clock time of the current frame. For example, a start of 10:00:00 with a
     * position of 90000 milliseconds displays 10:01:30 in the recording's own pattern.
     */
    public void onTimeUpdated(int time) {
        try {
            if (isDateSet) {
                Calendar mcalendar = Calendar.getInstance();
                mcalendar.setTimeInMillis(startTime + (long) time);
                tvDateTime.setText(dateFormat.format(mcalendar.getTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SurfaceView getVideoSurface() {
        return videoSurface;
    }

    public void setVideoSurface(SurfaceView videoSurface) {
        this.videoSurface = videoSurface;
    }

    /**
     * Undoes everything the fragment set up: the sensor listener, the player and its loop, the
     * surfaces and a running load with its progress dialog. It also gives the activity back its
     * action bar, normal window and sensor orientation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregister sensor
        if (sensorManager != null && mAccelerometer != null) {
            sensorManager.unregisterListener(sensorEventListener, mAccelerometer);
            sensorManager = null;
        }

        releaseMediaPlayer();

        fl_surfaceview_container.removeAllViews();

        if (asyncLoadLiveStreemChanleData != null && asyncLoadLiveStreemChanleData.getStatus() == AsyncTask.Status.RUNNING) {
            asyncLoadLiveStreemChanleData.cancel(true);
            Utils.dismissProgressDialog(asyncLoadLiveStreemChanleData.progressDialog);
        }
        context.getSupportActionBar().show();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Clear the windows flag to show status bar
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }

    /**
     * When the fragment is shown again, it reapplies the toolbar, turns the drawer back on, and
     * restores the surface size and window mode for the current orientation. videoSurface must
     * already exist here.
     */
    @Override
    public void onHiddenChanged(boolean fHidden) {
        super.onHiddenChanged(fHidden);
        if (!fHidden) {
            initToolbar();
            context.setDrawerState(true);
            videoSurface.setVisibility(View.VISIBLE);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                context.getSupportActionBar().hide();

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // Clear the windows flag to hide status bar
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                videoSurface.getHolder().setFixedSize(getScreenWidth(), getScreenHeight());
                fl_surfaceview_container.setMinimumHeight(getScreenHeight());
            } else {
                context.getSupportActionBar().show();

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                // Clear the windows flag to show status bar
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                videoSurface.getHolder().setFixedSize(videoSurface.getWidth(),
                        videoPotHeight);
                fl_surfaceview_container.setMinimumHeight(videoPotHeight);
            }
        }

    }

    /**
     * The picker opens at the model's selected calendar date, which is passed as "MM/dd/yyyy"
     * text.
     */
    public void showDatePickerDialog() {
        Bundle arguments = new Bundle();
        DatePickerFragment newFragment = new DatePickerFragment();

        arguments.putString("dateAsText", mediaListchannelLiveStreemModel.getCalendarInfo().getSelectedDate());
        newFragment.setArguments(arguments);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Static nested dialog that writes its result straight into the shared static date view.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Bundle arguments = getArguments();
            String dateAsText = arguments.getString("dateAsText");

            // "03/05/2016" parses to 5 March 2016, which is passed on as month 2 because Calendar
            // months start at zero.
            SimpleDateFormat sd = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            Date date = null;
            try {
                date = sd.parse(dateAsText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar mcal = Calendar.getInstance();
            mcal.setTime(date);

            int year = mcal.get(Calendar.YEAR);
            int month = mcal.get(Calendar.MONTH);
            int day = mcal.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String gettvSelectedDate = tvSelectedDate.getText().toString();
            gettvSelectedDate = day + "/" + (month + 1) + "/" + year + " "
                    + (gettvSelectedDate.split(" ")[1]);
            tvSelectedDate.setText(gettvSelectedDate);
        }
    }

    /**
     * Parses "MM/dd/yyyy" text as local midnight and returns epoch milliseconds. It returns 0 for
     * null, empty or unparseable input.
     */
    public Long dateToMilisecond(String s) {
        Long millisecond = 0l;
        SimpleDateFormat sdf = null;
        Date date = null;
        if (s != null && !s.isEmpty()) {
            sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            try {
                date = sdf.parse(s);
                millisecond = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millisecond;
    }

    /**
     * Opens the time picker. The chosen time replaces the time part of the shared date view.
     */
    public void showTimePickerDialog() {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getFragmentManager(), "timePicker");
    }

    /**
     * Reads the selected date's fields as "MM/dd/yyyy" in the default locale and uses them as
     * Hijri values. For example, "05/25/1437" gives day 25, month 4 (zero-based) and year 1437.
     */
    private void showHijriDatePicker(String selectedDate) {
        SimpleDateFormat sd = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        try {
            date = sd.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar mcal = Calendar.getInstance();
        mcal.setTime(date);

        int year = mcal.get(Calendar.YEAR);
        int month = mcal.get(Calendar.MONTH);
        int day = mcal.get(Calendar.DAY_OF_MONTH);

        // The minimum and maximum dates must have the year as their third "/" field.
        String minYearText = mediaListchannelLiveStreemModel.getCalendarInfo().getMinimumDate().split("/")[2];
        String maxYearText = mediaListchannelLiveStreemModel.getCalendarInfo().getMaximumDate().split("/")[2];
        int minYear = Integer.parseInt(minYearText);
        int maxYear = Integer.parseInt(maxYearText);

        // Keep the hijri year range within what the picker supports
        if (minYear < 1390) {
            minYear = 1390;
        }
        // For example, a minimum of 1380 becomes 1390, and a maximum of 1500 becomes 1437.
        if (maxYear < 1390 || maxYear > 1498) {
            maxYear = 1437;
        }
        if (year < 1390) {
            year = 1437;
        }

        if (hijriCalendar == null) {
            hijriCalendar = new UmmalquraCalendar();
        }

        HijriCalendarDialogFragment hijriDialog = new HijriCalendarDialogFragment();
        hijriDialog.setMinMaxHijriYear(minYear, maxYear);
        hijriDialog.setMode(HijriCalendarDialog.Mode.Hijri);
        // If a Hijri date was picked earlier and differs from the model's date, the dialog reopens
        // at that stored pick. Otherwise it opens at the parsed date.
        if (!startDateTemp.isEmpty() && !startDateTemp.equals(selectedDate)) {
            hijriDialog.setDefaultHijriDate(hijriCalendar.get(Calendar.DAY_OF_MONTH), hijriCalendar.get(Calendar.MONTH), hijriCalendar.get(Calendar.YEAR));
        } else {
            hijriDialog.setDefaultHijriDate(day, month, year);
        }
        hijriDialog.setEnableScrolling(false);
        hijriDialog.setOnDateSetListener(new HijriCalendarView.OnDateSetListener() {
            @Override
            public void onDateSet(int hijriYear, int hijriMonth, int hijriDay) {
                hijriCalendar.set(Calendar.HOUR, 0);
                hijriCalendar.set(Calendar.MINUTE, 0);
                hijriCalendar.set(Calendar.SECOND, 0);
                hijriCalendar.set(Calendar.MILLISECOND, 0);
                hijriCalendar.set(Calendar.DAY_OF_MONTH, hijriDay);
                hijriCalendar.set(Calendar.MONTH, hijriMonth);
                hijriCalendar.set(Calendar.YEAR, hijriYear);

                int[] gregorian = UmmalquraGregorianConverter.toGregorian(hijriYear, hijriMonth, hijriDay);
                // The converter result is read as year, zero-based month and day. For example,
                // {2016, 2, 5} becomes "5/3/2016".
                startDateTempHijri = gregorian[2] + "/" + (gregorian[1] + 1) + "/" + gregorian[0];
                Log.e("setOnDateSetListener", "Gregorian Date : " + startDateTempHijri);

                int displayMonth = hijriMonth + 1;
                // Day 25, month 4 and year 1437 give "05/25/1437" here, and "25/05/1437" for the
                // display below.
                startDateTemp = String.format(Locale.ENGLISH, "%02d", displayMonth) + "/" + hijriDay + "/" + hijriYear;

                String gettvSelectedDate = tvSelectedDate.getText().toString();
                // The displayed time is appended so the view button can combine this date with any
                // later time pick.
                startDateTempHijri = startDateTempHijri + " " + gettvSelectedDate.split(" ")[1];

                getResources().getStringArray(R.array.hijri_month);
                String hijriDate = hijriDay + "/" + String.format(Locale.ENGLISH, "%02d", displayMonth) + "/" + hijriYear;
                String hijriDateTime = hijriDate + " " + gettvSelectedDate.split(" ")[1];
                tvSelectedDate.setText(hijriDateTime);
            }
        });
        hijriDialog.show(getFragmentManager(), "");
    }

    /**
     * Reformats "dd/MM/yyyy HH:mm:ss" text with a short month name. For example, "05/03/2016
     * 14:00:00" becomes "05/Mar/2016 14:00:00". It returns null if parsing fails.
     */
    public String parseDateToddMMMyyyy(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss", Locale.ENGLISH);
        String str = null;
        try {
            str = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Static nested dialog for the time part of the shared date view.
     */
    public static class TimePickerFragment extends DialogFragment implements
            TimePickerDialog.OnTimeSetListener {

        /**
         * Captured when the fragment is created, so the picker opens at that moment's time, not at
         * the displayed time.
         */
        final Calendar c = Calendar.getInstance();

        int Seconds;

        String strampm;

        int ampm;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            int hour = c.get(Calendar.HOUR_OF_DAY);

            int minute = c.get(Calendar.MINUTE);

            Seconds = c.get(Calendar.SECOND);

            c.set(Calendar.AM_PM, c.get(Calendar.AM_PM));

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar mool = Calendar.getInstance();
            mool.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mool.set(Calendar.MINUTE, minute);

            mool.set(Calendar.AM_PM, mool.get(Calendar.AM_PM));

            setSelectedDate(mool);
        }

    }

    /**
     * Swaps the time part of the shared view for the 24-hour time and keeps the date part. The
     * existing text must contain a space.
     */
    private static void setSelectedDate(Calendar c) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        String timeString = sdf.format(c.getTime());

        String gettvSelectedDate = tvSelectedDate.getText().toString();
        gettvSelectedDate = (gettvSelectedDate.split(" ")[0]) + " "
                + timeString;
        tvSelectedDate.setText(gettvSelectedDate);
    }

    /**
     * Fetches the model for one load. A new instance is created for each load, because an
     * AsyncTask can be executed only once.
     */
    private class AsyncLoadLiveStreemChanleData extends AsyncTask<String, Void, ChannelLiveStreamLoadModel> {
        /**
         * Also dismissed by onDestroyView when it cancels a running task.
         */
        private ProgressDialog progressDialog;
        public WSChannelLiveStream wsMediaLiveStream;
        private boolean isLiveMode = true;

        public AsyncLoadLiveStreemChanleData(boolean isLiveMode) {
            this.isLiveMode = isLiveMode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog on the main thread before the request starts.
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected ChannelLiveStreamLoadModel doInBackground(String... params) {
            wsMediaLiveStream = new WSChannelLiveStream(getActivity(), "");

            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.key_obj), obj);
            if (isLiveMode) {
                bundle.putString(getString(R.string.key_cls), cls);
                return wsMediaLiveStream.executeLiveModeWebservice(bundle);
            } else {
                bundle.putString(getString(R.string.key_Chnl), mediaListchannelLiveStreemModel.getChnl());
                bundle.putString(getString(R.string.key_st), startDate);
                return wsMediaLiveStream.executeRecordModeWebservice(bundle);
            }
        }

        @Override
        protected void onPostExecute(ChannelLiveStreamLoadModel result) {
            super.onPostExecute(result);
            // The model is replaced only when the call succeeded. On failure the views keep their
            // old content and no player is built.
            boolean success = wsMediaLiveStream.isSuccess();

            Utils.dismissProgressDialog(progressDialog);

            if (success) {
                mediaListchannelLiveStreemModel = result;

                // A live title gets the channel name plus the live-broadcast label, while a
                // recording shows only the channel name.
                tvTitle.setText(mediaListchannelLiveStreemModel.getLiveMode() ? mediaListchannelLiveStreemModel.getChannelName() + " - " + getString(R.string.live_broadcast) : mediaListchannelLiveStreemModel.getChannelName());
                tvDateTime.setText(mediaListchannelLiveStreemModel.getSt());
                // The model's st text also seeds the date picker display. Its "date time" layout
                // is what the split calls in the pickers rely on.
                tvSelectedDate.setText(mediaListchannelLiveStreemModel.getSt());

                startDateTempHijri = mediaListchannelLiveStreemModel.getSt();
                MediaDetailsFragment.this.isLiveMode = mediaListchannelLiveStreemModel.getLiveMode();

                // Each arrow is disabled and shown with its plain icon when the model turns that
                // direction off. Otherwise it is enabled and shown with its selected icon.
                if (mediaListchannelLiveStreemModel.getDisableNextRecordings()) {
                    ivNext.setEnabled(false);
                    ivNext.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_forward));
                } else {
                    ivNext.setEnabled(true);
                    ivNext.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_forward_selected));
                }

                if (mediaListchannelLiveStreemModel.getDisablePreviousRecordings()) {
                    ivPreviews.setEnabled(false);
                    ivPreviews.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_backward));
                } else {
                    ivPreviews.setEnabled(true);
                    ivPreviews.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_backward_selected));
                }

                // Live mode hides the date and time row. Its watch-live button becomes "next
                // channel", which matches the two branches of the rlWatchLive click.
                dateTimeView.setVisibility(mediaListchannelLiveStreemModel.getLiveMode() ? View.GONE : View.VISIBLE);

                tvLive.setText(mediaListchannelLiveStreemModel.getLiveMode() ? getString(R.string.next_channel) : getString(R.string.watch_live));
                ivLive.setImageDrawable(mediaListchannelLiveStreemModel.getLiveMode() ? getResources().getDrawable(R.drawable.next_channel) : getResources().getDrawable(R.drawable.ic_live_channel));
                // The recording start time is parsed before the player is built, so the clock loop
                // started in onPrepared has a pattern and start time to use.
                if (!mediaListchannelLiveStreemModel.getLiveMode()) {
                    initDateTimeUpdate(false);
                }
                setUpMediaController();
            }
        }

    }

}
