/*
 * Holds one item's string and boolean fields, a list of strings, a list of Function entries and
 * many loosely typed Object values, filled by Gson from the annotated JSON keys and passed between
 * Android components as a Parcelable. The Object fields are parcelled with writeValue and
 * readValue, which write and read a type tag, so each keeps its own runtime kind. The Parcel
 * constructor must read fields in precisely the order writeToParcel writes them. The two lists use
 * a 0x00/0x01 presence byte so that a null list stays distinct from an empty one.
 */
package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Child implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild an instance through the protected constructor;
     * newArray only allocates a typed array of nulls.
     */
    public static final Parcelable.Creator<Child> CREATOR = new Parcelable.Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel source) {
            return new Child(source);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives: a String, a Double for any
     * number, a Boolean, a List or a Map.
     */
    @SerializedName("iconIndex")
    @Expose
    private Object iconIndex;
    @SerializedName("isSelected")
    @Expose
    private boolean isSelected;
    @SerializedName("key")
    @Expose
    private Object key;
    /**
     * Starts as an empty list, but the Parcel constructor overwrites it in both branches, so a
     * list parcelled as null stays null.
     */
    @SerializedName("values")
    @Expose
    private List<String> values = new ArrayList<>();
    /**
     * Elements are parcelled through writeList, so each Function must be a type Parcel.writeValue
     * accepts, or writing throws at runtime.
     */
    @SerializedName("functions")
    @Expose
    private List<Function> functions = new ArrayList<>();
    @SerializedName("defaultFunctionID")
    @Expose
    private Object defaultFunctionID;
    @SerializedName("classID")
    @Expose
    private String classID;
    @SerializedName("isShortcut")
    @Expose
    private boolean isShortcut;
    @SerializedName("targetListItem")
    @Expose
    private Object targetListItem;
    @SerializedName("listItemQuery")
    @Expose
    private Object listItemQuery;
    @SerializedName("attributes")
    @Expose
    private Object attributes;
    @SerializedName("states")
    @Expose
    private Object states;
    @SerializedName("parentClassID")
    @Expose
    private Object parentClassID;
    @SerializedName("parentObjectID")
    @Expose
    private Object parentObjectID;
    @SerializedName("loadOnDemand")
    @Expose
    private boolean loadOnDemand;
    @SerializedName("fileURL")
    @Expose
    private String fileURL;
    @SerializedName("askToCheckout")
    @Expose
    private boolean askToCheckout;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("fileLMD")
    @Expose
    private String fileLMD;
    @SerializedName("hasThumb")
    @Expose
    private boolean hasThumb;
    @SerializedName("storageDevice")
    @Expose
    private String storageDevice;
    @SerializedName("isLiveStream")
    @Expose
    private boolean isLiveStream;
    @SerializedName("isNotPendingApprovalRequest")
    @Expose
    private boolean isNotPendingApprovalRequest;
    @SerializedName("publishingPC")
    @Expose
    private String publishingPC;
    @SerializedName("connectionMode")
    @Expose
    private String connectionMode;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("itemStatus")
    @Expose
    private String itemStatus;
    @SerializedName("name1")
    @Expose
    private Object name1;
    @SerializedName("name2")
    @Expose
    private Object name2;
    @SerializedName("name3")
    @Expose
    private Object name3;
    @SerializedName("name4")
    @Expose
    private Object name4;
    @SerializedName("ecContentID")
    @Expose
    private Object ecContentID;

    /**
     * Mirrors writeToParcel with one read per write. readValue uses the tag written by writeValue
     * to decide what to rebuild, so a Map parsed by Gson comes back as a HashMap.
     */
    protected Child(Parcel in) {
        this.id = in.readString();
        this.iconIndex = in.readValue(Object.class.getClassLoader());
        this.isSelected = in.readByte() != 0;
        this.key = in.readValue(Object.class.getClassLoader());
        // 0x01 means the list was present, and a new ArrayList is filled by readList; any other
        // byte leaves values null. Example: values = ["a","b"] was written as 0x01, then size 2
        // and two tagged strings, so this branch rebuilds a two-element list.
        if (in.readByte() == 0x01) {
            values = new ArrayList<String>();
            in.readList(this.values, String.class.getClassLoader());
        } else {
            values = null;
        }
        // Same presence-byte check for functions, rebuilding each element with Function's class
        // loader.
        if (in.readByte() == 0x01) {
            functions = new ArrayList<Function>();
            in.readList(this.functions, Function.class.getClassLoader());
        } else {
            functions = null;
        }
        // Every read from here lines up with the matching write after the functions list; a new
        // field needs its write and its read added at the same position.
        this.defaultFunctionID = in.readValue(Object.class.getClassLoader());
        this.classID = in.readString();
        this.isShortcut = in.readByte() != 0;
        this.targetListItem = in.readValue(Object.class.getClassLoader());
        this.listItemQuery = in.readValue(Object.class.getClassLoader());
        this.attributes = in.readValue(Object.class.getClassLoader());
        this.states = in.readValue(Object.class.getClassLoader());
        this.parentClassID = in.readValue(Object.class.getClassLoader());
        this.parentObjectID = in.readValue(Object.class.getClassLoader());
        // Booleans come back true for any non-zero byte; writeToParcel only ever writes 1 or 0.
        this.loadOnDemand = in.readByte() != 0;
        this.fileURL = in.readString();
        this.askToCheckout = in.readByte() != 0;
        this.name = in.readString();
        this.fileLMD = in.readString();
        this.hasThumb = in.readByte() != 0;
        this.storageDevice = in.readString();
        this.isLiveStream = in.readByte() != 0;
        this.isNotPendingApprovalRequest = in.readByte() != 0;
        this.publishingPC = in.readString();
        this.connectionMode = in.readString();
        this.body = in.readString();
        this.itemStatus = in.readString();
        this.name1 = in.readValue(Object.class.getClassLoader());
        this.name2 = in.readValue(Object.class.getClassLoader());
        this.name3 = in.readValue(Object.class.getClassLoader());
        this.name4 = in.readValue(Object.class.getClassLoader());
        this.ecContentID = in.readValue(Object.class.getClassLoader());
    }
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public Object getIconIndex() {
        return iconIndex;
    }

    public void setIconIndex(Object iconIndex) {
        this.iconIndex = iconIndex;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    /**
     * Returns the live list rather than a copy, so a caller's edits change this Child and what is
     * later parcelled.
     */
    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public List<Function> getFunctions() {
        return functions;
    }

    public void setFunctions(List<Function> functions) {
        this.functions = functions;
    }

    public Object getDefaultFunctionID() {
        return defaultFunctionID;
    }

    public void setDefaultFunctionID(Object defaultFunctionID) {
        this.defaultFunctionID = defaultFunctionID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public boolean getIsShortcut() {
        return isShortcut;
    }

    public void setIsShortcut(boolean isShortcut) {
        this.isShortcut = isShortcut;
    }

    public Object getTargetListItem() {
        return targetListItem;
    }

    public void setTargetListItem(Object targetListItem) {
        this.targetListItem = targetListItem;
    }

    public Object getListItemQuery() {
        return listItemQuery;
    }

    public void setListItemQuery(Object listItemQuery) {
        this.listItemQuery = listItemQuery;
    }

    public Object getAttributes() {
        return attributes;
    }

    public void setAttributes(Object attributes) {
        this.attributes = attributes;
    }

    public Object getStates() {
        return states;
    }

    public void setStates(Object states) {
        this.states = states;
    }

    public Object getParentClassID() {
        return parentClassID;
    }

    public void setParentClassID(Object parentClassID) {
        this.parentClassID = parentClassID;
    }

    public Object getParentObjectID() {
        return parentObjectID;
    }

    public void setParentObjectID(Object parentObjectID) {
        this.parentObjectID = parentObjectID;
    }

    public boolean getLoadOnDemand() {
        return loadOnDemand;
    }

    public void setLoadOnDemand(boolean loadOnDemand) {
        this.loadOnDemand = loadOnDemand;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public boolean getAskToCheckout() {
        return askToCheckout;
    }

    public void setAskToCheckout(boolean askToCheckout) {
        this.askToCheckout = askToCheckout;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileLMD() {
        return fileLMD;
    }

    public void setFileLMD(String fileLMD) {
        this.fileLMD = fileLMD;
    }

    public boolean getHasThumb() {
        return hasThumb;
    }

    public void setHasThumb(boolean hasThumb) {
        this.hasThumb = hasThumb;
    }

    public String getStorageDevice() {
        return storageDevice;
    }

    public void setStorageDevice(String storageDevice) {
        this.storageDevice = storageDevice;
    }

    public boolean getIsLiveStream() {
        return isLiveStream;
    }

    public void setIsLiveStream(boolean isLiveStream) {
        this.isLiveStream = isLiveStream;
    }

    public boolean getIsNotPendingApprovalRequest() {
        return isNotPendingApprovalRequest;
    }

    public void setIsNotPendingApprovalRequest(boolean isNotPendingApprovalRequest) {
        this.isNotPendingApprovalRequest = isNotPendingApprovalRequest;
    }

    public String getPublishingPC() {
        return publishingPC;
    }

    public void setPublishingPC(String publishingPC) {
        this.publishingPC = publishingPC;
    }

    public String getConnectionMode() {
        return connectionMode;
    }

    public void setConnectionMode(String connectionMode) {
        this.connectionMode = connectionMode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public Object getName1() {
        return name1;
    }

    public void setName1(Object name1) {
        this.name1 = name1;
    }

    public Object getName2() {
        return name2;
    }

    public void setName2(Object name2) {
        this.name2 = name2;
    }

    public Object getName3() {
        return name3;
    }

    public void setName3(Object name3) {
        this.name3 = name3;
    }

    public Object getName4() {
        return name4;
    }

    public void setName4(Object name4) {
        this.name4 = name4;
    }

    public Object getEcContentID() {
        return ecContentID;
    }

    public void setEcContentID(Object ecContentID) {
        this.ecContentID = ecContentID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the sequence the constructor reads: strings via writeString, booleans as one byte,
     * Object fields as type-tagged values and lists behind a presence byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeValue(this.iconIndex);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeValue(this.key);
        // The presence byte keeps null apart from empty: null writes only 0x00, while an empty
        // list writes 0x01 followed by size 0.
        if (values == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(values);
        }
        if (functions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(functions);
        }
        // writeValue throws for types Parcel cannot write, so Object values put in through the
        // setters must stay within the kinds Parcel supports.
        dest.writeValue(this.defaultFunctionID);
        dest.writeString(this.classID);
        dest.writeByte(this.isShortcut ? (byte) 1 : (byte) 0);
        dest.writeValue(this.targetListItem);
        dest.writeValue(this.listItemQuery);
        dest.writeValue(this.attributes);
        dest.writeValue(this.states);
        dest.writeValue(this.parentClassID);
        dest.writeValue(this.parentObjectID);
        dest.writeByte(this.loadOnDemand ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileURL);
        dest.writeByte(this.askToCheckout ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.fileLMD);
        dest.writeByte(this.hasThumb ? (byte) 1 : (byte) 0);
        dest.writeString(this.storageDevice);
        dest.writeByte(this.isLiveStream ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNotPendingApprovalRequest ? (byte) 1 : (byte) 0);
        dest.writeString(this.publishingPC);
        dest.writeString(this.connectionMode);
        dest.writeString(this.body);
        dest.writeString(this.itemStatus);
        // Each nameN value and ecContentID is tagged on its own, so for example name1 can
        // round-trip as a String while name2 round-trips as null.
        dest.writeValue(this.name1);
        dest.writeValue(this.name2);
        dest.writeValue(this.name3);
        dest.writeValue(this.name4);
        dest.writeValue(this.ecContentID);
    }
}
