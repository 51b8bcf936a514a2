/*
 * Adapts a list of event tasks to a RecyclerView in which each non-null entry becomes a task row
 * and each null entry becomes a loading row with a progress bar. Binding a task row fills its text
 * views and aligns title, description and owner according to the device layout direction and the
 * item's RTL flag. It also maps the priority and status codes to tint colours and labels. Tapping
 * a row opens a property fragment whose arguments come from the tapped item, the list fragment's
 * sk and the optional list model. A loading flag is only stored and returned for callers.
 */
package com.evmenix.fileworx.adapter.usertasks;

import android.content.Context;
import android.content.res.ColorStateList;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fragment.usertasks.EventTaskListFragment;
import com.evmenix.fileworx.fragment.usertasks.EventTaskPropertyFragment;
import com.evmenix.fileworx.model.content.EventContentModel;
import com.evmenix.fileworx.model.content.EventTaskListModel;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;

import java.util.ArrayList;

public class EventTaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list reference is kept as is, not copied, so entries the caller adds or
     * removes, including null loading markers, show here once the adapter is notified.
     */
    private ArrayList<EventContentModel> eventTaskList;
    /**
     * Highest position bound so far, starting at -1 so that position 0 animates on the first bind.
     */
    private int lastPosition = -1;
    private Context context;

    private boolean isLoading;
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds; it is one field for the
     * whole adapter, so the debounce applies across different rows, not per row.
     */
    private long mLastClickTime = 0;
    /**
     * May be null, in which case clicks put no event fields into the bundle; setFullModel replaces
     * it later.
     */
    private EventTaskListModel eventTaskListModel;
    private EventTaskListFragment eventTaskListFragment;

    public EventTaskListAdapter(MainActivity context, ArrayList<EventContentModel> eventTaskList,
                                EventTaskListFragment eventTaskListFragment,
                                EventTaskListModel eventTaskListModel) {
        this.eventTaskList = eventTaskList;
        this.context = context;
        this.eventTaskListModel = eventTaskListModel;
        this.eventTaskListFragment = eventTaskListFragment;
    }


    /**
     * Returns 2 for loading rows and 1 for task rows; onCreateViewHolder and onBindViewHolder
     * switch on these same two numbers, so the three must stay in step.
     */
    @Override
    public int getItemViewType(int position) {
        // a null entry marks the loading row, anything else is a task row
        if (eventTaskList.get(position) == null) {
            return 2;

        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only 1 and 2 come from getItemViewType, so the default branch just keeps the method
        // total by falling back to a task row.
        switch (viewType) {

            case 1: {
                return new ViewHolderForTaskList(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_list_task, parent, false));
            }

            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
            default:
                return new ViewHolderForTaskList(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_list_task, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        // Animates only rows past the last bound position, yet lastPosition is always overwritten,
        // so scrolling back lowers it. For example, after binding up to 10 and then binding 7,
        // lastPosition becomes 7 and row 8 animates again when it is bound.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
        }
        lastPosition = position;

        // Loading rows get no binding; their layout shows the progress bar on its own.
        switch (viewType) {
            case 1: {
                ((ViewHolderForTaskList) holder).bindData(eventTaskList.get(position), position);
                break;
            }
            default:
                break;
        }

        // A new listener is attached on every bind, loading rows included, and it captures the
        // position passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks arriving within MAX_CLICK_INTERVAL of the last accepted click are dropped
                // without updating mLastClickTime, so the window is always measured from the last
                // accepted click.
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The network check runs before the null check, so an offline tap on a loading row
                // still shows the no-internet dialog.
                if (Utils.isNetworkAvailable(context)) {
                    if (eventTaskList.get(position) == null) {
                        return;
                    }
                    EventTaskPropertyFragment eventTaskPropertyFragment = new EventTaskPropertyFragment();
                    Bundle bundle = new Bundle();
                    // Bundle keys come from string resources, so the property fragment must read
                    // its arguments with the same resource keys.
                    bundle.putString(context.getString(R.string.key_obj), eventTaskList.get(position).getObjectID());
                    bundle.putString(context.getString(R.string.key_cls), eventTaskList.get(position).getClassID());
                    // sk is read from the list fragment at click time, not at bind time.
                    bundle.putString(context.getString(R.string.key_sk), eventTaskListFragment.getSk());
                    if (eventTaskListModel != null) {
                        // oc and p are converted with String.valueOf so that all arguments are
                        // stored as strings; d is put as it is.
                        bundle.putString(context.getString(R.string.key_event_oc), String.valueOf(eventTaskListModel.getOc()));
                        bundle.putString(context.getString(R.string.key_event_p), String.valueOf(eventTaskListModel.getP()));
                        bundle.putString(context.getString(R.string.key_event_d), eventTaskListModel.getD());
                    }
                    eventTaskPropertyFragment.setArguments(bundle);
                    // The cast holds because the constructor only accepts a MainActivity as the
                    // context.
                    Utils.addNextFragment(R.id.activity_main_container, ((MainActivity) context),
                            eventTaskPropertyFragment, eventTaskListFragment, false);
                } else {
                    Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes null loading entries, since each of them is shown as a row.
        return eventTaskList.size();
    }


    /**
     * Click listeners read this field when they fire, so rows that are already bound also pass the
     * new model's values.
     */
    public void setFullModel(EventTaskListModel eventTaskListModel) {
        this.eventTaskListModel = eventTaskListModel;
    }

    public void setLoaded(){

        // The adapter only stores this flag and never reads it itself.
        isLoading = false;
    }

    public void setLoading(){

        isLoading = true;
    }

    public boolean isLoading(){

        return isLoading;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Clearing the animation here keeps a recycled view from carrying a running slide-in into
        // its next position.
        holder.itemView.clearAnimation();
    }

    class ViewHolderForTaskList extends RecyclerView.ViewHolder {
        TextView tvTaskTitle;
        TextView tvTaskDescription;
        TextView tvStartDate;
        TextView tvEndDate;
        TextView tvOwnedByUser;
        Button btnStatus;
        ImageView ivPriority;
        TextView tvPriority;
        TextView tvRelatedEvent;
        TextView tvLocation;

        /**
         * Views are looked up once per holder, so bindData only sets values on them.
         */
        ViewHolderForTaskList(@NonNull View itemView) {
            super(itemView);
            tvTaskTitle = itemView.findViewById(R.id.row_item_list_task_tv_taskTitle);
            tvTaskDescription = itemView.findViewById(R.id.row_item_list_task_tv_taskDescription);
            tvStartDate = itemView.findViewById(R.id.row_item_list_task_tv_startDate);
            tvEndDate = itemView.findViewById(R.id.row_item_list_task_tv_endDate);
            tvOwnedByUser = itemView.findViewById(R.id.row_item_list_task_tv_taskOwnerName);
            btnStatus = itemView.findViewById(R.id.row_item_list_task_btnStatus);
            ivPriority = itemView.findViewById(R.id.row_item_list_task_ivPriority);
            tvPriority = itemView.findViewById(R.id.row_item_list_task_tvPriority);
            tvRelatedEvent = itemView.findViewById(R.id.row_item_list_task_tv_relatedEvent);
            tvLocation = itemView.findViewById(R.id.row_item_list_task_tv_location);
        }

        /**
         * Alignment works out so that RTL items always sit on the right and LTR items always sit
         * on the left. In an RTL layout, START is right, so RTL items get START and others get
         * END. In an LTR layout, the choices are swapped.
         */
        public void bindData(EventContentModel eventContentModel, int position) {

            // One params object is shared by the title, description and owner views, so all three
            // get the same gravity.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            Configuration config = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {

                    if (eventContentModel.getIsrtl()) {

                        layoutParams.gravity = Gravity.START;
                    } else {

                        layoutParams.gravity = Gravity.END;
                    }
                } else {

                    if (eventContentModel.getIsrtl()) {

                        layoutParams.gravity = Gravity.END;
                    } else {

                        layoutParams.gravity = Gravity.START;
                    }
                }
            } else {

                // Below Lollipop the layout direction is not read; instead an "ar" language from
                // the stored language_code preference counts as an RTL layout.
                String language = Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code", "1"));

                if (language.equalsIgnoreCase("ar")) {

                    if (eventContentModel.getIsrtl()) {

                        layoutParams.gravity = Gravity.START;
                    } else {

                        layoutParams.gravity = Gravity.END;
                    }
                } else {

                    if (eventContentModel.getIsrtl()) {

                        layoutParams.gravity = Gravity.END;
                    } else {

                        layoutParams.gravity = Gravity.START;
                    }
                }
            }

            tvTaskTitle.setLayoutParams(layoutParams);
            tvTaskDescription.setLayoutParams(layoutParams);
            tvOwnedByUser.setLayoutParams(layoutParams);

            tvTaskTitle.setText(eventContentModel.getTitle());
            // Owner, description and both dates fall back to the n_a string when empty; title,
            // event and location are set as they are, and all of these getters are expected to
            // return non-null strings.
            tvOwnedByUser.setText(eventContentModel.getOwner().isEmpty() ?
                    context.getString(R.string.n_a) : eventContentModel.getOwner());
            tvTaskDescription.setText(eventContentModel.getDescription().isEmpty() ?
                    context.getString(R.string.n_a) : eventContentModel.getDescription());

            tvStartDate.setText(eventContentModel.getStartDate().isEmpty() ?
                    context.getString(R.string.n_a) : eventContentModel.getStartDate());

            tvEndDate.setText(eventContentModel.getEndDate().isEmpty() ?
                    context.getString(R.string.n_a) : eventContentModel.getEndDate());

            tvRelatedEvent.setText(eventContentModel.getEvent());
            tvLocation.setText(eventContentModel.getLocation());

            // Only the codes "0" to "3" are handled; any other value sets nothing, so a recycled
            // row keeps the priority tint and text it showed before.
            switch (eventContentModel.getPriority()){
                case "0":
                    ivPriority.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_status_cancelled)));
                    tvPriority.setText("Top Urgent");
                    break;
                case "1":
                    ivPriority.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_status_pending)));
                    tvPriority.setText("Urgent");
                    break;
                case "2":
                    ivPriority.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_status_not_started)));
                    tvPriority.setText("Normal");
                    break;
                case "3":
                    // Low priority shares its tint with Normal and differs only in its label.
                    ivPriority.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_status_not_started)));
                    tvPriority.setText("Low Priority");
                    break;
            }

            // Status is read from the list at this position, the same object passed in as
            // eventContentModel. An unmatched status leaves the button as it was on the recycled
            // row.
            switch (eventTaskList.get(position).getStatus()){
                case Constants.STATUS_NOT_STARTED:
                    btnStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_status_not_started)));
                    btnStatus.setText("not started");
                    break;
                case Constants.STATUS_IN_PROGRESS:
                    btnStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_status_in_progress)));
                    btnStatus.setText("in progress");
                    break;
                case Constants.STATUS_COMPLETED:
                    btnStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_status_completed)));
                    btnStatus.setText("completed");
                    break;
                case Constants.STATUS_PENDING:
                    btnStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_status_pending)));
                    btnStatus.setText("pending");
                    break;
                case Constants.STATUS_CANCELLED:
                    btnStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_status_cancelled)));
                    btnStatus.setText("cancelled");
                    break;
            }
        }
    }

    // static class having access to progress bar in layout
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            // The cast assumes the view with id progressBar1 in the loading layout is a
            // ProgressBar.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
