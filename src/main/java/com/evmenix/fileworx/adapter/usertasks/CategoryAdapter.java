/*
 * Shows categories in a dialog list, each row with a checkbox that mirrors the model's selected
 * flag. Ticking a box writes the new state back into the model and redraws every row. A tap on the
 * row itself forwards the row's layout position to the RecyclerViewClickListener given at
 * construction. The isLoading flag is only stored and returned for callers.
 */
package com.evmenix.fileworx.adapter.usertasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.common.RecyclerViewClickListener;
import com.evmenix.fileworx.fragment.usertasks.CategoryDialogFragment;
import com.evmenix.fileworx.model.CategoryListModel;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolderForCategoryList> {
    private ArrayList<CategoryListModel> categoryList;
    private boolean isLoading;
    private final RecyclerViewClickListener itemListener;

    public CategoryAdapter(CategoryDialogFragment context, ArrayList<CategoryListModel> categoryList, RecyclerViewClickListener itemListener) {
        this.categoryList = categoryList;
        this.itemListener = itemListener;
    }

    @Override
    public ViewHolderForCategoryList onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialog_category, parent, false);
        ViewHolderForCategoryList holder = new ViewHolderForCategoryList(row);
        // The listener is handed to each holder as soon as it is created, so it is in place before
        // any row can be tapped.
        holder.itemListener = itemListener;
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolderForCategoryList holder, final int position) {
        holder.tvCategory.setText(categoryList.get(position).getName());

        final boolean isSelected = categoryList.get(position).isSelected();
        holder.chkCategory.setChecked(isSelected);

        // The tag is reset on every bind, so the click handler reads the position this view is
        // currently bound to.
        holder.chkCategory.setTag(position);
        holder.chkCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox chk = (CheckBox) view;
                int pos = (int) chk.getTag();
                // By the time onClick runs, the click has already toggled the box, so isChecked()
                // is the new state being stored in the model.
                categoryList.get(pos).setSelected(chk.isChecked());
                // Rebinds all rows so every checkbox matches its model again.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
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

    public static class ViewHolderForCategoryList extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvCategory;
        public CheckBox chkCategory;
        private RecyclerViewClickListener itemListener;

        public ViewHolderForCategoryList(View itemView) {
            super(itemView);
            tvCategory = (TextView) itemView.findViewById(R.id.row_dialog_category_tvCategory);
            chkCategory = (CheckBox) itemView.findViewById(R.id.row_dialog_category_chkCategory);

            itemView.setOnClickListener(this);
        }

        /**
         * This sets the checkbox's selected state, which is separate from the checked state that
         * onBindViewHolder sets.
         */
        public void bindData(CategoryListModel model, int position) {
            tvCategory.setText(model.getName());
            if (model.isSelected()) {
                chkCategory.setSelected(true);
            } else {
                chkCategory.setSelected(false);
            }
        }

        @Override
        public void onClick(View view) {
            // The layout position is the row's index as currently drawn, which is the value the
            // listener receives.
            itemListener.recyclerViewListClicked(view, this.getLayoutPosition());
        }
    }
}
