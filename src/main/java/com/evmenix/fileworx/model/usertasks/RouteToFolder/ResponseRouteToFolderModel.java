/*
 * Carries the route-to-folder response: the route type and reason, the chosen folder id and class
 * id, lists of route reasons and folders, and the cls, obj, isrtl and loadTime values, all mapped
 * by Gson from the annotated JSON keys. Every setter has a with-variant that returns this, so the
 * object can be filled by chaining. Parcelling follows a fixed order that differs from the field
 * declaration order, with a one-byte presence flag before each list, and the parcel constructor
 * must read in exactly that order.
 */
package com.evmenix.fileworx.model.usertasks.RouteToFolder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.usertasks.RouteToUser.RouteReasonList;

import java.util.ArrayList;
import java.util.List;

public class ResponseRouteToFolderModel implements Parcelable {

    @SerializedName("routeType")
    @Expose
    private int routeType;

    @SerializedName("routeReason")
    @Expose
    private String routeReason;

    @SerializedName("selectedFolderID")
    @Expose
    private String selectedFolderID;

    /**
     * Declared here but written and read last in the parcel, after isrtl; its place in the
     * declarations has no effect on the parcel layout.
     */
    @SerializedName("loadTime")
    @Expose
    private String loadTime;

    @SerializedName("selectedFolderClassID")
    @Expose
    private String selectedFolderClassID;

    /**
     * Entries are RouteReasonList objects from the route-to-user model; starting empty means a
     * no-arg instance has no null list until one is set.
     */
    @SerializedName("routeReasonList")
    @Expose
    private List<RouteReasonList> routeReasonList = new ArrayList<>();

    @SerializedName("foldersList")
    @Expose
    private List<FoldersList> foldersList = new ArrayList<>();
    @SerializedName("cls")
    @Expose
    private String cls;
    @SerializedName("obj")
    @Expose
    private String obj;
    @SerializedName("isrtl")
    @Expose
    private boolean isrtl;

    /**
     * Reads routeType, routeReason, selectedFolderID, selectedFolderClassID, the route-reason flag
     * and list, the folder flag and list, cls, obj, isrtl and loadTime, the same sequence
     * writeToParcel uses.
     */
    protected ResponseRouteToFolderModel(Parcel in) {
        routeType = in.readInt();
        routeReason = in.readString();
        selectedFolderID = in.readString();
        selectedFolderClassID = in.readString();
        // A flag of 0x01 means a list follows and is read into a fresh ArrayList; a flag of 0x00
        // restores null without consuming any list data.
        if (in.readByte() == 0x01) {
            routeReasonList = new ArrayList<>();
            // The RouteReasonList class loader lets readList locate that type's creator for each
            // element.
            in.readList(routeReasonList, RouteReasonList.class.getClassLoader());
        } else {
            routeReasonList = null;
        }
        if (in.readByte() == 0x01) {
            foldersList = new ArrayList<>();
            // For example, a parcel holding flag 0x00 and then flag 0x01 with two folders yields a
            // null routeReasonList and a two-element foldersList.
            in.readList(foldersList, FoldersList.class.getClassLoader());
        } else {
            foldersList = null;
        }
        cls = in.readString();
        obj = in.readString();
        isrtl = in.readByte() != 0;
        loadTime = in.readString();
    }

    public static final Creator<ResponseRouteToFolderModel> CREATOR = new Creator<ResponseRouteToFolderModel>() {
        @Override
        public ResponseRouteToFolderModel createFromParcel(Parcel in) {
            return new ResponseRouteToFolderModel(in);
        }

        @Override
        public ResponseRouteToFolderModel[] newArray(int size) {
            return new ResponseRouteToFolderModel[size];
        }
    };

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    /**
     * Assigns and returns this, the pattern every with-method here follows, so calls chain as
     * withRouteType(t).withRouteReason(r).
     */
    public ResponseRouteToFolderModel withRouteType(int routeType) {
        this.routeType = routeType;
        return this;
    }

    public String getRouteReason() {
        return routeReason;
    }

    public void setRouteReason(String routeReason) {
        this.routeReason = routeReason;
    }

    public ResponseRouteToFolderModel withRouteReason(String routeReason) {
        this.routeReason = routeReason;
        return this;
    }

    public String getSelectedFolderID() {
        return selectedFolderID;
    }

    public void setSelectedFolderID(String selectedFolderID) {
        this.selectedFolderID = selectedFolderID;
    }

    public ResponseRouteToFolderModel withSelectedFolderID(String selectedFolderID) {
        this.selectedFolderID = selectedFolderID;
        return this;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public ResponseRouteToFolderModel withLoadTime(String loadTime) {
        this.loadTime = loadTime;
        return this;
    }

    public String getSelectedFolderClassID() {
        return selectedFolderClassID;
    }

    public void setSelectedFolderClassID(String selectedFolderClassID) {
        this.selectedFolderClassID = selectedFolderClassID;
    }

    public ResponseRouteToFolderModel withSelectedFolderClassID(String selectedFolderClassID) {
        this.selectedFolderClassID = selectedFolderClassID;
        return this;
    }

    public List<RouteReasonList> getRouteReasonList() {
        return routeReasonList;
    }

    public void setRouteReasonList(List<RouteReasonList> routeReasonList) {
        this.routeReasonList = routeReasonList;
    }

    public ResponseRouteToFolderModel withRouteReasonList(List<RouteReasonList> routeReasonList) {
        this.routeReasonList = routeReasonList;
        return this;
    }

    public List<FoldersList> getFoldersList() {
        return foldersList;
    }

    public void setFoldersList(List<FoldersList> foldersList) {
        this.foldersList = foldersList;
    }

    public ResponseRouteToFolderModel withFoldersList(List<FoldersList> foldersList) {
        this.foldersList = foldersList;
        return this;
    }


    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public ResponseRouteToFolderModel withCls(String cls) {
        this.cls = cls;
        return this;
    }


    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public ResponseRouteToFolderModel withObj(String obj) {
        this.obj = obj;
        return this;
    }


    public boolean isIsrtl() {
        return isrtl;
    }

    public void setIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
    }

    public ResponseRouteToFolderModel withIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
        return this;
    }

    /**
     * No-arg constructor for manual building or deserialization; the two lists keep their empty
     * initial values, and the other fields stay null, zero or false.
     */
    public ResponseRouteToFolderModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(routeType);
        dest.writeString(routeReason);
        dest.writeString(selectedFolderID);
        dest.writeString(selectedFolderClassID);
        // The presence byte is written before the list because the reader checks it first;
        // omitting it or writing it elsewhere would shift every later field.
        if (routeReasonList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(routeReasonList);
        }
        if (foldersList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(foldersList);
        }
        dest.writeString(cls);
        dest.writeString(obj);
        // Writes isrtl as 0x01 or 0x00; the reader takes any non-zero byte as true.
        dest.writeByte((byte) (isrtl ? 0x01 : 0x00));
        // loadTime closes the parcel, matching the last read in the constructor.
        dest.writeString(loadTime);
    }
}
