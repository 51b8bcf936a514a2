/*
 * Holds one selectable option (text, a value string and a selected flag) that Gson fills from JSON
 * by the name on each field and that Android passes as a Parcelable. The Parcel constructor and
 * writeToParcel use the same order: text, value, selected as one byte, then htmlAttributes and tag
 * as type-tagged values.
 */
package com.evmenix.fileworx.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionsListMediaModel implements Parcelable {
    public static final Creator<OptionsListMediaModel> CREATOR = new Creator<OptionsListMediaModel>() {
        @Override
        public OptionsListMediaModel createFromParcel(Parcel in) {
            return new OptionsListMediaModel(in);
        }

        @Override
        public OptionsListMediaModel[] newArray(int size) {
            return new OptionsListMediaModel[size];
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

    public OptionsListMediaModel() {
    }

    /**
     * The parameters come value first and text second, so new OptionsListMediaModel("a", "b")
     * stores value "a" and text "b".
     */
    public OptionsListMediaModel(String value, String text) {
        this.text = text;
        this.value = value;
    }

    public OptionsListMediaModel(Parcel in) {
        text = in.readString();
        value = in.readString();
        byte tmpSelected = in.readByte();
        // Only 0 or 1 is written; this read turns 0 and 2 into false and any other byte into true.
        selected = tmpSelected == 2 ? false : tmpSelected != 0;
        // readValue restores the type that writeValue tagged, and a written null comes back as
        // null.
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

    /**
     * Takes a boxed Boolean that is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(value);
        dest.writeByte((byte) (selected ? 1 : 0));
        // writeValue throws a RuntimeException for an object type Parcel cannot write, so
        // htmlAttributes and tag must hold a supported type or be null before parcelling.
        dest.writeValue(htmlAttributes);
        dest.writeValue(tag);
    }
}
