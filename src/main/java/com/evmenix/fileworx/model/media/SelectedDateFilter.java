/*
 * Holds one selectable option (display text, value, a selected flag and two untyped extra values),
 * mapped to JSON keys through Gson and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the five fields in the same order, so the two
 * must change together.
 */
package com.evmenix.fileworx.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectedDateFilter implements Parcelable {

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
    private Object htmlAttributes;
    @SerializedName("tag")
    @Expose
    private Object tag;

    protected SelectedDateFilter(Parcel in) {
        text = in.readString();
        value = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        selected = in.readByte() != 0;
        // readValue restores whatever writeValue stored, null included. These Object fields can be
        // parceled only when their runtime types are ones writeValue supports.
        htmlAttributes = in.readValue(Object.class.getClassLoader());
        tag = in.readValue(Object.class.getClassLoader());
    }

    public static final Creator<SelectedDateFilter> CREATOR = new Creator<SelectedDateFilter>() {
        @Override
        public SelectedDateFilter createFromParcel(Parcel in) {
            return new SelectedDateFilter(in);
        }

        @Override
        public SelectedDateFilter[] newArray(int size) {
            return new SelectedDateFilter[size];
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

    public boolean getSelected() {
        return selected;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so it must not be null.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Object getHtmlAttributes() {
        return htmlAttributes;
    }

    public void setHtmlAttributes(Object htmlAttributes) {
        this.htmlAttributes = htmlAttributes;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
        parcel.writeString(value);
        // The flag is one byte, 1 for true and 0 for false, and it sits between the two strings
        // and the two values, matching the read order.
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeValue(htmlAttributes);
        parcel.writeValue(tag);
    }
}
