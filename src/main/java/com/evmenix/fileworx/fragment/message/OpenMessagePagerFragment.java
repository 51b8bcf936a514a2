/*
 * Shows the hosting activity's messages as swipeable detail pages, starting at a given index, and
 * lets the user reply to or delete the message on screen. onCreate copies the activity's message
 * list and reads the query values from the arguments. initializeComponent builds the pager adapter
 * over that same list object. Reaching the last page fetches the next result page in
 * AsyncLoadMessageData, which appends to the list and hands both list and response model back to
 * the activity. Delete runs DeletePagerMessageTask for the current page and leaves the screen on
 * success.
 */
package com.evmenix.fileworx.fragment.message;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.message.MessageDetailPagerAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fragment.BaseFragment;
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
 * Class is created for to show complete details of message and Reply of particular message.
 */
public class OpenMessagePagerFragment extends BaseFragment
{

    private ViewPager viewPager;

    /**
     * Shared by reference with the pager adapter, so its indices are the pager positions;
     * appending or removing must be followed by notifyDataSetChanged or leaving the screen.
     */
    private List<MessageModel> itemList;

    private MessageDetailPagerAdapter messageDetailPagerAdapter;

    /**
     * qid, qclsid and sk are passed on unchanged to the adapter and the reply screen, and sk also
     * goes to the delete request.
     */
    private String qid;

    private String qclsid;

    private String sk;

    private MainActivity mainActivity;

    private AsyncLoadMessageData asyncLoadMessageData;

    /**
     * Base request URL; the next-page query parameters are appended to it when the last page is
     * reached.
     */
    private String fileurl;

    /**
     * Page shown first; stays 0 when the arguments carry no starting position.
     */
    private int filePosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null)
        {
            filePosition = getArguments().getInt(getString(R.string.key_starting_position), 0);
            sk = getArguments().getString(getString(R.string.key_sk));
            qid = getArguments().getString(getString(R.string.key_qid));
            qclsid = getArguments().getString(getString(R.string.key_qclsid));
            fileurl = getArguments().getString(getString(R.string.key_fileurl));
        }
        // Assumes the host is MainActivity; the drawer is disabled while this screen is open.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setDrawerState(false);
        itemList = new ArrayList<>();
        if (getActivity() != null)
        {
            // Copied into a new list, so removing the trailing placeholder below does not shorten
            // the activity's own list.
            itemList.addAll(((MainActivity) getActivity()).getItemMessageList());
            // skip loading view
            if (itemList.get(itemList.size() - 1) == null)
            {
                itemList.remove(itemList.size() - 1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_detailpage, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first drops items added by other fragments, so only the message menu's items
        // remain.
        if(menu != null)
        {
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_messages, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.menu_reply)
        {
            Fragment fragment = new ComposeMessageFragment();
            Bundle bundle=new Bundle();
            // The reply screen gets the current pager index plus the class and object IDs of the
            // message at that same index.
            bundle.putInt(mainActivity.getString(R.string.key_starting_position), viewPager.getCurrentItem());
            bundle.putString(mainActivity.getString(R.string.key_sk),sk);
            bundle.putString(mainActivity.getString(R.string.key_cls), itemList.get(viewPager.getCurrentItem()).getClassID());
            bundle.putString(mainActivity.getString(R.string.key_obj),itemList.get(viewPager.getCurrentItem()).getObjectID());
            bundle.putString(mainActivity.getString(R.string.key_qid),qid);
            bundle.putString(mainActivity.getString(R.string.key_qclsid),qclsid);
            fragment.setArguments(bundle);
            Utils.addNextFragment(R.id.activity_main_container, mainActivity, fragment, this, false);
            return true;
        }
        else if(item.getItemId()==R.id.menu_delete)
        {
            new AlertDialog.Builder(mainActivity)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(R.string.msg_delete_message)
                    .setNegativeButton(R.string.str_no, null)
                    .setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Network is checked when the user confirms, not when the menu item is
                            // tapped.
                            if (Utils.isNetworkAvailable(getActivity()))
                            {
                                String messageId = itemList.get(viewPager.getCurrentItem()).getObjectID();
                                String messageClsId = itemList.get(viewPager.getCurrentItem()).getClassID();
                                // The index is captured at confirm time, so the task removes that
                                // entry even if the user swipes during the request.
                                new DeletePagerMessageTask(viewPager.getCurrentItem()).execute(messageId, messageClsId);
                            }
                            else
                            {
                                Utils.displayDialog(mainActivity, null, (getString(R.string.str_no_internet)));
                            }
                        }
                    })
                    .show();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void initializeComponent(View rootView)
    {
        viewPager = (ViewPager) rootView.findViewById(R.id.fragment_detailpage_viewpager);
        // Without a network the pager is never given an adapter, so no pages are shown.
        if(Utils.isNetworkAvailable(getActivity()))
        {
            messageDetailPagerAdapter = new MessageDetailPagerAdapter(getFragmentManager(),
                    getActivity(), itemList, sk, qid, qclsid);
            viewPager.setAdapter(messageDetailPagerAdapter);
            // Called before the listener is attached, so starting on the last page does not fire
            // onPageSelected and no next page is loaded until the user swipes back to it.
            viewPager.setCurrentItem(filePosition);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int i, float v, int i1)
                {

                }

                @Override
                public void onPageSelected(int i)
                {
                    // The selected index is kept in the application singleton as well as in the
                    // pager.
                    Fileworx.getInstance().setPosition(i);
                    // Only the last page triggers loading; with 10 pages, selecting index 9 starts
                    // a request.
                    if (i == messageDetailPagerAdapter.getCount() - 1)
                    {
                        // End of list reached. Load new page and create new pages for it
                        Log.i("TAG", "new Pages will be added after this...");
                        // Both a pagination object and its next-enabled flag are required;
                        // otherwise the last page is simply the end.
                        if((((MainActivity) getActivity()).getMessageDataModel().getPaginationInfo() != null)
                                && (((MainActivity) getActivity()).getMessageDataModel().getPaginationInfo().getNextEnabled()))
                        {
                            if (Utils.isNetworkAvailable(getActivity()))
                            {
                                // The next page number is the current one plus one, so a model
                                // reporting p=2 produces fileurl followed by
                                // "&p=3&LS=0&OPP=…&pc=…&oc=…" built from the model's values.
                                String preUrl = fileurl + "&"
                                        + "p=" + (((MainActivity) getActivity()).getMessageDataModel().getPaginationInfo().getP() + 1) +
                                        "&LS=0&" + "OPP=" +
                                        ((MainActivity) getActivity()).getMessageDataModel().getOpp() +
                                        "&pc=" + ((MainActivity) getActivity()).getMessageDataModel().getPc()
                                        + "&oc=" + ((MainActivity) getActivity()).getMessageDataModel().getOc();
                                // Every arrival at the last page starts a fresh task and replaces
                                // the field's reference.
                                asyncLoadMessageData = new AsyncLoadMessageData();
                                asyncLoadMessageData.execute(preUrl);
                            }
                            else
                            {
                                Utils.displayDialog(mainActivity, null, (getString(R.string.str_no_internet)));
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i)
                {

                }
            });
        }
        else
        {
            Utils.displayDialogWithPopBackStack(mainActivity, null, (getString(R.string.str_no_internet)));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            // Restores this screen's title whenever the fragment becomes visible again, since
            // another screen may have set its own.
            initToolbar();
        }
    }

    /**
     * Sets up the toolbar title for this screen.
     */
    @Override
    protected void initToolbar()
    {
        mainActivity.setUpToolbar(getString(R.string.title_open_message), true);
    }

    @Override
    protected void trackScreen()
    {

    }

    /**
     * Class is used to Async load the data of pager messages
     */
    private class AsyncLoadMessageData extends AsyncTask<String, Void, ResponseMessagesModel>
    {
        private ProgressDialog progressDialog;

        private WSGetMessageList wsGetMessageList;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog is created on the UI thread before the request starts, and dismissed in
            // onPostExecute.
            progressDialog = Utils.displayProgressDialog(getActivity());
        }

        @Override
        protected ResponseMessagesModel doInBackground(String... params)
        {
            // Only the first parameter is read; it is the full next-page URL.
            String url = params[0];
            wsGetMessageList = new WSGetMessageList(getActivity(), url);
            // Runs on a worker thread; the same service object is kept so onPostExecute can ask
            // whether the call succeeded.
            return wsGetMessageList.executeWebservice();
        }

        @Override
        protected void onPostExecute(ResponseMessagesModel responseMessagesModel)
        {
            super.onPostExecute(responseMessagesModel);
            // A cancelled task does not change the list or the activity's state.
            if (!isCancelled())
            {
                Utils.dismissProgressDialog(progressDialog);
                if (wsGetMessageList.isSuccess())
                {
                    // New messages are appended to the list the adapter was built with. The
                    // activity's model is then replaced, so the next end-of-list request reads the
                    // updated page number and flags. The pages read their message from the
                    // activity's list, so it becomes this longer list.
                    itemList.addAll(responseMessagesModel.getContents());
                    // The activity may be gone if the fragment was detached during the request;
                    // the local list is still extended.
                    if (getActivity() != null)
                    {
                        ((MainActivity) getActivity()).setMessageDataModel(responseMessagesModel);
                        ((MainActivity) getActivity()).setItemMessageList(itemList);
                    }
                    // The adapter is already showing itemList, so refreshing it is enough for the
                    // new pages to appear.
                    if (messageDetailPagerAdapter != null)
                    {
                        messageDetailPagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Class is used to Async delete the selected message.
     */
    private class DeletePagerMessageTask extends AsyncTask<String, Void, BaseResponseModel>
    {
        private ProgressDialog progressDialog;

        /**
         * Built when the task is constructed, bound to the activity captured in onCreate.
         */
        private WSDeleteMessage wsDeleteMessage = new WSDeleteMessage(mainActivity);

        /**
         * -1 means no index was given; a successful delete then removes nothing and stays on this
         * screen.
         */
        private int position = -1;

        DeletePagerMessageTask(int position)
        {
            this.position = position;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(mainActivity);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params)
        {
            // The request carries the message's object ID, its class ID and sk, each under a key
            // read from resources.
            Bundle bundle = new Bundle();
            bundle.putString(mainActivity.getString(R.string.arg_file_obj), params[0]);
            bundle.putString(mainActivity.getString(R.string.arg_file_cls), params[1]);
            bundle.putString(mainActivity.getString(R.string.arg_file_sk), sk);
            return wsDeleteMessage.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel baseResponseModel)
        {
            super.onPostExecute(baseResponseModel);
            Utils.dismissProgressDialog(progressDialog);
            // The success message from the service is shown as a toast only when this check
            // passes.
            if (wsDeleteMessage.checkForSuccess(false, true))
            {
                Toast.makeText(mainActivity, wsDeleteMessage.getMessage(),
                        Toast.LENGTH_SHORT).show();
                if (position != -1)
                {
                    // Only this fragment's list is shortened; the screen is then popped instead of
                    // refreshing the pager, so the user never sees a page for the deleted message.
                    itemList.remove(position);
                    getFragmentManager().popBackStack();
                }
            }
        }
    }
}
