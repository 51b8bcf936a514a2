/*
 * Holds the settings and stream data for playing one recording: scalar fields, a calendar object,
 * a list of bitrate entries and two string lists, all mapped to JSON keys through Gson
 * annotations. The Parcelable part moves the same state between Android components. writeToParcel
 * writes each field in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Nullable Integers and the three lists are preceded by a marker
 * byte, 0 for null and 1 for present, so null survives the round trip. The accessors only get or
 * set fields, with no checks and no copying.
 */
package com.evmenix.fileworx.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The only constructor declared is the protected Parcel one, so the class has no no-argument
 * constructor.
 */
public class RecordingStreamLoadModel implements Parcelable {

    /**
     * Boxed so the value can be absent; the parcel code carries the null case with a marker byte.
     */
    @SerializedName("streamingMaterialType")
    @Expose
    private Integer streamingMaterialType;
    @SerializedName("qualitySliderValue")
    @Expose
    private Integer qualitySliderValue;
    @SerializedName("cls")
    @Expose
    private String cls;
    /**
     * The four flags are primitives, so an unset flag is false rather than null, and each one
     * travels through a Parcel as a single byte.
     */
    @SerializedName("liveMode")
    @Expose
    private boolean liveMode;
    @SerializedName("disableNextRecordings")
    @Expose
    private boolean disableNextRecordings;
    @SerializedName("disablePreviousRecordings")
    @Expose
    private boolean disablePreviousRecordings;
    @SerializedName("isrtl")
    @Expose
    private boolean isrtl;
    @SerializedName("obj")
    @Expose
    private String obj;
    @SerializedName("chnl")
    @Expose
    private String chnl;
    @SerializedName("displayStartTimeInUserActiveCalender")
    @Expose
    private String displayStartTimeInUserActiveCalender;
    @SerializedName("st")
    @Expose
    private String st;
    @SerializedName("et")
    @Expose
    private String et;
    @SerializedName("channelName")
    @Expose
    private String channelName;
    @SerializedName("isForContinuePlaying")
    @Expose
    private String isForContinuePlaying;
    @SerializedName("previousRecordingStartTime")
    @Expose
    private String previousRecordingStartTime;
    @SerializedName("nextRecordingStartTime")
    @Expose
    private String nextRecordingStartTime;
    @SerializedName("kw")
    @Expose
    private String kw;
    @SerializedName("nextChnlObj")
    @Expose
    private String nextChnlObj;
    @SerializedName("recordingStreamingPath")
    @Expose
    private String recordingStreamingPath;
    @SerializedName("minRecordingTime")
    @Expose
    private String minRecordingTime;
    @SerializedName("maxRecordingTime")
    @Expose
    private String maxRecordingTime;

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

    /**
     * The Parcel constructor overwrites these defaults. It sets each list to null when its marker
     * byte is not 1, and sets calendarInfo to whatever readValue returns, null included.
     */
    @SerializedName("calendarInfo")
    @Expose
    private CalendarInfoModel calendarInfo = new CalendarInfoModel();
    @SerializedName("bitratesList")
    @Expose
    private List<BitratesListModel> bitratesList = new ArrayList<>();
    @SerializedName("channelStreamingURLs")
    @Expose
    private List<String> channelStreamingURLs = new ArrayList<>();
    @SerializedName("channelStreamingBitrates")
    @Expose
    private List<String> channelStreamingBitrates = new ArrayList<>();

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding, removing or reordering a
     * field on one side without the other shifts every later read onto the wrong bytes.
     */
    protected RecordingStreamLoadModel(Parcel in) {
        // Marker 0 means the Integer was null and no int follows; any other marker means an int
        // comes next. For example, bytes 1 then int 5 give 5, while a lone 0 gives null and the
        // next read starts at cls.
        if (in.readByte() == 0) {
            streamingMaterialType = null;
        } else {
            streamingMaterialType = in.readInt();
        }
        if (in.readByte() == 0) {
            qualitySliderValue = null;
        } else {
            qualitySliderValue = in.readInt();
        }
        cls = in.readString();
        // writeToParcel writes only 1 or 0 for each flag, so a flag comes back true for 1 and
        // false for 0.
        byte tmpLiveMode = in.readByte();
        liveMode = tmpLiveMode == 2 ? null : tmpLiveMode != 0;
        byte tmpDisableNextRecordings = in.readByte();
        disableNextRecordings = tmpDisableNextRecordings == 2 ? null : tmpDisableNextRecordings != 0;
        byte tmpDisablePreviousRecordings = in.readByte();
        disablePreviousRecordings = tmpDisablePreviousRecordings == 2 ? null : tmpDisablePreviousRecordings != 0;
        byte tmpIsrtl = in.readByte();
        isrtl = tmpIsrtl == 2 ? null : tmpIsrtl != 0;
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
        // The list is rebuilt into a fresh ArrayList only when the marker is exactly 1, matching
        // the 1 written for a non-null list; a 0 marker leaves the field null.
        if (in.readByte() == 1) {
            bitratesList = new ArrayList<BitratesListModel>();
            in.readList(bitratesList, BitratesListModel.class.getClassLoader());
        } else {
            bitratesList = null;
        }
        // readValue pairs with the writeValue call in writeToParcel, which stores a type tag ahead
        // of the data. The CalendarInfoModel class loader is passed to resolve that type, and the
        // cast expects a CalendarInfoModel or null.
        calendarInfo = (CalendarInfoModel) in.readValue(CalendarInfoModel.class.getClassLoader());

        // The two string lists use the same marker scheme and are read after calendarInfo because
        // that is where writeToParcel puts them.
        if (in.readByte() == 1) {
            channelStreamingURLs = new ArrayList<String>();
            in.readList(channelStreamingURLs, String.class.getClassLoader());
        } else {
            channelStreamingURLs = null;
        }
        if (in.readByte() == 1) {
            channelStreamingBitrates = new ArrayList<String>();
            in.readList(channelStreamingBitrates, String.class.getClassLoader());
        } else {
            channelStreamingBitrates = null;
        }
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel; newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<RecordingStreamLoadModel> CREATOR = new Creator<RecordingStreamLoadModel>() {
        @Override
        public RecordingStreamLoadModel createFromParcel(Parcel in) {
            return new RecordingStreamLoadModel(in);
        }

        @Override
        public RecordingStreamLoadModel[] newArray(int size) {
            return new RecordingStreamLoadModel[size];
        }
    };

    public CalendarInfoModel getCalendarInfo() {
        return calendarInfo;
    }

    public void setCalendarInfo(CalendarInfoModel calendarInfo) {
        this.calendarInfo = calendarInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this object;
     * it may be null after unparceling.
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

    /**
     * Returns the stored list itself, so edits by the caller show here; it is null after
     * unparceling when it was null when written.
     */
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

    /**
     * Nullable Integers and lists get a leading marker byte so the reader knows whether data
     * follows. Strings need no marker because writeString already encodes null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (streamingMaterialType == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(streamingMaterialType);
        }
        if (qualitySliderValue == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(qualitySliderValue);
        }
        dest.writeString(cls);
        // Each flag becomes one byte, 1 for true and 0 for false, which the constructor turns back
        // into the same value.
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
        // A null list writes only the 0 marker. A present list writes 1 and then its contents, so
        // an empty list comes back empty, not null.
        if (bitratesList == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(bitratesList);
        }
        // No marker byte here because writeValue itself records null as well as the value's type.
        dest.writeValue(calendarInfo);
        if (channelStreamingURLs == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(channelStreamingURLs);
        }
        if (channelStreamingBitrates == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(channelStreamingBitrates);
        }
    }

    /**
     * 0 means no special contents such as file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
