/*
 * Shows the options of one classification level as a single-choice radio list, keeping the choice
 * in each LevelOption's selected flag. A touch on the radio button, a click on it, or a click on
 * its label all select that row and, unless the id is blank or "-2", report the id, the name and
 * levelPosition. All three paths share one debounce timestamp.
 */
package com.evmenix.fileworx.adapter.files;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.news.getnews.LevelOption;
import com.evmenix.fileworx.util.Constants;

import java.util.List;

public class ClassificationLevelOptionAdapter extends RecyclerView.Adapter<ClassificationLevelOptionAdapter.RecyclerViewHolders> {

    private List<LevelOption> list;
    private int selectedItemColor;
    private int normalItemColor;
    private OnLevelOptionSelect onLevelOptionSelect;
    private long mLastClickTime = 0;
    /**
     * Passed back unchanged in every onSelect call, so the listener knows which level the option
     * belongs to.
     */
    private int levelPosition = 0;

    public ClassificationLevelOptionAdapter(Context context, List<LevelOption> list, int levelPosition) {
        this.list = list;
        this.levelPosition = levelPosition;
        normalItemColor = ContextCompat.getColor(context, R.color.color_grey);
        selectedItemColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public void setOnLevelOptionSelect(OnLevelOptionSelect onLevelOptionSelect) {
        this.onLevelOptionSelect = onLevelOptionSelect;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_fragment_select_tag_val, parent, false);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
        holder.tvItem.setText(list.get(position).getName());
        // The radio button carries no text of its own; the name is shown in tvItem.
        holder.rbItem.setText("");
        // Both the check state and the label color come from the model on every bind, so recycled
        // rows show their own option's state.
        holder.rbItem.setChecked(list.get(position).getSelected());

        if (list.get(position).getSelected()) {
            holder.tvItem.setTextColor(selectedItemColor);
        } else {
            holder.tvItem.setTextColor(normalItemColor);
        }

        // Selects on ACTION_DOWN under the same 1000 ms check and returns false so onClick still
        // runs. The timestamp is also refreshed on ACTION_UP, so the onClick of the same tap is
        // skipped and onSelect is called once.
        holder.rbItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                        return false;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    setSelectedRadio(position);
                    // Options with a blank or "-2" id are still marked selected on screen but are
                    // not reported to the listener. An id of null would throw at trim().
                    if (!TextUtils.isEmpty(list.get(position).getId().trim())
                            && !list.get(position).getId().equalsIgnoreCase("-2")) {
                        if (onLevelOptionSelect != null) {
                            onLevelOptionSelect.onSelect(list.get(position).getId(), list.get(position).getName(), levelPosition);
                        }
                    }
                }
                return false;
            }
        });

        // Selects and reports exactly like the touch path when it gets past the shared debounce.
        holder.rbItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                setSelectedRadio(position);
                if (!TextUtils.isEmpty(list.get(position).getId().trim())
                        && !list.get(position).getId().equalsIgnoreCase("-2")) {
                    if (onLevelOptionSelect != null) {
                        onLevelOptionSelect.onSelect(list.get(position).getId(), list.get(position).getName(), levelPosition);
                    }
                }
            }
        });

        // Tapping the label works the same as tapping the radio button, so the whole row can be
        // used to choose.
        holder.tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                setSelectedRadio(position);
                if (!TextUtils.isEmpty(list.get(position).getId().trim())
                        && !list.get(position).getId().equalsIgnoreCase("-2")) {
                    if (onLevelOptionSelect != null) {
                        onLevelOptionSelect.onSelect(list.get(position).getId(), list.get(position).getName(), levelPosition);
                    }
                }
            }
        });
    }

    /**
     * Sets the flag on the given position and clears it on all others, keeping a single choice.
     * For example, four options with position 2 give false, false, true, false.
     * notifyDataSetChanged then rebinds every row to refresh the checks and colors.
     */
    private void setSelectedRadio(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton rbItem;
        TextView tvItem;

        RecyclerViewHolders(View itemView) {
            super(itemView);
            rbItem = itemView.findViewById(R.id.row_item_fragment_select_tag_val_rb_item);
            tvItem = itemView.findViewById(R.id.row_item_fragment_select_tag_val_tv_item);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Implemented by the host to receive the chosen option's id, its name and the level it belongs
     * to.
     */
    public interface OnLevelOptionSelect {
        void onSelect(String id, String name, int levelPosition);
    }
}
