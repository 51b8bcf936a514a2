/*
 * Lets the user route a task item to a folder, by copying it or moving it. Setup reads the task
 * identifiers from the fragment arguments, hides the move/copy choice for the copy-folder action,
 * and starts a background fetch of the folder and reason lists. A successful fetch goes to
 * loadData, which fills both spinners, preselects the server's choices and keeps the load time; a
 * failed fetch closes the screen. The send menu item then reads the radio state and spinner
 * positions and posts them in a second background task, together with the stored identifiers and
 * load time. On success that task returns to the file screen.
 */
package com.evmenix.fileworx.fragment.usertasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.usertasks.RouteReasonSpinnerAdapter;
import com.evmenix.fileworx.adapter.usertasks.RouteToSpinnerAdapter;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.usertasks.RouteToFolder.FoldersList;
import com.evmenix.fileworx.model.usertasks.RouteToFolder.ResponseRouteToFolderModel;
import com.evmenix.fileworx.model.usertasks.RouteToUser.RouteReasonList;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.usertasks.WsGetRouteToFolder;
import com.evmenix.fileworx.webservice.usertasks.WsSubmitRouteToFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the radio group and both spinners, but those callbacks do nothing.
 * The selections are read only at send time, in submitRouteToFolder.
 */
public class RouteToFolderFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * All but loadTime come from the fragment arguments. loadTime is set by loadData from the
     * fetch response and is sent back unchanged on submit.
     */
    private String id, targetActionId, hasDefaultForm, sk, obj, cls, loadTime;
    private String confirmationMessage;
    /**
     * isRouteToCopyFolder is true only when the target action id matches the copy-folder control
     * string, ignoring case.
     */
    private boolean isNeedConfirmation, isRouteToCopyFolder;
    private MainActivity mainActivity;
    private RadioGroup radioGroup;
    private RadioButton rdbMove, rdnCopy;
    private Spinner spRouteTo, spRouteReason;
    private MenuItem itemSend;
    /**
     * Spinner positions are used as indexes into these two lists, so each list must be the same
     * one that was handed to its spinner's adapter.
     */
    private List<FoldersList> arrayListFolder;
    private List<RouteReasonList> arrayListRouteReason;
    private LinearLayout linearRadioButton;
    private View viewRadio;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        // Switches the whole activity window to right-to-left when it is currently left-to-right.
        // Any other direction is left as it is.
        int layoutDirection = mainActivity.getWindow().getDecorView().getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_LTR)
            mainActivity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        return inflater.inflate(R.layout.fragment_route_to_folder, container, false);
    }

    @Override
    protected void initializeComponent(View view) {
        setHasOptionsMenu(true);
        mainActivity = (MainActivity) getActivity();

        if (getArguments() != null) {
            sk = getArguments().getString(getString(R.string.key_sk));
            obj = getArguments().getString(getString(R.string.key_obj));
            cls = getArguments().getString(getString(R.string.key_cls));
            targetActionId = getArguments().getString(getString(R.string.key_target_action_id));
            hasDefaultForm = getArguments().getString(getString(R.string.key_user_task_is_default_form));
            id = getArguments().getString(getString(R.string.key_id));
            isNeedConfirmation = getArguments().getBoolean(getString(R.string.key_needs_confirmation));
            confirmationMessage = getArguments().getString(getString(R.string.key_confirmation_message));
            // Every other action id keeps the move/copy radio group visible and lets it decide the
            // route type.
            if (targetActionId.equalsIgnoreCase(getString(R.string.cntrl_route_to_copy_folder))) {
                isRouteToCopyFolder = true;
            }
        }

        // Both lists start empty, so the send check counts zero folders until a successful load
        // replaces the folder list.
        arrayListFolder = new ArrayList<>();
        arrayListRouteReason = new ArrayList<>();

        mainActivity.setDrawerState(false);

        linearRadioButton = view.findViewById(R.id.fragment_route_to_folder_linearLayoutRadioButton);
        viewRadio = view.findViewById(R.id.fragment_routeToFolderRadioView);
        radioGroup = view.findViewById(R.id.fragment_route_to_folder_radioGroup);
        rdbMove = view.findViewById(R.id.fragment_route_to_folder_radioMove);
        rdnCopy = view.findViewById(R.id.fragment_route_to_folder_radioCopy);

        spRouteTo = view.findViewById(R.id.fragment_route_to_folder_sp_routeTo);
        spRouteReason = view.findViewById(R.id.fragment_route_to_folder_sp_routeReason);

        radioGroup.setOnCheckedChangeListener(this);
        spRouteTo.setOnItemSelectedListener(this);
        spRouteReason.setOnItemSelectedListener(this);

        // The copy-folder action always routes as a copy, so its move/copy choice and the view
        // that goes with it are hidden.
        if (isRouteToCopyFolder) {
            linearRadioButton.setVisibility(View.GONE);
            viewRadio.setVisibility(View.GONE);
        } else {
            linearRadioButton.setVisibility(View.VISIBLE);
            viewRadio.setVisibility(View.VISIBLE);
        }
        // Runs last, so every view the response will fill has already been found and wired up.
        callGetRouteToFolder();
    }

    @Override
    protected void initToolbar() {
        mainActivity.setUpToolbar(getString(R.string.route_to_folder), true);
        mainActivity.setDrawerState(false);
    }

    @Override
    protected void trackScreen() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu first leaves only this screen's items on the toolbar.
        menu.clear();
        inflater.inflate(R.menu.menu_route_to_folder, menu);
        itemSend = menu.findItem(R.id.menu_route_to_folder_send);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_route_to_folder_send:
                // The folder list becomes non-empty only inside loadData, which also sets
                // loadTime. So a submit from here always carries a loaded folder and load time.
                if (arrayListFolder.size() != 0) {
                    submitRouteToFolder();
                } else
                    Toast.makeText(mainActivity, R.string.alert_select_route_folder, Toast.LENGTH_LONG).show();
                break;
        }
        // Returns true for every item, so no selection is passed on as unhandled.
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Display Alert Dialog
     */
    private void displayDialog() {
        // Shows the stored confirmation message with Yes and No buttons, and the dialog cannot be
        // cancelled any other way. Yes submits with the current selections; No only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(null);
        builder.setCancelable(false);
        builder.setMessage(confirmationMessage);

        builder.setPositiveButton(getString(R.string.str_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitRouteToFolder();
            }
        });
        builder.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create and show the alert dialog
        builder.show();
    }

    /**
     * Get Route To Folder
     */
    private void callGetRouteToFolder() {
        // Without a network the fetch never starts, and the lists stay empty, so send keeps
        // showing the select-folder alert.
        if (Utils.isNetworkAvailable(mainActivity)) {
            // The argument order must match the indexes that doInBackground reads: action id,
            // default-form flag, id, sk, obj, cls.
            new GetRouteToFolderTask(mainActivity).execute(targetActionId, hasDefaultForm, id, sk, obj, cls);
        } else {
            Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Execute WsGetRouteToFolder
     */

    private class GetRouteToFolderTask extends AsyncTask<String, Void, ResponseRouteToFolderModel> {

        private Context context;
        private ProgressDialog progressDialog;
        private WsGetRouteToFolder wsGetRouteToFolder;


        GetRouteToFolderTask(Context context) {
            this.context = context;
            wsGetRouteToFolder = new WsGetRouteToFolder(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected ResponseRouteToFolderModel doInBackground(String... params) {
            Bundle bundle = new Bundle();
            // Index 0 is the target action, 1 the default-form flag and 2 the task id, which is
            // stored under the user-task id key rather than the key it was read from. Indexes 3 to
            // 5 are sk, obj and cls.
            bundle.putString(context.getString(R.string.key_user_task_target_action_id), params[0]);
            bundle.putString(context.getString(R.string.key_user_task_is_default_form), params[1]);
            bundle.putString(context.getString(R.string.key_user_task_id), params[2]);
            bundle.putString(context.getString(R.string.key_sk), params[3]);
            bundle.putString(context.getString(R.string.key_obj), params[4]);
            bundle.putString(context.getString(R.string.key_cls), params[5]);

            // Runs on the worker thread. The response goes to onPostExecute on the UI thread,
            // where the views may be touched.
            return wsGetRouteToFolder.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(ResponseRouteToFolderModel model) {
            super.onPostExecute(model);
            Utils.dismissProgressDialog(progressDialog);
            if (wsGetRouteToFolder.checkForSuccess(false, true)) {
                // A success with a null model loads nothing, so the lists stay empty and sending
                // stays blocked.
                if (model != null)
                    loadData(model);
            } else {
                Toast.makeText(context, wsGetRouteToFolder.getMessage(), Toast.LENGTH_SHORT).show();
                // Pops the top back stack entry 200 ms after the error toast, closing this screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.getFragmentManager().popBackStackImmediate();
                    }
                }, 200);
            }
        }
    }

    /**
     * Call Submit Route To Folder
     */
    private void submitRouteToFolder() {
        String routeReasonId, routeFolderId, selectedFolderClassId;
        // Copy is 0 and move is 1. For example, the copy-folder action gives 0 whatever the radios
        // show. Otherwise a checked copy radio gives 0, a checked move radio gives 1, and neither
        // checked leaves the default 0.
        int routeType = 0;
        if (isRouteToCopyFolder) {
            routeType = 0;
        } else if (rdnCopy.isChecked()) {
            routeType = 0;
        } else if (rdbMove.isChecked()) {
            routeType = 1;
        }
        if (Utils.isNetworkAvailable(mainActivity)) {
            // With no reasons loaded, an empty id is sent instead of indexing an empty list.
            if (arrayListRouteReason != null && arrayListRouteReason.size() > 0)
                routeReasonId = arrayListRouteReason.get(spRouteReason.getSelectedItemPosition()).getId();
            else
                routeReasonId = "";

            // The folder id and class id both come from the item's HTML attributes at the selected
            // spinner position.
            if (arrayListFolder != null && arrayListFolder.size() > 0)
                routeFolderId = arrayListFolder.get(spRouteTo.getSelectedItemPosition()).getHtmlAttributes().getId();
            else
                routeFolderId = "";

            if (arrayListFolder != null && arrayListFolder.size() > 0)
                selectedFolderClassId = arrayListFolder.get(spRouteTo.getSelectedItemPosition()).getHtmlAttributes().getClsID();
            else
                selectedFolderClassId = "";
            // Eight values in the order the submit task's doInBackground expects: obj, cls, route
            // type, reason id, folder id, folder class id, sk, load time.
            new SubmitRouteToFolderTask(mainActivity).execute(obj, cls, String.valueOf(routeType), routeReasonId, routeFolderId, selectedFolderClassId, sk, loadTime);
        } else {
            Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Execute Submit Route To Folder
     */

    private class SubmitRouteToFolderTask extends AsyncTask<String, Void, BaseResponseModel> {

        private Context context;
        private ProgressDialog progressDialog;
        private WsSubmitRouteToFolder wsSubmitRouteToFolder;


        SubmitRouteToFolderTask(Context context) {
            this.context = context;
            wsSubmitRouteToFolder = new WsSubmitRouteToFolder(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.key_obj), params[0]);
            bundle.putString(context.getString(R.string.key_cls), params[1]);
            // Route type goes over as a string, such as "0" for copy or "1" for move.
            bundle.putString(context.getString(R.string.key_user_task_routeType), params[2]);
            bundle.putString(context.getString(R.string.key_user_task_routeReason), params[3]);
            bundle.putString(context.getString(R.string.key_route_to_folder_selectedfolderId), params[4]);
            bundle.putString(context.getString(R.string.key_route_to_folder_selectedfolderClassId), params[5]);
            bundle.putString(context.getString(R.string.key_sk), params[6]);
            bundle.putString(context.getString(R.string.key_user_task_loadTime), params[7]);

            return wsSubmitRouteToFolder.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel model) {
            super.onPostExecute(model);
            Utils.dismissProgressDialog(progressDialog);
            // Success and failure both toast the web service's message; only success leaves the
            // screen.
            if (wsSubmitRouteToFolder.checkForSuccess(false, true)) {
                Toast.makeText(context, wsSubmitRouteToFolder.getMessage(), Toast.LENGTH_SHORT).show();
                // Flag 1 is the inclusive pop, so the FileFragment entry is removed along with
                // every entry above it.
                mainActivity.getFragmentManager().popBackStack(FileFragment.class.getSimpleName(), 1);
            } else {
                Toast.makeText(context, wsSubmitRouteToFolder.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData(ResponseRouteToFolderModel model) {
        // The server's route type presets the radios, 0 checking copy and 1 checking move. Any
        // other value leaves them as they were.
        switch (model.getRouteType()) {
            case 0:
                rdnCopy.setChecked(true);
                break;
            case 1:
                rdbMove.setChecked(true);
                break;
        }

        // An empty folder list from the server keeps the initial empty list. The spinner then gets
        // no adapter, and send shows the select-folder alert.
        if (model.getFoldersList().size() != 0) {
            arrayListFolder = model.getFoldersList();
            RouteToSpinnerAdapter routeToSpinnerAdapter = new RouteToSpinnerAdapter(getActivity(), model.getFoldersList());
            spRouteTo.setAdapter(routeToSpinnerAdapter);
        }

        if (!model.getSelectedFolderID().equals("")) {
            for (int i = 0; i < model.getFoldersList().size(); i++) {
                // The selected id is matched against each item's value, not the HTML attribute id
                // that is submitted. For example, a selected id of "7" matching the value of the
                // third item moves the spinner to position 2. With no match, the spinner keeps its
                // default position.
                if (model.getSelectedFolderID().equals(model.getFoldersList().get(i).getValue())) {
                    spRouteTo.setSelection(i);
                    break;
                }
            }
        }

        // The reason list is replaced only when the server sends at least one reason. Otherwise
        // submit sends an empty reason id.
        if (model.getRouteReasonList().size() != 0) {
            arrayListRouteReason = model.getRouteReasonList();
            RouteReasonSpinnerAdapter routeReasonSpinnerAdapter = new RouteReasonSpinnerAdapter(getActivity(), model.getRouteReasonList());
            spRouteReason.setAdapter(routeReasonSpinnerAdapter);
        }

        if (!model.getRouteReasonList().equals("")) {
            for (int i = 0; i < model.getRouteReasonList().size(); i++) {
                // Picks the first reason whose name equals the model's route reason, ignoring
                // case.
                if (model.getRouteReason().equalsIgnoreCase(model.getRouteReasonList().get(i).getName())) {
                    spRouteReason.setSelection(i);
                    break;
                }
            }
        }

        // Stored last, and echoed back by submitRouteToFolder as the final task argument.
        loadTime = model.getLoadTime();
    }

}
