/*
 * Holds the data for one previewed item. Gson fills it from JSON using the key on each field, and
 * it moves between Android components as a Parcelable. The JSON keys come from the @SerializedName
 * strings, so renaming a Java field leaves the wire format alone, but editing a key string changes
 * which JSON value lands in that field. writeToParcel and the Parcel constructor must stay in
 * lockstep. Both walk the fields in one fixed order, writing booleans as single bytes and putting
 * a presence byte before most nullable Integer and list fields. Many String and Object getters
 * turn null into an empty string, while the others return the stored value as is, null included.
 */
package com.evmenix.fileworx.model.advance_preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.ContentTaskModel;
import com.evmenix.fileworx.model.media.BitratesListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * When Gson builds an instance through the no-argument constructor, the three lists start as empty
 * ArrayLists and are replaced only if their keys appear in the JSON; every other field keeps its
 * Java default until set.
 */
public class PreviewModel implements Parcelable {

    /**
     * Declared as Object so Gson keeps whatever JSON type arrives. It is parcelled with
     * Parcel.writeValue, which only accepts runtime types Parcel knows, such as String, Map, List
     * or Parcelable.
     */
    @SerializedName("notes")
    @Expose
    private Object notes;
    @SerializedName("hasTags")
    @Expose
    private boolean hasTags;
    @SerializedName("isAttachment")
    @Expose
    private boolean isAttachment;
    /**
     * Starts as an empty list, so a JSON document without this key gives an empty list rather than
     * null until a setter or the Parcel constructor replaces it.
     */
    @SerializedName("relatedItems")
    @Expose
    private List<RelatedItem> relatedItems = new ArrayList<RelatedItem>();
    @SerializedName("hasRelatedItems")
    @Expose
    private boolean hasRelatedItems;
    @SerializedName("contentRelatedItems")
    @Expose
    private List<ContentRelatedItem> contentRelatedItems = new ArrayList<ContentRelatedItem>();
    @SerializedName("hasContentRelatedItems")
    @Expose
    private boolean hasContentRelatedItems;
    @SerializedName("loadMoreEnabled")
    @Expose
    private boolean loadMoreEnabled;
    /**
     * The JSON key matches the field name exactly, which is why the getter reads
     * getGetStreamingInfo.
     */
    @SerializedName("getStreamingInfo")
    @Expose
    private String getStreamingInfo;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("tags")
    @Expose
    private Object tags;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("sourceOrLastModifier")
    @Expose
    private String sourceOrLastModifier;
    @SerializedName("serialNumber")
    @Expose
    private String serialNumber;
    @SerializedName("displayDate")
    @Expose
    private String displayDate;
    @SerializedName("hasThumbnail")
    @Expose
    private boolean hasThumbnail;
    @SerializedName("storageDeviceID")
    @Expose
    private Object storageDeviceID;
    @SerializedName("fileUrl")
    @Expose
    private String fileUrl;
    @SerializedName("thumbnailUrl")
    @Expose
    private Object thumbnailUrl;
    @SerializedName("isPhysicalFileAvailable")
    @Expose
    private boolean isPhysicalFileAvailable;
    /**
     * The key is matched character for character, so JSON must spell it the same way for this
     * field to be filled.
     */
    @SerializedName("langauge")
    @Expose
    private String langauge;
    @SerializedName("nextItemObjectID")
    @Expose
    private String nextItemObjectID;
    @SerializedName("nextItemClassID")
    @Expose
    private String nextItemClassID;
    @SerializedName("nextEnabled")
    @Expose
    private boolean nextEnabled;
    @SerializedName("previousItemObjectID")
    @Expose
    private String previousItemObjectID;
    @SerializedName("previousItemClassID")
    @Expose
    private String previousItemClassID;
    @SerializedName("previousEnabled")
    @Expose
    private boolean previousEnabled;
    @SerializedName("objectsPerPage")
    @Expose
    private String objectsPerPage;
    /**
     * Boxed so a missing value stays null instead of becoming 0. It is parcelled behind a presence
     * byte, so null survives a round trip.
     */
    @SerializedName("pageNumber")
    @Expose
    private Integer pageNumber;
    @SerializedName("queryID")
    @Expose
    private String queryID;
    @SerializedName("queryClassID")
    @Expose
    private String queryClassID;

    /**
     * Defaults to an empty list for Gson. The Parcel constructor sets it to null when the presence
     * byte is 0x00.
     */
    @SerializedName("supportedTasksList")
    @Expose
    private List<ContentTaskModel> supportedTasksList = new ArrayList<ContentTaskModel>();

    @SerializedName("pageCount")
    @Expose
    private Integer pageCount;

    //media
    @SerializedName("mediaSettings")
    @Expose
    private MediaSettings mediaSettings;

    @SerializedName("isMediaFile")
    @Expose
    private boolean isMediaFile;

    /**
     * Boxed and parcelled behind a presence byte, so it can be null after Gson or after
     * unparcelling.
     */
    @SerializedName("qi")
    @Expose
    private Integer qi;

    @SerializedName("qualityValue")
    @Expose
    private Integer qualityValue;

    /**
     * Declared as a concrete ArrayList, so setQualityList only accepts that type. Unlike the other
     * lists it has no initializer and stays null until JSON or a setter fills it.
     */
    @SerializedName("qualityList")
    @Expose
    private ArrayList<BitratesListModel> qualityList;

    @SerializedName("ishlsVideo")
    @Expose
    private boolean ishlsVideo;


    /**
     * Used by Gson, which then overwrites only the fields present in the JSON.
     */
    public PreviewModel() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method without doing the same in the other shifts every later read
     * onto the wrong bytes.
     */
    public PreviewModel(Parcel in) {
        notes = in.readValue(Object.class.getClassLoader());
        // writeToParcel writes 0x01 for true and 0x00 for false, so any nonzero byte here reads
        // back as true.
        byte tmpHasTags = in.readByte();
        hasTags = tmpHasTags == 2 ? null : tmpHasTags != 0;
        byte tmpIsAttachment = in.readByte();
        isAttachment = tmpIsAttachment == 2 ? null : tmpIsAttachment != 0;
        // writeToParcel always writes 0x01 before relatedItems, so for parcels it produces this
        // branch is taken and a fresh list is filled from the data writeList wrote.
        if (in.readByte() == 0x01) {
            relatedItems = new ArrayList<RelatedItem>();
            in.readList(relatedItems, RelatedItem.class.getClassLoader());
        } else {
            relatedItems = null;
        }
        byte tmpHasRelatedItems = in.readByte();
        hasRelatedItems = tmpHasRelatedItems == 2 ? null : tmpHasRelatedItems != 0;
        // Same layout as relatedItems: the writer always puts 0x01 before this list.
        if (in.readByte() == 0x01) {
            contentRelatedItems = new ArrayList<ContentRelatedItem>();
            in.readList(contentRelatedItems, ContentRelatedItem.class.getClassLoader());
        } else {
            contentRelatedItems = null;
        }
        byte tmpHasContentRelatedItems = in.readByte();
        hasContentRelatedItems = tmpHasContentRelatedItems == 2 ? null : tmpHasContentRelatedItems != 0;
        byte tmpLoadMoreEnabled = in.readByte();
        loadMoreEnabled = tmpLoadMoreEnabled == 2 ? null : tmpLoadMoreEnabled != 0;
        // readString gives back null for a string written as null, so the nullable String fields
        // round-trip unchanged.
        getStreamingInfo = in.readString();
        title = in.readString();
        tags = in.readValue(Object.class.getClassLoader());
        body = in.readString();
        sourceOrLastModifier = in.readString();
        serialNumber = in.readString();
        displayDate = in.readString();
        byte tmpHasThumbnail = in.readByte();
        hasThumbnail = tmpHasThumbnail == 2 ? null : tmpHasThumbnail != 0;
        storageDeviceID = in.readValue(Object.class.getClassLoader());
        fileUrl = in.readString();
        thumbnailUrl = in.readValue(Object.class.getClassLoader());
        byte tmpIsPhysicalFileAvailable = in.readByte();
        isPhysicalFileAvailable = tmpIsPhysicalFileAvailable == 2 ? null : tmpIsPhysicalFileAvailable != 0;
        langauge = in.readString();
        nextItemObjectID = in.readString();
        nextItemClassID = in.readString();
        byte tmpNextEnabled = in.readByte();
        nextEnabled = tmpNextEnabled == 2 ? null : tmpNextEnabled != 0;
        previousItemObjectID = in.readString();
        previousItemClassID = in.readString();
        byte tmpPreviousEnabled = in.readByte();
        previousEnabled = tmpPreviousEnabled == 2 ? null : tmpPreviousEnabled != 0;
        objectsPerPage = in.readString();
        // Presence byte: 0x00 means the Integer was null, otherwise the int follows. For example,
        // pageNumber 3 is written as 0x01 then 3 and read back as 3, while a null pageNumber
        // writes only 0x00.
        if (in.readByte() == 0x00) {
            pageNumber = null;
        } else {
            pageNumber = in.readInt();
        }
        queryID = in.readString();
        queryClassID = in.readString();
        // Unlike relatedItems, the writer sends 0x00 here when the list is null, so a null list
        // comes back as null rather than empty.
        if (in.readByte() == 0x01) {
            supportedTasksList = new ArrayList<ContentTaskModel>();
            in.readList(supportedTasksList, ContentTaskModel.class.getClassLoader());
        } else {
            supportedTasksList = null;
        }
        if (in.readByte() == 0x00) {
            pageCount = null;
        } else {
            pageCount = in.readInt();
        }
        // The cast is needed because readValue returns Object. The value was written with
        // writeValue, which records its type so the matching kind of object can be rebuilt.
        mediaSettings = (MediaSettings) in.readValue(MediaSettings.class.getClassLoader());
        byte tmpIsMediaFile = in.readByte();
        isMediaFile = tmpIsMediaFile == 2 ? null : tmpIsMediaFile != 0;

        // Same presence-byte scheme as pageNumber and pageCount.
        if (in.readByte() == 0x00) {
            qi = null;
        } else {
            qi = in.readInt();
        }

        if (in.readByte() == 0x00) {
            qualityValue = null;
        } else {
            qualityValue = in.readInt();
        }

        // A fresh ArrayList is filled only when the writer recorded a non-null qualityList.
        if (in.readByte() == 0x01) {
            qualityList = new ArrayList<BitratesListModel>();

            in.readList(qualityList, BitratesListModel.class.getClassLoader());

        } else {
            qualityList = null;
        }

        // Read last because writeToParcel writes it last; new fields must be appended to both
        // methods at the same position.
        byte tmpIshlsVideo = in.readByte();
        ishlsVideo = tmpIshlsVideo == 2 ? null : tmpIshlsVideo != 0;

    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     * newArray supplies correctly typed arrays when Parcel reads arrays of this type.
     */
    public static final Creator<PreviewModel> CREATOR = new Creator<PreviewModel>() {
        @Override
        public PreviewModel createFromParcel(Parcel in) {
            return new PreviewModel(in);
        }

        @Override
        public PreviewModel[] newArray(int size) {
            return new PreviewModel[size];
        }
    };

    /**
     * Returns an empty String in place of null, so the result is never null. Callers should not
     * assume a String, though, because a non-null value keeps whatever type it was given.
     */
    public Object getNotes() {
        if (notes == null)
            return "";
        return notes;
    }

    public void setNotes(Object notes) {
        this.notes = notes;
    }

    /**
     * @return hasTags
     */
    public boolean getHasTags() {
        return hasTags;
    }

    public void setHasTags(boolean hasTags) {
        this.hasTags = hasTags;
    }

    /**
     * @return isAttachment
     */
    public boolean getIsAttachment() {
        return isAttachment;
    }

    public void setIsAttachment(boolean isAttachment) {
        this.isAttachment = isAttachment;
    }

    /**
     * @return list of RelatedItems
     */
    public List<RelatedItem> getRelatedItems() {
        return relatedItems;
    }

    public void setRelatedItems(List<RelatedItem> relatedItems) {
        this.relatedItems = relatedItems;
    }

    /**
     * @return hasRelatedItems
     */
    public boolean getHasRelatedItems() {
        return hasRelatedItems;
    }

    public void setHasRelatedItems(boolean hasRelatedItems) {
        this.hasRelatedItems = hasRelatedItems;
    }

    /**
     * @return contentRelatedItems
     */
    public List<ContentRelatedItem> getContentRelatedItems() {
        return contentRelatedItems;
    }

    public void setContentRelatedItems(List<ContentRelatedItem> contentRelatedItems) {
        this.contentRelatedItems = contentRelatedItems;
    }

    /**
     * @return hasContentRelatedItems
     */
    public boolean getHasContentRelatedItems() {
        return hasContentRelatedItems;
    }

    public void setHasContentRelatedItems(boolean hasContentRelatedItems) {
        this.hasContentRelatedItems = hasContentRelatedItems;
    }

    /**
     * @return loadMoreEnabled
     */
    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * @return get streaming info
     */
    public String getGetStreamingInfo() {
        // Returns an empty string in place of null, so callers can use the result without a null
        // check.
        if (getStreamingInfo == null)
            return "";
        return getStreamingInfo;
    }

    public void setGetStreamingInfo(String getStreamingInfo) {
        this.getStreamingInfo = getStreamingInfo;
    }

    /**
     * @return title
     */
    public String getTitle() {
        // Returns an empty string in place of null.
        if (title == null)
            return "";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return tags
     */
    public Object getTags() {
        // Like getNotes, returns "" for null and otherwise the stored object of any type.
        if (tags == null)
            return "";
        return tags;
    }

    public void setTags(Object tags) {
        this.tags = tags;
    }

    /**
     * @return body
     */
    public String getBody() {
        if (body == null)
            return "";
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * @return sourceOrLastModifier
     */
    public String getSourceOrLastModifier() {
        if (sourceOrLastModifier == null)
            return "";
        return sourceOrLastModifier;
    }

    public void setSourceOrLastModifier(String sourceOrLastModifier) {
        this.sourceOrLastModifier = sourceOrLastModifier;
    }

    /**
     * @return serialNumber
     */
    public String getSerialNumber() {
        if (serialNumber == null)
            return "";
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * @return displayDate
     */
    public String getDisplayDate() {
        if (displayDate == null)
            return "";
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    /**
     * @return hasThumbnail
     */
    public boolean getHasThumbnail() {
        return hasThumbnail;
    }

    public void setHasThumbnail(boolean hasThumbnail) {
        this.hasThumbnail = hasThumbnail;
    }

    /**
     * @return storageDeviceID
     */
    public Object getStorageDeviceID() {
        // Returns "" when unset, so the result's type is String only in that case.
        if (storageDeviceID == null)
            return "";
        return storageDeviceID;
    }

    public void setStorageDeviceID(Object storageDeviceID) {
        this.storageDeviceID = storageDeviceID;
    }

    /**
     * @return fileUrl
     */
    public String getFileUrl() {
        // Returns an empty string for null, so a missing URL comes back as "" rather than null.
        if (fileUrl == null)
            return "";
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * @return thumbnailUrl
     */
    public Object getThumbnailUrl() {
        // Declared as Object. A missing thumbnail URL comes back as "" and a present one keeps the
        // type Gson or the setter gave it.
        if (thumbnailUrl == null)
            return "";
        return thumbnailUrl;
    }

    public void setThumbnailUrl(Object thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * @return isPhysicalFileAvailable
     */
    public boolean getIsPhysicalFileAvailable() {
        return isPhysicalFileAvailable;
    }

    public void setIsPhysicalFileAvailable(boolean isPhysicalFileAvailable) {
        this.isPhysicalFileAvailable = isPhysicalFileAvailable;
    }

    /**
     * @return langauge
     */
    public String getLangauge() {
        // Returns "" for null, like the other String getters above.
        if (langauge == null)
            return "";
        return langauge;
    }

    public void setLangauge(String langauge) {
        this.langauge = langauge;
    }

    /**
     * @return nextItemObjectID
     */
    public String getNextItemObjectID() {
        // Returns "" when unset, so an empty result marks the absence of a next item.
        if (nextItemObjectID == null)
            return "";
        return nextItemObjectID;
    }

    public void setNextItemObjectID(String nextItemObjectID) {
        this.nextItemObjectID = nextItemObjectID;
    }

    /**
     * @return nextItemClassID
     */
    public String getNextItemClassID() {
        // Unlike getNextItemObjectID, returns null as stored when there is no value.
        return nextItemClassID;
    }

    public void setNextItemClassID(String nextItemClassID) {
        this.nextItemClassID = nextItemClassID;
    }

    /**
     * @return nextEnabled
     */
    public boolean getNextEnabled() {
        return nextEnabled;
    }

    public void setNextEnabled(boolean nextEnabled) {
        this.nextEnabled = nextEnabled;
    }

    /**
     * @return previousItemObjectID
     */
    public String getPreviousItemObjectID() {
        // Returns the stored value directly, so it may be null, unlike getNextItemObjectID.
        return previousItemObjectID;
    }

    public void setPreviousItemObjectID(String previousItemObjectID) {
        this.previousItemObjectID = previousItemObjectID;
    }

    /**
     * @return previousItemClassID
     */
    public String getPreviousItemClassID() {
        return previousItemClassID;
    }

    public void setPreviousItemClassID(String previousItemClassID) {
        this.previousItemClassID = previousItemClassID;
    }

    /**
     * @return previousEnabled
     */
    public boolean getPreviousEnabled() {

        return previousEnabled;
    }

    public void setPreviousEnabled(boolean previousEnabled) {
        this.previousEnabled = previousEnabled;
    }

    /**
     * @return objectsPerPage
     */
    public String getObjectsPerPage() {
        // Kept as a String as received, with no numeric parsing here.
        return objectsPerPage;
    }

    public void setObjectsPerPage(String objectsPerPage) {
        this.objectsPerPage = objectsPerPage;
    }

    /**
     * @return pageNumber
     */
    public Integer getPageNumber() {
        // May be null. Assigning the result to an int unboxes it and throws NullPointerException
        // in that case.
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * @return queryID
     */
    public String getQueryID() {
        return queryID;
    }

    public void setQueryID(String queryID) {
        this.queryID = queryID;
    }

    /**
     * @return queryClassID
     */
    public String getQueryClassID() {
        return queryClassID;
    }

    public void setQueryClassID(String queryClassID) {
        this.queryClassID = queryClassID;
    }

    /**
     * @return a list of content tasks
     */
    public List<ContentTaskModel> getSupportedTasksList() {
        return supportedTasksList;
    }

    public void setSupportedTasksList(List<ContentTaskModel> supportedTasksList) {
        this.supportedTasksList = supportedTasksList;
    }

    /**
     * May be null, so callers need a null check before unboxing it.
     */
    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Null when the JSON had no mediaSettings key and no setter was called.
     */
    public MediaSettings getMediaSettings() {
        return mediaSettings;
    }

    public void setMediaSettings(MediaSettings mediaSettings) {
        this.mediaSettings = mediaSettings;
    }

    public boolean getIsMediaFile() {
        return isMediaFile;
    }


    public void setIsMediaFile(boolean isMediaFile) {
        this.isMediaFile = isMediaFile;
    }

    public Integer getQi() {
        return qi;
    }

    public void setQi(Integer qi) {
        this.qi = qi;
    }

    public Integer getQualityValue() {
        return qualityValue;
    }

    public void setQualityValue(Integer qualityValue) {
        this.qualityValue = qualityValue;
    }

    /**
     * Returns the stored list itself, which may be null, so changes to it affect this model.
     */
    public ArrayList<BitratesListModel> getQualityList() {
        return qualityList;
    }

    public void setQualityList(ArrayList<BitratesListModel> qualityList) {
        this.qualityList = qualityList;
    }

    public boolean getIshlsVideo() {
        return ishlsVideo;
    }

    /**
     * Sets the value that getIshlsVideo returns.
     */
    public void setHlsVideo(boolean ishlsVideo) {
        this.ishlsVideo = ishlsVideo;
    }


    /**
     * Returns 0 because the parcel written below holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value so readValue can rebuild the same kind of
        // object. A runtime type Parcel does not support makes writeValue throw a
        // RuntimeException.
        dest.writeValue(notes);
        // Each boolean takes one byte, 0x01 or 0x00, matching the nonzero test in the constructor.
        dest.writeByte((byte) (hasTags ? 0x01 : 0x00));
        dest.writeByte((byte) (isAttachment ? 0x01 : 0x00));
        // The marker is always 0x01 whether or not relatedItems is null, so the reader always
        // takes its list branch for this field.
        dest.writeByte((byte) (0x01));
        dest.writeList(relatedItems);
        dest.writeByte((byte) (hasRelatedItems ? 0x01 : 0x00));
        // Same fixed marker as relatedItems, paired with the constructor's 0x01 check.
        dest.writeByte((byte) (0x01));
        dest.writeList(contentRelatedItems);
        dest.writeByte((byte) (hasContentRelatedItems ? 0x01 : 0x00));
        dest.writeByte((byte) (loadMoreEnabled ? 0x01 : 0x00));
        // writeString accepts null, and readString returns null for it, so no presence byte is
        // needed for Strings.
        dest.writeString(getStreamingInfo);
        dest.writeString(title);
        dest.writeValue(tags);
        dest.writeString(body);
        dest.writeString(sourceOrLastModifier);
        dest.writeString(serialNumber);
        dest.writeString(displayDate);
        dest.writeByte((byte) (hasThumbnail ? 0x01 : 0x00));
        // Object-typed fields go through writeValue so their runtime type is recorded for
        // readValue.
        dest.writeValue(storageDeviceID);
        dest.writeString(fileUrl);
        dest.writeValue(thumbnailUrl);
        dest.writeByte((byte) (isPhysicalFileAvailable ? 0x01 : 0x00));
        dest.writeString(langauge);
        dest.writeString(nextItemObjectID);
        dest.writeString(nextItemClassID);
        dest.writeByte((byte) (nextEnabled ? 0x01 : 0x00));
        dest.writeString(previousItemObjectID);
        dest.writeString(previousItemClassID);
        dest.writeByte((byte) (previousEnabled ? 0x01 : 0x00));
        dest.writeString(objectsPerPage);
        // The presence byte lets a null Integer round-trip. Writing the int without it would leave
        // the reader unable to tell null from a real value.
        if (pageNumber == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(pageNumber);
        }
        dest.writeString(queryID);
        dest.writeString(queryClassID);
        // Writes 0x00 for a null list and 0x01 followed by the list otherwise, matching the
        // constructor's check.
        if (supportedTasksList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(supportedTasksList);
        }
        // Same presence-byte layout as pageNumber.
        if (pageCount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(pageCount);
        }
        // mediaSettings must be a type writeValue supports, because the constructor reads it with
        // readValue and casts the result to MediaSettings.
        dest.writeValue(mediaSettings);
        dest.writeByte((byte) (isMediaFile ? 0x01 : 0x00));

        // A null qi writes only 0x00. A value such as 2 writes 0x01 then 2.
        if (qi == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(qi);
        }

        if (qualityValue == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(qualityValue);
        }

        // The constructor rebuilds the list only when this byte is 0x01, so a null qualityList
        // comes back null.
        if (qualityList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(qualityList);
        }

        // Last byte of the layout, read last by the constructor.
        dest.writeByte((byte) (ishlsVideo ? 0x01 : 0x00));

    }
}
