/*
 * Holds route settings (type and department numbers, reason texts, a list of reasons, a list of
 * recipient entries, several flags and context strings) and carries them between Android
 * components as a Parcelable. Callers fill it through plain setters. writeToParcel writes it field
 * by field, and CREATOR rebuilds it through the Parcel constructor, so those two methods must walk
 * the fields in the same order. Each of the two lists travels behind a one-byte presence flag, so
 * a null list comes back as null rather than as an empty list.
 */
package com.evmenix.fileworx.model.usertasks.RouteToUser;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmenix.fileworx.model.usertasks.SendToMobile.ContactsContactGroupsSubscribersList;

import java.util.ArrayList;
import java.util.List;

public class ResponseRouteToUser implements Parcelable {

    private int routeType;
    private int routeToDept;
    private String routeToReason;
    private String routeReason;
    /**
     * Either list may be null; writeToParcel records that as a 0 flag with no list body after it.
     */
    private ArrayList<RouteReasonList> routeReasonList;
    private List<ContactsContactGroupsSubscribersList> usersAndOrgUnitsList;
    private boolean sendMessage;
    private boolean routeToSubOrgUnits;
    private String obj;
    private String cls;
    private boolean isRTL;
    private String recipientsIDs;
    private String recipientsNames;
    private String loadTime;


    public ResponseRouteToUser() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. A Parcel carries no field names,
     * so adding, removing or reordering a field on one side only shifts every later read onto the
     * wrong bytes.
     */
    protected ResponseRouteToUser(Parcel in) {
        routeType = in.readInt();
        routeToDept = in.readInt();
        routeToReason = in.readString();
        routeReason = in.readString();
        // A flag of 1 means a list follows. Any other byte leaves the field null and reads nothing
        // more for it, which matches the 0 written for a null list.
        if (in.readByte() == 1) {
            routeReasonList = new ArrayList();
            // readList appends the stored elements into the fresh list, using this class loader to
            // recreate each one.
            in.readList(routeReasonList, RouteReasonList.class.getClassLoader());
        } else {
            routeReasonList = null;
        }
        if (in.readByte() == 1) {
            usersAndOrgUnitsList = new ArrayList();
            in.readList(usersAndOrgUnitsList, ContactsContactGroupsSubscribersList.class.getClassLoader());
        } else {
            usersAndOrgUnitsList = null;
        }
        // Booleans come back from single bytes, and any nonzero value counts as true, mirroring
        // the 1 or 0 written out.
        sendMessage = in.readByte() != 0;
        routeToSubOrgUnits = in.readByte() != 0;
        obj = in.readString();
        cls = in.readString();
        isRTL = in.readByte() != 0;
        recipientsIDs = in.readString();
        recipientsNames = in.readString();
        loadTime = in.readString();
    }

    /**
     * Android finds this field by its name when unparcelling. createFromParcel delegates to the
     * Parcel constructor, and newArray only sizes a typed array whose slots are null.
     */
    public static final Creator<ResponseRouteToUser> CREATOR = new Creator<ResponseRouteToUser>() {
        @Override
        public ResponseRouteToUser createFromParcel(Parcel in) {
            return new ResponseRouteToUser(in);
        }

        @Override
        public ResponseRouteToUser[] newArray(int size) {
            return new ResponseRouteToUser[size];
        }
    };

    public int getRouteType() {
        return this.routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public int getRouteToDept() {
        return this.routeToDept;
    }

    public void setRouteToDept(int routeToDept) {
        this.routeToDept = routeToDept;
    }

    public String getLoadTime() {
        return this.loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public String getRouteToReason() {
        return this.routeToReason;
    }

    public void setRouteToReason(String routeToReason) {
        this.routeToReason = routeToReason;
    }

    public ArrayList<RouteReasonList> getRouteReasonList() {
        return this.routeReasonList;
    }

    public void setRouteReasonList(ArrayList<RouteReasonList> routeReasonList) {
        this.routeReasonList = routeReasonList;
    }

    public List<ContactsContactGroupsSubscribersList> getUsersAndOrgUnitsList() {
        return this.usersAndOrgUnitsList;
    }

    public void setUsersAndOrgUnitsList(ArrayList<ContactsContactGroupsSubscribersList> usersAndOrgUnitsList) {
        this.usersAndOrgUnitsList = usersAndOrgUnitsList;
    }

    public boolean isSendMessage() {
        return sendMessage;
    }

    public void setSendMessage(boolean sendMessage) {
        this.sendMessage = sendMessage;
    }

    public boolean isRouteToSubOrgUnits() {
        return routeToSubOrgUnits;
    }

    public void setRouteToSubOrgUnits(boolean routeToSubOrgUnits) {
        this.routeToSubOrgUnits = routeToSubOrgUnits;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public boolean isRTL() {
        return isRTL;
    }

    public void setRTL(boolean RTL) {
        isRTL = RTL;
    }

    public String getRecipientsIDs() {
        return recipientsIDs;
    }

    public void setRecipientsIDs(String recipientsIDs) {
        this.recipientsIDs = recipientsIDs;
    }

    public String getRecipientsNames() {
        return recipientsNames;
    }

    public void setRecipientsNames(String recipientsNames) {
        this.recipientsNames = recipientsNames;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(routeType);
        dest.writeInt(routeToDept);
        dest.writeString(routeToReason);
        dest.writeString(routeReason);
        // A null list writes only the 0 flag. A present list writes 1 and then writeList, which
        // stores the size followed by each element.
        if (routeReasonList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(routeReasonList);
        }
        if (usersAndOrgUnitsList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(usersAndOrgUnitsList);
        }
        // Each boolean is packed as one byte, true as 1 and false as 0, and the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (sendMessage ? 1 : 0));
        dest.writeByte((byte) (routeToSubOrgUnits ? 1 : 0));
        dest.writeString(obj);
        dest.writeString(cls);
        dest.writeByte((byte) (isRTL ? 1 : 0));
        dest.writeString(recipientsIDs);
        dest.writeString(recipientsNames);
        dest.writeString(loadTime);
    }
}
