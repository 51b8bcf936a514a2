/*
 * Holds a video quality entry made of two nullable integers, steps and value, which Gson binds
 * from JSON keys of the same names and which Android passes between components as a Parcelable.
 * writeToParcel and the Parcel constructor encode each integer as a presence byte followed by the
 * int when it is present, steps first and then value, so both methods must keep that order.
 */
package com.evmenix.fileworx.model.advance_preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoQuality implements Parcelable {
    @Expose
    @SerializedName("steps")
    private Integer steps;
    @Expose
    @SerializedName("value")
    private Integer value;

    /**
     * A 0 presence byte leaves the field null, and the getters return it unchanged, so callers
     * must handle null.
     */
    protected VideoQuality(Parcel in) {
        if (in.readByte() == 0) {
            steps = null;
        } else {
            steps = in.readInt();
        }
        if (in.readByte() == 0) {
            value = null;
        } else {
            value = in.readInt();
        }
    }

    public static final Creator<VideoQuality> CREATOR = new Creator<VideoQuality>() {
        @Override
        public VideoQuality createFromParcel(Parcel in) {
            return new VideoQuality(in);
        }

        @Override
        public VideoQuality[] newArray(int size) {
            return new VideoQuality[size];
        }
    };

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, steps null and value 3 is written as byte 0, then byte 1 and int 3, which
        // the constructor reads back as null and 3.
        if (steps == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(steps);
        }
        if (value == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(value);
        }
    }

}
