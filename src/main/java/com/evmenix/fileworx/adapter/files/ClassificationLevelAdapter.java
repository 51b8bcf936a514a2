/*
 * Shows one row for each entry in levelList, labelled with its 1-based number. Every row except
 * the last gets a trailing " >" and the light color, and the last row is drawn in opaque white.
 * Taps pass a debounce shared by all rows and are reported to the listener by position.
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
import com.evmenix.fileworx.model.news.getnews.LevelOption;
import com.evmenix.fileworx.util.Constants;

import java.util.ArrayList;

public class ClassificationLevelAdapter extends RecyclerView.Adapter<ClassificationLevelAdapter.RecyclerViewHolders> {

    private Context context;
    private ArrayList<LevelOption> levelList;
    private int levelColor, levelTitleColor;
    private int levelEndColor, levelTitleEndColor;
    private OnLevelClickListener onLevelClickListener;
    /**
     * Shared by every row, so a tap on any row is dropped if it comes within
     * Constants.MAX_CLICK_INTERVAL of the last accepted tap.
     */
    private long mLastClickTime = 0;

    public ClassificationLevelAdapter(Context context, ArrayList<LevelOption> levelList) {
        this.context = context;
        this.levelList = levelList;
        levelColor = ContextCompat.getColor(context, R.color.color_text_white_light);
        // opaque white
        levelEndColor = -1;
        levelTitleColor = ContextCompat.getColor(context, R.color.color_text_black_light);
        levelTitleEndColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public void setOnLevelClickListener(OnLevelClickListener onLevelClickListener) {
        this.onLevelClickListener = onLevelClickListener;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_fragment_select_tag, parent, false);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
        holder.bindData(position);

        // The listener is rebuilt on every bind, capturing the position that this recycled row
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // elapsedRealtime keeps counting through wall-clock changes, so changing the
                // system time does not upset the debounce.
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (onLevelClickListener != null) {
                    onLevelClickListener.onLevelClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // levelList must not be null, because its size is read directly.
        return this.levelList.size();
    }

    class RecyclerViewHolders extends RecyclerView.ViewHolder {

        TextView tvLevel;

        RecyclerViewHolders(View itemView) {
            super(itemView);
            tvLevel = itemView.findViewById(R.id.row_item_fragment_select_tag_tv_level);
        }

        public void bindData(int position) {

            // getItemCount is the adapter's own method; for example, with 3 levels the rows read
            // "1 >", "2 >" and "3".
            boolean isFinished = position == getItemCount() - 1;

            String text = isFinished ? String.valueOf(position + 1) : String.format("%s >", String.valueOf(position + 1));

            final int color = isFinished ? levelEndColor : levelColor;

            tvLevel.setText(text);
            tvLevel.setTextColor(color);

        }
    }

    public interface OnLevelClickListener {
        void onLevelClick(int position);
    }
}
