/*
 * Lists recordings in a RecyclerView. Each row shows the title, the content, the channel name, a
 * date and time line, and a thumbnail with rounded corners loaded by Glide. The content goes with
 * the fragment's search keyword to Utils.setKeywordHighlighted. Tapping a row opens
 * RecordDetailsFragment with the recording's channel ID, ccid, id, start and end strings, title
 * and the search keyword. Rows slide up when bound above the last bound position, and the
 * animation is cleared when a row leaves the window.
 */
package com.evmenix.fileworx.adapter.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.media.RecordDetailsFragment;
import com.evmenix.fileworx.fragment.media.RecordingFragment;
import com.evmenix.fileworx.model.media.RecordContentModel;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecordContentModel> itemList;
    private Context context;
    private RecordingFragment fragment;

    private boolean isLoading;
    /**
     * Position of the most recent bind. Starting at -1 makes the first bind of position 0 animate.
     */
    private int lastPosition = -1;

    public RecordListAdapter(Context context, List<RecordContentModel> itemList, RecordingFragment fragment) {
        this.itemList = itemList;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridMediaViewHolders(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_list_fragment_recordlist, parent, false));
    }

    /**
     * Shared by all rows, so one accepted tap blocks taps on every row until
     * Constants.MAX_CLICK_INTERVAL has passed.
     */
    private long mLastClickTime = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For example, binding 6 after 5 animates but binding 4 after 5 does not. lastPosition
        // then follows whichever position was bound last.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
        }
        lastPosition = position;

        // The click listener captures model, so the details screen receives the record bound here.
        final RecordContentModel model = itemList.get(position);
        ((GridMediaViewHolders) holder).bindData(model, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                RecordDetailsFragment recordDetailsFragment = new RecordDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString(context.getString(R.string.key_ChnlID), model.getChannelID());
                bundle.putString(context.getString(R.string.key_ccid), model.getCcid());
                bundle.putString(context.getString(R.string.key_obj), model.getId());
                bundle.putString(context.getString(R.string.key_st), model.getStartTimeString());
                bundle.putString(context.getString(R.string.key_et), model.getEndTimeString());

                // The keyword is read from the fragment when the row is tapped, not when it is
                // bound.
                bundle.putString(context.getString(R.string.key_kw), fragment.getSearchKeyWord());
                bundle.putString(context.getString(R.string.key_toolbar_title), model.getTitle());

                recordDetailsFragment.setArguments(bundle);
                Utils.addNextFragment(R.id.activity_main_container, (MainActivity) context, recordDetailsFragment, fragment, false);
            }
        });
    }

    public void setLoaded() {
        isLoading = false;
    }

    public void setLoading() {
        isLoading = true;
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        holder.itemView.clearAnimation();
    }

    private class GridMediaViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle, tvType, tvDes, tvDateTime;
        ImageView imgMediaThum;

        /**
         * Both callbacks return false, which lets Glide carry on as normal and set either the
         * loaded image or the error drawable on the target.
         */
        private RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };

        GridMediaViewHolders(View itemView) {
            super(itemView);
            // This listener is replaced by the one set in onBindViewHolder, so the empty onClick
            // is not reached through itemView.
            itemView.setOnClickListener(this);
            imgMediaThum = (ImageView) itemView.findViewById(R.id.row_item_grid_fragment_recording_img_chanlethumb);
            tvTitle = (TextView) itemView.findViewById(R.id.row_item_grid_fragment_recording_tv_title);
            tvDes = itemView.findViewById(R.id.row_item_grid_fragment_recording_tv_des);
            tvType = itemView.findViewById(R.id.row_item_grid_fragment_recording_tv_typ);
            tvDateTime = itemView.findViewById(R.id.row_item_grid_fragment_recording_tv_date);
        }

        public void bindData(final RecordContentModel model, final int position) {

            // Reading itemList at this position gives the same entry that onBindViewHolder passed
            // in as model.
            tvTitle.setText(itemList.get(position).getTitle());
            tvDes.setText(itemList.get(position).getContent());
            tvType.setText(itemList.get(position).getChannelName());

            // Takes the text before the first space of the start string and places the date_from
            // and date_to strings around the display times. A start string "A B" gives "A <from>
            // <start display> <to> <end display>".
            String string = itemList.get(position).getStartTimeString().split(" ")[0] +
                    " " + context.getString(R.string.date_from) + " " + itemList.get(position).getStartTimeDisplayString() + " " + context.getString(R.string.date_to) + " " + itemList.get(position).getEndTimeDisplayString();
            tvDateTime.setText(string);

            // The content is lowercased before it reaches the highlighter, together with the
            // fragment's keyword at bind time.
            Utils.setKeywordHighlighted(context, tvDes, itemList.get(position).getContent().toLowerCase(), fragment.getSearchKeyWord());

            if (model.getThumbnailURL() != null) {

                String url = model.getThumbnailURL();
                // Only the first character is lowercased, e.g. "Thumbs/x.jpg" becomes
                // "thumbs/x.jpg". An empty URL is left as it is.
                if (!url.isEmpty()) url = url.substring(0, 1).toLowerCase() + url.substring(1);

                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder);

                // Corners are rounded by the _2sdp dimension in pixels with a margin of 0. This is
                // applied after the placeholder options.
                RequestOptions radiusOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context.getResources().getDimensionPixelSize(R.dimen._2sdp), 0));


                Glide.with(context)
                        .load(url)
                        .apply(requestOptions)
                        .apply(radiusOptions)
                        .listener(requestListener)
                        .into(imgMediaThum);
            } else {
                // Clearing cancels any load still pending from an earlier bind of this reused view
                // before the placeholder is shown.
                Glide.with(context).clear(imgMediaThum);
                imgMediaThum.setImageResource(R.drawable.ic_placeholder);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}
