/*
 * Feeds a swipeable message list in which a null entry is drawn as a loading row (type 1) and any
 * other entry as a message row (type 0). Binding a message row aligns its text from the layout
 * direction, or the stored language before Lollipop, combined with the message's own RTL flag. It
 * also shows a priority icon and wires two taps. A tap on the row opens OpenMessagePagerFragment
 * at that position, and the swipe-revealed delete asks MessageListFragment to delete the message.
 * Both taps share one debounce time, and the qid, qclsid and fileurl setters change what later
 * taps pass on.
 */
package com.evmenix.fileworx.adapter.message;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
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

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fragment.message.MessageListFragment;
import com.evmenix.fileworx.fragment.message.OpenMessagePagerFragment;
import com.evmenix.fileworx.model.messages.MessageModel;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;

import java.util.List;

public class MessageListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private List<MessageModel> itemList;
    private MainActivity context;
    private MessageListFragment messageListFragment;
    /**
     * Position of the most recently bound row. For example, binding 5 after 4 animates the row in,
     * while binding 3 after 5 (scrolling back up) does not.
     */
    private int lastPosition = -1;
    /**
     * Paging state kept for callers; the adapter itself only stores it and returns it through
     * isLoading().
     */
    private boolean isLoading;
    private Configuration config;
    private String qid;
    private String qclsid;
    private String fileurl;
    /**
     * One timestamp shared by the open and delete listeners of every row, so any tap within
     * MAX_CLICK_INTERVAL of the last accepted tap is ignored, even on another row.
     */
    private long mLastClickTime = 0;

    public MessageListAdapter(Context context, List<MessageModel> itemList, MessageListFragment messageListFragment,
                              String qid, String qclsid, String fileurl) {
        this.itemList = itemList;
        // The cast requires the Context passed in to be a MainActivity; any other Context throws
        // ClassCastException here.
        this.context = (MainActivity) context;
        this.messageListFragment = messageListFragment;
        this.qid = qid;
        this.qclsid = qclsid;
        this.fileurl = fileurl;
        // Captured once, so bindData uses the layout direction as it was when the adapter was
        // built.
        this.config = context.getResources().getConfiguration();
    }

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
        // Null entries in itemList stand for the loading footer, so the list may hold nulls.
        return itemList.get(position) == null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_list_message, parent, false);
            RecyclerView.ViewHolder vh = new ViewHolderText(view);
            return vh;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            RecyclerView.ViewHolder vh = new LoadingViewHolder(view);
            return vh;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_list_message, parent, false);
            RecyclerView.ViewHolder vh = new ViewHolderText(view);
            return vh;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // The type is computed again from the list rather than taken from the holder, so the list
        // must not change between creation and binding.
        final int itemType = getItemViewType(position);

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
        }
        lastPosition = position;

        // Loading rows need no binding beyond the entry animation above.
        if (itemType == 0) {
            ViewHolderText vh = (ViewHolderText) holder;
            vh.bindData(itemList.get(position), position);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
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
        // Stops any running up_from_bottom animation when the row leaves the window.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same id for every row tells the swipe library where to find the SwipeLayout in each
        // row.
        return R.id.row_item_list_fragment_message_swipe;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;


        LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    private class ViewHolderText extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDate;
        TextView tvRecipient;
        TextView tvDesc;
        TextView tvDelete;
        LinearLayout llmain;
        SwipeLayout swipeLayout;
        ImageView ivPriority;

        ViewHolderText(View view) {
            super(view);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.row_item_list_fragment_message_swipe);
            llmain = (LinearLayout) view.findViewById(R.id.row_item_list_fragment_message_ll_main);
            tvTitle = (TextView) view.findViewById(R.id.row_item_list_fragment_message_tv_title);
            tvDate = (TextView) view.findViewById(R.id.row_item_list_fragment_message_tv_date);
            tvRecipient = (TextView) view.findViewById(R.id.row_item_list_fragment_message_tv_recipients);
            tvDesc = (TextView) view.findViewById(R.id.row_item_list_fragment_message_tv_desc);
            tvDelete = (TextView) view.findViewById(R.id.row_item_list_fragment_message_tvDelete);
            ivPriority = (ImageView) view.findViewById(R.id.row_item_list_fragment_message_iv_priority);
        }

        public void bindData(MessageModel model, final int position) {

            // One params object is shared by the title, recipient and description views through
            // setGravity.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Traced cases: an RTL device with an RTL message gets START, which is the right
                // side; an LTR device with an RTL message gets END, also the right side. So RTL
                // messages sit right and LTR messages sit left in both layouts.
                if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {

                    if (model.getIsrtl()) {
                        layoutParams.gravity = Gravity.START;
                        setGravity(layoutParams);

                    } else {
                        layoutParams.gravity = Gravity.END;
                        setGravity(layoutParams);
                    }
                } else {
                    if (model.getIsrtl()) {
                        layoutParams.gravity = Gravity.END;
                        setGravity(layoutParams);
                    } else {
                        layoutParams.gravity = Gravity.START;
                        setGravity(layoutParams);
                    }
                }
            } else {

                // Below Lollipop the configuration is not queried; an Arabic language setting
                // ("ar") is treated as the RTL layout instead, with "1" passed to
                // Utils.getLanguage when no code is stored.
                String langCode = Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code", "1"));
                if (langCode.equalsIgnoreCase("ar")) {
                    if (model.getIsrtl()) {
                        layoutParams.gravity = Gravity.START;
                        setGravity(layoutParams);
                    } else {
                        layoutParams.gravity = Gravity.END;
                        setGravity(layoutParams);
                    }
                } else {
                    if (model.getIsrtl()) {
                        layoutParams.gravity = Gravity.END;
                        setGravity(layoutParams);
                    } else {
                        layoutParams.gravity = Gravity.START;
                        setGravity(layoutParams);
                    }
                }

            }

            tvTitle.setText(model.getTitle());
            tvDate.setText(model.getCreationDate());
            tvRecipient.setText(model.getSenderName());
            tvDesc.setText(model.getBody());

            // Only priority "0" shows the icon; INVISIBLE rather than GONE keeps the icon's space,
            // so the text does not shift between rows.
            if (model.getPriority().equals("0")) {
                ivPriority.setVisibility(View.VISIBLE);
            } else {
                ivPriority.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on each bind, and it captures the position as it was when this
            // row was bound.
            llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Any open swipe row is closed before leaving the list.
                    mItemManger.closeAllItems();

                    Fragment nextFragment = new OpenMessagePagerFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString(context.getString(R.string.key_sk), messageListFragment.getSk());
                    bundle.putString(context.getString(R.string.key_qid), qid);
                    bundle.putString(context.getString(R.string.key_qclsid), qclsid);
                    bundle.putString(context.getString(R.string.key_fileurl), fileurl);
                    // The pager fragment receives the tapped index as its starting position.
                    bundle.putInt(context.getString(R.string.key_starting_position), position);

                    nextFragment.setArguments(bundle);
                    // The whole list goes to the activity rather than into the bundle; only the
                    // starting index travels as an argument.
                    context.setItemMessageList(itemList);
                    Utils.addNextFragment(R.id.activity_main_container, context, nextFragment, messageListFragment, false);

                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    mItemManger.closeAllItems();
                    // Deletion is delegated; the fragment receives the bind-time position and that
                    // entry's object and class IDs.
                    messageListFragment.deleteMessage(position, itemList.get(position).getObjectID(), itemList.get(position).getClassID());
                }
            });

            // In PullOut mode, dragging from the right edge pulls the side wrapper view into sight
            // beside the row.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.row_item_list_fragment_message_side_wrapper));

            // register this row with the swipe item manager
            mItemManger.bindView(itemView, position);
        }

        /**
         * The date view is left out and keeps its own layout params.
         */
        void setGravity(LinearLayout.LayoutParams layoutParams) {
            tvTitle.setLayoutParams(layoutParams);
            tvRecipient.setLayoutParams(layoutParams);
            tvDesc.setLayoutParams(layoutParams);
        }
    }
}
