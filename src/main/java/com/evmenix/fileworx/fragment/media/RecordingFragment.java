/*
 * Shows a paged list of recordings fetched from a web service in a RecyclerView, with
 * pull-to-refresh, keyword search, a date filter popup and a multi-select channel filter. Every
 * fetch goes through AsyncLoadRecordData, which is given a query string built by appending
 * parameters to fileurl. Its onPostExecute keeps the response in recordListModel, copies the
 * channel list into channelList while that list is still empty, and replaces or extends
 * contentList, which RecordListAdapter displays. The request builders all read the same state
 * (searchKeyWord, isFromSearch, calenderTypeId and the channel selection flags), so search,
 * filters, refresh and scroll paging send matching parameters. The search text is also stored in
 * MainActivity through setSearchText and getSearchText, and is read back when the menu is rebuilt
 * or the fragment is shown again.
 */
package com.evmenix.fileworx.fragment.media;

import android.animation.LayoutTransition;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.FilterMenuListAdapter;
import com.evmenix.fileworx.adapter.media.FilterMenuListMultipleSelectionMediaAdapter;
import com.evmenix.fileworx.adapter.media.RecordListAdapter;
import com.evmenix.fileworx.common.WriteLog;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.model.OptionsListModel;
import com.evmenix.fileworx.model.media.OptionsListMediaModel;
import com.evmenix.fileworx.model.media.RecordContentModel;
import com.evmenix.fileworx.model.media.RecordListModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.media.WSGetRecordList;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so that the swipe container wired in initPullToRefresh calls
 * onRefresh when the user pulls the list down.
 */
public class RecordingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView rvMedia;
    private SearchView searchView;
    /**
     * Holds the latest fetch task, replaced by every new request. The scroll listener checks it so
     * no page load starts while a task is RUNNING, and onDestroyView cancels it.
     */
    private AsyncLoadRecordData asyncLoadRecordData;
    private GridLayoutManager gridLayoutManager;
    /**
     * Holds the value parsed from the chosen date option and sent as CDF. It starts at 0, is reset
     * to 0 when search collapses, and while 0 the date popup highlights no row.
     */
    private int calenderTypeId = 0;
    /**
     * Set true in doInBackground and false in onPostExecute. While true, query submit and the date
     * popup do nothing.
     */
    private boolean isDataLoadingFromServer = false;
    private TextView tvNoItem;
    /**
     * totalItemCount and lastVisibleItem are rewritten by the scroll listener. With
     * visibleThreshold 1, a page load fires once the last item is on screen: with 12 items and
     * last visible position 11, 12 <= 11 + 1 holds.
     */
    private int totalItemCount, lastVisibleItem, visibleThreshold = 1;
    private RecordListAdapter gridMediaAdapter;
    /**
     * sk, obj, cls and toolbarTitle come from the fragment arguments. fileurl is the prefix of
     * every request, and searchKeyWord is the active search text.
     */
    private String sk, obj, cls, fileurl, toolbarTitle, searchKeyWord;
    private SwipeRefreshLayout swipeContainer;
    /**
     * isFromSearch becomes true after a query is submitted and false when search collapses. It
     * decides whether refresh, re-show and paging requests carry the search and filter parameters.
     */
    private boolean isFromSearch = false, isLoadMoreData = false;
    /**
     * Passed by reference to every RecordListAdapter, so clearing or appending here changes what
     * the adapter shows once it is notified. It is cleared before each new search or filter
     * request and added to by each successful response.
     */
    private List<RecordContentModel> contentList = new ArrayList<RecordContentModel>();
    /**
     * Its selected flags are toggled in place by the channel popup and read by
     * getSelectedChannleValue when a request URL is built.
     */
    private List<OptionsListMediaModel> channelList = new ArrayList<OptionsListMediaModel>();
    private ListPopupWindow popupWindowStatus;
    private ListPopupWindow popupWindow;
    private LinearLayout llMainview, llProgress;
    private FrameLayout flLoadingview;
    /**
     * Holds the last non-null response, which supplies pagination info, FRM and LRM, the next-page
     * flag and the date options. It stays null until the first non-null response, and the popups
     * and paging check for that.
     */
    private RecordListModel recordListModel;
    /**
     * Holds the hosting activity, cast to MainActivity. It is used for the toolbar, the drawer
     * state and storing the search text.
     */
    private MainActivity context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu would not run, and the search and filter items
        // would not appear.
        setHasOptionsMenu(true);
        context = ((MainActivity)getActivity());
        // Arguments are optional. If they are missing, the fields stay null and initToolbar falls
        // back to the title_recordings string.
        if (getArguments() != null) {
            sk = getArguments().getString(getString(R.string.key_sk));
            obj = getArguments().getString(getString(R.string.key_obj));
            cls = getArguments().getString(getString(R.string.key_cls));
            toolbarTitle = getArguments().getString(getString(R.string.key_toolbar_title));
        }
        // Every request appends name=value pairs to this prefix, so a URL such as
        // "?CDF=0&Chnl=&FL=1" results. The initial load sends "?" alone.
        fileurl = "?";
        // Must follow the assignment of context above, because initToolbar calls methods on it.
        initToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recordinglist, null);
    }

    @Override
    protected void initializeComponent(View convertview) {
        flLoadingview = (FrameLayout) convertview.findViewById(R.id.fragment_recordinglist_flloadingview);
        llMainview = (LinearLayout) convertview.findViewById(R.id.fragment_recordinglist_llmainview);
        llProgress = (LinearLayout) convertview.findViewById(R.id.fragment_recordinglist_llProgress);
        rvMedia = (RecyclerView) convertview.findViewById(R.id.fragment_recordinglist_rv_media);
        tvNoItem = (TextView) convertview.findViewById(R.id.fragment_recordinglist_tv_noitem);
        rvMedia.setHasFixedSize(true);

        // Both popups are created up front so that onOptionsItemSelected can call isShowing on
        // popupWindowStatus, and onDestroy can check them, before either popup has ever been
        // shown.
        popupWindowStatus = new ListPopupWindow(getActivity());
        popupWindow = new ListPopupWindow(getActivity());
        initPullToRefresh(convertview);
        if (TextUtils.isEmpty(fileurl)) {
            noContentFound();
        } else {
            // First load with both flags false, so onPreExecute swaps the main view for the
            // full-screen loading view.
            getRecordList(false, false);
        }
    }

    /**
     * Starts a task with the given flags, which choose which views the task toggles. When offline,
     * a dialog is shown and nothing is fetched.
     */
    private void getRecordList(boolean isPulltoRefresh, boolean isLoadMore) {
        if(Utils.isNetworkAvailable(getActivity())) {
            asyncLoadRecordData = new AsyncLoadRecordData(isPulltoRefresh, isLoadMore);
            asyncLoadRecordData.execute(fileurl);
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Shows the main view when contentList has items, and otherwise shows the empty-state text.
     */
    private void noContentFound(){

        if (contentList != null && contentList.size() > 0) {
            tvNoItem.setVisibility(View.GONE);
            llMainview.setVisibility(View.VISIBLE);
        } else {
            tvNoItem.setVisibility(View.VISIBLE);
            llMainview.setVisibility(View.GONE);
        }
    }

    private void initPullToRefresh(View convertview) {
        swipeContainer = (SwipeRefreshLayout) convertview.findViewById(R.id.fragment_recordinglist_rv_media_swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Builds a new RecordListAdapter over the shared contentList and attaches the scroll listener
     * that drives paging. onPostExecute calls it for the first page and for every pull-to-refresh.
     */
    private void loadGridview() {
        rvMedia.removeAllViews();
        rvMedia.setHasFixedSize(true);

        // The layout manager is created once here and then reused. onConfigurationChanged replaces
        // it.
        if (gridLayoutManager == null) {
            initLayoutManager();
        }

        rvMedia.setLayoutManager(gridLayoutManager);
        gridMediaAdapter = new RecordListAdapter(getActivity(), contentList, this);
        rvMedia.setAdapter(gridMediaAdapter);
        rvMedia.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The listener reads the gridLayoutManager field on every scroll, so it follows
                // the manager installed by onConfigurationChanged.
                totalItemCount = gridLayoutManager.getItemCount();
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                // Loads the next page only when the list is not empty, the adapter is not already
                // loading and the last item is visible. The last response must also exist, carry
                // pagination info and report next enabled, and the previous task must not be
                // RUNNING. Because asyncLoadRecordData must be non-null, paging never starts
                // before some fetch has been made.
                if (totalItemCount > 0 && !gridMediaAdapter.isLoading()
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)
                        && recordListModel != null && recordListModel.getPaginationInfo() != null && recordListModel.getNextEnabled()
                        && asyncLoadRecordData != null && asyncLoadRecordData.getStatus() != AsyncTask.Status.RUNNING) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        llProgress.setVisibility(View.VISIBLE);
                        // Marks the adapter as loading so later scroll events do not start a
                        // second request. onPostExecute clears the mark with setLoaded.
                        gridMediaAdapter.setLoading();
                        //Load more data for reyclerview
                        String fileUrl = fileurl + "CDF=" + calenderTypeId + "&Chnl=" + getSelectedChannleValue() + "&pgo=" + (recordListModel.getPaginationInfo().getP() + 1) + "&FRM=" + recordListModel.getFrm() + "&LRM=" + recordListModel.getLrm() + "&FL=0" + "&OPP=12";
                        // The keyword is added only in search mode. Uri.encode escapes it, so "a
                        // b" is sent as "a%20b".
                        if (isFromSearch && !TextUtils.isEmpty(searchKeyWord)) {
                            fileUrl = fileUrl + "&KW=" + Uri.encode(searchKeyWord);
                        }

                        // Created with isLoadMore true, so onPreExecute keeps the list visible and
                        // a failed response leaves the loaded items in place.
                        asyncLoadRecordData = new AsyncLoadRecordData(false, true);
                        isLoadMoreData = true;
                        asyncLoadRecordData.execute(fileUrl);
                    }
                }
            }
        });
    }

    /**
     * Uses two columns when the is_tablet resource is true and one otherwise. Because the value is
     * read from resources, a configuration change can change the column count.
     */
    private void initLayoutManager() {
        if (context.getResources().getBoolean(R.bool.is_tablet))
            gridLayoutManager = new GridLayoutManager(context, 2);
        else
            gridLayoutManager = new GridLayoutManager(context, 1);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu first, so only the items inflated from menu_record remain.
        menu.clear();
        inflater.inflate(R.menu.menu_record, menu);
        final MenuItem myActionItem = menu.findItem(R.id.menu_record_search);
        searchView = (SearchView) myActionItem.getActionView();

        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.actionbar_search_hint));
        // Filter menu visibility with sidemenu visibility
        if(!context.isNavDrawerOpen()) {
            searchView.setIconified(false);
            myActionItem.expandActionView();
            tvNoItem.setText(getString(R.string.search_for_a_keyword_to_display_results));
            menu.findItem(R.id.menu_record_calender).setVisible(true);
            menu.findItem(R.id.menu_record_channel).setVisible(true);
        } else {
            Utils.hideSoftKeyBoard(context);
        }
        // search_bar is the id of the AppCompat SearchView's own inner layout. The transition
        // delays children that appear in it by 100 ms.
        LinearLayout searchBar = (LinearLayout) searchView.findViewById(R.id.search_bar);
        LayoutTransition transitioner = new LayoutTransition();
        transitioner.setStartDelay(LayoutTransition.APPEARING, 100);
        searchBar.setLayoutTransition(transitioner);


        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clearing search keyword
                searchKeyWord = "";
                context.setSearchText(searchKeyWord);
                Utils.hideSoftKeyBoard(context);
                // Returning true tells SearchView that the listener handled the close, so its
                // default clear-and-iconify behavior is skipped.
                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(myActionItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Reset search, filters and list when the search is collapsed
                tvNoItem.setText(getString(R.string.search_for_a_keyword_to_display_results));
                searchKeyWord = "";
                context.setSearchText(searchKeyWord);
                isFromSearch = false;
                menu.findItem(R.id.menu_record_calender).setVisible(false);
                menu.findItem(R.id.menu_record_channel).setVisible(false);
                if(Utils.isNetworkAvailable(context)) {
                    context.setSearchText("");
                    if (contentList != null) {
                        contentList.clear();
                    }
                    calenderTypeId = 0;
                    for (OptionsListMediaModel photo : channelList) {
                        photo.setSelected(false);
                    }
                    loadGridview();
                    flLoadingview.setVisibility(View.GONE);
                    llMainview.setVisibility(View.GONE);
                    tvNoItem.setVisibility(View.VISIBLE);
                    tvNoItem.setText(getString(R.string.search_for_a_keyword_to_display_results));
                } else {
                    Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
                }
                return true;
            }

            @Override
            // Show the filter menu items while the search is expanded
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Expanding the search field only shows the filter items. No request is made until
                // a query is submitted.
                menu.findItem(R.id.menu_record_calender).setVisible(true);
                menu.findItem(R.id.menu_record_channel).setVisible(true);
                return true;
            }
        });
        // Restore the last search keyword
        searchKeyWord = context.getSearchText();
        // Submitting a query while a fetch is running still stores the text in the activity, but
        // sends no request.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                if(Utils.isNetworkAvailable(context)) {
                    tvNoItem.setText(getString(R.string.label_file_no_result_are_found));
                    context.setSearchText(query);
                    if (!isDataLoadingFromServer) {
                        isFromSearch = true;
                        searchKeyWord = query;
                        String fileUrl = "";
                        if (!TextUtils.isEmpty(searchKeyWord) && searchKeyWord != null) {
                            // Sends KW, CDF and FL=1 but no channel selection. For example, query
                            // "a b" with no date filter gives "?KW=a%20b&CDF=0&FL=1".
                            fileUrl = fileurl + "KW=" + Uri.encode(query) + "&CDF=" + calenderTypeId + "&FL=1";
                        } else {
                            fileUrl = fileurl + "CDF=" + calenderTypeId + "&FL=1";
                        }
                        // The list is cleared before the request so the response replaces the old
                        // results instead of being appended. The adapter is notified only in
                        // onPostExecute.
                        if (contentList != null && contentList.size() > 0) {
                            contentList.clear();
                        }
                        asyncLoadRecordData = new AsyncLoadRecordData(false, false);
                        isLoadMoreData = false;
                        asyncLoadRecordData.execute(fileUrl);
                    }
                } else {
                    Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
                }
                // Returning false lets SearchView run its default submit action after this
                // handler.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // When the menu is rebuilt in search mode, the field is expanded again and the old keyword
        // is put back without being submitted.
        if (isFromSearch) {
            myActionItem.expandActionView();
            if (!TextUtils.isEmpty(searchKeyWord))
                searchView.setQuery(searchKeyWord, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Hides the keyboard for any item. The date popup opens only when no fetch is running, and
        // the channel item toggles its popup open or closed.
        Utils.hideSoftKeyBoard(context);
        // Calender filter
        if(id == R.id.menu_record_calender) {
            if(!isDataLoadingFromServer)
            showCalenderPopup(calenderTypeId);
        } else if(id == R.id.menu_record_channel) {
            if (!popupWindowStatus.isShowing()) {
                showChannelPopup();
            } else {
                popupWindowStatus.dismiss();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    // Shows the channel list filter
    public void showChannelPopup() {
        Utils.hideSoftKeyBoard(context);
        // Opens only after a response exists and the channel list has entries. A new popup is
        // built each time on the shared channelList, so earlier selections are kept.
        if (recordListModel != null && channelList.size() > 0) {
            popupWindowStatus = new ListPopupWindow(getActivity());
            // Adding items for popup
            popupWindowStatus.setWidth(getResources().getDimensionPixelSize(R.dimen.filter_menu_search_width)); // Setting manually
            popupWindowStatus.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            final FilterMenuListMultipleSelectionMediaAdapter popupAdapter = new FilterMenuListMultipleSelectionMediaAdapter(this,getActivity(), channelList);
            // Adding adapter to the popup
            popupWindowStatus.setAdapter(popupAdapter);

            popupWindowStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
                    // Tapping a row only flips its selected flag and redraws the list. No request
                    // is sent here; searchByFilter runs from submitChannelFilter.
                    if (channelList.get(position).getSelected()) {
                        channelList.get(position).setSelected(false);
                    } else {
                        channelList.get(position).setSelected(true);
                    }
                    popupAdapter.notifyDataSetChanged();
                }
            });

            // The popup is anchored to the channel menu item's view, looked up in the activity.
            popupWindowStatus.setAnchorView(getActivity().findViewById(R.id.menu_record_channel));
            popupWindowStatus.show();
        }
    }
    /*
    * Submit Function to submit the Filter Menu*/
    public void submitChannelFilter() {
        // Sends a filtered request with the current channel selection and then closes the popup.
        if (popupWindowStatus != null) {
            searchByFilter();
            popupWindowStatus.dismiss();
        }
    }

    /*Shows the list of options available in the popup*/
    public void showCalenderPopup(int calenderType) {
        Utils.hideSoftKeyBoard(context);
        // Needs a response with at least one date option, because the popup rows come from
        // recordListModel.
        if (recordListModel != null && recordListModel.getDateOptionsList().size() > 0) {
            final List<OptionsListModel> items = recordListModel.getDateOptionsList();
            popupWindow = new ListPopupWindow(getActivity());
            // Adding items for popup
            popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.filter_menu_search_width)); // Setting manually
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Maps the current filter to the highlighted row: -1 (none) while calenderTypeId is 0,
            // row 0 for value 6, and otherwise the value itself used as the index. For example,
            // value 3 highlights row 3.
            int selectedIndex = -1;
            if (calenderTypeId != 0) {
                if (calenderType == 6) {
                    selectedIndex = 0;
                } else {
                    selectedIndex = calenderType;
                }
            }
            final FilterMenuListAdapter popupAdapter = new FilterMenuListAdapter(getActivity(), items, selectedIndex);
            // Adding adapter to the popup
            popupWindow.setAdapter(popupAdapter);

            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
                    // The chosen row's value is parsed as an int, so a non-numeric value would
                    // throw NumberFormatException. The filtered request then starts at once.
                    calenderTypeId = Integer.parseInt(items.get(position).getValue());
                    searchByFilter();
                    popupWindow.dismiss();
                }
            });

            popupWindow.setAnchorView(getActivity().findViewById(R.id.menu_record_calender));
            popupWindow.show();
        }
    }
    /*For Searching the List by Search*/
    protected void searchByFilter() {
        tvNoItem.setText(getString(R.string.label_file_no_result_are_found));
        String fileUrl = "";
        String query  = "";
        if(searchView != null) {
             query = searchView.getQuery().toString();
        }

        // An empty stored keyword falls back to the text typed in the search field, so filtering
        // keeps an unsubmitted query.
        if (TextUtils.isEmpty(searchKeyWord)) {
            if(!TextUtils.isEmpty(query)) {
                searchKeyWord = query;
            }
        }

        if (!TextUtils.isEmpty(searchKeyWord) && searchKeyWord != null) {
            // For example, keyword "rock", calenderTypeId 2, channels 5 and 7 selected and P = 1
            // give "?KW=rock&CDF=2&Chnl=5,7&FL=1&pgo=1".
            fileUrl = fileurl + "KW=" + Uri.encode(searchKeyWord) + "&CDF=" + calenderTypeId + "&Chnl=" + getSelectedChannleValue() + "&FL=1&pgo=" + recordListModel.getPaginationInfo().getP();
        } else {
            fileUrl = fileurl + "CDF=" + calenderTypeId + "&Chnl=" + getSelectedChannleValue() + "&FL=1&pgo=" + recordListModel.getPaginationInfo().getP();
        }
        Utils.hideSoftKeyBoard(context);
        if(Utils.isNetworkAvailable(getActivity())) {
            // When offline, the list is left as it was and only the dialog is shown.
            if (contentList != null) {
                contentList.clear();
            }
            asyncLoadRecordData = new AsyncLoadRecordData(false, false);
            isLoadMoreData = false;
            asyncLoadRecordData.execute(fileUrl);
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void trackScreen() {
        // do nothing
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initToolbar();
            context.setDrawerState(true);
            if (contentList != null) {
                searchKeyWord = context.getSearchText();
                searchView.setQuery(searchKeyWord, false);
                setHasOptionsMenu(true);

                if (fileurl != null) {
                    contentList.clear();
                    Utils.hideSoftKeyBoard(getActivity());
                    // In search mode the results are fetched again with KW, CDF and Chnl but
                    // without FL or pgo. Otherwise the empty-state text is shown.
                    if (isFromSearch) {
                        String fileUrl = "";
                        if (!TextUtils.isEmpty(searchKeyWord) && searchKeyWord != null) {
                            fileUrl = fileurl + "KW=" + Uri.encode(searchKeyWord) + "&CDF=" + calenderTypeId + "&Chnl=" + getSelectedChannleValue();
                        } else {
                            fileUrl = fileurl + "CDF=" + calenderTypeId + "&Chnl=" + getSelectedChannleValue();
                        }
                        if(Utils.isNetworkAvailable(getActivity())) {
                            asyncLoadRecordData = new AsyncLoadRecordData(false, false);
                            isLoadMoreData = false;
                            asyncLoadRecordData.execute(fileUrl);
                        } else {
                            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
                        }
                    } else {
                        llMainview.setVisibility(View.GONE);
                        tvNoItem.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    protected void initToolbar() {
        // Uses the toolbarTitle argument when given, and the title_recordings string otherwise.
        context.setUpToolbar(toolbarTitle == null ? getString(R.string.title_recordings) : toolbarTitle, false);
        context.setDrawerState(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Builds a new layout manager so the column count follows the new configuration. The
        // adapter is then redrawn against it.
        initLayoutManager();
        rvMedia.setLayoutManager(gridLayoutManager);
        if (gridMediaAdapter != null)
            gridMediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        String fileUrl = "";
        if (isFromSearch) {
            if (!TextUtils.isEmpty(searchKeyWord) && searchKeyWord != null) {
                fileUrl = fileurl + "KW=" + Uri.encode(searchKeyWord) + "&CDF=" + calenderTypeId + "&Chnl=" + getSelectedChannleValue() + "&FL=1";
            } else {
                fileUrl = fileurl + "CDF=" + calenderTypeId + "&Chnl=" + getSelectedChannleValue() + "&FL=1";
            }
        } else {
            fileUrl = fileurl;
        }
        if(Utils.isNetworkAvailable(getActivity())) {
            // With isPulltoRefresh true, onPostExecute clears contentList only on success before
            // adding the new items, so a failed refresh keeps the old list.
            asyncLoadRecordData = new AsyncLoadRecordData(true, false);
            isLoadMoreData = false;
            asyncLoadRecordData.execute(fileUrl);
        } else {
            // When offline, the spinner is stopped here because no task will reach onPostExecute
            // to stop it.
            if(swipeContainer != null){
                swipeContainer.setRefreshing(false);
            }
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }

        WriteLog.E(FileFragment.class.getSimpleName(), "Pull to refresh call");
    }

    /**
     * Runs one web service request. The two flags choose the UI path: both false for a first load,
     * search or filter (full-screen loading view), isPulltoRefresh for a refresh that replaces the
     * list, and isLoadMore for appending a page while the list stays visible.
     */
    private class AsyncLoadRecordData extends AsyncTask<String, Void, RecordListModel> {
        private ProgressDialog progressDialog;
        private WSGetRecordList wsGetFileList;

        private boolean isPulltoRefresh = false;
        private boolean isLoadMore = false;

        AsyncLoadRecordData(boolean isPulltoRefresh, boolean isLoadMore) {
            this.isPulltoRefresh = isPulltoRefresh;
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (searchView != null){
                // Hides the keyboard 300 ms later through a post on searchView. The delayed run
                // checks getActivity because the fragment may have been detached by then.
                searchView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                }, 300);
            }
            if (!isPulltoRefresh) {
                if(!isLoadMore){
                    llMainview.setVisibility(View.GONE);
                    flLoadingview.setVisibility(View.VISIBLE);
                    tvNoItem.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected RecordListModel doInBackground(String... params) {
            isDataLoadingFromServer = true;
            String fileurl = params[0];
            wsGetFileList = new WSGetRecordList(getActivity(), fileurl);
            RecordListModel fileListModel = wsGetFileList.executeWebservice();
            return fileListModel;
        }

        @Override
        protected void onPostExecute(RecordListModel recordList) {
            super.onPostExecute(recordList);
            // After a refresh, totalItemCount is reset to 0.
            if (isPulltoRefresh) {
                totalItemCount = 0;
            }
            // The channel list is taken only while channelList is empty, so later responses do not
            // overwrite the user's selections.
            if (recordList != null && channelList.size() <= 0) {
                channelList = recordList.getCustomChannelsSelectList();
            }
            // A null response leaves the previous recordListModel, so paging and the popups keep
            // using the last good data.
            if(recordList!=null){
                recordListModel = recordList;
            }
            isDataLoadingFromServer = false;
            // Setup Layout
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(false);
            }
            if (!isCancelled()) {
                if (!isPulltoRefresh) {
                    if(!isLoadMore) {
                        llMainview.setVisibility(View.VISIBLE);
                        flLoadingview.setVisibility(View.GONE);
                    }
                }

                // Any finished task clears the paging spinner and the adapter's loading mark that
                // the scroll listener set.
                if (gridMediaAdapter != null && gridMediaAdapter.isLoading()) {
                    llProgress.setVisibility(View.GONE);
                    gridMediaAdapter.setLoaded();
                }

                // Success is judged by the web service object, not by whether recordList is null.
                if (wsGetFileList.isSuccess()) {
                    if (isPulltoRefresh) {
                        //Pull to refresh, clear all the contents and read from starting
                        contentList.clear();
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                    }

                    if (recordList != null) {
                        //Check if there is contents in the list if yes add them in content list
                        if (recordList.getContents() != null && recordList.getContents().size() > 0) {
                            contentList.addAll(recordList.getContents());
                        }
                        /* If the searched keyword equals the keywords the server omitted,
                         * show the search error alert. */
                        if(!recordList.getKw().equals("")) {
                            if(recordList.getKw().equals(recordList.getOmittedSearchKeywords())){
                                Toast.makeText(context, R.string.alert_search_error_string, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    //If the content NotNUll and has contents load the adapter else display empty
                    if (contentList.size() > 0) {
                        rvMedia.setVisibility(View.VISIBLE);
                        tvNoItem.setVisibility(View.GONE);
                        // A refresh rebuilds the adapter. Other loads notify the existing adapter,
                        // or build the first one if none exists yet.
                        if (isPulltoRefresh) {
                            loadGridview();
                        } else {
                            if (gridMediaAdapter != null) {
                                gridMediaAdapter.notifyDataSetChanged();
                            } else {
                                loadGridview();
                            }
                        }
                    } else {
                        rvMedia.setVisibility(View.GONE);
                        tvNoItem.setVisibility(View.VISIBLE);
                    }

                } else if (!isLoadMore) {
                    rvMedia.setVisibility(View.GONE);
                    tvNoItem.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public String getSearchKeyWord() {
        return searchKeyWord;
    }

    /**
     * Joins the values of the selected channels with commas, in list order and without encoding.
     * For example, selected values "4" and "9" give "4,9", and no selection gives "", so the URL
     * carries "Chnl=".
     */
    private String getSelectedChannleValue() {
        String selected = "";
        ArrayList<String> channelValue = new ArrayList<>();
        if (channelList.size() > 0) {
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i).getSelected()) {
                    channelValue.add(channelList.get(i).getValue());
                }
            }
        }
        selected = TextUtils.join(",", channelValue);
        return selected;
    }

    public String getSK() {
        return sk;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) may interrupt the running request. A cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so the views of the destroyed layout are not touched.
        if(asyncLoadRecordData != null && asyncLoadRecordData.getStatus() == AsyncTask.Status.RUNNING){
            asyncLoadRecordData.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The calendar and channel popups are dismissed when the fragment goes away, so they do
        // not outlive their anchors.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        if(popupWindowStatus != null && popupWindowStatus.isShowing()){
            popupWindowStatus.dismiss();
        }
    }

}
