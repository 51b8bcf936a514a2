package com.evmenix.fileworx.adapter.usertasks;

import android.content.Context;

import com.evmenix.fileworx.adapter.TextRowAdapter;
import com.evmenix.fileworx.model.OptionsListModel;

import java.util.List;

/**
 * Spinner over plain options such as a task's status or its completed percentage. Each row shows
 * the option's text; getItem returns the OptionsListModel itself.
 */
public class StatusSpinnerAdapter extends TextRowAdapter<OptionsListModel> {

    public StatusSpinnerAdapter(Context context, List<OptionsListModel> objects) {
        super(context, objects);
    }

    @Override
    protected String getText(OptionsListModel item) {
        return item.getText();
    }
}
