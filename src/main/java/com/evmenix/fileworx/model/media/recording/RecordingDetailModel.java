/*
 * Carries the detail data for one recording. This includes channel identifiers, streaming bitrate
 * and URL lists, time bounds, a nested VideoPlayer, transcription and translation text with their
 * search hits, and previous-hour and next-hour navigation values. Gson fills it from JSON through
 * the annotated fields, and it crosses Android component boundaries as a Parcelable. writeToParcel
 * and the Parcel constructor share one positional format: presence bytes precede each nullable
 * list and Integer, and nested objects go through writeValue. Both methods must therefore be
 * edited together in matching order. Getters and setters hand over the stored references
 * themselves, so changing a returned list changes this model.
 */
package com.evmenix.fileworx.model.media.recording;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.media.BitratesListModel;

import java.util.ArrayList;
import java.util.List;

public class RecordingDetailModel implements Parcelable {

    /**
     * The SerializedName values here are the JSON keys, and several are short keys kept as they
     * stand. Expose only matters to Gson instances configured to skip unannotated fields.
     */
    @SerializedName("loadMoreRecordingsEnabled")
    @Expose
    private boolean loadMoreRecordingsEnabled;
    @SerializedName("lrm")
    @Expose
    private String lrm;
    @SerializedName("ccid")
    @Expose
    private String ccid;
    @SerializedName("chnlID")
    @Expose
    private String chnlID;
    @SerializedName("chnlName")
    @Expose
    private String chnlName;
    @SerializedName("streamingBitrates")
    @Expose
    private List<String> streamingBitrates;
    @SerializedName("streamingURLs")
    @Expose
    private List<String> streamingURLs;
    @SerializedName("st")
    @Expose
    private String st;
    @SerializedName("et")
    @Expose
    private String et;
    @SerializedName("minRecordingTime")
    @Expose
    private String minRecordingTime;
    @SerializedName("maxRecordingTime")
    @Expose
    private String maxRecordingTime;
    @SerializedName("startTimeOffset")
    @Expose
    private String startTimeOffset;
    /**
     * The nested player is parceled with writeValue and readValue, so a null player survives the
     * round trip as null.
     */
    @SerializedName("videoPlayer")
    @Expose
    private VideoPlayer videoPlayer;
    @SerializedName("qualitySliderValue")
    @Expose
    private Integer qualitySliderValue;
    @SerializedName("transcription")
    @Expose
    private String transcription;
    @SerializedName("translation")
    @Expose
    private String translation;
    /**
     * These null initializers only matter for instances not built from a Parcel; the Parcel
     * constructor sets each list explicitly.
     */
    @SerializedName("bitratesList")
    @Expose
    private List<BitratesListModel> bitratesList = null;
    @SerializedName("originalTextSearchResults")
    @Expose
    private List<OriginalTextSearchResult> originalTextSearchResults = null;
    /**
     * Reuses the OriginalTextSearchResult type, so the translation hits share one item format and
     * one Parcel layout with the original-text hits.
     */
    @SerializedName("translationSearchResults")
    @Expose
    private List<OriginalTextSearchResult> translationSearchResults = null;
    @SerializedName("isTranscriptionRTL")
    @Expose
    private boolean isTranscriptionRTL;
    @SerializedName("isTranslationRTL")
    @Expose
    private boolean isTranslationRTL;
    @SerializedName("startTimeDisplayString")
    @Expose
    private String startTimeDisplayString;
    @SerializedName("previousHourEnabled")
    @Expose
    private boolean previousHourEnabled;
    @SerializedName("previousHourStartTime")
    @Expose
    private String previousHourStartTime;
    @SerializedName("nextHourEnabled")
    @Expose
    private boolean nextHourEnabled;
    @SerializedName("nextHourStartTime")
    @Expose
    private String nextHourStartTime;
    @SerializedName("userActiveCalenderType")
    @Expose
    private Integer userActiveCalenderType;
    @SerializedName("kw")
    @Expose
    private String kw;
    @SerializedName("cls")
    @Expose
    private String cls;
    @SerializedName("obj")
    @Expose
    private String obj;
    @SerializedName("isrtl")
    @Expose
    private boolean isrtl;

    /**
     * Reads fields in exactly the order writeToParcel writes them. One misplaced read shifts every
     * later value, for example a presence byte being taken as part of a string.
     */
    protected RecordingDetailModel(Parcel in) {
        streamingBitrates = null;
        streamingURLs = null;
        // Booleans are single bytes: 0x00 reads as false and anything else as true.
        loadMoreRecordingsEnabled = in.readByte() != 0x00;
        lrm = in.readString();
        ccid = in.readString();
        chnlID = in.readString();
        chnlName = in.readString();
        // The presence byte decides whether a list follows. Only 0x01 creates and fills the list;
        // 0x00 leaves it null.
        if (in.readByte() == 0x01) {
            streamingBitrates = new ArrayList<String>();
            in.readList(streamingBitrates, String.class.getClassLoader());
        } else {
            streamingBitrates = null;
        }
        if (in.readByte() == 0x01) {
            streamingURLs = new ArrayList<String>();
            in.readList(streamingURLs, String.class.getClassLoader());
        } else {
            streamingURLs = null;
        }
        st = in.readString();
        et = in.readString();
        minRecordingTime = in.readString();
        maxRecordingTime = in.readString();
        startTimeOffset = in.readString();
        // readValue reads the type tag that writeValue stored. The loader taken from VideoPlayer
        // lets it find that Parcelable class and call its CREATOR, and the cast restores the
        // static type.
        videoPlayer = (VideoPlayer) in.readValue(VideoPlayer.class.getClassLoader());
        // Example: a qualitySliderValue of 3 was written as 0x01 then 3 and reads back as 3. A
        // null value was written as 0x00 alone, so no int is consumed.
        qualitySliderValue = in.readByte() == 0x00 ? null : in.readInt();
        transcription = in.readString();
        translation = in.readString();
        bitratesList = null;
        originalTextSearchResults = null;
        translationSearchResults = null;
        if (in.readByte() == 0x01) {
            bitratesList = new ArrayList<BitratesListModel>();
            // The elements are app Parcelable classes, so the loader taken from BitratesListModel
            // is passed to let readList find each element's CREATOR.
            in.readList(bitratesList, BitratesListModel.class.getClassLoader());
        } else {
            bitratesList = null;
        }
        if (in.readByte() == 0x01) {
            originalTextSearchResults = new ArrayList<OriginalTextSearchResult>();
            // Each element is rebuilt through OriginalTextSearchResult.CREATOR, which reads that
            // class's own field sequence.
            in.readList(originalTextSearchResults, OriginalTextSearchResult.class.getClassLoader());
        } else {
            originalTextSearchResults = null;
        }
        if (in.readByte() == 0x01) {
            translationSearchResults = new ArrayList<OriginalTextSearchResult>();
            // Translation hits are read with the same element type as the original-text hits
            // above.
            in.readList(translationSearchResults, OriginalTextSearchResult.class.getClassLoader());
        } else {
            translationSearchResults = null;
        }
        isTranscriptionRTL = in.readByte() != 0x00;
        isTranslationRTL = in.readByte() != 0x00;
        startTimeDisplayString = in.readString();
        previousHourEnabled = in.readByte() != 0x00;
        previousHourStartTime = in.readString();
        nextHourEnabled = in.readByte() != 0x00;
        nextHourStartTime = in.readString();
        // Mirrors the presence byte that writeToParcel writes for userActiveCalenderType, just
        // before the three strings below.
        userActiveCalenderType = in.readByte() == 0x00 ? null : in.readInt();
        kw = in.readString();
        cls = in.readString();
        obj = in.readString();
        // isrtl is the last value in the stream; any new field must be added after it here and in
        // writeToParcel.
        isrtl = in.readByte() != 0x00;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     * createFromParcel hands the whole stream to the protected constructor, and newArray only
     * allocates an empty typed array.
     */
    public static final Creator<RecordingDetailModel> CREATOR = new Creator<RecordingDetailModel>() {
        @Override
        public RecordingDetailModel createFromParcel(Parcel in) {
            return new RecordingDetailModel(in);
        }

        @Override
        public RecordingDetailModel[] newArray(int size) {
            return new RecordingDetailModel[size];
        }
    };

    public boolean getLoadMoreRecordingsEnabled() {
        return loadMoreRecordingsEnabled;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException. The same holds for every Boolean setter in this class.
     */
    public void setLoadMoreRecordingsEnabled(Boolean loadMoreRecordingsEnabled) {
        this.loadMoreRecordingsEnabled = loadMoreRecordingsEnabled;
    }

    public String getLrm() {
        return lrm;
    }

    public void setLrm(String lrm) {
        this.lrm = lrm;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getChnlID() {
        return chnlID;
    }

    public void setChnlID(String chnlID) {
        this.chnlID = chnlID;
    }

    public String getChnlName() {
        return chnlName;
    }

    public void setChnlName(String chnlName) {
        this.chnlName = chnlName;
    }

    /**
     * Returns the stored list itself, or null when the JSON or Parcel carried no list.
     */
    public List<String> getStreamingBitrates() {
        return streamingBitrates;
    }

    public void setStreamingBitrates(List<String> streamingBitrates) {
        this.streamingBitrates = streamingBitrates;
    }

    public List<String> getStreamingURLs() {
        return streamingURLs;
    }

    public void setStreamingURLs(List<String> streamingURLs) {
        this.streamingURLs = streamingURLs;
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

    public String getStartTimeOffset() {
        return startTimeOffset;
    }

    public void setStartTimeOffset(String startTimeOffset) {
        this.startTimeOffset = startTimeOffset;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public Integer getQualitySliderValue() {
        return qualitySliderValue;
    }

    public void setQualitySliderValue(Integer qualitySliderValue) {
        this.qualitySliderValue = qualitySliderValue;
    }

    public String getTranscription() {
        return transcription;
    }

    public void setTranscription(String transcription) {
        this.transcription = transcription;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public List<BitratesListModel> getBitratesList() {
        return bitratesList;
    }

    public void setBitratesList(List<BitratesListModel> bitratesList) {
        this.bitratesList = bitratesList;
    }

    public List<OriginalTextSearchResult> getOriginalTextSearchResults() {
        return originalTextSearchResults;
    }

    public void setOriginalTextSearchResults(List<OriginalTextSearchResult> originalTextSearchResults) {
        this.originalTextSearchResults = originalTextSearchResults;
    }

    public List<OriginalTextSearchResult> getTranslationSearchResults() {
        return translationSearchResults;
    }

    public void setTranslationSearchResults(List<OriginalTextSearchResult> translationSearchResults) {
        this.translationSearchResults = translationSearchResults;
    }

    /**
     * Returns the primitive field, so false comes back both when the flag was false and when it
     * was never set.
     */
    public boolean getTranscriptionRTL() {
        return isTranscriptionRTL;
    }

    public void setTranscriptionRTL(Boolean transcriptionRTL) {
        isTranscriptionRTL = transcriptionRTL;
    }

    public boolean getTranslationRTL() {
        return isTranslationRTL;
    }

    public void setTranslationRTL(Boolean translationRTL) {
        isTranslationRTL = translationRTL;
    }

    public String getStartTimeDisplayString() {
        return startTimeDisplayString;
    }

    public void setStartTimeDisplayString(String startTimeDisplayString) {
        this.startTimeDisplayString = startTimeDisplayString;
    }

    public boolean getPreviousHourEnabled() {
        return previousHourEnabled;
    }

    public void setPreviousHourEnabled(Boolean previousHourEnabled) {
        this.previousHourEnabled = previousHourEnabled;
    }

    public String getPreviousHourStartTime() {
        return previousHourStartTime;
    }

    public void setPreviousHourStartTime(String previousHourStartTime) {
        this.previousHourStartTime = previousHourStartTime;
    }

    public boolean getNextHourEnabled() {
        return nextHourEnabled;
    }

    public void setNextHourEnabled(Boolean nextHourEnabled) {
        this.nextHourEnabled = nextHourEnabled;
    }

    public String getNextHourStartTime() {
        return nextHourStartTime;
    }

    public void setNextHourStartTime(String nextHourStartTime) {
        this.nextHourStartTime = nextHourStartTime;
    }

    public Integer getUserActiveCalenderType() {
        return userActiveCalenderType;
    }

    public void setUserActiveCalenderType(Integer userActiveCalenderType) {
        this.userActiveCalenderType = userActiveCalenderType;
    }

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public boolean getIsrtl() {
        return isrtl;
    }

    public void setIsrtl(Boolean isrtl) {
        this.isrtl = isrtl;
    }

    /**
     * Returns 0 because no field holds a file descriptor that would need special flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the format that the Parcel constructor consumes, field by field in the same order.
     * The flags argument is not passed on to nested values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (loadMoreRecordingsEnabled ? 0x01 : 0x00));
        dest.writeString(lrm);
        dest.writeString(ccid);
        dest.writeString(chnlID);
        dest.writeString(chnlName);
        // Example: a null streamingBitrates writes only 0x00. A two-item list writes 0x01, then
        // writeList stores the size 2 followed by each element.
        if (streamingBitrates == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(streamingBitrates);
        }
        if (streamingURLs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(streamingURLs);
        }
        dest.writeString(st);
        dest.writeString(et);
        dest.writeString(minRecordingTime);
        dest.writeString(maxRecordingTime);
        dest.writeString(startTimeOffset);
        // writeValue writes a type tag before the object, and for null it writes only a null tag,
        // so this field needs no separate presence byte.
        dest.writeValue(videoPlayer);
        // Same presence-byte scheme as the other nullable Integers: 0x00 alone for null, or 0x01
        // followed by the int.
        if (qualitySliderValue == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(qualitySliderValue);
        }
        dest.writeString(transcription);
        dest.writeString(translation);
        if (bitratesList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(bitratesList);
        }
        // The nested hit lists are written with writeList, which stores each
        // OriginalTextSearchResult together with its class so that readList can find its CREATOR.
        if (originalTextSearchResults == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(originalTextSearchResults);
        }
        if (translationSearchResults == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(translationSearchResults);
        }
        dest.writeByte((byte) (isTranscriptionRTL ? 0x01 : 0x00));
        dest.writeByte((byte) (isTranslationRTL ? 0x01 : 0x00));
        dest.writeString(startTimeDisplayString);
        dest.writeByte((byte) (previousHourEnabled ? 0x01 : 0x00));
        dest.writeString(previousHourStartTime);
        dest.writeByte((byte) (nextHourEnabled ? 0x01 : 0x00));
        dest.writeString(nextHourStartTime);
        // The presence byte comes first so that the reader knows whether an int follows before kw
        // is read.
        if (userActiveCalenderType == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(userActiveCalenderType);
        }
        dest.writeString(kw);
        dest.writeString(cls);
        dest.writeString(obj);
        // Final byte of the stream, matching the last read in the constructor.
        dest.writeByte((byte) (isrtl ? 0x01 : 0x00));
    }
}
