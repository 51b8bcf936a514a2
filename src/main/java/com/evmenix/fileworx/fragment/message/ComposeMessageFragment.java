/*
 * Builds a compose-or-reply message screen: it loads recipient choices and default expiry and
 * priority from a web service, lets the user pick recipients as chips, then validates the form and
 * posts the message through a second web service. ComposeMessageTask starts once the views are set
 * up and fills tempRecipientList, the chip adapter, the spinner defaults and the cls/obj pair;
 * chip callbacks then keep addedChips in step with the chips shown. The send menu item calls
 * onValidate, which on success joins addedChips into id and name strings and starts
 * SendMessageTask with eight positional string parameters. A reply is detected by a starting
 * position argument, which pre-fills the subject, picks the toolbar title and offers the original
 * sender as a chip.
 */
package com.evmenix.fileworx.fragment.message;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.RecipientAutoCompleteArrayAdapter;
import com.evmenix.fileworx.adapter.message.MessageOptionsSpinnerAdapter;
import com.evmenix.fileworx.chipLayout.ChipLayout;
import com.evmenix.fileworx.customcomponent.CustomEditText;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.RecipientUserModel;
import com.evmenix.fileworx.model.messages.MessageModel;
import com.evmenix.fileworx.model.messages.MessageOptionsListModel;
import com.evmenix.fileworx.model.messages.ResponseComposeMessageModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.message.WSComposeMessage;
import com.evmenix.fileworx.webservice.message.WSSendMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows user to compose message and send it to other users.
 */


public class ComposeMessageFragment extends BaseFragment implements Utils.FormValidator,
        AdapterView.OnItemSelectedListener {

    private CustomEditText edtMessage;
    private EditText edtSubject, edtPriority, edtExpiry;
    private ChipLayout chipLayout;
    private Spinner spExpire, spPriority;
    private CheckBox chExpiry;
    /**
     * Cleared and rebuilt from addedChips on each send attempt, so they only hold the recipients
     * of the latest attempt.
     */
    private String recipientsIds = "";
    private String recipientsNames = "";
    /**
     * Recipients currently chosen as chips; validation needs at least one, and their order sets
     * the order of the joined id and name strings.
     */
    private ArrayList<RecipientUserModel> addedChips = new ArrayList<>();
    /**
     * The host activity, used for the toolbar, the message list that a reply is taken from, and
     * dialogs.
     */
    private MainActivity context;
    /**
     * Each option list's index matches its spinner's position, which onItemSelected and
     * ComposeMessageTask rely on to map positions and server values.
     */
    private ArrayList<MessageOptionsListModel> listTimeUnit;
    private ArrayList<MessageOptionsListModel> listPriority;
    /**
     * Running count kept by the chip callbacks: each added chip adds one and each removed chip
     * subtracts one.
     */
    private int chipCounter;

    /**
     * Non-null only when replying; it switches the toolbar title and lets the sender be pre-added
     * as a recipient.
     */
    private MessageModel messageModel = null;
    private RecipientAutoCompleteArrayAdapter<RecipientUserModel> recipientAutoCompleteArrayAdapter;
    /**
     * Stays null until ComposeMessageTask succeeds; the chip callbacks read it inside try blocks
     * that discard any exception, so a chip event before then changes no recipient.
     */
    private List<RecipientUserModel> tempRecipientList;
    /**
     * Taken first from the fragment arguments, replaced by the values in the compose response, and
     * sent with every message.
     */
    private String obj, cls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which supplies the send action.
        setHasOptionsMenu(true);
        context = (MainActivity) getActivity();
        // Arguments may be absent, in which case obj and cls stay null until the compose response
        // sets them.
        if (getArguments() != null) {
            obj = getArguments().getString(getString(R.string.key_obj));
            cls = getArguments().getString(getString(R.string.key_cls));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compose_message, container, false);
    }

    @Override
    protected void initializeComponent(View rootView) {
        chipLayout = (ChipLayout) rootView.findViewById(R.id.fr_compose_message_chip_recipient);
        edtExpiry = (EditText) rootView.findViewById(R.id.fr_compose_message_edt_expiry);
        edtPriority = (EditText) rootView.findViewById(R.id.fr_compose_message_edt_priority);
        edtSubject = (EditText) rootView.findViewById(R.id.fr_compose_message_edt_subject);
        edtMessage = (CustomEditText) rootView.findViewById(R.id.fr_compose_message_edt_message);
        chExpiry = (CheckBox) rootView.findViewById(R.id.fr_compose_message_chk_expire);
        spExpire = (Spinner) rootView.findViewById(R.id.fr_compose_message_sp_expire);
        spPriority = (Spinner) rootView.findViewById(R.id.fr_compose_message_sp_priority);
        TextView tvCharCount = (TextView) rootView.findViewById(R.id.fr_compose_message_tv_character_count);
        edtMessage.addCharacterCountCallback(tvCharCount);

        // Reset whenever the views are rebuilt so chips from an earlier view are not carried into
        // a new send.
        addedChips = new ArrayList<>();
        chipCounter = 0;

        // Runs before checkForBundle, because ComposeMessageTask looks up the option lists to
        // apply server defaults.
        initSpinners();

        // The expiry fields start disabled and follow the checkbox from then on.
        enableExpireFields(false);
        // The read-only priority field acts as a button that opens the priority spinner, handled
        // in onClick.
        edtPriority.setOnClickListener(this);

        chExpiry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableExpireFields(isChecked);
            }
        });

        // Aligns chips to the leading edge in both left-to-right and right-to-left layouts.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            chipLayout.setGravity(Gravity.START);
        } else {
            chipLayout.setGravity(Gravity.END);
        }

        chipLayout.setOnChipItemChangeListener(new ChipLayout.ChipItemChangeListener() {
            @Override
            public void onChipAdded(int position, String model) {
                // Matches the chip text against the loaded recipients ignoring case, so a chip
                // "ann" selects a recipient "Ann"; every matching recipient is added and marked
                // selected.
                try {
                    chipCounter = chipCounter + 1;
                    for (int i = 0; i < tempRecipientList.size(); i++) {
                        if (tempRecipientList.get(i).getText().equalsIgnoreCase(model)) {
                            addedChips.add(tempRecipientList.get(i));
                            tempRecipientList.get(i).setSelected(true);
                            recipientAutoCompleteArrayAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception ignored) {
                }
            }

            @Override
            public void onChipRemoved(int position, String chipTitle) {
                try {
                    chipCounter = chipCounter - 1;
                    // This match is exact and stops at the first hit, so only one entry of the
                    // adapter's chip list is removed per chip.
                    for (int i = 0; i < recipientAutoCompleteArrayAdapter.addedChipList.size(); i++) {
                        if (recipientAutoCompleteArrayAdapter.addedChipList.get(i)
                                .equals(chipTitle)) {
                            recipientAutoCompleteArrayAdapter.addedChipList.remove(i);
                            break;
                        }
                    }

                    for (int i = 0; i < tempRecipientList.size(); i++) {
                        // Like onChipAdded, this match ignores case, so every recipient added for
                        // this chip is removed and unselected.
                        if (tempRecipientList.get(i).getText().equalsIgnoreCase(chipTitle)) {
                            addedChips.remove(tempRecipientList.get(i));
                            tempRecipientList.get(i).setSelected(false);
                            recipientAutoCompleteArrayAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

        checkForBundle();
    }

    /**
     * Enable or disable the Expired and Expires field
     *
     * @param flag true to enable the fields, false to disable them
     */
    private void enableExpireFields(boolean flag) {

        // Focusability is toggled with the enabled state so a disabled field cannot take focus or
        // open the keyboard.
        edtExpiry.setEnabled(flag);
        edtExpiry.setFocusable(flag);
        edtExpiry.setFocusableInTouchMode(flag);
        spExpire.setEnabled(flag);
    }

    /**
     * Check if bundle is received from parent fragment
     */
    private void checkForBundle() {

        // The starting position is an index into the activity's message list, which marks this
        // screen as a reply.
        if (getArguments().containsKey(getString(R.string.key_starting_position))) {

            // Fetch selected message
            messageModel = context.getItemMessageList().get(getArguments().getInt(getString(R.string.key_starting_position)));

            if (messageModel != null) {

                // The reply subject is the str_re format applied to the original title.
                edtSubject.setText(String.format(getString(R.string.str_re), messageModel.getTitle()));
            }
        }

        // Load data from webservice
        if (Utils.isNetworkAvailable(context)) {
            new ComposeMessageTask(context).execute();
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Initialize Time unit spinner and Priority type spinner data
     */
    private void initSpinners() {

        // Expires spinner
        listTimeUnit = new ArrayList<>();
        // The values "0", "1" and "2" are sent to the server as the unit, and also matched against
        // the server's default unit.
        listTimeUnit.add(new MessageOptionsListModel("0", getString(R.string.str_minutes)));
        listTimeUnit.add(new MessageOptionsListModel("1", getString(R.string.str_hours)));
        listTimeUnit.add(new MessageOptionsListModel("2", getString(R.string.str_days)));

        MessageOptionsSpinnerAdapter expireAdapter = new MessageOptionsSpinnerAdapter(context, listTimeUnit);
        spExpire.setAdapter(expireAdapter);
        // Both spinners share this listener; onItemSelected only acts on the priority spinner.
        spExpire.setOnItemSelectedListener(this);

        // Priority spinner
        listPriority = new ArrayList<>();
        // Priority values are sent as the priority parameter; position 0 (high) stays selected
        // until a server default is applied.
        listPriority.add(new MessageOptionsListModel("0", getString(R.string.str_high)));
        listPriority.add(new MessageOptionsListModel("1", getString(R.string.str_normal)));
        listPriority.add(new MessageOptionsListModel("2", getString(R.string.str_low)));

        MessageOptionsSpinnerAdapter priorityAdapter = new MessageOptionsSpinnerAdapter(context, listPriority);
        spPriority.setAdapter(priorityAdapter);
        spPriority.setOnItemSelectedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over the next screen.
        Utils.hideSoftKeyBoard(context);
    }

    @Override
    protected void trackScreen() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves the send item as the only menu entry for this screen.
        menu.clear();
        inflater.inflate(R.menu.menu_send, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.menu_send) {
            onValidate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValidate() {

        // Check for recipients
        if (addedChips.size() == 0) {
            onValidationFailure(getString(R.string.val_enter_recipients));
        }
        // Check for subject
        else if (Utils.isEmptyField(edtSubject)) {
            onValidationFailure(getString(R.string.val_enter_subject));
        }
        // Check for message expiry time
        else if (chExpiry.isChecked() && TextUtils.isEmpty(edtExpiry.getText().toString().trim())) {
            onValidationFailure(getString(R.string.val_enter_expire_time));
        } else {
            onValidationSuccess();
        }
    }

    @Override
    public void onValidationSuccess() {

        // Network is checked again here because it can change between loading and sending.
        if (Utils.isNetworkAvailable(context)) {

            // Rebuild the recipient lists on every send attempt
            recipientsIds = "";
            recipientsNames = "";
            // Joins all entries of addedChips into two comma-separated strings,
            // with no leading comma. For example, recipients with values 5 and 9 named A and B
            // give ids "5,9" and names "A,B".
            for (int i = 0; i < addedChips.size(); i++) {
                if (recipientsNames.equals("") && recipientsIds.equals("")) {
                    recipientsIds = String.valueOf(addedChips.get(i).getValue());
                    recipientsNames = addedChips.get(i).getText();
                } else {
                    recipientsIds += "," + addedChips.get(i).getValue();
                    recipientsNames += "," + addedChips.get(i).getText();
                }
            }

            // The argument order must match the params indexes in SendMessageTask: subject, body,
            // ids, names, expiry flag, expiry value, unit, priority; the expiry value and unit are
            // sent even when the flag is "0".
            new SendMessageTask(context).execute(
                    edtSubject.getText().toString(),
                    edtMessage.getText().toString(),
                    recipientsIds,
                    recipientsNames,
                    chExpiry.isChecked() ? "1" : "0",
                    edtExpiry.getText().toString(),
                    ((MessageOptionsListModel) spExpire.getSelectedItem()).getValue(),
                    ((MessageOptionsListModel) spPriority.getSelectedItem()).getValue()
            );
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    @Override
    public void onValidationFailure(String message) {
        // Failures are only shown in a dialog, leaving the form untouched so the user can correct
        // it.
        Utils.displayDialog(context, null, message);
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base fragment still sees every click before the priority field
        // is handled.
        super.onClick(v);
        if (v == edtPriority) {
            spPriority.performClick();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == spPriority) {
            // Copies the chosen priority label into the visible field, including selections made
            // by ComposeMessageTask.
            edtPriority.setText(listPriority.get(position).getText());
        }
    }

    @Override
    protected void initToolbar() {
        // Picks the reply title when a message was loaded from the arguments, otherwise the
        // compose title.
        if (messageModel != null) {
            context.setUpToolbar(getString(R.string.str_reply), true);
        } else {

            context.setUpToolbar(getString(R.string.title_compose_message), true);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores this screen's toolbar whenever the fragment becomes visible again.
        if (!hidden) {
            initToolbar();
        }
    }

    /**
     * Posts the message while a progress dialog is shown; on success it shows the server message
     * and returns to the previous screen.
     */
    private class SendMessageTask extends AsyncTask<String, Void, BaseResponseModel> {

        /**
         * The activity passed in, used for the string resource keys and the web service.
         */
        private Context context;
        private ProgressDialog progressDialog;
        private WSSendMessage wsSendMessage;


        SendMessageTask(Context context) {
            this.context = context;
            wsSendMessage = new WSSendMessage(context);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {

            Bundle bundle = new Bundle();

            // cls and obj are read when the task runs, so the values from a finished
            // ComposeMessageTask are the ones sent.
            bundle.putString(context.getString(R.string.arg_file_cls),cls);
            bundle.putString(context.getString(R.string.arg_file_obj),obj);

            bundle.putString(context.getString(R.string.params_message_title), params[0]);
            bundle.putString(context.getString(R.string.params_message_body), params[1]);
            bundle.putString(context.getString(R.string.params_message_rec_id), params[2]);
            bundle.putString(context.getString(R.string.params_message_rec_name), params[3]);
            bundle.putString(context.getString(R.string.params_message_expires), params[4]);
            bundle.putString(context.getString(R.string.params_message_expires_val), params[5]);
            bundle.putString(context.getString(R.string.params_message_expires_unit), params[6]);
            bundle.putString(context.getString(R.string.params_message_priority), params[7]);
            return wsSendMessage.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel baseResponseModel) {
            super.onPostExecute(baseResponseModel);
            Utils.dismissProgressDialog(progressDialog);
            // On failure the dialog is still dismissed and the form stays open, so the user can
            // send again.
            if (wsSendMessage.checkForSuccess(false, true) && baseResponseModel != null) {
                Toast.makeText(context, wsSendMessage.getMessage(),
                        Toast.LENGTH_SHORT).show();
                // Leaves the compose screen only after a successful send.
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Loads recipients, defaults and the cls/obj pair for the form while a progress dialog is
     * shown.
     */
    private class ComposeMessageTask extends AsyncTask<Void, Void, ResponseComposeMessageModel> {

        private Context context;
        private ProgressDialog progressDialog;
        private WSComposeMessage wsComposeMessage;

        ComposeMessageTask(Context context) {
            this.context = context;
            wsComposeMessage = new WSComposeMessage(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected ResponseComposeMessageModel doInBackground(Void... params) {
            return wsComposeMessage.executeWebservice();
        }

        @Override
        protected void onPostExecute(ResponseComposeMessageModel response) {
            super.onPostExecute(response);
            Utils.dismissProgressDialog(progressDialog);
            if (wsComposeMessage.checkForSuccess(false, true) && response != null) {

                // These replace any values from the arguments and go with the next send.
                cls = response.getCls();
                obj = response.getObj();

                // Set defaults
                // Expires
                if (!TextUtils.isEmpty(response.getMessage().getExpiresAfterUnit())) {
                    for (int j = 0; j < listTimeUnit.size(); j++) {
                        if (listTimeUnit.get(j).getValue().equals(
                                response.getMessage().getExpiresAfterUnit())) {
                            spExpire.setSelection(j);
                            break;
                        }
                    }
                }

                // Priority
                if (!TextUtils.isEmpty(response.getMessage().getPriority())) {
                    for (int j = 0; j < listPriority.size(); j++) {
                        if (listPriority.get(j).getValue().equals(
                                response.getMessage().getPriority())) {
                            spPriority.setSelection(j);
                            break;
                        }
                    }
                }

                // Stored even when null or empty; the chip callbacks and the reply lookup below
                // depend on it.
                tempRecipientList = response.getUsersAndOrgUnitsList();

                if (response.getUsersAndOrgUnitsList() != null && response.getUsersAndOrgUnitsList().size() > 0) {
                    if (response.getUsersAndOrgUnitsList() != null && response.getUsersAndOrgUnitsList().size() > 0) {

                        recipientAutoCompleteArrayAdapter = new RecipientAutoCompleteArrayAdapter<>(context,
                                R.layout.row_taskproperty_spinner_dropdown,
                                tempRecipientList);
                        recipientAutoCompleteArrayAdapter.setNotifyOnChange(true);
                    }
                    // Attaching the adapter is what lets the chip layout offer the loaded
                    // recipients.
                    chipLayout.setAdapter(recipientAutoCompleteArrayAdapter);
                    chipLayout.getChildCount();
                }

                // For a reply, the sender is passed to the chip layout only when a loaded
                // recipient has exactly the same text, so a name that matches only by case is
                // skipped.
                if (messageModel != null && !TextUtils.isEmpty(messageModel.getSenderName())
                        && tempRecipientList != null) {

                    for (RecipientUserModel object : tempRecipientList) {
                        if (object.getText().equals(messageModel.getSenderName())) {
                            List<String> list = new ArrayList<>();
                            list.add(messageModel.getSenderName());
                            chipLayout.setTextItems(list);
                            break;
                        }
                    }
                }
            }
        }
    }
}
