/*
 * Holds one text-search hit from a recording. Gson fills it from JSON through the annotated
 * fields, and Android components pass it between each other as a Parcelable. writeToParcel and the
 * Parcel constructor define one sequential format. They visit the fields in the same order, and
 * each nullable list or Integer is preceded by a presence byte. Adding, removing or reordering a
 * field means changing both methods together, or every later field is read from the wrong
 * position.
 */
package com.evmenix.fileworx.model.media.recording;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OriginalTextSearchResult implements Parcelable {

    /**
     * SerializedName sets the JSON key for each field. Expose marks the field for Gson instances
     * that are built to skip fields without that annotation. The same applies to every field
     * below.
     */
    @SerializedName("keywords")
    @Expose
    private List<String> keywords;
    @SerializedName("indices")
    @Expose
    private List<Integer> indices;
    @SerializedName("time")
    @Expose
    private Integer time;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("isTranscriptionGroupHeader")
    @Expose
    private boolean isTranscriptionGroupHeader;
    @SerializedName("occuranceTimeString")
    @Expose
    private String occuranceTimeString;
    @SerializedName("keywordsString")
    @Expose
    private String keywordsString;

    /**
     * Reads values back in exactly the order writeToParcel wrote them. For each list, a presence
     * byte of 0x01 means the list follows; any other byte leaves the field null.
     */
    protected OriginalTextSearchResult(Parcel in) {
        keywords = null;
        indices = null;
        if (in.readByte() == 0x01) {
            keywords = new ArrayList<String>();
            // readList appends the stored elements into the new empty list, so an empty list that
            // was written comes back empty, not null.
            in.readList(keywords, String.class.getClassLoader());
        } else {
            keywords = null;
        }
        if (in.readByte() == 0x01) {
            indices = new ArrayList<Integer>();
            in.readList(indices, Integer.class.getClassLoader());
        } else {
            indices = null;
        }
        // Example: a time of 90 was written as byte 0x01 then int 90 and reads back as 90. A null
        // time was written as the single byte 0x00, so readInt is skipped and the next read starts
        // at summary.
        time = in.readByte() == 0x00 ? null : in.readInt();
        summary = in.readString();
        // Any nonzero byte reads as true; writeToParcel only emits 0x01 or 0x00.
        isTranscriptionGroupHeader = in.readByte() != 0x00;
        occuranceTimeString = in.readString();
        keywordsString = in.readString();
    }

    public static final Parcelable.Creator<OriginalTextSearchResult> CREATOR = new Parcelable.Creator<OriginalTextSearchResult>() {
        @Override
        public OriginalTextSearchResult createFromParcel(Parcel in) {
            return new OriginalTextSearchResult(in);
        }

        @Override
        public OriginalTextSearchResult[] newArray(int size) {
            return new OriginalTextSearchResult[size];
        }
    };

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<Integer> getIndices() {
        return indices;
    }

    public void setIndices(List<Integer> indices) {
        this.indices = indices;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean getIsTranscriptionGroupHeader() {
        return isTranscriptionGroupHeader;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setIsTranscriptionGroupHeader(Boolean isTranscriptionGroupHeader) {
        this.isTranscriptionGroupHeader = isTranscriptionGroupHeader;
    }

    public String getOccuranceTimeString() {
        return occuranceTimeString;
    }

    public void setOccuranceTimeString(String occuranceTimeString) {
        this.occuranceTimeString = occuranceTimeString;
    }

    public String getKeywordsString() {
        return keywordsString;
    }

    public void setKeywordsString(String keywordsString) {
        this.keywordsString = keywordsString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the format the Parcel constructor reads back. The order of writes here must stay
     * identical to the order of reads there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (keywords == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(keywords);
        }
        if (indices == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(indices);
        }
        // A null Integer costs one byte; a present one costs the flag byte plus four bytes for the
        // int.
        if (time == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(time);
        }
        dest.writeString(summary);
        // A boolean has no null state, so it is written as one byte with no presence flag.
        dest.writeByte((byte) (isTranscriptionGroupHeader ? 0x01 : 0x00));
        dest.writeString(occuranceTimeString);
        dest.writeString(keywordsString);
    }

}
