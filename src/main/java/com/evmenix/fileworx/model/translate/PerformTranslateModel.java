/*
 * Holds the result of a translation request: the translated tags, title and body, plus an error
 * description. Gson maps each field from the JSON key of the same name. The object can also pass
 * between Android components as a Parcelable. writeToParcel writes the four strings, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.evmenix.fileworx.model.translate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PerformTranslateModel implements Parcelable {

    @SerializedName("translatedTags")
    @Expose
    private String translatedTags;

    @SerializedName("translatedTitle")
    @Expose
    private String translatedTitle;

    @SerializedName("translatedBody")
    @Expose
    private String translatedBody;

    @SerializedName("errorDescription")
    @Expose
    private String errorDescription;

    /**
     * The only constructor. It reads the strings in exactly the order writeToParcel writes them,
     * so adding or reordering a field means changing both methods together; otherwise values land
     * in the wrong fields.
     */
    protected PerformTranslateModel(Parcel in) {
        translatedTags = in.readString();
        translatedTitle = in.readString();
        translatedBody = in.readString();
        errorDescription = in.readString();
    }

    /**
     * The Android framework calls this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PerformTranslateModel> CREATOR = new Creator<PerformTranslateModel>() {
        @Override
        public PerformTranslateModel createFromParcel(Parcel in) {
            return new PerformTranslateModel(in);
        }

        @Override
        public PerformTranslateModel[] newArray(int size) {
            return new PerformTranslateModel[size];
        }
    };

    public String getTranslatedTags() {
        return translatedTags;
    }

    public void setTranslatedTags(String translatedTags) {
        this.translatedTags = translatedTags;
    }

    public String getTranslatedTitle() {
        return translatedTitle;
    }

    public void setTranslatedTitle(String translatedTitle) {
        this.translatedTitle = translatedTitle;
    }

    public String getTranslatedBody() {
        return translatedBody;
    }

    public void setTranslatedBody(String translatedBody) {
        this.translatedBody = translatedBody;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null field is written as a null string and read back as null, so absent values such as a
     * missing errorDescription survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(translatedTags);
        dest.writeString(translatedTitle);
        dest.writeString(translatedBody);
        dest.writeString(errorDescription);
    }
}
