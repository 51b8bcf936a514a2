/*
 * Shows one preferences screen chosen by an int intent extra. SCREEN_TYPE_SETTINGS, which is also
 * used when the extra is absent, loads PreferenceFragment; any other value loads
 * PersonalSettingsFragment. The toolbar is set up with an empty custom title and an up arrow.
 */
package com.evmenix.fileworx.view;

import android.app.Fragment;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.user.PersonalSettingsFragment;
import com.evmenix.fileworx.fragment.user.PreferenceFragment;
import com.evmenix.fileworx.util.Utils;

public class PreferenceActivity extends BaseActivity {
    private int currentScreenType = SCREEN_TYPE_SETTINGS;

    public static int SCREEN_TYPE_SETTINGS = 0;
    public static int SCREEN_TYPE_PERSONAL = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        initToolbar();
        // The extra's key is a string resource; with no intent or no extra, the settings screen is
        // kept.
        if (getIntent() != null && getIntent().hasExtra(getString(R.string.arg_screen_type))) {
            currentScreenType = getIntent().getIntExtra(getString(R.string.arg_screen_type), SCREEN_TYPE_SETTINGS);
        }
        Fragment fragment;
        if (currentScreenType == SCREEN_TYPE_SETTINGS) {
            fragment = new PreferenceFragment();
        } else {
            fragment = new PersonalSettingsFragment();
        }
        Utils.replaceNextFragment(R.id.activity_preference_container, this, fragment);
    }


    @Override
    public void initToolbar() {
        toolbar = findViewById(R.id.activity_preference_toolbar);
        toolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            toolbarTitle.setText("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }
}
