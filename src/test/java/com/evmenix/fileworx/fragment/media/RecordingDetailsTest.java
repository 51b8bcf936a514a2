/*
 * Runs the recording details screen end to end under Robolectric. setUp logs in, searches the
 * recordings list for budget, opens the third row and waits for playback, so every test starts
 * from a playing recording. The helpers share the fragment and its root view through the fields.
 * searchAgain hooks ShadowMediaPlayer's create listener so a test can read the data source of the
 * newest player. The tests then cover the transcript tabs, seeking through an occurrence,
 * ten-minute chunks and reloading for another keyword or a neighbouring hour.
 */
package com.evmenix.fileworx.fragment.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.view.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** A recording plays with its transcript, occurrences, translation and neighbours. */
@RunWith(RobolectricTestRunner.class)
public class RecordingDetailsTest {

    /**
     * All three fields are set afresh by setUp before each test; view is the details fragment's
     * root, and every helper looks its widgets up there.
     */
    private MainActivity main;
    private RecordDetailsFragment screen;
    private View view;

    @Before
    public void setUp() throws Exception {
        // Resetting and registering the streams come before login so that the search and playback
        // below start from the same recordings in every test.
        TestServer.reset();
        LiveChannelTest.registerStreams();
        main = AppDriver.loginToMain("user", "pass123");
        AppDriver.openMenuScreen(main, "Media", "Recordings");
        RecordingsTest.search(main, "budget");
        RecyclerView list = main.findViewById(R.id.fragment_recordinglist_rv_media);
        // Row index 2 is the row that RecordingsTest checks for a budget search: title Headlines,
        // channel Nation TV News, running from three hours ago to two.
        AppDriver.listRow(list, 2).performClick(); // Headlines, three hours ago
        screen = (RecordDetailsFragment) AppDriver.visibleFragment(main);
        view = screen.getView();
        // setUp ends only once the screen reports isPlaying, so no test has to wait for the first
        // player itself.
        play(R.id.fragment_recording_fl_surface_container);
    }

    /** Lets the device show the new player's surface and waits until it plays. */
    private void play(int container) {
        // Called after every step that builds a new player: setUp, a search, an occurrence tap, a
        // finished chunk and a neighbour tap. Each one needs its surface shown before isPlaying
        // can turn true.
        LiveChannelTest.showSurface(view, container);
        TestServer.waitFor(screen::isPlaying);
    }

    /** Searches the recording again for keyword and waits until it plays; returns the players built from then on. */
    private List<MediaPlayer> searchAgain(String keyword) {
        // The listener is installed before the search is submitted, so the player built by the
        // reload is recorded. The list holds only players created from this call on, and the tests
        // read its last element as the current player.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ((EditText) view.findViewById(R.id.fragment_recording_et_search)).setText(keyword);
        LiveChannelTest.tap(view.findViewById(R.id.fragment_recording_iv_search));
        play(R.id.fragment_recording_fl_surface_container);
        return players;
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The occurrences list holds the transcript passages that match the current keyword, one row
     * each.
     */
    private RecyclerView occurrences() {
        return view.findViewById(R.id.fragment_recording_rv_list_original);
    }

    @Test
    public void aRecordingPlaysWithItsTranscriptAndTappingAnOccurrenceSeeks() {
        assertEquals("Nation TV News", text(R.id.fragment_recording_tv_title));
        assertEquals(LiveChannelTest.hoursAgo(3, 0), text(R.id.fragment_recording_tv_datetime));
        assertEquals(5_000_000, screen.getDuration());
        // Exactly one passage of this recording matches budget, so row 0 below is that passage.
        assertEquals(1, occurrences().getAdapter().getItemCount());
        View occurrence = AppDriver.listRow(occurrences(), 0);
        assertEquals("The finance minister presented the new budget to the cabinet.",
                ((TextView) occurrence.findViewById(R.id.row_item_list_fragment_recor_fulltext_tv_des)).getText().toString());
        occurrence.performClick();
        // The wait uses >= rather than equality because playback keeps running past the seek
        // target before the condition is checked.
        TestServer.waitFor(() -> screen.getCurrentPosition() >= 420_000);

        TabLayout tabs = view.findViewById(R.id.fragment_recording_tb_menu);
        // Tab 1 shows the full transcript and tab 2 the translation; each visibility check shows
        // that the selected tab put its own text view on screen.
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, view.findViewById(R.id.fragment_recording_tv_full_text).getVisibility());
        assertTrue(text(R.id.fragment_recording_tv_full_text).startsWith("The parliament elections take place on Sunday"));
        tabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, view.findViewById(R.id.fragment_recording_tv_translated_text).getVisibility());
        assertTrue(text(R.id.fragment_recording_tv_translated_text).startsWith("Les élections législatives"));
    }

    @Test
    public void anOccurrenceAfterTheFirstTenMinutesPlaysItsChunkFromThere() {
        // The occurrence tap below builds yet another player, so the last entry of players is the
        // one that must carry the new chunk.
        List<MediaPlayer> players = searchAgain("rain");
        AppDriver.listRow(occurrences(), 0).performClick(); // 23 minutes in: chunk 2, 3 minutes on
        play(R.id.fragment_recording_fl_surface_container);
        // With ten-minute chunks numbered from 0, minute 23 falls in chunk 2, which covers minutes
        // 20 to 30, at 3 minutes in; hence the source ends in chunk=2.
        assertEquals(DataSource.toDataSource(LiveChannelTest.MEDIA + "rec_1.mp4?chunk=2"),
                shadowOf(players.get(players.size() - 1)).getDataSource());
        // Only the first 16 characters are compared: the date and time up to the minute, as the
        // 0–10 and 11–16 slices in RecordingsTest show. Three hours ago plus 23 minutes is the
        // wall time of that position, and the seconds shown depend on how far playback has run.
        TestServer.waitFor(() -> text(R.id.fragment_recording_tv_datetime).startsWith(LiveChannelTest.hoursAgo(3, 23).substring(0, 16)));
    }

    @Test
    public void aFullyBufferedChunkPlaysToItsEndBeforeTheNextChunkLoads() {
        List<MediaPlayer> players = searchAgain("budget");
        MediaPlayer first = players.get(players.size() - 1);
        // Full buffering must not start loading the next chunk early; the newest player is still
        // first and it keeps playing.
        screen.onBufferingUpdate(first, 100); // the device holds the whole chunk while it plays
        assertEquals(first, players.get(players.size() - 1));
        assertTrue(screen.isPlaying());

        // Completion of the playing chunk is what builds the next player, whose source is chunk=1.
        shadowOf(first).invokeCompletionListener();
        play(R.id.fragment_recording_fl_surface_container);
        assertEquals(DataSource.toDataSource(LiveChannelTest.MEDIA + "rec_1.mp4?chunk=1"),
                shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    public void searchingAgainAndTheNeighbouringHoursReloadTheRecording() {
        ((EditText) view.findViewById(R.id.fragment_recording_et_search)).setText("");
        // An empty keyword is refused with a toast, and no play call follows because nothing new
        // is loaded.
        LiveChannelTest.tap(view.findViewById(R.id.fragment_recording_iv_search));
        assertEquals(main.getString(R.string.msg_enter_search_text), ShadowToast.getTextOfLatestToast());

        searchAgain("rain");
        View occurrence = AppDriver.listRow(occurrences(), 0);
        assertEquals("Heavy rain is expected in the north of the country this evening.",
                ((TextView) occurrence.findViewById(R.id.row_item_list_fragment_recor_fulltext_tv_des)).getText().toString());

        // Previous replaces the recording from three hours ago with the one from four hours ago.
        LiveChannelTest.tap(view.findViewById(R.id.fragment_recording_iv_previews));
        play(R.id.fragment_recording_fl_surface_container);
        assertEquals(LiveChannelTest.hoursAgo(4, 0), text(R.id.fragment_recording_tv_datetime));
        LiveChannelTest.tap(view.findViewById(R.id.fragment_recording_iv_next));
        play(R.id.fragment_recording_fl_surface_container);
        // Two taps on next step one hour each, from four to three to two hours ago; play runs
        // after each tap because each tap builds a new player.
        LiveChannelTest.tap(view.findViewById(R.id.fragment_recording_iv_next));
        play(R.id.fragment_recording_fl_surface_container);
        assertEquals(LiveChannelTest.hoursAgo(2, 0), text(R.id.fragment_recording_tv_datetime));
    }
}
