/*
 * Lists bitrate choices in a RecyclerView, with one text row per BitratesListModel. Each bound row
 * shows the model's text. The text is coloured with colorPrimary when the model's value equals the
 * value given to the constructor, and with media_datetime otherwise. A tap on a row hands that
 * row's value to the current ItemListener, and setListener can swap that listener at any time.
 */
package com.evmenix.fileworx.adapter.media;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.media.BitratesListModel;

import java.util.List;

public class AdapterQlty extends RecyclerView.Adapter<AdapterQlty.ViewHolder>{

    /**
     * Held as given rather than copied, so getItemCount reports this list's size at the moment of
     * each call.
     */
    private List<BitratesListModel> mItems;
    private ItemListener mListener;
    /**
     * Compared with equals against each model's value, so it must not be null. For example, if
     * "720" is stored, only the row whose value is "720" gets the primary colour.
     */
    private String qltyVal;
    private Context mContext;

    public AdapterQlty(List<BitratesListModel> itemList, String value, Context context,
                       ItemListener listener) {
        this.mItems = itemList;
        this.mListener = listener;
        this.qltyVal = value;
        this.mContext = context;
    }

    public void setListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_quality_media_controller, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mItems.get(position));
    }

    @Override
    public int getItemCount() {

        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public BitratesListModel item;

        public TextView tv_quality;

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder itself is the row's click listener, so onClick reads whatever item the
            // latest setData call stored.
            itemView.setOnClickListener(this);

            tv_quality = (TextView) itemView.findViewById(R.id.row_item_quality_tv_media_controller);
        }

        public void setData(BitratesListModel returnValueModel) {
            this.item = returnValueModel;
            this.tv_quality.setText(returnValueModel.getText());
            tv_quality.setTextColor(qltyVal.equals(returnValueModel.getValue())?
                    mContext.getResources().getColor(R.color.colorPrimary) : mContext.getResources().getColor(R.color.media_datetime));
        }

        @Override
        public void onClick(View view) {
            // With a null listener the tap does nothing. The value sent is the model's value, not
            // its display text.
            if (mListener != null) mListener.onItemClick(item.getValue());
        }
    }

    public interface ItemListener {
        void onItemClick(String item);
    }
}
