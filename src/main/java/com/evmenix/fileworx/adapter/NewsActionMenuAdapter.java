package com.evmenix.fileworx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.ContentTaskModel;

import java.util.List;

/**
 * Rows of the action popup of a file detail page: one row per task, showing its caption. getItem
 * returns the ContentTaskModel itself; the popup's click position indexes the same list.
 */
public class NewsActionMenuAdapter extends BaseAdapter {

    private Context context;
    private List<ContentTaskModel> items;
    private LayoutInflater inflater;

    public NewsActionMenuAdapter(Context context, List<ContentTaskModel> objects) {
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
    public ContentTaskModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row shows the item's caption, in the same row layout as the recipient suggestions.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.row_taskproperty_spinner_dropdown, parent, false);
        }
        TextView tvItem = (TextView) v.findViewById(R.id.row_taskproperty_tv_item_dropdown);
        tvItem.setText(items.get(position).getCaption());
        return v;
    }
}
