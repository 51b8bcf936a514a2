package com.evmenix.fileworx.common;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.evmenix.fileworx.imagezoom.ZoomableImageView;

/**
 * ImageView that behaves like a plain ImageView until enable() turns on pinch-zoom and drag.
 * It can also animate in from a thumbnail's screen rectangle and back to it.
 */
public class PhotoView extends ZoomableImageView {

    private static final long ANIMATION_DURATION = 300;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false);
    }

    /**
     * Turns on pinch-zoom and drag; the image is then fitted in the centre of the view.
     */
    public void enable() {
        setZoomable(true);
    }

    /**
     * Starts the view shrunk onto the thumbnail rectangle of info and grows it to its own place.
     * The animation starts just before the next draw, once the view has been laid out. A null
     * info leaves the view as it is.
     */
    public void animateFrom(final ImageInfo info) {
        if (info == null) {
            return;
        }
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                animate().cancel();
                clearTransform();
                float[] transform = getTransformTo(info);
                if (transform != null) {
                    setScaleX(transform[0]);
                    setScaleY(transform[0]);
                    setTranslationX(transform[1]);
                    setTranslationY(transform[2]);
                    animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                            .setDuration(ANIMATION_DURATION)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                }
                return true;
            }
        });
        invalidate();
    }

    /**
     * Drops any zoom, shrinks the view onto the thumbnail rectangle of info and then runs onEnd.
     * When there is nothing to animate to (null info, view not laid out) onEnd runs at once.
     */
    public void animateTo(ImageInfo info, Runnable onEnd) {
        resetZoom();
        animate().cancel();
        clearTransform();
        float[] transform = info == null ? null : getTransformTo(info);
        if (transform == null) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        ViewPropertyAnimator animator = animate().scaleX(transform[0]).scaleY(transform[0])
                .translationX(transform[1]).translationY(transform[2])
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateInterpolator());
        if (onEnd != null) {
            animator.withEndAction(onEnd);
        }
        animator.start();
    }

    private void clearTransform() {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
    }

    /**
     * Works out the uniform scale (about the view's centre) and the translation that put the
     * fitted image onto the thumbnail rectangle. Returns {scale, translationX, translationY}, or
     * null when the view has no size yet.
     */
    private float[] getTransformTo(ImageInfo info) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return null;
        }

        // The image as it is shown: fitted into the content area with its aspect kept. Without a
        // known image size the whole content area is used.
        int imageWidth = info.getImageWidth();
        int imageHeight = info.getImageHeight();
        Drawable drawable = getDrawable();
        if ((imageWidth <= 0 || imageHeight <= 0) && drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
        }
        RectF shown = new RectF(0, 0, contentWidth, contentHeight);
        if (imageWidth > 0 && imageHeight > 0) {
            float fit = Math.min((float) contentWidth / imageWidth, (float) contentHeight / imageHeight);
            float shownWidth = imageWidth * fit;
            float shownHeight = imageHeight * fit;
            shown.set((contentWidth - shownWidth) / 2, (contentHeight - shownHeight) / 2,
                    (contentWidth + shownWidth) / 2, (contentHeight + shownHeight) / 2);
        }
        shown.offset(getPaddingLeft(), getPaddingTop());

        // The thumbnail in this view's own coordinates.
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF target = new RectF(info.getRect());
        target.offset(-location[0], -location[1]);
        if (shown.width() <= 0 || shown.height() <= 0 || target.width() <= 0 || target.height() <= 0) {
            return null;
        }

        float scale = Math.min(target.width() / shown.width(), target.height() / shown.height());
        float pivotX = getWidth() / 2f;
        float pivotY = getHeight() / 2f;
        float translationX = target.centerX() - pivotX - scale * (shown.centerX() - pivotX);
        float translationY = target.centerY() - pivotY - scale * (shown.centerY() - pivotY);
        return new float[]{scale, translationX, translationY};
    }
}
