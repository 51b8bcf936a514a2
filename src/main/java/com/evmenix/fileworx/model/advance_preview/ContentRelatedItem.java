/*
 * Carries one related content item as read from JSON by Gson and moves it between Android
 * components as a Parcelable. The item covers its type; its file, thumbnail and media URLs; flags
 * such as draft or right-to-left; text bodies; identifiers; and creator and modification details.
 * Every getter for a String or Object field turns null into an empty string, while getType can
 * return null and the boolean getters return the raw primitive. The Parcel constructor and
 * writeToParcel share one fixed field order, and CREATOR rebuilds an item from the bytes
 * writeToParcel produced.
 */
package com.evmenix.fileworx.model.advance_preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentRelatedItem implements Parcelable {

    /**
     * Boxed so an absent "type" key leaves it null, which is why it is parceled behind a presence
     * byte.
     */
    @Expose
    @SerializedName("type")
    private Integer type;

    /**
     * Declared as Object, so Gson keeps whatever JSON value arrives here; it may be a String, a
     * number, a map or a list rather than text.
     */
    @Expose
    @SerializedName("videoURL")
    private Object videoURL;

    @Expose
    @SerializedName("mediaStreamingURL")
    private Object mediaStreamingURL;

    @Expose
    @SerializedName("storageDeviceID")
    private String storageDeviceID;

    @Expose
    @SerializedName("thumbnailURl")
    private String thumbnailURl;

    @Expose
    @SerializedName("fileURL")
    private String fileURL;

    /**
     * Primitive flags like this one default to false when their key is absent from the JSON.
     */
    @Expose
    @SerializedName("loadFromServer")
    private boolean loadFromServer;

    @Expose
    @SerializedName("needsServerRequest")
    private boolean needsServerRequest;

    @Expose
    @SerializedName("isEntity")
    private boolean isEntity;

    @Expose
    @SerializedName("showThumbnail")
    private boolean showThumbnail;

    @Expose
    @SerializedName("isrtl")
    private boolean isrtl;

    @Expose
    @SerializedName("duration")
    private Object duration;

    @Expose
    @SerializedName("serialNumber")
    private String serialNumber;

    @Expose
    @SerializedName("tags")
    private String tags;

    @Expose
    @SerializedName("body")
    private String body;

    @Expose
    @SerializedName("fullBody")
    private String fullBody;

    @Expose
    @SerializedName("sourceOrLastModifier")
    private String sourceOrLastModifier;

    @Expose
    @SerializedName("objectID")
    private String objectID;

    @Expose
    @SerializedName("classID")
    private String classID;

    @Expose
    @SerializedName("containerObjectID")
    private Object containerObjectID;

    @Expose
    @SerializedName("containerClassID")
    private Object containerClassID;

    @Expose
    @SerializedName("hasThumbnail")
    private boolean hasThumbnail;

    @Expose
    @SerializedName("creator")
    private String creator;

    @Expose
    @SerializedName("creationDate")
    private String creationDate;

    @Expose
    @SerializedName("lastModificationDate")
    private String lastModificationDate;

    @Expose
    @SerializedName("lastModifier")
    private String lastModifier;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("searchKeywords")
    private Object searchKeywords;

    @Expose
    @SerializedName("isDraft")
    private boolean isDraft;

    /**
     * Reads values back in the exact order writeToParcel wrote them; a field added, removed or
     * moved on one side must change on the other, or every later read takes the wrong bytes.
     */
    protected ContentRelatedItem(Parcel in) {
        // A 0 byte means type was null and no int follows, while 1 means the next int is the type;
        // for example, type 3 is stored as byte 1 then int 3.
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        // readValue rebuilds whatever writeValue stored, using the type tag written ahead of the
        // value, so a null here comes back as null.
        videoURL = in.readValue(Object.class.getClassLoader());
        mediaStreamingURL = in.readValue(Object.class.getClassLoader());
        storageDeviceID = in.readString();
        thumbnailURl = in.readString();
        fileURL = in.readString();
        // writeToParcel stores each flag as 1 or 0, so the byte read here is 1 for true and 0 for
        // false.
        byte tmpLoadFromServer = in.readByte();
        loadFromServer = tmpLoadFromServer == 2 ? null : tmpLoadFromServer != 0;
        byte tmpNeedsServerRequest = in.readByte();
        needsServerRequest = tmpNeedsServerRequest == 2 ? null : tmpNeedsServerRequest != 0;
        byte tmpIsEntity = in.readByte();
        isEntity = tmpIsEntity == 2 ? null : tmpIsEntity != 0;
        byte tmpShowThumbnail = in.readByte();
        showThumbnail = tmpShowThumbnail == 2 ? null : tmpShowThumbnail != 0;
        byte tmpIsrtl = in.readByte();
        isrtl = tmpIsrtl == 2 ? null : tmpIsrtl != 0;
        duration = in.readValue(Object.class.getClassLoader());
        serialNumber = in.readString();
        tags = in.readString();
        body = in.readString();
        fullBody = in.readString();
        sourceOrLastModifier = in.readString();
        objectID = in.readString();
        classID = in.readString();
        containerObjectID = in.readValue(Object.class.getClassLoader());
        containerClassID = in.readValue(Object.class.getClassLoader());
        byte tmpHasThumbnail = in.readByte();
        hasThumbnail = tmpHasThumbnail == 2 ? null : tmpHasThumbnail != 0;
        creator = in.readString();
        creationDate = in.readString();
        lastModificationDate = in.readString();
        lastModifier = in.readString();
        title = in.readString();
        searchKeywords = in.readValue(Object.class.getClassLoader());
        byte tmpIsDraft = in.readByte();
        isDraft = tmpIsDraft == 2 ? null : tmpIsDraft != 0;
    }

    public static final Creator<ContentRelatedItem> CREATOR = new Creator<ContentRelatedItem>() {
        @Override
        public ContentRelatedItem createFromParcel(Parcel in) {
            return new ContentRelatedItem(in);
        }

        @Override
        public ContentRelatedItem[] newArray(int size) {
            return new ContentRelatedItem[size];
        }
    };

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns "" rather than null when no URL was set, so the result is a String in that case but
     * otherwise whatever type Gson stored; casting it to String fails when Gson stored a
     * non-string value, while toString() works for both.
     */
    public Object getVideoURL() {
        if (videoURL == null) {
            return "";
        } else {
            return videoURL;
        }
    }

    public void setVideoURL(Object videoURL) {
        this.videoURL = videoURL;
    }

    public Object getMediaStreamingURL() {
        if (mediaStreamingURL == null) {
            return "";
        } else {
            return mediaStreamingURL;
        }
    }

    public void setMediaStreamingURL(Object mediaStreamingURL) {
        this.mediaStreamingURL = mediaStreamingURL;
    }

    /**
     * Follows the same null-to-empty rule as the other text getters: a missing storageDeviceID
     * yields "", so callers cannot tell a missing value from an empty one.
     */
    public String getStorageDeviceID() {
        if (storageDeviceID == null) {
            return "";
        } else {
            return storageDeviceID;
        }
    }

    public void setStorageDeviceID(String storageDeviceID) {
        this.storageDeviceID = storageDeviceID;
    }

    public String getThumbnailURl() {
        if (thumbnailURl == null) {
            return "";
        } else {
            return thumbnailURl;
        }
    }

    public void setThumbnailURl(String thumbnailURl) {
        this.thumbnailURl = thumbnailURl;
    }

    public String getFileURL() {
        if (fileURL == null) {
            return "";
        } else {
            return fileURL;
        }
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    /**
     * Plain primitive read; it is false both when the JSON said false and when the key was absent.
     */
    public boolean getLoadFromServer() {
        return loadFromServer;
    }

    public void setLoadFromServer(boolean loadFromServer) {
        this.loadFromServer = loadFromServer;
    }

    public boolean getNeedsServerRequest() {
        return needsServerRequest;
    }

    public void setNeedsServerRequest(boolean needsServerRequest) {
        this.needsServerRequest = needsServerRequest;
    }

    public boolean getIsEntity() {
        return isEntity;
    }

    public void setIsEntity(boolean isEntity) {
        this.isEntity = isEntity;
    }

    public boolean getShowThumbnail() {
        return showThumbnail;
    }

    public void setShowThumbnail(boolean showThumbnail) {
        this.showThumbnail = showThumbnail;
    }

    public boolean getIsrtl() {
        return isrtl;
    }

    public void setIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
    }

    /**
     * When duration is absent this returns ""; otherwise it returns the stored value unchanged,
     * which Gson gives as a Double for a JSON number.
     */
    public Object getDuration() {
        if (duration == null) {
            return "";
        } else {
            return duration;
        }
    }

    public void setDuration(Object duration) {
        this.duration = duration;
    }

    public String getSerialNumber() {
        if (serialNumber == null) {
            return "";
        } else {
            return serialNumber;
        }
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTags() {
        if (tags == null) {
            return "";
        } else {
            return tags;
        }
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getBody() {
        if (body == null) {
            return "";
        } else {
            return body;
        }
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFullBody() {
        if (fullBody == null) {
            return "";
        } else {
            return fullBody;
        }
    }

    public void setFullBody(String fullBody) {
        this.fullBody = fullBody;
    }

    public String getSourceOrLastModifier() {
        if (sourceOrLastModifier == null) {
            return "";
        } else {
            return sourceOrLastModifier;
        }
    }

    public void setSourceOrLastModifier(String sourceOrLastModifier) {
        this.sourceOrLastModifier = sourceOrLastModifier;
    }

    public String getObjectID() {
        if (objectID == null) {
            return "";
        } else {
            return objectID;
        }
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getClassID() {
        if (classID == null) {
            return "";
        } else {
            return classID;
        }
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    /**
     * As with the other Object getters, an absent container id gives the String "" and a present
     * one keeps its parsed type.
     */
    public Object getContainerObjectID() {
        if (containerObjectID == null) {
            return "";
        } else {
            return containerObjectID;
        }
    }

    public void setContainerObjectID(Object containerObjectID) {
        this.containerObjectID = containerObjectID;
    }

    public Object getContainerClassID() {
        if (containerClassID == null) {
            return "";
        } else {
            return containerClassID;
        }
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
        if (creator == null) {
            return "";
        } else {
            return creator;
        }
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreationDate() {
        if (creationDate == null) {
            return "";
        } else {
            return creationDate;
        }
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastModificationDate() {
        if (lastModificationDate == null) {
            return "";
        } else {
            return lastModificationDate;
        }
    }

    public void setLastModificationDate(String lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    public String getLastModifier() {
        if (lastModifier == null) {
            return "";
        } else {
            return lastModifier;
        }
    }

    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
    }

    public String getTitle() {
        if (title == null) {
            return "";
        } else {
            return title;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * searchKeywords may hold any JSON shape, such as a list, and an absent value gives "".
     */
    public Object getSearchKeywords() {
        if (searchKeywords == null) {
            return "";
        } else {
            return searchKeywords;
        }
    }

    public void setSearchKeywords(Object searchKeywords) {
        this.searchKeywords = searchKeywords;
    }

    public boolean getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    /**
     * None of the written values is a file descriptor, so no content bits are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; strings go through
     * writeString, which handles null, and Object fields go through writeValue, which writes a
     * type tag so readValue knows how to rebuild them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses a presence byte for the nullable Integer, because writing the int alone could not
        // express null; for example, null gives a single 0 byte and 7 gives 1 followed by 7.
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(type);
        }
        // writeValue accepts the types Parcel knows, including strings, boxed numbers, maps and
        // lists, and throws a RuntimeException for other kinds of object.
        dest.writeValue(videoURL);
        dest.writeValue(mediaStreamingURL);
        dest.writeString(storageDeviceID);
        dest.writeString(thumbnailURl);
        dest.writeString(fileURL);
        // Each boolean becomes one byte, 1 or 0, matching the byte-by-byte reads in the
        // constructor.
        dest.writeByte((byte) (loadFromServer ? 1 : 0));
        dest.writeByte((byte) (needsServerRequest ? 1 : 0));
        dest.writeByte((byte) (isEntity ? 1 : 0));
        dest.writeByte((byte) (showThumbnail ? 1 : 0));
        dest.writeByte((byte) (isrtl ? 1 : 0));
        dest.writeValue(duration);
        dest.writeString(serialNumber);
        dest.writeString(tags);
        dest.writeString(body);
        dest.writeString(fullBody);
        dest.writeString(sourceOrLastModifier);
        dest.writeString(objectID);
        dest.writeString(classID);
        dest.writeValue(containerObjectID);
        dest.writeValue(containerClassID);
        dest.writeByte((byte) (hasThumbnail ? 1 : 0));
        dest.writeString(creator);
        dest.writeString(creationDate);
        dest.writeString(lastModificationDate);
        dest.writeString(lastModifier);
        dest.writeString(title);
        dest.writeValue(searchKeywords);
        dest.writeByte((byte) (isDraft ? 1 : 0));
    }
}
