/*
 * Feeds a two-level side menu through the expandable recycler library, with AvailableModuleModel
 * parents and ScreenModel children. The selection lives on the ScreenModel objects themselves, and
 * selectChildAndExpandParent leaves exactly one of them selected and writes its id back to
 * MainActivity as the default homepage id. The first constructor reads that id at once and runs
 * reloadHomeIndexFromId, which fixes parentIndex and childIndex. buildInitUrl then turns that
 * child into the same tag string that a later tap puts on the clicked view. A tap on a child row,
 * when the network is available, selects the child, tags the view with buildUrl and forwards it to
 * the registered click listener.
 */
package com.evmenix.fileworx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.bumptech.glide.Glide;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.AvailableModuleModel;
import com.evmenix.fileworx.model.ScreenModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;

import java.util.List;

public class SideMenuAdapter extends ExpandableRecyclerAdapter<SideMenuAdapter.ParentItemViewHolder, SideMenuAdapter.ChildItemViewHolder> {

    /**
     * Built once from the constructor context and used to inflate both the parent and the child
     * row layouts.
     */
    private LayoutInflater mInflater;
    /**
     * Cast to MainActivity in the first constructor and in selectChildAndExpandParent, so in
     * practice it must be that activity.
     */
    private Context context;
    private View.OnClickListener onChildItemClickListener;
    /**
     * The same list handed to the library. The adapter also walks it directly to clear and search
     * selections, casting every child to ScreenModel.
     */
    private List<? extends ParentListItem> parentItemList;
    /**
     * With childIndex, the position of the home child. Only reloadHomeIndexFromId changes it.
     * buildInitUrl reads it, and selectChildAndExpandParent expands this parent. A tap selects a
     * child without moving it.
     */
    private int parentIndex = 0;
    private int childIndex = 0;
    /**
     * Decides whether each parent row shows its divider view.
     */
    private boolean isDividerEnabled = false;
    /**
     * Told the parent index each time a parent row expands; may stay null.
     */
    private LayoutExpandListner layoutExpandListner;


    /**
     * Runs the homepage lookup during construction, so the selection and the expanded parent are
     * already set before the first bind.
     */
    public SideMenuAdapter(Context context, List<? extends ParentListItem> parentItemList, boolean isDividerEnabled) {
        super(parentItemList);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.parentItemList = parentItemList;
        this.isDividerEnabled = isDividerEnabled;
        // Passed straight to reloadHomeIndexFromId, which calls equals on it, so it must not be
        // null when the list has items.
        String homepageId = ((MainActivity) context).getDeafultHomepageId();
        reloadHomeIndexFromId(homepageId);
    }


    /**
     * Unlike the other constructor, this one does no homepage lookup: nothing is selected and the
     * indices stay 0,0 until reloadHomeIndexFromId is called.
     */
    public SideMenuAdapter(Context context, List<? extends ParentListItem> parentItemList, boolean isParentClickable, boolean isDividerEnabled) {
        super(parentItemList);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.parentItemList = parentItemList;
        this.isDividerEnabled = isDividerEnabled;
    }

    public void setLayoutExpandListner(LayoutExpandListner listner) {
        layoutExpandListner = listner;
    }

    @Override
    public ParentItemViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View parentView = mInflater.inflate(R.layout.row_side_menu_parent_layout, parentViewGroup, false);
        return new ParentItemViewHolder(parentView);
    }

    @Override
    public ChildItemViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View childView = mInflater.inflate(R.layout.row_side_menu_child_layout, childViewGroup, false);
        return new ChildItemViewHolder(childView);
    }

    // Setting methods to bind the data and bind event listeners to the child layout, and the data to the parent layout of the recyclerview.

    /**
     * Called whenever the contents of the ExpandableRecyclerAdapter detects that a
     * ParentViewHolder needs to be rebound to a different ParentListItem.
     *
     * @param parentViewHolder The ParentViewHolder to bind the data to.
     * @param parentIndex      The index of the parent at which this
     *                         {@link ParentItemViewHolder} should be bound.
     * @param parentListItem   The new {@link ParentListItem} to bind.
     */
    @Override
    public void onBindParentViewHolder(ParentItemViewHolder parentViewHolder, int parentIndex, ParentListItem parentListItem) {
        // The cast requires every parent in the list to be an AvailableModuleModel.
        parentViewHolder.bind((AvailableModuleModel) parentListItem, parentIndex);
    }


    @Override
    public void onBindChildViewHolder(final ChildItemViewHolder childViewHolder, int parentIndex, Object childListItem) {
        // The cast requires every child to be a ScreenModel.
        childViewHolder.bind((ScreenModel) childListItem);
    }


    public View.OnClickListener getOnChildItemClickListener() {
        return onChildItemClickListener;
    }

    /**
     * The listener gets the tapped row view with its tag already set to the buildUrl string. While
     * it is null, a tap only changes the selection.
     */
    public void setOnChildItemClickListener(View.OnClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }


    /**
     * Marks the given item as the only selected one without changing the expanded parents.
     * @param selectedItem the item to select
     */
    private void checkItem(ScreenModel selectedItem) {
        selectChildAndExpandParent(selectedItem, false);
    }

    /**
     * Clears the flag on every child of every parent. The raw cast lets each child list be read as
     * ScreenModel.
     */
    private void clearChecked() {
        if (parentItemList != null && parentItemList.size() > 0) {
            for (ParentListItem parent : parentItemList) {
                List<ScreenModel> childs = (List<ScreenModel>) (List) parent.getChildItemList();
                for (ScreenModel child : childs) {
                    child.setSelected(false);
                }
            }
        }
    }

    /**
     * Builds only the query part that opens buildUrl. Each value is inserted exactly as the
     * getters return it, and a null bean gives null.
     */
    private String generateFilesUrl(ScreenModel bean) {
        if (bean != null)
            return "?SK=" + bean.getModuleID() + "_" + bean.getId() + "&Cls=" + bean.getTargetObjectClassID() + "&Obj=" + bean.getTargetObjectID() + "&Fn=" + bean.getTargetName();
        else
            return null;

    }

    /**
     * SK is the module id and the screen id joined by an underscore, the same value that appears
     * after SK= in the query.
     */
    private String getSk(ScreenModel bean) {
        return bean.getModuleID() + "_" + bean.getId();
    }

    private String getobj(ScreenModel bean) {
        return bean.getTargetObjectID();
    }

    private String getcls(ScreenModel bean) {
        return bean.getTargetObjectClassID();
    }

    /**
     * Shows a parent's caption, icon and divider, and turns its arrow to match the expanded state.
     */
    class ParentItemViewHolder extends ParentViewHolder {
        /**
         * The arrow rotation in degrees: 0 when collapsed and 180 when expanded, so it flips
         * upside down.
         */
        private static final float INITIAL_POSITION = 0.0f;
        private static final float ROTATED_POSITION = 180f;
        private TextView mTvParent;
        private ImageView mIvArrow;
        private ImageView mIvParent;
        private View viewDivider;
        /**
         * The parent index from the last bind, reported to the expand listener.
         */
        private int mPosition;


        ParentItemViewHolder(View itemView) {
            super(itemView);

            mTvParent = (TextView) itemView.findViewById(R.id.row_side_menu_tv_parent);
            mIvArrow = (ImageView) itemView.findViewById(R.id.row_side_menu_iv_arrow);
            mIvParent = (ImageView) itemView.findViewById(R.id.row_side_menu_iv_parent);
            viewDivider = (View) itemView.findViewById(R.id.row_side_menu_divider);
        }

        void bind(AvailableModuleModel sideMenuParentItem, int position) {
            mTvParent.setText(sideMenuParentItem.getCaption());
            viewDivider.setVisibility(isDividerEnabled ? View.VISIBLE : View.GONE);
            // Glide loads the icon URL asynchronously into the image view of this recycled row.
            Glide.with(context).load(sideMenuParentItem.getIconURL()).into(mIvParent);
            mPosition = position;
        }

        @Override
        public void setExpanded(boolean expanded) {
            // The super call comes first so the library's own expanded state is kept. The listener
            // fires only on expand, never on collapse.
            super.setExpanded(expanded);
            if (expanded) {
                mIvArrow.setRotation(ROTATED_POSITION);
                if (layoutExpandListner != null) {
                    layoutExpandListner.onLuyoutExpand(mPosition);
                }
            } else {
                mIvArrow.setRotation(INITIAL_POSITION);
            }
        }
    }

    class ChildItemViewHolder extends ChildViewHolder {
        private TextView mTvChild;
        private LinearLayout mainView;

        /**
         * Looks up the caption view and the clickable container once per holder.
         */
        ChildItemViewHolder(View itemView) {
            super(itemView);
            mTvChild = (TextView) itemView.findViewById(R.id.row_side_menu_tv_child);
            mainView = (LinearLayout) itemView.findViewById(R.id.row_side_menu_main);

        }

        void bind(final ScreenModel sideMenuChildItem) {
            mTvChild.setText(sideMenuChildItem.getCaption());
            // The listener is rebuilt on every bind so it captures the child that this recycled
            // row currently shows.
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When offline, the selection stays as it was, a dialog is shown and the
                    // listener is not called.
                    if (Utils.isNetworkAvailable(context)) {
                        // Selects without expanding, and its notifyDataSetChanged redraws every
                        // row's highlight.
                        checkItem(sideMenuChildItem);

                        if (onChildItemClickListener != null) {
                            // The tag is set before onClick so the listener can read it from
                            // view.getTag().
                            view.setTag(buildUrl(sideMenuChildItem));
                            onChildItemClickListener.onClick(view);
                        }
                    } else {
                        Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
                    }
                }
            });
            // Applies the model flag on every bind so a recycled row does not keep another child's
            // highlight.
            mainView.setSelected(sideMenuChildItem.isSelected());

        }


    }

    /**
     * Five fields joined by "#&#": files query, SK, object id, class id, caption. Example:
     * "?SK=3_12&Cls=47&Obj=900&Fn=Doc#&#3_12#&#900#&#47#&#Home". Whatever reads the view tag
     * relies on this order.
     */
    private String buildUrl(ScreenModel bean) {
        return generateFilesUrl(bean) + "#&#" + getSk(bean) + "#&#" + getobj(bean) + "#&#" + getcls(bean) + "#&#" + bean.getCaption();
    }

    /**
     * Returns null when the list is empty or the chosen parent has no children. Otherwise it
     * returns the buildUrl string for the child at parentIndex and childIndex; for example, after
     * indices (1,2) are picked, that is the third child of the second parent.
     */
    public String buildInitUrl() {
        String url = null;
        if (parentItemList != null && parentItemList.size() > 0) {
            ParentListItem parent = parentItemList.get(parentIndex);
            if (parent.getChildItemList() != null && parent.getChildItemList().size() > 0) {
                ScreenModel bean = (ScreenModel) parent.getChildItemList().get(childIndex);
                url = buildUrl(bean);
            }
        }
        return url;
    }

    /**
     * Expands only the first parent, in list order, that holds a selected child, and leaves the
     * other parents as they are. When nothing is selected, nothing happens. The flag carries the
     * inner break out to the outer loop.
     */
    public void expandSelectedParent() {
        boolean isExpanded = false;
        for (int i = 0; i < parentItemList.size(); i++) {
            ParentListItem group = parentItemList.get(i);
            for (int j = 0; j < group.getChildItemList().size(); j++) {
                ScreenModel child = (ScreenModel) group.getChildItemList().get(j);
                if (child.isSelected()) {
                    expandParent(i);
                    isExpanded = true;
                    break;
                }
            }
            if (isExpanded) {
                break;
            }
        }
    }

    /**
     * For an id other than "-1", picks the first child whose id matches and whose class passes
     * isSupportedModule. For "-1", picks the first child with a supported class, whatever its id.
     * When nothing qualifies, the indices and the selection keep their previous values.
     */
    public void reloadHomeIndexFromId(String homepageId) {
        if (parentItemList != null && parentItemList.size() > 0) {
            if (!homepageId.equals("-1")) {
                boolean isMatchedId = false;
                for (int i = 0; i < parentItemList.size(); i++) {
                    ParentListItem group = parentItemList.get(i);

                    for (int j = 0; j < group.getChildItemList().size(); j++) {
                        ScreenModel child = (ScreenModel) group.getChildItemList().get(j);

                        // A matching id with an unsupported class does not stop the search; later
                        // children with the same id are still checked.
                        if (child.getId().equals(homepageId)) {
                            if (isSupportedModule(child)) {
                                isMatchedId = true;
                                this.parentIndex = i;
                                this.childIndex = j;
                                // Also stores this child's id in MainActivity again, and expands
                                // parentIndex, which was set just above.
                                selectChildAndExpandParent(child, true);
                                break;

                            }
                        }
                    }
                    if (isMatchedId) {
                        break;
                    }
                }
            } else {
                boolean isFound = false;
                for (int i = 0; i < parentItemList.size(); i++) {
                    ParentListItem group = parentItemList.get(i);

                    for (int j = 0; j < group.getChildItemList().size(); j++) {
                        ScreenModel child = (ScreenModel) group.getChildItemList().get(j);

                        if (isSupportedModule(child)) {
                            isFound = true;
                            this.parentIndex = i;
                            this.childIndex = j;
                            break;
                        }
                    }
                    if (isFound) {
                        break;
                    }
                }
                // If no child is supported, the indices keep their earlier values (0,0 at first)
                // and nothing is selected.
                if (isFound) {
                    // Reads the child back through the stored indices. Selecting it replaces the
                    // "-1" homepage id in MainActivity with this child's real id.
                    ScreenModel child = ((ScreenModel) parentItemList.get(this.parentIndex).getChildItemList().get(this.childIndex));
                    selectChildAndExpandParent(child, true);
                }
            }
        }
    }

    /**
     * Clears every child, marks this one, saves its id in MainActivity and redraws. When
     * expanding, it collapses everything and then opens the parent at the parentIndex field rather
     * than the child's own parent, so a caller must set parentIndex first.
     */
    private void selectChildAndExpandParent(ScreenModel child, boolean isExpand) {
        /*uncheck all*/
        clearChecked();
        /*check selected*/
        child.setSelected(true);
        ((MainActivity) context).setDeafultHomepageId(child.getId());
        notifyDataSetChanged();
        if (isExpand) {
            collapseAllParents();
            expandParent(this.parentIndex);
        }
    }

    /**
     * Plain string equality against the six listed class ids; a null class id would throw here.
     */
    private boolean isSupportedModule(ScreenModel bean) {
        String classId = bean.getTargetObjectClassID();
        return classId.equals("47") || classId.equals("50") ||
                classId.equals("401") || classId.equals("600") || classId.equals("75") || classId.equals("52");
    }

    /**
     * Lets a host react when a parent row opens, receiving that parent's index.
     */
    public interface LayoutExpandListner {
        void onLuyoutExpand(int position);
    }
}
