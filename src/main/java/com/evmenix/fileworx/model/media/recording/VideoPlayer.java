/*
 * Describes how one recording's media can be played, covering quality, stream mode, media and
 * thumbnail URLs, availability flags and the available streams. Gson fills it from JSON through
 * the annotated fields, and it is parceled on its own or nested inside RecordingDetailModel
 * through writeValue. writeToParcel and the Parcel constructor must keep the same field order,
 * with presence bytes before the two nullable Integers. The public no-argument constructor creates
 * an empty instance for setters to fill.
 */
package com.evmenix.fileworx.model.media.recording;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.advance_preview.VideoQuality;

public class VideoPlayer implements Parcelable {

    /**
     * SerializedName gives each field's JSON key. Expose only matters to Gson instances set to
     * exclude unannotated fields.
     */
    @SerializedName("videoQuality")
    @Expose
    private VideoQuality videoQuality;
    @SerializedName("startTimeOffset")
    @Expose
    private String startTimeOffset;
    @SerializedName("streamingMode")
    @Expose
    private Integer streamingMode;
    @SerializedName("mediaUrl")
    @Expose
    private String mediaUrl;
    @SerializedName("mediaThumbnail")
    @Expose
    private String mediaThumbnail;
    @SerializedName("mediaStreamerFound")
    @Expose
    private boolean mediaStreamerFound;
    @SerializedName("isMediaPreviewSupported")
    @Expose
    private boolean isMediaPreviewSupported;
    @SerializedName("isPhysicalFileAvailable")
    @Expose
    private boolean isPhysicalFileAvailable;
    @SerializedName("streamingMaterialType")
    @Expose
    private Integer streamingMaterialType;
    @SerializedName("availableStreams")
    @Expose
    private String availableStreams;

    /**
     * Reads fields in the order writeToParcel writes them. A mismatch in order or in the
     * presence-byte handling shifts every later value.
     */
    protected VideoPlayer(Parcel in) {
        // readValue reads the type tag written by writeValue, so a null quality comes back null.
        // The loader from VideoQuality is passed so that the stored class can be found.
        videoQuality = (VideoQuality) in.readValue(VideoQuality.class.getClassLoader());
        startTimeOffset = in.readString();
        // Example: a streamingMode of 2 was written as 0x01 then 2 and reads back as 2. A null was
        // written as 0x00 alone, so no int is read and the next read is mediaUrl.
        streamingMode = in.readByte() == 0x00 ? null : in.readInt();
        mediaUrl = in.readString();
        mediaThumbnail = in.readString();
        // Each flag is one byte: zero reads as false and any other value as true.
        mediaStreamerFound = in.readByte() != 0x00;
        isMediaPreviewSupported = in.readByte() != 0x00;
        isPhysicalFileAvailable = in.readByte() != 0x00;
        streamingMaterialType = in.readByte() == 0x00 ? null : in.readInt();
        availableStreams = in.readString();
    }

    /**
     * Leaves every reference field null and every boolean false until setters or Gson fill them.
     */
    public VideoPlayer() {
    }

    /**
     * Android uses this static CREATOR both when a VideoPlayer is unparceled directly and when
     * RecordingDetailModel reads it through readValue.
     */
    public static final Creator<VideoPlayer> CREATOR = new Creator<VideoPlayer>() {
        @Override
        public VideoPlayer createFromParcel(Parcel in) {
            return new VideoPlayer(in);
        }

        @Override
        public VideoPlayer[] newArray(int size) {
            return new VideoPlayer[size];
        }
    };

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getStartTimeOffset() {
        return startTimeOffset;
    }

    public void setStartTimeOffset(String startTimeOffset) {
        this.startTimeOffset = startTimeOffset;
    }

    public Integer getStreamingMode() {
        return streamingMode;
    }

    public void setStreamingMode(Integer streamingMode) {
        this.streamingMode = streamingMode;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaThumbnail() {
        return mediaThumbnail;
    }

    public void setMediaThumbnail(String mediaThumbnail) {
        this.mediaThumbnail = mediaThumbnail;
    }

    public boolean getMediaStreamerFound() {
        return mediaStreamerFound;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setMediaStreamerFound(Boolean mediaStreamerFound) {
        this.mediaStreamerFound = mediaStreamerFound;
    }

    public boolean getIsMediaPreviewSupported() {
        return isMediaPreviewSupported;
    }

    public void setIsMediaPreviewSupported(Boolean isMediaPreviewSupported) {
        this.isMediaPreviewSupported = isMediaPreviewSupported;
    }

    public boolean getIsPhysicalFileAvailable() {
        return isPhysicalFileAvailable;
    }

    public void setIsPhysicalFileAvailable(Boolean isPhysicalFileAvailable) {
        this.isPhysicalFileAvailable = isPhysicalFileAvailable;
    }

    public Integer getStreamingMaterialType() {
        return streamingMaterialType;
    }

    public void setStreamingMaterialType(Integer streamingMaterialType) {
        this.streamingMaterialType = streamingMaterialType;
    }

    public String getAvailableStreams() {
        return availableStreams;
    }

    public void setAvailableStreams(String availableStreams) {
        this.availableStreams = availableStreams;
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, or only a null tag for null, which the
        // constructor's readValue relies on.
        dest.writeValue(videoQuality);
        dest.writeString(startTimeOffset);
        if (streamingMode == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(streamingMode);
        }
        dest.writeString(mediaUrl);
        dest.writeString(mediaThumbnail);
        dest.writeByte((byte) (mediaStreamerFound ? 0x01 : 0x00));
        dest.writeByte((byte) (isMediaPreviewSupported ? 0x01 : 0x00));
        dest.writeByte((byte) (isPhysicalFileAvailable ? 0x01 : 0x00));
        // Same scheme as streamingMode: a null value writes only 0x00, and a present one writes
        // 0x01 then the int.
        if (streamingMaterialType == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(streamingMaterialType);
        }
        // Last value written; new fields must be appended after it here and in the constructor.
        dest.writeString(availableStreams);
    }
}
