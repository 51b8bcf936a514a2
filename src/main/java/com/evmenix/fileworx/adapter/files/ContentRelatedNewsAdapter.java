/*
 * Fills a RecyclerView with related content items and picks, for each item, either a thumbnail row
 * or a text-only row. getItemViewType returns type 1 when an item both shows and has a thumbnail,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder animates newly reached
 * rows, hands the item to the holder's bindData, and wires a debounced tap that reports the
 * position to the registered listener. Each holder aligns its text by comparing the item's
 * right-to-left flag with the UI's direction. It also sizes text from the activity's current font
 * setting and fills the title, tags, date and source fields.
 */
package com.evmenix.fileworx.adapter.files;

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
import android.widget.LinearLayout;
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
 * The context must be a MainActivity, because both holders cast it to read the font size. The item
 * list is kept by reference, so changes to it appear only when rows are bound again.
 */
public class ContentRelatedNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private List<ContentRelatedItem> itemList;
    private Context context;
    /**
     * Optional; while it is null, taps are accepted but not reported.
     */
    private onNewsItemClickListner onNewsItemClickListner;
    private Animation animationUp;
    /**
     * Position of the most recently bound row. A row animates only when its position is greater
     * than this. Because it is overwritten on every bind, scrolling back up lowers it: after
     * binding 5 and then 2, binding 3 animates again.
     */
    private int lastPosition = -1;
    /**
     * Shared by every row, so an accepted tap on one row also blocks taps on any other row for the
     * interval.
     */
    private long mLastClickTime = 0;

    public ContentRelatedNewsAdapter(Context context, List<ContentRelatedItem> itemList)
    {
        this.itemList = itemList;
        this.context = context;
    }

    public void setOnNewsItemClickListner(onNewsItemClickListner onNewsItemClickListner)
    {
        this.onNewsItemClickListner = onNewsItemClickListner;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Both flags must be true; an item that has a thumbnail but is not meant to show it falls
        // to the text row.
        if (itemList.get(position).getShowThumbnail() && itemList.get(position).getHasThumbnail())
        {
            return 1;
        } else
        {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 1 gets the text layout, matching the two values getItemViewType
        // returns. onBindViewHolder casts holders by type, so each layout must stay paired with
        // its holder class.
        if (viewType == 1)
        {
            return new ViewHolderMedia(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_related_news_media, viewGroup, false));
        } else
        {
            return new ViewHolderText(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_related_news_text, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int type = getItemViewType(position);

        if (position > lastPosition) {
            // Each row that animates in gets its own Animation instance.
            animationUp = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            viewHolder.itemView.startAnimation(animationUp);
        }

        lastPosition = position;

        // The cast relies on RecyclerView pooling holders by view type, so a holder created for
        // type 1 is only rebound to type 1 positions.
        if (type == 1)
        {
            ((ViewHolderMedia) viewHolder).bindData(itemList.get(position), position);
        }
        else if (type == 2)
        {
            ((ViewHolderText) viewHolder).bindData(itemList.get(position), position);
        }

        // A new listener is set on each bind so that it captures this bind's position; the index
        // is not refreshed if rows move without being rebound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                // Only accepted taps move the timestamp, so rapid taps do not extend the block:
                // taps at 0, 0.6 and 1.1 intervals fire at the first and third.
                mLastClickTime = SystemClock.elapsedRealtime();
                if (onNewsItemClickListner != null)
                    onNewsItemClickListner.onNewsItemClick(position);
            }
        });

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Stops the animation of a view that is leaving the screen, so it does not carry into the
        // view's next bind.
        holder.itemView.clearAnimation();
    }

    /**
     * Receives the adapter position of a tapped row, as it was when that row was last bound.
     */
    public interface onNewsItemClickListner
    {
        void onNewsItemClick(int position);
    }

    /**
     * Holder for type 2 rows. The tags and description views are null-checked, so the layout may
     * omit them, while the title, date, source and draft views are used without checks.
     */
    class ViewHolderText extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDate, tvSource, tvtags, tvDesc, tvDraft;

        public ViewHolderText(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.row_item_related_news_text_tv_title);
            tvtags = (TextView) itemView.findViewById(R.id.row_item_related_news_text_tv_tags);
            tvDraft = (TextView) itemView.findViewById(R.id.row_item_related_news_text_tv_draft);
            tvDate = (TextView) itemView.findViewById(R.id.row_item_related_news_text_tv_datetime);
            tvSource = (TextView) itemView.findViewById(R.id.row_item_related_news_text_tv_source);
            tvDesc = (TextView) itemView.findViewById(R.id.row_item_related_news_text_tv_desc);
        }

        /**
         * Reads the right-to-left flag through itemList.get(pos), so pos must be the list index of
         * item.
         */
        public void bindData(ContentRelatedItem item, int pos)
        {
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            Configuration configuration = context.getResources()
                    .getConfiguration();
            // From API 21 the UI direction comes from the configuration. Gravity is START when the
            // item's direction matches the UI's and END when they differ; for example, an RTL item
            // under an LTR UI gets END.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                {
                    if (itemList.get(pos).getIsrtl())
                    {
                        params.gravity= Gravity.START;
                    }
                    else
                    {
                        params.gravity= Gravity.END;
                    }

                } else
                {
                    if (itemList.get(pos).getIsrtl())
                    {
                        params.gravity=Gravity.END;
                    }
                    else
                    {
                        params.gravity= Gravity.START;
                    }

                }
            }
            else
            {
                // Below API 21 the stored language code is mapped through Utils.getLanguage, with
                // "1" used when none is stored. Only "ar" counts as a right-to-left UI, and the
                // same match/mismatch rule then applies.
                String lang= Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code","1"));
                if(lang.equalsIgnoreCase("ar"))
                {
                    if(itemList.get(pos).getIsrtl())
                    {
                        params.gravity=Gravity.START;
                    }
                    else
                    {
                        params.gravity=Gravity.END;
                    }
                }
                else
                {
                    if(itemList.get(pos).getIsrtl())
                    {
                        params.gravity=Gravity.END;
                    }
                    else
                    {
                        params.gravity=Gravity.START;
                    }
                }
            }

            // One params object is shared by the title, tags and description, so all three get the
            // same gravity. It also replaces the inflated views' own layout params with plain
            // WRAP_CONTENT ones, dropping any margins they had.
            tvTitle.setLayoutParams(params);
            if(tvtags!=null) {
                tvtags.setLayoutParams(params);
            }
            if(tvDesc!=null) {
                tvDesc.setLayoutParams(params);
            }

            // Throws ClassCastException unless context is a MainActivity. Sizes are reapplied on
            // each bind because a recycled holder may still carry sizes from an earlier setting.
            changeFontSize(((MainActivity) context).getCurrentFontSize());

            // Both branches set visibility so a recycled row does not keep the draft badge of a
            // previous item.
            if (item.getIsDraft())
            {
                tvDraft.setVisibility(View.VISIBLE);
            } else
            {
                tvDraft.setVisibility(View.GONE);
            }

            tvTitle.setText(item.getTitle());
            if(tvtags!=null) {
                // getTags() must not be null, since trim() is called on it; tags made only of
                // whitespace hide the view.
                tvtags.setText(item.getTags().trim());
                if (!TextUtils.isEmpty(item.getTags().trim())) {
                    tvtags.setVisibility(View.VISIBLE);
                } else {
                    tvtags.setVisibility(View.GONE);
                }
            }
            if(tvDesc!=null) {
                // Only the exact uppercase "<BR>" is removed. Visibility is judged on the raw
                // body, so a body of just "<BR>" leaves an empty but visible view.
                String body=item.getFullBody().replaceAll("<BR>","");
                tvDesc.setText(body);
                if(!TextUtils.isEmpty(item.getFullBody().trim())) {
                    tvDesc.setVisibility(View.VISIBLE);
                }else{
                    tvDesc.setVisibility(View.GONE);
                }
            }
            // With a serial number the line reads date, " | ", serial, so a serial "A7" gives
            // "<date> | A7". A null or empty serial shows the date alone.
            if (TextUtils.isEmpty(item.getSerialNumber())) {
                tvDate.setText(item.getLastModificationDate());
            } else {
                tvDate.setText(item.getLastModificationDate()+" | "+item.getSerialNumber());
            }
            tvSource.setText(item.getSourceOrLastModifier());


        }

        /**
         * Applies pixel sizes from dimension resources for level 1 small, 2 medium and 3 large;
         * COMPLEX_UNIT_PX stops setTextSize from scaling them again. Any other level changes
         * nothing, so the views keep whatever sizes they last had. Tags reuse the description
         * dimensions.
         */
        public void changeFontSize(int size)
        {
            if(size==1)
            {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_small));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_small));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_small));

                if(tvtags!=null) {
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_small));
                }
                if(tvDesc!=null) {
                    tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_small));
                }
            }
            else if(size==2)
            {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_medium));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_medium));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_medium));

                if(tvtags!=null) {
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_medium));
                }
                if(tvDesc!=null) {
                    tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_medium));
                }

            }
            else if(size==3)
            {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_large));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_large));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_large));

                if(tvtags!=null) {
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_large));
                }
                if(tvDesc!=null) {
                    tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_large));
                }
            }
        }

    }

    /**
     * Holder for type 1 rows. Unlike the text row it has no description view, and it adds a
     * thumbnail and a play icon.
     */
    class ViewHolderMedia extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDate, tvSource, tvtags, tvDraft;
        public ImageView imgImage, imgVideo;

        public ViewHolderMedia(View itemView) {
            super(itemView);

            imgImage = (ImageView) itemView.findViewById(R.id.row_item_related_news_media_img_videothumb);
            imgVideo = (ImageView) itemView.findViewById(R.id.row_item_related_news_media_btn_play);
            tvTitle = (TextView) itemView.findViewById(R.id.row_item_related_news_media_tv_title);
            tvDraft = (TextView) itemView.findViewById(R.id.row_item_related_news_media_tv_draft);
            tvDate = (TextView) itemView.findViewById(R.id.row_item_related_news_media_tv_datetime);
            tvSource = (TextView) itemView.findViewById(R.id.row_item_related_news_media_tv_source);
            tvtags = (TextView) itemView.findViewById(R.id.row_item_related_news_media_tv_tags);
        }

        /**
         * Alignment, font size, draft badge, tags and date follow the same rules as the text row's
         * bindData.
         */
        public void bindData(ContentRelatedItem item, int pos)
        {

            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            Configuration configuration = context.getResources()
                    .getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                {
                    if (itemList.get(pos).getIsrtl())
                    {
                        params.gravity= Gravity.START;
                    }
                    else
                    {
                        params.gravity= Gravity.END;
                    }

                } else
                {
                    if (itemList.get(pos).getIsrtl())
                    {
                        params.gravity=Gravity.END;
                    }
                    else
                    {
                        params.gravity= Gravity.START;
                    }

                }
            }
            else
            {
                String lang= Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code","1"));
                if(lang.equalsIgnoreCase("ar"))
                {
                    if(itemList.get(pos).getIsrtl())
                    {
                        params.gravity=Gravity.START;
                    }
                    else
                    {
                        params.gravity=Gravity.END;
                    }
                }
                else
                {
                    if(itemList.get(pos).getIsrtl())
                    {
                        params.gravity=Gravity.END;
                    }
                    else
                    {
                        params.gravity=Gravity.START;
                    }
                }
            }

            tvTitle.setLayoutParams(params);
            if(tvtags!=null) {
                tvtags.setLayoutParams(params);
            }

            changeFontSize(((MainActivity) context).getCurrentFontSize());

            if (item.getIsDraft())
            {
                tvDraft.setVisibility(View.VISIBLE);
            } else
            {
                tvDraft.setVisibility(View.GONE);
            }

            // The play icon shows when a duration is present or, failing that, when the class ID
            // equals "442" ignoring case. getClassID() must not be null whenever the duration is
            // empty.
            if (!TextUtils.isEmpty((String) item.getDuration()))
            {
                imgVideo.setVisibility(View.VISIBLE);
            }
            else if (item.getClassID().equalsIgnoreCase(String.valueOf(442)))
            {
                imgVideo.setVisibility(View.VISIBLE);
            }
            else
            {
                imgVideo.setVisibility(View.GONE);
            }

            tvTitle.setText(item.getTitle());
            if(tvtags!=null) {
                tvtags.setText(item.getTags().trim());
                if (!TextUtils.isEmpty(item.getTags().trim())) {
                    tvtags.setVisibility(View.VISIBLE);
                } else {
                    tvtags.setVisibility(View.GONE);
                }
            }

            if (TextUtils.isEmpty(item.getSerialNumber())) {
                tvDate.setText(item.getLastModificationDate());
            } else {
                tvDate.setText(item.getLastModificationDate()+" | "+item.getSerialNumber());
            }
            tvSource.setText(item.getSourceOrLastModifier());
            // Items reach this holder only when getShowThumbnail() is true, so this branch always
            // loads when called from onBindViewHolder. Glide shows the placeholder while loading
            // and on failure, and rounds corners by the _2sdp dimension with no margin. It cancels
            // any earlier request on the same ImageView, so a recycled row does not show the
            // previous image.
            if(item.getShowThumbnail())
            {
                RequestOptions option = new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder);
                RequestOptions roundOption = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context.getResources()
                        .getDimensionPixelSize(R.dimen._2sdp), 0));
                Glide.with(context)
                        .load(item.getThumbnailURl())
                        .apply(option)
                        .apply(roundOption)
                        .into(imgImage);
            }
        }

        /**
         * Uses the same levels and dimensions as the text row's version, without the description
         * view.
         */
        public void changeFontSize(int size)
        {
            if(size==1)
            {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_small));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_small));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_small));

                if(tvtags!=null) {
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_small));
                }
            }
            else if(size==2)
            {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_medium));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_medium));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_medium));

                if(tvtags!=null) {
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_medium));
                }
            }
            else if(size==3)
            {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_title_related_news_large));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_source_related_news_large));
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.file_datetime_related_news_large));

                if(tvtags!=null) {
                    tvtags.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_desc_related_news_large));
                }
            }
        }

    }
}
