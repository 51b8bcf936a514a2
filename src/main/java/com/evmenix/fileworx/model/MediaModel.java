package com.evmenix.fileworx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A media item with a thumbnail, a file URL, ids, a title, a favourite flag and search keywords.
 * Gson fills it from JSON, and it can pass between Android components as a Parcelable. Five string
 * getters return "" in place of null, but getSearchKeywords and get$id return the raw field. The
 * parcel writes eight values in a fixed order that the protected constructor reads back. $id is
 * not included, so it is null after a round trip.
 */
public class MediaModel implements Parcelable {
    @SerializedName("$id")
    @Expose
    private String $id;
    @SerializedName("thumbnailURl")
    @Expose
    private String thumbnailURl;
    @SerializedName("isrtl")
    @Expose
    private boolean isrtl;
    @SerializedName("fileURL")
    @Expose
    private String fileURL;
    @SerializedName("objectID")
    @Expose
    private String objectID;
    @SerializedName("classID")
    @Expose
    private String classID;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The JSON key "fav" maps onto the field isFav, so the Java name and the wire name differ.
     * Since it is a primitive, a missing key leaves it false.
     */
    @SerializedName("fav")
    @Expose
    private boolean isFav;
    @SerializedName("searchKeywords")
    @Expose
    private String searchKeywords;

    public MediaModel() {
    }

    /**
     * Reads isFav. The accessor pair is named after the JSON key, fav, not after the field.
     */
    public boolean getFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        this.isFav = fav;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getThumbnailURl() {
        return thumbnailURl == null ? "" : thumbnailURl;
    }

    public void setThumbnailURl(String thumbnailURl) {
        this.thumbnailURl = thumbnailURl;
    }

    public boolean getIsrtl() {
        return isrtl;
    }

    public void setIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
    }

    public String getFileURL() {
        return fileURL == null ? "" : fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getObjectID() {
        return objectID == null ? "" : objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getClassID() {
        return classID == null ? "" : classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unlike the other string getters, this one has no null-to-empty fallback, so callers that
     * search or split on it must handle null themselves.
     */
    public String getSearchKeywords() {
        return searchKeywords;
    }

    public void setSearchKeywords(String searchKeywords) {
        this.searchKeywords = searchKeywords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is thumbnailURl, isrtl, fileURL, objectID, classID, title, isFav,
     * searchKeywords. Each boolean is stored as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnailURl);
        dest.writeByte(this.isrtl ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileURL);
        dest.writeString(this.objectID);
        dest.writeString(this.classID);
        dest.writeString(this.title);
        dest.writeByte(this.isFav ? (byte) 1 : (byte) 0);
        dest.writeString(this.searchKeywords);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; a mismatch would shift every
     * later field. Any nonzero flag byte becomes true.
     */
    protected MediaModel(Parcel in) {
        this.thumbnailURl = in.readString();
        this.isrtl = in.readByte() != 0;
        this.fileURL = in.readString();
        this.objectID = in.readString();
        this.classID = in.readString();
        this.title = in.readString();
        this.isFav = in.readByte() != 0;
        this.searchKeywords = in.readString();
    }

    public static final Parcelable.Creator<MediaModel> CREATOR = new Parcelable.Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel source) {
            return new MediaModel(source);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
