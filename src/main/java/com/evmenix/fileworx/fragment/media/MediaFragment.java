/*
 * Shows a grid of channels loaded from the web-service URL passed in the fragment arguments, with
 * pull-to-refresh, an in-memory name search and a confirmed "clear recent" action. onCreate reads
 * the arguments, initializeComponent binds the views and starts AsyncLoadFileData, and its
 * onPostExecute stores the response in mediaListModel, rebuilds the options menu and fills
 * contentList before creating or notifying the adapter. A search submit filters mediaListModel's
 * channels into tempSearchList and copies them into contentList without a request, while
 * collapsing the search view reloads from the server. The search text is also kept in MainActivity
 * so it can be restored after the menu is rebuilt or the fragment is shown again.
 */
package com.evmenix.fileworx.fragment.media;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.media.MediaAdapter;
import com.evmenix.fileworx.common.WriteLog;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.media.ChannelsContentModel;
import com.evmenix.fileworx.model.media.ChannelsListModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.media.WSGetChannelList;
import com.evmenix.fileworx.webservice.media.WsClearRecentlyChannle;

import java.util.ArrayList;
import java.util.List;

public class MediaFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private FrameLayout flLoadingview;
    private LinearLayout llMainview;
    private LinearLayout llProgress;
    private RecyclerView rvMedia;
    private MediaAdapter gridMediaAdapter;
    private GridLayoutManager gridLayoutManager;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Set true on the worker thread in doInBackground and false in onPostExecute or
     * getSeachResult; while true, search submits and the delete menu item are ignored.
     */
    private boolean isDataLoadingFromServer = false;
    private TextView tvNoItem;

    /**
     * Last server response, null until the first load finishes; it is the source for search
     * filtering and for the clear-recent menu visibility.
     */
    private ChannelsListModel mediaListModel;

    // Search Variables...
    private boolean isFromSearch = false;
    private SearchView searchView;
    private String searchKeyWord;

    /**
     * Items bound to the grid; cleared and refilled in place by loads, searches and clear-recent,
     * then passed to or notified on the adapter.
     */
    private List<ChannelsContentModel> contentList = new ArrayList<>();
    /**
     * Request URL; when empty, no load is started and the empty-state text is shown.
     */
    private String fileurl;
    private String sk;
    private String obj;
    private String cls;

    private AsyncLoadFileData asyncLoadFileData;
    /**
     * Matches from the latest search submit, copied into contentList by getSeachResult.
     */
    private ArrayList<ChannelsContentModel> tempSearchList = new ArrayList<>();

    private AsyncClearRecentList asyncClearRecentList;

    /**
     * The host is cast to MainActivity, so attaching this fragment to any other activity throws
     * ClassCastException.
     */
    private MainActivity context;

    private String toolbarTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // context must be set before initToolbar below, which calls into the activity.
        context = (MainActivity) getActivity();
        // Without arguments every field stays null, and initToolbar falls back to the default
        // media title.
        if (getArguments() != null) {
            fileurl = getArguments().getString(getString(R.string.key_fileurl));
            sk = getArguments().getString(getString(R.string.key_sk));
            obj = getArguments().getString(getString(R.string.key_obj));
            cls = getArguments().getString(getString(R.string.key_cls));
            toolbarTitle = getArguments().getString(getString(R.string.key_toolbar_title));
        }
        initToolbar();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View fragMain = inflater.inflate(R.layout.fragment_media, null);

        return fragMain;
    }


    @Override
    protected void initializeComponent(View view) {

        flLoadingview = (FrameLayout) view.findViewById(R.id.fragment_media_flloadingview);
        llMainview = (LinearLayout) view.findViewById(R.id.fragment_media_llmainview);
        llProgress = (LinearLayout) view.findViewById(R.id.fragment_media_llProgress);
        rvMedia = (RecyclerView) view.findViewById(R.id.fragment_media_rv_media);
        tvNoItem = (TextView) view.findViewById(R.id.fragment_media_tv_noitem);

        rvMedia.setHasFixedSize(true);

        initPullToRefresh(view);

        // No URL means contentList is still empty, so noContentFound shows the no-item text and
        // hides the main view.
        if (TextUtils.isEmpty(fileurl)) {
            noContentFound();
            return;
        }

        getMediaList(false, false);
    }


    /**
     * The flags go to the task: (false, false) shows the full-screen loader and appends to
     * contentList, while pull-to-refresh skips the loader and clears the list first.
     */
    private void getMediaList(boolean ispulltoRefresh, boolean isLoadmore) {
        if (Utils.isNetworkAvailable(getActivity())) {
            asyncLoadFileData = new AsyncLoadFileData(ispulltoRefresh, isLoadmore);
            asyncLoadFileData.execute(fileurl);
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Picks the empty state purely from contentList size, e.g. zero items shows tvNoItem and hides
     * llMainview.
     */
    private void noContentFound() {
        if (contentList != null && contentList.size() > 0) {
            tvNoItem.setVisibility(View.GONE);
            llMainview.setVisibility(View.VISIBLE);
        } else {
            tvNoItem.setVisibility(View.VISIBLE);
            llMainview.setVisibility(View.GONE);
        }
    }

    private void initPullToRefresh(View view) {
        swipeContainer = view.findViewById(R.id.fragment_media_rv_media_swipeRefreshLayout);

        swipeContainer.setOnRefreshListener(this);

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Rebuilds the layout manager and a new adapter over contentList; columns are 4 portrait / 6
     * landscape on tablets and 2 / 3 on phones.
     */
    private void loadGridview() {
        rvMedia.removeAllViews();
        rvMedia.setHasFixedSize(true);


        if (getResources().getBoolean(R.bool.is_tablet)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 6);
            }

        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            }
        }
        rvMedia.setLayoutManager(gridLayoutManager);

        gridMediaAdapter = new MediaAdapter(getActivity(), contentList, MediaFragment.this, fileurl, (MainActivity) getActivity(), obj);
        rvMedia.setAdapter(gridMediaAdapter);
    }


    /**
     * Runs again on every invalidateOptionsMenu from a finished load; the menu is cleared first so
     * items are not added twice.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_media, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        /**
         * Show/Hide the clear recent item...
         */
        final MenuItem deleteItem = menu.findItem(R.id.menu_delete);
        // Before the first load mediaListModel is null, so the delete item keeps its default
        // visibility.
        showDeleteMenu(deleteItem);

        searchView = (SearchView) item.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.actionbar_search_hint));

        searchView.setGravity(Gravity.END);

        // R.id.search_bar is the SearchView's own edit frame; the transition delays its appearing
        // animation by 100 ms.
        LinearLayout searchEditFrame = searchView.findViewById(R.id.search_bar);
        LayoutTransition transition = new LayoutTransition();
        transition.setStartDelay(LayoutTransition.APPEARING, 100);
        searchEditFrame.setLayoutTransition(transition);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clears the keyword both here and in the activity so it is not restored later.
                searchKeyWord = "";
                context.setSearchText("");
                return true;
            }
        });

        /**
         * Handle search View when expand or collapse....
         */
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // hide delete menu
                menu.findItem(R.id.menu_delete).setVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Leaving search resets all search state and reloads from the server as a
                // pull-to-refresh (true, false), so there is no full-screen loader and the list is
                // cleared before refilling.
                searchKeyWord = "";
                context.setSearchText("");
                isFromSearch = false;

                showDeleteMenu(deleteItem);

                if (Utils.isNetworkAvailable(context)) {
                    context.setSearchText("");

                    if (contentList != null)
                        contentList.clear();
                    tempSearchList.clear();

                    asyncLoadFileData = new AsyncLoadFileData(true, false);
                    asyncLoadFileData.execute(fileurl);
                } else {
                    Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
                }
                return true;
            }
        });


        // Restores the keyword kept by the activity, used when re-expanding below.
        searchKeyWord = context.getSearchText();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                context.setSearchText(s);

                if (!isDataLoadingFromServer) {
                    isFromSearch = true;
                    searchKeyWord = s;
                    if (contentList != null)
                        contentList.clear();
                    tempSearchList.clear();
                    // Without a loaded model the lists are cleared but getSeachResult is not
                    // called.
                    if (mediaListModel != null && mediaListModel.getChannels() != null) {
                        for (int i = 0; i < mediaListModel.getChannels().size(); i++) {
                            if (mediaListModel.getChannels().get(i).getName().toLowerCase().contains(s.toLowerCase())) {
                                tempSearchList.add(mediaListModel.getChannels().get(i));
                            }
                        }
                        getSeachResult();
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // After a rebuild during search, re-expands the view and puts the previous keyword back
        // without submitting it.
        if (isFromSearch) {
            item.expandActionView();
            if (!TextUtils.isEmpty(searchKeyWord))
                searchView.setQuery(searchKeyWord, false);
        }
    }

    /**
     * Visibility comes from the server flag; nothing changes if either the item or the model is
     * missing.
     */
    private void showDeleteMenu(MenuItem deleteItem) {
        if (deleteItem != null && mediaListModel != null)
            deleteItem.setVisible(mediaListModel.isShowClearRecentChannels());
    }

    /**
     * Renders tempSearchList with the same view, spinner and adapter load-more resets that
     * onPostExecute applies after a server load.
     */
    private void getSeachResult() {
        llMainview.setVisibility(View.GONE);
        flLoadingview.setVisibility(View.VISIBLE);
        tvNoItem.setVisibility(View.GONE);

        isDataLoadingFromServer = false;

        if (swipeContainer != null)
            swipeContainer.setRefreshing(false);

        llMainview.setVisibility(View.VISIBLE);
        flLoadingview.setVisibility(View.GONE);
        if (gridMediaAdapter != null && gridMediaAdapter.isLoading()) {
            llProgress.setVisibility(View.GONE);
            gridMediaAdapter.setLoaded();
        }


        // No matches leaves contentList empty and shows the no-item text.
        if (tempSearchList.size() != 0) {
            if (tempSearchList != null && tempSearchList.size() > 0)
                contentList.addAll(tempSearchList);

            if (contentList.size() > 0) {
                rvMedia.setVisibility(View.VISIBLE);
                tvNoItem.setVisibility(View.GONE);
                if (gridMediaAdapter != null) {
                    gridMediaAdapter.setFileurl(fileurl);
                    gridMediaAdapter.notifyDataSetChanged();
                } else {
                    loadGridview();
                }
            } else {
                rvMedia.setVisibility(View.GONE);
                tvNoItem.setVisibility(View.VISIBLE);
            }
        } else {
            rvMedia.setVisibility(View.GONE);
            tvNoItem.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item is consumed even while loading, but the confirm dialog opens only when no load
        // is running.
        if (item.getItemId() == R.id.menu_delete) {
            if (!isDataLoadingFromServer) {
                clearRecentConfirmDialog();
            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }


    /**
     * With hide/show fragment switching, showing this fragment again retitles the toolbar, enables
     * the drawer and puts the activity's search text back into the search view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            initToolbar();
            context.setDrawerState(true);
            if (contentList != null) {
                searchKeyWord = context.getSearchText();
                searchView.setQuery(searchKeyWord, false);
            }
        }
    }

    @Override
    protected void trackScreen() {
    }


    @Override
    protected void initToolbar() {
        // Falls back to the media title when no toolbar title argument was given.
        context.setUpToolbar(toolbarTitle == null ? getString(R.string.title_media) : toolbarTitle, false);
    }

    /**
     * Only acts once a grid exists. With portrait_only set, columns stay at 4 on tablets and 2 on
     * phones; otherwise newConfig's orientation picks them, e.g. a phone turned to landscape gets
     * 3.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gridLayoutManager != null) {
            if (getResources().getBoolean(R.bool.is_tablet)) {
                if (!getResources().getBoolean(R.bool.portrait_only)) {
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                    } else {
                        gridLayoutManager = new GridLayoutManager(getActivity(), 6);
                    }
                } else {
                    gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                }
            } else {
                if (!getResources().getBoolean(R.bool.portrait_only)) {
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    } else {
                        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                    }
                } else {
                    gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                }
            }
            rvMedia.setLayoutManager(gridLayoutManager);
            if (gridMediaAdapter != null)
                gridMediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A swipe clears any search keyword and reloads, clearing the list in onPostExecute. Offline,
     * the spinner is stopped here because no task will stop it.
     */
    @Override
    public void onRefresh() {
        if (Utils.isNetworkAvailable(getActivity())) {
            searchKeyWord = "";
            context.setSearchText("");
            asyncLoadFileData = new AsyncLoadFileData(true, false);
            asyncLoadFileData.execute(fileurl);
        } else {
            swipeContainer.setRefreshing(false);
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
        WriteLog.E(MediaFragment.class.getSimpleName(), "Pull to refresh call");
    }

    /**
     * Async class for get file list data...
     */

    private class AsyncLoadFileData extends AsyncTask<String, Void, ChannelsListModel> {
        /**
         * Kept on the task so onPostExecute can read isSuccess after the background call.
         */
        public WSGetChannelList wsGetFileList;
        private ProgressDialog progressDialog;
        /**
         * Both false for the initial load; (true, false) for swipe refresh and search collapse.
         */
        private boolean isPulltoRefresh = false;
        private boolean isLoadMore = false;

        public AsyncLoadFileData(boolean isPulltoRefresh, boolean isLoadMore) {
            this.isPulltoRefresh = isPulltoRefresh;
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hides the keyboard 300 ms later on the view's handler; the delayed run checks
            // getActivity because the fragment may be detached by then.
            if (searchView != null) {
                searchView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                }, 300);
            }

            // Only the initial load swaps the main view for the full-screen loader; refreshes keep
            // the current grid visible.
            if (!isPulltoRefresh && !isLoadMore) {
                llMainview.setVisibility(View.GONE);
                flLoadingview.setVisibility(View.VISIBLE);
                tvNoItem.setVisibility(View.GONE);
            }
        }

        @Override
        protected ChannelsListModel doInBackground(String... strings) {
            // Set on the worker thread, so the UI sees it only after the background work has
            // started.
            isDataLoadingFromServer = true;
            String fileUrl = strings[0];
            wsGetFileList = new WSGetChannelList(getActivity(), fileUrl);
            return wsGetFileList.executeWebservice(null);
        }

        @Override
        protected void onPostExecute(ChannelsListModel channelsListModel) {
            super.onPostExecute(channelsListModel);
            // The response is stored before the cancel check, and the menu rebuild re-evaluates
            // delete visibility and any open search.
            mediaListModel = channelsListModel;
            context.invalidateOptionsMenu();
            isDataLoadingFromServer = false;

            if (swipeContainer != null)
                swipeContainer.setRefreshing(false);

            if (!isCancelled()) {
                if (!isPulltoRefresh && !isLoadMore) {
                    llMainview.setVisibility(View.VISIBLE);
                    flLoadingview.setVisibility(View.GONE);
                }
                // Ends the adapter's load-more state and hides its footer progress.
                if (gridMediaAdapter != null && gridMediaAdapter.isLoading()) {
                    llProgress.setVisibility(View.GONE);
                    gridMediaAdapter.setLoaded();
                }

                // Refresh clears contentList before adding, other loads append. Example: an
                // initial load of 10 channels gives 10 items; a refresh returning 12 clears and
                // gives 12, then loadGridview makes a new adapter.
                if (wsGetFileList.isSuccess()) {
                    if (isPulltoRefresh) {
                        contentList.clear();
                        if (swipeContainer != null)
                            swipeContainer.setRefreshing(false);
                    }
                    if (mediaListModel.getChannels() != null && mediaListModel.getChannels().size() > 0)
                        contentList.addAll(mediaListModel.getChannels());

                    if (contentList.size() > 0) {
                        rvMedia.setVisibility(View.VISIBLE);
                        tvNoItem.setVisibility(View.GONE);
                        // A refresh always recreates the adapter; other loads only notify the
                        // existing one, creating it on the first load.
                        if (isPulltoRefresh) {
                            loadGridview();
                        } else {
                            if (gridMediaAdapter != null) {
                                gridMediaAdapter.setFileurl(fileurl);
                                gridMediaAdapter.notifyDataSetChanged();
                            } else {
                                loadGridview();
                            }
                        }
                    } else {
                        rvMedia.setVisibility(View.GONE);
                        tvNoItem.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed request shows only the empty-state text, with no error message.
                    rvMedia.setVisibility(View.GONE);
                    tvNoItem.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Create confirm dialog for clear recent list...
     */
    private void clearRecentConfirmDialog() {
        // Only the Yes button triggers the request; No just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.app_name))
                .setMessage(R.string.are_you_sure_recently_channels)
                .setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        clearRecentList();
                    }
                })
                .setNegativeButton(R.string.str_no, null)
                .show();
    }

    /**
     * Clear recent Channel list.........
     */
    private void clearRecentList() {

        // The request is sent with an empty Bundle.
        if (Utils.isNetworkAvailable(getActivity())) {
            Bundle bundle = new Bundle();
            asyncClearRecentList = new AsyncClearRecentList(bundle);
            asyncClearRecentList.execute(fileurl);
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Async class for clear recently viewed list....
     */
    private class AsyncClearRecentList extends AsyncTask<String, Void, Void> {

        private WsClearRecentlyChannle wsClearRecentlyChannle;
        private ProgressDialog progressDialog;
        private Bundle mBundle;

        public AsyncClearRecentList(Bundle bundle) {
            mBundle = bundle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking dialog is dismissed in onPostExecute, or in onDestroyView if the task
            // is cancelled.
            progressDialog = Utils.displayProgressDialog(getActivity());
        }

        @Override
        protected Void doInBackground(String... strings) {
            wsClearRecentlyChannle = new WsClearRecentlyChannle(getActivity(), "");
            wsClearRecentlyChannle.executeWebservice(mBundle);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utils.dismissProgressDialog(progressDialog);
            // The server message is toasted on both success and failure.
            if (wsClearRecentlyChannle.isSuccess()) {

                Toast.makeText(getActivity(), wsClearRecentlyChannle.getMessage(), Toast.LENGTH_SHORT).show();

                // On success the grid is rebuilt over the emptied list and the no-item text is
                // shown; mediaListModel is left unchanged.
                if (contentList != null) {
                    contentList.clear();
                    loadGridview();
                    rvMedia.setVisibility(View.GONE);
                    tvNoItem.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(getActivity(), wsClearRecentlyChannle.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Cancels running tasks so their callbacks do not update views that are gone. The clear task's
     * dialog is dismissed here, because a cancelled AsyncTask does not call onPostExecute.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (asyncLoadFileData != null && asyncLoadFileData.getStatus() == AsyncTask.Status.RUNNING)
            asyncLoadFileData.cancel(true);

        if (asyncClearRecentList != null && asyncClearRecentList.getStatus() == AsyncTask.Status.RUNNING) {
            asyncClearRecentList.cancel(true);
            Utils.dismissProgressDialog(asyncClearRecentList.progressDialog);
        }
    }


    /**
     * Public switch to the empty state; it changes only view visibility, not contentList.
     */
    public void setNoItemVisibility() {
        rvMedia.setVisibility(View.GONE);
        tvNoItem.setVisibility(View.VISIBLE);
    }
}
