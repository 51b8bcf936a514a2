package com.evmenix.fileworx.adapter;

import android.content.Context;

import com.evmenix.fileworx.model.user.PreferenceModel;

import java.util.List;

/**
 * Spinner over one preference list (languages, home screens, calendar types or date formats).
 * Each row shows the option's name; getItem returns the PreferenceModel itself.
 */
public class PreferenceSpinnerAdapter extends TextRowAdapter<PreferenceModel> {

    public PreferenceSpinnerAdapter(Context context, List<PreferenceModel> objects) {
        super(context, objects);
    }

    @Override
    protected String getText(PreferenceModel item) {
        return item.getName();
    }
}
