package com.evmenix.fileworx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenix.fileworx.R;

import java.util.List;

/**
 * Base of the spinner and popup-menu adapters: one text row per item, and getItem returns the
 * item itself, so a spinner's getSelectedItem gives the model back. The closed spinner shows
 * simple_spinner_item; open lists use the same dropdown row as the recipient suggestions.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {

    private List<T> items;
    private LayoutInflater inflater;

    protected TextRowAdapter(Context context, List<T> items) {
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The text the row of item shows.
     */
    protected abstract String getText(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The closed spinner shows the item's text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        // The root of simple_spinner_item is the TextView itself.
        ((TextView) v).setText(getText(items.get(position)));
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.row_taskproperty_spinner_dropdown, parent, false);
        }
        TextView tvItem = (TextView) v.findViewById(R.id.row_taskproperty_tv_item_dropdown);
        tvItem.setText(getText(items.get(position)));
        return v;
    }
}
