/*
 * Base screen for the app's activities that wires toolbar and drawer back-navigation, debounces
 * clicks, applies the saved language and can track device location. Subclasses set the toolbar
 * through setUpToolbar and the drawer toggle through setDrawerToggle, and the isBackEnabled flag
 * decides whether the home button and toolbar navigation go back or show the drawer. Location
 * tracking starts only when a subclass calls createLocationRequest, which checks device settings,
 * then permission, and then requests updates. mRequestingLocationUpdates records that updates were
 * started, so onResume can restart them after onPause removed them, and each fix is stored as
 * strings in the application's preferences.
 */
package com.evmenix.fileworx.view;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.common.ContextWrapper;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * When true, the toolbar navigation click, the home menu item and setUpToolbar all treat the
     * home button as back instead of the drawer menu.
     */
    public boolean isBackEnabled = false;
    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    /**
     * Both intervals are 60000 ms, so fixes are requested and accepted at most about once a
     * minute.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 60000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 60000;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Request code under which the location settings dialog reports its outcome back to this
     * activity.
     */
    private static final int REQUEST_CHECK_SETTINGS = 58;
    private static final String[] ACCESS_LOCATION_PERMISSION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private LocationRequest mLocationRequest;
    /**
     * Set only once updates have actually been requested; onResume relies on it to re-register
     * after onPause, so without it updates would stop after the first pause.
     */
    private boolean mRequestingLocationUpdates = false;

    static {
        // Runs once when the class loads, before any subclass inflates layouts, so vector
        // drawables referenced from resources work in compat widgets.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    public void setDrawerToggle(ActionBarDrawerToggle drawerToggle) {
        this.mDrawerToggle = drawerToggle;
        // The flag check keeps this listener inert unless back navigation is enabled, which
        // setUpToolbar pairs with turning the drawer indicator off.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBackEnabled) {
                    onBackPressed();
                }
            }
        });
    }

    private ActionBarDrawerToggle mDrawerToggle;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates resume only if they were running before the pause, the client exists, and fine
        // or coarse permission is still held; otherwise nothing is registered.
        if (mRequestingLocationUpdates && mFusedLocationProviderClient != null
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Callbacks are delivered on the looper of the calling thread, here the main thread.
            mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    @Override
    protected void onPause() {
        // The client stays null until createLocationRequest has run, so activities that never
        // track location skip this.
        if (mFusedLocationProviderClient != null) {
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
        super.onPause();
    }

    public abstract void initToolbar();

    @Override
    public void onClick(View v) {
        // The keyboard is hidden even for clicks that the interval check then ignores.
        Utils.hideSoftKeyBoard(this);

        // Ignore clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
            // Returning only ends this method; subclass overrides that call super still continue
            // with their own handling afterwards.
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Handle event when home button pressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item with back enabled is consumed here; when back is disabled the item
        // falls through to the superclass.
        if (item.getItemId() == android.R.id.home && isBackEnabled) {
            Utils.hideSoftKeyBoard(this);
            onBackPressed();
            overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After the framework applies the change, the app's chosen language is reapplied.
        super.onConfigurationChanged(newConfig);
        ((Fileworx) getApplication()).changeLanguage();
    }

    public void setUpToolbar(String title, boolean isBackEnabled) {
        this.isBackEnabled = isBackEnabled;

        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }

        // Back enabled turns the drawer icon off and sets the home icon to the back arrow; back
        // disabled restores the drawer icon and the menu drawable.
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(!isBackEnabled);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(
                    isBackEnabled ? R.drawable.ic_arrow_back : R.drawable.ic_menu_native);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    public String getBaseUrlString() {
        return getString(R.string.ws_scheme) + "://" + getString(R.string.ws_host)
                + "/" + getString(R.string.ws_host_path);
    }

    public void showHideFragment(final Fragment to, Fragment from, boolean isLeft) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // isLeft picks which side the shown fragment slides in from; the pop animations are 0, so
        // no animation is set for reversing this transaction.
        if (isLeft) {
            transaction.setCustomAnimations(R.animator.slide_fragment_vertical_right_in,
                    R.animator.slide_fragment_vertical_left_out, 0, 0);
        } else {
            transaction.setCustomAnimations(R.animator.slide_fragment_vertical_left_in,
                    R.animator.slide_fragment_vertical_right_out, 0, 0);
        }
        transaction.show(to);
        transaction.hide(from);
        // commit schedules the show and hide to run together later on the main thread, not
        // immediately.
        transaction.commit();
    }

    protected void createLocationRequest() {
        // Creating the client here is what lets onResume and onPause manage updates from then on.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        checkGPS(builder.build());
    }

    private void checkGPS(LocationSettingsRequest builder) {

        if (mFusedLocationProviderClient != null) {
            SettingsClient client = LocationServices.getSettingsClient(this);
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder);
            task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    try {
                        // getResult throws ApiException when the settings are not satisfied,
                        // moving control to the catch below.
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        LocationSettingsStates state = response.getLocationSettingsStates();

                        // Updates start only if the returned states report location present;
                        // otherwise nothing happens.
                        if (state.isLocationPresent()) {
                            startLocationUpdates();
                        }
                    } catch (ApiException exception) {
                        // Only RESOLUTION_REQUIRED is acted on; any other status code ends here
                        // without starting updates.
                        switch (exception.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    // Shows the system dialog to change settings; its outcome
                                    // returns with request code 58, and no updates are started
                                    // from this path directly.
                                    resolvable.startResolutionForResult(BaseActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    private void startLocationUpdates() {
        // Either fine or coarse permission is enough to proceed; only when both are missing is
        // fine location requested, with request code 10, which onRequestPermissionsResult matches.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, ACCESS_LOCATION_PERMISSION, 10);
            // Updates are started from onRequestPermissionsResult once granted
            return;
        }
        mRequestingLocationUpdates = true;
        mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, matching the single permission that
        // startLocationUpdates requests.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 10:
                    // Permission is rechecked so the update request below is made only while one
                    // of the two location permissions is granted.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this
                            , Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mRequestingLocationUpdates = true;
                    mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                    break;
            }
        }
    }

    /**
     * Each fix in a batch overwrites the previous one, so after the loop the preferences hold the
     * batch's last location as decimal strings under "lat" and "long".
     */
    protected LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            for (Location location : locationResult.getLocations()) {
                // Store the latest location in the preferences
                Log.e("BASEACtivity", "lat==>" + location.getLatitude());
                Log.e("BASEACtivity", "long==>" + location.getLongitude());
                ((Fileworx) getApplication()).savePreferenceDataString("lat", String.valueOf(location.getLatitude()));
                ((Fileworx) getApplication()).savePreferenceDataString("long", String.valueOf(location.getLongitude()));
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource lookup uses the wrapped context; the stored
        // language_code, defaulting to "1" when unset, is converted by Utils.getLanguage before
        // wrapping.
        super.attachBaseContext(ContextWrapper.wrap(newBase,
                Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString
                        ("language_code", "1"))));
    }
}
