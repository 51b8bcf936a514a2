/*
 * Lets the user send SMS text to recipients picked as chips from an autocomplete list and to typed
 * mobile numbers. initializeComponent reads the fragment arguments, wires the views and the chip
 * listener, then starts GetSendToMobile; its result goes through loadData, which fills the initial
 * chips, the message text, the length limit and the recipient adapter, and stores loadTime. The
 * chip listener keeps addedChips and the selected flags in tempRecipientList in step with the
 * chips on screen. The menu action runs submitSendToMobile, which checks the input, joins the chip
 * ids and names with commas and posts them through SubmitSendToMobile together with the stored
 * loadTime.
 */
package com.evmenix.fileworx.fragment.usertasks;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.RecipientAutoCompleteArrayAdapter;
import com.evmenix.fileworx.chipLayout.ChipLayout;
import com.evmenix.fileworx.customcomponent.CustomEditText;
import com.evmenix.fileworx.customcomponent.CustomTextView;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.usertasks.SendToMobile.ContactsContactGroupsSubscribersList;
import com.evmenix.fileworx.model.usertasks.SendToMobile.ResponseSendToMobile;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.usertasks.WsGetSendToMobile;
import com.evmenix.fileworx.webservice.usertasks.WsSubmitSendToMobile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SendToMobileFragment extends BaseFragment {

    private MainActivity mainActivity;
    private ChipLayout chipLayout;
    private EditText edtMobileNumbers;
    private CustomEditText edtRecipients, edtContent;
    /**
     * Everything except loadTime comes from the arguments in initializeComponent and is passed by
     * position to the two tasks; loadTime is still unset when the first fetch runs and is filled
     * from the response by loadData.
     */
    private String sk, obj, cls, loadTime, targetActionId, hasDefaultForm, id, confirmationMessage;
    private boolean isNeedConfirmation;
    private RecipientAutoCompleteArrayAdapter recipientAutoCompleteArrayAdapter;
    /**
     * Counts the chips currently shown. A submit needs at least one chip or a typed mobile
     * number.
     */
    private int chipCounter;
    /**
     * recipientsId and recipientsName are cleared and rebuilt from addedChips on each submit, so
     * stale values from an earlier attempt never leak into a new request.
     */
    private String recipientsId;
    private String recipientsName;
    /**
     * Holds the very elements taken from tempRecipientList, so onChipRemoved can remove them by
     * passing those elements back.
     */
    private ArrayList<ContactsContactGroupsSubscribersList> addedChips;
    /**
     * Empty until loadData replaces it with the server list, so chip events before the response
     * arrives find no match and add nothing to addedChips.
     */
    private List<ContactsContactGroupsSubscribersList> tempRecipientList;
    private CustomTextView tvWordsCount, tvCharactorsCount, tvTotalCharactorCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_to_mobile, container, false);
    }

    @Override
    protected void initializeComponent(View view) {
        // Without this the fragment's onCreateOptionsMenu is not called and the send action never
        // appears in the toolbar.
        setHasOptionsMenu(true);
        chipCounter = 0;
        recipientsId = "";
        recipientsName = "";
        addedChips = new ArrayList<>();
        tempRecipientList = new ArrayList<>();
        mainActivity = (MainActivity) getActivity();

        // When there are no arguments these fields stay null and are passed as null values into
        // the fetch bundle.
        if (getArguments() != null) {
            sk = getArguments().getString(getString(R.string.key_sk));
            obj = getArguments().getString(getString(R.string.key_obj));
            cls = getArguments().getString(getString(R.string.key_cls));
            targetActionId = getArguments().getString(getString(R.string.key_target_action_id));
            hasDefaultForm = getArguments().getString(getString(R.string.key_user_task_is_default_form));
            id = getArguments().getString(getString(R.string.key_id));
            isNeedConfirmation = getArguments().getBoolean(getString(R.string.key_needs_confirmation));
            confirmationMessage = getArguments().getString(getString(R.string.key_confirmation_message));
        }

        mainActivity.setDrawerState(false);

        chipLayout = view.findViewById(R.id.fragment_send_to_mobile_ChipLayoutForRecipients);
        edtMobileNumbers = view.findViewById(R.id.fragment_send_to_mobile_edt_mobileNumbers);
        edtContent = view.findViewById(R.id.fragment_send_to_mobile_edt_content);
        tvWordsCount = view.findViewById(R.id.fragment_send_to_mobile_tv_wordsCount);
        tvCharactorsCount = view.findViewById(R.id.fragment_send_to_mobile_tv_charecterCount);
        tvTotalCharactorCount = view.findViewById(R.id.fragment_send_to_mobile_tv_totalCharecterCount);

        // Keeps the character and word count views current as the message text changes.
        edtContent.addCharacterAndWordsCountCallback(tvCharactorsCount, tvWordsCount);

        // Chips line up with the start of the reading direction: left for left-to-right layouts,
        // right otherwise.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            chipLayout.setGravity(Gravity.START);
        } else {
            chipLayout.setGravity(Gravity.END);
        }

        chipLayout.setOnChipItemChangeListener(new ChipLayout.ChipItemChangeListener() {
            @Override
            public void onChipAdded(int position, String text) {
                // The counter rises for every chip, matched or not, so a chip with free text also
                // satisfies the check in submitSendToMobile.
                chipCounter++;

                // Marks every entry whose text matches the chip ignoring case as selected, then
                // refreshes the adapter so its rows can reflect the new state.
                for (int i = 0; i < tempRecipientList.size(); i++) {
                    if (tempRecipientList.get(i).getText().equalsIgnoreCase(text)) {
                        tempRecipientList.get(i).setSelected(true);
                        recipientAutoCompleteArrayAdapter.notifyDataSetChanged();
                    }
                }

                // This match is case-sensitive. Only the first entry with exactly this text is
                // added, so a single chip adds one recipient.
                for (int i = 0; i < tempRecipientList.size(); i++) {
                    if (tempRecipientList.get(i).getText().equals(text)) {
                        addedChips.add(tempRecipientList.get(i));
                        break;
                    }
                }

                Log.d("Chip", String.valueOf(position));
            }

            @Override
            public void onChipRemoved(int position, String text) {
                // Reverses onChipAdded in three passes: the adapter's own chip list, the selected
                // flags, and addedChips.
                chipCounter--;

                // The adapter is only created in loadData when the server list is non-empty, hence
                // the null check; only the first equal text is removed from its list.
                for (int i = 0; recipientAutoCompleteArrayAdapter != null && i < recipientAutoCompleteArrayAdapter.addedChipList.size(); i++) {
                    if (recipientAutoCompleteArrayAdapter.addedChipList.get(i).equals(text)) {
                        recipientAutoCompleteArrayAdapter.addedChipList.remove(i);
                        break;
                    }
                }

                for (int i = 0; i < tempRecipientList.size(); i++) {
                    if (tempRecipientList.get(i).getText().equals(text)) {
                        tempRecipientList.get(i).setSelected(false);
                        recipientAutoCompleteArrayAdapter.notifyDataSetChanged();
                    }
                }

                // Removes each entry with exactly this text from addedChips; removing an element
                // that is not there leaves the list unchanged.
                for (int i = 0; i < tempRecipientList.size(); i++) {
                    if (tempRecipientList.get(i).getText().equals(text))
                        addedChips.remove(tempRecipientList.get(i));
                }
            }
        });
        // Runs last, after the listener is installed and the views are bound, because loadData
        // writes to those views when the response arrives.
        callGetSendToMobile();
    }

    @Override
    protected void initToolbar() {
        mainActivity.setUpToolbar(getString(R.string.send_to_mobile), true);
        mainActivity.setDrawerState(false);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first stops menu items left over from other screens appearing next to the send
        // action.
        menu.clear();
        inflater.inflate(R.menu.menu_send_to_mobile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returns true for every item, so all selections are reported as handled here, not only
        // the send action.
        if (item.getItemId() == R.id.menu_send_to_mobile)
            submitSendToMobile();

        return true;
    }

    @Override
    protected void trackScreen() {

    }

    /**
     * Asks the confirmationMessage question; the dialog cannot be dismissed by tapping outside,
     * and only the yes button goes on to submitSendToMobile.
     */
    private void displayDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mainActivity);
        alert.setTitle(null);
        alert.setCancelable(false);
        alert.setMessage(confirmationMessage);

        alert.setPositiveButton(getString(R.string.str_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitSendToMobile();
            }
        });

        alert.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    private void submitSendToMobile() {
        Utils.hideSoftKeyBoard(mainActivity);

        // A send needs at least one chip or some typed mobile number text; otherwise a message
        // asks for recipients and nothing is sent.
        if (chipCounter == 0 && edtMobileNumbers.getText().toString().length() == 0)
            Utils.displayDialog(mainActivity, null, mainActivity.getString(R.string.val_enter_recipients_or_mobile_number));
        else {
            // Build the comma-separated ids and names of the selected chips from scratch
            recipientsId = "";
            recipientsName = "";
            // addedChips holds the chips that matched a recipient, in chip order. Example: chips
            // "Ali" (value 5) and "Sara" (value 9) give recipientsId "5,9" and recipientsName
            // "Ali,Sara".
            for (int i = 0; i < addedChips.size(); i++) {
                // The first added recipient starts both strings and each later one is appended
                // after a comma, so ids and names stay at matching positions.
                if (recipientsName.equals("") && recipientsId.equals("")) {
                    recipientsId = String.valueOf(addedChips.get(i).getValue());
                    recipientsName = addedChips.get(i).getText();
                } else {
                    recipientsId = recipientsId + "," + addedChips.get(i).getValue();
                    recipientsName = recipientsName + "," + addedChips.get(i).getText();
                }
            }
            // The argument order here must match the indexes read in
            // SubmitSendToMobile.doInBackground: obj, cls, content, numbers, ids, names, sk,
            // loadTime.
            if (Utils.isNetworkAvailable(mainActivity))
                new SubmitSendToMobile(mainActivity).execute(obj, cls, edtContent.getText().toString().trim(), edtMobileNumbers.getText().toString().trim(), recipientsId, recipientsName, sk, loadTime);
            else
                Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Shows a progress dialog on the UI thread, calls the submit web service on a background
     * thread, then handles the result back on the UI thread.
     */
    private class SubmitSendToMobile extends AsyncTask<String, Void, BaseResponseModel> {
        private Context context;
        private ProgressDialog progressDialog;
        private WsSubmitSendToMobile wsSubmitSendToMobile;

        SubmitSendToMobile(Context context) {
            this.context = context;
            wsSubmitSendToMobile = new WsSubmitSendToMobile(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... strings) {
            // Maps each positional argument to its request key; a change in the execute call order
            // must be mirrored here.
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.key_obj), strings[0]);
            bundle.putString(getString(R.string.key_cls), strings[1]);
            bundle.putString(getString(R.string.key_send_to_mobile_sms_content), strings[2]);
            bundle.putString(getString(R.string.key_send_to_mobile_mobile_numbers), strings[3]);
            bundle.putString(getString(R.string.key_user_task_recipientsId), strings[4]);
            bundle.putString(getString(R.string.key_user_task_recipientsname), strings[5]);
            bundle.putString(getString(R.string.key_sk), strings[6]);
            bundle.putString(getString(R.string.key_user_task_loadTime), strings[7]);
            return wsSubmitSendToMobile.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel response) {
            super.onPostExecute(response);
            Utils.dismissProgressDialog(progressDialog);
            // On success the server message is shown and the back stack is popped; on failure
            // nothing more happens here and the form stays open.
            if (wsSubmitSendToMobile.checkForSuccess(false, true)) {
                Toast.makeText(context, wsSubmitSendToMobile.getMessage(), Toast.LENGTH_SHORT).show();
                // POP_BACK_STACK_INCLUSIVE removes every entry above the latest one named after
                // FileFragment and that entry as well, so the user returns to the screen before
                // the file screen.
                mainActivity.getFragmentManager().popBackStack(FileFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    private void callGetSendToMobile() {
        // Arguments are read by GetSendToMobile.doInBackground at indexes 0 to 6 in exactly this
        // order.
        if (Utils.isNetworkAvailable(mainActivity))
            new GetSendToMobile(mainActivity).execute(targetActionId, hasDefaultForm, id, sk, obj, cls, loadTime);
        else
            Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
    }

    private ArrayList<String> listRecipients = new ArrayList<>();

    /**
     * Applies the fetched form to the screen; it only runs on the UI thread from
     * GetSendToMobile.onPostExecute after a successful call.
     */
    private void loadData(ResponseSendToMobile response) {
        tempRecipientList = response.getContactsContactGroupsSubscribersList();

        // A comma-separated name list becomes the initial chips; for example "Ali,Sara" gives two
        // chips, "Ali" and "Sara".
        if (!response.getRecipientsNames().equals("")) {
            List<String> strList = new ArrayList<>();
            strList.addAll(Arrays.asList(response.getRecipientsNames().split(",")));
            chipLayout.setTextItems(strList);
        }

        // A limit of 0 means the server sent none, and the default Constants.MAX_LENGTH_SMS
        // applies. Example: a limit of 160 with 200 characters of content shows 160 as the total
        // and keeps the first 160 characters.
        if (response.getMaxSMSLength() != 0) {
            tvTotalCharactorCount.setText(String.valueOf(response.getMaxSMSLength()));
            edtContent.setMaxLength(response.getMaxSMSLength());

            if (response.getSmsContents().length() > response.getMaxSMSLength()) {
                String newString = response.getSmsContents().substring(0, response.getMaxSMSLength());
                edtContent.setText(newString);
            } else {
                edtContent.setText(response.getSmsContents());
            }
        } else
            edtContent.setMaxLength(Constants.MAX_LENGTH_SMS);

        if (!response.getSmsContents().equals(""))
            edtContent.setText(response.getSmsContents());

        // The adapter is built only for a non-empty list; otherwise no suggestions are attached
        // and the adapter field keeps its earlier value.
        if (response.getContactsContactGroupsSubscribersList() != null && response.getContactsContactGroupsSubscribersList().size() > 0) {
            recipientAutoCompleteArrayAdapter = new RecipientAutoCompleteArrayAdapter<>(mainActivity, R.layout.row_taskproperty_spinner_dropdown, response.getContactsContactGroupsSubscribersList());
            recipientAutoCompleteArrayAdapter.setNotifyOnChange(true);
            chipLayout.setAdapter(recipientAutoCompleteArrayAdapter);
        }

        // Kept for SubmitSendToMobile, which sends it back to the server with the submit.
        loadTime = response.getLoadTime();
    }

    /**
     * Same task pattern as SubmitSendToMobile, but its result fills the form through loadData or
     * closes the screen.
     */
    private class GetSendToMobile extends AsyncTask<String, Void, ResponseSendToMobile> {
        private Context context;
        private ProgressDialog progressDialog;
        private WsGetSendToMobile wsGetSendToMobile;

        GetSendToMobile(Context context) {
            this.context = context;
            wsGetSendToMobile = new WsGetSendToMobile(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected ResponseSendToMobile doInBackground(String... strings) {
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.key_user_task_target_action_id), strings[0]);
            bundle.putString(context.getString(R.string.key_user_task_is_default_form), strings[1]);
            bundle.putString(getString(R.string.key_user_task_id), strings[2]);
            bundle.putString(getString(R.string.key_sk), strings[3]);
            bundle.putString(getString(R.string.key_obj), strings[4]);
            bundle.putString(getString(R.string.key_cls), strings[5]);
            bundle.putString(getString(R.string.key_user_task_loadTime), strings[6]);
            return wsGetSendToMobile.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(ResponseSendToMobile response) {
            super.onPostExecute(response);
            Utils.dismissProgressDialog(progressDialog);
            // A success with a null response leaves the form untouched; a failure shows the server
            // message and pops this screen from the back stack.
            if (wsGetSendToMobile.checkForSuccess(false, true)) {
                if (response != null)
                    loadData(response);
            } else {
                Toast.makeText(context, wsGetSendToMobile.getMessage(), Toast.LENGTH_SHORT).show();
                // The pop is posted to run 200 ms later on this thread's message queue, not inside
                // onPostExecute itself.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.getFragmentManager().popBackStackImmediate();
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.hideSoftKeyBoard(mainActivity);
    }
}
