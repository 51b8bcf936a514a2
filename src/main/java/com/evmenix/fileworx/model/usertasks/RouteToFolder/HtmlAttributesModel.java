/*
 * A Parcelable pair of strings, id and clsID, written and read in that order. It has no Gson
 * annotations and only a protected constructor, so code outside this package and its subclasses
 * gets new instances only through CREATOR.
 */
package com.evmenix.fileworx.model.usertasks.RouteToFolder;

import android.os.Parcel;
import android.os.Parcelable;

public class HtmlAttributesModel implements Parcelable {
    private String id, clsID;

    /**
     * Reads id then clsID, mirroring writeToParcel; swapping either order would exchange the two
     * values.
     */
    protected HtmlAttributesModel(Parcel in) {
        id = in.readString();
        clsID = in.readString();
    }

    public static final Creator<HtmlAttributesModel> CREATOR = new Creator<HtmlAttributesModel>() {
        @Override
        public HtmlAttributesModel createFromParcel(Parcel in) {
            return new HtmlAttributesModel(in);
        }

        @Override
        public HtmlAttributesModel[] newArray(int size) {
            return new HtmlAttributesModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClsID() {
        return clsID;
    }

    public void setClsID(String clsID) {
        this.clsID = clsID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(clsID);
    }
}
