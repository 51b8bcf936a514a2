/*
 * Holds the data for a message to a set of recipients: recipient IDs and names, free-typed mobile
 * numbers, message text, a list of selectable contact entries, a body-changed flag, a maximum
 * length and a few context strings. Gson annotations map each field to a JSON key, and the
 * Parcelable implementation lets an instance pass between Android components. writeToParcel and
 * the Parcel constructor must visit the fields in the same order, with the contact list guarded by
 * a one-byte presence flag. Each field has a getter, a setter and a chainable with-method.
 */
package com.evmenix.fileworx.model.usertasks.SendToMobile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseSendToMobile implements Parcelable {
    @SerializedName("recipientsIDs")
    @Expose
    private  String recipientsIDs;
    @SerializedName("recipientsNames")
    @Expose
    private  String recipientsNames;
    @SerializedName("freeTextMobiles")
    @Expose
    private String freeTextMobiles;
    @SerializedName("smsContents")
    @Expose
    private String smsContents;
    /**
     * The list starts empty, so an instance built with the no-arg constructor parcels with flag 1
     * and zero elements unless a caller has set the list to null.
     */
    @SerializedName("contactsContactGroupsSubscribersList")
    @Expose
    private List<ContactsContactGroupsSubscribersList> contactsContactGroupsSubscribersList = new ArrayList<ContactsContactGroupsSubscribersList>();
    @SerializedName("bodyChanged")
    @Expose
    private boolean bodyChanged;
    @SerializedName("maxSMSLength")
    @Expose
    private int maxSMSLength;
    @SerializedName("cls")
    @Expose
    private String cls;
    @SerializedName("obj")
    @Expose
    private String obj;
    /**
     * The JSON key is the lowercase "isrtl", the same as the field, while the accessors are named
     * isIsrtl and setIsrtl.
     */
    @SerializedName("isrtl")
    @Expose
    private boolean isrtl;
    @SerializedName("loadTime")
    @Expose
    private String loadTime;


    /**
     * When this constructor is used, the list initializer above runs, so the list starts empty
     * while the other fields start as null, false or 0.
     */
    public ResponseSendToMobile() {
    }

    public Object getRecipientsIDs() {
        return recipientsIDs;
    }

    public void setRecipientsIDs(String recipientsIDs) {
        this.recipientsIDs = recipientsIDs;
    }

    /**
     * Each with-method sets its field and returns this. For example,
     * withRecipientsIDs("5").withSmsContents("hi") sets both fields on the same instance.
     */
    public ResponseSendToMobile withRecipientsIDs(String recipientsIDs) {
        this.recipientsIDs = recipientsIDs;
        return this;
    }

    public String getRecipientsNames() {
        return recipientsNames;
    }

    public void setRecipientsNames(String recipientsNames) {
        this.recipientsNames = recipientsNames;
    }

    public ResponseSendToMobile withRecipientsNames(String recipientsNames) {
        this.recipientsNames = recipientsNames;
        return this;
    }

    public String getFreeTextMobiles() {
        return freeTextMobiles;
    }

    public void setFreeTextMobiles(String freeTextMobiles) {
        this.freeTextMobiles = freeTextMobiles;
    }

    public ResponseSendToMobile withFreeTextMobiles(String freeTextMobiles) {
        this.freeTextMobiles = freeTextMobiles;
        return this;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public ResponseSendToMobile withLoadTime(String loadTime) {
        this.loadTime = loadTime;
        return this;
    }

    public String getSmsContents() {
        return smsContents;
    }

    public void setSmsContents(String smsContents) {
        this.smsContents = smsContents;
    }

    public ResponseSendToMobile withSmsContents(String smsContents) {
        this.smsContents = smsContents;
        return this;
    }

    public List<ContactsContactGroupsSubscribersList> getContactsContactGroupsSubscribersList() {
        return contactsContactGroupsSubscribersList;
    }

    public void setContactsContactGroupsSubscribersList(List<ContactsContactGroupsSubscribersList> contactsContactGroupsSubscribersList) {
        this.contactsContactGroupsSubscribersList = contactsContactGroupsSubscribersList;
    }

    /**
     * Stores the given reference without copying it, so later changes to that list show through
     * this object. Passing null makes writeToParcel write the 0 flag.
     */
    public ResponseSendToMobile withContactsContactGroupsSubscribersList(List<ContactsContactGroupsSubscribersList> contactsContactGroupsSubscribersList) {
        this.contactsContactGroupsSubscribersList = contactsContactGroupsSubscribersList;
        return this;
    }

    public boolean isBodyChanged() {
        return bodyChanged;
    }

    public void setBodyChanged(boolean bodyChanged) {
        this.bodyChanged = bodyChanged;
    }

    public ResponseSendToMobile withBodyChanged(boolean bodyChanged) {
        this.bodyChanged = bodyChanged;
        return this;
    }

    public int getMaxSMSLength() {
        return maxSMSLength;
    }

    public void setMaxSMSLength(int maxSMSLength) {
        this.maxSMSLength = maxSMSLength;
    }

    public ResponseSendToMobile withMaxSMSLength(int maxSMSLength) {
        this.maxSMSLength = maxSMSLength;
        return this;
    }

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public ResponseSendToMobile withCls(String cls) {
        this.cls = cls;
        return this;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public ResponseSendToMobile withObj(String obj) {
        this.obj = obj;
        return this;
    }

    public boolean isIsrtl() {
        return isrtl;
    }

    public void setIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
    }

    public ResponseSendToMobile withIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
        return this;
    }


    /**
     * Reads in the exact order writeToParcel writes: four strings, the list flag and list, the
     * body flag, the max length int, two strings, the direction flag and the load time string.
     * Changing one side alone misaligns every later read.
     */
    protected ResponseSendToMobile(Parcel in) {
        recipientsIDs = in.readString();
        recipientsNames = in.readString();
        freeTextMobiles = in.readString();
        smsContents = in.readString();
        // A flag of 1 rebuilds the list. Otherwise the field becomes null rather than the empty
        // list the initializer gives, so code reading an unparcelled instance must allow for null.
        if (in.readByte() == 1) {
            contactsContactGroupsSubscribersList = new ArrayList();
            // Elements are recreated with this class's loader and appended to the new list.
            in.readList(contactsContactGroupsSubscribersList, ContactsContactGroupsSubscribersList.class.getClassLoader());
        } else {
            contactsContactGroupsSubscribersList = null;
        }
        bodyChanged = in.readByte() != 0;
        // maxSMSLength travels as a full int between two byte-sized flags, so it must keep that
        // position on both the write and the read side.
        maxSMSLength = in.readInt();
        cls = in.readString();
        obj = in.readString();
        isrtl = in.readByte() != 0;
        loadTime = in.readString();
    }

    /**
     * Android looks up this CREATOR field by its name to rebuild instances. newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Creator<ResponseSendToMobile> CREATOR = new Creator<ResponseSendToMobile>() {
        @Override
        public ResponseSendToMobile createFromParcel(Parcel in) {
            return new ResponseSendToMobile(in);
        }

        @Override
        public ResponseSendToMobile[] newArray(int size) {
            return new ResponseSendToMobile[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recipientsIDs);
        dest.writeString(recipientsNames);
        dest.writeString(freeTextMobiles);
        dest.writeString(smsContents);
        if (contactsContactGroupsSubscribersList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(contactsContactGroupsSubscribersList);
        }
        // true is written as 1 and false as 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (bodyChanged ? 1 : 0));
        dest.writeInt(maxSMSLength);
        dest.writeString(cls);
        dest.writeString(obj);
        dest.writeByte((byte) (isrtl ? 1 : 0));
        dest.writeString(loadTime);
    }

}
