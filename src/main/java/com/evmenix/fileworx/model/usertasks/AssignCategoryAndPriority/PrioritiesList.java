/*
 * Holds one priority option with display text, a value, a selected flag and two untyped extras,
 * which Gson fills from the annotated JSON keys. Parcelable support lets it be written to and
 * rebuilt from an Android Parcel. The parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrioritiesList implements Parcelable {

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

    /**
     * Reads text, value, the selected byte and the two extras in write order; any non-zero byte
     * gives true.
     */
    protected PrioritiesList(Parcel in) {
        text = in.readString();
        value = in.readString();
        selected = in.readByte() != 0;
        htmlAttributes = in.readValue(Object.class.getClassLoader());
        tag = in.readValue(Object.class.getClassLoader());
    }

    public static final Creator<PrioritiesList> CREATOR = new Creator<PrioritiesList>() {
        @Override
        public PrioritiesList createFromParcel(Parcel in) {
            return new PrioritiesList(in);
        }

        @Override
        public PrioritiesList[] newArray(int size) {
            return new PrioritiesList[size];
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

    /**
     * Empty constructor for building an instance in code or by deserialization; fields stay null
     * or false until set.
     */
    public PrioritiesList() {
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
        // writeValue tags each extra with its type so that readValue in the constructor can
        // restore it, so each extra must be a type Parcel can write, or null.
        dest.writeValue(htmlAttributes);
        dest.writeValue(tag);
    }
}
