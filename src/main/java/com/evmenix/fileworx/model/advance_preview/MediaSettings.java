/*
 * Holds the media preview settings Gson reads from JSON and passes them between Android components
 * as a Parcelable. The settings are a nested VideoQuality, a start offset, a streaming mode and
 * material type, media and thumbnail URLs, availability flags and the available streams. Unlike
 * ContentRelatedItem, its getters return fields unchanged, so any String, Integer or VideoQuality
 * value can be null. writeToParcel and the Parcel constructor walk the fields in the same order,
 * including the nested VideoQuality.
 */
package com.evmenix.fileworx.model.advance_preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaSettings implements Parcelable {

    /**
     * A nested object parsed by Gson and parceled as its own Parcelable through writeParcelable
     * and readParcelable.
     */
    @Expose
    @SerializedName("videoQuality")
    private VideoQuality videoQuality;

    @Expose
    @SerializedName("startTimeOffset")
    private String startTimeOffset;

    /**
     * Boxed Integer that is null when the key is absent; both Integer fields travel behind a
     * presence byte for that reason.
     */
    @Expose
    @SerializedName("streamingMode")
    private Integer streamingMode;

    @Expose
    @SerializedName("mediaUrl")
    private String mediaUrl;

    @Expose
    @SerializedName("mediaThumbnail")
    private String mediaThumbnail;

    @Expose
    @SerializedName("mediaStreamerFound")
    private boolean mediaStreamerFound;

    @Expose
    @SerializedName("isMediaPreviewSupported")
    private boolean isMediaPreviewSupported;

    @Expose
    @SerializedName("isPhysicalFileAvailable")
    private boolean isPhysicalFileAvailable;

    @Expose
    @SerializedName("streamingMaterialType")
    private Integer streamingMaterialType;

    @Expose
    @SerializedName("availableStreams")
    private String availableStreams;

    /**
     * Reads in the exact order writeToParcel writes; moving one read misaligns every later field.
     */
    protected MediaSettings(Parcel in) {
        // The VideoQuality class loader lets readParcelable find that class's CREATOR, and a null
        // written by writeParcelable comes back as null.
        videoQuality = in.readParcelable(VideoQuality.class.getClassLoader());
        startTimeOffset = in.readString();
        // A 0 byte means streamingMode was null and no int follows, while 1 means an int follows;
        // for example, mode 2 is stored as byte 1 then int 2.
        if (in.readByte() == 0) {
            streamingMode = null;
        } else {
            streamingMode = in.readInt();
        }
        mediaUrl = in.readString();
        mediaThumbnail = in.readString();
        // Flags are stored as 1 or 0, and any non-zero byte reads back as true.
        mediaStreamerFound = in.readByte() != 0;
        isMediaPreviewSupported = in.readByte() != 0;
        isPhysicalFileAvailable = in.readByte() != 0;
        if (in.readByte() == 0) {
            streamingMaterialType = null;
        } else {
            streamingMaterialType = in.readInt();
        }
        availableStreams = in.readString();
    }

    public static final Creator<MediaSettings> CREATOR = new Creator<MediaSettings>() {
        @Override
        public MediaSettings createFromParcel(Parcel in) {
            return new MediaSettings(in);
        }

        @Override
        public MediaSettings[] newArray(int size) {
            return new MediaSettings[size];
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

    public boolean isMediaStreamerFound() {
        return mediaStreamerFound;
    }

    public void setMediaStreamerFound(boolean mediaStreamerFound) {
        this.mediaStreamerFound = mediaStreamerFound;
    }

    public boolean isMediaPreviewSupported() {
        return isMediaPreviewSupported;
    }

    public void setMediaPreviewSupported(boolean mediaPreviewSupported) {
        isMediaPreviewSupported = mediaPreviewSupported;
    }

    public boolean isPhysicalFileAvailable() {
        return isPhysicalFileAvailable;
    }

    public void setPhysicalFileAvailable(boolean physicalFileAvailable) {
        isPhysicalFileAvailable = physicalFileAvailable;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passing flags on lets VideoQuality write itself with the same flags this object
        // received.
        dest.writeParcelable(videoQuality, flags);
        dest.writeString(startTimeOffset);
        // The presence byte lets null survive the round trip; passing a null Integer straight to
        // writeInt would unbox it and throw NullPointerException.
        if (streamingMode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(streamingMode);
        }
        dest.writeString(mediaUrl);
        dest.writeString(mediaThumbnail);
        dest.writeByte((byte) (mediaStreamerFound ? 1 : 0));
        dest.writeByte((byte) (isMediaPreviewSupported ? 1 : 0));
        dest.writeByte((byte) (isPhysicalFileAvailable ? 1 : 0));
        // streamingMaterialType uses the same presence-byte scheme and is read back by the second
        // byte check in the constructor.
        if (streamingMaterialType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(streamingMaterialType);
        }
        dest.writeString(availableStreams);
    }
}
