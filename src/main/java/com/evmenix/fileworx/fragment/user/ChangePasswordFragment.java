/*
 * Lets the user change their password from the preference screen. The save menu item hides the
 * keyboard and runs onValidate, which checks the three fields in a fixed order and stops at the
 * first problem. When every check passes, callChangePasswordTask checks connectivity and starts
 * ChangePasswordTask. That task shows a progress dialog, sends the stored username and the entered
 * passwords to the change-password web service off the main thread, and on success shows the
 * server message and pops this fragment off the back stack. The host activity, cast in onCreate,
 * supplies the toolbar, dialogs and network check.
 */
package com.evmenix.fileworx.fragment.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.PreferenceActivity;
import com.evmenix.fileworx.webservice.user.WsChangePassword;

public class ChangePasswordFragment extends BaseFragment implements Utils.FormValidator {
    /**
     * Set in onCreate by casting the host activity, so this fragment must be hosted by a
     * PreferenceActivity; the menu handler, toolbar setup and network task all read it afterwards.
     */
    private PreferenceActivity context;
    private EditText edtCurrentPassword,
            edtNewPassword,
            edtConfirmPassword;
    private TextInputLayout tilCurrentPassword,
            tilNewPassword,
            tilConfirmPassword;

    @Override
    protected void initializeComponent(View view) {
        // The EditTexts hold the input, while the TextInputLayout wrappers looked up below are
        // where validation errors are displayed.
        edtCurrentPassword = view.findViewById(R.id.fr_personal_edt_current_password);
        edtNewPassword = view.findViewById(R.id.fr_personal_edt_new_password);
        edtConfirmPassword = view.findViewById(R.id.fr_personal_edt_confirm_password);

        tilCurrentPassword = view.findViewById(R.id.fr_personal_til_current_password);
        tilNewPassword = view.findViewById(R.id.fr_personal_til_new_password);
        tilConfirmPassword = view.findViewById(R.id.fr_personal_til_confirm_password);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is consumed here; any other item falls through to the superclass.
        if (item.getItemId() == R.id.menu_save) {
            Utils.hideSoftKeyBoard(context);
            onValidate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValidate() {

        // Each branch stops at the first failure and moves focus there; for example, an empty
        // current password reports only that error even if the other two fields are also empty.
        if (Utils.isEmptyFieldAndShowError(edtCurrentPassword, edtCurrentPassword, tilCurrentPassword, getString(R.string.val_enter_current_password))) {
            edtCurrentPassword.requestFocus();
        } else if (Utils.isEmptyFieldAndShowError(edtNewPassword, edtNewPassword, tilNewPassword, getString(R.string.val_enter_new_password))) {
            edtNewPassword.requestFocus();
        } else if (Utils.isEmptyFieldAndShowError(edtConfirmPassword, edtConfirmPassword, tilConfirmPassword, getString(R.string.val_enter_confirm_password))) {
            edtConfirmPassword.requestFocus();
        } else if (!edtNewPassword.getText().toString().trim().equals(edtConfirmPassword.getText().toString().trim())) {
            edtConfirmPassword.requestFocus();
            tilConfirmPassword.setError(getString(R.string.val_password_not_matched));
        } else {
            onValidationSuccess();
        }
    }

    @Override
    public void onValidationSuccess() {
        callChangePasswordTask();
    }

    @Override
    public void onValidationFailure(String failureMessage) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that is not a PreferenceActivity makes this cast throw ClassCastException;
        // setHasOptionsMenu is what makes onCreateOptionsMenu get called to add the save item.
        context = (PreferenceActivity) getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies this screen's title and back-enabled toolbar whenever the fragment becomes
        // visible again after being hidden.
        if (!hidden) {
            initToolbar();
        }
    }

    @Override
    protected void initToolbar() {
        context.setUpToolbar(getString(R.string.title_change_password), true);
    }

    private void callChangePasswordTask() {


        // Without a network no task starts and only the no-internet dialog appears; the values
        // sent are trimmed the same way they were validated.
        if (Utils.isNetworkAvailable(context)) {
            new ChangePasswordTask(context).execute(edtCurrentPassword.getText().toString().trim(), edtNewPassword.getText().toString().trim(), edtNewPassword.getText().toString().trim());
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }

    }

    /**
     * An inner class rather than a static one, so it can call getString and getFragmentManager on
     * the enclosing fragment.
     */
    private class ChangePasswordTask extends AsyncTask<String, Void, BaseResponseModel> {

        private Context context;
        private WsChangePassword wsChangePassword;
        private ProgressDialog progressDialog;

        ChangePasswordTask(Context context) {
            this.context = context;
            wsChangePassword = new WsChangePassword(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            // Request keys come from string resources; params[0] and params[1] are the current and
            // new password, in the order callChangePasswordTask passes them.
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.arg_UserName),
                    ((Fileworx) ((Activity) context).getApplication()).getSharedPreferences().getString("username", ""));
            bundle.putString(getString(R.string.arg_Password),
                    params[0]);
            bundle.putString(getString(R.string.arg_NewPassword),
                    params[1]);
            bundle.putString(getString(R.string.arg_ConfirmingPassword),
                    params[2]);


            return wsChangePassword.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel response) {
            super.onPostExecute(response);

            // The dialog is dismissed before the result is checked, so it closes on failure as
            // well as success.
            Utils.dismissProgressDialog(progressDialog);

            // The screen is closed only when the service reports success and a response object
            // exists; otherwise the user stays on the form.
            if (wsChangePassword.checkForSuccess(false, true) && response != null) {
                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                // getFragmentManager returns null if the fragment was detached while the request
                // ran, so the guard avoids a NullPointerException.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    }

    @Override
    protected void trackScreen() {

    }
}
