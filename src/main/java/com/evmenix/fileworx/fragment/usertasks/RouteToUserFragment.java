/*
 * Lets the user route an item to one or more users or departments. It fetches the current routing
 * options from a web service and shows them as route-type radio buttons, department options,
 * switches, a reason spinner and recipient chips, then posts the user's choices back.
 * initializeComponent reads the arguments and wires the views, then starts GetRouteToUSerTask,
 * whose result reaches loadData on the UI thread. Chip add and remove callbacks keep addedChips,
 * chipCounter and the enabled state of the Move and department controls in step. The send menu
 * item calls submitRouteToUser, which packs the form into SubmitRouteToUSerTask and leaves the
 * screen on success.
 */
package com.evmenix.fileworx.fragment.usertasks;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.RecipientAutoCompleteArrayAdapter;
import com.evmenix.fileworx.adapter.usertasks.RouteReasonSpinnerAdapter;
import com.evmenix.fileworx.chipLayout.ChipLayout;
import com.evmenix.fileworx.customcomponent.CustomTextView;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.usertasks.RouteToUser.ResponseRouteToUser;
import com.evmenix.fileworx.model.usertasks.RouteToUser.RouteReasonList;
import com.evmenix.fileworx.model.usertasks.SendToMobile.ContactsContactGroupsSubscribersList;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.usertasks.WsGetRouteToUser;
import com.evmenix.fileworx.webservice.usertasks.WsSubmitRouteToUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered as the change listener for both radio groups, both department radio buttons and both
 * switches; only the route-type group's handler does any work.
 */
public class RouteToUserFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * recipientsId and recipientsName are rebuilt on each submit as comma-joined lists. loadTime
     * is copied from the fetch response and sent back unchanged on submit, so it stays null until
     * the fetch succeeds.
     */
    private String obj, cls, sk, targetActionId, id, name, hasDefaultForm, loadTime, confirmationMessage, recipientsId = "", recipientsName = "";
    /**
     * Scratch result of splitting a recipient value on underscores, shared by the chip callbacks
     * and setSwith; element 0 is compared with "15" to spot a department.
     */
    private String[] value_parts;
    /**
     * isDepartmentInbox, isUserInDepartment and isInCludeSubDepartment hold the values loaded from
     * the server and are reapplied when the last department chip is removed. isDepartment is
     * recomputed on each chip removal.
     */
    private boolean isNeedConfirmation, isDepartmentInbox, isUserInDepartment, isInCludeSubDepartment, isDepartment, isRouteToCopyUser;
    private MainActivity mainActivity;
    private Spinner spRouteReason;
    private RadioGroup radioGroupRouteType, radioGroupRouteDept;
    private RadioButton radioButtonCopy, radioButtonMove, radioButtonCopyWithRelation, radioButtonDepartmentInBox, radioButtonUserInDepartment;
    private List<RouteReasonList> arrayListRouteReason;
    private ChipLayout chipLayout;
    /**
     * Count of chips currently shown, raised and lowered by the chip callbacks. It gates
     * submission and whether Move can be picked, and it also counts chips whose text matched no
     * server entry.
     */
    private int chipCounter;
    private SwitchCompat switchIncludeSubDepartments, switchSendNotification;
    private TextView tvIncludeSubDepartments;
    /**
     * Server entries matched to chips, in the order they were added; submitRouteToUser builds the
     * recipient ids and names from this list alone.
     */
    private ArrayList<ContactsContactGroupsSubscribersList> addedChips;
    private RecipientAutoCompleteArrayAdapter<ContactsContactGroupsSubscribersList> recipientAutoCompleteArrayAdapter;
    /**
     * Users and org units from the fetch response. It is empty until loadData replaces it, so
     * chips added before then match nothing.
     */
    private List<ContactsContactGroupsSubscribersList> tempRecipientList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_to_user, container, false);
    }

    @Override
    protected void initializeComponent(View rootView) {
        // Needed so onCreateOptionsMenu is called and the send action appears in the toolbar.
        setHasOptionsMenu(true);
        // All per-screen state is reset here, so a re-created view starts with no recipients and
        // the department controls off.
        chipCounter = 0;
        isDepartment = false;
        recipientsId = "";
        recipientsName = "";
        isRouteToCopyUser = false;
        addedChips = new ArrayList<>();
        tempRecipientList = new ArrayList<>();
        mainActivity = (MainActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Argument keys come from string resources; without arguments every one of these
            // fields stays null, and targetActionId must be present for the check below.
            sk = bundle.getString(getString(R.string.key_sk));
            obj = bundle.getString(getString(R.string.key_obj));
            cls = bundle.getString(getString(R.string.key_cls));
            targetActionId = bundle.getString(getString(R.string.key_target_action_id));
            hasDefaultForm = bundle.getString(getString(R.string.key_user_task_is_default_form));
            id = bundle.getString(getString(R.string.key_id));
            isNeedConfirmation = bundle.getBoolean(getString(R.string.key_needs_confirmation));
            confirmationMessage = bundle.getString(getString(R.string.key_confirmation_message));
            // Marks the copy-only variant of the action; Move is then hidden further down.
            if (targetActionId.equalsIgnoreCase(getString(R.string.cntrl_route_to_copy_user))){
                isRouteToCopyUser = true;
            }
            name = bundle.getString(getString(R.string.key_name));
        }
        arrayListRouteReason = new ArrayList<>();
        spRouteReason = (Spinner) rootView.findViewById(R.id.fragment_route_to_user_spRouteReason);
        tvIncludeSubDepartments = (CustomTextView) rootView.findViewById(R.id.tvIncludeSubDepartment);
        radioGroupRouteType = (RadioGroup) rootView.findViewById(R.id.fragment_route_to_user_radioGroup);
        radioButtonCopy = (RadioButton) rootView.findViewById(R.id.fragment_route_to_user_radioCopy);
        radioButtonMove = (RadioButton) rootView.findViewById(R.id.fragment_route_to_user_radioMove);
        radioButtonCopyWithRelation = (RadioButton) rootView.findViewById(R.id.fragment_route_to_user_radioCopyWithRelation);
        chipLayout = rootView.findViewById(R.id.fragment_route_to_user_ChipLayoutForRecipients);
        radioGroupRouteDept = rootView.findViewById(R.id.fragment_route_to_user_route_dept);
        radioButtonDepartmentInBox = rootView.findViewById(R.id.fragment_route_to_user_rdbDepartmentInbox);
        radioButtonUserInDepartment = rootView.findViewById(R.id.fragment_route_to_user_rdbUserInDepartment);
        switchIncludeSubDepartments = rootView.findViewById(R.id.fragment_route_to_user_switchIncludeSubdepartment);
        switchSendNotification = rootView.findViewById(R.id.fragment_route_to_user_switchSendNotification);

        // Department options stay unclickable and greyed until a department recipient is chosen.
        // The grey look comes from the colour helpers, while clickability is set separately.
        radioButtonDepartmentInBox.setClickable(false);
        radioButtonUserInDepartment.setClickable(false);
        switchIncludeSubDepartments.setClickable(false);
        changeSwitchButtonStatus(tvIncludeSubDepartments, false);
        changeRadioButtonStatus(radioButtonUserInDepartment, false);
        changeRadioButtonStatus(radioButtonDepartmentInBox, false);
        if(isRouteToCopyUser){
            radioButtonMove.setVisibility(View.GONE);
        }
        // The same callback object serves both radio groups; the department group's ids fall
        // outside its switch and are ignored.
        radioGroupRouteType.setOnCheckedChangeListener(this);
        radioGroupRouteDept.setOnCheckedChangeListener(this);
        radioButtonDepartmentInBox.setOnCheckedChangeListener(this);
        radioButtonUserInDepartment.setOnCheckedChangeListener(this);
        switchIncludeSubDepartments.setOnCheckedChangeListener(this);
        switchSendNotification.setOnCheckedChangeListener(this);

        // Aligns chips to the start edge in left-to-right layouts and to the end edge otherwise.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            chipLayout.setGravity(Gravity.START);
        } else {
            chipLayout.setGravity(Gravity.END);
        }

        chipLayout.setOnChipItemChangeListener(new ChipLayout.ChipItemChangeListener() {
            @Override
            public void onChipAdded(int index, String text) {
                // Incremented even when no server entry matches the chip text, so chipCounter can
                // exceed addedChips.size().
                chipCounter++;
                for(int i =0 ;i < tempRecipientList.size(); i++){
                    // Chip text is matched to the server list case-insensitively here. Only the
                    // first entry with that text is added, so a chip adds one recipient.
                    if(tempRecipientList.get(i).getText().equalsIgnoreCase(text)){
                        // Marking the entry selected and refreshing the adapter lets the
                        // suggestion list reflect the pick. The adapter exists whenever
                        // tempRecipientList has entries, because loadData builds it in that case.
                        addedChips.add(tempRecipientList.get(i));
                        tempRecipientList.get(i).setSelected(true);
                        recipientAutoCompleteArrayAdapter.notifyDataSetChanged();

                        // Department options are unlocked here only when the route type is not
                        // Move; setSwith unlocks them later if the user switches away from Move.
                        if(!radioButtonMove.isChecked()){
                            // value is "<entity type>_<id>", type 15 marks a department
                            value_parts = tempRecipientList.get(i).getValue().split("_");
                            // Example: a value of "15_42" splits to ["15","42"], so the
                            // sub-department switch and both department radio buttons become
                            // clickable and take the normal colours.
                            if(value_parts[0].equals("15")){
                                switchIncludeSubDepartments.setClickable(true);
                                radioButtonUserInDepartment.setClickable(true);
                                radioButtonDepartmentInBox.setClickable(true);
                                changeSwitchButtonStatus(tvIncludeSubDepartments, true);
                                changeRadioButtonStatus(radioButtonUserInDepartment, true);
                                changeRadioButtonStatus(radioButtonDepartmentInBox, true);
                            }
                        }
                        break;
                    }
                }
                // setting route type according to the recipients count
                if(chipCounter > 1){
                    // With two or more recipients, Move is unchecked, made unclickable and greyed,
                    // and Copy is checked unless Copy With Relation already is. Example: adding a
                    // second chip while Move is checked leaves Copy checked.
                    radioButtonMove.setSelected(false);
                    radioButtonMove.setClickable(false);
                    radioButtonMove.setChecked(false);
                    changeRadioButtonStatus(radioButtonMove, false);
                    if(!radioButtonCopyWithRelation.isChecked())
                        radioButtonCopy.setChecked(true);
                }
                else{
                    // With one recipient or none, Move becomes available again but is not
                    // re-checked.
                    radioButtonMove.setSelected(true);
                    radioButtonMove.setClickable(true);
                    changeRadioButtonStatus(radioButtonMove, true);
                }
            }

            @Override
            public void onChipRemoved(int index, String text) {
                // Same bookkeeping in reverse. The adapter's addedChipList is searched with a
                // case-sensitive equals, and only its first match is removed.
                chipCounter--;
                for(int i =0 ;recipientAutoCompleteArrayAdapter != null && i < recipientAutoCompleteArrayAdapter.addedChipList.size(); i++){
                    if(recipientAutoCompleteArrayAdapter.addedChipList.get(i).equals(text)){
                        recipientAutoCompleteArrayAdapter.addedChipList.remove(i);
                        break;
                    }
                }
                // There is no break here, so every server entry whose text matches the removed
                // chip, ignoring case, leaves addedChips and is deselected.
                for(int i =0 ;i < tempRecipientList.size(); i++){
                    if(tempRecipientList.get(i).getText().equalsIgnoreCase(text)){
                        addedChips.remove(tempRecipientList.get(i));
                        tempRecipientList.get(i).setSelected(false);
                        recipientAutoCompleteArrayAdapter.notifyDataSetChanged();
                    }
                }
                // setting route type according to the recipients count
                if(chipCounter > 1){
                    radioButtonMove.setSelected(false);
                    radioButtonMove.setClickable(false);
                    radioButtonMove.setChecked(false);
                    changeRadioButtonStatus(radioButtonMove, false);
                    if(!radioButtonCopyWithRelation.isChecked())
                        radioButtonCopy.setChecked(true);
                }
                else{
                    radioButtonMove.setSelected(true);
                    radioButtonMove.setClickable(true);
                    changeRadioButtonStatus(radioButtonMove, true);
                }
                // setting inclued sub department & users
                isDepartment = false;
                // Scans the remaining recipients; a single department among them keeps the
                // department options unlocked.
                if(addedChips.size() != 0){
                    for(int i=0; i < addedChips.size() ; i++){
                        value_parts = addedChips.get(i).getValue().split("_");
                        if(value_parts[0].equals("15")){
                            isDepartment = true;
                        }
                    }
                } else {
                    isDepartment = false;
                }
                // Without any department recipient, the options are locked again and reset to the
                // states loaded from the server rather than cleared; those flags are false unless
                // loadData set them.
                if(!isDepartment) {
                    switchIncludeSubDepartments.setClickable(false);
                    radioButtonUserInDepartment.setClickable(false);
                    radioButtonDepartmentInBox.setClickable(false);
                    switchIncludeSubDepartments.setChecked(isInCludeSubDepartment);
                    radioButtonUserInDepartment.setChecked(isUserInDepartment);
                    radioButtonDepartmentInBox.setChecked(isDepartmentInbox);
                    changeSwitchButtonStatus(tvIncludeSubDepartments, false);
                    changeRadioButtonStatus(radioButtonUserInDepartment, false);
                    changeRadioButtonStatus(radioButtonDepartmentInBox, false);
                }
            }
        });

        // The listener does nothing; the selected reason is read by position at submit time.
        spRouteReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The fetch starts last, after every listener exists, so the buttons checked in loadData
        // fire the listeners registered above.
        callGetRouteToUser();
    }

    @Override
    protected void initToolbar() {
        mainActivity.setUpToolbar(getString(R.string.route_to_user), true);
        mainActivity.setDrawerState(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each route-type change reruns setSwith so department options unlock for any department
        // recipient; other ids, such as those of the department group, do nothing.
        switch (i){
            case R.id.fragment_route_to_user_radioCopy:
                setSwith();
                break;
            case R.id.fragment_route_to_user_radioCopyWithRelation:
                setSwith();
                break;
            case R.id.fragment_route_to_user_radioMove:
                setSwith();
                break;
        }
    }

    /**
     * Only unlocks: it enables the department controls when any added recipient's value starts
     * with "15" and never locks them, leaving locking to onChipRemoved.
     */
    private void setSwith() {
        for(int i=0; i < addedChips.size() ; i++){
            value_parts = addedChips.get(i).getValue().split("_");
            if(value_parts[0].equals("15")){
                switchIncludeSubDepartments.setClickable(true);
                radioButtonUserInDepartment.setClickable(true);
                radioButtonDepartmentInBox.setClickable(true);
                changeSwitchButtonStatus(tvIncludeSubDepartments, true);
                changeRadioButtonStatus(radioButtonUserInDepartment, true);
                changeRadioButtonStatus(radioButtonDepartmentInBox, true);
            }
        }
    }

    /**
     * Changes only the text colour to show enabled or disabled; clickability is set by the
     * callers.
     */
    private void changeRadioButtonStatus(RadioButton radioButton, boolean enable){
        if(enable){
            radioButton.setTextColor(ContextCompat.getColor(getActivity(),(R.color.custom_radio_button_text_color)));
        }else{
            radioButton.setTextColor(ContextCompat.getColor(getActivity(),(R.color.custom_radio_button_text_color_disable)));
        }
    }

    /**
     * Colours the label next to the include-sub-departments switch rather than the switch itself.
     */
    private void changeSwitchButtonStatus(TextView tvIncludeSubDepartments, boolean enable) {
        if(enable){
            tvIncludeSubDepartments.setTextColor(ContextCompat.getColor(getActivity(), (R.color.color_text_black_light)));
        }else{
            tvIncludeSubDepartments.setTextColor(ContextCompat.getColor(getActivity(), (R.color.color_grey)));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items placed by others are cleared first, then the route-to-folder menu is reused with
        // its send item retitled for this screen.
        menu.clear();
        inflater.inflate(R.menu.menu_route_to_folder, menu);
        menu.findItem(R.id.menu_route_to_folder_send).setTitle(R.string.route_to_user);
        menu.findItem(R.id.menu_route_to_folder_send).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_route_to_folder_send) {
            submitRouteToUser();
        }
        // Returns true for every item, so no selection falls through to other handlers.
        return true;
    }

    /**
     * Shows confirmationMessage in a dialog that the back key or an outside tap cannot cancel. Yes
     * submits, and No only closes it.
     */
    private void displayDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(null);
        builder.setCancelable(false);
        builder.setMessage(confirmationMessage);
        builder.setPositiveButton(
                getString(R.string.str_yes),
                (dialog, id) -> {
                    dialog.dismiss();
                    submitRouteToUser();
                });
        builder.setNegativeButton(
                R.string.str_no,
                (dialog, id) -> dialog.dismiss());
        builder.show();
    }

    private void submitRouteToUser() {
        Utils.hideSoftKeyBoard(mainActivity);
        // Submission needs at least one chip; otherwise the user is asked to enter recipients and
        // nothing is sent.
        if(chipCounter != 0) {
            int routeType = 0; // 0-Copy / 1-Move / 3-Copy With Relationship
            String routeReasonId = "";
            String sendMail = String.valueOf(switchSendNotification.isChecked());

            // Copy wins when checked; if no route-type button is checked, routeType stays 0.
            if (!radioButtonCopy.isChecked()) {
                if (radioButtonMove.isChecked()) {
                    routeType = 1;
                } else if (radioButtonCopyWithRelation.isChecked()) {
                    routeType = 3;
                }
            }
            recipientsId = "";
            recipientsName = "";
            // Reads every entry in addedChips by index, in the order they were added.
            for (int i = 0; i < addedChips.size(); i++) {
                // Example: recipients with values "15_7" and "2_3" and texts "Sales" and "Ann"
                // give recipientsId "15_7,2_3" and recipientsName "Sales,Ann".
                if (recipientsName.equals("") && recipientsId.equals("")) {
                    recipientsId = String.valueOf(addedChips.get(i).getValue());
                    recipientsName = addedChips.get(i).getText();
                } else {
                    recipientsId = recipientsId + "," + addedChips.get(i).getValue();
                    recipientsName = recipientsName + "," + addedChips.get(i).getText();
                }
            }

            if (arrayListRouteReason != null && arrayListRouteReason.size() > 0) {
                // Uses the spinner position as an index into arrayListRouteReason. This holds
                // because loadData builds the spinner adapter from that same list. With no
                // reasons, routeReasonId stays empty.
                routeReasonId = arrayListRouteReason.get(spRouteReason.getSelectedItemPosition()).getId();
            }

            if (Utils.isNetworkAvailable(mainActivity)) {
                // The twelve arguments are positional and must stay in the order
                // SubmitRouteToUSerTask.doInBackground reads them: route type, department inbox
                // flag, reason id, send mail, sk, obj, cls, names, ids, include sub-departments,
                // name, loadTime.
                new SubmitRouteToUSerTask(mainActivity).execute(String.valueOf(routeType),
                        radioButtonDepartmentInBox.isChecked() ? "true" : "false",
                        routeReasonId, sendMail, sk, obj, cls, recipientsName, recipientsId,
                        !switchIncludeSubDepartments.isChecked() ? "false" : "true", name, loadTime);
            } else {
                Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
            }
        }else{
            Utils.displayDialog(mainActivity, null, mainActivity.getString(R.string.val_enter_recipients));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Empty switch. The states of the switches and department buttons are read directly when
        // submitting, so no change handling is needed here.
        switch (compoundButton.getId()) {
        }
    }

    /**
     * Runs the submit call off the UI thread behind a progress dialog and shows the service
     * message whether the call succeeds or fails.
     */
    private class SubmitRouteToUSerTask extends AsyncTask<String, Void, BaseResponseModel> {
        private Context context;
        private ProgressDialog progressDialog;
        private WsSubmitRouteToUser wsSubmitRouteToUser;

        SubmitRouteToUSerTask(Context context) {
            this.context = context;
            wsSubmitRouteToUser = new WsSubmitRouteToUser(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... strings) {
            Bundle bundle = new Bundle();
            // Each index matches a position in the execute call in submitRouteToUser. The
            // send-message flag alone is stored as a boolean, parsed from "true" or "false".
            bundle.putString(context.getString(R.string.key_user_task_routeType), strings[0]);
            bundle.putString(context.getString(R.string.key_route_to_user_routeToDept), strings[1]);
            bundle.putString(context.getString(R.string.key_user_task_routeReason), strings[2]);
            bundle.putBoolean(context.getString(R.string.key_route_to_user_sendMessage), Boolean.parseBoolean(strings[3]));
            bundle.putString(getString(R.string.key_sk), strings[4]);
            bundle.putString(getString(R.string.key_obj), strings[5]);
            bundle.putString(getString(R.string.key_cls), strings[6]);
            bundle.putString(getString(R.string.key_user_task_recipientsname), strings[7]);
            bundle.putString(getString(R.string.key_user_task_recipientsId), strings[8]);
            bundle.putString(getString(R.string.key_route_to_user_routeToSubOrgUnits), strings[9]);
            bundle.putString(getString(R.string.key_name), strings[10]);
            bundle.putString(context.getString(R.string.key_user_task_loadTime), strings[11]);

            return wsSubmitRouteToUser.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel responseModel) {
            super.onPostExecute(responseModel);
            Utils.dismissProgressDialog(progressDialog);
            // On success, the back stack is popped back to and including the entry named after
            // FileFragment's simple name, so this screen closes along with that entry.
            if (wsSubmitRouteToUser.checkForSuccess(false, true)) {
                Toast.makeText(context, wsSubmitRouteToUser.getMessage(), Toast.LENGTH_SHORT).show();
                mainActivity.getFragmentManager().popBackStack(FileFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                Toast.makeText(context, wsSubmitRouteToUser.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Nothing is fetched without a network, and the screen then keeps its initial empty state.
     */
    private void callGetRouteToUser() {
        if (Utils.isNetworkAvailable(mainActivity)) {
            // Arguments are positional and match the indices read in
            // GetRouteToUSerTask.doInBackground.
            new GetRouteToUSerTask(mainActivity).execute(targetActionId, hasDefaultForm, id, sk, obj, cls);
        } else {
            Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Fetches the routing defaults off the UI thread. On success it hands a non-null response to
     * loadData; on failure it shows the message and leaves the screen.
     */
    public class GetRouteToUSerTask extends AsyncTask<String, Void, ResponseRouteToUser> {
        private Context context;
        private ProgressDialog progressDialog;
        private WsGetRouteToUser wsRouteToUser;

        public GetRouteToUSerTask(Context context) {
            this.context = context;
            wsRouteToUser = new WsGetRouteToUser(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected ResponseRouteToUser doInBackground(String... strings) {
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.key_user_task_target_action_id), strings[0]);
            bundle.putString(context.getString(R.string.key_user_task_is_default_form), strings[1]);
            bundle.putString(getString(R.string.key_user_task_id), strings[2]);
            bundle.putString(getString(R.string.key_sk), strings[3]);
            bundle.putString(getString(R.string.key_obj), strings[4]);
            bundle.putString(getString(R.string.key_cls), strings[5]);
            return wsRouteToUser.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(ResponseRouteToUser responseModel) {
            super.onPostExecute(responseModel);
            Utils.dismissProgressDialog(progressDialog);
            if (wsRouteToUser.checkForSuccess(false, true)) {
                if (responseModel != null) {
                    loadData(responseModel);
                }
            } else {
                Toast.makeText(context, wsRouteToUser.getMessage(), Toast.LENGTH_SHORT).show();
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        mainActivity.getFragmentManager().popBackStackImmediate();
                    }
                }, 200L);
            }
        }
    }

    private void loadData(ResponseRouteToUser responseModel) {
        // Replaces the empty list the chip callbacks search, so only chips added from here on can
        // match server entries.
        tempRecipientList = responseModel.getUsersAndOrgUnitsList();
        int type = responseModel.getRouteType();
        // Server codes 0, 1 and 2 select Copy, Move and Copy With Relation; any other code leaves
        // the route type as the layout set it. Checking a button fires onCheckedChanged, which
        // runs setSwith.
        switch (type) {
            case 0:
                radioButtonCopy.setChecked(true);
                break;
            case 1:
                radioButtonMove.setChecked(true);
                break;
            case 2:
                radioButtonCopyWithRelation.setChecked(true);
                break;
        }

        // Besides checking the button, the flag is kept so onChipRemoved can restore it; neither
        // flag is set when the code matches neither constant.
        if(responseModel.getRouteToDept() == Constants.DEPARTMENT_INBOX) {
            radioButtonDepartmentInBox.setChecked(true);
            isDepartmentInbox = true;
        } else if(responseModel.getRouteToDept() == Constants.USER_IN_DEPARTMENT) {
            radioButtonUserInDepartment.setChecked(true);
            isUserInDepartment = true;
        }

        // Stored for the later submit, which passes it back as the last argument.
        loadTime = responseModel.getLoadTime();
        if(responseModel.isRouteToSubOrgUnits()) {
            switchIncludeSubDepartments.setChecked(true);
            isInCludeSubDepartment = true;
        }

        if(responseModel.isSendMessage()) {
            switchSendNotification.setChecked(true);
        }

        if (responseModel.getRouteReasonList() != null) {
            arrayListRouteReason = responseModel.getRouteReasonList();
            RouteReasonSpinnerAdapter adapter = new RouteReasonSpinnerAdapter(getActivity(), responseModel.getRouteReasonList());
            spRouteReason.setAdapter(adapter);
        }

        // Recipients already present arrive as one comma-separated string. Example: "Ann,Sales"
        // gives two chips, so Move is unchecked and locked and Copy is checked before the chips
        // are shown.
        if (responseModel.getRecipientsNames() != null) {
            List<String> recList = new ArrayList<>();
            recList.addAll(Arrays.asList(responseModel.getRecipientsNames().split(",")));
            if(recList.size() > 1){
                radioButtonMove.setSelected(false);
                radioButtonMove.setClickable(false);
                radioButtonMove.setChecked(false);
                radioButtonCopy.setChecked(true);
            }
            chipLayout.setTextItems(recList);
        }

        // The adapter is built only when the server list has entries. It is given
        // tempRecipientList, whose entries the chip callbacks mark as selected before calling
        // notifyDataSetChanged.
        if (responseModel.getUsersAndOrgUnitsList() != null && responseModel.getUsersAndOrgUnitsList().size() > 0) {
            recipientAutoCompleteArrayAdapter = new RecipientAutoCompleteArrayAdapter<>(
                    mainActivity, R.layout.row_taskproperty_spinner_dropdown, tempRecipientList);
            recipientAutoCompleteArrayAdapter.setNotifyOnChange(true);
            chipLayout.setAdapter(recipientAutoCompleteArrayAdapter);
            chipLayout.getChildCount();
        }
    }

    @Override
    protected void trackScreen() {
        //do nothing
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the fragment pauses, so it is not left open over the
        // next screen.
        Utils.hideSoftKeyBoard(mainActivity);
    }
}
