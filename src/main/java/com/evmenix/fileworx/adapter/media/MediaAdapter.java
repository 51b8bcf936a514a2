/*
 * Shows channels as a grid in a RecyclerView and handles two kinds of tap per cell. Binding fills
 * in the title, a star icon that reflects the favourite flag, and a logo that Glide loads from a
 * URL built from the web-service scheme and host. Tapping the cell opens MediaDetailsFragment with
 * the channel's capture card ID and class ID. Tapping the star checks the network and starts
 * AsyncFoverite, which calls the favourite web service. On success it flips the star and the
 * model's flag, and it can also remove the row from itemList.
 */
package com.evmenix.fileworx.adapter.media;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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
import com.bumptech.glide.request.RequestOptions;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.media.MediaDetailsFragment;
import com.evmenix.fileworx.fragment.media.MediaFragment;
import com.evmenix.fileworx.model.media.ChannelsContentModel;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.media.WsAddRemoveChannleFromFavoriteList;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as given and edited in place by AsyncFoverite. The positions captured during binding
     * index into this list.
     */
    private List<ChannelsContentModel> itemList;
    private Context context;

    private MediaFragment fragment;
    private MainActivity mainActivity;
    private Animation animationUp;
    /**
     * Set by setLoading and setLoaded and returned by isLoading. Binding does not depend on it.
     */
    private boolean isLoading;
    private String fileurl;
    private List<ChannelsContentModel> preItemList;
    /**
     * Position of the most recent bind. Starting at -1 makes the first bind of position 0 animate.
     */
    private int lastPosition = -1;
    private String obj;

    public MediaAdapter(Context context, List<ChannelsContentModel> itemList, MediaFragment fragment, String fileurl, MainActivity mainActivity, String obj) {
        this.itemList = itemList;
        this.context = context;
        this.fragment = fragment;
        this.fileurl = fileurl;
        this.mainActivity = mainActivity;
        animationUp = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
        preItemList = new ArrayList<>();
        preItemList.addAll(itemList);
        this.obj=obj;
    }


    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaAdapter.GridMediaViewHolders(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_grid_fragment_media, parent, false));
    }

    /**
     * One timestamp is shared by every cell's listener. After an accepted tap on any cell, taps on
     * all cells are dropped until Constants.MAX_CLICK_INTERVAL has passed.
     */
    private long mLastClickTime = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only a bind at a higher position than the last one animates. Binding 3 after 2 animates,
        // but binding 2 after 3 does not. Because lastPosition then becomes 2, binding 3 again
        // animates again.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
        }
        lastPosition = position;

        ((GridMediaViewHolders) holder).bindData(itemList.get(position), position);
        // This replaces the listener the holder set on itemView in its constructor, so the
        // holder's own onClick is not reached through itemView.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                MediaDetailsFragment mediaDetailsFragment = new MediaDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString(context.getString(R.string.key_obj), String.valueOf(itemList.get(position).getCaptureCardID()));
                bundle.putString(context.getString(R.string.key_cls),String.valueOf(itemList.get(position).getClassID()));
                mediaDetailsFragment.setArguments(bundle);
                Utils.addNextFragment(R.id.activity_main_container, (MainActivity) context, mediaDetailsFragment, fragment, false);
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
        // Cancels the slide-up animation when a cell leaves the window, so a recycled view is not
        // rebound while still mid-animation.
        holder.itemView.clearAnimation();
    }

    public class GridMediaViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvTitle;
        public ImageView imgMediaThum;
        public ImageView imgFav;

        public GridMediaViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imgMediaThum = (ImageView) itemView.findViewById(R.id.row_item_grid_fragment_media_img_chanlethumb);
            imgFav = (ImageView) itemView.findViewById(R.id.row_item_grid_fragment_media_img_fav);
            tvTitle = itemView.findViewById(R.id.row_item_grid_fragment_media_tv_title);
        }

        public void bindData(final ChannelsContentModel fileModel, final int position) {

            tvTitle.setText(fileModel.getName());

            imgFav.setImageResource(fileModel.getFavorite() ? R.drawable.ic_star_visible : R.drawable.ic_star_disable);

            // Captures this bind's model, position and star view, so the task later updates
            // exactly what was on screen when the star was tapped.
            imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favourite(fileModel, position, imgFav);
                }
            });

            // For a logo path "logos/a.png" the URL becomes scheme + "://" + host +
            // "/logos/a.png". The placeholder is shown while loading and again on error.
            if(fileModel.getLogoURL() != null) {
                String url = context.getString(R.string.ws_scheme) + "://" + context.getString(R.string.ws_host) + "/" + fileModel.getLogoURL();
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder);
                Glide.with(context)
                        .load(url)
                        .apply(requestOptions)
                        .into(imgMediaThum);
            } else {
                // Clearing cancels any earlier Glide request on this reused ImageView, so an old
                // logo cannot arrive after the placeholder is set.
                Glide.with(context).clear(imgMediaThum);
                imgMediaThum.setImageResource(R.drawable.ic_placeholder);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    private void favourite(ChannelsContentModel fileModel, int position, ImageView imgFav) {
        // When offline, a dialog reports that there is no internet, and neither the star nor the
        // model changes.
        if (Utils.isNetworkAvailable(fragment.getActivity())) {
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.key_ChnlID), fileModel.getCaptureCardID().toString());
            // The favourite flag read at tap time goes with the task and decides which way a
            // successful result flips the star. The argument given to execute is not read by
            // doInBackground.
            new AsyncFoverite(bundle, position, imgFav, fileModel.getFavorite()).execute("");
        } else {
            Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
        }
    }

    private class AsyncFoverite extends AsyncTask<String, Void, Void> {

        private WsAddRemoveChannleFromFavoriteList wsAddRemoveChannleFromFavoriteList;
        private Bundle mBundle;
        private ProgressDialog progressDialog;
        private int pos;
        private ImageView ivFov;
        /**
         * True makes a successful result clear the favourite; false makes it set the favourite.
         */
        private boolean isFavotite;

        public AsyncFoverite(Bundle bundle, int position, ImageView imgFav, Boolean favotite) {
            this.mBundle = bundle;
            this.pos = position;
            this.ivFov = imgFav;
            this.isFavotite = favotite;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(fragment.getActivity());
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Created on the background thread and kept in a field so that onPostExecute can ask
            // whether the call succeeded.
            wsAddRemoveChannleFromFavoriteList = new WsAddRemoveChannleFromFavoriteList(fragment.getActivity(), "");
            wsAddRemoveChannleFromFavoriteList.executeWebservice(mBundle);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utils.dismissProgressDialog(progressDialog);
            // When the call fails, the progress dialog is dismissed and nothing else changes.
            if (wsAddRemoveChannleFromFavoriteList.isSuccess()) {
                if (isFavotite) {
                    ivFov.setImageResource(R.drawable.ic_star_disable);
                    itemList.get(pos).setFavorite(false);
                    // In the favourites list an unfavourited channel is removed
                    if(obj.equals("27070")){
                        // notifyDataSetChanged rebinds the visible cells, so each listener
                        // captures its new, shifted position. Once no items remain, the fragment's
                        // setNoItemVisibility is called.
                        itemList.remove(pos);
                        notifyDataSetChanged();
                        if(itemList.size()==0){
                            fragment.setNoItemVisibility();
                        }


                    }

                } else {
                    ivFov.setImageResource(R.drawable.ic_star_visible);
                    itemList.get(pos).setFavorite(true);
                }
            }
        }
    }
}
