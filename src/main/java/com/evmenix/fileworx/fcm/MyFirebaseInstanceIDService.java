package com.evmenix.fileworx.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called when a new FCM token is generated.
     */
    @Override
    public void onNewToken(String token) {
        // Firebase calls this whenever a token is issued or rotated, so every new token passes
        // through here.
        sendRegistrationToServer(token);
    }

    /**
     * Meant to hand the token to the app server; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
