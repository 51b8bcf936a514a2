/*
 * Shows a paged list of messages fetched from a web service, with pull-to-refresh, loading of
 * further pages as the user scrolls, a compose button and delete with confirmation. Every fetch
 * goes through AsyncLoadMessageData, and two flags pick its mode. A first load shows a full-screen
 * loading view. Pull-to-refresh replaces the list. Load-more appends a null placeholder row, which
 * is removed when the page returns. Paging state lives on MainActivity through
 * setMessageDataModel, and messageList itself is handed to the activity with setItemMessageList,
 * so the two share one list. Deleting goes through deleteMessage, which asks first and then runs
 * DeleteMessageTask.
 */
package com.evmenix.fileworx.fragment.message;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.util.Attributes;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.message.MessageListAdapter;
import com.evmenix.fileworx.common.WriteLog;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.messages.MessageModel;
import com.evmenix.fileworx.model.messages.ResponseMessagesModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.message.WSDeleteMessage;
import com.evmenix.fileworx.webservice.message.WSGetMessageList;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display all the messages
 */
public class MessageListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private MainActivity context;
    private LinearLayout llMainview;
    private FrameLayout flLoadingview;
    private FloatingActionButton fabCompose;
    private RecyclerView rvMessages;
    /**
     * Read from the fragment arguments in onCreate. fileurl is the base list URL, and paging
     * parameters are added to it for load-more. obj and cls go to compose, and sk goes into delete
     * requests.
     */
    private String fileurl, obj, sk, cls, toolbarTitle;
    private SwipeRefreshLayout swipeContainer;
    private TextView tvNoItem;
    /**
     * Holds the most recent fetch task and is replaced on every load. Load-more only starts when
     * this task exists and is not RUNNING. Hiding the fragment or destroying its view cancels it.
     */
    private AsyncLoadMessageData asyncLoadFileData;
    /**
     * Backs the adapter and is the same object the activity receives. While a page is loading it
     * may end with a null placeholder.
     */
    private List<MessageModel> messageList = new ArrayList<>();
    private MessageListAdapter messageListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Load-more starts once lastVisibleItem + 1 reaches the item count. For example, with 20 items
     * and last visible position 19, the check is 20 <= 20, so it triggers.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messages, container, false);
    }

    /**
     * Without arguments, every key field stays null, and initializeComponent then shows the empty
     * state instead of requesting anything. setHasOptionsMenu is needed so that
     * onCreateOptionsMenu gets called.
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
     * Binds the views, creates the adapter and adds the paging scroll listener. It then either
     * shows the empty state or starts the first load. The adapter exists before any scroll
     * callback can call isLoading on it.
     */
    @Override
    protected void initializeComponent(View view) {
        flLoadingview = view.findViewById(R.id.ffragment_messages_flloadingview);
        llMainview = view.findViewById(R.id.fragment_messages_llmainview);
        fabCompose = view.findViewById(R.id.fragment_messages_fabcompose);
        rvMessages = view.findViewById(R.id.fragment_messages_rv);
        tvNoItem = view.findViewById(R.id.fragment_messages_tv_noitem);
        fabCompose.setOnClickListener(this);
        initPullToRefresh(view);
        rvMessages.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        rvMessages.setLayoutManager(mLayoutManager);
        setAdapter();
        rvMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both values are recomputed on every scroll event, so they follow the current
                // contents of the list.
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (totalItemCount > 0) {
                    if (!messageListAdapter.isLoading() && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // Needs the activity's last response to have pagination info with the next
                        // flag set. An earlier task must also exist and not be running, so
                        // load-more never starts if no first load happened.
                        if (((MainActivity) getActivity()).getMessageDataModel() != null
                                && ((MainActivity) getActivity()).getMessageDataModel().getPaginationInfo() != null
                                && ((MainActivity) getActivity()).getMessageDataModel().getPaginationInfo().getNextEnabled()
                                && asyncLoadFileData != null
                                && asyncLoadFileData.getStatus() != AsyncTask.Status.RUNNING) {
                            // Next page URL: the base URL plus p set to the current page + 1,
                            // LS=0, and the OPP, pc and oc values from the last response. For
                            // example, if the last response was page 2, it requests p=3.
                            String fileurl = MessageListFragment.this.fileurl + "&p=" + (((MainActivity) getActivity()).getMessageDataModel().getPaginationInfo().getP() + 1) + "&LS=0&OPP=" + ((MainActivity) getActivity()).getMessageDataModel().getOpp() + "&pc=" + ((MainActivity) getActivity()).getMessageDataModel().getPc() + "&oc=" + ((MainActivity) getActivity()).getMessageDataModel().getOc();
                            // The null row marks the pending page and is removed in onPostExecute
                            // while the adapter reports loading.
                            messageList.add(null);
                            messageListAdapter.notifyItemInserted(messageList.size() - 1);
                            // With the adapter in the loading state, further scrolling cannot
                            // start another page until setLoaded is called.
                            messageListAdapter.setLoading();
                            asyncLoadFileData = new AsyncLoadMessageData(false, true);
                            asyncLoadFileData.execute(fileurl);
                        }
                    }
                }
            }
        });
        // With no URL, nothing is requested. On a new fragment messageList is empty, so the
        // no-item text shows.
        if (TextUtils.isEmpty(fileurl)) {
            if (messageList != null && messageList.size() > 0) {
                tvNoItem.setVisibility(View.GONE);
                llMainview.setVisibility(View.VISIBLE);
            } else {
                tvNoItem.setVisibility(View.VISIBLE);
                llMainview.setVisibility(View.GONE);
            }
            return;
        }
        // Both flags are false, so onPreExecute swaps in the full-screen loading view.
        if (Utils.isNetworkAvailable(getActivity())) {
            asyncLoadFileData = new AsyncLoadMessageData(false, false);
            asyncLoadFileData.execute(fileurl);
        } else
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
    }

    private void initPullToRefresh(View view) {
        swipeContainer = view.findViewById(R.id.fragment_messages_swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Compose receives this list's obj and cls. Utils.addNextFragment is given this fragment along
     * with the new one.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == fabCompose) {
            Fragment fragmentCompose = new ComposeMessageFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.key_obj), obj);
            bundle.putString(getString(R.string.key_cls), cls);
            fragmentCompose.setArguments(bundle);
            Utils.addNextFragment(R.id.activity_main_container, context, fragmentCompose, this, false);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item from the menu while this list is shown.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initToolbar() {
        // Uses the title_messages string when the arguments carried no title.
        context.setUpToolbar(toolbarTitle == null ? getString(R.string.title_messages) : toolbarTitle, false);
        context.setDrawerState(true);
    }

    /**
     * The refresh task keeps the list on screen and clears it only after a successful response.
     * When offline, the spinner has to be stopped here because no task will stop it.
     */
    @Override
    public void onRefresh() {
        if (Utils.isNetworkAvailable(getActivity())) {
            asyncLoadFileData = new AsyncLoadMessageData(true, false);
            asyncLoadFileData.execute(fileurl);
        } else {
            if (swipeContainer != null)
                swipeContainer.setRefreshing(false);
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
        WriteLog.E(FileFragment.class.getSimpleName(), "Pull to refresh call");
    }

    /**
     * Builds a new adapter over the same messageList and sets the swipe library's Single mode.
     * Each call replaces the adapter on the RecyclerView.
     */
    private void setAdapter() {
        messageListAdapter = new MessageListAdapter(context, messageList, this, obj, cls, fileurl);
        messageListAdapter.setMode(Attributes.Mode.Single);
        rvMessages.setAdapter(messageListAdapter);
    }

    /**
     * Clearing the activity's message data drops this list's paging state, and a running fetch is
     * cancelled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.clearMessageData();
        if (asyncLoadFileData != null && asyncLoadFileData.getStatus() == AsyncTask.Status.RUNNING)
            asyncLoadFileData.cancel(true);
    }


    /**
     * Each time the fragment becomes visible again, it reloads from the first page. Any running
     * fetch is cancelled, the list (including any placeholder) is emptied and the adapter leaves
     * the loading state before the new full load starts.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initToolbar();
            context.setDrawerState(true);
            if (Utils.isNetworkAvailable(getActivity())) {
                if (asyncLoadFileData != null && asyncLoadFileData.getStatus() == AsyncTask.Status.RUNNING)
                    asyncLoadFileData.cancel(true);
                messageList.clear();
                messageListAdapter.setLoaded();
                messageListAdapter.notifyDataSetChanged();
                asyncLoadFileData = new AsyncLoadMessageData(false, false);
                asyncLoadFileData.execute(fileurl);
            } else
                Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    public String getSk() {
        return sk;
    }

    public String getObj() {
        return obj;
    }

    public String getCls() {
        return cls;
    }

    /**
     * Asks for confirmation first. position is the row index used later to remove the item from
     * messageList, which is also the activity's list.
     */
    public void deleteMessage(final int position, final String obj, final String cls) {
        // "No" just closes the dialog. "Yes" passes cls then obj, matching params[0] and params[1]
        // in DeleteMessageTask.doInBackground.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.app_name))
                .setMessage(R.string.msg_delete_message)
                .setNegativeButton(R.string.str_no, null)
                .setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (Utils.isNetworkAvailable(getActivity()))
                            new DeleteMessageTask(position).execute(cls, obj);
                        else
                            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
                    }
                }).show();
    }


    @Override
    protected void trackScreen() {

    }

    /**
     * isPulltoRefresh and isLoadMore choose the mode. When both are false, it is a first or full
     * reload with the loading view.
     */
    private class AsyncLoadMessageData extends AsyncTask<String, Void, ResponseMessagesModel> {

        private WSGetMessageList wsGetMessageList;
        private boolean isPulltoRefresh = false;
        private boolean isLoadMore = false;


        public AsyncLoadMessageData(boolean isPulltoRefresh, boolean isLoadMore) {
            this.isPulltoRefresh = isPulltoRefresh;
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only a full load hides the list behind the loading view. Refresh and load-more leave
            // the current rows visible.
            if (!isPulltoRefresh && !isLoadMore) {
                llMainview.setVisibility(View.GONE);
                flLoadingview.setVisibility(View.VISIBLE);
                tvNoItem.setVisibility(View.GONE);
            }

        }

        @Override
        protected ResponseMessagesModel doInBackground(String... strings) {
            String url = strings[0];
            wsGetMessageList = new WSGetMessageList(getActivity(), url);
            return wsGetMessageList.executeWebservice();
        }

        @Override
        protected void onPostExecute(ResponseMessagesModel responseModel) {
            super.onPostExecute(responseModel);
            // Resetting totalItemCount after a refresh lets the next scroll recompute it from the
            // new list.
            if (isPulltoRefresh) {
                totalItemCount = 0;
            }
            // The refresh spinner is stopped whatever the outcome.
            if (swipeContainer != null)
                swipeContainer.setRefreshing(false);
            // Only a task that was not cancelled restores the main view and removes the
            // placeholder.
            if (!isCancelled()) {
                if (!isPulltoRefresh && !isLoadMore) {
                    llMainview.setVisibility(View.VISIBLE);
                    flLoadingview.setVisibility(View.GONE);
                }
                // The placeholder is the last row. After it is removed, size() equals its old
                // index. For example, 21 rows with null at 20 leave size 20, and position 20 is
                // reported as removed.
                if (messageListAdapter != null && messageListAdapter.isLoading()) {
                    messageList.remove(messageList.size() - 1);
                    messageListAdapter.notifyItemRemoved(messageList.size());
                    messageListAdapter.setLoaded();
                }
            }
            // The list is emptied only for a refresh. Load-more and full loads append, and a full
            // load after onHiddenChanged appends to an already cleared list.
            if (wsGetMessageList.isSuccess()) {
                if (isPulltoRefresh) {
                    messageList.clear();
                    if (swipeContainer != null)
                        swipeContainer.setRefreshing(false);
                }
                // The stored response supplies the pagination info and the OPP, pc and oc values
                // for the next load-more.
                context.setMessageDataModel(responseModel);
                if (responseModel.getContents() != null && responseModel.getContents().size() > 0) {
                    messageList.addAll(responseModel.getContents());
                }
                if (messageList.size() > 0) {
                    ((MainActivity) getActivity()).setItemMessageList(messageList);
                    rvMessages.setVisibility(View.VISIBLE);
                    tvNoItem.setVisibility(View.GONE);
                    // A refresh gets a fresh adapter. Other loads notify the existing one, or
                    // create one if none exists.
                    if (isPulltoRefresh) {
                        setAdapter();
                    } else {
                        if (messageListAdapter != null) {
                            messageListAdapter.notifyDataSetChanged();
                        } else {
                            setAdapter();
                        }
                    }
                } else {
                    // An empty successful result hides the list (GONE). A failed request, in the
                    // else branch, makes it INVISIBLE instead, and the no-item text shows in both
                    // cases.
                    rvMessages.setVisibility(View.GONE);
                    tvNoItem.setVisibility(View.VISIBLE);
                }
            } else {
                rvMessages.setVisibility(View.INVISIBLE);
                tvNoItem.setVisibility(View.VISIBLE);
            }
        }
    }

    private class DeleteMessageTask extends AsyncTask<String, Void, BaseResponseModel> {

        private WSDeleteMessage wsDeleteMessage;
        private ProgressDialog progressDialog;
        /**
         * With -1, a successful delete removes no row.
         */
        private int position = -1;

        DeleteMessageTask(int position) {
            this.position = position;
            wsDeleteMessage = new WSDeleteMessage(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up during the request and is dismissed in onPostExecute
            // whatever the result.
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            // Request fields: cls and obj come from the execute arguments, and sk comes from the
            // fragment arguments.
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.arg_file_cls), params[0]);
            bundle.putString(context.getString(R.string.arg_file_obj), params[1]);
            bundle.putString(context.getString(R.string.arg_file_sk), sk);
            return wsDeleteMessage.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel responseModel) {
            super.onPostExecute(responseModel);
            Utils.dismissProgressDialog(progressDialog);
            // On success, shows the server's message as a toast, then removes the row at the
            // confirmed position.
            if (wsDeleteMessage.checkForSuccess(false, true)) {
                Toast.makeText(context, wsDeleteMessage.getMessage(), Toast.LENGTH_SHORT).show();
                if (position != -1) {
                    // The activity's list is messageList itself, so one removal updates both.
                    messageList.remove(position);
                    messageListAdapter.notifyDataSetChanged();
                }
            }
        }
    }


}
