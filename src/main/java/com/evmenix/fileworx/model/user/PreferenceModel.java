package com.evmenix.fileworx.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one choice of a preference list (calendar type, date format, language or home
 * screen): id and display name.
 */
public class PreferenceModel implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Reads id, then name, as writeToParcel writes them.
     */
    protected PreferenceModel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<PreferenceModel> CREATOR = new Creator<PreferenceModel>() {
        @Override
        public PreferenceModel createFromParcel(Parcel in) {
            return new PreferenceModel(in);
        }

        @Override
        public PreferenceModel[] newArray(int size) {
            return new PreferenceModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
