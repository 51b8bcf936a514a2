/*
 * Holds one message record, filled by Gson from the JSON keys given in SerializedName or built
 * through the public no-arg constructor and setters. It travels between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor form a pair that must match field for
 * field: twenty-two strings in a fixed order, then five boolean bytes. Apart from the parcel code,
 * every method is a plain getter or setter with no validation, so any value a caller sets is
 * stored and parceled as given.
 */
package com.evmenix.fileworx.model.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageModel implements Parcelable {

    /**
     * title, body, senderName and senderID start as empty strings rather than null, so an instance
     * made with the no-arg constructor returns "" for them until set. The other string fields
     * start as null.
     */
    @SerializedName("title")
    @Expose
    private String title = "";
    @SerializedName("body")
    @Expose
    private String body = "";
    @SerializedName("senderName")
    @Expose
    private String senderName = "";
    @SerializedName("senderID")
    @Expose
    private String senderID = "";
    /**
     * viewStatus, priority, the expiry pair and the recipient fields are all kept as raw strings.
     * Nothing in this class parses or checks their contents.
     */
    @SerializedName("viewStatus")
    @Expose
    private String viewStatus;
    @SerializedName("priority")
    @Expose
    private String priority;
    @SerializedName("expiresAfterValue")
    @Expose
    private String expiresAfterValue;
    @SerializedName("expiresAfterUnit")
    @Expose
    private String expiresAfterUnit;
    @SerializedName("recipientsIDs")
    @Expose
    private String recipientsIDs;
    @SerializedName("recipientsNames")
    @Expose
    private String recipientsNames;
    @SerializedName("replyToID")
    @Expose
    private String replyToID;
    @SerializedName("replyToName")
    @Expose
    private String replyToName;
    @SerializedName("objectID")
    @Expose
    private String objectID;
    @SerializedName("classID")
    @Expose
    private String classID;
    @SerializedName("containerObjectID")
    @Expose
    private String containerObjectID;
    @SerializedName("containerClassID")
    @Expose
    private String containerClassID;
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
    @SerializedName("thumbnailURl")
    @Expose
    private String thumbnailURl;
    @SerializedName("searchKeywords")
    @Expose
    private String searchKeywords;
    /**
     * The five boolean flags are primitives, so they read as false unless the JSON or a setter
     * supplies true. They cannot hold null.
     */
    @SerializedName("expires")
    @Expose
    private boolean expires;
    @SerializedName("isrtl")
    @Expose
    private boolean isrtl;
    @SerializedName("hasThumbnail")
    @Expose
    private boolean hasThumbnail;
    @SerializedName("showThumbnail")
    @Expose
    private boolean showThumbnail;
    @SerializedName("isDraft")
    @Expose
    private boolean isDraft;

    /**
     * Gson uses an available no-arg constructor, so the field initializers run before JSON keys
     * are applied. A key missing from the JSON leaves title, body, senderName and senderID as ""
     * instead of null.
     */
    public MessageModel() {
    }

    /**
     * Reads fields strictly in the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read and corrupts the rest of the
     * object. readString returns null where null was written, so the "" defaults do not apply
     * after unparceling.
     */
    protected MessageModel(Parcel in) {
        title = in.readString();
        body = in.readString();
        senderName = in.readString();
        senderID = in.readString();
        viewStatus = in.readString();
        priority = in.readString();
        expiresAfterValue = in.readString();
        expiresAfterUnit = in.readString();
        recipientsIDs = in.readString();
        recipientsNames = in.readString();
        replyToID = in.readString();
        replyToName = in.readString();
        objectID = in.readString();
        classID = in.readString();
        containerObjectID = in.readString();
        containerClassID = in.readString();
        creator = in.readString();
        creationDate = in.readString();
        lastModificationDate = in.readString();
        lastModifier = in.readString();
        thumbnailURl = in.readString();
        searchKeywords = in.readString();
        // writeToParcel writes only 1 or 0 for expires, so comparing with 1 gives the same result
        // as != 0 for any parcel this class produced.
        expires = in.readByte() == 1;
        byte tmpIsrtl = in.readByte();
        isrtl = (tmpIsrtl == 2) ? null : (tmpIsrtl != 0);
        byte tmpIsDraft = in.readByte();
        isDraft = (tmpIsDraft == 2) ? null : (tmpIsDraft != 0);
        // hasThumbnail and showThumbnail are the last two bytes. Their reads must stay after
        // isDraft to line up with the write order.
        hasThumbnail = in.readByte() != 0;
        showThumbnail = in.readByte() != 0;
    }

    /**
     * Android locates this static field by name to rebuild MessageModel instances and arrays from
     * a parcel.
     */
    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(String viewStatus) {
        this.viewStatus = viewStatus;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * Boolean getters here use the get prefix rather than is. Gson reads and writes the fields
     * directly through SerializedName, so these names do not affect the JSON.
     */
    public boolean getExpires() {
        return expires;
    }

    public void setExpires(boolean expires) {
        this.expires = expires;
    }

    public String getExpiresAfterValue() {
        return expiresAfterValue;
    }

    public void setExpiresAfterValue(String expiresAfterValue) {
        this.expiresAfterValue = expiresAfterValue;
    }

    public String getExpiresAfterUnit() {
        return expiresAfterUnit;
    }

    public void setExpiresAfterUnit(String expiresAfterUnit) {
        this.expiresAfterUnit = expiresAfterUnit;
    }

    public String getRecipientsIDs() {
        return recipientsIDs;
    }

    public void setRecipientsIDs(String recipientsIDs) {
        this.recipientsIDs = recipientsIDs;
    }

    public String getRecipientsNames() {
        return recipientsNames;
    }

    public void setRecipientsNames(String recipientsNames) {
        this.recipientsNames = recipientsNames;
    }

    public String getReplyToID() {
        return replyToID;
    }

    public void setReplyToID(String replyToID) {
        this.replyToID = replyToID;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public boolean getIsrtl() {
        return isrtl;
    }

    public void setIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getContainerObjectID() {
        return containerObjectID;
    }

    public void setContainerObjectID(String containerObjectID) {
        this.containerObjectID = containerObjectID;
    }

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
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastModificationDate() {
        return lastModificationDate;
    }

    public void setLastModificationDate(String lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    public String getLastModifier() {
        return lastModifier;
    }

    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
    }

    public boolean getShowThumbnail() {
        return showThumbnail;
    }

    public void setShowThumbnail(boolean showThumbnail) {
        this.showThumbnail = showThumbnail;
    }

    public String getThumbnailURl() {
        return thumbnailURl;
    }

    public void setThumbnailURl(String thumbnailURl) {
        this.thumbnailURl = thumbnailURl;
    }

    public String getSearchKeywords() {
        return searchKeywords;
    }

    public void setSearchKeywords(String searchKeywords) {
        this.searchKeywords = searchKeywords;
    }

    public boolean getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors. All content is strings and
     * bytes.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout that MessageModel(Parcel) reads: 22 strings, then
        // one byte each for expires, isrtl, isDraft, hasThumbnail and showThumbnail.
        dest.writeString(title);
        // writeString accepts null, and the matching readString returns null. A field explicitly
        // set to null, even one whose initializer is "", therefore comes back as null on the
        // receiving side.
        dest.writeString(body);
        dest.writeString(senderName);
        dest.writeString(senderID);
        dest.writeString(viewStatus);
        dest.writeString(priority);
        dest.writeString(expiresAfterValue);
        dest.writeString(expiresAfterUnit);
        dest.writeString(recipientsIDs);
        dest.writeString(recipientsNames);
        dest.writeString(replyToID);
        dest.writeString(replyToName);
        dest.writeString(objectID);
        dest.writeString(classID);
        dest.writeString(containerObjectID);
        dest.writeString(containerClassID);
        dest.writeString(creator);
        dest.writeString(creationDate);
        dest.writeString(lastModificationDate);
        dest.writeString(lastModifier);
        dest.writeString(thumbnailURl);
        dest.writeString(searchKeywords);
        // Each flag becomes one byte, 1 for true and 0 for false. For example, expires true and
        // the other four false give the bytes 1, 0, 0, 0, 0 in the order the constructor expects.
        dest.writeByte((byte) (expires ? 1 : 0));
        dest.writeByte((byte) (isrtl ? 1 : 0));
        dest.writeByte((byte) (isDraft ? 1 : 0));
        dest.writeByte((byte) (hasThumbnail ? 1 : 0));
        dest.writeByte((byte) (showThumbnail ? 1 : 0));
    }
}
