/*
 * Feeds a RecyclerView of file content items, giving each item one of four row layouts: a large
 * top row, a media row with a thumbnail, a text-only row, or a loading spinner for null entries.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the item to that holder's bindData before attaching a click listener.
 * Each bindData aligns the title, tags and description by comparing the item's RTL flag with the
 * UI direction, fills the text views, and loads images through Glide. A tap opens a
 * DetailFilePagerFragment at the tapped position with the current qid, qclsid, fileurl, toolbar
 * title and the fragment's SK, and hands the whole item list to MainActivity.
 */
package com.evmenix.fileworx.adapter.files;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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
 * Holders are kept as the base ViewHolder type, so binding must cast each one to the class created
 * for its view type, and the two switches on the type numbers must stay in step.
 */
public class ListFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items in display order; a null entry stands for the loading row. This same list reference is
     * handed to MainActivity on click, so the detail pager sees exactly these items.
     */
    private List<FileContentModel> itemList;
    private Context context;
    /**
     * Position of the most recently bound row; starting at -1 makes the first bind at position 0
     * count as moving forward, so it animates.
     */
    private int lastPosition = -1;
    private FileFragment fragment;
    /**
     * Query values copied into the detail fragment's arguments on each tap; the setters below can
     * replace them after construction.
     */
    private String qid, qclsid;
    private String fileurl;
    private MainActivity mainActivity;
    private String toolbarTitle;
    /**
     * Time of the last accepted tap on any row, from elapsedRealtime; every row shares it, so the
     * debounce spans the whole list rather than one row.
     */
    private long mLastClickTime = 0;

    /**
     * Only stores references; the list is kept, not copied, so changes the caller makes to it are
     * what counting and binding see once the adapter is notified.
     */
    public ListFileAdapter(Context context, List<FileContentModel> itemList, FileFragment fragment, String qid, String qclsid, String fileurl, MainActivity mainActivity, String toolbarTitle) {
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
     * Takes effect on the next tap without rebinding, because the click listener reads fileurl,
     * qid and qclsid from the fields when it runs, not when the row was bound.
     */
    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setQclsid(String qclsid) {
        this.qclsid = qclsid;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item means the loading row; checking it first keeps the getShowThumbnail calls
        // below from dereferencing null.
        if (itemList.get(position) == null)
            return 3;
        // Only position 0 can get the big top layout, and only on non-tablet devices; on a tablet
        // it falls back to the media row. For example, position 0 with a thumbnail gives 0 on a
        // phone and 1 on a tablet, while position 7 without a thumbnail gives 2.
        if (position == 0) {
            if (itemList.get(position).getShowThumbnail()) {
                if (context.getResources().getBoolean(R.bool.is_tablet)) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 2;
            }
        } else if (itemList.get(position).getShowThumbnail()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes loading placeholders, since they are null entries in the same list.
        return itemList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These type numbers must match getItemViewType: 0 top, 1 media, 2 text, 3 loading.
        if (viewType == 0) {
            // First item in TOP
            return new ViewHolderTop(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_list_fragment_file_top_media, parent, false));
        }
        if (viewType == 1) {
            //if has thumbnail
            return new ViewHolderMedia(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_list_fragment_file_media, parent, false));
        } else if (viewType == 2) {
            return new ViewHolderText(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_list_fragment_file_text, parent, false));
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);


        } else {
            // Any other type number falls back to the text layout.
            return new ViewHolderText(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_list_fragment_file_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputed here because the holder arrives as the base type and must be cast to the
        // class that onCreateViewHolder built for this type.
        int viewType = getItemViewType(position);
        // Slides a row in only when its position is past the previously bound one, so scrolling
        // down animates new rows and scrolling back does not; binding 5 after 4 animates, binding
        // 2 after 5 does not.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
        }
        // Set to the current position even when moving backwards, so it tracks the last bound row
        // rather than the furthest one.
        lastPosition = position;

        // Loading rows of type 3 match no branch and get no data binding.
        if (viewType == 0) {
            ViewHolderTop viewHolderTop = (ViewHolderTop) holder;
            viewHolderTop.bindData(itemList.get(position), position);
        } else if (viewType == 1) {
            ViewHolderMedia viewHolderMedia = (ViewHolderMedia) holder;
            viewHolderMedia.bindData(itemList.get(position), position);

        } else if (viewType == 2) {
            ViewHolderText viewHolderText = (ViewHolderText) holder;
            viewHolderText.bindData(itemList.get(position), position);
        }

        // A new listener is set on every bind, replacing the one left on a recycled view; it
        // captures the position of this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that arrives within MAX_CLICK_INTERVAL of the last accepted one, so
                // a quick double tap opens only one detail screen.
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                mainActivity.setFromTask(false);

                DetailFilePagerFragment detailFilePagerFragment = new DetailFilePagerFragment();
                Bundle bundle = new Bundle();
                // Argument keys come from string resources, so the detail fragment has to read
                // them with the same resource strings; the SK is taken from the fragment at tap
                // time.
                bundle.putString(context.getString(R.string.key_sk), fragment.getSK());
                bundle.putString(context.getString(R.string.key_qid), qid);
                bundle.putString(context.getString(R.string.key_qclsid), qclsid);
                bundle.putString(context.getString(R.string.key_fileurl), fileurl);
                // The pager starts at this row's adapter position, which indexes into the list
                // passed to setItemList below.
                bundle.putInt(context.getString(R.string.key_starting_position), position);
                bundle.putString(context.getString(R.string.key_toolbar_title), toolbarTitle);
                detailFilePagerFragment.setArguments(bundle);
                // Passes the same list object, not a copy, so the pager pages over exactly the
                // rows shown here.
                mainActivity.setItemList(itemList);
                // Casts the adapter's context, so the adapter must be built with the MainActivity
                // context; any other Context makes this cast throw ClassCastException.
                Utils.addNextFragment(R.id.activity_main_container, ((MainActivity) context), detailFilePagerFragment, fragment, false);


            }
        });


    }


    /**
     * Flag kept for callers; nothing in this adapter reads or changes it besides these three
     * methods.
     */
    private boolean isLoading;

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
        // Stops any slide-in still running, so a view that leaves the screen and is later recycled
        // does not keep a half-finished animation.
        holder.itemView.clearAnimation();
    }


    /**
     * Row for items with a thumbnail after the first position, or at position 0 on tablets; shows
     * a rounded thumbnail, a play marker for video-like items, and the text fields.
     */
    class ViewHolderMedia extends RecyclerView.ViewHolder {

        public ImageView imgImage, imgVideo;
        public TextView tvTitle, tvDraft, tvDate, tvSource, tvTags, tvDesc;

        public ViewHolderMedia(@NonNull View itemView) {
            super(itemView);

            imgImage = itemView.findViewById(R.id.row_item_list_fragment_file_img_videothumb);
            imgVideo = itemView.findViewById(R.id.row_item_list_fragment_file_btn_play);
            tvTitle = itemView.findViewById(R.id.row_item_list_fragment_file_tv_title);
            tvDraft = itemView.findViewById(R.id.row_item_list_fragment_file_tv_draft);
            tvDate = itemView.findViewById(R.id.row_item_list_fragment_file_tv_datetime);
            tvSource = itemView.findViewById(R.id.row_item_list_fragment_file_tv_source);
            tvTags = itemView.findViewById(R.id.row_item_list_fragment_file_tv_tags);
            tvDesc = itemView.findViewById(R.id.row_item_list_fragment_file_tv_desc);
        }

        public void bindData(FileContentModel fileContentModel, int position) {

            // One fresh WRAP_CONTENT params object is shared by title, tags and description, so
            // any width, weight or margins set in the XML for these views are replaced.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            Configuration config = context.getResources().getConfiguration();
            // From API 21 the UI direction is read from the configuration; older versions treat
            // the UI as right-to-left only when the stored language code maps to "ar", with "1"
            // used when no code is stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // When the item's direction matches the UI direction the text aligns to START,
                // otherwise to END; for example an RTL item in an LTR UI gets END, and an LTR item
                // in an RTL UI also gets END.
                if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.START;
                    } else {
                        params.gravity = Gravity.END;
                    }
                } else {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.END;
                    } else {
                        params.gravity = Gravity.START;
                    }
                }
            } else {
                if (Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code", "1")).equalsIgnoreCase("ar")) {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.START;
                    } else {
                        params.gravity = Gravity.END;
                    }
                } else {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.END;
                    } else {
                        params.gravity = Gravity.START;
                    }
                }
            }
            tvTitle.setLayoutParams(params);
            // The null checks let a layout without tags or description views bind without failing.
            if (tvTags != null)
                tvTags.setLayoutParams(params);
            if (tvDesc != null)
                tvDesc.setLayoutParams(params);

            if (fileContentModel.isDraft()) {
                tvDraft.setVisibility(View.VISIBLE);

            } else {
                tvDraft.setVisibility(View.GONE);
            }

            // The play marker shows when the item has a non-empty duration or, failing that, when
            // its class ID equals "442" ignoring case; getClassID must not return null when the
            // duration is empty.
            if (!TextUtils.isEmpty(fileContentModel.getDuration())) {
                imgVideo.setVisibility(View.VISIBLE);
            } else if (fileContentModel.getClassID().equalsIgnoreCase(String.valueOf(442))) {
                imgVideo.setVisibility(View.VISIBLE);
            } else {
                imgVideo.setVisibility(View.GONE);
            }
            tvTitle.setText(fileContentModel.getTitle());
            if (tvTags != null) {
                // Trimmed tags are shown; when they are empty a tablet keeps the view's space with
                // INVISIBLE while a phone collapses it with GONE. getTags must not return null.
                tvTags.setText(fileContentModel.getTags().trim());
                if (TextUtils.isEmpty(fileContentModel.getTags().trim())) {
                    if (context.getResources().getBoolean(R.bool.is_tablet)) {
                        tvTags.setVisibility(View.INVISIBLE);
                    } else {
                        tvTags.setVisibility(View.GONE);
                    }
                } else {
                    tvTags.setVisibility(View.VISIBLE);
                }
            }
            // With a serial number the date line becomes the modification date, " | " and the
            // serial, so date text D and serial S7 give "D | S7"; without one only the date shows.
            if (TextUtils.isEmpty(fileContentModel.getSerialNumber())) {
                tvDate.setText(fileContentModel.getLastModificationDate());
            } else {
                tvDate.setText(fileContentModel.getLastModificationDate() + " | " + fileContentModel.getSerialNumber());
            }
            if (tvDesc != null) {
                // replaceAll takes a regular expression and is case-sensitive, so only upper-case
                // "<BR>" is removed: "a<BR>b" becomes "ab" while "a<br>b" stays. getFullBody must
                // not return null here.
                String html = fileContentModel.getFullBody();
                html = html.replaceAll("<BR>", "");
                tvDesc.setText(html);
                // Emptiness is judged on the trimmed original body, so whitespace-only text hides
                // the view, using INVISIBLE on tablets and GONE on phones.
                if (!TextUtils.isEmpty(fileContentModel.getFullBody().trim())) {
                    tvDesc.setVisibility(View.VISIBLE);
                } else {
                    if (context.getResources().getBoolean(R.bool.is_tablet)) {
                        tvDesc.setVisibility(View.INVISIBLE);
                    } else {
                        tvDesc.setVisibility(View.GONE);
                    }
                }
            }
            tvSource.setText(fileContentModel.getSourceOrLastModifier());
            // Glide shows the placeholder while loading and also on error; bitmapTransform applies
            // rounded corners with the _2sdp dimension as radius and zero margin.
            if (fileContentModel.getShowThumbnail()) {

                int placeHolder = R.drawable.ic_placeholder;
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(placeHolder)
                        .error(placeHolder);

                RequestOptions thumbOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context.getResources()
                        .getDimensionPixelSize(R.dimen._2sdp), 0));
                Glide.with(context)
                        .load(fileContentModel.getThumbnailURl())
                        .apply(requestOptions)
                        .apply(thumbOptions)
                        .into(imgImage);

            } else {
                // Without the thumbnail flag the image view is hidden.
                imgImage.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Row without any image: it uses the same alignment, draft, tags, description and date rules
     * as the media row, but has no play marker and loads no image.
     */
    class ViewHolderText extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvTags, tvDesc, tvDraft, tvDate, tvSource;

        public ViewHolderText(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.row_item_list_fragment_file_tv_title);
            tvDesc = itemView.findViewById(R.id.row_item_list_fragment_file_tv_desc);
            tvTags = itemView.findViewById(R.id.row_item_list_fragment_file_tv_tags);
            tvDraft = itemView.findViewById(R.id.row_item_list_fragment_file_tv_draft);
            tvDate = itemView.findViewById(R.id.row_item_list_fragment_file_tv_datetime);
            tvSource = itemView.findViewById(R.id.row_item_list_fragment_file_tv_source);
        }

        /**
         * The alignment block here is the same as in the other two holders, so a change to the RTL
         * rules has to be made in all three.
         */
        public void bindData(FileContentModel fileContentModel, int position) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            Configuration config = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.START;
                    } else {
                        params.gravity = Gravity.END;
                    }
                } else {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.END;
                    } else {
                        params.gravity = Gravity.START;
                    }
                }
            } else {
                if (Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code", "1")).equalsIgnoreCase("ar")) {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.START;
                    } else {
                        params.gravity = Gravity.END;
                    }
                } else {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.END;
                    } else {
                        params.gravity = Gravity.START;
                    }
                }
            }
            tvTitle.setLayoutParams(params);
            if (tvTags != null)
                tvTags.setLayoutParams(params);
            if (tvDesc != null)
                tvDesc.setLayoutParams(params);

            if (fileContentModel.isDraft()) {
                tvDraft.setVisibility(View.VISIBLE);

            } else {
                tvDraft.setVisibility(View.GONE);
            }

            tvTitle.setText(fileContentModel.getTitle());
            if (tvTags != null) {
                tvTags.setText(fileContentModel.getTags().trim());
                if (TextUtils.isEmpty(fileContentModel.getTags().trim())) {
                    if (context.getResources().getBoolean(R.bool.is_tablet)) {
                        tvTags.setVisibility(View.INVISIBLE);
                    } else {
                        tvTags.setVisibility(View.GONE);
                    }
                } else {
                    tvTags.setVisibility(View.VISIBLE);
                }
            }
            if (tvDesc != null) {

                String html = fileContentModel.getFullBody();
                html = html.replaceAll("<BR>", "");
                tvDesc.setText(html);
                if (!TextUtils.isEmpty(fileContentModel.getFullBody().trim())) {
                    tvDesc.setVisibility(View.VISIBLE);
                } else {
                    if (context.getResources().getBoolean(R.bool.is_tablet)) {
                        tvDesc.setVisibility(View.INVISIBLE);
                    } else {
                        tvDesc.setVisibility(View.GONE);
                    }
                }
            }
            if (TextUtils.isEmpty(fileContentModel.getSerialNumber())) {
                tvDate.setText(fileContentModel.getLastModificationDate());
            } else {
                tvDate.setText(fileContentModel.getLastModificationDate() + " | " + fileContentModel.getSerialNumber());
            }
            tvSource.setText(fileContentModel.getSourceOrLastModifier());


        }
    }

    /**
     * Large first row used only at position 0 on phones; it has its own top view IDs and receives
     * a decoded bitmap itself instead of letting Glide fill the ImageView.
     */
    class ViewHolderTop extends RecyclerView.ViewHolder {

        public ImageView imgImage, imgVideo;
        public TextView tvTitle, tvDraft, tvDate, tvSource, tvTags, tvDesc;

        public ViewHolderTop(@NonNull View itemView) {
            super(itemView);

            imgImage = itemView.findViewById(R.id.row_item_list_fragment_file_top_img_videothumb);
            imgVideo = itemView.findViewById(R.id.row_item_list_fragment_file_top_btn_play);
            tvTitle = itemView.findViewById(R.id.row_item_list_fragment_file_top_tv_title);
            tvDraft = itemView.findViewById(R.id.row_item_list_fragment_file_top_tv_draft);
            tvDate = itemView.findViewById(R.id.row_item_list_fragment_file_top_tv_datetime);
            tvSource = itemView.findViewById(R.id.row_item_list_fragment_file_top_tv_source);
            tvTags = itemView.findViewById(R.id.row_item_list_fragment_file_top_tv_tags);
            tvDesc = itemView.findViewById(R.id.row_item_list_fragment_file_top_tv_desc);
        }

        public void bindData(FileContentModel fileContentModel, int position) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            Configuration config = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.START;
                    } else {
                        params.gravity = Gravity.END;
                    }
                } else {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.END;
                    } else {
                        params.gravity = Gravity.START;
                    }
                }
            } else {
                if (Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code", "1")).equalsIgnoreCase("ar")) {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.START;
                    } else {
                        params.gravity = Gravity.END;
                    }
                } else {
                    if (itemList.get(position).getIsrtl()) {
                        params.gravity = Gravity.END;
                    } else {
                        params.gravity = Gravity.START;
                    }
                }
            }
            tvTitle.setLayoutParams(params);
            if (tvTags != null)
                tvTags.setLayoutParams(params);
            if (tvDesc != null)
                tvDesc.setLayoutParams(params);

            if (fileContentModel.isDraft()) {
                tvDraft.setVisibility(View.VISIBLE);

            } else {
                tvDraft.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(fileContentModel.getDuration())) {
                imgVideo.setVisibility(View.VISIBLE);
            } else if (fileContentModel.getClassID().equalsIgnoreCase(String.valueOf(442))) {
                imgVideo.setVisibility(View.VISIBLE);
            } else {
                imgVideo.setVisibility(View.GONE);
            }
            tvTitle.setText(fileContentModel.getTitle());
            if (tvDesc != null) {
                String html = fileContentModel.getFullBody();
                html = html.replaceAll("<BR>", "");
                tvDesc.setText(html);
                if (!TextUtils.isEmpty(fileContentModel.getFullBody().trim())) {
                    tvDesc.setVisibility(View.VISIBLE);
                } else {
                    if (context.getResources().getBoolean(R.bool.is_tablet)) {
                        tvDesc.setVisibility(View.INVISIBLE);
                    } else {
                        tvDesc.setVisibility(View.GONE);
                    }
                }
            }
            if (tvTags != null) {
                tvTags.setText(fileContentModel.getTags().trim());
                if (TextUtils.isEmpty(fileContentModel.getTags().trim())) {
                    if (context.getResources().getBoolean(R.bool.is_tablet)) {
                        tvTags.setVisibility(View.INVISIBLE);
                    } else {
                        tvTags.setVisibility(View.GONE);
                    }
                } else {
                    tvTags.setVisibility(View.VISIBLE);
                }
            }
            if (TextUtils.isEmpty(fileContentModel.getSerialNumber())) {
                tvDate.setText(fileContentModel.getLastModificationDate());
            } else {
                tvDate.setText(fileContentModel.getLastModificationDate() + " | " + fileContentModel.getSerialNumber());
            }
            tvSource.setText(fileContentModel.getSourceOrLastModifier());
            // The image source depends on the play marker set above, so this must stay after that
            // block: a video-like item loads its thumbnail URL, any other item loads the file URL
            // itself.
            String imageurl;
            if (imgVideo.getVisibility() == View.VISIBLE) {
                imageurl = fileContentModel.getThumbnailURl();
            } else {
                imageurl = fileContentModel.getFileURL();
            }
            if (fileContentModel.getShowThumbnail()) {

                int placeHolder = R.drawable.ic_placeholder;
                RequestOptions requestOptionsThumb = new RequestOptions()
                        .placeholder(placeHolder);

                // The bitmap is delivered to a SimpleTarget, so Glide does not set the ImageView;
                // the callback below sets the bitmap and its scale type.
                Glide.with(context)
                        .asBitmap()
                        .apply(requestOptionsThumb)
                        .load(imageurl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                // The reload happens only when width and height both exceed their
                                // limits; an image wider than MAX_LOAD_IMAGE_WIDTH but within
                                // MAX_LOAD_IMAGE_HEIGHT is shown at its loaded size.
                                if (resource != null) {
                                    // Very large images are reloaded downscaled
                                    if (resource.getWidth() > Constants.MAX_LOAD_IMAGE_WIDTH && resource.getHeight() > Constants.MAX_LOAD_IMAGE_HEIGHT) {
                                        int placeHolder = R.drawable.ic_placeholder;
                                        RequestOptions requestOptionsThumb = new RequestOptions()
                                                .placeholder(placeHolder);

                                        // This second request fetches the same URL again, resized
                                        // through override to the DEFAULT_LOAD_IMAGE size, and
                                        // sets the result in its own callback.
                                        Glide.with(context)
                                                .asBitmap()
                                                .apply(requestOptionsThumb)
                                                .load(imageurl)
                                                .override(Constants.DEFAULT_LOAD_IMAGE_WIDTH, Constants.DEFAULT_LOAD_IMAGE_HEIGHT)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                        if (resource != null) {
                                                            // FIT_XY stretches the bitmap to the view's bounds
                                                            // without keeping its aspect ratio.
                                                            imgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                                            imgImage.setImageBitmap(resource);
                                                        } else {
                                                            imgImage.setImageResource(R.drawable.ic_placeholder);
                                                        }
                                                    }
                                                });

                                    } else {
                                        imgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                        imgImage.setImageBitmap(resource);
                                    }
                                } else {
                                    imgImage.setImageResource(R.drawable.ic_placeholder);
                                }
                            }
                        });


            } else {
                imgImage.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Static because it needs nothing from the adapter; it only looks up the progress bar in the
     * loading layout, and nothing in this adapter changes it afterwards.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

}
