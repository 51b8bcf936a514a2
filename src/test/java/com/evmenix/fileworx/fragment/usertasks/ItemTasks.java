package com.evmenix.fileworx.fragment.usertasks;

import android.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.chipLayout.ChipLayout;
import com.evmenix.fileworx.fragment.files.DetailFilePagerFragment;
import com.evmenix.fileworx.fragment.files.FileDetailFragment;
import com.evmenix.fileworx.model.ContentTaskModel;
import com.evmenix.fileworx.model.content.FileContentModel;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.files.WSGetFileList;

import stubserver.StubServer;
import stubserver.TaskApi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Steps shared by the item task tests: open an item of the documents list, its "more" menu, a task. */
public final class ItemTasks {

    public static final String ITEM = "Port expansion opens to cargo traffic";
    static final String DOCUMENTS = "1001";

    private ItemTasks() {
    }

    /** Taps the documents list row titled title and waits until its detail page has loaded. */
    static DetailFilePagerFragment openItem(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.fragment_files_rv_file);
        TestServer.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(position);
            TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (AppDriver.visibleTexts(row).contains(title)) {
                row.performClick();
                TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof DetailFilePagerFragment);
                DetailFilePagerFragment pager = (DetailFilePagerFragment) AppDriver.visibleFragment(main);
                TestServer.waitFor(() -> loaded(pager, title));
                return pager;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The texts of the documents list's rows on screen, once the list shows. */
    static List<String> listTexts(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.fragment_files_rv_file);
        TestServer.waitFor(() -> list.isShown() && list.getChildCount() > 0);
        return AppDriver.visibleTexts(list);
    }

    private static boolean loaded(DetailFilePagerFragment pager, String title) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof FileDetailFragment && ((FileDetailFragment) f).getmPreviewModel() != null
                    && title.equals(((FileDetailFragment) f).getName())) {
                return true;
            }
        }
        return false;
    }

    /** Taps the toolbar's "more" action and returns the task menu it opens. */
    static ListPopupWindow openMore(MainActivity main) {
        main.findViewById(R.id.menu_more).performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("the task menu did not open");
        }
        return popup;
    }

    /** The captions the task menu shows, in order. */
    static List<String> captions(ListPopupWindow popup) {
        List<String> captions = new ArrayList<>();
        ListAdapter adapter = popup.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            captions.add(((ContentTaskModel) adapter.getItem(i)).getCaption());
        }
        return captions;
    }

    /** Opens the item's task menu and taps the task with the given caption. */
    static void runTask(MainActivity main, String caption) {
        ListPopupWindow popup = openMore(main);
        int position = captions(popup).indexOf(caption);
        if (position < 0) {
            throw new AssertionError("no task " + caption + " in " + captions(popup));
        }
        popup.performItemClick(position);
    }

    /** Opens the item from the documents list and runs the task; returns the screen that shows next. */
    public static Fragment openItemAndRun(MainActivity main, String title, String caption) {
        DetailFilePagerFragment pager = openItem(main, title);
        runTask(main, caption);
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) != pager || AppDriver.messageDialog() != null);
        return AppDriver.visibleFragment(main);
    }

    /** The titles the server now lists in the folder, read with the app's own list service. */
    static List<String> folderTitles(MainActivity main, String folderId) {
        WSGetFileList ws = new WSGetFileList(main, "?" + main.getString(R.string.arg_file_obj) + "=" + folderId
                + "&" + main.getString(R.string.arg_file_opp) + "=100");
        List<String> titles = new ArrayList<>();
        for (FileContentModel item : ws.executeWebservice().getContents()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /** The chip box's text field, once the screen has loaded its recipients into it. */
    static AutoCompleteTextView recipientField(View screen, int chipLayoutId) {
        ChipLayout chips = screen.findViewById(chipLayoutId);
        AutoCompleteTextView field = (AutoCompleteTextView) chips.getChildAt(chips.getChildCount() - 1);
        TestServer.waitFor(() -> field.getAdapter() != null);
        return field;
    }

    /** Types each name into the chip box, ending it with a comma so it becomes a chip. */
    static void addRecipients(View screen, int chipLayoutId, String... names) {
        AutoCompleteTextView field = recipientField(screen, chipLayoutId);
        for (String name : names) {
            field.setText(name + ",");
        }
    }

    /**
     * What the server recorded instead of sending it ("sent_sms" or "route_notices"): read
     * directly when the server runs in this test's class loader, else through its record endpoint.
     */
    static List<JsonObject> serverRecord(String name) throws Exception {
        if (StubServer.ensureStarted() != null) {
            return name.equals("sent_sms") ? TaskApi.sentSms() : TaskApi.routeNotices();
        }
        List<JsonObject> record = new ArrayList<>();
        try (InputStream in = new URL("http://localhost:" + StubServer.PORT + "/api/__" + name).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data")) {
                record.add(e.getAsJsonObject());
            }
        }
        return record;
    }
}
