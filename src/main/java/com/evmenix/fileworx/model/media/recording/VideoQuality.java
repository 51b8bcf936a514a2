/*
 * Holds two optional integers, steps and value, which Gson fills from the JSON keys given in
 * SerializedName, and passes them between Android components as a Parcelable. Each field goes into
 * the parcel as a presence byte, 0 for null and 1 otherwise, followed by the int only when
 * present. The Parcel constructor reads the same sequence back, so steps must come before value in
 * both places.
 */
package com.evmenix.fileworx.model.media.recording;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoQuality implements Parcelable {
    @SerializedName("steps")
    @Expose
    private Integer steps;
    @SerializedName("value")
    @Expose
    private Integer value;

    /**
     * Reads the layout that writeToParcel produces. For steps null and value 5, the parcel holds
     * byte 0, byte 1, int 5, and this sets steps to null and value to 5.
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

    /**
     * Android finds this static field by name to rebuild instances through the protected Parcel
     * constructor.
     */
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

    /**
     * The presence byte lets null survive a round trip. Unboxing a null Integer straight into
     * writeInt would throw.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (steps == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(steps);
        }
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(value);
        }
    }
}
