/*
 * Shows a list of file models as grid cards in a RecyclerView. Items that both show and have a
 * thumbnail use the media layout; all others use the text layout. Each bind slides a row in when
 * it is further down than the last bound row. It aligns the title by comparing the device layout
 * direction with the item's RTL flag, and sets a click handler. That handler ignores taps that
 * come too quickly after the last one, hands the whole list to MainActivity and opens
 * DetailFilePagerFragment at the tapped position. It also passes the query IDs, the file URL and
 * the fragment's SK. The loading flag is only stored here; callers set and read it through
 * setLoading, setLoaded and isLoading.
 */
package com.evmenix.fileworx.adapter.files;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fragment.files.DetailFilePagerFragment;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.model.content.FileContentModel;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * this is adapter class for file grid
 * it extends RecyclerView.Adapter
 */
public class GridFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FileContentModel> itemList;
    private Context context;
    private FileFragment fragment;
    /**
     * These values are copied into the detail bundle when a row is clicked. The setters change
     * them for later clicks, including rows that are already bound.
     */
    private String qid, qclsid, fileurl, toolbarTitle;
    private MainActivity mainActivity;
    /**
     * Never read inside this adapter; it only holds what setLoading and setLoaded last wrote.
     */
    private boolean isLoading;
    /**
     * The highest-or-last position bound so far. It starts at -1 so that the first bind, at
     * position 0, animates.
     */
    private int lastPosition = -1;
    // To prevent double click
    private long mLastClickTime = 0;

    /**
     * constructor method of this class
     *
     * @param context      instance of application context
     * @param itemList     list of file data model
     * @param fragment     FileFragment
     * @param toolbarTitle string, title of current selected list item
     * @param qid          string, query id
     * @param qclsid       string, query class id
     * @param fileurl      string, file url
     * @param mainActivity MainActivity
     */
    public GridFileAdapter(Context context, List<FileContentModel> itemList, FileFragment fragment, String qid,
                           String qclsid, String fileurl, MainActivity mainActivity, String toolbarTitle) {
        // Kept by reference and passed whole to MainActivity on click, so the detail pager works
        // with this same list object.
        this.itemList = itemList;
        this.context = context;
        this.fragment = fragment;
        this.qid = qid;
        this.qclsid = qclsid;
        this.fileurl = fileurl;
        this.mainActivity = mainActivity;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * This method is setter method to set file url
     *
     * @param fileurl filePath
     */
    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    /*This method is setter method to set qid*/
    public void setQid(String qid) {
        this.qid = qid;
    }

    /*This method is setter method to set qclsid*/
    public void setQclsid(String qclsid) {
        this.qclsid = qclsid;
    }

    /**
     * This method return number of items present in list
     */
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * This method inflate layout here for list items
     *
     * @param parent   parent view
     * @param viewType type of item in recyler view
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so every row other than a media row inflates the
        // text layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_grid_fragment_file_media, parent, false);
            GridMediaViewHolders rcv = new GridMediaViewHolders(view);
            return rcv;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_grid_fragment_file_text, parent, false);
            GridTextViewHolders rcv = new GridTextViewHolders(view);
            return rcv;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_grid_fragment_file_text, parent, false);
            GridTextViewHolders rcv = new GridTextViewHolders(view);
            return rcv;
        }
    }

    /**
     * This method bind data to ViewHolder.
     *
     * @param holder   viewHolder
     * @param position position of list item
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only forward movement animates. For example, with lastPosition 5, binding 6 animates;
        // scrolling back to bind 3 does not, but it resets lastPosition to 3, so binding 4 next
        // will animate again.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
        }
        lastPosition = position;
        // The type is recomputed from the current model, so the cast below matches the holder
        // RecyclerView created for that type.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            GridMediaViewHolders mediaHolder = (GridMediaViewHolders) holder;
            mediaHolder.bindData(itemList.get(position), position);
        } else if (viewType == 1) {
            GridTextViewHolders textHolder = (GridTextViewHolders) holder;
            textHolder.bindData(itemList.get(position), position);
        }

        // This replaces the holder's own listener set in its constructor. The new listener
        // captures this bind's position, and the next bind replaces it again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // To prevent double click
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The flag is cleared so MainActivity knows the detail screen was opened from this
                // list.
                mainActivity.setFromTask(false);
                DetailFilePagerFragment fileDetailFragment = new DetailFilePagerFragment();
                Bundle bundle = new Bundle();
                // The SK is read from the fragment at click time, not when the adapter was built.
                bundle.putString(context.getString(R.string.key_sk), fragment.getSK());

                bundle.putString(context.getString(R.string.key_qid), qid);
                bundle.putString(context.getString(R.string.key_qclsid), qclsid);
                bundle.putString(context.getString(R.string.key_fileurl), fileurl);
                // The starting position indexes into the full list handed to MainActivity just
                // below.
                bundle.putInt(context.getString(R.string.key_starting_position), position);
                bundle.putString(context.getString(R.string.key_toolbar_title), toolbarTitle);
                mainActivity.setItemList(itemList);

                fileDetailFragment.setArguments(bundle);
                // The context is cast to MainActivity here, so the adapter must be built with an
                // activity context.
                Utils.addNextFragment(R.id.activity_main_container, (MainActivity) context,
                        fileDetailFragment, fragment, false);
            }
        });
    }

    /**
     * This method return integer item view type.
     *
     * @param position position of item.
     */
    @Override
    public int getItemViewType(int position) {
        // Both flags must be true. An item that should show a thumbnail but has none still gets
        // the text layout.
        if (itemList.get(position).getShowThumbnail() && itemList.get(position).getHasThumbnail()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * This method set flag loading to false.
     */

    public void setLoaded() {
        isLoading = false;
    }

    /**
     * This method set flag loading true.
     */
    public void setLoading() {
        isLoading = true;
    }

    /**
     * this method is return flag wheather page is loading or not
     *
     * @return boolean,
     */
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * its called when item view is detached from window
     *
     * @param holder view holder being detached
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Clearing the animation stops a detached row from replaying a half-run up_from_bottom
        // animation when it is attached again.
        holder.itemView.clearAnimation();
    }

    /**
     * Customized Media ViewHolder
     */

    public class GridMediaViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imgImage, imgVideo;
        public TextView tvTitle, tvDate, tvSource, tvDraft;

        public GridMediaViewHolders(View itemView) {
            super(itemView);
            // This listener does nothing and is replaced in onBindViewHolder.
            itemView.setOnClickListener(this);
            imgImage = itemView.findViewById(R.id.row_item_grid_fragment_file_img_videothumb);
            imgVideo = itemView.findViewById(R.id.row_item_grid_fragment_file_btn_play);
            tvTitle = (TextView) itemView.findViewById(R.id.row_item_grid_fragment_file_tv_title);
            tvDraft = (TextView) itemView.findViewById(R.id.row_item_grid_fragment_file_tv_draft);
            tvDate = (TextView) itemView.findViewById(R.id.row_item_grid_fragment_file_tv_datetime);
            tvSource = (TextView) itemView.findViewById(R.id.row_item_grid_fragment_file_tv_source);
        }

        /**
         * This method is used to bind data to views
         *
         * @param dataModel data model
         * @param position  position of item
         */
        public void bindData(FileContentModel dataModel, int position) {
            // The title's gravity aligns each item with its own text direction. In an RTL layout,
            // an RTL item gets START and an LTR item gets END. In an LTR layout, an RTL item gets
            // END and an LTR item gets START. Either way, RTL titles sit on the right and LTR
            // titles on the left.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            Configuration config = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    if (itemList.get(position).getIsrtl()) {
                        layoutParams.gravity = Gravity.START;
                    } else {
                        layoutParams.gravity = Gravity.END;
                    }
                } else {
                    if (itemList.get(position).getIsrtl()) {
                        layoutParams.gravity = Gravity.END;
                    } else {
                        layoutParams.gravity = Gravity.START;
                    }
                }
            } else {
                // Before API 21 there is no layout direction to read. The stored language code
                // (default "1") is resolved by Utils.getLanguage instead, and "ar" takes the RTL
                // branch.
                String language = Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code", "1"));
                if (language.equalsIgnoreCase("ar")) {
                    if (itemList.get(position).getIsrtl()) {
                        layoutParams.gravity = Gravity.START;
                    } else {
                        layoutParams.gravity = Gravity.END;
                    }
                } else {
                    if (itemList.get(position).getIsrtl()) {
                        layoutParams.gravity = Gravity.END;
                    } else {
                        layoutParams.gravity = Gravity.START;
                    }
                }
            }
            tvTitle.setLayoutParams(layoutParams);
            if (dataModel.isDraft()) {
                tvDraft.setVisibility(View.VISIBLE);
            } else {
                tvDraft.setVisibility(View.GONE);
            }
            // The play icon shows when the model has a non-empty duration, or when its class ID is
            // "442" even without one.
            if (!TextUtils.isEmpty(dataModel.getDuration())) {
                imgVideo.setVisibility(View.VISIBLE);
            } else if (dataModel.getClassID().equalsIgnoreCase(String.valueOf(442)))
                imgVideo.setVisibility(View.VISIBLE);
            else {
                imgVideo.setVisibility(View.GONE);
            }
            tvTitle.setText(dataModel.getTitle());
            // The serial number is added only when non-empty, so a serial "S7" shows as the date
            // followed by " | S7".
            if (TextUtils.isEmpty(dataModel.getSerialNumber())) {
                tvDate.setText(dataModel.getLastModificationDate());
            } else {
                tvDate.setText(dataModel.getLastModificationDate() + " | " + dataModel.getSerialNumber());
            }
            tvSource.setText(dataModel.getSourceOrLastModifier());

            // Media holders are only created when getShowThumbnail is true, so this load runs for
            // every bound media row.
            if (dataModel.getShowThumbnail()) {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder);
                // The thumbnail corners are rounded by the _2sdp dimension in pixels, with a
                // margin of 0.
                RequestOptions transform = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context.getResources().getDimensionPixelSize(R.dimen._2sdp), 0));
                Glide.with(context).load(dataModel.getThumbnailURl()).apply(requestOptions).apply(transform).into(imgImage);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Customized Text ViewHolder
     */
    public class GridTextViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView tvTitle, tvDesc, tvDate,
                tvtags, tvSource, tvDraft;


        public GridTextViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvTitle = (TextView) itemView.findViewById(R.id.row_item_grid_fragment_file_tv_title);
            tvDraft = (TextView) itemView.findViewById(R.id.row_item_grid_fragment_file_tv_draft);
            tvDate = (TextView) itemView.findViewById(R.id.row_item_grid_fragment_file_tv_datetime);
            tvSource = itemView.findViewById(R.id.row_item_grid_fragment_file_tv_source);
            tvDesc = (TextView) itemView.findViewById(R.id.row_item_grid_fragment_file_tv_desc);
            tvtags = (TextView) itemView.findViewById(R.id.row_item_grid_fragment_file_tv_tags);
        }

        /**
         * This method is used to bind data to views
         *
         * @param dataModel data object of file data
         * @param position  position of item
         */
        public void bindData(FileContentModel dataModel, int position) {


            // This uses the same gravity rules as the media row. Here they apply to the title, the
            // description and the tags.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            Configuration config = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    if (itemList.get(position).getIsrtl()) {
                        layoutParams.gravity = Gravity.START;
                    } else {
                        layoutParams.gravity = Gravity.END;
                    }
                } else {
                    if (itemList.get(position).getIsrtl()) {
                        layoutParams.gravity = Gravity.END;
                    } else {
                        layoutParams.gravity = Gravity.START;
                    }
                }
            } else {
                String language = Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code", "1"));
                if (language.equalsIgnoreCase("ar")) {
                    if (itemList.get(position).getIsrtl()) {
                        layoutParams.gravity = Gravity.START;
                    } else {
                        layoutParams.gravity = Gravity.END;
                    }
                } else {
                    if (itemList.get(position).getIsrtl()) {
                        layoutParams.gravity = Gravity.END;
                    } else {
                        layoutParams.gravity = Gravity.START;
                    }
                }
            }
            tvTitle.setLayoutParams(layoutParams);
            // The null checks allow for a text layout that lacks the description or tags views.
            if (tvDesc != null) {
                tvDesc.setLayoutParams(layoutParams);
            }
            if (tvtags != null) {
                tvtags.setLayoutParams(layoutParams);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // Each title gets a unique transition name from its position. For example,
                // position 4 gets "Textview4".
                tvTitle.setTransitionName(("Textview" + position));
            }

            if (dataModel.isDraft()) {
                // The line limits are stored as string resources and parsed here, so both must
                // hold plain integers or parseInt throws.
                tvDesc.setMaxLines(Integer.parseInt(context.getResources().getString(R.string.maxline_withdraft)));
                tvDraft.setVisibility(View.VISIBLE);
            } else {
                tvDesc.setMaxLines(Integer.parseInt(context.getResources().getString(R.string.maxline_withdoutdraft)));
                tvDraft.setVisibility(View.GONE);
            }

            tvTitle.setText(dataModel.getTitle());
            if (tvDesc != null) {
                // Only the exact, upper-case "<BR>" is removed. Other markup, and other cases such
                // as "<br>", stay in the text.
                String plaintext = dataModel.getFullBody().replaceAll("<BR>", "");
                tvDesc.setText(plaintext);
            }
            if (tvtags != null) {
                // Tags that are empty after trimming, such as "   ", hide the tags view instead of
                // showing blank space.
                if (!TextUtils.isEmpty(dataModel.getTags().trim())) {
                    tvtags.setText(dataModel.getTags().trim());
                    tvtags.setVisibility(View.VISIBLE);
                } else {
                    tvtags.setVisibility(View.GONE);
                }
            }
            if (TextUtils.isEmpty(dataModel.getSerialNumber())) {
                tvDate.setText(dataModel.getLastModificationDate());
            } else {
                // This matches the media row: the date alone, or the date plus " | " and the
                // serial number when one exists.
                tvDate.setText(dataModel.getLastModificationDate() + " | " + dataModel.getSerialNumber());
            }
            tvSource.setText(dataModel.getSourceOrLastModifier());
        }

        @Override
        public void onClick(View v) {

        }
    }


}
