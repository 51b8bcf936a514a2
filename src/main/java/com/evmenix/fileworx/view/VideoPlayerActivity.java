package com.evmenix.fileworx.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.advance_preview.MediaSettings;
import com.evmenix.fileworx.model.media.BitratesListModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Full-screen video player for a file's video. It plays the URL extra arg_video_url with the
 * standard media controls, laid out right-to-left when key_isrtl is set. When the caller also
 * sends the file's media settings and quality list (and the video is not HLS, which adapts its
 * quality by itself), a quality button switches to the stream of the chosen quality, read from
 * the settings' availableStreams as [0]["qLevel" + value], keeping the playback position.
 */
public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    private static final String STATE_URL = "state_video_url";
    private static final String STATE_POSITION = "state_video_position";
    private static final String STATE_QUALITY = "state_video_quality";

    private VideoView videoView;
    private ProgressBar progressBar;
    private ImageButton btnQuality;
    private MediaController mediaController;

    private boolean isHlsVideo;
    private ArrayList<BitratesListModel> qualityList;
    private String availableStreams;
    /**
     * Value of the quality being played; null while the original URL plays without a known one.
     */
    private String selectedQuality;
    private String currentUrl;
    /**
     * Position to seek to once the player is prepared (after a quality change, a pause or a
     * restart of the activity).
     */
    private int resumePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_video_player);
        initToolbar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoView = (VideoView) findViewById(R.id.ui_activity_video_player_videoview);
        progressBar = (ProgressBar) findViewById(R.id.ui_activity_video_player_progressbar);
        btnQuality = (ImageButton) findViewById(R.id.ui_activity_video_player_btn_quality);

        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra(getString(R.string.arg_video_url));
        boolean isRtl = intent.getBooleanExtra(getString(R.string.key_isrtl), false);
        isHlsVideo = intent.getBooleanExtra(getString(R.string.arg_is_hls_video), false);
        ArrayList<MediaSettings> mediaSettingsList =
                intent.getParcelableArrayListExtra(getString(R.string.arg_video_media_settings));
        qualityList = intent.getParcelableArrayListExtra(getString(R.string.arg_video_quality_list));

        getWindow().getDecorView().setLayoutDirection(isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

        // Quality switching needs the stream table of the media settings and a quality list.
        MediaSettings mediaSettings = mediaSettingsList != null && !mediaSettingsList.isEmpty()
                ? mediaSettingsList.get(0) : null;
        if (!isHlsVideo && mediaSettings != null && qualityList != null && !qualityList.isEmpty()
                && !TextUtils.isEmpty(mediaSettings.getAvailableStreams())) {
            availableStreams = mediaSettings.getAvailableStreams();
            if (mediaSettings.getVideoQuality() != null && mediaSettings.getVideoQuality().getValue() != null) {
                selectedQuality = String.valueOf(mediaSettings.getVideoQuality().getValue());
            }
            btnQuality.setVisibility(View.VISIBLE);
            btnQuality.setOnClickListener(this);
        }

        currentUrl = videoUrl;
        if (savedInstanceState != null) {
            currentUrl = savedInstanceState.getString(STATE_URL, videoUrl);
            resumePosition = savedInstanceState.getInt(STATE_POSITION, 0);
            selectedQuality = savedInstanceState.getString(STATE_QUALITY, selectedQuality);
        }

        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);

        if (TextUtils.isEmpty(currentUrl)) {
            onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } else {
            play(currentUrl);
        }
    }

    /**
     * The player has no toolbar: the action bar is hidden so the video gets the whole screen.
     */
    @Override
    public void initToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    private void play(String url) {
        currentUrl = url;
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
        if (resumePosition > 0) {
            videoView.seekTo(resumePosition);
            resumePosition = 0;
        }
        videoView.start();
        mediaController.show();
    }

    /**
     * Playback failures are reported with a toast and close the player.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.ui_video_player_error, Toast.LENGTH_LONG).show();
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnQuality) {
            showQualityDialog();
        }
    }

    /**
     * Lists the qualities with the current one checked; a different choice restarts playback
     * from its stream at the current position.
     */
    private void showQualityDialog() {
        String[] texts = new String[qualityList.size()];
        int checked = -1;
        for (int i = 0; i < qualityList.size(); i++) {
            texts[i] = qualityList.get(i).getText();
            if (selectedQuality != null && selectedQuality.equals(qualityList.get(i).getValue())) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.ui_media_controller_quality)
                .setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String value = qualityList.get(which).getValue();
                        if (value == null || value.equals(selectedQuality)) {
                            return;
                        }
                        String url = getStreamUrl(value);
                        if (url == null) {
                            Toast.makeText(VideoPlayerActivity.this, R.string.ui_video_player_quality_unavailable,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selectedQuality = value;
                        resumePosition = videoView.getCurrentPosition();
                        play(url);
                    }
                })
                .show();
    }

    /**
     * The stream URL of a quality value, or null when the stream table has none.
     */
    private String getStreamUrl(String qualityValue) {
        try {
            JSONArray streams = new JSONArray(availableStreams);
            String url = streams.getJSONObject(0).optString("qLevel" + qualityValue, "");
            return TextUtils.isEmpty(url) ? null : url;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembered so playback continues from here when the surface comes back.
        if (videoView.isPlaying() || videoView.getCurrentPosition() > 0) {
            resumePosition = videoView.getCurrentPosition();
        }
        videoView.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_URL, currentUrl);
        outState.putInt(STATE_POSITION, resumePosition);
        outState.putString(STATE_QUALITY, selectedQuality);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
