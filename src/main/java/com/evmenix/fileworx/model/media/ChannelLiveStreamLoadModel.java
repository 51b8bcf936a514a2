/*
 * Carries the data needed to load a channel stream or recording: bitrate choices, streaming URLs
 * and bitrates, a calendar object, a player object, time strings and navigation flags, which Gson
 * fills from JSON by the name on each field. Android passes it between components as a Parcelable.
 * The protected Parcel constructor must read exactly what writeToParcel writes: two nullable
 * integers, the cls string, four flag bytes and fourteen more strings, then the lists and objects
 * in their own interleaved order. A presence byte comes before each nullable integer and each
 * list, so null values survive the round trip. Getters and setters hand out and store the field
 * values themselves, without copying.
 */
package com.evmenix.fileworx.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.media.recording.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class ChannelLiveStreamLoadModel implements Parcelable {
    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray allocates
     * arrays of this type for the platform.
     */
    public static final Creator<ChannelLiveStreamLoadModel> CREATOR = new Creator<ChannelLiveStreamLoadModel>() {
        @Override
        public ChannelLiveStreamLoadModel createFromParcel(Parcel in) {
            return new ChannelLiveStreamLoadModel(in);
        }

        @Override
        public ChannelLiveStreamLoadModel[] newArray(int size) {
            return new ChannelLiveStreamLoadModel[size];
        }
    };

    /**
     * Starts as an empty list, but the Parcel constructor sets it to null when the presence byte
     * is 0, so code that reads a rebuilt instance must allow for null.
     */
    @Expose
    @SerializedName("bitratesList")
    private List<BitratesListModel> bitratesList = new ArrayList<>();

    /**
     * Starts as a new instance, but the Parcel constructor replaces it with whatever readValue
     * returns, which is null if null was written.
     */
    @Expose
    @SerializedName("calendarInfo")
    private CalendarInfoModel calendarInfo = new CalendarInfoModel();

    @Expose
    @SerializedName("channelStreamingURLs")
    private List<String> channelStreamingURLs = new ArrayList<>();

    @Expose
    @SerializedName("channelStreamingBitrates")
    private List<String> channelStreamingBitrates = new ArrayList<>();
    /**
     * Like calendarInfo, this default is replaced on unparcelling by the value read last, and that
     * value may be null.
     */
    @Expose
    @SerializedName("videoPlayer")
    private VideoPlayer videoPlayer = new VideoPlayer();
    /**
     * Boxed so that a missing value can be null; writeToParcel keeps the null by writing a
     * presence byte in place of the int.
     */
    @Expose
    @SerializedName("streamingMaterialType")
    private Integer streamingMaterialType;
    @Expose
    @SerializedName("qualitySliderValue")
    private Integer qualitySliderValue;
    @Expose
    @SerializedName("cls")
    private String cls;
    /**
     * This flag and the three after it are each written as a single byte of 1 or 0, in declaration
     * order.
     */
    @Expose
    @SerializedName("liveMode")
    private boolean liveMode;
    @Expose
    @SerializedName("disableNextRecordings")
    private boolean disableNextRecordings;
    @Expose
    @SerializedName("disablePreviousRecordings")
    private boolean disablePreviousRecordings;
    @Expose
    @SerializedName("isrtl")
    private boolean isrtl;
    @Expose
    @SerializedName("obj")
    private String obj;
    @Expose
    @SerializedName("chnl")
    private String chnl;
    @Expose
    @SerializedName("displayStartTimeInUserActiveCalender")
    private String displayStartTimeInUserActiveCalender;
    @Expose
    @SerializedName("st")
    private String st;
    @Expose
    @SerializedName("et")
    private String et;
    @Expose
    @SerializedName("channelName")
    private String channelName;
    @Expose
    @SerializedName("isForContinuePlaying")
    private String isForContinuePlaying;
    @Expose
    @SerializedName("previousRecordingStartTime")
    private String previousRecordingStartTime;
    @Expose
    @SerializedName("nextRecordingStartTime")
    private String nextRecordingStartTime;
    @Expose
    @SerializedName("kw")
    private String kw;
    @Expose
    @SerializedName("nextChnlObj")
    private String nextChnlObj;
    @Expose
    @SerializedName("recordingStreamingPath")
    private String recordingStreamingPath;
    @Expose
    @SerializedName("minRecordingTime")
    private String minRecordingTime;
    @Expose
    @SerializedName("maxRecordingTime")
    private String maxRecordingTime;

    /**
     * Each field is read in the same order writeToParcel writes it; adding, removing or moving a
     * field on one side only would shift every later read and misread the rest of the parcel.
     */
    protected ChannelLiveStreamLoadModel(Parcel in) {
        // A presence byte of 0 means null with no int after it; any other byte means the next int
        // is the value. For example, 5 is written as byte 1 then int 5 and reads back as 5.
        streamingMaterialType = in.readByte() == 0 ? null : in.readInt();
        qualitySliderValue = in.readByte() == 0 ? null : in.readInt();
        cls = in.readString();
        byte tmpLiveMode = in.readByte();
        // Only 0 or 1 is written; this read turns 0 and 2 into false and any other byte into true,
        // and the same rule applies to the next three flags.
        liveMode = tmpLiveMode == 2 ? false : tmpLiveMode != 0;
        byte tmpDisableNextRecordings = in.readByte();
        disableNextRecordings = tmpDisableNextRecordings == 2 ? false : tmpDisableNextRecordings != 0;
        byte tmpDisablePreviousRecordings = in.readByte();
        disablePreviousRecordings = tmpDisablePreviousRecordings == 2 ? false : tmpDisablePreviousRecordings != 0;
        byte tmpIsrtl = in.readByte();
        isrtl = tmpIsrtl == 2 ? false : tmpIsrtl != 0;
        obj = in.readString();
        chnl = in.readString();
        displayStartTimeInUserActiveCalender = in.readString();
        st = in.readString();
        et = in.readString();
        channelName = in.readString();
        isForContinuePlaying = in.readString();
        previousRecordingStartTime = in.readString();
        nextRecordingStartTime = in.readString();
        kw = in.readString();
        nextChnlObj = in.readString();
        recordingStreamingPath = in.readString();
        minRecordingTime = in.readString();
        maxRecordingTime = in.readString();
        // Presence byte 1 means a list follows. An empty list is still written with 1 and comes
        // back empty, while a null list is written as 0 and comes back null.
        if (in.readByte() == 0x01) {
            bitratesList = new ArrayList<>();
            // readList appends the entries to the new list and uses BitratesListModel's class
            // loader to rebuild each parcelled entry.
            in.readList(bitratesList, BitratesListModel.class.getClassLoader());
        } else {
            bitratesList = null;
        }
        // readValue returns the type recorded in the parcel; the cast throws ClassCastException if
        // that object is not a CalendarInfoModel, and a written null reads back as null.
        calendarInfo = (CalendarInfoModel) in.readValue(CalendarInfoModel.class.getClassLoader());
        if (in.readByte() == 0x01) {
            channelStreamingURLs = new ArrayList<>();
            // String entries are read back as strings; the loader argument only matters for
            // entries that are rebuilt from a class.
            in.readList(channelStreamingURLs, String.class.getClassLoader());
        } else {
            channelStreamingURLs = null;
        }
        if (in.readByte() == 0x01) {
            channelStreamingBitrates = new ArrayList<>();
            in.readList(channelStreamingBitrates, String.class.getClassLoader());
        } else {
            channelStreamingBitrates = null;
        }
        // This is the last item read, matching the final writeValue in writeToParcel.
        videoPlayer = (VideoPlayer) in.readValue(VideoPlayer.class.getClassLoader());
    }

    public String getRecordingStreamingPath() {
        return recordingStreamingPath;
    }

    public void setRecordingStreamingPath(String recordingStreamingPath) {
        this.recordingStreamingPath = recordingStreamingPath;
    }

    public String getMinRecordingTime() {
        return minRecordingTime;
    }

    public void setMinRecordingTime(String minRecordingTime) {
        this.minRecordingTime = minRecordingTime;
    }

    public String getMaxRecordingTime() {
        return maxRecordingTime;
    }

    public void setMaxRecordingTime(String maxRecordingTime) {
        this.maxRecordingTime = maxRecordingTime;
    }

    public CalendarInfoModel getCalendarInfo() {
        return calendarInfo;
    }

    public void setCalendarInfo(CalendarInfoModel calendarInfo) {
        this.calendarInfo = calendarInfo;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this model and in any later
     * parcel of it.
     */
    public List<String> getChannelStreamingURLs() {
        return channelStreamingURLs;
    }

    public void setChannelStreamingURLs(List<String> channelStreamingURLs) {
        this.channelStreamingURLs = channelStreamingURLs;
    }

    public List<String> getChannelStreamingBitrates() {
        return channelStreamingBitrates;
    }

    public void setChannelStreamingBitrates(List<String> channelStreamingBitrates) {
        this.channelStreamingBitrates = channelStreamingBitrates;
    }

    public boolean getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    public boolean getDisableNextRecordings() {
        return disableNextRecordings;
    }

    public void setDisableNextRecordings(boolean disableNextRecordings) {
        this.disableNextRecordings = disableNextRecordings;
    }

    public boolean getDisablePreviousRecordings() {
        return disablePreviousRecordings;
    }

    public void setDisablePreviousRecordings(boolean disablePreviousRecordings) {
        this.disablePreviousRecordings = disablePreviousRecordings;
    }

    public String getNextChnlObj() {
        return nextChnlObj;
    }

    public void setNextChnlObj(String nextChnlObj) {
        this.nextChnlObj = nextChnlObj;
    }

    public List<BitratesListModel> getBitratesList() {
        return bitratesList;
    }

    public void setBitratesList(List<BitratesListModel> bitratesList) {
        this.bitratesList = bitratesList;
    }

    public Integer getStreamingMaterialType() {
        return streamingMaterialType;
    }

    public void setStreamingMaterialType(Integer streamingMaterialType) {
        this.streamingMaterialType = streamingMaterialType;
    }

    public Integer getQualitySliderValue() {
        return qualitySliderValue;
    }

    public void setQualitySliderValue(Integer qualitySliderValue) {
        this.qualitySliderValue = qualitySliderValue;
    }

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public boolean getIsrtl() {
        return isrtl;
    }

    public void setIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public String getDisplayStartTimeInUserActiveCalender() {
        return displayStartTimeInUserActiveCalender;
    }

    public void setDisplayStartTimeInUserActiveCalender(String displayStartTimeInUserActiveCalender) {
        this.displayStartTimeInUserActiveCalender = displayStartTimeInUserActiveCalender;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getIsForContinuePlaying() {
        return isForContinuePlaying;
    }

    public void setIsForContinuePlaying(String isForContinuePlaying) {
        this.isForContinuePlaying = isForContinuePlaying;
    }

    public String getPreviousRecordingStartTime() {
        return previousRecordingStartTime;
    }

    public void setPreviousRecordingStartTime(String previousRecordingStartTime) {
        this.previousRecordingStartTime = previousRecordingStartTime;
    }

    public String getNextRecordingStartTime() {
        return nextRecordingStartTime;
    }

    public void setNextRecordingStartTime(String nextRecordingStartTime) {
        this.nextRecordingStartTime = nextRecordingStartTime;
    }

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null integer is written as a single 0 byte; otherwise a 1 byte is followed by the int,
        // which is the layout the constructor expects.
        if (streamingMaterialType == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(streamingMaterialType);
        }
        if (qualitySliderValue == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(qualitySliderValue);
        }
        dest.writeString(cls);
        // The four flags are written as 1 or 0 in the same order the constructor reads them.
        dest.writeByte((byte) (liveMode ? 1 : 0));
        dest.writeByte((byte) (disableNextRecordings ? 1 : 0));
        dest.writeByte((byte) (disablePreviousRecordings ? 1 : 0));
        dest.writeByte((byte) (isrtl ? 1 : 0));
        dest.writeString(obj);
        dest.writeString(chnl);
        dest.writeString(displayStartTimeInUserActiveCalender);
        dest.writeString(st);
        dest.writeString(et);
        dest.writeString(channelName);
        dest.writeString(isForContinuePlaying);
        dest.writeString(previousRecordingStartTime);
        dest.writeString(nextRecordingStartTime);
        dest.writeString(kw);
        dest.writeString(nextChnlObj);
        dest.writeString(recordingStreamingPath);
        dest.writeString(minRecordingTime);
        dest.writeString(maxRecordingTime);
        // A null list is written as a 0 byte alone; a non-null list, even an empty one, is written
        // as a 1 byte followed by the list.
        if (bitratesList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(bitratesList);
        }
        // calendarInfo sits between the bitrate list and the URL list, which is where the
        // constructor reads it, so both sides must keep it in that position.
        dest.writeValue(calendarInfo);
        if (channelStreamingURLs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(channelStreamingURLs);
        }
        if (channelStreamingBitrates == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(channelStreamingBitrates);
        }
        // The player object is written last; any new field must be added at the same point here
        // and in the constructor.
        dest.writeValue(videoPlayer);
    }
}
