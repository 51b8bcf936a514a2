/*
 * A module entry that serves as the parent row of an expandable list, with its screens as the
 * child rows. Gson fills it from JSON through the @SerializedName keys, or code builds it with the
 * six-argument constructor. It also travels between Android components as a Parcelable. The parcel
 * carries every field except $id, so a module rebuilt from a parcel has a null $id.
 */
package com.evmenix.fileworx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AvailableModuleModel implements ParentListItem, Parcelable {
    @SerializedName("$id")
    @Expose
    private String $id;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("classID")
    @Expose
    private String classID;
    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("iconURL")
    @Expose
    private String iconURL;
    /**
     * Starts as an empty list so that a Gson object with no "screens" key still yields an empty
     * child list rather than null.
     */
    @SerializedName("screens")
    @Expose
    private List<ScreenModel> screens = new ArrayList<>();
    @SerializedName("order")
    @Expose
    private String order;


    /**
     * Builds a module with no screens yet, since the list is reset to a fresh empty ArrayList, and
     * callers add children through setScreens or getScreens.
     */
    public AvailableModuleModel(String $id, String id, String classID, String caption, String iconURL, String order) {
        this.$id = $id;
        this.id = id;
        this.classID = classID;
        this.caption = caption;
        this.iconURL = iconURL;
        this.order = order;
        this.screens = new ArrayList<>();
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public List<ScreenModel> getScreens() {
        return screens;
    }

    public void setScreens(List<ScreenModel> screens) {
        this.screens = screens;
    }

    /**
     * Returns the same list object as getScreens, not a copy, so edits through either one change
     * the children the expandable adapter shows.
     */
    @Override
    public List<?> getChildItemList() {
        return screens;
    }

    /**
     * Every module row begins collapsed, whatever its data.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, classID, caption, iconURL, a presence byte, the screen list when present, then
     * order; $id is left out. The private constructor below must read in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.classID);
        dest.writeString(this.caption);
        dest.writeString(this.iconURL);
        // A marker byte of 0 or 1 records whether a list follows, so that a null list and an empty
        // list stay distinct after the round trip.
        if (this.screens == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.screens);
        }
        dest.writeString(this.order);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. The ScreenModel class loader
     * lets the list entries be rebuilt as ScreenModel objects.
     */
    protected AvailableModuleModel(Parcel in) {
        this.id = in.readString();
        this.classID = in.readString();
        this.caption = in.readString();
        this.iconURL = in.readString();
        if (in.readByte() == 1) {
            this.screens = new ArrayList<>();
            in.readList(this.screens, ScreenModel.class.getClassLoader());
        } else {
            // A 0 marker restores null, so getScreens and getChildItemList can return null for a
            // module that was parceled with a null list.
            this.screens = null;
        }
        this.order = in.readString();
    }

    public static final Parcelable.Creator<AvailableModuleModel> CREATOR = new Parcelable.Creator<AvailableModuleModel>() {
        @Override
        public AvailableModuleModel createFromParcel(Parcel source) {
            return new AvailableModuleModel(source);
        }

        @Override
        public AvailableModuleModel[] newArray(int size) {
            return new AvailableModuleModel[size];
        }
    };
}
