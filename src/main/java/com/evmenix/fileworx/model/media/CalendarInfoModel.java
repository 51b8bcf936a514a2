package com.evmenix.fileworx.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Calendar settings of a stream: calendar type (compared with the "islamic" resource text) and the
 * selected, minimum and maximum dates as "dd/MM/yyyy" text. Nothing here parses the dates.
 */
public class CalendarInfoModel implements Parcelable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("selectedDate")
    @Expose
    private String selectedDate;
    @SerializedName("minimumDate")
    @Expose
    private String minimumDate;
    @SerializedName("maximumDate")
    @Expose
    private String maximumDate;

    public CalendarInfoModel() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    protected CalendarInfoModel(Parcel in) {
        type = in.readString();
        selectedDate = in.readString();
        minimumDate = in.readString();
        maximumDate = in.readString();
    }

    public static final Creator<CalendarInfoModel> CREATOR = new Creator<CalendarInfoModel>() {
        @Override
        public CalendarInfoModel createFromParcel(Parcel in) {
            return new CalendarInfoModel(in);
        }

        @Override
        public CalendarInfoModel[] newArray(int size) {
            return new CalendarInfoModel[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /**
     * The year is the third "/"-separated part.
     */
    public String getMinimumDate() {
        return minimumDate;
    }

    /**
     * The year is the third "/"-separated part.
     */
    public String getMaximumDate() {
        return maximumDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(selectedDate);
        dest.writeString(minimumDate);
        dest.writeString(maximumDate);
    }
}
