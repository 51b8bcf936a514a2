/*
 * Holds one function entry: an id, an enabled flag, a name and an optional open location. Gson
 * fills it from JSON, and it is carried across Android components as a Parcelable. The Parcel
 * constructor reads the fields in the order writeToParcel writes them, with a presence byte ahead
 * of the optional integer.
 */
package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Function implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("enabled")
    @Expose
    private boolean enabled;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("openLocation")
    @Expose
    private Integer openLocation;

    protected Function(Parcel in) {
        id = in.readString();
        enabled = in.readByte() != 0x00;
        name = in.readString();
        // A 0x00 byte means no int follows, so openLocation stays null and no further value is
        // read; otherwise the next int is read.
        if (in.readByte() == 0x00) {
            openLocation = null;
        } else {
            openLocation = in.readInt();
        }
    }

    public static final Creator<Function> CREATOR = new Creator<Function>() {
        @Override
        public Function createFromParcel(Parcel in) {
            return new Function(in);
        }

        @Override
        public Function[] newArray(int size) {
            return new Function[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOpenLocation() {
        return openLocation;
    }

    public void setOpenLocation(Integer openLocation) {
        this.openLocation = openLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeByte((byte) (enabled ? 0x01 : 0x00));
        dest.writeString(name);
        // Parcel.writeInt takes a primitive, so a marker byte records whether the boxed value is
        // present. For example, openLocation 3 writes 0x01 then 3, and null writes only 0x00.
        if (openLocation == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(openLocation);
        }
    }
}
