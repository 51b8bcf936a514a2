/*
 * Shows a fixed string array as single-choice rows, where only the row at selectedIndex appears
 * checked. The caller changes the choice with setSelectedIndex and then refreshes the list itself,
 * since the setter does not notify observers.
 */
package com.evmenix.fileworx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.evmenix.fileworx.R;

public class FilterMenuAdapter extends BaseAdapter {

    /**
     * Index of the checked row; a value outside 0 to length-1 leaves every row unchecked.
     */
    private int selectedIndex = 0;
    private Context context;
    private String[] items;
    private LayoutInflater inflater;

    public FilterMenuAdapter(Context context, String[] objects, int selectedIndex) {
        this.context = context;
        this.items = objects;
        this.selectedIndex = selectedIndex;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when there is no recycled row to reuse; a reused row gets its label and
        // check state set again below, so its old state does not carry over.
        if (v == null) {
            v = inflater.inflate(R.layout.row_filter_layout, parent, false);
        }
        // Relies on the inflated row's root view being a CheckedTextView.
        final CheckedTextView tv = (CheckedTextView) v;
        tv.setText(items[position]);
        tv.setChecked(position == selectedIndex);
        return v;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
