/*
 * Lets the user pick categories from a two-column grid and a priority from a spinner for a user
 * task, then submits them. initializeComponent reads the task identifiers from the arguments and
 * starts GetAssignCategoryAndPriority, and loadData uses its result to fill both widgets and
 * remember loadTime. The send menu item runs submitAssignCategoryAndPriority, which starts
 * SubmitAssignCategoryAndPriority; on success that task chains ExecuteTask, which pops the back
 * stack to a named entry. Each task does its web call in doInBackground and touches the UI only in
 * onPostExecute, and the submit and execute tasks share the fragment's progressDialog.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.GridCategoryAdapter;
import com.evmenix.fileworx.adapter.usertasks.PrioritySpinnerAdapter;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.fragment.news.BaseComposeNewsFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.PriorityModel;
import com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority.CategoriesList;
import com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority.PrioritiesList;
import com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority.ResponseAssignCategoryAndPriorityModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.usertasks.WsGetAssignCategoryAndPriority;
import com.evmenix.fileworx.webservice.usertasks.WsSubmitAssignCategoryAndPriority;
import com.evmenix.fileworx.webservice.usertasks.WsSubmitFormLessTask;

import java.util.ArrayList;
import java.util.List;

public class AssignCategoryAndPriorityFragment extends BaseFragment {


    private MainActivity mainActivity;
    private Spinner spPriority;
    /**
     * Priorities from the last load, in the same order as the spinner adapter, so a spinner
     * position indexes straight into this list; stays the empty list from initializeComponent if
     * the server sent none.
     */
    private List<PrioritiesList> prioritiesList;
    /**
     * Task identifiers read from the fragment arguments and passed unchanged to the web calls;
     * each is null when the arguments lack its key.
     */
    private String sk, obj, cls, targetActionId, hasDefaultForm, id, beforeSubmitedFormId;
    private boolean isNeedConfirmation;
    private String confirmationMessage;

    /**
     * Shared by SubmitAssignCategoryAndPriority and ExecuteTask so one dialog covers both calls;
     * GetAssignCategoryAndPriority keeps its own.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until loadData finds at least one category; submit treats null as no category selected.
     */
    private GridCategoryAdapter gridCategoryAdapter;
    private RecyclerView rvcategory;
    /**
     * Server-supplied load time from the last fetch, sent back unchanged with the submit.
     */
    private String loadTime;

    private TextView tvNoItem;
    private List<PriorityModel> listPriority = new ArrayList<>();
    /**
     * Chooses which back-stack entry ExecuteTask pops to after a successful submit.
     */
    private boolean isFromComposeNews = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assign_category_and_priority, container, false);
    }

    @Override
    protected void trackScreen() {

    }

    /**
     * The fetch is started last, after the views are bound, because loadData writes into
     * spPriority, rvcategory and tvNoItem.
     */
    @Override
    protected void initializeComponent(View view) {

        // Needed for onCreateOptionsMenu to be called, so the send item appears.
        setHasOptionsMenu(true);
        mainActivity = (MainActivity) getActivity();
        prioritiesList = new ArrayList<>();

        if (getArguments() != null) {
            sk = getArguments().getString(getString(R.string.key_sk));
            obj = getArguments().getString(getString(R.string.key_obj));
            cls = getArguments().getString(getString(R.string.key_cls));
            targetActionId = getArguments().getString(getString(R.string.key_target_action_id));
            hasDefaultForm = getArguments().getString(getString(R.string.key_user_task_is_default_form));
            id = getArguments().getString(getString(R.string.key_id));
            beforeSubmitedFormId = getArguments().getString(getString(R.string.key_before_submitted_form_id));
            isNeedConfirmation = getArguments().getBoolean(getString(R.string.key_needs_confirmation));
            confirmationMessage = getArguments().getString(getString(R.string.key_confirmation_message));
            // Read with a literal key and default false, so a caller that omits it returns to the
            // FileFragment entry after submit.
            isFromComposeNews = getArguments().getBoolean("ISFROMCOMPOSE", false);
        }

        rvcategory = (RecyclerView) view.findViewById(R.id.fragment_assign_category_rvCategory);
        spPriority = (Spinner) view.findViewById(R.id.fragment_assign_category_and_priority_spPriority);
        tvNoItem = view.findViewById(R.id.fragment_assign_category_tvNoItem);

        PriorityModel priority = new PriorityModel();
        priority.setText("Normal");
        listPriority.add(priority);

        spPriority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        callGetAssignCategoryAndPriority();
    }

    /**
     * Without a network only the dialog is shown, so the grid and spinner stay empty and a later
     * submit sends an empty category string and priority.
     */
    private void callGetAssignCategoryAndPriority() {
        if (Utils.isNetworkAvailable(mainActivity))
            new GetAssignCategoryAndPriority(mainActivity).execute(targetActionId, hasDefaultForm, id, sk, obj, cls, beforeSubmitedFormId);
        else
            Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
    }

    /**
     * Loads categories, priorities, the current priority and the load time. Varargs must come in
     * the order targetActionId, hasDefaultForm, id, sk, obj, cls, beforeSubmitedFormId, because
     * doInBackground reads them by index.
     */
    private class GetAssignCategoryAndPriority extends AsyncTask<String, Void, ResponseAssignCategoryAndPriorityModel> {
        private Context context;
        private WsGetAssignCategoryAndPriority wsGetAssignCategoryAndPriority;
        /**
         * Local to this task and shadows the fragment field, so the load dialog is separate from
         * the submit flow.
         */
        private ProgressDialog progressDialog;

        GetAssignCategoryAndPriority(Context context) {
            this.context = context;
            wsGetAssignCategoryAndPriority = new WsGetAssignCategoryAndPriority(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected ResponseAssignCategoryAndPriorityModel doInBackground(String... strings) {

            // Each index is stored under its own string-resource key; reordering the execute
            // arguments would send values under the wrong keys.
            Bundle bundle = new Bundle();

            bundle.putString(context.getString(R.string.key_user_task_target_action_id), strings[0]);
            bundle.putString(context.getString(R.string.key_user_task_is_default_form), strings[1]);
            bundle.putString(getString(R.string.key_user_task_id), strings[2]);
            bundle.putString(getString(R.string.key_sk), strings[3]);
            bundle.putString(getString(R.string.key_obj), strings[4]);
            bundle.putString(getString(R.string.key_cls), strings[5]);
            bundle.putString(getString(R.string.key_before_submitted_form_id), strings[6]);

            return wsGetAssignCategoryAndPriority.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(ResponseAssignCategoryAndPriorityModel responseAssignCategoryAndPriorityModel) {
            super.onPostExecute(responseAssignCategoryAndPriorityModel);
            Utils.dismissProgressDialog(progressDialog);


            // On success a null model is ignored and the screen stays empty; on failure the server
            // message is shown and the fragment removes itself.
            if (wsGetAssignCategoryAndPriority.checkForSuccess(false, true)) {


                if (responseAssignCategoryAndPriorityModel != null) {
                    loadData(responseAssignCategoryAndPriorityModel);
                }


            } else {
                Toast.makeText(context, wsGetAssignCategoryAndPriority.getMessage(), Toast.LENGTH_SHORT).show();
                // popBackStackImmediate runs 200 ms later from a main-thread Handler, removing
                // this fragment after the error toast is shown.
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
     * Fills the spinner and grid from a successful response. getPrioritiesList, getPriority and
     * getCategoriesList are dereferenced directly, so each must be non-null.
     */
    private void loadData(ResponseAssignCategoryAndPriorityModel responseAssignCategoryAndPriorityModel) {


        // An empty list leaves the spinner without an adapter and prioritiesList unchanged, so the
        // submitted priority becomes an empty string.
        if (!responseAssignCategoryAndPriorityModel.getPrioritiesList().isEmpty()) {
            prioritiesList = responseAssignCategoryAndPriorityModel.getPrioritiesList();
            PrioritySpinnerAdapter adapter = new PrioritySpinnerAdapter(getActivity(), responseAssignCategoryAndPriorityModel.getPrioritiesList());
            spPriority.setAdapter(adapter);
        }


        // Preselects the server's current priority by case-insensitive match on value; for example
        // priority "high" against values Low, Normal, High selects position 2. With no match the
        // selection is left as it is.
        if (!responseAssignCategoryAndPriorityModel.getPriority().equals("")) {
            for (int i = 0; i < responseAssignCategoryAndPriorityModel.getPrioritiesList().size(); i++) {
                if (responseAssignCategoryAndPriorityModel.getPriority().equalsIgnoreCase(responseAssignCategoryAndPriorityModel.getPrioritiesList().get(i).getValue())) {
                    spPriority.setSelection(i);
                    break;
                }
            }

        }


        // Two columns; submit later reads each category's selected flag back through the adapter's
        // getCategoryList.
        if (!responseAssignCategoryAndPriorityModel.getCategoriesList().isEmpty()) {
            rvcategory.setHasFixedSize(true);
            tvNoItem.setVisibility(View.GONE);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(mainActivity, 2);
            rvcategory.setLayoutManager(linearLayoutManager);
            gridCategoryAdapter = new GridCategoryAdapter(mainActivity, responseAssignCategoryAndPriorityModel.getCategoriesList());
            rvcategory.setAdapter(gridCategoryAdapter);
        } else {
            tvNoItem.setVisibility(View.VISIBLE);
        }
        loadTime = responseAssignCategoryAndPriorityModel.getLoadTime();

    }

    /**
     * Clearing first drops items added by the activity or other fragments, so only the send item
     * is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_send, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true for every item, so any menu selection reaching this fragment is reported as
     * handled, not only send.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_send:
                submitAssignCategoryAndPriority();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Shows confirmationMessage with Yes and No; only Yes submits, and setCancelable(false) stops
     * back or outside taps from closing it.
     */
    private void displayDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(null);
        builder.setCancelable(false);
        builder.setMessage(confirmationMessage);

        builder.setPositiveButton(getString(R.string.str_yes), (dialog, which) -> {
            dialog.dismiss();
            submitAssignCategoryAndPriority();
        });

        builder.setNegativeButton(R.string.str_no, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * The adapter exists once loadData has set it. Until then no category is selected.
     */
    private void submitAssignCategoryAndPriority() {

        // Joins the values of selected categories with commas in list order; for selected values
        // 12 and 40 the result is "12,40", and no selection gives an empty string.
        List<CategoriesList> list = gridCategoryAdapter != null ? gridCategoryAdapter.getCategoryList() : new ArrayList<CategoriesList>();
        String categoryValues = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelected() == true) {
                if (categoryValues.equals("")) {
                    categoryValues = list.get(i).getValue();
                } else {
                    categoryValues = categoryValues + "," + list.get(i).getValue();
                }
            }
        }

        // getSelectedItemPosition returns -1 when nothing is selected, including a spinner with no
        // adapter; the range check turns that into an empty priority.
        int priorityPosition = spPriority.getSelectedItemPosition();
        String priorityValue = priorityPosition >= 0 && priorityPosition < prioritiesList.size() ? prioritiesList.get(priorityPosition).getValue() : "";
        // The argument order here is fixed by the indexes read in
        // SubmitAssignCategoryAndPriority.doInBackground.
        if (Utils.isNetworkAvailable(mainActivity))
            new SubmitAssignCategoryAndPriority(mainActivity).execute(obj, cls, categoryValues, priorityValue, beforeSubmitedFormId, sk, loadTime);
        else
            Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
    }

    /**
     * Sends the chosen categories and priority; on success it starts ExecuteTask to complete the
     * task step.
     */
    private class SubmitAssignCategoryAndPriority extends AsyncTask<String, Void, BaseResponseModel> {
        private Context context;
        private WsSubmitAssignCategoryAndPriority wsSubmitAssignCategoryAndPriority;

        SubmitAssignCategoryAndPriority(Context context) {
            this.context = context;
            wsSubmitAssignCategoryAndPriority = new WsSubmitAssignCategoryAndPriority(context);
        }

        /**
         * This uses the fragment's progressDialog field, not a task-local one. On success it stays
         * visible through ExecuteTask and is dismissed there.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);

        }

        @Override
        protected BaseResponseModel doInBackground(String... strings) {
            // Indexes follow the execute call in submitAssignCategoryAndPriority, so index 4 is
            // beforeSubmitedFormId and index 6 is loadTime.
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.key_obj), strings[0]);
            bundle.putString(getString(R.string.key_cls), strings[1]);
            bundle.putString(getString(R.string.key_category), strings[2]);
            bundle.putString(getString(R.string.key_priority), strings[3]);
            bundle.putString(getString(R.string.key_user_task_target_action_id), strings[4]);
            bundle.putString(getString(R.string.key_sk), strings[5]);
            bundle.putString(getString(R.string.key_user_task_loadTime), strings[6]);
            return wsSubmitAssignCategoryAndPriority.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel baseResponseModel) {
            super.onPostExecute(baseResponseModel);


            // Both failure branches dismiss the shared dialog here, because ExecuteTask, which
            // dismisses it on the success path, is not started.
            if (wsSubmitAssignCategoryAndPriority.checkForSuccess(false, true)) {
                if (Utils.isNetworkAvailable(mainActivity))
                    new ExecuteTask(mainActivity).execute(targetActionId, hasDefaultForm, id, sk, obj, cls);
                else {
                    Utils.dismissProgressDialog(progressDialog);
                    Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
                }
            } else {
                Utils.dismissProgressDialog(progressDialog);
                Toast.makeText(context, wsSubmitAssignCategoryAndPriority.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Completes the task step through WsSubmitFormLessTask with the same identifiers as the load
     * call except beforeSubmitedFormId; it opens no dialog and closes the one left up by
     * SubmitAssignCategoryAndPriority.
     */
    public class ExecuteTask extends AsyncTask<String, Void, BaseResponseModel> {
        private Context context;
        private WsSubmitFormLessTask wsSubmitFormLessTask;

        public ExecuteTask(Context context) {
            this.context = context;
            wsSubmitFormLessTask = new WsSubmitFormLessTask(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected BaseResponseModel doInBackground(String... strings) {

            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.key_user_task_target_action_id), strings[0]);
            bundle.putString(context.getString(R.string.key_user_task_is_default_form), strings[1]);
            bundle.putString(getString(R.string.key_user_task_id), strings[2]);
            bundle.putString(getString(R.string.key_sk), strings[3]);
            bundle.putString(getString(R.string.key_obj), strings[4]);
            bundle.putString(getString(R.string.key_cls), strings[5]);

            return wsSubmitFormLessTask.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel responseModel) {
            super.onPostExecute(responseModel);
            // The null check covers this task being started when the submit task never set
            // progressDialog.
            if (progressDialog != null) {
                Utils.dismissProgressDialog(progressDialog);
            }
            // A success with a null model shows nothing and stays on this screen.
            if (wsSubmitFormLessTask.checkForSuccess(false, true)) {
                if (responseModel != null) {
                    Toast.makeText(context, wsSubmitFormLessTask.getMessage(), Toast.LENGTH_SHORT).show();
                    FragmentManager fragmentManager = mainActivity.getFragmentManager();
                    if (isFromComposeNews) {
                        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry with
                        // this name is popped together with everything above it; if no entry has
                        // the name, nothing is popped.
                        fragmentManager.popBackStack(BaseComposeNewsFragment.class.getSimpleName(), 1);
                    } else {
                        fragmentManager.popBackStack(FileFragment.class.getSimpleName(), 1);
                    }

                    Utils.checkAndRemoveVisibleFragment(fragmentManager);
                }

            } else {
                Toast.makeText(context, wsSubmitFormLessTask.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets this screen's title in the toolbar and turns the navigation drawer off while it is
     * shown.
     */
    @Override
    protected void initToolbar() {
        mainActivity.setUpToolbar(getString(R.string.assign_category_and_priority), true);
        mainActivity.setDrawerState(false);
    }
}
