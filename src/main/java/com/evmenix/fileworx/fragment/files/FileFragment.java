/*
 * Shows a server-supplied file list in a RecyclerView as a list or a grid, and supports paging on
 * scroll, pull to refresh, keyword search, a date filter and a compose button. Each request URL is
 * built by appending query parameters to fileurl. The URL is run by AsyncLoadFileData, whose
 * background step calls WSGetFileList. Its result is stored in the hosting MainActivity, and its
 * contents are appended to contentList, the one list instance that both adapters are built over.
 * The filter state is shared across the menu callbacks, the pickers and searchByFilter:
 * searchKeyWord, isFromSearch, calenderTypeId, formattedDate, startDate and endDate. The scroll
 * listeners read the pagination info of the last stored result to build the next page URL.
 */
package com.evmenix.fileworx.fragment.files;

import android.animation.LayoutTransition;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.FilterMenuListAdapter;
import com.evmenix.fileworx.adapter.files.GridFileAdapter;
import com.evmenix.fileworx.adapter.files.ListFileAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.common.InBetweenCalendarDialog;
import com.evmenix.fileworx.common.WriteLog;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.fragment.news.BaseComposeNewsFragment;
import com.evmenix.fileworx.fragment.news.ComposeNewsFragment;
import com.evmenix.fileworx.listener.OnDateSelectedListener;
import com.evmenix.fileworx.model.OptionsListModel;
import com.evmenix.fileworx.model.content.FileContentModel;
import com.evmenix.fileworx.model.content.FileDataModel;
import com.evmenix.fileworx.model.content.SupportedCreateNewTasksList;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarDialog;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarDialogFragment;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarView;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.convertor.UmmalquraGregorianConverter;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.files.WSGetFileList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the SwipeRefreshLayout listener, so a pull gesture ends up in onRefresh. All
 * loading is funnelled through AsyncLoadFileData, which is started from initializeComponent, the
 * search menu, the filter pickers, the scroll listeners and onHiddenChanged.
 */
public class FileFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept so that onHiddenChanged can wire pull to refresh again on the same root view.
     */
    private View view;

    /**
     * llProgress is the footer spinner shown only during load-more requests; it is hidden again in
     * onPostExecute.
     */
    private LinearLayout llProgress;
    /**
     * Full-screen loading overlay, shown only for full loads, which are neither refresh nor
     * load-more.
     */
    private FrameLayout flLoadingview;
    /**
     * Empty-state text; it is made visible whenever contentList ends up with no items, or when a
     * full load fails.
     */
    private TextView tvNoItem;

    /**
     * The same list instance is handed to whichever adapter is current, so clearing or appending
     * here changes what the adapter shows once notifyDataSetChanged or a rebuild runs. Pages are
     * appended in order; callers clear it before starting a new full load.
     */
    private List<FileContentModel> contentList = new ArrayList<>();
    /**
     * Starts empty and is filled from the first successful result's date options;
     * getSelectedStatusValue turns its selected entries into the s parameter.
     */
    private List<OptionsListModel> eventTaskStatusList;
    /**
     * Stays null until a result carries a non-empty create-new list; the compose button click does
     * nothing while it is null or empty.
     */
    private List<SupportedCreateNewTasksList> createNewTasksLists = null;

    /**
     * Read from the fragment arguments in onCreate. All request URLs append their parameters to
     * fileurl with a leading "&". An empty fileurl means no request is made at all.
     */
    private String fileurl, sk, obj, cls;
    private String toolbarTitle;
    /**
     * The hosting activity, cast in onCreate. It holds the list/grid mode, the remembered search
     * text, the item list and the last FileDataModel used for paging.
     */
    private MainActivity context;

    /**
     * A field rather than a local, so onConfigurationChanged can swap in a new span count. The
     * grid scroll listener reads the field on every scroll event, so it picks up the replacement.
     */
    private GridLayoutManager gridLayoutManager;
    private GridFileAdapter gridFileAdapter;
    private ListFileAdapter listFileAdapter;
    private RecyclerView rvFiles;

    private MenuItem menuItem;
    private SearchView searchView;
    private String searchKeyWord;
    /**
     * True after a search submit and false after the search view collapses; it selects which URL
     * form the scroll listeners and onRefresh build.
     */
    private boolean isFromSearch = false;
    private ListPopupWindow popupWindow;
    /**
     * The value of the chosen date option, "0" by default. showCalenderPopup parses it with
     * Integer.parseInt, so it must stay numeric text.
     */
    private String calenderTypeId = String.valueOf(0);
    /**
     * The most recent task only. The scroll listeners require it to be non-null and not RUNNING
     * before they start another page, and onDestroyView cancels it.
     */
    private AsyncLoadFileData asyncLoadFileData;
    private int totalItemCount, lastVisibleItem;
    /**
     * With a threshold of 1, the next page is requested once the last item is visible. For
     * example, with 20 items and last visible position 19, 20 <= 19 + 1 holds.
     */
    private int visibleThreshold = 1;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Written only on the main thread, in onPreExecute and onPostExecute. The scroll listeners
     * check the task status instead of this flag.
     */
    private boolean isDataLoadingFromServer = false;
    /**
     * Empty until the first full load runs. While it is empty, onHiddenChanged only redraws the
     * empty or filled state instead of reloading.
     */
    private String lastLoadedUrl = "";
    private String formattedDate;
    /**
     * A non-empty startDate makes searchByFilter send the startDate|endDate range. Empty means
     * formattedDate is used as both the start and the end day.
     */
    private String startDate = "";
    private String endDate = "";

    /**
     * Visible only while the last result offered create-new tasks; tapping it opens
     * showComposeOptions.
     */
    private FloatingActionButton fbCompose;

    /**
     * setHasOptionsMenu makes the framework call onCreateOptionsMenu for this fragment. Without
     * arguments, every key field stays null; a null toolbarTitle falls back to the default title
     * in initToolbar, and a null fileurl skips loading in initializeComponent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = (MainActivity) getActivity();
        if (getArguments() != null) {
            fileurl = getArguments().getString(getString(R.string.key_fileurl));
            sk = getArguments().getString(getString(R.string.key_sk));
            obj = getArguments().getString(getString(R.string.key_obj));
            cls = getArguments().getString(getString(R.string.key_cls));
            toolbarTitle = getArguments().getString(getString(R.string.key_toolbar_title));
        }
    }

    /**
     * Inflating with a null parent means the layout parameters on the XML root are not resolved
     * against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_files, null);
    }

    /**
     * Binds the views and decides the first state. With no fileurl it only shows either the
     * existing items or the empty text. Otherwise it starts a full load and attaches an adapter
     * for the current mode.
     */
    @Override
    protected void initializeComponent(View view) {
        this.view = view;
        eventTaskStatusList = new ArrayList<>();
        flLoadingview = view.findViewById(R.id.fragment_files_flloadingview);
        llProgress = view.findViewById(R.id.fragment_files_llProgress);
        rvFiles = view.findViewById(R.id.fragment_files_rv_file);
        tvNoItem = view.findViewById(R.id.fragment_files_tv_noitem);

        fbCompose = view.findViewById(R.id.fragment_files_fb_compose_news);
        // The fragment itself is the click listener; onClick compares the view against fbCompose.
        fbCompose.setOnClickListener(this);

        rvFiles.setHasFixedSize(true);
        // Created once and reused by every calendar-filter popup; onOptionsItemSelected toggles it
        // through isShowing and dismiss.
        popupWindow = new ListPopupWindow(getActivity());

        //Pull to refresh
        initPullToRefresh(view);

        if (TextUtils.isEmpty(fileurl)) {
            if (contentList != null && contentList.size() > 0) {
                tvNoItem.setVisibility(View.GONE);
                rvFiles.setVisibility(View.VISIBLE);
            } else {
                tvNoItem.setVisibility(View.VISIBLE);
                rvFiles.setVisibility(View.INVISIBLE);
            }
        } else {
            if (Utils.isNetworkAvailable(getActivity())) {
                // The flags false, false mean a full load: the overlay is shown, the URL is
                // recorded as lastLoadedUrl, and the results are appended to the (still empty)
                // list.
                asyncLoadFileData = new AsyncLoadFileData(false, false);
                asyncLoadFileData.execute(fileurl);
            } else
                Utils.displayDialog(context, null, getString(R.string.str_no_internet));

            // execute runs onPreExecute synchronously and delivers onPostExecute later on this
            // same thread, so the adapter is always attached before the results arrive.
            if (context.isListView()) {
                loadListview(obj, cls);
            } else {
                loadGridview(obj, cls);
            }
        }
    }

    /**
     * Also called again from onHiddenChanged. The color list sets the spinner's rotating colors.
     */
    private void initPullToRefresh(View view) {
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.fragment_files_rv_file_swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(this);
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Grid layout: 3 columns in landscape, 2 in portrait, and always 2 when the portrait_only flag
     * is set. The adapter is built over contentList, and a scroll listener is added that fetches
     * the next page.
     */
    private void loadGridview(final String objId, final String clsId) {
        rvFiles.removeAllViews();
        rvFiles.setHasFixedSize(true);
        if (!getResources().getBoolean(R.bool.portrait_only)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            else
                gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }

        rvFiles.setLayoutManager(gridLayoutManager);

        // The adapter receives this fragment, the object and class ids, fileurl and the title,
        // together with the shared contentList.
        gridFileAdapter = new GridFileAdapter(getActivity(), contentList, this, objId, clsId, fileurl,
                (MainActivity) getActivity(), toolbarTitle);
        rvFiles.setAdapter(gridFileAdapter);

        rvFiles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A next page is requested only if all of these hold: the list is non-empty, the
                // adapter is not already loading, the last item is in view, the stored pagination
                // info says a next page is enabled, the previous task is not running, and the
                // network is up.
                totalItemCount = gridLayoutManager.getItemCount();
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (totalItemCount > 0 && !gridFileAdapter.isLoading() && (totalItemCount <= (lastVisibleItem + visibleThreshold))
                        && ((MainActivity) getActivity()).getFileDataModel() != null
                        && ((MainActivity) getActivity()).getFileDataModel().getPaginationInfo() != null
                        && ((MainActivity) getActivity()).getFileDataModel().getPaginationInfo().getNextEnabled()
                        && asyncLoadFileData != null
                        && asyncLoadFileData.getStatus() != AsyncTask.Status.RUNNING
                        && Utils.isNetworkAvailable(getActivity())) {
                    // setLoading blocks repeat triggers from further scroll events until
                    // onPostExecute calls setLoaded.
                    llProgress.setVisibility(View.VISIBLE);
                    gridFileAdapter.setLoading();

                    // The page number is the stored P + 1, sent with LS=0 and the stored OPP, pc
                    // and oc. When searching with a keyword, &query and &d come first; when
                    // searching without one, only &d. Otherwise only the paging parameters are
                    // sent. For example, a stored P of 2 outside search gives
                    // fileurl&p=3&LS=0&OPP=...&pc=...&oc=.... Only the option id goes into d here,
                    // without the date range or s.
                    String url = isFromSearch ? !TextUtils.isEmpty(searchKeyWord) ?
                            fileurl + "&query=" + Uri.encode(searchKeyWord) + "&d=" + calenderTypeId
                                    + "&p=" + (((MainActivity) getActivity()).getFileDataModel().getPaginationInfo().getP() + 1)
                                    + "&LS=" +
                                    0 + "&OPP=" +
                                    ((MainActivity) getActivity()).getFileDataModel().getOpp() +
                                    "&pc=" +
                                    ((MainActivity) getActivity()).getFileDataModel().getPc() +
                                    "&oc=" +
                                    ((MainActivity) getActivity()).getFileDataModel().getOc() : fileurl
                            + "&d=" + calenderTypeId
                            + "&p=" + (((MainActivity) getActivity()).getFileDataModel().getPaginationInfo().getP() + 1)
                            + "&LS=" +
                            0 + "&OPP=" +
                            ((MainActivity) getActivity()).getFileDataModel().getOpp() +
                            "&pc=" +
                            ((MainActivity) getActivity()).getFileDataModel().getPc() +
                            "&oc=" +
                            ((MainActivity) getActivity()).getFileDataModel().getOc()
                            : fileurl +
                            "&p=" +
                            (((MainActivity) getActivity()).getFileDataModel().getPaginationInfo().getP() + 1) + "&LS=" +
                            0 + "&OPP=" +
                            ((MainActivity) getActivity()).getFileDataModel().getOpp() +
                            "&pc=" +
                            ((MainActivity) getActivity()).getFileDataModel().getPc() +
                            "&oc=" +
                            ((MainActivity) getActivity()).getFileDataModel().getOc();

                    // The flags false, true mean load-more: no overlay, lastLoadedUrl is not
                    // overwritten, and the new items are appended after the existing ones.
                    asyncLoadFileData = new AsyncLoadFileData(false, true);
                    asyncLoadFileData.execute(url);
                }
            }
        });
    }

    /**
     * List mode uses a GridLayoutManager too, with 2 columns on tablets and 1 elsewhere; a
     * single-span grid lays items out as a vertical list. The span does not depend on orientation.
     */
    private void loadListview(final String objId, final String clsId) {
        rvFiles.removeAllViews();
        rvFiles.setHasFixedSize(true);
        GridLayoutManager mLayoutManager;
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            mLayoutManager = new GridLayoutManager(context, 2);
        } else {
            mLayoutManager = new GridLayoutManager(context, 1);
        }

        rvFiles.setLayoutManager(mLayoutManager);
        listFileAdapter = new ListFileAdapter(context, contentList, this, objId, clsId, fileurl, (MainActivity) getActivity(),
                toolbarTitle);
        rvFiles.setAdapter(listFileAdapter);

        rvFiles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // mLayoutManager is a local captured by this listener, so a later loadListview
                // call creates a separate manager and a separate listener.
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (totalItemCount > 0 && !listFileAdapter.isLoading() && (totalItemCount <= (lastVisibleItem + visibleThreshold))
                        && ((MainActivity) getActivity()).getFileDataModel() != null
                        && ((MainActivity) getActivity()).getFileDataModel().getPaginationInfo() != null
                        && ((MainActivity) getActivity()).getFileDataModel().getPaginationInfo().getNextEnabled()
                        && asyncLoadFileData != null
                        && asyncLoadFileData.getStatus() != AsyncTask.Status.RUNNING
                        && Utils.isNetworkAvailable(getActivity())) {

                    listFileAdapter.setLoading();
                    llProgress.setVisibility(View.VISIBLE);

                    // Same three URL forms as in the grid listener, except that the
                    // search-with-keyword form here sends no &d parameter.
                    String url = isFromSearch ? !TextUtils.isEmpty(searchKeyWord) ?
                            fileurl + "&query=" + Uri.encode(searchKeyWord)
                                    + "&p=" + (((MainActivity) getActivity()).getFileDataModel().getPaginationInfo().getP() + 1)
                                    + "&LS=" +
                                    0 + "&OPP=" +
                                    ((MainActivity) getActivity()).getFileDataModel().getOpp() +
                                    "&pc=" +
                                    ((MainActivity) getActivity()).getFileDataModel().getPc() + "&oc=" +
                                    ((MainActivity) getActivity()).getFileDataModel().getOc() : fileurl
                            + "&d=" + calenderTypeId
                            + "&p=" + (((MainActivity) getActivity()).getFileDataModel().getPaginationInfo().getP() + 1)
                            + "&LS=" +
                            0 + "&OPP=" +
                            ((MainActivity) getActivity()).getFileDataModel().getOpp() +
                            "&pc=" +
                            ((MainActivity) getActivity()).getFileDataModel().getPc() + "&oc=" +
                            ((MainActivity) getActivity()).getFileDataModel().getOc()
                            : fileurl +
                            "&p=" +
                            (((MainActivity) getActivity()).getFileDataModel().getPaginationInfo().getP() + 1) + "&LS=" +
                            0 + "&OPP=" +
                            ((MainActivity) getActivity()).getFileDataModel().getOpp() +
                            "&pc=" +
                            ((MainActivity) getActivity()).getFileDataModel().getPc() +
                            "&oc=" +
                            ((MainActivity) getActivity()).getFileDataModel().getOc();

                    asyncLoadFileData = new AsyncLoadFileData(false, true);
                    asyncLoadFileData.execute(url);
                }
            }
        });
    }

    /**
     * menu.clear drops any items already in the menu before inflating, so that repeated
     * invalidateOptionsMenu calls do not duplicate entries. The method also wires the search view
     * callbacks and restores an active search.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_file, menu);
        menuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) menuItem.getActionView();
        // Integer.MAX_VALUE lets the expanded search view take the whole toolbar width instead of
        // its default maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.actionbar_search_hint));
        searchView.setGravity(Gravity.END);
        LinearLayout searchBar = searchView.findViewById(R.id.search_bar);

        final LayoutTransition transitioner = new LayoutTransition();
        // The 100 ms delay applies only to children appearing inside the search bar, so they
        // animate in a moment after the expansion.
        transitioner.setStartDelay(LayoutTransition.APPEARING, 100);

        searchBar.setLayoutTransition(transitioner);

        // Returning true tells SearchView that the listener handled the close, so its default
        // clearing and dismissing is skipped; only the stored keyword is reset here.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchKeyWord = "";
                context.setSearchText("");
                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(menuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    // Leaving search resets the keyword, isFromSearch and the date option. It also
                    // swaps the calendar item back for the list/grid toggle, clears the list and
                    // reloads the unfiltered fileurl as a full load.
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        if (menu != null) {
                            searchKeyWord = "";
                            context.setSearchText("");
                            isFromSearch = false;
                            menu.findItem(R.id.menu_calender).setVisible(false);
                            menu.findItem(R.id.menu_listtype).setVisible(true);
                            if (Utils.isNetworkAvailable(context)) {
                                context.setSearchText("");
                                if (contentList != null)
                                    contentList.clear();
                                calenderTypeId = String.valueOf(0);
                                asyncLoadFileData = new AsyncLoadFileData(false, false);
                                asyncLoadFileData.execute(fileurl);
                            } else
                                Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
                        }
                        return true;
                    }

                    // Called when expanding MenuItem
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // While searching, the date filter is offered and the list/grid toggle is
                        // hidden.
                        if (menu != null) {
                            menu.findItem(R.id.menu_calender).setVisible(true);
                            menu.findItem(R.id.menu_listtype).setVisible(false);
                        }
                        return true;
                    }
                });

        // Restored from the activity so that a keyword survives the menu being rebuilt.
        searchKeyWord = context.getSearchText();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // The text is saved in the activity even when a load is in flight, but a request is
            // sent only when none is. The URL always carries a one-day range built from
            // formattedDate, and the statuses. For example, option "2", formattedDate D and
            // statuses "1, 3" give &d=2|0|0|D 00:00|D 23:59&s=1, 3. Returning false leaves
            // SearchView's default submit handling in place.
            public boolean onQueryTextSubmit(String query) {
                if (Utils.isNetworkAvailable(context)) {
                    context.setSearchText(query);
                    if (!isDataLoadingFromServer) {
                        isFromSearch = true;
                        searchKeyWord = query;
                        String url = "";
                        if (!TextUtils.isEmpty(searchKeyWord))
                            url = fileurl + "&query=" + Uri.encode(query) + "&d=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59" + "&s=" + getSelectedStatusValue();
                        else
                            url = fileurl + "&d=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59" + "&s=" + getSelectedStatusValue();
                        if (contentList != null)
                            contentList.clear();
                        asyncLoadFileData = new AsyncLoadFileData(false, false);
                        asyncLoadFileData.execute(url);
                    }
                } else
                    Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
                return false;
            }

            // Typing alone never filters; only a submit sends a request.
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // The icon shows the mode the toggle would switch to: a list icon while in grid mode, and
        // a grid icon while in list mode.
        MenuItem listMenuItem = menu.findItem(R.id.menu_listtype);
        if (!context.isListView()) {
            listMenuItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_list));
        } else {
            listMenuItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_gridview));
        }

        // When the menu is rebuilt during a search, the view is expanded again and refilled.
        // Passing false to setQuery avoids a second submit.
        if (isFromSearch) {
            menuItem.expandActionView();
            if (!TextUtils.isEmpty(searchKeyWord))
                searchView.setQuery(searchKeyWord, false);
        }
    }

    /**
     * The toggle flips the mode stored in the activity and rebuilds the adapter over the same
     * contentList, without a new request; it is ignored while a load is running. The calendar item
     * shows or hides the filter popup and then falls through to super; the toggle returns true
     * directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_listtype:
                if (!isDataLoadingFromServer) {
                    context.setIsListView(!context.isListView());
                    item.setChecked(context.isListView());
                    if (context.isListView()) {
                        if (contentList != null)
                            loadListview(obj, cls);
                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_gridview));
                    } else {
                        if (contentList != null)
                            loadGridview(obj, cls);
                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_list));
                    }
                }
                return true;
            case R.id.menu_calender:
                if (!popupWindow.isShowing()) {
                    // calenderTypeId is passed as the popup's position argument. A non-numeric
                    // value would throw NumberFormatException here.
                    showCalenderPopup(Integer.parseInt(calenderTypeId));
                } else {
                    popupWindow.dismiss();
                }
                break;
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's handler runs first for every click; only the compose button is handled
        // here.
        super.onClick(v);
        if (v == fbCompose) {
            if (createNewTasksLists != null && createNewTasksLists.size() > 0)
                showComposeOptions(createNewTasksLists);
        }
    }

    /**
     * Only the two known target actions become popup entries; any other entry in the list is
     * skipped. The loop index is used as the menu order, so the entries keep the order of the
     * list.
     */
    private void showComposeOptions(List<SupportedCreateNewTasksList> createNewTasksLists) {
        PopupMenu popup = new PopupMenu(getActivity(), fbCompose);
        if (createNewTasksLists != null && createNewTasksLists.size() > 0) {
            for (int i = 0; i < createNewTasksLists.size(); i++) {
                if (createNewTasksLists.get(i).getTargetActionName().equalsIgnoreCase("ctrlEditwithInternalEditor") ||
                        createNewTasksLists.get(i).getTargetActionName().equalsIgnoreCase("ctrlUploadFiles_New")) {
                    // The -1 is always overwritten, because the inner branches test the same two
                    // names that the outer condition already admitted.
                    int menuItemId = -1;
                    if (createNewTasksLists.get(i).getTargetActionName().equalsIgnoreCase("ctrlEditwithInternalEditor")) {
                        menuItemId = Constants.INTERNALEDITOR_ID;
                    } else if (createNewTasksLists.get(i).getTargetActionName().equalsIgnoreCase("ctrlUploadFiles_New")) {
                        menuItemId = Constants.UPLOADFILE_ID;
                    }
                    // Group 0, the action-specific id, order i and the server-supplied caption.
                    // The click listener below dispatches on the id alone, so two entries with the
                    // same action behave the same.
                    popup.getMenu().add(0, menuItemId, i, createNewTasksLists.get(i).getCaption());
                }
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The ids here must match the menuItemId values assigned above.
                if (item.getItemId() == Constants.INTERNALEDITOR_ID) {
                    openInInternalEditor(false);
                    return true;
                } else if (item.getItemId() == Constants.UPLOADFILE_ID) {
                    openInInternalEditor(true);
                    return true;
                } else
                    return false;
            }
        });
        popup.show();
    }

    /**
     * Opens ComposeNewsFragment with obj "-1" and this fragment's cls and sk. The UPLOADFILES flag
     * is set only for the upload entry. When the network is down, a dialog is shown instead.
     */
    private void openInInternalEditor(boolean isForUpload) {
        if (Utils.isNetworkAvailable(context)) {
            Fragment nextFragment = new ComposeNewsFragment();

            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.key_obj), "-1");
            bundle.putString(context.getString(R.string.key_cls), cls);
            bundle.putString(context.getString(R.string.key_sk), sk);

            if (isForUpload)
                bundle.putBoolean("UPLOADFILES", true);

            nextFragment.setArguments(bundle);
            // The transaction is tagged with BaseComposeNewsFragment's simple name, although the
            // instance is a ComposeNewsFragment.
            Utils.addNextFragmentTag(R.id.activity_main_container, context, nextFragment, this, false, BaseComposeNewsFragment.class.getSimpleName());
        } else
            Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
    }

    /**
     * Runs when the fragment is shown again: the toolbar and menu are rebuilt, and the data is
     * either reloaded or synced from the activity.
     */
    @Override
    public void onHiddenChanged(boolean _hidden) {
        super.onHiddenChanged(_hidden);
        if (!_hidden) {
            initToolbar();
            context.invalidateOptionsMenu();

            // The isFromTask flag is consumed here, so a reload happens once per time it is set.
            // The reload uses lastLoadedUrl, which holds the last full-load URL, including search
            // or filter parameters.
            if (((MainActivity) getActivity()).isFromTask()) {

                ((MainActivity) getActivity()).setFromTask(false);
                //Pull to refresh
                initPullToRefresh(view);
                if (TextUtils.isEmpty(lastLoadedUrl)) {
                    if (contentList != null && contentList.size() > 0) {
                        tvNoItem.setVisibility(View.GONE);
                        rvFiles.setVisibility(View.VISIBLE);
                    } else {
                        tvNoItem.setVisibility(View.VISIBLE);
                        rvFiles.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        // Cleared first, because a full load appends to the list and would
                        // otherwise duplicate the existing items.
                        contentList.clear();
                        asyncLoadFileData = new AsyncLoadFileData(false, false);
                        asyncLoadFileData.execute(lastLoadedUrl);
                    } else
                        Utils.displayDialog(context, null, getString(R.string.str_no_internet));

                    if (context.isListView()) {
                        loadListview(obj, cls);
                    } else {
                        loadGridview(obj, cls);
                    }
                }

            } else {
                // Without the flag, the keyword shown in the search view is resynced. If the
                // activity holds more items, they replace the local list; for example, 20 here and
                // 40 in the activity gives 40 shown. A shorter or equal activity list is ignored.
                if (contentList != null) {
                    searchKeyWord = context.getSearchText();
                    searchView.setQuery(searchKeyWord, false);
                    if (context.getItemList() != null && contentList.size() < context.getItemList().size()) {
                        contentList.clear();
                        contentList.addAll(context.getItemList());

                        if (gridFileAdapter != null) gridFileAdapter.notifyDataSetChanged();
                        if (listFileAdapter != null) listFileAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * A null toolbarTitle falls back to the title_files string. setDrawerState(true) is called
     * every time the toolbar is set up.
     */
    @Override
    protected void initToolbar() {
        context.setUpToolbar(toolbarTitle == null ? getString(R.string.title_files) : toolbarTitle, false);
        context.setDrawerState(true);
    }

    /**
     * Only grid mode reacts; list mode returns early, because its span depends on the tablet flag
     * and not on orientation. The new manager is stored in the field, which the grid scroll
     * listener reads. The spans follow the same 2/3 rule as in loadGridview.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (gridLayoutManager != null) {
            if (context.isListView())
                return;

            if (!getResources().getBoolean(R.bool.portrait_only)) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
                    gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                else
                    gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }

            rvFiles.setLayoutManager(gridLayoutManager);

            if (gridFileAdapter != null)
                gridFileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * While searching, the URL is rebuilt the same way as on submit; otherwise the bare fileurl is
     * used. The flags true, false make onPostExecute clear the list before adding the first page
     * and then rebuild the adapter.
     */
    @Override
    public void onRefresh() {
        String url = "";

        if (isFromSearch) {
            if (!TextUtils.isEmpty(searchKeyWord))
                url = fileurl + "&query=" + Uri.encode(searchKeyWord) + "&d=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59" + "&s=" + getSelectedStatusValue();
            else
                url = fileurl + "&d=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59" + "&s=" + getSelectedStatusValue();
        } else {
            url = fileurl;
        }

        if (Utils.isNetworkAvailable(getActivity())) {
            asyncLoadFileData = new AsyncLoadFileData(true, false);
            asyncLoadFileData.execute(url);
        } else {
            // Without a request, onPostExecute never runs, so the spinner has to be stopped here
            // or it would keep spinning.
            if (swipeContainer != null)
                swipeContainer.setRefreshing(false);
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }

        WriteLog.E(FileFragment.class.getSimpleName(), "Pull to refresh call");
    }

    /**
     * Opens the date-option popup only when a FileDataModel with date options is stored. Choosing
     * an option sets calenderTypeId and resets formattedDate to today as dd/MM/yyyy. The option
     * then leads to a single-day pick, a range pick, or an immediate filter. The calendar_type
     * preference "0" selects the Hijri pickers; any other value selects the platform pickers.
     */
    public void showCalenderPopup(int position) {
        Utils.hideSoftKeyBoard(context);
        if (contentList != null) {
            if (context.getFileDataModel() != null && context.getFileDataModel().getDateOptionsList().size() > 0) {
                // The options come from the last stored result, so they can change after each
                // load.
                final List<OptionsListModel> items = context.getFileDataModel().getDateOptionsList();

                popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.filter_menu_search_width));
                popupWindow.setModal(true);
                popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                final FilterMenuListAdapter adapter = new FilterMenuListAdapter(getActivity(),
                        items, position);
                popupWindow.setAdapter(adapter);
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // This position is the tapped row, which shadows the method's position
                    // parameter.
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        calenderTypeId = items.get(position).getValue();

                        Date currentTime = Calendar.getInstance().getTime();
                        System.out.println("Current time => " + currentTime);
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                        formattedDate = df.format(currentTime);
                        String calenderType = ((Fileworx) context.getApplication()).getSharedPreferences().getString("calendar_type", "");

                        // Option values "3" and "4" ask for a single day. With Hijri,
                        // onStartDateSelected fires with a start that has the time 00:00.
                        if (calenderTypeId.equals("3") || calenderTypeId.equals("4")) {
                            if (calenderType.equalsIgnoreCase("0")) {
                                if (calenderTypeId.equals("3")) {
                                    showHijriDatePicker(formattedDate, false, true);
                                } else {
                                    showHijriDatePicker(formattedDate, false, true);
                                }

                                // The listener is assigned after the dialog is shown. This works
                                // because onDateSet only fires later, when the user picks a date.
                                dateSelectedListener = new OnDateSelectedListener() {
                                    @Override
                                    public void onStartDateSelected(String startDate) {
                                        FileFragment.this.startDate = startDate;
                                        // One day: the end is that day's 23:59, not a range's old end.
                                        FileFragment.this.endDate = startDate.replace(" 00:00", " 23:59");
                                        searchByFilter();
                                    }

                                    @Override
                                    public void onEndDateSelected(String endDate) {

                                    }
                                };
                            } else {
                                getSingleDate();
                            }
                        } else if (calenderTypeId.equals("5") || calenderTypeId.equals("6")) {
                            if (calenderType.equalsIgnoreCase("0")) {
                                showHijriDatePicker(formattedDate, false, false);
                                dateSelectedListener = new OnDateSelectedListener() {
                                    @Override
                                    public void onStartDateSelected(String startDate) {
                                        FileFragment.this.startDate = startDate;
                                        showHijriDatePicker(formattedDate, true, false);
                                    }

                                    @Override
                                    public void onEndDateSelected(String endDate) {
                                        FileFragment.this.endDate = endDate;
                                        searchByFilter();
                                    }
                                };
                            } else {
                                showDefaultDatePicker();
                            }
                        } else {
                            // Any other option filters at once. Clearing startDate makes
                            // searchByFilter use today's formattedDate for both bounds.
                            startDate = "";
                            searchByFilter();
                        }

                        // The popup is dismissed after the choice has been handled, including when
                        // a picker dialog has just been opened.
                        popupWindow.dismiss();
                    }
                });

                // The popup is anchored to the toolbar's calendar item view.
                popupWindow.setAnchorView(getActivity().findViewById(R.id.menu_calender));
                popupWindow.show();
            }
        }
    }

    /**
     * The range dialog hands back start and end strings, which are stored in startDate and endDate
     * as they are and then sent through searchByFilter.
     */
    private void showDefaultDatePicker() {
        final List<String> resultList = new ArrayList<>();
        InBetweenCalendarDialog inBetweenCalendarDialog = new InBetweenCalendarDialog(getActivity(), new InBetweenCalendarDialog.OnCalenderClickListener() {
            @Override
            public void onDateClick(String selectedDate, String toDate) {
                resultList.add(selectedDate);
                resultList.add(toDate);
                startDate = selectedDate;
                endDate = toDate;
                searchByFilter();
            }
        });
        inBetweenCalendarDialog.show();
    }

    /**
     * Created on first use and kept afterwards. The dialog's default date is read from it, and
     * each pick is written back, so the next dialog opens on the last chosen Hijri day.
     */
    private UmmalquraCalendar hijriCalendar;
    /**
     * Replaced each time a date option is chosen; the Hijri onDateSet routes the picked date to
     * its start or end method depending on isToDate.
     */
    private OnDateSelectedListener dateSelectedListener;

    /**
     * Shows a Hijri date dialog. isToDate selects which listener method receives the pick, and
     * isSingle suppresses the start/end title. The picked Hijri date is converted to Gregorian
     * before it is passed on.
     */
    private void showHijriDatePicker(String getToDate, boolean isToDate, boolean isSingle) {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Date dateToday = null;
        try {
            dateToday = dt.parse(getToDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateToday);
        int yy = cal.get(Calendar.YEAR);
        int mm = cal.get(Calendar.MONTH);
        int dd = cal.get(Calendar.DATE);

        HijriCalendarDialogFragment hijriCalendarDialogFragment = new HijriCalendarDialogFragment();
        // Bounds the Hijri years that the dialog offers.
        hijriCalendarDialogFragment.setMinMaxHijriYear(1390, 1498);
        hijriCalendarDialogFragment.setMode(HijriCalendarDialog.Mode.Hijri);
        if (hijriCalendar == null)
            hijriCalendar = new UmmalquraCalendar();
        hijriCalendarDialogFragment.setDefaultHijriDate(hijriCalendar.get(Calendar.DAY_OF_MONTH), hijriCalendar.get(Calendar.MONTH), hijriCalendar.get(Calendar.YEAR));
        hijriCalendarDialogFragment.setEnableScrolling(false);
        if (!isSingle) {
            if (isToDate)
                hijriCalendarDialogFragment.setTitle("Select End Date");
            else
                hijriCalendarDialogFragment.setTitle("Select Start Date");
        }
        hijriCalendarDialogFragment.setOnDateSetListener(new HijriCalendarView.OnDateSetListener() {
            // The code writes targetColor to YEAR, selectedColor to MONTH (0-based, as Calendar
            // uses) and selectedDay to DATE of hijriCalendar.
            @Override
            public void onDateSet(int targetColor, int selectedColor, int selectedDay) {

                hijriCalendar.set(Calendar.HOUR, 0);
                hijriCalendar.set(Calendar.MINUTE, 0);
                hijriCalendar.set(Calendar.SECOND, 0);
                hijriCalendar.set(Calendar.MILLISECOND, 0);

                hijriCalendar.set(Calendar.DATE, selectedDay);
                hijriCalendar.set(Calendar.MONTH, selectedColor);
                hijriCalendar.set(Calendar.YEAR, targetColor);

                // toGregorian's result is read as index 0 for the year, 1 for the zero-based month
                // and 2 for the day. For example, {a, 2, 7} becomes "7/3/a", with no zero padding,
                // unlike the dd/MM/yyyy of formattedDate.
                int[] SelectedDate = UmmalquraGregorianConverter.toGregorian(targetColor, selectedColor, selectedDay);
                String date = SelectedDate[2] + "/" + (SelectedDate[1] + 1) + "/" + SelectedDate[0];
                String monthStr = String.format(Locale.ENGLISH, "%02d", (selectedColor + 1));
                // The end gets " 23:59" and the start " 00:00", matching the time suffixes that
                // searchByFilter puts on formattedDate.
                if (isToDate) {
                    dateSelectedListener.onEndDateSelected(date + " 23:59");
                } else {
                    dateSelectedListener.onStartDateSelected(date + " 00:00");
                }
            }
        });
        hijriCalendarDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * One request per instance. Pull to refresh replaces the list and rebuilds the adapter;
     * load-more appends without the overlay; a full load shows the overlay and is remembered in
     * lastLoadedUrl. Callers clear contentList before full loads that replace a search or filter.
     */
    private class AsyncLoadFileData extends AsyncTask<String, Void, FileDataModel> {

        /**
         * Created in doInBackground and read in onPostExecute through isSuccess.
         */
        private WSGetFileList wsGetFileList;
        private boolean isPulltoRefresh = false, isLoadMore = false;
        /**
         * Set in onPreExecute when the task is executed and cleared in onPostExecute, so a task
         * that has not reached doInBackground yet also blocks search submits and the list/grid
         * toggle.
         */
        private ProgressDialog progressDialog;

        public AsyncLoadFileData(boolean isPulltoRefresh, boolean isLoadMore) {
            this.isPulltoRefresh = isPulltoRefresh;
            this.isLoadMore = isLoadMore;
        }

        /**
         * Runs on the main thread before the background step. It marks loading, hides the keyboard
         * and shows the overlay for full loads.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isDataLoadingFromServer = true;

            if (getActivity() != null && searchView != null) {
                // The keyboard is hidden 300 ms later, on the UI thread. The activity is checked
                // again because the fragment may have been detached by then.
                searchView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                }, 300);
            }

            if (!isPulltoRefresh && !isLoadMore) {
                rvFiles.setVisibility(View.INVISIBLE);
                flLoadingview.setVisibility(View.VISIBLE);
                tvNoItem.setVisibility(View.GONE);
            }
        }

        /**
         * Runs on a worker thread. WSGetFileList gets the activity and the URL, and its result,
         * which may be null, is passed to onPostExecute.
         */
        @Override
        protected FileDataModel doInBackground(String... params) {
            String url = params[0];
            // Only full loads are recorded, so a reload from onHiddenChanged asks for the first
            // page, not a load-more page.
            if (!isLoadMore)
                lastLoadedUrl = url;
            wsGetFileList = new WSGetFileList(getActivity(), params[0]);

            return wsGetFileList.executeWebservice();
        }

        /**
         * Runs on the main thread. It updates the compose button, clears the loading state, ends
         * the adapter's load-more state, and then applies either the successful result or the
         * empty and failure view states.
         */
        @Override
        protected void onPostExecute(FileDataModel result) {
            super.onPostExecute(result);

            // The button follows each result. Without create-new tasks it is hidden, while
            // createNewTasksLists keeps its previous value.
            if (result != null && result.getSupportedCreateNewTasksList() != null
                    && result.getSupportedCreateNewTasksList().size() > 0) {
                createNewTasksLists = result.getSupportedCreateNewTasksList();
                Utils.setVisibilityWithWord(fbCompose, View.VISIBLE);
            } else {
                Utils.setVisibilityWithWord(fbCompose, View.GONE);
            }

            isDataLoadingFromServer = false;
            if (swipeContainer != null)
                swipeContainer.setRefreshing(false);

            if (!isCancelled()) {
                if (!isPulltoRefresh && !isLoadMore) {
                    rvFiles.setVisibility(View.VISIBLE);
                    flLoadingview.setVisibility(View.GONE);
                }

                // Only the adapter of the current mode is taken out of its loading state, and the
                // footer spinner is hidden with it.
                if (context.isListView()) {
                    if (listFileAdapter != null && listFileAdapter.isLoading() && listFileAdapter != null) {
                        llProgress.setVisibility(View.GONE);
                        listFileAdapter.setLoaded();
                    }
                } else {
                    if (gridFileAdapter != null && gridFileAdapter.isLoading()) {
                        llProgress.setVisibility(View.GONE);
                        gridFileAdapter.setLoaded();
                    }
                }

                if (wsGetFileList.isSuccess()) {

                    // Filled only while empty, so later results never replace the status list that
                    // getSelectedStatusValue reads.
                    if (eventTaskStatusList.size() <= 0) {
                        eventTaskStatusList = result.getDateOptionsList();
                    }

                    // The list is cleared just before the refreshed first page is added, so the
                    // old items stay visible during the request.
                    if (isPulltoRefresh) {
                        contentList.clear();
                        if (swipeContainer != null)
                            swipeContainer.setRefreshing(false);
                    }

                    // Stored in the activity because the scroll listeners read its pagination info
                    // and opp, pc and oc for the next page. The adapters also take obj and cls
                    // from it.
                    context.setFileDataModel(result);
                    if (result.getContents() != null && result.getContents().size() > 0)
                        contentList.addAll(result.getContents());

                    if (contentList.size() > 0) {
                        rvFiles.setVisibility(View.VISIBLE);
                        tvNoItem.setVisibility(View.GONE);
                        // A refresh rebuilds the adapter for the current mode. Other loads keep
                        // the adapter and give it fileurl and the new obj and cls before notifying
                        // it.
                        if (context.isListView()) {
                            if (isPulltoRefresh) loadListview(obj, cls);
                            else if (listFileAdapter != null) {
                                listFileAdapter.setFileurl(fileurl);
                                listFileAdapter.setQid(context.getFileDataModel().getObj());
                                listFileAdapter.setQclsid(context.getFileDataModel().getCls());
                                listFileAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isPulltoRefresh) loadGridview(obj, cls);
                            else if (gridFileAdapter != null) {
                                gridFileAdapter.setFileurl(fileurl);
                                gridFileAdapter.setQid(context.getFileDataModel().getObj());
                                gridFileAdapter.setQclsid(context.getFileDataModel().getCls());
                                gridFileAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        rvFiles.setVisibility(View.INVISIBLE);
                        tvNoItem.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A failed full load shows the empty state. A failed load-more keeps the items
                    // already shown.
                    if (!isLoadMore) {
                        rvFiles.setVisibility(View.INVISIBLE);
                        tvNoItem.setVisibility(View.VISIBLE);
                    } else {
                        rvFiles.setVisibility(View.VISIBLE);
                        tvNoItem.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Joins the values of the selected entries. ArrayList.toString gives "[1, 3]", and removing
     * the brackets leaves "1, 3". With no selection the result is the empty string.
     */
    private String getSelectedStatusValue() {
        ArrayList<String> items = new ArrayList<>();
        if (eventTaskStatusList.size() > 0) {
            for (int i = 0; i < eventTaskStatusList.size(); i++) {
                if (eventTaskStatusList.get(i).getSelected())
                    items.add(eventTaskStatusList.get(i).getValue());
            }
        }

        return items.toString().replace("[", "").replace("]", "");
    }

    /**
     * With a keyword, the one-day range from formattedDate is used. Without one, a set startDate
     * sends the stored range, and an empty startDate sends formattedDate's day. For example,
     * option "5", start "7/3/a 00:00" and end "9/3/a 23:59" give &d=5|0|0|7/3/a 00:00|9/3/a
     * 23:59&s=.... isFromSearch is left as it is, so later pages follow the current search state.
     * The list is cleared and a full load is started.
     */
    protected void searchByFilter() {
        String url = "";
        if (!TextUtils.isEmpty(searchKeyWord))
            url = fileurl + "&query=" + Uri.encode(searchKeyWord) + "&d=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59" + "&s=" + getSelectedStatusValue();
        else {
            if (!startDate.equalsIgnoreCase("")) {
                url = fileurl + "&d=" + calenderTypeId + "|0|0|" + startDate + "|" + endDate + "&s=" + getSelectedStatusValue();
            } else {
                url = fileurl + "&d=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s=" + getSelectedStatusValue();
            }
        }
        Utils.hideSoftKeyBoard(context);
        if (Utils.isNetworkAvailable(getActivity())) {
            if (contentList != null)
                contentList.clear();
            asyncLoadFileData = new AsyncLoadFileData(false, false);
            asyncLoadFileData.execute(url);
        } else
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
    }

    /**
     * Exposes the sk argument read in onCreate.
     */
    public String getSK() {
        return sk;
    }

    /**
     * Clears the activity's stored file data when the view goes away. A running task is cancelled
     * with interruption, so AsyncTask calls onCancelled instead of onPostExecute and the view
     * updates are skipped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.clearFileData();
        if (asyncLoadFileData != null && asyncLoadFileData.getStatus() == AsyncTask.Status.RUNNING) {
            asyncLoadFileData.cancel(true);
        }
    }

    /**
     * Intentionally empty override.
     */
    @Override
    protected void trackScreen() {

    }

    /**
     * A platform single-day picker that opens on today. monthOfYear is zero-based, like the
     * Calendar.set it is passed to.
     */
    private void getSingleDate() {
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        final Calendar newCalendar = Calendar.getInstance();
        int mYear = newCalendar.get(Calendar.YEAR);
        int mMonth = newCalendar.get(Calendar.MONTH);
        int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // The picked day replaces formattedDate, and startDate is cleared so that
                        // searchByFilter uses it for both bounds instead of a previous range.
                        formattedDate = dateFormatter.format(newDate.getTime());
                        startDate = "";
                        searchByFilter();
                    }
                }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }
}
