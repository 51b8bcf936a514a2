package com.evmenix.fileworx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category of the compose screen's category dialog, with its selected state. It is built from
 * the server's category list, passed back through a Bundle as a Parcelable, and cloned so the
 * dialog can restore the selection when it is cancelled.
 */
public class CategoryListModel implements Parcelable, Cloneable {

    private String id;
    private String name;
    private boolean selected;

    public CategoryListModel() {
    }

    public CategoryListModel(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, name, then selected as a byte.
     */
    protected CategoryListModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        selected = in.readByte() != 0x00;
    }

    public static final Creator<CategoryListModel> CREATOR = new Creator<CategoryListModel>() {
        @Override
        public CategoryListModel createFromParcel(Parcel in) {
            return new CategoryListModel(in);
        }

        @Override
        public CategoryListModel[] newArray(int size) {
            return new CategoryListModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * All fields are immutable values, so the field-by-field copy of Object.clone is a full copy:
     * changing the selection of the clone leaves the original as it was.
     */
    @Override
    public CategoryListModel clone() throws CloneNotSupportedException {
        return (CategoryListModel) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 0x01 : 0x00));
    }
}
