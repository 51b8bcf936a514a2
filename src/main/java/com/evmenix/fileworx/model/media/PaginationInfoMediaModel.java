/*
 * Holds a page position for a media listing as two nullable integers and two flags, bound to JSON
 * keys through Gson annotations, and carries it between Android components as a Parcel. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order: p, pc, nextEnabled,
 * previousEnabled. Each Integer is preceded by a marker byte, 0 for null and 1 for a value, so a
 * null survives the round trip.
 */
package com.evmenix.fileworx.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaginationInfoMediaModel implements Parcelable {

    @SerializedName("p")
    @Expose
    private Integer p;
    @SerializedName("pc")
    @Expose
    private Integer pc;
    @SerializedName("nextEnabled")
    @Expose
    private boolean nextEnabled;
    @SerializedName("previousEnabled")
    @Expose
    private boolean previousEnabled;

    /**
     * Reads in the order writeToParcel writes; a 0 marker means no int was written for that field,
     * so readInt is skipped and the next byte belongs to the following field.
     */
    protected PaginationInfoMediaModel(Parcel in) {
        if (in.readByte() == 0) {
            this.p = null;
        } else {
            this.p = in.readInt();
        }
        if (in.readByte() == 0) {
            this.pc = null;
        } else {
            this.pc = in.readInt();
        }
        // Each flag takes one byte, 1 for true and 0 for false, matching the writer.
        nextEnabled = in.readByte() != 0;
        previousEnabled = in.readByte() != 0;
    }

    public static final Creator<PaginationInfoMediaModel> CREATOR = new Creator<PaginationInfoMediaModel>() {
        @Override
        public PaginationInfoMediaModel createFromParcel(Parcel in) {
            return new PaginationInfoMediaModel(in);
        }

        @Override
        public PaginationInfoMediaModel[] newArray(int size) {
            return new PaginationInfoMediaModel[size];
        }
    };

    public Integer getP() {
        return p;
    }

    public void setP(Integer p) {
        this.p = p;
    }

    public Integer getPc() {
        return pc;
    }

    public void setPc(Integer pc) {
        this.pc = pc;
    }

    public boolean getNextEnabled() {
        return nextEnabled;
    }

    public void setNextEnabled(Boolean nextEnabled) {
        this.nextEnabled = nextEnabled;
    }

    public boolean getPreviousEnabled() {
        return previousEnabled;
    }

    public void setPreviousEnabled(Boolean previousEnabled) {
        this.previousEnabled = previousEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: p = 3 and pc = null give byte 1, int 3, byte 0, then the two flag bytes; the
        // reader sees 0 for pc and leaves it null.
        if (p == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(p);
        }
        if (pc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pc);
        }
        dest.writeByte((byte) (nextEnabled ? 1 : 0));
        dest.writeByte((byte) (previousEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
