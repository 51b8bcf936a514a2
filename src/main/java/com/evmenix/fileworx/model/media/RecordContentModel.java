/*
 * Carries one media record as thirteen nullable strings bound to JSON keys: identifiers, title,
 * channel name, body text, time strings and a thumbnail address. It passes between Android
 * components as a Parcel. writeToParcel writes the strings in a fixed order and the Parcel
 * constructor reads them back in that same order, so the two must change together. The no-argument
 * constructor gives a record with every field null, to be filled through setters. CREATOR rebuilds
 * records from a Parcel, including when RecordListModel reads its contents list.
 */
package com.evmenix.fileworx.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecordContentModel implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("classID")
    @Expose
    private String classID;
    @SerializedName("channelID")
    @Expose
    private String channelID;
    @SerializedName("ccid")
    @Expose
    private String ccid;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("channelName")
    @Expose
    private String channelName;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * Dates and times are kept as text exactly as received; nothing in this class parses or checks
     * them.
     */
    @SerializedName("creationDateString")
    @Expose
    private String creationDateString;
    @SerializedName("startTimeString")
    @Expose
    private String startTimeString;
    @SerializedName("endTimeString")
    @Expose
    private String endTimeString;
    @SerializedName("thumbnailURL")
    @Expose
    private String thumbnailURL;
    /**
     * The display variants are held separately from startTimeString and endTimeString and are not
     * derived from them here.
     */
    @SerializedName("startTimeDisplayString")
    @Expose
    private String startTimeDisplayString;
    @SerializedName("endTimeDisplayString")
    @Expose
    private String endTimeDisplayString;

    /**
     * A Parcel stores no field names, so the reads must follow writeToParcel exactly. Swapping two
     * reads would, for example, put the title into channelName without any error.
     */
    public RecordContentModel(Parcel in) {
        id = in.readString();
        classID = in.readString();
        channelID = in.readString();
        ccid = in.readString();
        title = in.readString();
        channelName = in.readString();
        content = in.readString();
        creationDateString = in.readString();
        startTimeString = in.readString();
        endTimeString = in.readString();
        thumbnailURL = in.readString();
        startTimeDisplayString = in.readString();
        endTimeDisplayString = in.readString();
    }

    /**
     * Gives an empty record whose fields all stay null until set.
     */
    public RecordContentModel() {
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreationDateString() {
        return creationDateString;
    }

    public void setCreationDateString(String creationDateString) {
        this.creationDateString = creationDateString;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getStartTimeDisplayString() {
        return startTimeDisplayString;
    }

    public void setStartTimeDisplayString(String startTimeDisplayString) {
        this.startTimeDisplayString = startTimeDisplayString;
    }

    public String getEndTimeDisplayString() {
        return endTimeDisplayString;
    }

    public void setEndTimeDisplayString(String endTimeDisplayString) {
        this.endTimeDisplayString = endTimeDisplayString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it as null, so these fields need
        // no marker byte, unlike the Integer fields in the other models.
        dest.writeString(id);
        dest.writeString(classID);
        dest.writeString(channelID);
        dest.writeString(ccid);
        dest.writeString(title);
        dest.writeString(channelName);
        dest.writeString(content);
        dest.writeString(creationDateString);
        dest.writeString(startTimeString);
        dest.writeString(endTimeString);
        dest.writeString(thumbnailURL);
        dest.writeString(startTimeDisplayString);
        dest.writeString(endTimeDisplayString);
    }

    /**
     * 0 declares no special contents such as file descriptors in the parceled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.readList and readValue look up this field to rebuild records. Without it, reading a
     * RecordListModel that holds records would fail.
     */
    public static final Creator<RecordContentModel> CREATOR = new Creator<RecordContentModel>() {
        @Override
        public RecordContentModel createFromParcel(Parcel in) {
            return new RecordContentModel(in);
        }

        @Override
        public RecordContentModel[] newArray(int size) {
            return new RecordContentModel[size];
        }
    };
}
