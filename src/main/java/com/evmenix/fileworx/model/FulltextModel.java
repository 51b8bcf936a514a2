package com.evmenix.fileworx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A full-text document entry that Gson fills from JSON and that can pass between Android
 * components as a Parcelable. The four string getters never return null and substitute "" for a
 * missing value. The parcel, however, stores the raw fields, so a null written by writeToParcel
 * comes back as null and is covered again only when read through a getter. $id is neither
 * null-guarded nor parceled.
 */
public class FulltextModel implements Parcelable {
    @SerializedName("$id")
    @Expose
    private String $id;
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

    public FulltextModel() {
    }

    public FulltextModel(String title) {
        this.title = title;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    /**
     * isrtl is a primitive, so a JSON object without the "isrtl" key leaves it false.
     */
    public boolean getIsrtl() {
        return isrtl;
    }

    public void setIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
    }

    /**
     * Returns "" instead of null. As a result, callers cannot tell an unset URL from one that was
     * set to an empty string.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the flag byte first and then fileURL, objectID, classID and title. The Parcel
     * constructor must read them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isrtl ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileURL);
        dest.writeString(this.objectID);
        dest.writeString(this.classID);
        dest.writeString(this.title);
    }

    /**
     * This constructor is public, unlike the protected parcel constructors of some other models.
     * It reads the values in the same order writeToParcel wrote them.
     */
    public FulltextModel(Parcel in) {
        this.isrtl = in.readByte() != 0;
        this.fileURL = in.readString();
        this.objectID = in.readString();
        this.classID = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<FulltextModel> CREATOR = new Parcelable.Creator<FulltextModel>() {
        @Override
        public FulltextModel createFromParcel(Parcel source) {
            return new FulltextModel(source);
        }

        @Override
        public FulltextModel[] newArray(int size) {
            return new FulltextModel[size];
        }
    };
}
