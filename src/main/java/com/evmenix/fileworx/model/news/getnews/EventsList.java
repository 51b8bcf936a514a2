/*
 * Describes one selectable entry with display text, a value, selected and disabled flags, HTML
 * attribute text, a nested Tag and a group. Gson reads it from JSON, and it is passed on as a
 * Parcelable. The Parcel constructor must read in the order writeToParcel writes: text, value,
 * selected byte, htmlAttributes, tag, disabled byte.
 */
package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventsList implements Parcelable {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * A primitive boolean, so it is false when JSON omits it, while disabled is a Boolean that can
     * stay null.
     */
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

    /**
     * This protected Parcel constructor is the only one declared, so code outside the package gets
     * instances through CREATOR or Gson rather than new.
     */
    protected EventsList(Parcel in) {
        text = in.readString();
        value = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 0x01 or 0x00.
        selected = in.readByte() != 0x00;
        htmlAttributes = in.readString();
        tag = in.readParcelable(Tag.class.getClassLoader());
        byte disabledVal = in.readByte();
        // Decodes the three-state marker: 0x00 gives null, 0x01 gives true, and any other byte
        // gives false, which matches the 0x02 written for false.
        disabled = disabledVal == 0x00 ? null : disabledVal == 0x01;
    }

    public static final Creator<EventsList> CREATOR = new Creator<EventsList>() {
        @Override
        public EventsList createFromParcel(Parcel in) {
            return new EventsList(in);
        }

        @Override
        public EventsList[] newArray(int size) {
            return new EventsList[size];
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
        dest.writeString(text);
        dest.writeString(value);
        dest.writeByte((byte) (selected ? 0x01 : 0x00));
        dest.writeString(htmlAttributes);
        // writeParcelable records the Tag's class name before its contents so readParcelable can
        // find the class through the given loader; a null tag reads back as null.
        dest.writeParcelable(tag, flags);
        // Maps null, true and false to 0x00, 0x01 and 0x02 so the reader can tell an unset value
        // from false.
        dest.writeByte((byte) (disabled == null ? 0x00 : disabled ? 0x01 : 0x02));
    }
}
