/*
 * Holds the pagination part of a JSON response: two Integer fields and the next and previous
 * flags. Gson fills it, and it travels inside FileDataModel's parcel. The Parcel constructor reads
 * the fields in the order writeToParcel writes them.
 */
package com.evmenix.fileworx.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaginationInfoModel implements Parcelable {

    @SerializedName("$id")
    @Expose
    private String $id;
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
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this one is
     * needed for code that builds an empty instance, such as Gson, which calls a no-argument
     * constructor when one exists.
     */
    public PaginationInfoModel() {
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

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

    public void setNextEnabled(boolean nextEnabled) {
        this.nextEnabled = nextEnabled;
    }

    public boolean getPreviousEnabled() {
        return previousEnabled;
    }

    public void setPreviousEnabled(boolean previousEnabled) {
        this.previousEnabled = previousEnabled;
    }

    public static final Creator<PaginationInfoModel> CREATOR = new Creator<PaginationInfoModel>() {
        @Override
        public PaginationInfoModel createFromParcel(Parcel in) {
            return new PaginationInfoModel(in);
        }

        @Override
        public PaginationInfoModel[] newArray(int size) {
            return new PaginationInfoModel[size];
        }
    };

    /**
     * Reads the two Integers through their presence bytes, then one byte per flag, in the same
     * sequence writeToParcel uses.
     */
    public PaginationInfoModel(Parcel in) {
        p = in.readByte() == 0x00 ? null : in.readInt();
        pc = in.readByte() == 0x00 ? null : in.readInt();
        byte nextEnabledByte = in.readByte();
        nextEnabled = nextEnabledByte == 2 ? null : nextEnabledByte != 0;
        byte previousEnabledByte = in.readByte();
        previousEnabled = previousEnabledByte == 2 ? null : previousEnabledByte != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For example, p = 2, pc = null, nextEnabled = true and previousEnabled = false are written as
     * 0x01, 2, 0x00, 0x01, 0x00.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (p == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(p);
        }
        if (pc == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(pc);
        }
        // The flags are primitives, so each is a single 0x01 or 0x00 byte with no null case.
        dest.writeByte((byte) (nextEnabled ? 0x01 : 0x00));
        dest.writeByte((byte) (previousEnabled ? 0x01 : 0x00));
    }

}
