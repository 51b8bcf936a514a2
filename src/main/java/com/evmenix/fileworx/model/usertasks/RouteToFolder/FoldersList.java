/*
 * Holds one folder option (display text, a value, a selected flag, an HtmlAttributesModel with an
 * id and a class id, and a string tag), mapped by Gson from the annotated JSON keys. Each setter
 * has a with-variant that assigns the field and returns the same instance, so values can be set in
 * one chained expression. Parcelling writes and reads the fields in one fixed order, and the
 * nested attributes travel as a self-describing value.
 */
package com.evmenix.fileworx.model.usertasks.RouteToFolder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FoldersList implements Parcelable {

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
    private HtmlAttributesModel htmlAttributes;

    @SerializedName("tag")
    @Expose
    private String tag;

    protected FoldersList(Parcel in) {
        text = in.readString();
        value = in.readString();
        selected = in.readByte() != 0;
        // writeValue stores a Parcelable together with its class name, so readValue needs a loader
        // that can see HtmlAttributesModel to find its CREATOR; a null attributes object is
        // written and read back as null.
        htmlAttributes = (HtmlAttributesModel) in.readValue(HtmlAttributesModel.class.getClassLoader());
        tag = in.readString();
    }

    public static final Creator<FoldersList> CREATOR = new Creator<FoldersList>() {
        @Override
        public FoldersList createFromParcel(Parcel in) {
            return new FoldersList(in);
        }

        @Override
        public FoldersList[] newArray(int size) {
            return new FoldersList[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns this after assigning, so calls such as withText(t).withValue(v) chain on one object.
     */
    public FoldersList withText(String text) {
        this.text = text;
        return this;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public FoldersList withValue(String value) {
        this.value = value;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public FoldersList withSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public HtmlAttributesModel getHtmlAttributes() {
        return htmlAttributes;
    }

    public void setHtmlAttributes(HtmlAttributesModel htmlAttributes) {
        this.htmlAttributes = htmlAttributes;
    }

    public FoldersList withHtmlAttributes(HtmlAttributesModel htmlAttributes) {
        this.htmlAttributes = htmlAttributes;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public FoldersList withTag(String tag) {
        this.tag = tag;
        return this;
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
        // Writes tag last as a plain string, matching the final readString in the constructor.
        dest.writeString(tag);
    }
}
