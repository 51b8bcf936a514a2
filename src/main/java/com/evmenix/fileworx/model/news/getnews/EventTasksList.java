package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one task of an event, with display text, value and flags. Also filled by hand
 * from the event task answer. It is Parcelable for passing between components.
 */
public class EventTasksList implements Parcelable {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("selected")
    @Expose
    private boolean selected;
    @SerializedName("htmlAttributes")
    @Expose
    private String htmlAttributes;

    public EventTasksList() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected EventTasksList(Parcel in) {
        text = in.readString();
        value = in.readString();
        selected = in.readByte() != 0x00;
        htmlAttributes = in.readString();
    }

    public static final Creator<EventTasksList> CREATOR = new Creator<EventTasksList>() {
        @Override
        public EventTasksList createFromParcel(Parcel in) {
            return new EventTasksList(in);
        }

        @Override
        public EventTasksList[] newArray(int size) {
            return new EventTasksList[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setHtmlAttributes(String htmlAttributes) {
        this.htmlAttributes = htmlAttributes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(value);
        dest.writeByte((byte) (selected ? 0x01 : 0x00));
        dest.writeString(htmlAttributes);
    }
}
