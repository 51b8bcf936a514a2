/*
 * Shows OptionsListModel entries as single-choice rows, taking each label from the model's getText
 * and checking only the row at selectedIndex. The choice lives in this adapter's index rather than
 * in the models, so it lasts only as long as this adapter.
 */
package com.evmenix.fileworx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.OptionsListModel;

import java.util.List;

public class FilterMenuListAdapter extends BaseAdapter {

    /**
     * Position of the checked row; setSelectedIndex only stores it, so the caller must call
     * notifyDataSetChanged for the change to be drawn.
     */
    private int selectedIndex = 0;
    private Context context;
    private List<OptionsListModel> items;
    private LayoutInflater inflater;

    public FilterMenuListAdapter(Context context, List<OptionsListModel> objects, int selectedIndex) {
        this.context = context;
        this.items = objects;
        this.selectedIndex = selectedIndex;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.row_filter_layout, parent, false);
        }
        final CheckedTextView tv = (CheckedTextView) v;
        // Label comes from the model at this position, and the check mark is recomputed on every
        // bind so a recycled row does not keep its previous check.
        tv.setText(items.get(position).getText());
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
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
