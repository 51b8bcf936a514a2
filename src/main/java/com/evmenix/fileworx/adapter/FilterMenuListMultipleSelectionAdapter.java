/*
 * Shows OptionsListModel entries as check rows whose state is read from each model's getSelected
 * flag, so several rows can be checked at once. The final row also shows an apply button that
 * calls submitStatus on the owning fragment, cast to EventTaskListFragment. Nothing here changes
 * the flags; each bind only reflects them.
 */
package com.evmenix.fileworx.adapter;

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
import com.evmenix.fileworx.fragment.usertasks.EventTaskListFragment;
import com.evmenix.fileworx.model.OptionsListModel;

import java.util.List;

public class FilterMenuListMultipleSelectionAdapter extends BaseAdapter {

    private Context context;
    private List<OptionsListModel> items;
    private Fragment mFragment;
    private EventTaskListFragment eventTaskListFragment;
    private RecordingFragment recordingFragment;
    private LayoutInflater inflater;

    /**
     * Index of the last row, set once as size minus one; with an empty list it is -1, so no row
     * shows the apply button, and items added later do not move it.
     */
    private int total = 0;

    public FilterMenuListMultipleSelectionAdapter(Fragment mFragment, Context context, List<OptionsListModel> objects) {
        this.context = context;
        this.items = objects;
        total = items.size();
        total = total - 1;
        this.mFragment = mFragment;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Caches the two child views of a row so a recycled row skips the findViewById lookups.
     */
    class Holder {
        private CheckedTextView tvFilter;
        private TextView tvApply;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Holder holder;
        if (v == null) {
            holder = new Holder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so layout_ attributes on the row's root are not resolved
            // against the list.
            v = inflater.inflate(R.layout.row_filter_multiple_selection_layout, null);
            holder.tvFilter = v.findViewById(R.id.filter_tv_item);
            holder.tvApply = v.findViewById(R.id.tv_apply);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        holder.tvFilter.setText(items.get(position).getText());
        holder.tvFilter.setChecked(items.get(position).getSelected());
        // Apply shows only on the row whose position equals total; with 4 items total is 3, so
        // only row 3 shows it, and setting GONE elsewhere hides it on recycled rows.
        holder.tvApply.setVisibility(total == position ? View.VISIBLE : View.GONE);
        // A new listener is attached on every bind, replacing the one a recycled row already had.
        holder.tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EventTaskListFragment) mFragment).submitStatus();
            }
        });
        return v;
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
