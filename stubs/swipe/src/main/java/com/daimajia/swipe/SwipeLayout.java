// A small replacement of the swipe layout library (com.daimajia.swipe), which no package
// registry serves; written from this app's callers and holding only what they use.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Row that slides sideways to reveal the views behind it. The last child is the surface; the
 * views registered with addDrag are the bottom views, each tied to the edge it sits at. Dragging
 * the surface away from an edge reveals that edge's bottom view; on release the row settles open
 * (bottom view fully shown) or closed, whichever is nearer or the fling points to.
 *
 * In PullOut mode the bottom view sits beside the surface and moves with it; in LayDown mode it
 * stays in place under the surface.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Right
    }

    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * Told when the row leaves the closed position and when it is back there.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final Map<DragEdge, View> dragEdges = new LinkedHashMap<>();
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private ViewDragHelper dragHelper;
    /**
     * Horizontal offset of the surface: negative when the right bottom view shows, positive when
     * the left one does.
     */
    private int surfaceOffset;
    /**
     * Whether the row should rest open; kept so a row opened before its first layout is laid out
     * open.
     */
    private boolean restOpen;
    private DragEdge openEdge;

    public SwipeLayout(Context context) {
        super(context);
        init();
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    /**
     * Ties bottomView to edge; a later call for the same edge replaces the view.
     */
    public void addDrag(DragEdge edge, View bottomView) {
        dragEdges.put(edge, bottomView);
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    /**
     * The surface: the last child.
     */
    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Opens with animation.
     */
    public void open() {
        open(true);
    }

    /**
     * Shows the bottom view of the first registered edge, or of the edge already being revealed.
     */
    public void open(boolean smooth) {
        if (dragEdges.isEmpty()) {
            return;
        }
        DragEdge edge = surfaceOffset < 0 && dragEdges.containsKey(DragEdge.Right) ? DragEdge.Right
                : surfaceOffset > 0 && dragEdges.containsKey(DragEdge.Left) ? DragEdge.Left
                : dragEdges.keySet().iterator().next();
        restOpen = true;
        openEdge = edge;
        moveSurfaceTo(openOffset(edge), smooth);
    }

    /**
     * Closes with animation.
     */
    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        restOpen = false;
        moveSurfaceTo(0, smooth);
    }

    private void moveSurfaceTo(int offset, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth && isLaidOut()) {
            if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft() + offset, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            int old = surfaceOffset;
            surfaceOffset = offset;
            layoutChildren();
            dispatchOffsetChange(old, offset);
        }
    }

    /**
     * Surface offset at which the edge's bottom view is fully shown.
     */
    private int openOffset(DragEdge edge) {
        View bottom = dragEdges.get(edge);
        int width = bottom == null ? 0 : bottom.getMeasuredWidth();
        return edge == DragEdge.Right ? -width : width;
    }

    private void dispatchOffsetChange(int oldOffset, int newOffset) {
        if (oldOffset == 0 && newOffset != 0) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onStartOpen(this);
            }
        } else if (oldOffset != 0 && newOffset == 0) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // At rest the row is either closed or fully open, whatever the bottom view's width.
            surfaceOffset = restOpen && openEdge != null ? openOffset(openEdge) : 0;
        }
        layoutChildren();
    }

    /**
     * Puts the surface at its offset and each bottom view at its edge: beside the surface in
     * PullOut mode, at the row's edge (under the surface) in LayDown mode.
     */
    private void layoutChildren() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int left = getPaddingLeft() + surfaceOffset;
        int top = getPaddingTop();
        surface.layout(left, top, left + surface.getMeasuredWidth(), top + surface.getMeasuredHeight());
        for (Map.Entry<DragEdge, View> entry : dragEdges.entrySet()) {
            View bottomView = entry.getValue();
            if (bottomView == null || bottomView.getParent() != this) {
                continue;
            }
            int width = bottomView.getMeasuredWidth();
            int bottomLeft;
            if (entry.getKey() == DragEdge.Right) {
                bottomLeft = showMode == ShowMode.PullOut ? surface.getRight()
                        : getWidth() - getPaddingRight() - width;
            } else {
                bottomLeft = showMode == ShowMode.PullOut ? surface.getLeft() - width
                        : getPaddingLeft();
            }
            bottomView.layout(bottomLeft, top, bottomLeft + width, top + bottomView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragEdges.isEmpty()) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragEdges.isEmpty()) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            int range = 0;
            for (View bottom : dragEdges.values()) {
                range += bottom.getMeasuredWidth();
            }
            return range;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            View right = dragEdges.get(DragEdge.Right);
            View leftView = dragEdges.get(DragEdge.Left);
            int min = getPaddingLeft() - (right == null ? 0 : right.getMeasuredWidth());
            int max = getPaddingLeft() + (leftView == null ? 0 : leftView.getMeasuredWidth());
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                // Once the row moves under the finger, the list must not take over the gesture.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            int old = surfaceOffset;
            surfaceOffset = left - getPaddingLeft();
            if (surfaceOffset != 0) {
                openEdge = surfaceOffset < 0 ? DragEdge.Right : DragEdge.Left;
            }
            layoutChildren();
            invalidate();
            dispatchOffsetChange(old, surfaceOffset);
        }

        /**
         * Settles open when flung away from the edge or dragged past half the bottom view, and
         * closed otherwise.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int target = 0;
            if (surfaceOffset < 0) {
                int width = -openOffset(DragEdge.Right);
                if (xvel < 0 || (xvel == 0 && -surfaceOffset > width / 2)) {
                    target = -width;
                }
            } else if (surfaceOffset > 0) {
                int width = openOffset(DragEdge.Left);
                if (xvel > 0 || (xvel == 0 && surfaceOffset > width / 2)) {
                    target = width;
                }
            }
            restOpen = target != 0;
            dragHelper.settleCapturedViewAt(getPaddingLeft() + target, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
