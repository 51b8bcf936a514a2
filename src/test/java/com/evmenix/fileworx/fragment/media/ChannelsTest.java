/*
 * Robolectric tests for the channel screens reached from the "Media" menu: the channel grid, its
 * name search, favourites and the recently watched list. Each test resets the server and logs in,
 * and grid() finds the same RecyclerView id on every channel screen. names() reads the tile
 * captions without the star label. tapStar clicks a tile's star and waits for the result.
 * serverList calls the channel list web service directly with an Obj value, so a test can compare
 * what the screen shows with what the server returns.
 */
package com.evmenix.fileworx.fragment.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.model.media.ChannelsContentModel;
import com.evmenix.fileworx.model.media.ChannelsListModel;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.media.WSGetChannelList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The channel grid, its search, favourites and the recently watched list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Reset before login so favourites and the recently watched list start from the same
        // server state in each test.
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
    }

    private RecyclerView grid(MediaFragment screen) {
        // The Channels, Favourite channels and Recently watched screens all use this view id for
        // their grid.
        return screen.getView().findViewById(R.id.fragment_media_rv_media);
    }

    private static List<String> names(RecyclerView grid) {
        // The returned row is not used. The call is made so the grid's first tile is in place
        // before the texts are read.
        AppDriver.listRow(grid, 0);
        List<String> texts = AppDriver.visibleTexts(grid);
        texts.removeIf("Favourite"::equals); // the word of each tile's star
        return texts;
    }

    @Test
    public void theChannelGridFillsAndRefreshes() {
        MediaFragment screen = (MediaFragment) AppDriver.openMenuScreen(main, "Media", "Channels");
        RecyclerView grid = grid(screen);
        // The wait only needs some tiles; the exact count of eight is then asserted, giving a
        // clear failure message.
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertTrue(names(grid).toString(), names(grid).contains("Nation TV News"));

        // The refresh installs a new adapter, so the wait below compares identity against this one
        // instead of a count that stays at eight.
        RecyclerView.Adapter<?> first = grid.getAdapter();
        ((SwipeRefreshLayout) screen.getView().findViewById(R.id.fragment_media_rv_media_swipeRefreshLayout)).setRefreshing(true);
        screen.onRefresh();
        TestServer.waitFor(() -> grid.getAdapter() != first);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void searchFiltersTheGridByNameAndClosingItBringsAllBack() {
        MediaFragment screen = (MediaFragment) AppDriver.openMenuScreen(main, "Media", "Channels");
        RecyclerView grid = grid(screen);
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 8);

        MenuItem search = AppDriver.menuItem(main, R.id.menu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("NEWS", true);
        assertEquals(Arrays.asList("Nation TV News"), names(grid));

        search.collapseActionView();
        // Collapsing the search brings back all eight channels, which may take a reload, hence the
        // wait.
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 8);
    }

    /** Taps the star of the grid's tile at position and waits for the server's answer. */
    private void tapStar(RecyclerView grid, int position) {
        ImageView star = AppDriver.listRow(grid, position).findViewById(R.id.row_item_grid_fragment_media_img_fav);
        // The current image is kept so the wait can detect the star's image being replaced.
        Drawable before = star.getDrawable();
        star.performClick();
        // A grid with fewer than three tiles also ends the wait, for screens where a tap can
        // remove tiles.
        TestServer.waitFor(() -> star.getDrawable() != before || grid.getAdapter().getItemCount() < 3);
    }

    private List<String> serverList(String obj) {
        // The call runs on the test thread with the shared activity and returns the parsed list.
        // The names are gathered in the order the server gives them.
        ChannelsListModel list = new WSGetChannelList(main, "?Obj=" + obj).executeWebservice(null);
        List<String> names = new ArrayList<>();
        for (ChannelsContentModel c : list.getChannels()) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    public void aFavouriteIsStoredAndAnUnmarkedOneLeavesTheFavouritesList() {
        MediaFragment screen = (MediaFragment) AppDriver.openMenuScreen(main, "Media", "Channels");
        RecyclerView grid = grid(screen);
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 8);
        // Starring tile 2 is expected to bring the server's list to the four names below, in that
        // order.
        tapStar(grid, 2);
        assertEquals(Arrays.asList("Nation TV News", "Sport One", "Business Today", "World Report"), serverList("27070"));

        MediaFragment favourites = (MediaFragment) AppDriver.openMenuScreen(main, "Media", "Favourite channels");
        RecyclerView favouriteGrid = grid(favourites);
        TestServer.waitFor(() -> favouriteGrid.getAdapter() != null && favouriteGrid.getAdapter().getItemCount() == 4);
        // Unstarring "Nation TV News" on the favourites screen removes it from both the grid and
        // the server's list.
        tapStar(favouriteGrid, 0);
        assertEquals(Arrays.asList("Sport One", "Business Today", "World Report"), names(favouriteGrid));
        assertEquals(names(favouriteGrid), serverList("27070"));
    }

    @Test
    public void clearingRecentlyWatchedEmptiesTheListOnTheServer() {
        MediaFragment screen = (MediaFragment) AppDriver.openMenuScreen(main, "Media", "Recently watched");
        RecyclerView grid = grid(screen);
        // The recently watched screen starts with two channels and offers a clear item in its
        // menu.
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        MenuItem clear = AppDriver.menuItem(main, R.id.menu_delete);
        assertTrue(clear.isVisible());

        // The item is sent straight to the fragment, which asks for confirmation before clearing.
        screen.onOptionsItemSelected(clear);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.are_you_sure_recently_channels), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once cleared, the grid is hidden, a toast confirms it, the no-item message shows, and
        // the server returns an empty list.
        TestServer.waitFor(() -> grid.getVisibility() == View.GONE);
        assertEquals("The recently watched channels have been cleared.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.fragment_media_tv_noitem).getVisibility());
        assertTrue(serverList("27071").isEmpty());
    }
}
