/*
 * Callback contract for a single event that asks the implementer to fetch more items.
 */
package com.evmenix.fileworx.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
