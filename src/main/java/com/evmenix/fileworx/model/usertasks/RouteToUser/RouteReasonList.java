package com.evmenix.fileworx.model.usertasks.RouteToUser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one reason a route can be given: id, display name and whether it is preselected.
 * Also filled by hand from the route-to-user answer.
 */
public class RouteReasonList implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public RouteReasonList() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected RouteReasonList(Parcel in) {
        id = in.readString();
        name = in.readString();
        selected = in.readByte() != 0x00;
    }

    public static final Creator<RouteReasonList> CREATOR = new Creator<RouteReasonList>() {
        @Override
        public RouteReasonList createFromParcel(Parcel in) {
            return new RouteReasonList(in);
        }

        @Override
        public RouteReasonList[] newArray(int size) {
            return new RouteReasonList[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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
