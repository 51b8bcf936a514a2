/*
 * Describes one file item from the server, covering title, body text, thumbnail, file link,
 * identifiers, authoring dates and flags. Gson fills it from JSON and it moves between Android
 * components as a Parcelable. Most String getters turn a null field into an empty string;
 * getCreationDate, getLastModifier and getSearchKeywords return the raw value, which may be null.
 * writeToParcel and the Parcel constructor share a fixed field order, with one byte per boolean
 * and no presence markers for strings.
 */
package com.evmenix.fileworx.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileContentModel implements Parcelable {
    /**
     * Not part of the parcel layout, so it is null after unparcelling.
     */
    @SerializedName("$id")
    @Expose
    private String $id;
    @SerializedName("showThumbnail")
    @Expose
    private boolean showThumbnail;
    @SerializedName("thumbnailURl")
    @Expose
    private String thumbnailURl;
    @SerializedName("isrtl")
    @Expose
    private boolean isrtl;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("serialNumber")
    @Expose
    private String serialNumber;
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("fullBody")
    @Expose
    private String fullBody;
    @SerializedName("sourceOrLastModifier")
    @Expose
    private String sourceOrLastModifier;
    @SerializedName("fileURL")
    @Expose
    private String fileURL;
    @SerializedName("objectID")
    @Expose
    private String objectID;
    @SerializedName("classID")
    @Expose
    private String classID;
    /**
     * Declared as Object, so Gson stores whatever JSON value arrives here, and the parcel code
     * moves it with writeValue and readValue rather than as a string.
     */
    @SerializedName("containerObjectID")
    @Expose
    private Object containerObjectID;
    @SerializedName("containerClassID")
    @Expose
    private Object containerClassID;
    @SerializedName("hasThumbnail")
    @Expose
    private boolean hasThumbnail;
    @SerializedName("isDraft")
    @Expose
    private boolean isDraft;
    @SerializedName("creator")
    @Expose
    private String creator;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;
    @SerializedName("lastModificationDate")
    @Expose
    private String lastModificationDate;
    @SerializedName("lastModifier")
    @Expose
    private String lastModifier;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("searchKeywords")
    @Expose
    private String searchKeywords;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public boolean getShowThumbnail() {
        return showThumbnail;
    }

    public void setShowThumbnail(boolean showThumbnail) {
        this.showThumbnail = showThumbnail;
    }

    /**
     * Returns an empty string instead of null. The setter still stores null as given, so the field
     * itself can be null, and writeToParcel sees that null.
     */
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

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSerialNumber() {
        return serialNumber == null ? "" : serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTags() {
        return tags == null ? "" : tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getBody() {
        return body == null ? "" : body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFullBody() {
        return fullBody == null ? "" : fullBody;
    }

    public void setFullBody(String fullBody) {
        this.fullBody = fullBody;
    }

    public String getSourceOrLastModifier() {
        return sourceOrLastModifier == null ? "" : sourceOrLastModifier;
    }

    public void setSourceOrLastModifier(String sourceOrLastModifier) {
        this.sourceOrLastModifier = sourceOrLastModifier;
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

    public Object getContainerObjectID() {
        return containerObjectID;
    }

    public void setContainerObjectID(Object containerObjectID) {
        this.containerObjectID = containerObjectID;
    }

    public Object getContainerClassID() {
        return containerClassID;
    }

    public void setContainerClassID(Object containerClassID) {
        this.containerClassID = containerClassID;
    }

    public boolean getHasThumbnail() {
        return hasThumbnail;
    }

    public void setHasThumbnail(boolean hasThumbnail) {
        this.hasThumbnail = hasThumbnail;
    }

    public String getCreator() {
        return creator == null ? "" : creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Unlike most getters here, this returns null when no date was set.
     */
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastModificationDate() {
        return lastModificationDate == null ? "" : lastModificationDate;
    }

    public void setLastModificationDate(String lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    /**
     * Returns the raw field, so this can be null even though getSourceOrLastModifier never is.
     */
    public String getLastModifier() {
        return lastModifier;
    }

    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSearchKeywords() {
        return searchKeywords;
    }

    public void setSearchKeywords(String searchKeywords) {
        this.searchKeywords = searchKeywords;
    }
    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }
    /**
     * Reads fields in the same order writeToParcel writes them. A string written as null comes
     * back null, and most getters then turn it into an empty string.
     */
    protected FileContentModel(Parcel in) {
        byte showThumbnailVal = in.readByte();
        // Only 0x00 or 0x01 is written for these flags, so the result is true exactly when the
        // byte is non-zero. The same applies to isrtl, hasThumbnail and isDraft below.
        showThumbnail = showThumbnailVal == 0x02 ? null : showThumbnailVal != 0x00;
        thumbnailURl = in.readString();
        byte isrtlVal = in.readByte();
        isrtl = isrtlVal == 0x02 ? null : isrtlVal != 0x00;
        duration = in.readString();
        serialNumber = in.readString();
        tags = in.readString();
        body = in.readString();
        fullBody = in.readString();
        sourceOrLastModifier = in.readString();
        fileURL = in.readString();
        objectID = in.readString();
        classID = in.readString();
        // readValue uses the type tag written by writeValue to rebuild the stored value, including
        // null.
        containerObjectID = in.readValue(Object.class.getClassLoader());
        containerClassID = in.readValue(Object.class.getClassLoader());
        byte hasThumbnailVal = in.readByte();
        hasThumbnail = hasThumbnailVal == 0x02 ? null : hasThumbnailVal != 0x00;
        byte isDraftval = in.readByte();
        isDraft = isDraftval == 0x02 ? null : isDraftval != 0x00;
        creator = in.readString();
        creationDate = in.readString();
        lastModificationDate = in.readString();
        lastModifier = in.readString();
        title = in.readString();
        searchKeywords = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (showThumbnail ? 0x01 : 0x00));
        dest.writeString(thumbnailURl);
        dest.writeByte((byte) (isrtl ? 0x01 : 0x00));
        dest.writeString(duration);
        dest.writeString(serialNumber);
        dest.writeString(tags);
        dest.writeString(body);
        dest.writeString(fullBody);
        dest.writeString(sourceOrLastModifier);
        dest.writeString(fileURL);
        dest.writeString(objectID);
        dest.writeString(classID);
        dest.writeValue(containerObjectID);
        dest.writeValue(containerClassID);
        // hasThumbnail and isDraft are written after the two container values, matching where the
        // constructor reads them.
        dest.writeByte((byte) (hasThumbnail ? 0x01 : 0x00));
        dest.writeByte((byte) (isDraft ? 0x01 : 0x00));
        dest.writeString(creator);
        dest.writeString(creationDate);
        dest.writeString(lastModificationDate);
        dest.writeString(lastModifier);
        dest.writeString(title);
        dest.writeString(searchKeywords);
    }

    /**
     * The framework looks up this exact name to rebuild instances. createFromParcel hands off to
     * the Parcel constructor, and newArray supplies typed arrays.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FileContentModel> CREATOR = new Parcelable.Creator<FileContentModel>() {
        @Override
        public FileContentModel createFromParcel(Parcel in) {
            return new FileContentModel(in);
        }

        @Override
        public FileContentModel[] newArray(int size) {
            return new FileContentModel[size];
        }
    };
}
