/*
 * Shows one message. Title, date, recipients and body are filled first from the entry in
 * MainActivity's message list at the position given in the arguments. OpenMessageTask then
 * requests the full message, sending that entry's object ID with the sk, qid and class id from the
 * arguments. On success it sets the sender and replaces the recipients and body. The expand icon
 * toggles the expandable recipients text.
 */
package com.evmenix.fileworx.fragment.message;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.messages.MessageModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.message.WSOpenMessage;

/**
 * Fragment to open message
 */
public class OpenMessageFragment extends BaseFragment {


    /**
     * The list entry being shown. Its object ID goes into the request and is returned by getObj.
     */
    private MessageModel messageModel;
    private String sk, qid, cls;

    private MainActivity context;
    private TextView tvTitle, tvDate, tvSender, tvDescription;
    private ExpandableTextView tvRecipients;
    private ImageView ivExpand;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (MainActivity) getActivity();

        // Keys missing from the arguments leave the matching fields null, and they go into the
        // request as they are.
        if (getArguments() != null) {
            sk = getArguments().getString(getString(R.string.key_sk));
            qid = getArguments().getString(getString(R.string.key_qid));
            cls = getArguments().getString(getString(R.string.key_qclsid));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_open_message, container, false);
    }

    @Override
    protected void initializeComponent(View view) {

        tvTitle = view.findViewById(R.id.fr_open_message_tv_title);
        tvDate = view.findViewById(R.id.fr_open_message_tv_date);
        tvSender = view.findViewById(R.id.fr_open_message_tv_sender);
        tvRecipients = view.findViewById(R.id.fr_open_message_tv_recipients);
        ivExpand = view.findViewById(R.id.fr_open_message_iv_expand);
        tvDescription = view.findViewById(R.id.fr_open_message_tv_desc);
        progressBar = view.findViewById(R.id.fr_open_message_progress);

        ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvRecipients.toggle();
            }
        });

        if (getArguments() != null) {
            // The index is read from the starting-position key. Bundle.getInt returns 0 when the
            // key is absent, so that case opens the first entry.
            messageModel = (MessageModel) context.getItemMessageList().get(getArguments().getInt(context.getString(R.string.key_starting_position)));

            if (messageModel != null) {
                tvTitle.setText(messageModel.getTitle());
                tvDate.setText(messageModel.getCreationDate());
                tvRecipients.setText(messageModel.getRecipientsNames());
                tvDescription.setText(messageModel.getBody());
            }
        }

        // The full message is requested on every view creation. When offline, only the list
        // entry's fields are shown.
        if (Utils.isNetworkAvailable(getActivity())) {
            new OpenMessageTask(context).execute();
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores this screen's toolbar each time it becomes visible again.
        if (!hidden) {
            initToolbar();
        }
    }

    @Override
    protected void initToolbar() {
        context.setUpToolbar(getString(R.string.title_open_message), true);
        // Unlike the message list, this screen disables the drawer.
        context.setDrawerState(false);
    }

    public String getObj() {
        // Returns null when no entry could be taken from the list.
        return messageModel != null ? messageModel.getObjectID() : null;
    }

    @Override
    protected void trackScreen() {

    }

    /**
     * A custom subclass of the [AsyncTask]. Loads the full content of the opened message
     */
    private class OpenMessageTask extends AsyncTask<String, Void, MessageModel> {

        /**
         * This field shadows the fragment's MainActivity field inside the task. It is used to
         * resolve string keys and to build WSOpenMessage.
         */
        private Context context;
        private WSOpenMessage wsOpenMessage;

        OpenMessageTask(Context context) {
            this.context = context;
            wsOpenMessage = new WSOpenMessage(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The body stays hidden behind the progress bar until the response arrives.
            progressBar.setVisibility(View.VISIBLE);
            tvDescription.setVisibility(View.GONE);
        }

        @Override
        protected MessageModel doInBackground(String... strings) {
            // The request keys reuse the arguments' string keys for qid, class id and sk, plus the
            // file-object key for the message's object ID.
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.arg_file_obj), messageModel.getObjectID());
            bundle.putString(context.getString(R.string.key_qid), qid);
            bundle.putString(context.getString(R.string.key_qclsid), cls);
            bundle.putString(context.getString(R.string.key_sk), sk);
            return wsOpenMessage.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(MessageModel responseModel) {
            super.onPostExecute(responseModel);
            // The progress bar is hidden whatever the result. The body becomes visible again only
            // on success with a non-null response, so a failure leaves it hidden.
            progressBar.setVisibility(View.GONE);

            if (wsOpenMessage.checkForSuccess(false, false)) {
                if (responseModel != null) {
                    tvSender.setText(responseModel.getSenderName());
                    tvDescription.setVisibility(View.VISIBLE);
                    tvRecipients.setText(responseModel.getRecipientsNames());
                    tvDescription.setText(responseModel.getBody());
                }
            }
        }
    }
}
