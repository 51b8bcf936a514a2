/*
 * Signs a user in, either with typed credentials or with a stored anonymous guest account, by
 * sending them with device details to a login web service on a background task. Clicks go through
 * onValidate or straight to callLoginTask. That method gathers the username, password, local IP,
 * OS version, device model and the stored "lat","long" pair, then runs LoginTask. LoginTask builds
 * a Bundle for WsLogin and, on a success that carries data, writes login state to preferences and
 * opens a change-password screen or the main screen. The loginTask field is shared:
 * onSaveInstanceState records a running task so onCreate can start a fresh one after recreation,
 * and onDestroy cancels it.
 */
package com.evmenix.fileworx.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.evmenix.fileworx.webservice.user.WsLogin;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key in the saved-state Bundle marking that a login was in flight when the activity was
     * saved; onCreate reads it to decide whether to restart the request.
     */
    private final String STATE_TASK_RUNNING = "taskRunning";
    private EditText edtUsername, edtPassword;
    private Button btnLogin;
    private TextView tvLoginGuest, tvPrivacyPolicy;
    private ScrollView rlMain;
    private LoginTask loginTask;
    /**
     * Guest credentials loaded from the guest preferences in onCreate; they stay empty when no
     * anonymous account is flagged, and then a guest login starts nothing.
     */
    private String userNameGuest = "", passwordGuest = "";
    /**
     * Whether the latest login request was for the guest account; set by callLoginTask, restored
     * in onCreate, and read by onSaveInstanceState to choose which credentials to save.
     */
    private boolean isGestUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createLocationRequest();
        ((Fileworx) getApplication()).changeLanguage();
        setContentView(R.layout.activity_login);

        rlMain = (ScrollView) findViewById(R.id.activity_login);
        edtUsername = (EditText) findViewById(R.id.activity_login_edt_username);
        edtPassword = (EditText) findViewById(R.id.activity_login_edt_password);
        btnLogin = (Button) findViewById(R.id.activity_login_btn_login);
        tvLoginGuest = (TextView) findViewById(R.id.activity_login_as_guest);
        tvPrivacyPolicy = (TextView) findViewById(R.id.activity_privacy_policy);

        // Applies the orientation-specific background at first layout; later changes arrive
        // through onConfigurationChanged.
        changeBackground(getResources().getConfiguration().orientation);

        btnLogin.setOnClickListener(this);
        tvLoginGuest.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);

        // ORs in the underline bit while keeping the existing paint flags, so both text views
        // render underlined like links.
        tvLoginGuest.setPaintFlags(tvLoginGuest.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyPolicy.setPaintFlags(tvPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The guest link shows only when the guest preferences flag an anonymous account;
        // INVISIBLE rather than GONE keeps its layout space.
        if (((Fileworx) getApplication()).getSharedPreferencesGuest().getBoolean("is_anonymous", false)) {
            userNameGuest = ((Fileworx) getApplication()).getSharedPreferencesGuest().getString("anonymousUserName", "");
            passwordGuest = ((Fileworx) getApplication()).getSharedPreferencesGuest().getString("anonymousPassword", "");
            tvLoginGuest.setVisibility(View.VISIBLE);
        } else {
            tvLoginGuest.setVisibility(View.INVISIBLE);
        }
        // After recreation, a login that was running is started again with the credentials saved
        // in onSaveInstanceState, because the old task belongs to the destroyed instance. IP,
        // device details and GPS are gathered afresh rather than restored.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_TASK_RUNNING, false)) {
            boolean guestUser = savedInstanceState.getBoolean("guestUser");
            isGestUser = guestUser;
            String username = savedInstanceState.getString("uname");
            String password = savedInstanceState.getString("psw");
            String ipAddress = getLocalIpAddress();
            String osVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
            String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.PRODUCT;
            // When neither coordinate is stored this yields just ",", which doInBackground treats
            // as no GPS value.
            String gpslocation = ((Fileworx) getApplication()).getSharedPreferences().getString("lat", "") + "," + ((Fileworx) getApplication()).getSharedPreferences().getString("long", "");

            if (!guestUser) {
                // "0" marks a credential login and "1" a guest one; LoginTask sends it as the
                // authentication type and uses it to decide whether to copy guest preferences.
                loginTask = new LoginTask(this, "0");
                loginTask.execute(username, password, ipAddress, "Android", osVersion, deviceModel, gpslocation);
                ((Fileworx) getApplication()).savePreferenceDataBoolean("is_anonymous", false);
            } else {
                // The guest restart is skipped when the guest credentials loaded above are empty,
                // so no task runs and no progress dialog appears.
                if (!TextUtils.isEmpty(userNameGuest) && !TextUtils.isEmpty(passwordGuest)) {
                    loginTask = new LoginTask(this, "1");
                    loginTask.execute(username, password, ipAddress, "Android", osVersion, deviceModel, gpslocation);
                    ((Fileworx) getApplication()).savePreferenceDataBoolean("is_anonymous", true);
                }
            }
        }

    }

    @Override
    public void initToolbar() {

    }

    /**
     * Only a RUNNING task counts; a PENDING or FINISHED one does not, so a completed login is
     * never replayed after recreation.
     */
    private boolean isTaskRunning() {
        return loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no login is in flight, so onCreate's restart branch finds no flag
        // and does nothing.
        if (isTaskRunning()) {
            outState.putBoolean(STATE_TASK_RUNNING, true);
            outState.putBoolean("guestUser", isGestUser);

            // Guest logins save the stored guest credentials and typed logins save the current
            // field text, which is untrimmed, unlike the values callLoginTask sends.
            outState.putString("uname", (isGestUser) ? userNameGuest : edtUsername.getText().toString());
            outState.putString("psw", (isGestUser) ? passwordGuest : edtPassword.getText().toString());
            outState.putString("lln", "ndjkoncjl");
        }
    }

    /**
     * Invoked for configuration changes the activity handles itself instead of being recreated;
     * here it keeps the background in step with orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeBackground(newConfig.orientation);
    }

    /**
     * Any orientation other than landscape, including undefined, gets the portrait drawable.
     */
    private void changeBackground(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlMain.setBackgroundResource(R.drawable.login_bg_land);
        } else {
            rlMain.setBackgroundResource(R.drawable.login_bg);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the view is matched by reference against
        // the three views registered in onCreate.
        super.onClick(v);
        if (v == btnLogin) {
            onValidate();
        } else if (v == tvLoginGuest) {
            // Guest login skips field validation and uses the stored guest credentials.
            callLoginTask(true);
        } else if (v == tvPrivacyPolicy) {
            // Opens the policy URL from string resources in whichever app handles ACTION_VIEW.
            Intent interWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
            startActivity(interWeb);
        }
    }

    /**
     * Checks username before password, so with both empty only the username message shows and
     * focus goes there; the login starts only when both are filled.
     */
    public void onValidate() {
        if (Utils.isEmptyField(edtUsername)) {
            edtUsername.requestFocus();
            Utils.displayDialog(this, null, getString(R.string.val_enter_username));
        } else if (Utils.isEmptyField(edtPassword)) {
            edtPassword.requestFocus();
            Utils.displayDialog(this, null, getString(R.string.val_enter_password));
        } else {
            onValidationSuccess();
        }
    }

    public void onValidationSuccess() {
        callLoginTask(false);
    }

    /**
     * Without network it only shows a dialog, and isGestUser keeps its previous value. Otherwise
     * it records the login kind, picks the credentials (trimmed field text for a typed login),
     * collects device details, launches a new LoginTask and stores whether this session is
     * anonymous.
     */
    private void callLoginTask(boolean isGuestUser) {
        if (Utils.isNetworkAvailable(this)) {
            this.isGestUser = isGuestUser;
            String mUsername = "", mPassword = "";
            if (isGuestUser) {
                mUsername = userNameGuest;
                mPassword = passwordGuest;
            } else {
                mUsername = edtUsername.getText().toString().trim();
                mPassword = edtPassword.getText().toString().trim();
            }
            // Can be null when no non-loopback address exists or enumeration fails; it is passed
            // on unchanged.
            String ipAddress = getLocalIpAddress();
            String osVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
            String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.PRODUCT;
            String gpslocation = ((Fileworx) getApplication()).getSharedPreferences().getString("lat", "") + "," + ((Fileworx) getApplication()).getSharedPreferences().getString("long", "");

            if (!isGuestUser) {
                loginTask = new LoginTask(this, "0");
                loginTask.execute(mUsername, mPassword, ipAddress, "Android", osVersion, deviceModel, gpslocation);
                ((Fileworx) getApplication()).savePreferenceDataBoolean("is_anonymous", false);
            } else {
                // A guest click with empty guest credentials does nothing, and is_anonymous is
                // left as it was.
                if (!TextUtils.isEmpty(userNameGuest) && !TextUtils.isEmpty(passwordGuest)) {
                    loginTask = new LoginTask(this, "1");
                    loginTask.execute(mUsername, mPassword, ipAddress, "Android", osVersion, deviceModel, gpslocation);
                    ((Fileworx) getApplication()).savePreferenceDataBoolean("is_anonymous", true);
                }
            }
        } else {
            Utils.displayDialog(this, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Runs the login call off the UI thread with a progress dialog around it. Parameters arrive by
     * position: username, password, IP, OS name, OS version, device model, GPS pair.
     */
    private class LoginTask extends AsyncTask<String, Void, BaseResponseModel> {
        private Context context;
        /**
         * username and password are captured in doInBackground so that onPostExecute can store
         * them after a successful login.
         */
        private String username = "", password = "", userType;
        private WsLogin wsLogin;
        private ProgressDialog progressDialog;

        LoginTask(Context context, String userType) {
            this.context = context;
            this.userType = userType;
            wsLogin = new WsLogin(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            // Username and password use keys from string resources, while the device fields use
            // literal keys; WsLogin reads this Bundle.
            Bundle bundle = new Bundle();
            this.username = params[0];
            this.password = params[1];
            bundle.putString(context.getString(R.string.arg_username), params[0]);
            bundle.putString(context.getString(R.string.arg_password), params[1]);
            bundle.putString("ipAddress", params[2]);
            bundle.putString("OS", params[3]);
            bundle.putString("OSVersion", params[4]);
            bundle.putString("DeviceModel", params[5]);
            // Leaves GPS out when both stored coordinates were empty, so the string is only the
            // separator.
            if (!params[6].equals(",")) {
                bundle.putString("GPS", params[6]);
            }
            bundle.putString(getString(R.string.arg_AuthenticationType), userType);
            bundle.putString(getString(R.string.arg_UserHostName), Utils.getDeviceName(context));
            // The stored language code falls back to "1" when none is saved.
            bundle.putString(getString(R.string.arg_LastLoginLanguageID), ((Fileworx) getApplication()).getSharedPreferences().getString("language_code", "1"));

            return wsLogin.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel baseResponseModel) {
            super.onPostExecute(baseResponseModel);
            Utils.dismissProgressDialog(progressDialog);
            // Success is judged from WsLogin's own state. A success with a null model or null data
            // does nothing more, so the user stays on this screen with the dialog dismissed.
            if (wsLogin.checkForSuccess(false, true)) {
                if (baseResponseModel != null && baseResponseModel.getData() != null) {
                    Toast.makeText(context, wsLogin.getMessage(), Toast.LENGTH_SHORT).show();
                    String id = "";
                    // For guest logins the guest's language code and home page are copied into the
                    // main preferences; an empty or "0" language and an empty home page leave the
                    // existing values.
                    if (!userType.equals("0")) {
                        String guestLanguageId = ((Fileworx) getApplication()).getSharedPreferencesGuest().getString("language_code", "");
                        if(!TextUtils.isEmpty(guestLanguageId) && !guestLanguageId.equals("0") ){
                            ((Fileworx) getApplication()).savePreferenceDataString("language_code", guestLanguageId);
                        }
                        String homePage = ((Fileworx) getApplication()).getSharedPreferencesGuest().getString("home_page", "");
                        if(!TextUtils.isEmpty(homePage)){
                            ((Fileworx) getApplication()).savePreferenceDataString("home_page", homePage);
                        }
                    }
                    ((Fileworx) getApplication()).savePreferenceDataString("username", username);
                    ((Fileworx) getApplication()).savePreferenceDataString("password", password);
                    ((Fileworx) getApplication()).savePreferenceDataBoolean("is_logged_in", true);
                    // A missing or unreadable loggedUserID leaves id empty, and that empty string
                    // is still saved as logged_in_id.
                    try {
                        id = baseResponseModel.getData().getString("loggedUserID");
                    } catch (Exception e) {
                    }
                    ((Fileworx) getApplication()).savePreferenceDataString("logged_in_id", id);
                    ((Fileworx) ((Activity) context).getApplication()).changeLanguage();
                    Intent intent;
                    // A result of "-9" sends the user to change the password before reaching the
                    // main screen.
                    if (baseResponseModel.getResult().equals("-9")) {
                        intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                    } else {
                        intent = new Intent(LoginActivity.this, MainActivity.class);
                    }
                    // CLEAR_TOP drops activities above an existing instance of the target, and
                    // finish() removes this screen so Back does not return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onPostExecute from running for this destroyed instance, so the dialog
        // is dismissed here instead.
        if (null != loginTask && loginTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            loginTask.cancel(true);
            Utils.dismissProgressDialog(loginTask.progressDialog);
        }
    }

    /**
     * Returns the first non-loopback address in enumeration order, which can be IPv4 or IPv6. It
     * returns null when there is none or when an exception is thrown; the exception is logged.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        return null;
    }
}
