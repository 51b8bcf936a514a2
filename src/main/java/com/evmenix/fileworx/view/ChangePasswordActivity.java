/*
 * Password-change screen: both fields are trimmed and validated, then a background task sends the
 * logged-in user's id with both values to WsChangePassword while a progress dialog shows. On a
 * successful reply it shows the server message and returns to the login screen, as the go-back
 * button also does. If the activity is recreated while the task runs, onSaveInstanceState stores
 * the entered values and onCreate starts the task again with them. onDestroy cancels a running
 * task and dismisses its dialog.
 */
package com.evmenix.fileworx.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.webservice.user.WsChangePassword;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle key marking that a change request was in flight when state was saved.
     */
    private final String STATE_TASK_RUNNING = "taskRunning";
    private ScrollView rlMain;
    private EditText edtPassword;
    private EditText edtConfirmPassword;
    private Button btnChange;
    private Button btnGoBack;
    private String password;
    private String confirmPassword;
    private ChangePasswordTask changePasswordTask;
    private TextView tvPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Fileworx) getApplication()).changeLanguage();
        setContentView(R.layout.activity_change_password);
        rlMain = (ScrollView) findViewById(R.id.activity_login);
        edtPassword = (EditText) findViewById(R.id.activity_change_edt_password);
        edtConfirmPassword = (EditText) findViewById(R.id.activity_change_edt_conifrm_password);
        btnChange = (Button) findViewById(R.id.activity_change_btn_change);
        btnGoBack = (Button) findViewById(R.id.activity_change_btn_go_back);
        tvPrivacyPolicy = (TextView) findViewById(R.id.activity_privacy_policy);
        // The background is chosen here for the starting orientation and again on each
        // configuration change.
        changeBackground(getResources().getConfiguration().orientation);

        btnChange.setOnClickListener(this);
        btnGoBack.setOnClickListener(this);

        tvPrivacyPolicy.setOnClickListener(this);
        // ORs the underline flag into the existing paint flags so the other flags are kept.
        tvPrivacyPolicy.setPaintFlags(tvPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        ((Fileworx) getApplication()).getSharedPreferencesGuest().getBoolean("is_anonymous", false);
        // The task is restarted only when one was running at save time; a fresh start or a save
        // with no running task skips this.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(STATE_TASK_RUNNING, false)) {
                savedInstanceState.getBoolean("guestUser");
                password = savedInstanceState.getString("uname");
                confirmPassword = savedInstanceState.getString("psw");
                changePasswordTask = new ChangePasswordTask(this);
                changePasswordTask.execute(password, confirmPassword);

            }

        }
    }

    @Override
    public void initToolbar() {

    }

    private boolean isTaskRunning() {
        // Only RUNNING counts; a task that is PENDING or already FINISHED gives false, so its
        // values are not saved.
        return changePasswordTask != null && changePasswordTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (isTaskRunning()) {
            outState.putBoolean(STATE_TASK_RUNNING, true);
            outState.putString("uname", password);
            outState.putString("psw", confirmPassword);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeBackground(newConfig.orientation);
    }

    private void changeBackground(int orientation) {
        // Any orientation other than landscape, including undefined, gets the portrait background.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlMain.setBackgroundResource(R.drawable.login_bg_land);
        } else {
            rlMain.setBackgroundResource(R.drawable.login_bg);
        }
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first and hides the soft keyboard.
        super.onClick(v);
        if (v == btnChange) {
            onValidate();
        } else if (v == btnGoBack) {
            goToLogin();
        } else if (v == tvPrivacyPolicy) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
            startActivity(browserIntent);
        }

    }

    public void onValidate() {
        // Both values are trimmed, so " abc" and "abc " match; checks run in order, and only the
        // first failure focuses its field and shows its message.
        password = edtPassword.getText().toString().trim();
        confirmPassword = edtConfirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            edtPassword.requestFocus();
            Utils.displayDialog(this, null, getString(R.string.val_enter_new_password));
        } else if (TextUtils.isEmpty(confirmPassword)) {
            edtConfirmPassword.requestFocus();
            Utils.displayDialog(this, null, getString(R.string.val_enter_confirm_password));
        } else if (!password.equals(confirmPassword)) {
            edtConfirmPassword.requestFocus();
            Utils.displayDialog(this, null, getString(R.string.val_password_not_matched));
        } else {
            onValidationSuccess();
        }
    }

    public void onValidationSuccess() {
        callChangePasswordTask(false);
    }

    private void callChangePasswordTask(boolean isUserGuest) {
        // With no network only a dialog is shown and no task is created.
        if (Utils.isNetworkAvailable(this)) {
            changePasswordTask = new ChangePasswordTask(this);
            changePasswordTask.execute(password, confirmPassword);

        } else {
            Utils.displayDialog(this, null, getString(R.string.str_no_internet));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // true lets the background call be interrupted; the dialog is dismissed here because
        // onPostExecute does not run for a cancelled task.
        if (changePasswordTask != null && changePasswordTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            changePasswordTask.cancel(true);
            Utils.dismissProgressDialog(changePasswordTask.progressDialog);
        }
    }

    /**
     * This method used to goto Login activity.
     */
    private void goToLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        // With CLEAR_TOP, an existing LoginActivity in the task is brought forward and the
        // activities above it are removed; this screen also finishes itself.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    /**
     * Runs the change request off the main thread, holding the activity as context; onDestroy
     * reaches its progressDialog to dismiss it.
     */
    private class ChangePasswordTask extends AsyncTask<String, Void, BaseResponseModel> {
        private Context context;
        private ProgressDialog progressDialog;
        private WsChangePassword wsChangePassword;

        ChangePasswordTask(Context context) {
            this.context = context;
            wsChangePassword = new WsChangePassword(this.context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... arg0) {
            Bundle bundle = new Bundle();
            // The object id comes from the logged_in_id preference; arg0[0] is the new password
            // and arg0[1] its confirmation, in the order passed to execute.
            bundle.putString(getString(R.string.arg_ObjectID), ((Fileworx) getApplication())
                    .getSharedPreferences().getString("logged_in_id", ""));
            bundle.putString(context.getString(R.string.arg_NewPassword), arg0[0]);
            bundle.putString(context.getString(R.string.arg_ConfirmingPassword), arg0[1]);
            return wsChangePassword.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel responseModel) {
            super.onPostExecute(responseModel);
            Utils.dismissProgressDialog(progressDialog);

            // checkForSuccess runs first, even when responseModel is null; a result of "0" marks
            // success, and only then is the message shown and login opened, otherwise the user
            // stays here.
            if (wsChangePassword.checkForSuccess(false, true) && responseModel != null && responseModel.getResult().equals("0")) {
                if (!TextUtils.isEmpty(wsChangePassword.getMessage())) {
                    Toast.makeText(context, wsChangePassword.getMessage(), Toast.LENGTH_SHORT).show();
                }
                goToLogin();
            }
        }

    }
}
