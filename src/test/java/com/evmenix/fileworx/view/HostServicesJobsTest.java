/*
 * Robolectric tests showing that the app's Play-services and push code runs where neither can
 * work. The first test grants fine location and opens login from the splash intent. It checks that
 * the Play services check logged under GoogleApiAvailability without closing the screen, feeds a
 * location straight into the screen's callback, then logs in to the main screen. The second test
 * reads the manifest through the package manager for the push services. It then creates both
 * services and hands them a token and a message; it passes as long as nothing throws.
 */
package com.evmenix.fileworx.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fcm.MyFireBaseMessagingService;
import com.evmenix.fileworx.fcm.MyFirebaseInstanceIDService;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Google Play services and push delivery cannot run here: the location settings check started by
 * the login screen fails for want of Play services, and no push is delivered.
 * These tests show the code stays joined and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class HostServicesJobsTest {

    @Test
    public void theLoginScreenStartsLocationCaptureKeepsTheLocationAndLogsIn() throws Exception {
        // This class has no @Before, so the test resets the server itself before using it.
        TestServer.reset();
        // Granting fine location lets the login screen's permission-gated location code run
        // instead of stopping at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppDriver.runSplash()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of main-looper time let the location setup run and fail; the screen must
        // still be open afterwards.
        assertFalse(login.isFinishing());
        // The settings check of the location capture reached Play services, which report themselves absent.
        assertFalse(ShadowLog.getLogsForTag("GoogleApiAvailability").isEmpty());

        Location here = new Location("fused");
        here.setLatitude(26.2285);
        here.setLongitude(50.586);
        // No fused provider delivers fixes here, so the test calls the screen's callback with a
        // one-location result it built itself.
        login.mLocationCallback.onLocationResult(LocationResult.create(Arrays.asList(here)));
        // Latitude and longitude are stored as strings; 26.2285 and 50.586 must come back in
        // exactly that decimal form.
        assertEquals("26.2285", Fileworx.getInstance().getSharedPreferences().getString("lat", ""));
        assertEquals("50.586", Fileworx.getInstance().getSharedPreferences().getString("long", ""));

        ((EditText) login.findViewById(R.id.activity_login_edt_username)).setText("user");
        ((EditText) login.findViewById(R.id.activity_login_edt_password)).setText("pass123");
        login.findViewById(R.id.activity_login_btn_login).performClick();
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Compares the exact class rather than instanceof, so a subclass of FileFragment would
        // fail.
        assertEquals(FileFragment.class, AppDriver.visibleFragment(main).getClass());
    }

    @Test
    public void bothPushServicesAreDeclaredAndTakeATokenAndAMessage() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> declared = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0)) {
            declared.add(info.serviceInfo.name);
        }
        // List equality checks order as well, so both services must answer the messaging action,
        // and in this order, with no third one.
        assertEquals(Arrays.asList(MyFireBaseMessagingService.class.getName(), MyFirebaseInstanceIDService.class.getName()), declared);

        // No FirebaseApp is needed to create the services or to hand them a token or a message.
        MyFirebaseInstanceIDService tokens = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        // No assertions follow; the service calls must simply complete without an exception and
        // without any FirebaseApp being set up.
        tokens.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));
        MyFireBaseMessagingService messages = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
        messages.handleIntent(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message_type", "gcm").putExtra("title", "Breaking"));
        Bundle data = new Bundle();
        data.putString("title", "Breaking");
        messages.onMessageReceived(new RemoteMessage(data));
    }
}
