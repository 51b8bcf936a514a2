package com.evmenix.fileworx.model.translate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one language a news item can be translated into: id and display name.
 */
public class TranslationLanguagesList implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Reads id, then name, as writeToParcel writes them.
     */
    protected TranslationLanguagesList(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<TranslationLanguagesList> CREATOR = new Creator<TranslationLanguagesList>() {
        @Override
        public TranslationLanguagesList createFromParcel(Parcel in) {
            return new TranslationLanguagesList(in);
        }

        @Override
        public TranslationLanguagesList[] newArray(int size) {
            return new TranslationLanguagesList[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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
