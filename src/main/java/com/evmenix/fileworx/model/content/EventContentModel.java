/*
 * Maps an event record from JSON through Gson and also passes it between Android components
 * through a Parcel. Each field's JSON key comes from @SerializedName, and @Expose marks the field
 * for a Gson instance set to skip unmarked fields. writeToParcel and the Parcel constructor keep
 * one field order: booleans as single bytes, strings in sequence, the two untyped container IDs
 * through writeValue, and status behind a presence byte. Several getters turn a null string into
 * an empty one, while the stored field and the parcelled value stay null.
 */
package com.evmenix.fileworx.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventContentModel implements Parcelable {
    /**
     * No defaults are assigned, so when Gson meets a record without a key the boolean fields stay
     * false and the string and Integer fields stay null.
     */
    @SerializedName("showThumbnail")
    @Expose
    private boolean showThumbnail;
    @SerializedName("thumbnailURl")
    @Expose
    private String thumbnailURl;
    @SerializedName("isrtl")
    @Expose
    private boolean isrtl;
    @SerializedName("startDateSet")
    @Expose
    private boolean startDateSet;
    @SerializedName("endDateSet")
    @Expose
    private boolean endDateSet;
    @SerializedName("ownerSet")
    @Expose
    private boolean ownerSet;
    @SerializedName("objectID")
    @Expose
    private String objectID;
    @SerializedName("classID")
    @Expose
    private String classID;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives, such as a string, a
     * number as a Double, or null. writeValue and readValue carry that runtime type through the
     * Parcel.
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
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("searchKeywords")
    @Expose
    private String searchKeywords;
    @SerializedName("owner")
    @Expose
    private String owner;
    @SerializedName("complete")
    @Expose
    private String complete;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("event")
    @Expose
    private String event;
    @SerializedName("priority")
    @Expose
    private String priority;
    /**
     * Boxed so that an absent status stays null rather than 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("location")
    @Expose
    private String location;

    public EventContentModel() {
    }

    /**
     * The first byte is showThumbnail, then thumbnailURl, then four flag bytes for isrtl,
     * startDateSet, endDateSet and ownerSet. Reading any of them out of place shifts every later
     * field.
     */
    public EventContentModel(Parcel in) {
        byte tmpShowThumbnail = in.readByte();
        showThumbnail = tmpShowThumbnail == 2 ? null : tmpShowThumbnail != 0;
        thumbnailURl = in.readString();
        byte tmpIsrtl = in.readByte();
        isrtl = tmpIsrtl == 2 ? null : tmpIsrtl != 0;
        byte tmpStartDateSet = in.readByte();
        startDateSet = tmpStartDateSet == 2 ? null : tmpStartDateSet != 0;
        byte tmpEndDateSet = in.readByte();
        endDateSet = tmpEndDateSet == 2 ? null : tmpEndDateSet != 0;
        byte tmpOwnerSet = in.readByte();
        ownerSet = tmpOwnerSet == 2 ? null : tmpOwnerSet != 0;
        objectID = in.readString();
        classID = in.readString();
        // readValue reads the type tag written by writeValue and rebuilds a value of that type, or
        // null if null was written.
        containerObjectID = in.readValue(Object.class.getClassLoader());
        containerClassID = in.readValue(Object.class.getClassLoader());
        byte tmpHasThumbnail = in.readByte();
        hasThumbnail = tmpHasThumbnail == 2 ? null : tmpHasThumbnail != 0;
        byte tmpIsDraft = in.readByte();
        isDraft = tmpIsDraft == 2 ? null : tmpIsDraft != 0;
        creator = in.readString();
        creationDate = in.readString();
        lastModificationDate = in.readString();
        lastModifier = in.readString();
        title = in.readString();
        description = in.readString();
        searchKeywords = in.readString();
        owner = in.readString();
        complete = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        event = in.readString();
        priority = in.readString();
        // A 0 byte means status was null and no int follows; otherwise the int comes next.
        // Example: status 2 is read as flag 01 then 2, and location is the string after it.
        status = in.readByte() == 0 ? null : in.readInt();
        location = in.readString();
    }

    /**
     * Android and Parcel.readValue use this to rebuild instances from a Parcel; newArray gives
     * typed arrays of the requested length.
     */
    public static final Creator<EventContentModel> CREATOR = new Creator<EventContentModel>() {
        @Override
        public EventContentModel createFromParcel(Parcel in) {
            return new EventContentModel(in);
        }

        @Override
        public EventContentModel[] newArray(int size) {
            return new EventContentModel[size];
        }
    };

    public boolean getShowThumbnail() {
        return showThumbnail;
    }

    public void setShowThumbnail(boolean showThumbnail) {
        this.showThumbnail = showThumbnail;
    }

    /**
     * Returns an empty string when no thumbnail URL is stored, so callers need no null check;
     * writeToParcel still writes the raw field.
     */
    public String getThumbnailURl() {
        return thumbnailURl == null ? "":thumbnailURl;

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

    /**
     * The getters for objectID, classID, creator, lastModificationDate and title each turn null
     * into an empty string, while the other string getters return null as stored.
     */
    public String getObjectID() {
        return objectID == null ? "":objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getClassID() {
        return classID == null ? "":classID;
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
        return creator == null ? "":creator;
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
        return lastModificationDate == null ? "":lastModificationDate;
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

    public String getTitle() {
        return title == null ? "":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public boolean getStartDateSet() {
        return startDateSet;
    }

    public void setStartDateSet(boolean startDateSet) {
        this.startDateSet = startDateSet;
    }

    public boolean getEndDateSet() {
        return endDateSet;
    }

    public void setEndDateSet(boolean endDateSet) {
        this.endDateSet = endDateSet;
    }

    public boolean getOwnerSet() {
        return ownerSet;
    }

    public void setOwnerSet(boolean ownerSet) {
        this.ownerSet = ownerSet;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing starts with showThumbnail and thumbnailURl, mirroring the first two reads in the
        // constructor.
        dest.writeByte((byte) (showThumbnail ? 1 : 0));
        dest.writeString(thumbnailURl);
        dest.writeByte((byte) (isrtl ? 1 : 0));
        dest.writeByte((byte) (startDateSet ? 1 : 0));
        dest.writeByte((byte) (endDateSet ? 1 : 0));
        dest.writeByte((byte) (ownerSet ? 1 : 0));
        dest.writeString(objectID);
        dest.writeString(classID);
        // These untyped fields go through writeValue, which writes a tag for the runtime type
        // before the value. It throws a RuntimeException if Parcel cannot write that type.
        dest.writeValue(containerObjectID);
        dest.writeValue(containerClassID);
        dest.writeByte((byte) (hasThumbnail ? 1 : 0));
        dest.writeByte((byte) (isDraft ? 1 : 0));
        dest.writeString(creator);
        dest.writeString(creationDate);
        dest.writeString(lastModificationDate);
        dest.writeString(lastModifier);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(searchKeywords);
        dest.writeString(owner);
        dest.writeString(complete);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(event);
        dest.writeString(priority);

        // Nullable status is preceded by a presence flag
        if (this.status == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(this.status);
        }

        // location goes after the status block, so the constructor reads it only after taking the
        // presence byte and, if present, the int.
        dest.writeString(location);
    }
}
