/*
 * Shows the items of a related-items list as image rows in a RecyclerView and opens the full view
 * when a row is tapped. Type-0 items are treated as images. Each one loads its file URL twice
 * through Glide. The second request is sized to the Constants defaults and is the one displayed,
 * and tapping the image opens FullImageFragment in the main container. Every other type shows its
 * thumbnail and a play button that starts VideoPlayerActivity with the file URL, the RTL flag and
 * the HLS flag. Because bitmap callbacks arrive later, each one checks that the holder still shows
 * the same position before drawing.
 */
package com.evmenix.fileworx.adapter.files;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.common.ImageInfo;
import com.evmenix.fileworx.common.PhotoView;
import com.evmenix.fileworx.fragment.files.FullImageFragment;
import com.evmenix.fileworx.model.advance_preview.RelatedItem;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.view.VideoPlayerActivity;

import java.util.ArrayList;

/**
 * this class for file detail imag adapter for showing list of related images
 * it extend Recyclerview.adapter
 */
public class FileDetailImageAdapter extends RecyclerView.Adapter<FileDetailImageAdapter.RecyclerViewHolders> {


    /**
     * Used for Glide, for resource-string keys and for starting the player. It is cast to
     * MainActivity when an image is tapped, so it must be one for type-0 rows.
     */
    private Context context;
    private ArrayList<ImageInfo> imgImageInfos = new ArrayList<>();
    /**
     * Handed to Utils.addNextFragment as the fragment the full-image screen is added from.
     */
    private Fragment fragment;
    /**
     * Read only when the play button is clicked, so a later setRTl call also affects rows that are
     * already bound.
     */
    private boolean isRTl;
    /**
     * Held by reference, not copied. Changes made by the caller are seen by getItemCount and bind,
     * but the RecyclerView needs a notify call to redraw them.
     */
    private ArrayList<RelatedItem> relatedItemList;

    /**
     * constructor of adapter class
     *
     * @param context         instance of applicaiton context
     * @param relatedItemList related item list of imases.
     * @param fragment        parent fragment of this class.
     */
    public FileDetailImageAdapter(Context context, ArrayList<RelatedItem> relatedItemList, Fragment fragment) {
        this.relatedItemList = relatedItemList;
        this.context = context;
        this.fragment = fragment;


    }

    /**
     * this overriden method called when viewholder is created.
     *
     * @param viewGroup RecyclerView parent
     * @param i         int,view type
     * @return recyclerview.Viewholder
     */
    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_filedetail_images, viewGroup, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(view);
        return rcv;
    }

    /**
     * this overriden method called when viewholder is bind to recyclerview items.
     *
     * @param holder   recyclerview holder
     * @param position int position of recyclerview items.
     */
    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
        // Only type 0 takes the image path. Any other value goes to the thumbnail-and-play branch.
        if (relatedItemList.get(position).getType() == 0) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_placeholder);
            // This first request has no size override. Its bitmap is never shown; a successful
            // load only triggers the second, resized request below.
            Glide.with(context).asBitmap().apply(options).load(relatedItemList.get(position).getFileURL())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // A holder bound to another row since the request started keeps that row's image.
                            if (holder.getAdapterPosition() != position) {
                                return;
                            }
                            if (resource != null) {
                                RequestOptions options1 = new RequestOptions().placeholder(R.drawable.ic_placeholder);
                                // The second request is resized to DEFAULT_LOAD_IMAGE_WIDTH by
                                // DEFAULT_LOAD_IMAGE_HEIGHT, and its result is what the row
                                // displays.
                                Glide.with(context).asBitmap().apply(options1).load(relatedItemList.get(position).getFileURL()).
                                        override(Constants.DEFAULT_LOAD_IMAGE_WIDTH, Constants.DEFAULT_LOAD_IMAGE_HEIGHT).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // The position is checked again because the holder can be
                                        // rebound while this second load is running.
                                        if (holder.getAdapterPosition() != position) {
                                            return;
                                        }
                                        if (resource != null) {
                                            // FIT_XY stretches the bitmap to fill the view without
                                            // keeping its aspect ratio.
                                            holder.imgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                            holder.imgImage.setImageBitmap(resource);
                                        } else {
                                            holder.imgImage.setImageResource(R.drawable.ic_placeholder);
                                        }
                                    }
                                });
                            } else {
                                holder.imgImage.setImageResource(R.drawable.ic_placeholder);
                            }
                        }
                    });

            // Image rows hide the play button, because recycled holders may come from video rows
            // where it was made visible.
            Utils.setVisibilityWithWord(holder.btnPlay, View.GONE);
            // open the image in full screen
            holder.imgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FullImageFragment fullImageFragment = new FullImageFragment();
                    Bundle bundle = new Bundle();
                    // The file URL is passed under the key_fullimage string key, so the full-image
                    // fragment must read that same key.
                    bundle.putString(context.getString(R.string.key_fullimage), relatedItemList.get(position).getFileURL());
                    fullImageFragment.setArguments(bundle);
                    // The full-image fragment is added to activity_main_container, with this
                    // adapter's fragment as the current one.
                    Utils.addNextFragment(R.id.activity_main_container, (MainActivity) context, fullImageFragment, fragment, false);
                }

            });
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_placeholder);
            // Non-image rows load the thumbnail URL once, at Glide's default size, with no resize
            // pass.
            Glide.with(context).asBitmap().apply(options).load(relatedItemList.get(position).getThumbnailURl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (holder.getAdapterPosition() != position) {
                        return;
                    }
                    if (resource != null) {
                        holder.imgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.imgImage.setImageBitmap(resource);
                    } else {
                        holder.imgImage.setImageResource(R.drawable.ic_placeholder);
                    }
                }
            });

            // The play button is shown here because image rows hide it, and holders are shared
            // between both kinds of row.
            Utils.setVisibilityWithWord(holder.btnPlay, View.VISIBLE);
            // A recycled image row's full-image click must not open that image from this row.
            holder.imgImage.setOnClickListener(null);
            holder.btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // TextUtils.isEmpty treats null and "" alike. With either, the tap does
                    // nothing.
                    if (!TextUtils.isEmpty(relatedItemList.get(position).getFileURL())) {
                        //playing video from url
                        Intent intent = new Intent(context, VideoPlayerActivity.class);
                        new ArrayList<>();
                        intent.putExtra(context.getString(R.string.arg_video_url), relatedItemList.get(position).getFileURL());
                        intent.putExtra(context.getString(R.string.key_isrtl), isRTl);
                        // check wheather video url is hls or not
                        intent.putExtra(context.getString(R.string.arg_is_hls_video), relatedItemList.get(position).getIshlsVideo());
                        // The extras keys come from string resources, and VideoPlayerActivity must
                        // read the same keys.
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * this overriden method is return the size of Recyclerview
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        // The row count follows relatedItemList directly, so an empty list shows no rows.
        return relatedItemList.size();
    }

    /**
     * this for same right to left orientation which is based on language
     *
     * @param isRTl boolean
     */
    public void setRTl(boolean isRTl) {
        this.isRTl = isRTl;
    }

    /**
     * Holds the two views each row updates. Click handling is done in onBindViewHolder, not in
     * this onClick.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public PhotoView imgImage;
        public ImageButton btnPlay;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            // The cast requires the layout's image view to be a PhotoView, or construction throws
            // ClassCastException.
            imgImage = (PhotoView) itemView.findViewById(R.id.row_item_filedetail_images_imgimage);
            btnPlay = (ImageButton) itemView.findViewById(R.id.row_item_filedetail_images_btn_play);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
