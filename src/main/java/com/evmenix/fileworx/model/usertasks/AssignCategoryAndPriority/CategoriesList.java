/*
 * Holds one selectable option (display text, a value, a selected flag and two untyped extras),
 * which Gson fills from the JSON keys named in the annotations. It is Parcelable, so it can be
 * written to and rebuilt from an Android Parcel. The protected constructor, reached through
 * CREATOR, reads the fields back in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoriesList implements Parcelable {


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
     * Rebuilds an instance from a parcel; the selected flag is stored as one byte, and any
     * non-zero value reads as true.
     */
    protected CategoriesList(Parcel in) {
        text = in.readString();
        value = in.readString();
        selected = in.readByte() != 0;
        // These readValue calls mirror the two writeValue calls in writeToParcel and must stay in
        // the same order, htmlAttributes before tag.
        htmlAttributes = in.readValue(Object.class.getClassLoader());
        tag = in.readValue(Object.class.getClassLoader());
    }

    public static final Creator<CategoriesList> CREATOR = new Creator<CategoriesList>() {
        @Override
        public CategoriesList createFromParcel(Parcel in) {
            return new CategoriesList(in);
        }

        @Override
        public CategoriesList[] newArray(int size) {
            return new CategoriesList[size];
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(value);
        // Writes true as 1 and false as 0, which matches the non-zero test on read.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeValue(htmlAttributes);
        dest.writeValue(tag);
    }
}
