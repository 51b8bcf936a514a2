/*
 * Describes one channel entry (a favorite flag, class ID, name, categories, logo URL and an
 * optional capture card ID) that Gson fills from JSON by the name on each field and that Android
 * passes as a Parcelable. The Parcel constructor reads the favorite byte, four strings and a
 * presence-flagged integer in the same order writeToParcel writes them. getClassID is the only
 * accessor that changes a value on the way out, turning null into an empty string.
 */
package com.evmenix.fileworx.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelsContentModel implements Parcelable {
    public static final Creator<ChannelsContentModel> CREATOR = new Creator<ChannelsContentModel>() {
        @Override
        public ChannelsContentModel createFromParcel(Parcel in) {
            return new ChannelsContentModel(in);
        }

        @Override
        public ChannelsContentModel[] newArray(int size) {
            return new ChannelsContentModel[size];
        }
    };

    @Expose
    @SerializedName("isFavorite")
    private boolean isFavorite;
    @Expose
    @SerializedName("classID")
    private String classID;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("categories")
    private String categories;
    @Expose
    @SerializedName("logoURL")
    private String logoURL;

    /**
     * Boxed so that a missing capture card ID can be null; the parcel form keeps that null with a
     * presence byte.
     */
    @Expose
    @SerializedName("captureCardID")
    private Integer captureCardID;

    public ChannelsContentModel() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them, so a change on one side must be
     * matched on the other.
     */
    public ChannelsContentModel(Parcel in) {
        byte tmpIsFavorite = in.readByte();
        // Only 0 or 1 is written; this read turns 0 and 2 into false and any other byte into true.
        isFavorite = tmpIsFavorite == 2 ? false : tmpIsFavorite != 0;

        classID = in.readString();
        name = in.readString();
        categories = in.readString();
        logoURL = in.readString();
        // A presence byte of 0 means null with no int after it; otherwise the next int is the ID.
        captureCardID = in.readByte() == 0 ? null : in.readInt();

    }

    public Integer getCaptureCardID() {
        return captureCardID;
    }

    public void setCaptureCardID(Integer captureCardID) {
        this.captureCardID = captureCardID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    /**
     * Returns an empty string when classID is null, so callers can compare or concatenate without
     * a null check; the field itself stays null.
     */
    public String getClassID() {
        if (classID == null) {
            return "";
        }
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isFavorite ? 1 : 0));

        // The raw field is written, not getClassID(), so a null class ID is still null after the
        // parcel round trip.
        dest.writeString(classID);
        dest.writeString(name);
        dest.writeString(categories);
        dest.writeString(logoURL);
        // A null ID becomes a single 0 byte; otherwise a 1 byte is followed by the int, which
        // matches the constructor's read.
        if (captureCardID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(captureCardID);
        }

    }
}
