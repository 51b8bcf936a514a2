/*
 * Binds category models to checkbox rows in a RecyclerView and keeps the models' selected flags in
 * step with user taps. Each bind stores the row position in the checkbox tag, and a click reads
 * that tag, copies the checkbox's new state into the matching model and redraws the list.
 * getCategoryList hands back the same list so a caller can read which categories were ticked.
 */
package com.evmenix.fileworx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority.CategoriesList;

import java.util.List;

public class GridCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CategoriesList> listcategory;
    private Context context;
    private String categoryId;

    public class GridCategoryViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{
        public CheckBox chkcategory;

        public GridCategoryViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            chkcategory = itemView.findViewById(R.id.row_assign_category_chkCategory);

        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Sets the checkbox label and tick from the model; getText must not return null, since
         * equals is called on it, and a label equal to "" gives the checkbox empty text.
         */
        public void bindData(final CategoriesList value, final int position){
            if(!value.getText().equals("")) {
                this.chkcategory.setText(value.getText());
            } else {
                this.chkcategory.setText("");
            }
            chkcategory.setChecked(value.getSelected());

        }
    }

    public GridCategoryAdapter(Context context, List<CategoriesList> listcategory) {
        this.listcategory = listcategory;
        this.context = context;
        categoryId="";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridCategoryViewHolders(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_assign_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final GridCategoryViewHolders holder1 = (GridCategoryViewHolders) holder;
        holder1.bindData(listcategory.get(position),position);

        // Position is boxed into the tag so the click listener can find its model; it is rewritten
        // on every bind, so a recycled row points at its current position.
        holder1.chkcategory.setTag(new Integer(position));
        holder1.chkcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                // Unboxes the tag set above; by click time isChecked already holds the toggled
                // state, so ticking an unticked row at position 2 stores true in item 2.
                int getPosition = (int) ((CheckBox) buttonView).getTag();
                listcategory.get(getPosition).setSelected(((CheckBox) buttonView).isChecked());
                // Redraws every row, which rebinds each checkbox from the updated models.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.listcategory.size();
    }

    /**
     * Returns the adapter's own list, so selections made by taps are visible through it.
     */
    public List<CategoriesList> getCategoryList(){
        return listcategory;
    }
}
