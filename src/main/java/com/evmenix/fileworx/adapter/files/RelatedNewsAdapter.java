/*
 * Shows related-news items in a RecyclerView, choosing a thumbnail row layout or a text-only row
 * for each item and filling it from a ContentRelatedItem. onBindViewHolder animates rows that
 * appear past the last bound position and hands binding to the matching holder. It also installs a
 * click handler that forwards the position to the registered listener, throttled by one last-click
 * time shared by all rows. Both holders align text by comparing each item's own direction flag
 * with the screen direction (before Lollipop, the stored language). They size text from the font
 * level read from the hosting MainActivity, so the Context passed in must be a MainActivity.
 */
package com.evmenix.fileworx.adapter.files;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.advance_preview.ContentRelatedItem;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Items are read from the list given to the constructor on every bind, so the adapter only sees
 * changes to that list through RecyclerView's usual notify calls.
 */
public class RelatedNewsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<ContentRelatedItem> itemList;
    private Context context;
    private Animation animationUp;
    /**
     * Position of the most recent bind; starting at -1 lets position 0 animate on the first bind.
     */
    private int lastPosition = -1;
    /**
     * Optional; clicks are accepted but forward nothing while this is null.
     */
    private onNewsItemClickListner onNewsItemClickListner;
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds. It is shared by all rows,
     * so a click on one row also blocks clicks on any other row until the interval has passed.
     */
    private long mLastClickTime = 0L;

    /**
     * The context is later cast to MainActivity during binding and is also used for resources and
     * Glide image loading.
     */
    public RelatedNewsAdapter(Context context, List<ContentRelatedItem> itemlist) {
        this.itemList = itemlist;
        this.context = context;
    }

    /**
     * Can be set or replaced at any time; each click reads the current value.
     */
    public void setOnNewsItemClickListner(onNewsItemClickListner onNewsItemClickListner) {
        this.onNewsItemClickListner = onNewsItemClickListner;
    }

    /**
     * Type 1 (media row) needs both showThumbnail and hasThumbnail to be true, so an item that has
     * a thumbnail that should not be shown gets type 2 (text row).
     */
    @Override
    public int getItemViewType(int position) {
        if (itemList.get(position).getShowThumbnail() && itemList.get(position).getHasThumbnail()){
            return 1;
        }else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Any viewType other than 1 inflates the text layout, matching the 1/2 split in
     * getItemViewType.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1){
            return new ViewHolderMedia(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_related_news_media,parent,false));
        }else {
            return new ViewHolderText(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_related_news_text,parent,false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        int itemviewtype = getItemViewType(position);
        // Only a row at a higher position than the previous bind slides in, and lastPosition is
        // then overwritten unconditionally. After binding rows 0 to 5 and scrolling back to bind
        // row 3, row 3 stays still, but a later bind of row 4 animates again.
        if (position > lastPosition) {
            // Each row that animates in gets its own Animation instance.
            animationUp = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animationUp);
        }
        lastPosition = position;

        // The cast relies on the holder having been created for the same type value in
        // onCreateViewHolder.
        if (itemviewtype == 1){
            ((ViewHolderMedia) holder).bindData(itemList.get(position),position);
        }else if (itemviewtype == 2){
            ((ViewHolderText) holder).bindData(itemList.get(position),position);
        }

        // Each bind installs a new listener that replaces the previous one; it captures the
        // position passed to this bind, and that value is what the listener receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated clicks within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                // The time is recorded before the listener is checked, so the throttle applies
                // even when no listener is set.
                mLastClickTime = SystemClock.elapsedRealtime();
                if (onNewsItemClickListner != null){
                    onNewsItemClickListner.onNewsItemClick(position);
                }
            }
        });

    }

    /**
     * Stops any slide-in animation still running on the row as it leaves the window, so the view
     * is detached without an animation attached.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        holder.itemView.clearAnimation();
    }

    /**
     * Holds the row for items whose thumbnail is not shown. The tags and description views are
     * looked up but may be absent from the layout, which is why every use null-checks them.
     */
    class ViewHolderText extends RecyclerView.ViewHolder {

        public TextView tvTitle,tvDate,tvSource,tvDraft,tvDesc,tvtags;

        public ViewHolderText(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.row_item_related_news_text_tv_title);
            tvtags = itemView.findViewById(R.id.row_item_related_news_text_tv_tags);
            tvDraft = itemView.findViewById(R.id.row_item_related_news_text_tv_draft);
            tvDate = itemView.findViewById(R.id.row_item_related_news_text_tv_datetime);
            tvSource = itemView.findViewById(R.id.row_item_related_news_text_tv_source);
            tvDesc = itemView.findViewById(R.id.row_item_related_news_text_tv_desc);
        }

        /**
         * Builds one WRAP_CONTENT LayoutParams, sets its gravity and shares that one instance
         * among the title, tags and description. The position indexes itemList for the direction
         * flag, so it must refer to the same item as contentRelatedItem.
         */
        public void bindData(ContentRelatedItem contentRelatedItem, int position){

            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            Configuration configuration = context.getResources().getConfiguration();

            // Text aligns to START when the item's direction flag agrees with the screen direction
            // and to END when they differ. In an RTL layout, an RTL item gets START, which the
            // framework places on the right, so RTL items sit right and LTR items sit left in
            // either layout direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                    if (itemList.get(position).getIsrtl()){
                        params.gravity = Gravity.START;
                    }else{
                        params.gravity = Gravity.END;
                    }
                }else {
                    if (itemList.get(position).getIsrtl()){
                        params.gravity = Gravity.END;
                    }else{
                        params.gravity = Gravity.START;
                    }
                }
            }else{
                // Before Lollipop the configuration's layout direction is not read. The language
                // derived from the stored "language_code" preference (default "1") is used in its
                // place, and "ar", compared ignoring case, is treated as the RTL case.
                String lan = Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code","1"));
                if (lan.equalsIgnoreCase("ar")){
                    if (itemList.get(position).getIsrtl()){
                        params.gravity = Gravity.START;
                    }else{
                        params.gravity = Gravity.END;
                    }
                }else {
                    if (itemList.get(position).getIsrtl()){
                        params.gravity = Gravity.END;
                    }else{
                        params.gravity = Gravity.START;
                    }
                }
            }

            tvTitle.setLayoutParams(params);

            if (tvtags != null)
                tvtags.setLayoutParams(params);

            if (tvDesc != null)
                tvDesc.setLayoutParams(params);

            // Throws ClassCastException if the adapter's context is not a MainActivity.
            changeFontSize(((MainActivity)context).getCurrentFontSize());

            if (contentRelatedItem.getIsDraft()){
                tvDraft.setVisibility(View.VISIBLE);
            }else{
                tvDraft.setVisibility(View.GONE);
            }

            tvTitle.setText(contentRelatedItem.getTitle());

            if (tvtags != null){
                // getTags must not be null. The trimmed text is shown and the view is hidden when
                // that text is empty, so tags of "  " hide the view.
                tvtags.setText(contentRelatedItem.getTags().trim());
                if (!TextUtils.isEmpty(contentRelatedItem.getTags().trim()))
                    tvtags.setVisibility(View.VISIBLE);
                else
                    tvtags.setVisibility(View.GONE);
            }

            if (tvDesc != null){
                // Only the exact uppercase "<BR>" marker is removed; replaceAll takes it as a
                // regex, which here matches the literal text.
                String temp = contentRelatedItem.getFullBody().replaceAll("<BR>","");
                tvDesc.setText(temp);
                if (!TextUtils.isEmpty(contentRelatedItem.getFullBody().trim()))
                    tvDesc.setVisibility(View.VISIBLE);
                else
                    tvDesc.setVisibility(View.GONE);
            }



            // With a serial number the line reads date, " | ", serial, for example "D | S"; with
            // an empty or null serial number only the date is shown.
            if (TextUtils.isEmpty(contentRelatedItem.getSerialNumber()))
                tvDate.setText(contentRelatedItem.getLastModificationDate());
            else
                tvDate.setText(contentRelatedItem.getLastModificationDate() + " | " + contentRelatedItem.getSerialNumber());

            tvSource.setText(contentRelatedItem.getSourceOrLastModifier());
        }

        /**
         * Levels 1, 2 and 3 select the small, medium and large dimensions, and any other level
         * sets nothing, so a recycled row keeps the sizes it already had. Sizes are applied as
         * COMPLEX_UNIT_PX because getDimensionPixelSize has already converted the dimension to
         * pixels. Tags reuse the description size.
         */
        public void changeFontSize(int currentFontSize){
            if (currentFontSize == 1){
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_small));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_small));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_small));
                if (tvtags != null){
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_small));
                }
                if (tvDesc != null){
                    tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_small));
                }
            }else if (currentFontSize == 2){
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_medium));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_medium));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_medium));

                if (tvtags != null){
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_medium));
                }
                if (tvDesc != null){
                    tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_medium));
                }
            } else if (currentFontSize == 3){
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_large));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_large));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_large));

                if (tvtags != null){
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_large));
                }
                if (tvDesc != null){
                    tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_large));
                }
            }
        }

    }

    /**
     * Holds the row for items whose thumbnail is shown, with an image view and a play indicator.
     * It has no description view, and its tags view is null-checked as in the text row.
     */
    class ViewHolderMedia extends RecyclerView.ViewHolder {

        public ImageView imgImage,imgVideo;
        public TextView tvTitle,tvDraft,tvDate,tvSource,tvtags;

        public ViewHolderMedia(@NonNull View itemView) {
            super(itemView);
            imgImage = itemView.findViewById(R.id.row_item_related_news_media_img_videothumb);
            imgVideo = itemView.findViewById(R.id.row_item_related_news_media_btn_play);
            tvTitle = itemView.findViewById(R.id.row_item_related_news_media_tv_title);
            tvDraft = itemView.findViewById(R.id.row_item_related_news_media_tv_draft);
            tvDate = itemView.findViewById(R.id.row_item_related_news_media_tv_datetime);
            tvSource = itemView.findViewById(R.id.row_item_related_news_media_tv_source);
            tvtags = itemView.findViewById(R.id.row_item_related_news_media_tv_tags);
        }

        /**
         * Alignment, the draft badge, tags and the date line follow the same rules as the text
         * row's bindData, but only the title and tags receive the shared params.
         */
        public void bindData(ContentRelatedItem contentRelatedItem, int position){
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );

            Configuration configuration = context.getResources().getConfiguration();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                        if (itemList.get(position).getIsrtl()){
                            params.gravity = Gravity.START;
                        }else{
                            params.gravity = Gravity.END;
                        }
                }else {
                    if (itemList.get(position).getIsrtl()){
                        params.gravity = Gravity.END;
                    }else{
                        params.gravity = Gravity.START;
                    }
                }
            }else{
                String lan = Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code","1"));
                if (lan.equalsIgnoreCase("ar")){
                    if (itemList.get(position).getIsrtl()){
                        params.gravity = Gravity.START;
                    }else{
                        params.gravity = Gravity.END;
                    }
                }else {
                    if (itemList.get(position).getIsrtl()){
                        params.gravity = Gravity.END;
                    }else{
                        params.gravity = Gravity.START;
                    }
                }
            }


            tvTitle.setLayoutParams(params);
            if (tvtags != null)
                tvtags.setLayoutParams(params);

            changeFontSize(((MainActivity)context).getCurrentFontSize());

            if (contentRelatedItem.getIsDraft()){
                tvDraft.setVisibility(View.VISIBLE);
            }else{
                tvDraft.setVisibility(View.GONE);
            }

            // The play indicator shows when the duration is non-empty or, if it is empty, when the
            // class ID equals "442" ignoring case. getDuration must return a String or null for
            // the cast to work, and getClassID must be non-null whenever the duration is empty.
            if (!TextUtils.isEmpty((String) contentRelatedItem.getDuration())){
                imgVideo.setVisibility(View.VISIBLE);
            }else{
                if (contentRelatedItem.getClassID().equalsIgnoreCase(String.valueOf(442))){
                    imgVideo.setVisibility(View.VISIBLE);
                }else {
                    imgVideo.setVisibility(View.GONE);
                }
            }

            tvTitle.setText(contentRelatedItem.getTitle());
            if (tvtags != null){
                tvtags.setText(contentRelatedItem.getTags().trim());
                if (!TextUtils.isEmpty(contentRelatedItem.getTags().trim()))
                    tvtags.setVisibility(View.VISIBLE);
                else
                    tvtags.setVisibility(View.GONE);
            }


            if (TextUtils.isEmpty(contentRelatedItem.getSerialNumber()))
                tvDate.setText(contentRelatedItem.getLastModificationDate());
            else
                tvDate.setText(contentRelatedItem.getLastModificationDate() + " | " + contentRelatedItem.getSerialNumber());

            tvSource.setText(contentRelatedItem.getSourceOrLastModifier());

            // Glide shows the placeholder while the image loads and again if loading fails. Each
            // into call on the recycled image view replaces any earlier request made for that
            // view.
            if (contentRelatedItem.getShowThumbnail()) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder);
                // Corners are rounded by the _2sdp dimension with zero margin.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context.getResources().getDimensionPixelSize(R.dimen._2sdp), 0));
                Glide.with(context).load(contentRelatedItem.getThumbnailURl())
                        .apply(options)
                        .apply(requestOptions)
                        .into(imgImage);
            }
        }

        /**
         * Uses the same level mapping as the text row, applied to the views this row has, with no
         * description view.
         */
        public void changeFontSize(int currentFontSize){
            if (currentFontSize == 1){
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_small));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_small));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_small));
                if (tvtags != null){
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_small));
                }
            }else if (currentFontSize == 2){
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_medium));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_medium));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_medium));
                if (tvtags != null){
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_medium));
                }
            } else if (currentFontSize == 3){
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_large));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_large));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_large));
                if (tvtags != null){
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_large));
                }
            }
        }

    }

    /**
     * Receives the adapter position captured when the row was bound.
     */
    public interface onNewsItemClickListner{

        public void onNewsItemClick(int position);
    }

}
