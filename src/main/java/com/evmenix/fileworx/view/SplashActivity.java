/*
 * Shows the splash image and, after a delay, decides which screen comes next. With no network it
 * goes straight to login. If the saved login flag and a stored login model are both present, it
 * replays the saved credentials through WsLogin in a background task. Otherwise it fetches mobile
 * settings through WsMobileSettings and then opens login. The delayed runnable is posted in
 * onResume and removed in onPause, and the started flag stops it from being posted again once it
 * has run.
 */
package com.evmenix.fileworx.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.webservice.WsMobileSettings;
import com.evmenix.fileworx.webservice.user.WsLogin;

public class SplashActivity extends BaseActivity {
    private ImageView ivSplash;
    private RelativeLayout rlMain;
    private ProgressBar progressBar;
    private Runnable runnable;
    private Handler handler;
    /**
     * Set at the start of the runnable, so coming back to this activity after routing has begun
     * does not start it again.
     */
    private boolean started;

    @Override
    protected void onResume() {
        super.onResume();
        // The 1500 ms delay restarts on every resume until the runnable has run. onPause cancels a
        // pending run, so leaving before it fires starts nothing.
        if (!started) {
            handler.postDelayed(runnable, Constants.SPLASH_TIME_OUT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        rlMain = findViewById(R.id.activity_splash);
        progressBar = findViewById(R.id.progressBar);
        // Tints the indeterminate spinner white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        //Updating Background
        changeBackground(getResources().getConfiguration().orientation);
        // handler and runnable are built here, before onResume first posts them.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                started = true;
                // Both values come from the app preferences: the "is_logged_in" flag and whether
                // "shared_login_model" is non-empty. Both must hold for an automatic login.
                boolean isLoggedIn = ((Fileworx) getApplication()).getSharedPreferences().getBoolean("is_logged_in", false);
                boolean isLoginModelAvailable = !((Fileworx) getApplication()).getSharedPreferences().getString("shared_login_model", "").isEmpty();
                if (Utils.isNetworkAvailable(SplashActivity.this)) {
                    if (isLoggedIn && isLoginModelAvailable) {
                        callLoginTask();
                    } else {
                        callSettingsTask();
                    }
                } else {
                    // Offline, the user sees a toast and is sent to login without any request.
                    Toast.makeText(SplashActivity.this, getString(R.string.str_no_internet), Toast.LENGTH_SHORT).show();
                    goToLogin();
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //It will trigger when orientation will be changed
        changeBackground(newConfig.orientation);
    }

    /**
     * Landscape picks the landscape image; portrait and any other value pick the default image.
     */
    private void changeBackground(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlMain.setBackgroundResource(R.drawable.img_splash_land);
        } else {
            rlMain.setBackgroundResource(R.drawable.img_splash);
        }
    }


    /**
     * Class is responsible for calling {@link WsMobileSettings} service
     */
    private class SettingsTask extends AsyncTask<String, Void, BaseResponseModel> {
        private WsMobileSettings wsMobileSettings;

        SettingsTask(Context context) {
            wsMobileSettings = new WsMobileSettings(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            // Sends no arguments, and the response is never inspected.
            return wsMobileSettings.executeWebservice(null);
        }

        @Override
        protected void onPostExecute(BaseResponseModel baseResponseModel) {
            super.onPostExecute(baseResponseModel);
            progressBar.setVisibility(View.GONE);
            // Whatever the settings call returns, null included, login opens next; changeLanguage
            // runs after startActivity and before finish.
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            ((Fileworx) getApplication()).changeLanguage();
            finish();
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        }
    }

    /**
     * Class is responsible for calling {@link WsLogin} service
     */
    private class LoginTask extends AsyncTask<String, Void, BaseResponseModel> {
        private WsLogin wsLogin;
        private Context context;

        /**
         * Constructor for this class
         */
        LoginTask(Context context) {
            this.context = context;
            wsLogin = new WsLogin(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            // Builds the request from stored preferences. Username and password default to empty,
            // the authentication type is "1" when "is_anonymous" is true and "0" otherwise, and
            // the language id defaults to "1".
            Bundle bundle = new Bundle();
            SharedPreferences sharedPreferences = ((Fileworx) getApplication()).getSharedPreferences();
            bundle.putString(context.getString(R.string.arg_username), sharedPreferences.getString("username", ""));
            bundle.putString(context.getString(R.string.arg_password), sharedPreferences.getString("password", ""));
            bundle.putString(getString(R.string.arg_AuthenticationType), sharedPreferences.getBoolean("is_anonymous", false) ? "1" : "0");
            bundle.putString(getString(R.string.arg_UserHostName), Utils.getDeviceName(context));
            bundle.putString(getString(R.string.arg_LastLoginLanguageID), sharedPreferences.getString("language_code", "1"));
            return wsLogin.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel baseResponseModel) {
            super.onPostExecute(baseResponseModel);
            progressBar.setVisibility(View.GONE);
            // Success needs the service's own flag plus a response carrying data; anything else
            // falls back to the login screen.
            if (wsLogin.isSuccess() && baseResponseModel != null && baseResponseModel.getData() != null) {
                checkForGuestData();
                ((Fileworx) ((Activity) context).getApplication()).changeLanguage();
                Intent intent;
                // Result "-9" routes to the change-password screen; any other result opens the
                // main screen.
                if (baseResponseModel.getResult().equals("-9")) {
                    intent = new Intent(SplashActivity.this, ChangePasswordActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                }
                // finish removes the splash, so back from the next screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
            } else {
                goToLogin();
            }
        }

        /**
         * Copies guest settings into the main preferences. A language code is copied unless it is
         * empty or "0", and a home page id unless it is empty. It runs before changeLanguage, so a
         * copied language can take effect at once.
         */
        private void checkForGuestData() {
            SharedPreferences pref = ((Fileworx) ((Activity) context).getApplication()).getSharedPreferencesGuest();
            String language = pref.getString("language_code", "");
            if (!TextUtils.isEmpty(language) && !language.equals("0")) {
                ((Fileworx) ((Activity) context).getApplication()).
                        savePreferenceDataString("language_code", language);
            }
            String homepageId = pref.getString("home_page", "");
            if (!TextUtils.isEmpty(homepageId)) {
                ((Fileworx) ((Activity) context).getApplication()).
                        savePreferenceDataString("home_page", homepageId);
            }
        }
    }

    /**
     * Method is responsible for calling {@link WsMobileSettings} service
     */
    private void callSettingsTask() {
        new SettingsTask(this).execute();
    }

    /**
     * Method is responsible for calling {@link WsLogin} service
     */
    private void callLoginTask() {
        new LoginTask(this).execute();
    }

    /**
     * Method opens login activity
     */
    private void goToLogin() {
        // Shared exit to login: CLEAR_TOP drops activities above an existing login instance, and
        // the splash finishes.
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    /**
     * Left empty, so no toolbar is set up on this screen.
     */
    @Override
    public void initToolbar() {

    }

    /**
     * Empty, so back presses are swallowed while the splash is shown.
     */
    @Override
    public void onBackPressed() {

    }
}
