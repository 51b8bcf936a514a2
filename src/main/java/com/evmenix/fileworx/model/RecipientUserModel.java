/*
 * Holds one recipient entry that Gson fills from JSON keys such as "text" and "value". It exposes
 * that entry through the RecipientInterface accessors it overrides and can be passed between
 * Android components as a Parcelable. The parcel form carries text, value, selected,
 * htmlAttributes and tag in a fixed order that writeToParcel and the Parcel constructor must both
 * follow; $id is not part of it.
 */
package com.evmenix.fileworx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecipientUserModel extends RecipientInterface implements Parcelable {
    @Expose
    @SerializedName("$id")
    private String $id;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("selected")
    private boolean selected;
    @Expose
    @SerializedName("htmlAttributes")
    private String htmlAttributes;
    @Expose
    @SerializedName("tag")
    private String tag;
    @Expose
    @SerializedName("value")
    private String value;

    public RecipientUserModel() {

    }

    /**
     * Builds an entry in code rather than from JSON, with the id going into value and the display
     * name into text; for example ("42", "Sales") gives getValue() "42" and getText() "Sales".
     */
    public RecipientUserModel(String id, String name) {
        this.text = name;
        this.value = id;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later read onto the wrong bytes.
     */
    public RecipientUserModel(Parcel in) {
        text = in.readString();
        value = in.readString();
        // selected travels as a single byte, 1 for true and 0 for false.
        selected = in.readByte() == 1;
        // readValue mirrors writeValue, which stores a type tag before each value, so a null
        // htmlAttributes or tag survives the round trip as null.
        htmlAttributes = (String) in.readValue(Object.class.getClassLoader());
        tag = (String) in.readValue(Object.class.getClassLoader());
    }

    /**
     * Lets Android rebuild single instances and arrays of this type from a Parcel.
     */
    public static final Creator<RecipientUserModel> CREATOR = new Creator<RecipientUserModel>() {
        @Override
        public RecipientUserModel createFromParcel(Parcel in) {
            return new RecipientUserModel(in);
        }

        @Override
        public RecipientUserModel[] newArray(int size) {
            return new RecipientUserModel[size];
        }
    };

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean isSelected() {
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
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
        dest.writeValue(htmlAttributes);
        dest.writeValue(tag);
    }
}
