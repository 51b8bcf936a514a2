// A small replacement of the swipe layout library (com.daimajia.swipe), which no package
// registry serves; written from this app's callers and holding only what they use.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Remembers which positions are open, so a recycled row shows the state of the position it is
 * bound to, and in Single mode closes the other rows when one starts to open.
 */
public class SwipeItemRecyclerMangerImpl {

    private final RecyclerSwipeAdapter<?> adapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    /**
     * The position each bound SwipeLayout currently shows; a layout is listened to once.
     */
    private final Map<SwipeLayout, Integer> boundLayouts = new WeakHashMap<>();

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
        closeAllItems();
    }

    /**
     * Registers the row view bound to position: its SwipeLayout (found by the adapter's id) is
     * shown open or closed as that position was left.
     */
    public void bindView(View view, int position) {
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (swipeLayout == null) {
            return;
        }
        if (!boundLayouts.containsKey(swipeLayout)) {
            swipeLayout.addSwipeListener(new StateListener());
        }
        boundLayouts.put(swipeLayout, position);
        if (openPositions.contains(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    /**
     * Closes every open row, with animation.
     */
    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout layout : boundLayouts.keySet()) {
            layout.close(true);
        }
    }

    private class StateListener implements SwipeLayout.SwipeListener {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            Integer position = boundLayouts.get(layout);
            if (mode == Attributes.Mode.Single) {
                openPositions.clear();
                for (SwipeLayout other : boundLayouts.keySet()) {
                    if (other != layout) {
                        other.close(true);
                    }
                }
            }
            if (position != null) {
                openPositions.add(position);
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            Integer position = boundLayouts.get(layout);
            if (position != null) {
                openPositions.remove(position);
            }
        }
    }
}
