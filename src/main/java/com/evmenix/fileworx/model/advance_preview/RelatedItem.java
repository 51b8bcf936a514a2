/*
 * Holds one related item of an advance preview, filled by Gson from JSON and passed between
 * Android components as a Parcelable. Gson binds the private fields through their serialized
 * names. writeToParcel flattens the same fields in one fixed order, and the protected Parcel
 * constructor reads them back in that order; CREATOR calls that constructor to rebuild items.
 * getType and most string getters give 0 or an empty string for null, so callers can skip null
 * checks, while a few getters return the raw field.
 */
package com.evmenix.fileworx.model.advance_preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedItem implements Parcelable {
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("videoURL")
    private String videoURL;
    @Expose
    @SerializedName("mediaStreamingURL")
    private String mediaStreamingURL;
    @Expose
    @SerializedName("storageDeviceID")
    private String storageDeviceID;
    /**
     * Gson matches JSON keys case-sensitively, so this key must stay spelled exactly as the
     * incoming JSON spells it or the field stays null.
     */
    @Expose
    @SerializedName("thumbnailURl")
    private String thumbnailURl;
    @Expose
    @SerializedName("fileURL")
    private String fileURL;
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
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives, for example a Double for a
     * number or a String for text, and the parcel code uses writeValue and readValue instead of a
     * typed read or write.
     */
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
    private String containerObjectID;
    @Expose
    @SerializedName("containerClassID")
    private String containerClassID;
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
    private String searchKeywords;
    @Expose
    @SerializedName("isDraft")
    private boolean isDraft;
    @Expose
    @SerializedName("ishlsVideo")
    private boolean ishlsVideo;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one method without the other makes every later field read the wrong
     * bytes.
     */
    protected RelatedItem(Parcel in) {
        // A leading 0 byte marks a null type; otherwise it is 1 followed by the int, so null
        // survives the round trip instead of turning into 0.
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        videoURL = in.readString();
        mediaStreamingURL = in.readString();
        storageDeviceID = in.readString();
        thumbnailURl = in.readString();
        fileURL = in.readString();
        byte tmpLoadFromServer = in.readByte();
        // writeToParcel writes 1 for true and 0 for false, so any non-zero byte restores true; the
        // same encoding holds for every boolean read below.
        loadFromServer = tmpLoadFromServer == 2 ? null : tmpLoadFromServer != 0;
        byte tmpNeedsServerRequest = in.readByte();
        needsServerRequest = tmpNeedsServerRequest == 2 ? null : tmpNeedsServerRequest != 0;
        byte tmpIsEntity = in.readByte();
        isEntity = tmpIsEntity == 2 ? null : tmpIsEntity != 0;
        byte tmpShowThumbnail = in.readByte();
        showThumbnail = tmpShowThumbnail == 2 ? null : tmpShowThumbnail != 0;
        byte tmpIsrtl = in.readByte();
        isrtl = tmpIsrtl == 2 ? null : tmpIsrtl != 0;
        // readValue first reads the type tag that writeValue wrote, then the value; Object's class
        // loader is enough for platform types such as String or Double.
        duration = in.readValue(Object.class.getClassLoader());
        serialNumber = in.readString();
        tags = in.readString();
        body = in.readString();
        fullBody = in.readString();
        sourceOrLastModifier = in.readString();
        objectID = in.readString();
        classID = in.readString();
        containerObjectID = in.readString();
        containerClassID = in.readString();
        byte tmpHasThumbnail = in.readByte();
        hasThumbnail = tmpHasThumbnail == 2 ? null : tmpHasThumbnail != 0;
        creator = in.readString();
        creationDate = in.readString();
        lastModificationDate = in.readString();
        lastModifier = in.readString();
        title = in.readString();
        searchKeywords = in.readString();
        byte tmpIsDraft = in.readByte();
        isDraft = tmpIsDraft == 2 ? null : tmpIsDraft != 0;
        byte tmpIshlsVideo = in.readByte();
        ishlsVideo = tmpIshlsVideo == 2 ? null : tmpIshlsVideo != 0;
    }

    /**
     * Android finds this static field by its name to unparcel items, and newArray backs typed
     * arrays of RelatedItem read from a parcel.
     */
    public static final Creator<RelatedItem> CREATOR = new Creator<RelatedItem>() {
        @Override
        public RelatedItem createFromParcel(Parcel in) {
            return new RelatedItem(in);
        }

        @Override
        public RelatedItem[] newArray(int size) {
            return new RelatedItem[size];
        }
    };

    /**
     * Maps a missing type to 0, so callers cannot tell an absent type from an explicit 0.
     */
    public Integer getType() {
        if (type == null)
            return 0;
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns an empty string instead of null; most string getters below follow the same pattern.
     */
    public String getVideoURL() {
        if (videoURL == null)
            return "";
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getMediaStreamingURL() {
        if (mediaStreamingURL == null)
            return "";
        return mediaStreamingURL;
    }

    public void setMediaStreamingURL(String mediaStreamingURL) {
        this.mediaStreamingURL = mediaStreamingURL;
    }

    /**
     * Unlike most string getters, this returns the field as is, so the result may be null.
     */
    public String getStorageDeviceID() {
        return storageDeviceID;
    }

    public void setStorageDeviceID(String storageDeviceID) {
        this.storageDeviceID = storageDeviceID;
    }

    public String getThumbnailURl() {
        if (thumbnailURl == null)
            return "";
        return thumbnailURl;
    }

    public void setThumbnailURl(String thumbnailURl) {
        this.thumbnailURl = thumbnailURl;
    }

    public String getFileURL() {
        if (fileURL == null)
            return "";
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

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

    /**
     * Reads the isEntity field; setEntity writes the same field.
     */
    public boolean getEntity() {
        return isEntity;
    }

    public void setEntity(boolean entity) {
        isEntity = entity;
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
     * Substitutes an empty String for null, so the result is either that String or whatever object
     * Gson or the parcel stored; a caller that casts it must handle both cases.
     */
    public Object getDuration() {
        if(duration==null){
            return "";
        }
        return duration;
    }

    public void setDuration(Object duration) {
        this.duration = duration;
    }

    public String getSerialNumber() {
        if (serialNumber == null)
            return "";
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTags() {
        if (tags == null)
            return "";
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getBody() {
        if (body == null)
            return "";
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFullBody() {
        if (fullBody == null)
            return "";
        return fullBody;
    }

    public void setFullBody(String fullBody) {
        this.fullBody = fullBody;
    }

    public String getSourceOrLastModifier() {
        if (sourceOrLastModifier == null)
            return "";
        return sourceOrLastModifier;
    }

    public void setSourceOrLastModifier(String sourceOrLastModifier) {
        this.sourceOrLastModifier = sourceOrLastModifier;
    }

    public String getObjectID() {
        if (objectID == null)
            return "";
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getClassID() {
        if (classID == null)
            return "";
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getContainerObjectID() {
        if (containerObjectID == null)
            return "";
        return containerObjectID;
    }

    public void setContainerObjectID(String containerObjectID) {
        this.containerObjectID = containerObjectID;
    }

    /**
     * Returns the raw field, so the result may be null.
     */
    public String getContainerClassID() {
        return containerClassID;
    }

    public void setContainerClassID(String containerClassID) {
        this.containerClassID = containerClassID;
    }

    public boolean getHasThumbnail() {
        return hasThumbnail;
    }

    public void setHasThumbnail(boolean hasThumbnail) {
        this.hasThumbnail = hasThumbnail;
    }

    public String getCreator() {
        if (creator == null)
            return "";
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Returns the raw field, so the result may be null, unlike getLastModificationDate.
     */
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastModificationDate() {
        if (lastModificationDate == null)
            return "";
        return lastModificationDate;
    }

    public void setLastModificationDate(String lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    /**
     * Returns the raw field, so the result may be null.
     */
    public String getLastModifier() {
        return lastModifier;
    }

    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
    }

    public String getTitle() {
        if (title == null)
            return "";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the raw field, so the result may be null.
     */
    public String getSearchKeywords() {
        return searchKeywords;
    }

    public void setSearchKeywords(String searchKeywords) {
        this.searchKeywords = searchKeywords;
    }

    public boolean getIsDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public boolean getIshlsVideo() {
        return ishlsVideo;
    }

    /**
     * Writes the ishlsVideo field that getIshlsVideo reads.
     */
    public void setHlsVideo(boolean hlsVideo) {
        ishlsVideo = hlsVideo;
    }

    /**
     * Returns 0 because the flattened fields contain no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes a presence byte before the int so the constructor can restore null. For example,
        // a type of 5 is written as byte 1 followed by int 5.
        if (type == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(type);
        }
        // String fields go through writeString, which keeps null, so the constructor gets null
        // back and the getter defaults apply again after unparcelling.
        dest.writeString(videoURL);
        dest.writeString(mediaStreamingURL);
        dest.writeString(storageDeviceID);
        dest.writeString(thumbnailURl);
        dest.writeString(fileURL);
        // Each boolean is written as one byte, 1 or 0, matching the constructor's non-zero test.
        dest.writeByte((byte) (loadFromServer ? 1 : 0));
        dest.writeByte((byte) (needsServerRequest ? 1 : 0));
        dest.writeByte((byte) (isEntity ? 1 : 0));
        dest.writeByte((byte) (showThumbnail ? 1 : 0));
        dest.writeByte((byte) (isrtl ? 1 : 0));
        // writeValue writes a type tag and then the value, so duration can hold any type that
        // Parcel supports, such as a String, Double or List.
        dest.writeValue(duration);
        dest.writeString(serialNumber);
        dest.writeString(tags);
        dest.writeString(body);
        dest.writeString(fullBody);
        dest.writeString(sourceOrLastModifier);
        dest.writeString(objectID);
        dest.writeString(classID);
        dest.writeString(containerObjectID);
        dest.writeString(containerClassID);
        dest.writeByte((byte) (hasThumbnail ? 1 : 0));
        dest.writeString(creator);
        dest.writeString(creationDate);
        dest.writeString(lastModificationDate);
        dest.writeString(lastModifier);
        dest.writeString(title);
        dest.writeString(searchKeywords);
        dest.writeByte((byte) (isDraft ? 1 : 0));
        // This is the last field written, so the constructor must read ishlsVideo last as well.
        dest.writeByte((byte) (ishlsVideo ? 1 : 0));
    }

}
