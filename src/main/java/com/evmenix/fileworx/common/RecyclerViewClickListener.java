package com.evmenix.fileworx.common;

import android.view.View;

/**
 * Told when a row of a RecyclerView is tapped.
 */
public interface RecyclerViewClickListener {

    /**
     * @param v        the tapped view
     * @param position the row's layout position
     */
    void recyclerViewListClicked(View v, int position);
}
