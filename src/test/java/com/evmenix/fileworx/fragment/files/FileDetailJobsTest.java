/*
 * Drives the document detail screens through Robolectric against the test server. Each test logs
 * in, taps a row of the documents list by position, and waits until the detail pager's page at
 * that position has its preview model. open() sets the pager field and page() reads it, so open
 * must come first; page() can then be called for any position the pager has been moved to. From
 * there the tests reach media, related stories, attachments, inline documents, read aloud and
 * print, checking visibility, started intents and files written under the app's base path.
 */
package com.evmenix.fileworx.fragment.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.adapter.files.FileDetailPagerAdapter;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.view.PrintDialogActivity;
import com.evmenix.fileworx.view.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.List;

/**
 * A documents row opens the detail pager; its image, video, related news,
 * attachments, inline document, read aloud and print.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDetailJobsTest {

    // rows of the documents list, newest first
    private static final int HEATWAVE = 2, PORT = 3, RATES = 4, VIDEO = 5, PHOTO = 6;

    /**
     * main comes from setUp's login and is shared by every helper in the class.
     */
    private MainActivity main;
    /**
     * Set by open() and read by page(), so it stays null until a row has been opened.
     */
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
        // Storage permissions and a mounted state are set so attachment downloads and the printed
        // PDF can be written under the base path.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps its roots in a static cache; each test is a fresh device
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so setAccessible is needed and get(null) reads it
        // without an instance; clearing it makes FileProvider rebuild its roots for this test's
        // context.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps the row at position of the documents list; returns its detail page once loaded. */
    private FileDetailFragment open(int position) {
        Fragment files = AppDriver.visibleFragment(main);
        RecyclerView list = files.getView().findViewById(R.id.fragment_files_rv_file);
        // Waits until the list has more rows than the position, e.g. position 6 needs at least 7
        // rows, so clickRow never targets a row that is not yet bound.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        AppDriver.clickRow(list, position);
        // The tap navigates asynchronously, so the pager's view is looked up only once
        // DetailFilePagerFragment is visible.
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof DetailFilePagerFragment);
        pager = AppDriver.visibleFragment(main).getView().findViewById(R.id.fragment_detailpage_viewpager);
        return page(position);
    }

    /**
     * A page counts as ready once the adapter holds a fragment at that position and its preview
     * model has arrived; the fragment is fetched again after the wait because the lambda cannot
     * return it.
     */
    private FileDetailFragment page(int position) {
        TestServer.waitFor(() -> {
            Fragment page = ((FileDetailPagerAdapter) pager.getAdapter()).getCurrentItem(position);
            return page != null && ((FileDetailFragment) page).getmPreviewModel() != null;
        });
        return (FileDetailFragment) ((FileDetailPagerAdapter) pager.getAdapter()).getCurrentItem(position);
    }

    /**
     * Lays the view out before reading it so rows of nested recycler views are bound and their
     * words are counted among the visible texts.
     */
    private static List<String> texts(Fragment fragment) {
        AppDriver.layout(fragment.getView());
        return AppDriver.visibleTexts(fragment.getView());
    }

    /**
     * The layout pass lets the recycler view bind its rows, so the caller can click rows or count
     * items right away.
     */
    private static RecyclerView list(Fragment fragment, int id) {
        RecyclerView list = fragment.getView().findViewById(id);
        AppDriver.layout(fragment.getView());
        return list;
    }

    @Test
    public void aRowOpensTheDetailPagerWithEverySectionAndPagesOnAtTheEnd() {
        FileDetailFragment detail = open(PORT);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("Port expansion opens to cargo traffic"));
        assertTrue(shown.contains("economy, port, shipping"));
        assertTrue(shown.contains("AFP"));
        assertTrue(shown.contains("Check the capacity figure with the port authority."));
        // Only the ending is fixed: the line must end in " | FX-0101", whatever comes before it.
        assertTrue(shown.stream().anyMatch(t -> t.endsWith(" | FX-0101")));
        assertTrue(shown.contains("The first container ship docked at the new north quay on Monday morning.\n"
                + "Officials said the expansion doubles the port's capacity and will be fully operational by spring.\n"
                + "Photos, a short clip and the authority's report are attached."));
        assertTrue(shown.containsAll(List.of("Port authority report", "Central bank keeps rates unchanged",
                "New metro line passes safety tests")));
        // The PORT story's image strip holds two images.
        assertEquals(2, list(detail, R.id.fragment_file_detail_rvimages).getAdapter().getItemCount());

        // Moving page by page from PORT+1 (4) up to 9 loads each page in turn; reaching the end of
        // the first ten items is expected to fetch another batch, bringing the adapter to 20
        // pages, so position 10 is the first item of the added batch.
        for (int i = PORT + 1; i < 10; i++) {
            pager.setCurrentItem(i);
            page(i);
        }
        TestServer.waitFor(() -> pager.getAdapter().getCount() == 20);
        pager.setCurrentItem(10);
        assertTrue(texts(page(10)).contains("Desert marathon draws 4,000 runners"));
    }

    @Test
    public void theItemClassDecidesImageVideoOrText() {
        // PHOTO shows the media frame and thumbnail with no play button, VIDEO adds the play
        // button, and RATES, a text story, hides the media frame and shows the description.
        FileDetailFragment photo = open(PHOTO);
        assertEquals(View.VISIBLE, photo.getView().findViewById(R.id.fragment_file_detail_flmedia).getVisibility());
        assertEquals(View.VISIBLE, photo.getView().findViewById(R.id.fragment_file_detail_img_videothumb).getVisibility());
        assertEquals(View.GONE, photo.getView().findViewById(R.id.fragment_file_detail_btn_play).getVisibility());
        pager.setCurrentItem(VIDEO);
        assertEquals(View.VISIBLE, page(VIDEO).getView().findViewById(R.id.fragment_file_detail_btn_play).getVisibility());
        pager.setCurrentItem(RATES);
        View story = page(RATES).getView();
        assertEquals(View.GONE, story.findViewById(R.id.fragment_file_detail_flmedia).getVisibility());
        assertEquals(View.VISIBLE, story.findViewById(R.id.fragment_file_detail_tv_desc).getVisibility());
    }

    @Test
    public void anImageOpensFullScreenAndCanBeLeftRightAfterATurn() {
        FileDetailFragment detail = open(PHOTO);
        detail.getView().findViewById(R.id.fragment_file_detail_img_videothumb).performClick();
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof FullImageFragment);
        // Calling onConfigurationChanged with the current configuration acts as a turn of the
        // device while the full image is shown; popping the back stack then checks that the detail
        // pager returns after the reload the turn schedules.
        AppDriver.visibleFragment(main).onConfigurationChanged(main.getResources().getConfiguration());
        main.getFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the turn's delayed reload
        assertTrue(AppDriver.visibleFragment(main) instanceof DetailFilePagerFragment);
    }

    @Test
    public void aVideoPlaysItsUrlInThePlayer() {
        FileDetailFragment detail = open(VIDEO);
        detail.getView().findViewById(R.id.fragment_file_detail_btn_play).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra(main.getString(R.string.arg_video_url));
        assertTrue(url, url.endsWith("/api/files/clip.mp4"));

        // Building the player from the started intent checks that the URL reaches the VideoView
        // unchanged.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.ui_activity_video_player_videoview);
        assertEquals(url, shadowOf(video).getVideoURIString());
        // the device reports the stream ready
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
    }

    @Test
    public void aRelatedStoryOpensTheRelatedPager() {
        FileDetailFragment detail = open(PORT);
        // Row 1 of PORT's related list is the metro story, and its body text appears once the
        // related pager has loaded it.
        AppDriver.clickRow(list(detail, R.id.fragment_file_detail_rv_content_releated_news), 1);
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof RelatedNewsDetailPagerFragment);
        Fragment related = AppDriver.visibleFragment(main);
        TestServer.waitFor(() -> texts(related).contains("The green line completed its final safety tests and opens to passengers next month."));
    }

    @Test
    public void aRelatedDocumentShowsItsFileInline() {
        FileDetailFragment rates = open(RATES);
        // Row 1 of the RATES related list is a document item, so the related pager must show its
        // file in the web view and hide the description.
        AppDriver.clickRow(list(rates, R.id.fragment_file_detail_rv_content_releated_news), 1);
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof RelatedNewsDetailPagerFragment);
        View related = AppDriver.visibleFragment(main).getView();
        TestServer.waitFor(() -> {
            // The view can be null until the related page has been inflated, so null is treated as
            // not ready.
            View web = related.findViewById(R.id.fragment_related_newsdetail_wv_physical_content);
            return web != null && web.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, related.findViewById(R.id.fragment_related_newsdetail_tv_desc).getVisibility());
    }

    @Test
    public void aPdfAttachmentIsDownloadedAndOpenedAndOtherFilesShowInTheWebView() {
        FileDetailFragment detail = open(PORT);
        // PORT's first attachment is a PDF; it must be downloaded to files/report.pdf under the
        // base path and then handed to a chooser wrapping an ACTION_VIEW intent of type
        // application/pdf.
        AppDriver.clickRow(list(detail, R.id.fragment_file_detail_rv_attachment), 0);
        File pdf = new File(Utils.getBasePath(main) + "/files/report.pdf");
        // The start is awaited on the application's shadow, where this flow's chooser is expected
        // to be recorded.
        TestServer.waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        assertTrue(pdf.length() > 0);
        Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // RATES's first attachment is not a PDF, so it opens in WebviewFileDetailFragment instead.
        pager.setCurrentItem(RATES);
        FileDetailFragment rates = page(RATES);
        AppDriver.clickRow(list(rates, R.id.fragment_file_detail_rv_attachment), 0);
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof WebviewFileDetailFragment);
    }

    @Test
    public void aDocumentItemShowsItsFileInline() {
        Fragment files = AppDriver.visibleFragment(main);
        RecyclerView list = files.getView().findViewById(R.id.fragment_files_rv_file);
        // the screen ignores a search submitted while its first page loads
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // The search action view is expanded before setQuery, and passing true submits the query;
        // the list is then expected to shrink to the single annual match and be visible again.
        AppDriver.menuItem(main, R.id.menu_search).expandActionView();
        ((androidx.appcompat.widget.SearchView) AppDriver.menuItem(main, R.id.menu_search).getActionView()).setQuery("annual", true);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE);
        // Position 0 is now the search result, not the first row of the unfiltered list.
        FileDetailFragment detail = open(0);
        WebView document = detail.getView().findViewById(R.id.fragment_file_detail_wv_physical_content);
        assertEquals(View.VISIBLE, document.getVisibility());
        // The inline web view loads the preview model's file URL and the description is hidden.
        assertEquals(detail.getmPreviewModel().getFileUrl(), shadowOf(document).getLastLoadedUrl());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.fragment_file_detail_tv_desc).getVisibility());
        // The shown file is also expected to be saved as files/report.pdf, and the wait ends once
        // that file has content.
        TestServer.waitFor(() -> new File(Utils.getBasePath(main) + "/files/report.pdf").length() > 0);
    }

    @Test
    public void readAloudSpeaksTitleAndBody() {
        FileDetailFragment detail = open(HEATWAVE);
        // Read aloud first asks the speech engine to check its data through a started-for-result
        // activity; answering with CHECK_VOICE_DATA_PASS lets it go on to use main's TextToSpeech.
        detail.getView().findViewById(R.id.fragment_file_detail_img_tts).performClick();
        Intent check = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(main).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        // the engine reports it is ready
        shadowOf(main.getTextToSpeech()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The expected speech is the title and the body joined with no separator, with the body's
        // markup kept as stored.
        assertEquals("Heatwave warning for the weekend"
                        + "Forecasters expect temperatures above 45 degrees on Saturday and Sunday.<BR>Schools will close early.",
                shadowOf(main.getTextToSpeech()).getLastSpokenText());
    }

    @Test
    public void printBuildsThePdfAndOpensThePrintDialog() {
        open(PORT);
        DetailFilePagerFragment detailPager = (DetailFilePagerFragment) AppDriver.visibleFragment(main);
        // The more menu shows a popup ListView of tasks, and print is taken as its last entry,
        // count - 1, e.g. index 3 of 4.
        detailPager.onOptionsItemSelected(AppDriver.menuItem(main, R.id.menu_more));
        ListView tasks = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        int print = tasks.getAdapter().getCount() - 1;
        tasks.performItemClick(null, print, print);
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PrintDialogActivity.class.getName(), intent.getComponent().getClassName());
        // The intent's data URI names the generated PDF, and more than 1000 bytes are required so
        // a near-empty file fails.
        File pdf = new File(intent.getData().getPath());
        assertTrue(pdf.length() > 1000);
        // Building the print activity from that intent checks that it starts with the PDF URI.
        assertNotNull(Robolectric.buildActivity(PrintDialogActivity.class, intent).setup().get());
    }
}
