/*
 * Holds a six-level classification path, one string per level, and for each level a list of
 * LevelOption choices. Gson fills it from JSON through the serialized names, and it is passed
 * between Android components as a Parcelable. With the no-arg constructor each option list starts
 * empty unless JSON supplies one, while the Parcel path keeps a null list null by means of a
 * marker byte. writeToParcel and the Parcel constructor must use the same order: six strings, then
 * for each level a presence byte followed by its list. clone gives a shallow copy that shares the
 * lists.
 */
package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Cloneable so that the inherited Object.clone used below copies fields instead of
 * throwing CloneNotSupportedException.
 */
public class Classifications implements Parcelable, Cloneable {

    /**
     * Level strings are stored as given; nothing checks that a deeper level is set only when the
     * levels above it are.
     */
    @SerializedName("firstLevel")
    @Expose
    private String firstLevel;
    @SerializedName("secondLevel")
    @Expose
    private String secondLevel;
    @SerializedName("thirdLevel")
    @Expose
    private String thirdLevel;
    @SerializedName("fourthLevel")
    @Expose
    private String fourthLevel;
    @SerializedName("fifthLevel")
    @Expose
    private String fifthLevel;
    @SerializedName("sixthLevel")
    @Expose
    private String sixthLevel;
    /**
     * Each option list starts as an empty ArrayList, so an object built with the no-arg
     * constructor, or parsed from JSON that lacks the key, returns an empty list rather than null;
     * the setters and the Parcel constructor can still make it null.
     */
    @SerializedName("firstLevelOptions")
    @Expose
    private List<LevelOption> firstLevelOptions = new ArrayList<LevelOption>();
    @SerializedName("secondLevelOptions")
    @Expose
    private List<LevelOption> secondLevelOptions = new ArrayList<LevelOption>();
    @SerializedName("thirdLevelOptions")
    @Expose
    private List<LevelOption> thirdLevelOptions = new ArrayList<LevelOption>();
    @SerializedName("fourthLevelOptions")
    @Expose
    private List<LevelOption> fourthLevelOptions = new ArrayList<LevelOption>();
    @SerializedName("fifthLevelOptions")
    @Expose
    private List<LevelOption> fifthLevelOptions = new ArrayList<LevelOption>();
    @SerializedName("sixthLevelOptions")
    @Expose
    private List<LevelOption> sixthLevelOptions = new ArrayList<LevelOption>();

    /**
     * Gson calls a no-arg constructor when one exists, so parsed objects get the six empty lists
     * from the field initializers before JSON values are applied.
     */
    public Classifications() {

    }

    /**
     * Stores every argument by reference: the lists are not copied, so later changes to a passed
     * list show up here, and a null list stays null.
     */
    public Classifications(String firstLevel, String secondLevel, String thirdLevel, String fourthLevel, String fifthLevel, String sixthLevel, List<LevelOption> firstLevelOptions, List<LevelOption> secondLevelOptions, List<LevelOption> thirdLevelOptions, List<LevelOption> fourthLevelOptions, List<LevelOption> fifthLevelOptions, List<LevelOption> sixthLevelOptions) {
        this.firstLevel = firstLevel;
        this.secondLevel = secondLevel;
        this.thirdLevel = thirdLevel;
        this.fourthLevel = fourthLevel;
        this.fifthLevel = fifthLevel;
        this.sixthLevel = sixthLevel;
        this.firstLevelOptions = firstLevelOptions;
        this.secondLevelOptions = secondLevelOptions;
        this.thirdLevelOptions = thirdLevelOptions;
        this.fourthLevelOptions = fourthLevelOptions;
        this.fifthLevelOptions = fifthLevelOptions;
        this.sixthLevelOptions = sixthLevelOptions;
    }

    /**
     * Rebuilds an instance in exactly the order writeToParcel wrote it; reading any field out of
     * order would shift every later value.
     */
    protected Classifications(Parcel in) {
        firstLevel = in.readString();
        secondLevel = in.readString();
        thirdLevel = in.readString();
        fourthLevel = in.readString();
        fifthLevel = in.readString();
        sixthLevel = in.readString();
        // A 0x01 marker means a list follows, and any other byte sets the field to null. For
        // example, a null firstLevelOptions comes back null, while an empty one comes back as a
        // new empty ArrayList.
        if (in.readByte() == 0x01) {
            firstLevelOptions = new ArrayList<LevelOption>();
            // readList appends into the list just created and uses the LevelOption class loader to
            // resolve element classes stored in the parcel.
            in.readList(firstLevelOptions, LevelOption.class.getClassLoader());
        } else {
            firstLevelOptions = null;
        }
        if (in.readByte() == 0x01) {
            secondLevelOptions = new ArrayList<LevelOption>();
            in.readList(secondLevelOptions, LevelOption.class.getClassLoader());
        } else {
            secondLevelOptions = null;
        }
        if (in.readByte() == 0x01) {
            thirdLevelOptions = new ArrayList<LevelOption>();
            in.readList(thirdLevelOptions, LevelOption.class.getClassLoader());
        } else {
            thirdLevelOptions = null;
        }
        if (in.readByte() == 0x01) {
            fourthLevelOptions = new ArrayList<LevelOption>();
            in.readList(fourthLevelOptions, LevelOption.class.getClassLoader());
        } else {
            fourthLevelOptions = null;
        }
        if (in.readByte() == 0x01) {
            fifthLevelOptions = new ArrayList<LevelOption>();
            in.readList(fifthLevelOptions, LevelOption.class.getClassLoader());
        } else {
            fifthLevelOptions = null;
        }
        if (in.readByte() == 0x01) {
            sixthLevelOptions = new ArrayList<LevelOption>();
            in.readList(sixthLevelOptions, LevelOption.class.getClassLoader());
        } else {
            sixthLevelOptions = null;
        }
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances from a
     * Parcel; newArray only allocates the typed array, which is filled with nulls.
     */
    public static final Creator<Classifications> CREATOR = new Creator<Classifications>() {
        @Override
        public Classifications createFromParcel(Parcel in) {
            return new Classifications(in);
        }

        @Override
        public Classifications[] newArray(int size) {
            return new Classifications[size];
        }
    };

    public String getFirstLevel() {
        return firstLevel;
    }

    public void setFirstLevel(String firstLevel) {
        this.firstLevel = firstLevel;
    }

    public String getSecondLevel() {
        return secondLevel;
    }

    public void setSecondLevel(String secondLevel) {
        this.secondLevel = secondLevel;
    }

    public String getThirdLevel() {
        return thirdLevel;
    }

    public void setThirdLevel(String thirdLevel) {
        this.thirdLevel = thirdLevel;
    }

    public String getFourthLevel() {
        return fourthLevel;
    }

    public void setFourthLevel(String fourthLevel) {
        this.fourthLevel = fourthLevel;
    }

    public String getFifthLevel() {
        return fifthLevel;
    }

    public void setFifthLevel(String fifthLevel) {
        this.fifthLevel = fifthLevel;
    }

    public String getSixthLevel() {
        return sixthLevel;
    }

    public void setSixthLevel(String sixthLevel) {
        this.sixthLevel = sixthLevel;
    }

    public List<LevelOption> getFirstLevelOptions() {
        return firstLevelOptions;
    }

    public void setFirstLevelOptions(List<LevelOption> firstLevelOptions) {
        this.firstLevelOptions = firstLevelOptions;
    }

    public List<LevelOption> getSecondLevelOptions() {
        return secondLevelOptions;
    }

    public void setSecondLevelOptions(List<LevelOption> secondLevelOptions) {
        this.secondLevelOptions = secondLevelOptions;
    }

    public List<LevelOption> getThirdLevelOptions() {
        return thirdLevelOptions;
    }

    public void setThirdLevelOptions(List<LevelOption> thirdLevelOptions) {
        this.thirdLevelOptions = thirdLevelOptions;
    }

    public List<LevelOption> getFourthLevelOptions() {
        return fourthLevelOptions;
    }

    public void setFourthLevelOptions(List<LevelOption> fourthLevelOptions) {
        this.fourthLevelOptions = fourthLevelOptions;
    }

    public List<LevelOption> getFifthLevelOptions() {
        return fifthLevelOptions;
    }

    public void setFifthLevelOptions(List<LevelOption> fifthLevelOptions) {
        this.fifthLevelOptions = fifthLevelOptions;
    }

    public List<LevelOption> getSixthLevelOptions() {
        return sixthLevelOptions;
    }

    public void setSixthLevelOptions(List<LevelOption> sixthLevelOptions) {
        this.sixthLevelOptions = sixthLevelOptions;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings first; writeString handles null itself, so they need no marker. Then
     * it writes one byte per option list: 0x00 for null, or 0x01 followed by the list. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstLevel);
        dest.writeString(secondLevel);
        dest.writeString(thirdLevel);
        dest.writeString(fourthLevel);
        dest.writeString(fifthLevel);
        dest.writeString(sixthLevel);
        if (firstLevelOptions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes the size and then each element with writeValue, so every element
            // must be of a type Parcel can write.
            dest.writeList(firstLevelOptions);
        }
        if (secondLevelOptions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(secondLevelOptions);
        }
        if (thirdLevelOptions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(thirdLevelOptions);
        }
        if (fourthLevelOptions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(fourthLevelOptions);
        }
        if (fifthLevelOptions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(fifthLevelOptions);
        }
        if (sixthLevelOptions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(sixthLevelOptions);
        }
    }

    /**
     * Object.clone copies field values one for one: the copy shares the same six strings and the
     * same six list objects, so adding or removing options through the copy also changes the
     * original.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
