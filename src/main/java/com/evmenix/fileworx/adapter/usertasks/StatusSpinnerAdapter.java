package com.evmenix.fileworx.adapter.usertasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.OptionsListModel;

import java.util.List;

/**
 * Spinner over plain options such as a task's status or its completed percentage. Each row shows
 * the option's text; getItem returns the OptionsListModel itself.
 */
public class StatusSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<OptionsListModel> items;
    private LayoutInflater inflater;

    public StatusSpinnerAdapter(Context context, List<OptionsListModel> objects) {
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OptionsListModel getItem(int position) {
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
        ((TextView) v).setText(items.get(position).getText());
        return v;
    }

    /**
     * Open list rows use the same dropdown row as the recipient suggestions.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.row_taskproperty_spinner_dropdown, parent, false);
        }
        TextView tvItem = (TextView) v.findViewById(R.id.row_taskproperty_tv_item_dropdown);
        tvItem.setText(items.get(position).getText());
        return v;
    }
}
