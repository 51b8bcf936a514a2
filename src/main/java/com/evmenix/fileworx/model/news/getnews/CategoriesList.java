/*
 * Holds text, value, selection and HTML-attribute strings, a Tag and a three-state disabled flag,
 * filled by Gson from the annotated JSON keys and passed between Android components as a
 * Parcelable. The private Parcel constructor reads the fields back in the order writeToParcel
 * writes them, and CREATOR is the only way to reach it from outside.
 */
package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoriesList implements Parcelable {
    public static final Parcelable.Creator<CategoriesList> CREATOR = new Parcelable.Creator<CategoriesList>() {
        @Override
        public CategoriesList createFromParcel(Parcel source) {
            return new CategoriesList(source);
        }

        @Override
        public CategoriesList[] newArray(int size) {
            return new CategoriesList[size];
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
    private String htmlAttributes;
    @SerializedName("tag")
    @Expose
    private Tag tag;
    @SerializedName("disabled")
    @Expose
    private Boolean disabled;
    @SerializedName("group")
    @Expose
    private Object group;

    private CategoriesList(Parcel in) {
        this.text = in.readString();
        this.value = in.readString();
        this.selected = in.readByte() != 0;
        this.htmlAttributes = in.readString();
        // The Tag is rebuilt with readParcelable and Tag's class loader, matching writeParcelable
        // in writeToParcel; a tag written as null comes back as null.
        this.tag = in.readParcelable(Tag.class.getClassLoader());
        byte tmpDisabled = in.readByte();
        // Decodes the three-state Boolean: 0 gives null, 1 gives true, and any other byte gives
        // false. Example: disabled = false was written as 2, which is non-zero and not 1, so it
        // reads back as false.
        this.disabled = tmpDisabled == 0 ? null : tmpDisabled == 1;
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

    public String getHtmlAttributes() {
        return htmlAttributes;
    }

    public void setHtmlAttributes(String htmlAttributes) {
        this.htmlAttributes = htmlAttributes;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Object getGroup() {
        return group;
    }

    public void setGroup(Object group) {
        this.group = group;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.value);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.htmlAttributes);
        dest.writeParcelable(this.tag, flags);
        // Packs the nullable Boolean into one byte, 0 for null, 1 for true and 2 for false, so
        // null stays distinct from false after the round trip.
        dest.writeByte(this.disabled == null ? (byte) 0 : this.disabled ? (byte) 1 : (byte) 2);
    }
}
