/*
 * Robolectric tests for a channel's detail player: live playback and full screen, stepping through
 * hourly recordings, picking a time with Gregorian or Hijri dates, and switching quality.
 * registerStreams gives each stream URL a different fake duration, so getDuration shows which
 * stream the player opened. showSurface plays the device's part by calling surfaceCreated on the
 * fake holder of the newest SurfaceView, and openChannel and tapAndPlay then wait for isPlaying.
 * Times build on TestServer.resetTime truncated to the hour, so hoursAgo and pickTime match the
 * times the screen shows.
 */
package com.evmenix.fileworx.fragment.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.time.LocalDateTime;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/** A channel plays live, its recordings by time, and another quality. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest {

    /**
     * A stream URL is this prefix, a name and ".mp4", and the durations below apply only to those
     * exact URLs.
     */
    static final String MEDIA = "http://localhost:18089/api/media/";

    private MainActivity main;

    /** The streams the server names; each length tells which one plays (live_1 lasts 2,000,000 ms). */
    static void registerStreams() {
        String[] names = {"live_0", "live_1", "live_2", "rec_0", "rec_1", "rec_2"};
        for (int i = 0; i < names.length; i++) {
            // The duration is 1,000,000 times (i + 1): live_0 lasts 1,000,000 ms, live_2 3,000,000
            // ms and rec_1 (i = 4) 5,000,000 ms. The second argument is a preparation delay of
            // zero.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + names[i] + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(1_000_000 * (i + 1), 0));
            // A recording's detail screen plays its hour as six 10-minute chunks.
            for (int chunk = 0; chunk < 6; chunk++) {
                // Each chunk URL gets the same duration as its whole stream.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + names[i] + ".mp4?chunk=" + chunk),
                        new ShadowMediaPlayer.MediaInfo(1_000_000 * (i + 1), 0));
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        // The streams are registered before login, so they are known before any screen creates a
        // player.
        registerStreams();
        main = AppDriver.loginToMain("user", "pass123");
    }

    /** The device shows the player's new surface, which lets the screen prepare the stream. */
    static void showSurface(View screen) {
        showSurface(screen, R.id.fragment_media_details_fl_surface_container);
    }

    /** The same in the container id of another screen. */
    static void showSurface(View screen, int containerId) {
        ViewGroup container = screen.findViewById(containerId);
        // The last child is taken because each new player adds its own SurfaceView. After a
        // rebuild, the newest surface is the one whose callbacks must run.
        TestServer.waitFor(() -> container.getChildCount() > 0 && container.getChildAt(container.getChildCount() - 1) instanceof SurfaceView);
        SurfaceView surface = (SurfaceView) container.getChildAt(container.getChildCount() - 1);
        // Calling every registered callback mimics the system creating the surface, which the
        // screen waits for before preparing the stream.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    private MediaDetailsFragment openChannel(int position) {
        return openChannel(main, position);
    }

    static MediaDetailsFragment openChannel(MainActivity main, int position) {
        MediaFragment channels = (MediaFragment) AppDriver.openMenuScreen(main, "Media", "Channels");
        RecyclerView grid = channels.getView().findViewById(R.id.fragment_media_rv_media);
        // The wait is for all eight tiles, so the tapped position refers to the loaded list.
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 8);
        AppDriver.listRow(grid, position).performClick();
        MediaDetailsFragment screen = (MediaDetailsFragment) AppDriver.visibleFragment(main);
        showSurface(screen.getView());
        // A screen is returned only once its player reports playing, so callers can read its
        // duration at once.
        TestServer.waitFor(screen::isPlaying);
        return screen;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aChannelPlaysLiveAndGoesFullScreen() {
        MediaDetailsFragment screen = openChannel(0);
        assertEquals("Nation TV News - Live", text(screen.getView(), R.id.fragment_media_details_tv_title));
        // 2,000,000 ms is live_1's registered length, so channel 0 plays that live stream.
        assertEquals(2_000_000, screen.getDuration());

        screen.getView().findViewById(R.id.ui_media_controller_btn_full_screen).performClick();
        // The full screen button asks for sensor landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
    }

    /** Taps v a second after the last tap (the screens ignore quicker taps). */
    static void tap(View v) {
        // The clock is moved 1.1 s forward first, which is more than the one-second gap the
        // screens need between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
        // Idling runs whatever the click posted to the main thread before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps v, then lets the device show the new player and waits until it plays. */
    private void tapAndPlay(MediaDetailsFragment screen, int id) {
        tap(screen.getView().findViewById(id));
        showSurface(screen.getView());
        TestServer.waitFor(screen::isPlaying);
    }

    static String hoursAgo(int hours, int minutes) {
        // For example, with a reset time of 14:37, hoursAgo(2, 0) is 12:00:00 that day in the
        // "dd/MM/yyyy HH:mm:ss" format.
        return TestServer.resetTime().truncatedTo(ChronoUnit.HOURS).minusHours(hours).plusMinutes(minutes)
                .format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
    }

    /** Picks the date and the time of hours ago plus minutes in the screen's pickers. */
    private void pickTime(MediaDetailsFragment screen, int hours, int minutes) {
        // This is the same instant hoursAgo computes, so the chosen time and the expected source
        // text agree.
        LocalDateTime at = TestServer.resetTime().truncatedTo(ChronoUnit.HOURS).minusHours(hours).plusMinutes(minutes);
        tap(screen.getView().findViewById(R.id.fragment_media_details_rlSelectDate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based in DatePickerDialog, hence the minus one.
        date.updateDate(at.getYear(), at.getMonthValue() - 1, at.getDayOfMonth());
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The time is picked after the date, in its own dialog.
        tap(screen.getView().findViewById(R.id.fragment_media_details_rlSelectTime));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.getHour(), at.getMinute());
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void recordingsPlayByTimeAndStepByOneUntilBackToLive() {
        MediaDetailsFragment screen = openChannel(0);
        View view = screen.getView();
        // The first step back plays the recording of the hour that began two hours ago. Its title
        // drops "- Live", its 5,000,000 ms length matches rec_1, and next is disabled at the
        // newest recording.
        tapAndPlay(screen, R.id.fragment_media_details_iv_previews);
        assertEquals("Nation TV News", text(view, R.id.fragment_media_details_tv_title));
        assertEquals(hoursAgo(2, 0), text(view, R.id.fragment_media_details_tv_source));
        assertEquals(5_000_000, screen.getDuration());
        assertFalse(view.findViewById(R.id.fragment_media_details_iv_next).isEnabled());

        // Each further step moves one hour at a time, earlier or later.
        tapAndPlay(screen, R.id.fragment_media_details_iv_previews);
        assertEquals(hoursAgo(3, 0), text(view, R.id.fragment_media_details_tv_source));
        tapAndPlay(screen, R.id.fragment_media_details_iv_next);
        assertEquals(hoursAgo(2, 0), text(view, R.id.fragment_media_details_tv_source));

        // 4:30 ago falls inside the recording that began four hours ago, so the source shows that
        // hour's start.
        pickTime(screen, 4, 30);
        tapAndPlay(screen, R.id.fragment_media_details_rlView);
        assertEquals(hoursAgo(4, 0), text(view, R.id.fragment_media_details_tv_source));

        // No recording exists for 1:10 ago.
        pickTime(screen, 1, 10);
        tap(view.findViewById(R.id.fragment_media_details_rlView));
        // ProgressDialog is excluded because it is also an AlertDialog and may still be the latest
        // dialog while loading.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(main.getString(R.string.no_recording_found),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(screen.isPlaying());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        tapAndPlay(screen, R.id.fragment_media_details_rlWatchLive);
        assertEquals("Nation TV News - Live", text(view, R.id.fragment_media_details_tv_title));
        assertEquals(2_000_000, screen.getDuration());
    }

    private static NumberPicker firstPicker(View view) {
        // Depth-first search: it returns the view itself if it is a NumberPicker, else the first
        // match among its children in order, else null.
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        // The ViewGroup check comes first in the condition, so a plain view ends the loop before
        // any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aHijriUserPicksTheDayInTheHijriCalendar() throws Exception {
        // Logs in again as a user whose date choice goes through the Hijri picker.
        main = AppDriver.loginToMain("layla", "pass123");
        MediaDetailsFragment screen = openChannel(0);
        View view = screen.getView();
        tapAndPlay(screen, R.id.fragment_media_details_iv_previews);

        LocalDateTime at = TestServer.resetTime().truncatedTo(ChronoUnit.HOURS).minusHours(4).plusMinutes(30);
        // The same instant as pickTime(4, 30), converted to a Hijri date.
        HijrahDate day = HijrahDate.from(at);
        tap(view.findViewById(R.id.fragment_media_details_rlSelectDate));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are the siblings of the first NumberPicker found, in the order day, month,
        // year.
        ViewGroup row = (ViewGroup) firstPicker(picker.getWindow().getDecorView()).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            wheels.add((NumberPicker) row.getChildAt(i));
        }
        wheels.get(2).setValue(day.get(ChronoField.YEAR));
        // The month wheel counts from zero, so Hijri month 9 is set as 8.
        wheels.get(1).setValue(day.get(ChronoField.MONTH_OF_YEAR) - 1);
        wheels.get(0).setValue(day.get(ChronoField.DAY_OF_MONTH));
        ((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the screen apply the accepted date before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the date changes: it is shown in Hijri "d/MM/yyyy", and the time part, taken from
        // character 11 of hoursAgo, stays at the hour begun two hours ago.
        assertEquals(day.format(DateTimeFormatter.ofPattern("d/MM/yyyy")) + " " + hoursAgo(2, 0).substring(11),
                text(view, R.id.fragment_media_details_tv_source));

        tap(view.findViewById(R.id.fragment_media_details_rlSelectTime));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.getHour(), at.getMinute());
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        // With the time also set, viewing plays the recording that began four hours ago.
        tapAndPlay(screen, R.id.fragment_media_details_rlView);
        assertEquals(hoursAgo(4, 0), text(view, R.id.fragment_media_details_tv_source));
    }

    @Test
    public void anotherQualityRebuildsThePlayerOnItsStream() {
        MediaDetailsFragment screen = openChannel(1);
        // Channel 1 also starts on the 2,000,000 ms live stream.
        assertEquals(2_000_000, screen.getDuration());
        tap(screen.getView().findViewById(R.id.ui_media_controller_btn_quality));
        // The quality choices appear in a popup whose content is a RecyclerView.
        RecyclerView qualities = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Row 2 is labelled "High".
        assertEquals("High", ((TextView) AppDriver.listRow(qualities, 2).findViewById(R.id.row_item_quality_tv_media_controller)).getText().toString());

        AppDriver.listRow(qualities, 2).performClick();
        // Choosing a quality builds a new player, so its new surface must be shown before it can
        // play.
        showSurface(screen.getView());
        TestServer.waitFor(screen::isPlaying);
        // The 3,000,000 ms length shows the rebuilt player opened live_2, while the title still
        // names the same channel live.
        assertEquals(3_000_000, screen.getDuration());
        assertEquals("Sport One - Live", text(screen.getView(), R.id.fragment_media_details_tv_title));
    }
}
