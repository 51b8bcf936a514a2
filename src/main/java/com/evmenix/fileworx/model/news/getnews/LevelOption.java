package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one option of a classification level: id, name and whether it is selected. A
 * blank id (or "-1" for the local placeholder) marks an option that is not a real choice.
 */
public class LevelOption implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public LevelOption(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected LevelOption(Parcel in) {
        id = in.readString();
        name = in.readString();
        selected = in.readByte() != 0x00;
    }

    public static final Creator<LevelOption> CREATOR = new Creator<LevelOption>() {
        @Override
        public LevelOption createFromParcel(Parcel in) {
            return new LevelOption(in);
        }

        @Override
        public LevelOption[] newArray(int size) {
            return new LevelOption[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 0x01 : 0x00));
    }
}
