package com.evmenix.fileworx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A priority option with display text, a value and a selected flag. Its fields, JSON keys and
 * parcel layout are the same as OptionsListModel's. Gson fills it from JSON, and it can be passed
 * between Android components as a Parcelable. $id is not written to the parcel. The two Object
 * fields are parceled with writeValue, so whatever they hold must be a type that Parcel supports.
 */
public class PriorityModel implements Parcelable {
    @SerializedName("$id")
    @Expose
    private String $id;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * A primitive flag, so an option missing the "selected" key deserializes as not selected.
     */
    @SerializedName("selected")
    @Expose
    private boolean selected;
    @SerializedName("htmlAttributes")
    @Expose
    private Object htmlAttributes;
    @SerializedName("tag")
    @Expose
    private Object tag;

    public PriorityModel() {
    }

    /**
     * The arguments run as value then text, not in the field order. Swapping them at a call site
     * would show the code as the label without any error.
     */
    public PriorityModel(String value, String text) {
        this.text = text;
        this.value = value;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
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

    /**
     * Writes five values in order: text, value, a selected byte (1 or 0), then the two Object
     * fields with type tags. The Parcel constructor depends on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.value);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeValue(this.htmlAttributes);
        dest.writeValue(this.tag);
    }

    /**
     * Reads back in the same order. Any nonzero selected byte becomes true, and the Object fields
     * are rebuilt from their type tags.
     */
    public PriorityModel(Parcel in) {
        this.text = in.readString();
        this.value = in.readString();
        this.selected = in.readByte() != 0;
        this.htmlAttributes = in.readValue(Object.class.getClassLoader());
        this.tag = in.readValue(Object.class.getClassLoader());
    }

    public static final Parcelable.Creator<PriorityModel> CREATOR = new Parcelable.Creator<PriorityModel>() {
        @Override
        public PriorityModel createFromParcel(Parcel source) {
            return new PriorityModel(source);
        }

        @Override
        public PriorityModel[] newArray(int size) {
            return new PriorityModel[size];
        }
    };
}
