/*
 * Holds a preferences response. It carries the lists of choices for calendar types, date-time
 * formats, languages and screens. It also carries the user's current calendar type, date-time
 * format, custom format, language ID, grouping setting and home screen. Gson fills the fields from
 * their JSON keys, including the key spelled "groupedHomeScreenContentByCategry". The Parcel order
 * differs from declaration order: four strings, then each of the four lists behind its own
 * presence byte, then two strings. writeToParcel and the Parcel constructor follow that sequence
 * step for step, and $id is left out.
 */
package com.evmenix.fileworx.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponsePreferenceModel implements Parcelable {
    /**
     * Not written to a Parcel, so it is null on any instance created through CREATOR.
     */
    @SerializedName("$id")
    @Expose
    private String $id;
    /**
     * Each of the four lists starts empty for Gson-built objects; the Parcel constructor reassigns
     * all four, possibly to null.
     */
    @SerializedName("calendarTypesList")
    @Expose
    private List<PreferenceModel> calendarTypesList = new ArrayList<PreferenceModel>();
    @SerializedName("dateTimeFormatsList")
    @Expose
    private List<PreferenceModel> dateTimeFormatsList = new ArrayList<PreferenceModel>();
    @SerializedName("languagesList")
    @Expose
    private List<PreferenceModel> languagesList = new ArrayList<PreferenceModel>();
    @SerializedName("screensList")
    @Expose
    private List<PreferenceModel> screensList = new ArrayList<PreferenceModel>();
    @SerializedName("calendarType")
    @Expose
    private String calendarType;
    @SerializedName("dateTimeFormat")
    @Expose
    private String dateTimeFormat;
    @SerializedName("customDateTimeFormat")
    @Expose
    private String customDateTimeFormat;
    @SerializedName("languageID")
    @Expose
    private String languageID;
    @SerializedName("groupedHomeScreenContentByCategry")
    @Expose
    private String groupedHomeScreenContentByCategry;
    @SerializedName("homeScreen")
    @Expose
    private String homeScreen;

    /**
     * Reads in write order: calendarType, dateTimeFormat, customDateTimeFormat and languageID,
     * then the four lists, then the two remaining strings. Any mismatch shifts every later value
     * into the wrong field.
     */
    protected ResponsePreferenceModel(Parcel in) {
        calendarType = in.readString();
        dateTimeFormat = in.readString();
        customDateTimeFormat = in.readString();
        languageID = in.readString();
        // Each list is preceded by one byte, where 0x01 means list data follows and any other
        // value means null. For example, if only languagesList was null, the presence bytes read
        // in turn are 0x01, 0x01, 0x00, 0x01, and no list data is read after the third byte.
        if (in.readByte() == 0x01) {
            calendarTypesList = new ArrayList();
            // All four lists rebuild their elements with PreferenceModel's class loader.
            in.readList(calendarTypesList, PreferenceModel.class.getClassLoader());
        } else {
            calendarTypesList = null;
        }
        if (in.readByte() == 0x01) {
            dateTimeFormatsList = new ArrayList();
            in.readList(dateTimeFormatsList, PreferenceModel.class.getClassLoader());
        } else {
            dateTimeFormatsList = null;
        }
        if (in.readByte() == 0x01) {
            languagesList = new ArrayList();
            in.readList(languagesList, PreferenceModel.class.getClassLoader());
        } else {
            languagesList = null;
        }
        if (in.readByte() == 0x01) {
            screensList = new ArrayList();
            in.readList(screensList, PreferenceModel.class.getClassLoader());
        } else {
            screensList = null;
        }
        // These two strings sit after all list data, so they are read only once every present list
        // has been consumed.
        groupedHomeScreenContentByCategry = in.readString();
        homeScreen = in.readString();
    }

    public static final Creator<ResponsePreferenceModel> CREATOR = new Creator<ResponsePreferenceModel>() {
        @Override
        public ResponsePreferenceModel createFromParcel(Parcel in) {
            return new ResponsePreferenceModel(in);
        }

        @Override
        public ResponsePreferenceModel[] newArray(int size) {
            return new ResponsePreferenceModel[size];
        }
    };

    public String get$id() {
        return $id;
    }

    public void set$id(String id) {
        $id = id;
    }

    public String getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public String getDateTimeFormat() {
        return dateTimeFormat;
    }

    public void setDateTimeFormat(String dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
    }

    public String getCustomDateTimeFormat() {
        return customDateTimeFormat;
    }

    public void setCustomDateTimeFormat(String customDateTimeFormat) {
        this.customDateTimeFormat = customDateTimeFormat;
    }

    public String getLanguageID() {
        return languageID;
    }

    public void setLanguageID(String languageID) {
        this.languageID = languageID;
    }

    public List<PreferenceModel> getCalendarTypesList() {
        return calendarTypesList;
    }

    public void setCalendarTypesList(List<PreferenceModel> calendarTypesList) {
        this.calendarTypesList = calendarTypesList;
    }

    public List<PreferenceModel> getDateTimeFormatsList() {
        return dateTimeFormatsList;
    }

    public void setDateTimeFormatsList(List<PreferenceModel> dateTimeFormatsList) {
        this.dateTimeFormatsList = dateTimeFormatsList;
    }

    public List<PreferenceModel> getLanguagesList() {
        return languagesList;
    }

    public void setLanguagesList(List<PreferenceModel> languagesList) {
        this.languagesList = languagesList;
    }

    public List<PreferenceModel> getScreensList() {
        return screensList;
    }

    public void setScreensList(List<PreferenceModel> screensList) {
        this.screensList = screensList;
    }

    public String getGroupedHomeScreenContentByCategry() {
        return groupedHomeScreenContentByCategry;
    }

    public void setGroupedHomeScreenContentByCategry(String groupedHomeScreenContentByCategry) {
        this.groupedHomeScreenContentByCategry = groupedHomeScreenContentByCategry;
    }

    public String getHomeScreen() {
        return homeScreen;
    }

    public void setHomeScreen(String homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four scalar strings first even though the lists are declared first; the
     * constructor depends on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(calendarType);
        dest.writeString(dateTimeFormat);
        dest.writeString(customDateTimeFormat);
        dest.writeString(languageID);
        // An empty list writes 0x01 followed by a zero-length list and comes back empty; only null
        // writes the single 0x00 byte and comes back null.
        if (calendarTypesList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(calendarTypesList);
        }
        if (dateTimeFormatsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(dateTimeFormatsList);
        }
        if (languagesList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(languagesList);
        }
        if (screensList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(screensList);
        }
        // Written last, to match the final two reads in the constructor.
        dest.writeString(groupedHomeScreenContentByCategry);
        dest.writeString(homeScreen);
    }
}
