package com.evmenix.fileworx.adapter.usertasks;

import android.content.Context;

import com.evmenix.fileworx.adapter.TextRowAdapter;
import com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority.PrioritiesList;

import java.util.List;

/**
 * Spinner over task priorities. Each row shows the priority's text; getItem returns the
 * PrioritiesList itself.
 */
public class PrioritySpinnerAdapter extends TextRowAdapter<PrioritiesList> {

    public PrioritySpinnerAdapter(Context context, List<PrioritiesList> objects) {
        super(context, objects);
    }

    @Override
    protected String getText(PrioritiesList item) {
        return item.getText();
    }
}
