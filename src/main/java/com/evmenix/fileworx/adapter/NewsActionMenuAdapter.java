package com.evmenix.fileworx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmenix.fileworx.model.ContentTaskModel;

import java.util.List;

/**
 * Rows of the action popup of a file detail page: one row per task, showing its caption. getItem
 * returns the ContentTaskModel itself; the popup's click position indexes the same list.
 */
public class NewsActionMenuAdapter extends TextRowAdapter<ContentTaskModel> {

    public NewsActionMenuAdapter(Context context, List<ContentTaskModel> objects) {
        super(context, objects);
    }

    @Override
    protected String getText(ContentTaskModel item) {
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
