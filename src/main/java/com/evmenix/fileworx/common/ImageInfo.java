package com.evmenix.fileworx.common;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a thumbnail sits on screen and how large its image is. PhotoView animates in from and
 * back to this rectangle, so it can be passed to the image browser as a Parcelable.
 */
public class ImageInfo implements Parcelable {

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    /**
     * The thumbnail's bounds in screen coordinates (as View.getLocationOnScreen gives them).
     */
    private final RectF rect;
    /**
     * Size of the image in pixels; 0 when unknown, in which case PhotoView uses its drawable.
     */
    private final int imageWidth;
    private final int imageHeight;

    public ImageInfo(RectF rect, int imageWidth, int imageHeight) {
        this.rect = new RectF(rect);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ImageInfo(Parcel in) {
        rect = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        imageWidth = in.readInt();
        imageHeight = in.readInt();
    }

    public RectF getRect() {
        return rect;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(rect.left);
        dest.writeFloat(rect.top);
        dest.writeFloat(rect.right);
        dest.writeFloat(rect.bottom);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
    }
}
