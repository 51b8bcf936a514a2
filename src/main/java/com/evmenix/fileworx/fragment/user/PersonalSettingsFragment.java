/*
 * Shows and edits the user's email, username and mobile number. initializeComponent binds the
 * views, underlines the change-password link and immediately starts PreferenceTask, which loads
 * the current values from a web service and fills the three fields. The save menu item runs
 * onValidate, and on success SavePreferenceTask posts the trimmed values; if the service reports
 * success, it shows the server message and finishes the host activity. Tapping the change-password
 * link adds a ChangePasswordFragment to the preference container.
 */
package com.evmenix.fileworx.fragment.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.user.ResponseUserPreferenceModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.PreferenceActivity;
import com.evmenix.fileworx.webservice.user.WsGetPersonalSettings;
import com.evmenix.fileworx.webservice.user.WsSavePersonalSettings;

public class PersonalSettingsFragment extends BaseFragment implements Utils.FormValidator, View.OnClickListener {

    /**
     * Assigned in onCreate from the host activity, which must be a PreferenceActivity; the toolbar
     * setup, navigation and both tasks depend on it.
     */
    private PreferenceActivity context;
    private TextView tvChangePassword;
    private EditText edtEmail,
            edtMobile,
            edtUsername;

    private TextInputLayout tilUsername,
            tilEmail,
            tilMobile;


    @Override
    protected void initializeComponent(View view) {
        edtUsername = view.findViewById(R.id.fr_personal_edt_username);
        edtEmail = view.findViewById(R.id.fr_personal_edt_email);
        edtMobile = view.findViewById(R.id.fr_personal_edt_mobile);

        tilUsername = view.findViewById(R.id.fr_personal_til_username);
        tilEmail = view.findViewById(R.id.fr_personal_til_email);
        tilMobile = view.findViewById(R.id.fr_personal_til_mobile);

        tvChangePassword = view.findViewById(R.id.fr_personal_tv_change_password);
        // OR-ing in the underline flag keeps the existing paint flags while making the text look
        // like a link.
        tvChangePassword.setPaintFlags(tvChangePassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        edtEmail.clearFocus();
        edtMobile.clearFocus();
        edtUsername.clearFocus();

        tvChangePassword.setOnClickListener(this);

        // Loading starts as soon as the views are bound, and the response overwrites the three
        // fields, replacing anything typed before it arrives.
        callUserPreferenceTask();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_settings, container, false);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_save, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            Utils.hideSoftKeyBoard(context);
            onValidate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValidate() {

        // Old errors are cleared first so a message from an earlier attempt does not stay on a
        // field that is now valid.
        tilEmail.setError("");
        tilUsername.setError("");
        tilMobile.setError("");

        // Email is optional, so only a non-empty value is checked; for example, a blank email with
        // username "amy" goes straight to saving. The mobile field is never validated.
        if (!Utils.isEmptyField(edtEmail) && Utils.isValidEmailAndShowError(edtEmail, edtEmail, tilEmail, getString(R.string.val_enter_valid_email))) {
            edtEmail.requestFocus();
        } else if (Utils.isEmptyFieldAndShowError(edtUsername, edtUsername, tilUsername, getString(R.string.val_enter_username))) {
            edtUsername.requestFocus();
        } else {
            onValidationSuccess();
        }
    }

    @Override
    public void onValidationSuccess() {

        callSavePreferenceTask();

    }

    @Override
    public void onValidationFailure(String failureMessage) {

    }


    @Override
    public void onClick(View v) {
        // The superclass handler runs first; only the change-password link is handled here.
        super.onClick(v);
        if (v == tvChangePassword) {
            Utils.addNextFragment(R.id.activity_preference_container, context, new ChangePasswordFragment(), this, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (PreferenceActivity) getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initToolbar();
        }
    }

    @Override
    protected void initToolbar() {
        context.setUpToolbar(getString(R.string.title_personal_settings), true);
    }

    /**
     * Preference task
     */
    private void callUserPreferenceTask() {

        // Without a network the load is skipped, a dialog is shown, and the fields stay as laid
        // out.
        if (Utils.isNetworkAvailable(context)) {
            new PreferenceTask(context).execute();
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }

    }

    /**
     * Save Preference task
     */
    private void callSavePreferenceTask() {

        if (Utils.isNetworkAvailable(context)) {
            // Argument order (email, username, mobile) must match the params indices read in
            // SavePreferenceTask.doInBackground.
            new SavePreferenceTask(context).execute(edtEmail.getText().toString().trim(), edtUsername.getText().toString().trim(), edtMobile.getText().toString().trim());
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }

    }

    /**
     * Inner class so its result handler can write directly into the fragment's EditText fields.
     */
    private class PreferenceTask extends AsyncTask<String, Void, ResponseUserPreferenceModel> {

        private Context context;
        private WsGetPersonalSettings wsGetPersonalSettings;
        private ProgressDialog progressDialog;

        PreferenceTask(Context context) {
            this.context = context;
            wsGetPersonalSettings = new WsGetPersonalSettings(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected ResponseUserPreferenceModel doInBackground(String... params) {
            // The request is sent with a null bundle, so this call passes no arguments of its own.
            return wsGetPersonalSettings.executeWebservice(null);
        }

        @Override
        protected void onPostExecute(ResponseUserPreferenceModel responseModel) {
            super.onPostExecute(responseModel);

            // Dismissing first ensures the spinner closes whatever the outcome.
            Utils.dismissProgressDialog(progressDialog);

            // Fields are filled only on success with a non-null model; otherwise they keep their
            // previous contents.
            if (wsGetPersonalSettings.checkForSuccess(false, true) && responseModel != null) {
                edtEmail.setText(responseModel.getEmail());
                edtUsername.setText(responseModel.getUserName());
                edtMobile.setText(responseModel.getMobile());

            }
        }
    }


    /**
     * Inner class so it can use the fragment's getString and getActivity.
     */
    private class SavePreferenceTask extends AsyncTask<String, Void, BaseResponseModel> {

        private Context context;
        private WsSavePersonalSettings wsSavePersonalSettings;
        private ProgressDialog progressDialog;

        SavePreferenceTask(Context context) {
            this.context = context;
            wsSavePersonalSettings = new WsSavePersonalSettings(context);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            // Indices 0, 1 and 2 are email, username and mobile, each stored under its
            // resource-defined key.
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.arg_email),
                    params[0]);
            bundle.putString(getString(R.string.arg_userName),
                    params[1]);
            bundle.putString(getString(R.string.arg_mobile),
                    params[2]);

            return wsSavePersonalSettings.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel response) {
            super.onPostExecute(response);

            Utils.dismissProgressDialog(progressDialog);

            // Unlike the password screen, which pops itself off the back stack, success here
            // finishes the whole host activity.
            if (wsSavePersonalSettings.checkForSuccess(false, true) && response != null) {
                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();

                // getActivity returns null once the fragment is detached, so the check avoids a
                // NullPointerException if the request outlives the screen.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    protected void trackScreen() {

    }
}
