/*
 * Shows the full-text search hits of a recording as a RecyclerView list. Each row passes an
 * OriginalTextSearchResult's summary, together with its first keyword, to
 * Utils.setKeywordHighlighted. A tap hands that same result object back to
 * RecordDetailsFragment.onRecordFullTextSelected.
 */
package com.evmenix.fileworx.adapter.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.media.RecordDetailsFragment;
import com.evmenix.fileworx.model.media.recording.OriginalTextSearchResult;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;

import java.util.List;

public class ListRecordFulltextAdapter extends RecyclerView.Adapter<ListRecordFulltextAdapter.ViewHolder> {

    /**
     * Held as given. getItemCount and onBindViewHolder read it directly, so any change to it must
     * be reported to the adapter before the list reflects it.
     */
    private List<OriginalTextSearchResult> itemList;
    private RecordDetailsFragment fragment;
    private MainActivity context;

    public ListRecordFulltextAdapter(List<OriginalTextSearchResult> itemList, RecordDetailsFragment fragment, MainActivity mainActivity) {
        this.itemList = itemList;
        this.fragment = fragment;
        this.context = mainActivity;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public ListRecordFulltextAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListRecordFulltextAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_list_fragment_record_fulltextpager, parent, false));
    }

    @Override
    public void onBindViewHolder(ListRecordFulltextAdapter.ViewHolder holder, int position) {
        final OriginalTextSearchResult model = itemList.get(position);

        // Only the first keyword is passed, and a null or empty keyword list passes null. For
        // example, keywords ["news", "sport"] pass "news".
        Utils.setKeywordHighlighted(context, holder.tvDesc, model.getSummary(), model.getKeywords() != null && model.getKeywords().size() > 0 ? model.getKeywords().get(0) : null);

        // The listener captures model, so a tap reports the result that was bound to this row in
        // its most recent bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onRecordFullTextSelected(model);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPlay;
        TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgPlay = itemView.findViewById(R.id.row_item_list_fragment_recor_fulltext_iv_play);
            this.tvDesc = itemView.findViewById(R.id.row_item_list_fragment_recor_fulltext_tv_des);
        }
    }
}
