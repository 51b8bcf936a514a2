package com.evmenix.fileworx.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.PREF;
import com.evmenix.fileworx.util.Utils;

import java.util.Locale;

/**
 * Application class: app-wide instance, the two preference stores and the app language.
 * <p>
 * The regular store holds the logged-in user's data and is cleared on logout. The guest store
 * holds the guest's own choices and the guest account offered by the server, and survives logout.
 */
public class Fileworx extends Application {

    private static final String PREFERENCES_NAME = "fileworx_preferences";
    private static final String PREFERENCES_GUEST_NAME = "fileworx_preferences_guest";

    private static Fileworx instance;

    /**
     * Page shown last by a detail pager.
     */
    private int position;

    /**
     * The running application. It is set when the application is created, before any activity
     * attaches its base context.
     */
    public static Fileworx getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    /**
     * The regular (logged-in user) store.
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The guest store, which clearPreference leaves alone.
     */
    public SharedPreferences getSharedPreferencesGuest() {
        return getSharedPreferences(PREFERENCES_GUEST_NAME, Context.MODE_PRIVATE);
    }

    public void savePreferenceDataString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public void savePreferenceDataBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public void savePreferenceGuestDataString(String key, String value) {
        getSharedPreferencesGuest().edit().putString(key, value).apply();
    }

    /**
     * Removes every value of the regular store. The guest store is kept.
     */
    public void clearPreference() {
        getSharedPreferences().edit().clear().apply();
    }

    /**
     * Applies the stored "language_code" ("1" when none is stored) to the application's resources,
     * so text taken from the application context is in that language. Activities pick the
     * language up themselves when they attach their base context.
     */
    @SuppressWarnings("deprecation")
    public void changeLanguage() {
        String languageCode = getSharedPreferences().getString(PREF.PREF_LANGUAGE_CODE, Constants.LANGUAGE_EN_CODE);
        Locale locale = new Locale(Utils.getLanguage(languageCode));
        Resources resources = getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
