package com.evmenix.fileworx.adapter.usertasks;

import android.content.Context;

import com.evmenix.fileworx.adapter.TextRowAdapter;
import com.evmenix.fileworx.model.news.getnews.EventsList;

import java.util.List;

/**
 * Spinner over the events a news item can be related to. Each row shows the event's text; getItem
 * returns the EventsList itself.
 */
public class EventSpinnerAdapter extends TextRowAdapter<EventsList> {

    public EventSpinnerAdapter(Context context, List<EventsList> objects) {
        super(context, objects);
    }

    @Override
    protected String getText(EventsList item) {
        return item.getText();
    }
}
