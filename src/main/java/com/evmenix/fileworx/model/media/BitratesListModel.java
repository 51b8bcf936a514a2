/*
 * Holds one selectable entry (display text, a value string and a selected flag) that Gson fills
 * from JSON by the name on each field and that Android passes between components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the five fields in the same order: text,
 * value, selected as one byte, then htmlAttributes and tag as type-tagged values.
 */
package com.evmenix.fileworx.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BitratesListModel implements Parcelable {
    /**
     * The platform calls createFromParcel to rebuild an instance from the bytes writeToParcel
     * produced, and calls newArray to allocate arrays of this type.
     */
    public static final Creator<BitratesListModel> CREATOR = new Creator<BitratesListModel>() {
        @Override
        public BitratesListModel createFromParcel(Parcel in) {
            return new BitratesListModel(in);
        }

        @Override
        public BitratesListModel[] newArray(int size) {
            return new BitratesListModel[size];
        }
    };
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

    public BitratesListModel() {
    }

    /**
     * The parameters come value first and text second, the reverse of the field order, so new
     * BitratesListModel("a", "b") stores value "a" and text "b".
     */
    public BitratesListModel(String value, String text) {
        this.text = text;
        this.value = value;
    }

    public BitratesListModel(Parcel in) {
        text = in.readString();
        value = in.readString();
        byte tmpSelected = in.readByte();
        // writeToParcel only writes 0 or 1; this read turns 0 and 2 into false and any other byte
        // into true.
        selected = tmpSelected == 2 ? false : tmpSelected != 0;
        // readValue reads back the type tag that writeValue stored, so the field gets the same
        // kind of object that was written, and a written null comes back as null.
        htmlAttributes = in.readValue(Object.class.getClassLoader());
        tag = in.readValue(Object.class.getClassLoader());
    }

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

    public void setSelected(boolean selected) {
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(value);
        dest.writeByte((byte) (selected ? 1 : 0));
        // writeValue throws a RuntimeException for an object type Parcel cannot write, so
        // htmlAttributes and tag must hold a supported type (such as a string, number, map, list
        // or Parcelable) or be null before parcelling.
        dest.writeValue(htmlAttributes);
        dest.writeValue(tag);
    }
}
