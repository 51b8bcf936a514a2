package com.evmenix.fileworx.adapter.usertasks;

import android.content.Context;

import com.evmenix.fileworx.adapter.TextRowAdapter;
import com.evmenix.fileworx.model.news.getnews.EventTasksList;

import java.util.List;

/**
 * Spinner over the tasks of the selected event. Each row shows the task's text; getItem returns the
 * EventTasksList itself.
 */
public class TaskSpinnerAdapter extends TextRowAdapter<EventTasksList> {

    public TaskSpinnerAdapter(Context context, List<EventTasksList> objects) {
        super(context, objects);
    }

    @Override
    protected String getText(EventTasksList item) {
        return item.getText();
    }
}
