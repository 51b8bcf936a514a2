package com.evmenix.fileworx.adapter.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmenix.fileworx.adapter.TextRowAdapter;
import com.evmenix.fileworx.model.news.getnews.SendTasksList;

import java.util.List;

/**
 * Rows of the send popup of the compose screen: one row per send task, showing its caption.
 * getItem returns the SendTasksList itself; the popup's click position indexes the same list.
 */
public class SendTaskMenuAdapter extends TextRowAdapter<SendTasksList> {

    public SendTaskMenuAdapter(Context context, List<SendTasksList> objects) {
        super(context, objects);
    }

    @Override
    protected String getText(SendTasksList item) {
        return item.getCaption();
    }

    /**
     * Popup rows use the dropdown row too.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }
}
