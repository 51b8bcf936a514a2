package com.evmenix.fileworx.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification way of an event form (message, SMS or e-mail, in that order), filled by hand
 * from the form's notification types. tag and htmlAttributes are kept as the text the server
 * sent.
 */
public class NotificationType implements Parcelable {

    private String text;
    private String value;
    private boolean selected;
    private String tag;
    private String htmlAttributes;

    public NotificationType() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected NotificationType(Parcel in) {
        text = in.readString();
        value = in.readString();
        selected = in.readByte() != 0x00;
        tag = in.readString();
        htmlAttributes = in.readString();
    }

    public static final Creator<NotificationType> CREATOR = new Creator<NotificationType>() {
        @Override
        public NotificationType createFromParcel(Parcel in) {
            return new NotificationType(in);
        }

        @Override
        public NotificationType[] newArray(int size) {
            return new NotificationType[size];
        }
    };

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTag(String tag) {
        this.tag = tag;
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
        dest.writeString(tag);
        dest.writeString(htmlAttributes);
    }
}
