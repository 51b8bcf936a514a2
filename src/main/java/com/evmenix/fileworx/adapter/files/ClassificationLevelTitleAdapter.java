/*
 * Shows a breadcrumb of level names from levelList. The rows between the first and the last get an
 * arrow whose side depends on the saved language. The last row uses the primary color and every
 * other row the dark text color. Taps pass a shared debounce and are reported by position.
 */
package com.evmenix.fileworx.adapter.files;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.news.getnews.LevelOption;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;

import java.util.ArrayList;

public class ClassificationLevelTitleAdapter extends RecyclerView.Adapter<ClassificationLevelTitleAdapter.RecyclerViewHolders> {

    private Context context;
    private ArrayList<LevelOption> levelList;
    private int levelTitleColor;
    private int levelTitleEndColor;
    private OnLevelTitleClickListener onLevelClickListener;
    /**
     * Shared by every row, so a tap within Constants.MAX_CLICK_INTERVAL of the last accepted tap
     * on any row is ignored.
     */
    private long mLastClickTime = 0;

    public ClassificationLevelTitleAdapter(Context context, ArrayList<LevelOption> levelList) {
        this.context = context;
        this.levelList = levelList;
        levelTitleColor = ContextCompat.getColor(context, R.color.color_text_black_light);
        levelTitleEndColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public void setOnLevelTitleClickListener(OnLevelTitleClickListener onLevelClickListener) {
        this.onLevelClickListener = onLevelClickListener;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_fragment_select_level, parent, false);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
        holder.bindData(position);

        // The listener is rebuilt on every bind so it captures the current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (onLevelClickListener != null) {
                    onLevelClickListener.onLevelTitleClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.levelList.size();
    }

    class RecyclerViewHolders extends RecyclerView.ViewHolder {

        TextView tvLevel;

        RecyclerViewHolders(View itemView) {
            super(itemView);
            tvLevel = itemView.findViewById(R.id.row_item_fragment_select_tag_tv_level);
        }

        public void bindData(int position) {

            LevelOption option = levelList.get(position);
            // getItemCount is the adapter's own method; the last entry counts as the current
            // level.
            boolean isFinished = position == getItemCount() - 1;

            final String text;

            // The first and the last names get no arrow. For example, names A, B, C read "A", "B
            // >", "C", or "A", "< B", "C" when the language is Arabic. A single entry counts as
            // both first and last, so it shows only its name.
            if (position > 0 && !isFinished) {
                // The language code is read from shared preferences under "language_code", with
                // "1" when unset, and mapped by Utils.getLanguage. The result is compared to "ar"
                // ignoring case.
                if (Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code", "1")).equalsIgnoreCase("ar")) {
                    text = String.format("< %s", option.getName());
                } else {
                    text = String.format("%s >", option.getName());
                }
            } else {
                text = option.getName();
            }

            // Only the last entry takes the primary color; all the others use the dark text color.
            final int color = isFinished ? levelTitleEndColor : levelTitleColor;

            tvLevel.setText(text);
            tvLevel.setTextColor(color);

        }
    }

    public interface OnLevelTitleClickListener {
        void onLevelTitleClick(int position);
    }
}
