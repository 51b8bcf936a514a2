// A small replacement of the swipe layout library (com.daimajia.swipe), which no package
// registry serves; written from this app's callers and holding only what they use.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.util.Attributes;

/**
 * RecyclerView adapter whose rows hold a SwipeLayout. Subclasses name that layout's id per
 * position and register each bound row with mItemManger.bindView, which keeps the rows' open
 * state by position as rows are recycled.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The item manager (the spelling is the library's).
     */
    protected SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    /**
     * Returns the id of the SwipeLayout inside the row at position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * Single (the default) keeps at most one row open; Multiple lets several stay open.
     */
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }
}
