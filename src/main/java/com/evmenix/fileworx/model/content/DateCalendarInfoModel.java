/*
 * Holds the settings for one date picker as seven strings plus a boolean flag, and carries them
 * between Android components through a Parcel. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them: the seven strings first, then one byte for the flag.
 * Adding, removing or moving a field therefore means changing both methods together, or every
 * later value is read from the wrong slot.
 */
package com.evmenix.fileworx.model.content;

import android.os.Parcel;
import android.os.Parcelable;

public class DateCalendarInfoModel implements Parcelable {
    private String type;
    private String language;
    private String minimumDate;
    private String maximumDate;
    private String yearsRange;
    private String selectedDate;
    private String selectedTime;
    /**
     * Travels through the Parcel as a single byte, 1 for true and 0 for false; it is false on an
     * instance built with the no-argument constructor.
     */
    private boolean isAndroid;

    public DateCalendarInfoModel() {
    }

    /**
     * Each readString consumes the next string slot, so these reads must keep writeToParcel's
     * order; a string written as null comes back as null.
     */
    public DateCalendarInfoModel(Parcel in) {
        type = in.readString();
        language = in.readString();
        minimumDate = in.readString();
        maximumDate = in.readString();
        yearsRange = in.readString();
        selectedDate = in.readString();
        selectedTime = in.readString();
        // The flag is the last value in the Parcel, read only after all seven strings have been
        // consumed.
        byte tmpIsAndroid = in.readByte();
        isAndroid = tmpIsAndroid == 2 ? null : tmpIsAndroid != 0;
    }

    /**
     * Android and Parcel.readValue use this to rebuild instances from a Parcel; newArray gives
     * typed arrays of the requested length.
     */
    public static final Creator<DateCalendarInfoModel> CREATOR = new Creator<DateCalendarInfoModel>() {
        @Override
        public DateCalendarInfoModel createFromParcel(Parcel in) {
            return new DateCalendarInfoModel(in);
        }

        @Override
        public DateCalendarInfoModel[] newArray(int size) {
            return new DateCalendarInfoModel[size];
        }
    };
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMinimumDate() {
        return minimumDate;
    }

    public void setMinimumDate(String minimumDate) {
        this.minimumDate = minimumDate;
    }

    public String getMaximumDate() {
        return maximumDate;
    }

    public void setMaximumDate(String maximumDate) {
        this.maximumDate = maximumDate;
    }

    public String getYearsRange() {
        return yearsRange;
    }

    public void setYearsRange(String yearsRange) {
        this.yearsRange = yearsRange;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getSelectedTime() {
        return selectedTime;
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    public boolean getAndroid() {
        return isAndroid;
    }

    public void setAndroid(boolean android) {
        isAndroid = android;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(language);
        dest.writeString(minimumDate);
        dest.writeString(maximumDate);
        dest.writeString(yearsRange);
        dest.writeString(selectedDate);
        dest.writeString(selectedTime);
        // Written last, matching the final readByte in the Parcel constructor.
        dest.writeByte((byte) (isAndroid ? 1 : 0));
    }
}
