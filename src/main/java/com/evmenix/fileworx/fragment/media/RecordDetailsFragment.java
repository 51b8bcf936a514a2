/*
 * Shows one recording: it fetches the recording's details in a background task, plays its video as
 * a sequence of ten-minute chunk URLs, and lists keyword occurrences, full text and translation
 * under three tabs. OpenRecordingTask fills recordingDetailModel, counts the chunks, sets the
 * start time and calls setUpMediaController, which builds a new SurfaceView and MediaPlayer for
 * chunkIndex. The surface callback prepares that player, and onPrepared starts playback, applies
 * any pending seek and starts a once-a-second clock that writes the wall time into tvDateTime.
 * When a chunk completes, the next one is loaded; picking an occurrence either seeks within the
 * current chunk or switches to the chunk that holds that second. Search, next-hour and
 * previous-hour actions tear the player down, reset to the first chunk and fetch again, while the
 * configuration callback and an accelerometer listener handle landscape full-screen and
 * orientation.
 */
package com.evmenix.fileworx.fragment.media;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.media.ListRecordFulltextAdapter;
import com.evmenix.fileworx.common.VideoControllerView;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.media.recording.OriginalTextSearchResult;
import com.evmenix.fileworx.model.media.recording.RecordingDetailModel;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.media.WSGetRecordDetail;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.pm.ActivityInfo;

/**
 * Acts as its own tab listener, surface callback, MediaPlayer listener and the control interface
 * that VideoControllerView drives, so every player event comes back through the methods below.
 */
public class RecordDetailsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, VideoControllerView.MediaPlayerControl {

    private RecyclerView rvOccurrence, rvOccurrenceTranslated;
    private TextView tvTitle, tvDateTime, tvFullText, tvTranslationText, tvNoplaylistFound, tvOriginalOccLabel, tvTranslatedOccLabel;
    private EditText etSearch;
    private LinearLayout llOccurrence;
    private ImageView ivNext, ivPreview;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder videoHolder;
    private SurfaceView videoSurface;
    private FrameLayout fl_surfaceview_container;
    private ProgressBar progressBarVideoLoading;
    private MainActivity context;
    private ListRecordFulltextAdapter listFileAdapter, listFileAdapterTranslated;
    /**
     * Request values read from the arguments and passed to OpenRecordingTask in this order;
     * onClick and the search action overwrite st, et and KW before fetching again.
     */
    private String chnlID, ccid, obj, st, et, KW;

    /**
     * Number of entries in the stream JSON array, set in onPostExecute before the first player is
     * built; onCompletion and onRecordFullTextSelected use it as the upper bound for chunkIndex.
     */
    private Integer channelStreamingURLsSize;
    /**
     * Index into the stream array of the chunk now playing; each chunk covers VIDEO_CHUNK_SECOND
     * seconds, so chunk 2 starts 1200 seconds into the recording.
     */
    private int chunkIndex = 0; // initial chunk index
    /**
     * Offset in milliseconds to seek to as soon as the next player is prepared; onPrepared applies
     * it once and clears it, and onClick and onRecordFullTextSelected clear it before doing
     * anything else.
     */
    private int jumpTochunkIndex = 0;// shift to any point
    private RecordingDetailModel recordingDetailModel;
    /**
     * Used to map a transcript time to a chunk and an offset inside it; initDateTimeUpdate adds
     * the matching 10 minutes per chunk to the clock base.
     */
    private int VIDEO_CHUNK_SECOND = 600;// 10 minute chunks
    /**
     * Recreated together with each player in setUpMediaController, so it always controls the
     * current mediaPlayer.
     */
    private VideoControllerView videocontroller;
    private SensorManager sensorManager;
    private Sensor mAccelerometer;
    /**
     * Portrait video height in pixels; the 700 default is replaced in onCreate by getVideoHeight.
     */
    private int videoPotHeight = 700;
    private SensorEventListener sensorEventListener;
    /**
     * Time of the last accepted click on SystemClock's elapsed clock, used by onClick to drop
     * rapid repeats.
     */
    private long mLastClickTime = 0;
    /**
     * Wall-clock time in milliseconds at the start of the current chunk; onTimeUpdated adds the
     * player position to it.
     */
    private long startTime = 0L;
    private List<OriginalTextSearchResult> contentList = new ArrayList<>(); //Original
    private List<OriginalTextSearchResult> contentListTranslated = new ArrayList<>();//Translated
    private SimpleDateFormat dateFormat;
    /**
     * Reused for parsing the start string and adding chunk offsets, so each call to
     * initDateTimeUpdate overwrites its previous time.
     */
    private Calendar calendarObjTime = Calendar.getInstance();
    /**
     * Stays false until a start string parses, so onTimeUpdated leaves tvDateTime unchanged until
     * then.
     */
    private boolean isDateSet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = (MainActivity) getActivity();
        videoPotHeight = getVideoHeight();
        if (getArguments() != null) {
            chnlID = getArguments().getString(getString(R.string.key_ChnlID));
            ccid = getArguments().getString(getString(R.string.key_ccid));
            obj = getArguments().getString(getString(R.string.key_obj));
            st = getArguments().getString(getString(R.string.key_st));
            et = getArguments().getString(getString(R.string.key_et));
            KW = getArguments().getString(getString(R.string.key_kw));
        }
        initToolbar();
        // The same pattern both parses the recording start string and formats the running clock
        // shown in tvDateTime.
        dateFormat = new SimpleDateFormat(getString(R.string.date_format_recording), Locale.ENGLISH);
    }

    /**
     * Returns half the screen height in landscape and a third in portrait, so a 1920-pixel-tall
     * portrait screen gives 640.
     */
    private int getVideoHeight() {
        int half_height = getScreenHeight() / 2;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return getScreenHeight() / 2;
        } else {
            return getScreenHeight() / 3;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_details, container, false);
    }

    @Override
    protected void trackScreen() {

    }

    @Override
    protected void initializeComponent(View rootView) {
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.fragment_recording_tb_menu);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The listener is added before the tabs, so adding the first tab selects it and runs
        // onTabSelected at position 0; that calls loadListView while recordingDetailModel is still
        // null, which leaves both lists empty.
        tabLayout.addOnTabSelectedListener(this);
        rvOccurrence = (RecyclerView) rootView.findViewById(R.id.fragment_recording_rv_list_original);
        rvOccurrenceTranslated = (RecyclerView) rootView.findViewById(R.id.fragment_recording_rv_list_translated);
        tvTitle = (TextView) rootView.findViewById(R.id.fragment_recording_tv_title);
        tvDateTime = (TextView) rootView.findViewById(R.id.fragment_recording_tv_datetime);
        tvFullText = (TextView) rootView.findViewById(R.id.fragment_recording_tv_full_text);
        tvTranslationText = (TextView) rootView.findViewById(R.id.fragment_recording_tv_translated_text);
        tvNoplaylistFound = (TextView) rootView.findViewById(R.id.fragment_recording_tv_no_play);

        etSearch = (EditText) rootView.findViewById(R.id.fragment_recording_et_search);
        ImageView ivSearch = (ImageView) rootView.findViewById(R.id.fragment_recording_iv_search);
        ivNext = (ImageView) rootView.findViewById(R.id.fragment_recording_iv_next);
        ivPreview = (ImageView) rootView.findViewById(R.id.fragment_recording_iv_previews);
        llOccurrence = (LinearLayout) rootView.findViewById(R.id.fragment_recording_ll_occurrence);

        rvOccurrence.setHasFixedSize(true);
        rvOccurrenceTranslated.setHasFixedSize(true);
        tvOriginalOccLabel = (TextView) rootView.findViewById(R.id.fragment_recording_tv_occ_original);
        tvTranslatedOccLabel = (TextView) rootView.findViewById(R.id.fragment_recording_tv_occ_translated);

        // All three image buttons route to this fragment's onClick, where the view id picks the
        // action.
        ivSearch.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPreview.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvOccurrence.setLayoutManager(layoutManager);
        rvOccurrence.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManagerTranslated = new LinearLayoutManager(context);
        rvOccurrenceTranslated.setLayoutManager(layoutManagerTranslated);
        rvOccurrenceTranslated.setNestedScrollingEnabled(false);
        fl_surfaceview_container = (FrameLayout) rootView.findViewById(R.id.fragment_recording_fl_surface_container);
        progressBarVideoLoading = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The order of these tabs fixes the positions onTabSelected switches on: 0 for
        // occurrences, 1 for full text and 2 for translation.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.hint_search)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.full_text)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.translation)));

        // A keyword passed in is shown in the search box, whose text loadData later uses to
        // highlight matches in the transcription and translation.
        if (KW != null) {
            etSearch.setText(KW);
        }
        callOpenRecording();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; an empty query is ignored but still returns
                // true, so the keyboard action counts as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = etSearch.getText().toString();
                    if (!TextUtils.isEmpty(searchText)) {
                        Utils.hideSoftKeyBoard(getActivity());
                        // KW is updated before addRemoveVideo so that the new fetch sends the
                        // typed keyword.
                        KW = searchText;
                        addRemoveVideo();
                    }
                    return true;
                }
                return false;
            }
        });
        callSensorManager();
    }

    /**
     * Starts the detail fetch with the six request values in the order doInBackground reads them;
     * without a network a dialog is shown and no state changes.
     */
    private void callOpenRecording() {
        if (Utils.isNetworkAvailable(context)) {
            new OpenRecordingTask(context).execute(chnlID, ccid, obj, st, et, KW);
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Rebuilds both occurrence lists from the model, using empty lists when the model or its
     * results are null, and sets a fresh adapter each time so the lists reflect the latest fetch.
     */
    private void loadListView() {
        contentList.clear();
        if (recordingDetailModel != null && recordingDetailModel.getOriginalTextSearchResults() != null) {
            contentList.addAll(recordingDetailModel.getOriginalTextSearchResults());
        }
        toggleOriginalLabel();
        listFileAdapter = new ListRecordFulltextAdapter(contentList, this, context);
        rvOccurrence.setAdapter(listFileAdapter);

        contentListTranslated.clear();
        if (recordingDetailModel != null && recordingDetailModel.getTranslationSearchResults() != null) {
            contentListTranslated.addAll(recordingDetailModel.getTranslationSearchResults());
        }
        toggleTranslateLabel();
        listFileAdapterTranslated = new ListRecordFulltextAdapter(contentListTranslated, this, context);
        rvOccurrenceTranslated.setAdapter(listFileAdapterTranslated);
    }

    /**
     * Hides the original-occurrence header when its list is empty; toggleTranslateLabel does the
     * same for the translated list.
     */
    private void toggleOriginalLabel() {
        if (contentList.size() > 0) {
            tvOriginalOccLabel.setVisibility(View.VISIBLE);
        } else {
            tvOriginalOccLabel.setVisibility(View.GONE);
        }
    }

    private void toggleTranslateLabel() {
        if (contentListTranslated.size() > 0) {
            tvTranslatedOccLabel.setVisibility(View.VISIBLE);
        } else {
            tvTranslatedOccLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Clicks that come within Constants.MAX_CLICK_INTERVAL milliseconds of the last accepted
        // one are dropped, and only accepted clicks update mLastClickTime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // This keeps a seek left pending by a transcript pick from being applied to the recording
        // fetched next.
        jumpTochunkIndex = 0;// remove the jump index.
        switch (v.getId()) {
            case R.id.fragment_recording_iv_search:
                String searchText = etSearch.getText().toString();
                if (!TextUtils.isEmpty(searchText)) {
                    KW = searchText;
                    addRemoveVideo();
                } else {
                    Toast.makeText(context, R.string.msg_enter_search_text, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_recording_iv_next:
                if (recordingDetailModel != null && recordingDetailModel.getNextHourStartTime() != null) {
                    // et is sent empty and st becomes the next hour's start from the last fetch;
                    // if the model has no such value, the tap does nothing.
                    et = "";
                    st = recordingDetailModel.getNextHourStartTime();
                    addRemoveVideo();
                }
                break;
            case R.id.fragment_recording_iv_previews:
                if (recordingDetailModel != null && recordingDetailModel.getPreviousHourStartTime() != null) {
                    et = "";
                    // Same as the next-hour case, using the previous hour's start time from the
                    // last fetch.
                    st = recordingDetailModel.getPreviousHourStartTime();
                    addRemoveVideo();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initToolbar();
            context.setDrawerState(true);
        }
    }

    @Override
    protected void initToolbar() {
        context.setUpToolbar(getString(R.string.title_recordings), true);
        context.setDrawerState(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sensorManager != null && mAccelerometer != null) {
            sensorManager.unregisterListener(sensorEventListener, mAccelerometer);
            sensorManager = null;
        }
        releaseMediaPlayer();
        fl_surfaceview_container.removeAllViews();
        context.getSupportActionBar().show();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Utils.hideSoftKeyBoard(context);
        switch (tab.getPosition()) {
            case 0:
                llOccurrence.setVisibility(View.VISIBLE);
                tvFullText.setVisibility(View.GONE);
                tvTranslationText.setVisibility(View.GONE);
                loadListView();
                break;
            case 1:
                llOccurrence.setVisibility(View.GONE);
                tvFullText.setVisibility(View.VISIBLE);
                tvTranslationText.setVisibility(View.GONE);
                tvFullText.scrollTo(0, 0);
                break;
            case 2:
                llOccurrence.setVisibility(View.GONE);
                tvFullText.setVisibility(View.GONE);
                tvTranslationText.setVisibility(View.VISIBLE);
                tvTranslationText.scrollTo(0, 0);
                break;
        }
    }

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
    public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Wires the controller to this fragment and starts playback. It then applies a pending jump
     * once, showing the spinner until buffering hides it, and starts the clock runnable.
     */
    @Override // MediaPlayer onPrepared
    public void onPrepared(MediaPlayer mediaplayer) {
        progressBarVideoLoading.setVisibility(View.GONE);
        videocontroller.setMediaPlayer(this);
        videocontroller.setAnchorView(fl_surfaceview_container);
        mediaPlayer.start();
        mediaPlayer.setScreenOnWhilePlaying(true);
        // onRecordFullTextSelected sets this value after setUpMediaController returns; it still
        // arrives in time because the player is only prepared later, from surfaceCreated.
        if (jumpTochunkIndex > 0) {
            progressBarVideoLoading.setVisibility(View.VISIBLE);
            mediaPlayer.seekTo(jumpTochunkIndex);
            jumpTochunkIndex = 0;// as jump executed now make it reset.
        }
        // releaseMediaPlayer removes this callback whenever a player is torn down, so each
        // prepared player has only one clock loop.
        mHandler.post(runnable);
    }

    /**
     * The control methods below let the controller drive the player; each one returns a neutral
     * value or does nothing while mediaPlayer is null, as it is between a release and the next
     * setup.
     */
    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Full screen is handled by orientation changes in onConfigurationChanged rather than by the
     * controller, so this reports false and toggleFullScreen does nothing.
     */
    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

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
     * Buffering progress is not reported to the controller; onBufferingUpdate drives only the
     * loading bar.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * The next chunk is loaded once the playing chunk has played to its end.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // With three chunks, size is 2, so completion advances chunk 0 to 1 and chunk 1 to 2, and
        // the end of chunk 2 leaves the finished player in place.
        int size = channelStreamingURLsSize - 1;
        if (chunkIndex < size) {
            fl_surfaceview_container.removeAllViews();// clear the current SurfaceView
            releaseMediaPlayer();
            chunkIndex++;
            // The clock base moves forward 10 minutes per chunk before the new player is built, so
            // the time shown runs on across the whole recording.
            initDateTimeUpdate(true);
            setUpMediaController();// load the next chunk
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        progressBarVideoLoading.setSecondaryProgress(percent);
        if (percent == 100) {
            progressBarVideoLoading.setVisibility(View.GONE);
        } else {
            if (percent > progressBarVideoLoading.getProgress()) {
                progressBarVideoLoading.setVisibility(View.GONE);
            } else {
                progressBarVideoLoading.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Removes pending clock updates, then releases the player and nulls mediaPlayer, which the
     * null checks in the control methods and the runnable rely on.
     */
    private void releaseMediaPlayer() {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Full reset for a new request: drops the surface and player, returns to chunk 0 and fetches
     * again; a new player is built only if that fetch succeeds.
     */
    private void addRemoveVideo() {
        fl_surfaceview_container.removeAllViews();// clear the current SurfaceView
        releaseMediaPlayer();
        chunkIndex = 0; // initial chunk index.
        callOpenRecording();
    }

    /**
     * Stores the chosen quality as the slider value and rebuilds the player for the same
     * chunkIndex, so setUpMediaController reads the qLevel key for the new value; a non-numeric
     * string makes Integer.parseInt throw before anything is torn down.
     */
    public void changedQlty(String selBitrate) {
        recordingDetailModel.setQualitySliderValue(Integer.parseInt(selBitrate));
        fl_surfaceview_container.removeAllViews();// clear the current SurfaceView
        progressBarVideoLoading.setVisibility(View.VISIBLE);
        releaseMediaPlayer();
        setUpMediaController();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (videocontroller != null) {
                videocontroller.dismissVolumePopup();
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // change to Landscape
                context.getSupportActionBar().hide();
                videoSurface.getHolder().setFixedSize(videoSurface.getWidth(), getScreenHeight());
                fl_surfaceview_container.setMinimumHeight(getScreenHeight());
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                videocontroller.getRlmainCont().setMinimumHeight(getScreenHeight());
            } else { // change to portrait
                context.getSupportActionBar().show();
                videoSurface.getHolder().setFixedSize(videoSurface.getWidth(), videoPotHeight);
                fl_surfaceview_container.setMinimumHeight(videoPotHeight);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                videocontroller.getRlmainCont().setMinimumHeight(videoPotHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the opposite sensor orientation from the current one, locking the screen to
     * landscape from portrait and to portrait from landscape; the accelerometer listener later
     * returns the request to plain sensor mode once the device is held upright.
     */
    public void checkOri() {
        try {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers an accelerometer listener at the game delay rate; onDestroyView unregisters it
     * using the same listener and sensor fields.
     */
    private void callSensorManager() {
        try {
            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            sensorEventListener = new SensorEventListener() {
                // Last classified pose: -1 before the first reading, 1 for tilted and 0 for
                // upright, so the orientation request fires only on a change into upright.
                int orientation = -1;//prev orientation

                @Override
                public void onSensorChanged(SensorEvent event) {
                    // values[1] is the acceleration along the device's y axis; anything inside
                    // plus or minus 6.5 counts as tilted, while a device held upright reads about
                    // 9.8 and counts as portrait.
                    if (event.values[1] < 6.5 && event.values[1] > -6.5) {
                        if (orientation != 1) {
                            Log.d("Sensor", "Landscape");
                        }
                        orientation = 1;
                    } else {
                        if (orientation != 0) {
                            Log.d("Sensor", "Portrait");
                            try {
                                // Returns the requested orientation to the sensor, so a lock set
                                // by checkOri no longer holds once the device is upright.
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            } catch (Exception e) {
                                e.printStackTrace();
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
     * Reads the default display's size in pixels for the current rotation, so the value differs
     * between portrait and landscape.
     */
    private int getScreenHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return height;
    }

    public SurfaceView getVideoSurface() {
        return videoSurface;
    }

    public void setVideoSurface(SurfaceView videoSurface) {
        this.videoSurface = videoSurface;
    }

    /**
     * Maps a transcript hit's time, in seconds from the recording start, to a chunk and an offset.
     * If that chunk is already loaded it seeks the current player; otherwise it rebuilds the
     * player for that chunk and leaves the offset for onPrepared.
     */
    public void onRecordFullTextSelected(OriginalTextSearchResult result) {
        int secondsReal = result.getTime();
        // jump to the chunk file and execute there.
        double fSeconds = secondsReal;
        int millis = (int) TimeUnit.SECONDS.toMillis(secondsReal);
        jumpTochunkIndex = 0;
        try {
            // Times up to 600 seconds, including exactly 600, belong to chunk 0, so a hit at 90
            // seconds seeks to 90000 ms.
            if (secondsReal <= VIDEO_CHUNK_SECOND) { // video lying on first chunk
                if (chunkIndex == 0) {// the first file already running just seek
                    progressBarVideoLoading.setVisibility(View.VISIBLE);
                    mediaPlayer.seekTo(millis);
                } else {// the file not the first one load first chunk and jump.
                    fl_surfaceview_container.removeAllViews();// clear the current chunk.
                    releaseMediaPlayer();
                    chunkIndex = 0;// make first chunk.
                    initDateTimeUpdate(true);
                    setUpMediaController();
                    // Set after the rebuild; the new player reads it in onPrepared, which only
                    // runs after the later surfaceCreated and prepareAsync.
                    jumpTochunkIndex = (int) TimeUnit.SECONDS.toMillis(secondsReal);
                }
            } else { //  video lying on other chunk than first one.
                // The chunk comes from the leading digit of the whole minutes: 1500 seconds is 25
                // minutes, which gives chunk 2, and the offset below is 1500 - 2 * 600 = 300
                // seconds, or 300000 ms.
                int tempIndex = firstDigit((secondsReal / 60));
                if (chunkIndex == tempIndex) { //the video file already running then just seek
                    double chunkNo = chunkIndex;
                    long diff = (long) (fSeconds - (chunkNo * VIDEO_CHUNK_SECOND));
                    millis = (int) TimeUnit.SECONDS.toMillis(diff);
                    progressBarVideoLoading.setVisibility(View.VISIBLE);
                    mediaPlayer.seekTo(millis);
                } else {// change the chunk file
                    // A chunk index that is not below channelStreamingURLsSize leaves playback
                    // unchanged.
                    if (tempIndex < channelStreamingURLsSize) {// desired chunk found
                        fl_surfaceview_container.removeAllViews();// clear the current chunk.
                        releaseMediaPlayer();
                        chunkIndex = tempIndex;// switch to the desired chunk.
                        initDateTimeUpdate(true);
                        setUpMediaController();
                        double chunkNo = chunkIndex;
                        long diff = (long) (fSeconds - (chunkNo * VIDEO_CHUNK_SECOND));
                        jumpTochunkIndex = (int) TimeUnit.SECONDS.toMillis(diff);// applied once in onPrepared.
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the leading decimal digit of the absolute value of n by dividing by the largest
     * power of ten not above it: for 25, log10 is about 1.4, the divisor is 10, and 2.5 floors to
     * 2; 0 returns early because its log10 is not finite.
     */
    public int firstDigit(int n) {
        if (n == 0) {
            return 0;
        }
        n = Math.abs(n);
        double digits = Math.pow(10, Math.floor(Math.log10(n)));
        return (int) Math.floor(n / digits);
    }

    /**
     * Sets startTime from the model's start string. With true it adds 10 minutes per chunkIndex,
     * so chunk 3 starts 30 minutes later; with false it uses the start itself and skips an empty
     * string. A parse failure is printed and leaves startTime and isDateSet as they were.
     */
    private void initDateTimeUpdate(boolean isFromOnBuffering) {
        if (isFromOnBuffering) {
            try {
                calendarObjTime.setTime(dateFormat.parse(recordingDetailModel.getSt()));
                calendarObjTime.add(Calendar.MINUTE, chunkIndex * 10);
                startTime = calendarObjTime.getTimeInMillis();
                isDateSet = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(recordingDetailModel.getSt())) {
                try {
                    dateFormat = new SimpleDateFormat(getString(R.string.date_format_recording), Locale.ENGLISH);
                    calendarObjTime.setTime(dateFormat.parse(recordingDetailModel.getSt()));
                    startTime = calendarObjTime.getTimeInMillis();
                    isDateSet = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * x is the player position in milliseconds; added to the chunk's start time it gives the wall
     * time shown, so a position of 90000 displays 90 seconds after the chunk start.
     */
    public void onTimeUpdated(int x) {

        try {
            if (isDateSet) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(startTime + x);
                tvDateTime.setText(dateFormat.format(c.getTime()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh SurfaceView, MediaPlayer and controller for chunkIndex and sets the data
     * source; recordingDetailModel must already be set. Playback does not start here: registering
     * this class as the holder callback leads to surfaceCreated, which prepares the player, and
     * then to onPrepared, which starts it.
     */
    private void setUpMediaController() {
        progressBarVideoLoading.setVisibility(View.VISIBLE);
        tvNoplaylistFound.setVisibility(View.GONE);

        // A new surface is added each time because every caller empties the container first.
        videoSurface = new SurfaceView(getActivity());
        fl_surfaceview_container.addView(videoSurface);

        mediaPlayer = new MediaPlayer();
        videocontroller = new VideoControllerView(getActivity(), this);

        videoHolder = videoSurface.getHolder();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The controller receives the bitrate list and the current slider value for its quality
        // choice.
        videocontroller.setQuality(recordingDetailModel.getBitratesList(), recordingDetailModel.getQualitySliderValue());

        videoHolder.addCallback(this);
        try {
            String streamArray = recordingDetailModel.getVideoPlayer().getAvailableStreams();
            if (streamArray != null && !streamArray.isEmpty()) {
                Integer qlyIndex = recordingDetailModel.getQualitySliderValue();
                JSONArray itemsArray = new JSONArray(streamArray);
                // getJSONObject throws JSONException when chunkIndex is past the end of the array,
                // which takes the error path below.
                JSONObject obj = itemsArray.getJSONObject(chunkIndex);
                // The URL key is built from the quality slider value. A value of 1 reads "qLevel1"
                // from the object of the current chunk in the stream array.
                String mURL = obj.getString("qLevel" + Integer.toString(qlyIndex));
                mediaPlayer.setDataSource(getActivity(), Uri.parse(mURL));
            } else {
                // no stream available: tell the user the recording was not found
                showErrorDialog();
                tvNoplaylistFound.setVisibility(View.VISIBLE);
                videoSurface.setVisibility(View.GONE);
            }

        } catch (IOException | JSONException e) {
            // A bad URL or malformed JSON shows the same not-found dialog and message as an empty
            // stream list, and hides the surface.
            e.printStackTrace();
            showErrorDialog();
            tvNoplaylistFound.setVisibility(View.VISIBLE);
            videoSurface.setVisibility(View.GONE);
        }
        // The listeners are set before the surface is created, so they are in place when
        // prepareAsync runs from surfaceCreated.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // Landscape sizes the surface to the full screen and hides the bars; portrait uses
        // videoPotHeight with the surface's current width.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            context.getSupportActionBar().hide();
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            videoSurface.getHolder().setFixedSize(getScreenWidth(), getScreenHeight());
            fl_surfaceview_container.setMinimumHeight(getScreenHeight());
        } else {
            videoSurface.getHolder().setFixedSize(videoSurface.getWidth(), videoPotHeight);
            fl_surfaceview_container.setMinimumHeight(videoPotHeight);
        }
        // Any touch on the video shows the controller; returning false leaves the touch
        // unconsumed.
        fl_surfaceview_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videocontroller.show();
                return false;
            }
        });
    }

    /**
     * Hides the spinner and shows a dialog that cannot be cancelled; its only button pops this
     * fragment off the back stack, and errors from either step are swallowed.
     */
    private void showErrorDialog() {
        try {
            progressBarVideoLoading.setVisibility(View.GONE);
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.no_recording_found))
                    .setNeutralButton(R.string.str_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                getFragmentManager().popBackStack();

                            } catch (Exception e) {
                            }

                        }
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * Maps slider positions 0, 1 and 2 to the strings 32, 66 and 99; any other value falls back to
     * 32.
     */
    private String getQualityValue(Integer qualitySliderValue) {
        String selBitrate = "32";
        if (qualitySliderValue == 0) {
            selBitrate = "32";
        } else if (qualitySliderValue == 1) {
            selBitrate = "66";
        } else if (qualitySliderValue == 2) {
            selBitrate = "99";
        }
        return selBitrate;
    }

    /**
     * Fills the occurrence lists and highlights the search box text in the transcription and
     * translation, skipping either text when it is empty; without a model, the occurrence pane is
     * hidden.
     */
    private void loadData() {
        if (recordingDetailModel != null) {
            loadListView();

            if (!TextUtils.isEmpty(recordingDetailModel.getTranscription())) {
                Utils.setKeywordHighlighted(context, tvFullText, recordingDetailModel.getTranscription(), etSearch.getText().toString());
            }

            if (!TextUtils.isEmpty(recordingDetailModel.getTranslation())) {
                Utils.setKeywordHighlighted(context, tvTranslationText, recordingDetailModel.getTranslation(), etSearch.getText().toString());
            }
        } else {
            llOccurrence.setVisibility(View.GONE);
        }
    }

    /**
     * For Update Time of Current Media Player
     */
    private Handler mHandler = new Handler();

    /**
     * Updates the clock once a second and reschedules itself only while mediaPlayer is non-null,
     * so releasing the player ends the loop even if a callback was already queued.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                onTimeUpdated(getCurrentPosition());
                mHandler.postDelayed(runnable, 1000);
            }
        }
    };

    /**
     * Async Task to get Record Detail
     */
    private class OpenRecordingTask extends AsyncTask<String, Void, RecordingDetailModel> {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute for every result, success or not.
         */
        private ProgressDialog progressDialog;
        private Context context;
        private WSGetRecordDetail wsGetRecordDetail;

        OpenRecordingTask(Context context) {
            this.context = context;
            wsGetRecordDetail = new WSGetRecordDetail(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected RecordingDetailModel doInBackground(String... params) {
            Bundle getPlayerReq = new Bundle();
            getPlayerReq.putString(getString(R.string.key_ChnlID), params[0]);
            getPlayerReq.putString(getString(R.string.key_ccid), params[1]);
            getPlayerReq.putString(getString(R.string.key_obj), params[2]);
            getPlayerReq.putString(getString(R.string.key_st), params[3]);
            getPlayerReq.putString(getString(R.string.key_et), params[4]);
            getPlayerReq.putString(getString(R.string.key_kw), params[5]);

            return wsGetRecordDetail.executeWebservice(getPlayerReq);
        }

        @Override
        protected void onPostExecute(RecordingDetailModel tempOpenRecordingPlayer) {
            super.onPostExecute(tempOpenRecordingPlayer);
            Utils.dismissProgressDialog(progressDialog);
            if (wsGetRecordDetail.checkForSuccess(false, true) && tempOpenRecordingPlayer != null) {
                recordingDetailModel = tempOpenRecordingPlayer;
                tvTitle.setText(recordingDetailModel.getChnlName());
                tvDateTime.setText(recordingDetailModel.getSt());
                String streamArray = recordingDetailModel.getVideoPlayer().getAvailableStreams();
                // channelStreamingURLsSize is the number of 10-minute chunks in the stream array,
                // and 0 when no stream string is present.
                channelStreamingURLsSize = 0;
                if (streamArray != null && !streamArray.isEmpty()) {
                    try {
                        channelStreamingURLsSize = new JSONArray(streamArray).length();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Next and Previous Button Update
                if (recordingDetailModel.getNextHourEnabled()) {
                    ivNext.setEnabled(true);
                    ivNext.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_forward_selected));
                } else {
                    ivNext.setEnabled(false);
                    ivNext.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_forward));
                }
                if (recordingDetailModel.getPreviousHourEnabled()) {
                    ivPreview.setEnabled(true);
                    ivPreview.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_backward_selected));
                } else {
                    ivPreview.setEnabled(false);
                    ivPreview.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_backward));
                }
                // The start time is set before the player is built, so the clock has a base once
                // onPrepared starts it; loadData runs last to fill the lists and texts.
                initDateTimeUpdate(false);// call on datetime available
                setUpMediaController(); // call when playlist is ready
                loadData();
            }
        }
    }
}
