/*
 * Backs an autocomplete field for recipients: listRecipients holds the rows on show, while
 * tempList keeps the full source the filter searches. Typing runs ValueFilter, which keeps entries
 * whose text contains the typed characters, ignoring case, and which are not already selected,
 * then publishes the result as listRecipients. getCount, getItem and both view methods read
 * listRecipients, so they follow the latest published result.
 */
package com.evmenix.fileworx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.RecipientInterface;

import java.util.ArrayList;
import java.util.List;

public class RecipientAutoCompleteArrayAdapter<T extends RecipientInterface> extends ArrayAdapter<T>
        implements Filterable {

    private LayoutInflater inflater;
    private ValueFilter valueFilter;

    /**
     * Rows currently offered; starts as the constructor's list and is replaced by each published
     * filter result.
     */
    public List<T> listRecipients;
    /**
     * Source list searched by every filter pass; it is the same list object as listRecipients
     * until the first result is published.
     */
    public List<T> tempList;
    public List<String> addedChipList = new ArrayList<>();

    public RecipientAutoCompleteArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        listRecipients = objects;
        tempList = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addedChipList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return listRecipients.size();
    }

    @Override
    public T getItem(int i) {
        return listRecipients.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions in the current filtered list, so an entry's id changes when the filter
        // result changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setView(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setView(position);
    }

    /**
     * Builds a fresh row on each call without reusing convertView, so the closed view and the
     * dropdown rows use the same layout.
     */
    private View setView(final int position) {
        View rowView = inflater.inflate(R.layout.row_taskproperty_spinner_dropdown, null);
        final TextView tvItem = (TextView) rowView.findViewById(R.id.row_taskproperty_tv_item_dropdown);
        tvItem.setText(listRecipients.get(position).getText());

        return rowView;
    }

    /**
     * Created on first request and reused for every later filter pass.
     */
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Text placed in the field when a suggestion is picked.
            return (((RecipientInterface) resultValue).getText());
        }

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // With tempList holding Anna (not selected), Dan (selected) and Bob, typing AN
            // lowercases to an and keeps only Anna, because Dan is already selected and Bob does
            // not match.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<T> filterList = new ArrayList<>();
                for (int i = 0; i < tempList.size(); i++) {
                    if ((tempList.get(i).getText().toLowerCase())
                            .contains(constraint.toString().toLowerCase()) && !tempList.get(i).isSelected()) {
                        filterList.add(tempList.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty constraint restores the whole source list, selected entries
                // included.
                results.count = tempList.size();
                results.values = tempList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // A null result leaves the current rows as they are; otherwise the new list is shown
            // and observers are told to redraw.
            if (results.values != null) {
                listRecipients = (List<T>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
