/*
 * Represents one selectable option with a display text, a value, a selected flag and two untyped
 * extras, filled by Gson from the JSON keys given in SerializedName. It is Parcelable. The parcel
 * holds text, value, a selected byte, then htmlAttributes and tag written through
 * Parcel.writeValue. The Parcel constructor reads them back in that order.
 */
package com.evmenix.fileworx.model.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageOptionsListModel implements Parcelable {

    @SerializedName("$id")
    @Expose
    private String $id;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("selected")
    @Expose
    private boolean selected;
    /**
     * Declared as Object, so Gson stores whatever JSON shape arrives, such as a string, number,
     * list or map. Callers must check the runtime type before use.
     */
    @SerializedName("htmlAttributes")
    @Expose
    private Object htmlAttributes;
    @SerializedName("tag")
    @Expose
    private Object tag;

    public MessageOptionsListModel() {
    }

    /**
     * Arguments are (value, text), the reverse of the field order. A call like new
     * MessageOptionsListModel("7", "Seven") sets value "7" and text "Seven".
     */
    public MessageOptionsListModel(String value, String text) {
        this.text = text;
        this.value = value;
    }

    /**
     * Reads in the exact order writeToParcel writes, so a change on either side must be mirrored
     * on the other.
     */
    public MessageOptionsListModel(Parcel in) {
        text = in.readString();
        value = in.readString();
        byte tmpSelected = in.readByte();
        selected = (tmpSelected == 2) ? null : (tmpSelected != 0);
        // readValue restores whatever type tag writeValue recorded. htmlAttributes and tag must
        // therefore be types that Parcel.writeValue can marshal, or writing the parcel fails.
        htmlAttributes = in.readValue(Object.class.getClassLoader());
        tag = in.readValue(Object.class.getClassLoader());
    }

    public static final Creator<MessageOptionsListModel> CREATOR = new Creator<MessageOptionsListModel>() {
        @Override
        public MessageOptionsListModel createFromParcel(Parcel in) {
            return new MessageOptionsListModel(in);
        }

        @Override
        public MessageOptionsListModel[] newArray(int size) {
            return new MessageOptionsListModel[size];
        }
    };

    /**
     * Gson maps the JSON key "$id" to this field. The dollar sign in the Java name follows that
     * key.
     */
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(value);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeValue(htmlAttributes);
        dest.writeValue(tag);
    }
}
