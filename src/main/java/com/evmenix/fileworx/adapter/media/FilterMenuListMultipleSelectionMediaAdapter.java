/*
 * Backs a ListView of checkable filter options for a recording screen. Each row shows an option's
 * text and its checked state from its OptionsListMediaModel. The row whose position equals total
 * also shows an apply control, which calls submitChannelFilter on the RecordingFragment. Row views
 * are reused through a Holder kept as the view's tag.
 */
package com.evmenix.fileworx.adapter.media;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.media.RecordingFragment;
import com.evmenix.fileworx.model.media.OptionsListMediaModel;
import com.evmenix.fileworx.view.MainActivity;

import java.util.List;

public class FilterMenuListMultipleSelectionMediaAdapter extends BaseAdapter {

    private Context context;
    private List<OptionsListMediaModel> items;
    private LayoutInflater inflater;
    /**
     * Set once in the constructor to the list size minus one, which is the index of the last row
     * at that moment. With 4 options it is 3, so only position 3 shows apply. An empty list gives
     * -1, which matches no position.
     */
    private int total = 0;
    private RecordingFragment recordingFragment;
    private Fragment mFragment;
    private MainActivity mainActivity;

    public FilterMenuListMultipleSelectionMediaAdapter(RecordingFragment fragment1, Context context, List<OptionsListMediaModel> Filter1) {
        this.context = context;
        items = Filter1;
        total = total + Filter1.size() - 1;
        recordingFragment = fragment1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated and its child views looked up only when there is no view to reuse.
        // Otherwise the Holder saved with setTag is read back.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_filter_multiple_selection_layout, null);
            holder.tvFilter = (CheckedTextView) convertView.findViewById(R.id.filter_tv_item);
            holder.tvApply = (TextView) convertView.findViewById(R.id.tv_apply);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tvFilter.setText(items.get(position).getText());
        holder.tvFilter.setChecked(items.get(position).getSelected());
        // The apply button is shown only on the last row
        holder.tvApply.setVisibility(total == position ? View.VISIBLE : View.GONE);
        // The listener is attached on every bind, even while the control is hidden. A reused view
        // that later binds the last position therefore already responds.
        holder.tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordingFragment.submitChannelFilter();
            }
        });

        return convertView;
    }

    class Holder {
        private TextView tvApply;
        private CheckedTextView tvFilter;
        private View view;
    }

}
