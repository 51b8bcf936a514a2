/*
 * Models one item entry that Gson parses from JSON and that Android can move between components as
 * a Parcelable. Gson writes the thirty-two private fields directly through their @SerializedName
 * keys. writeToParcel and the Parcel constructor copy the same fields in one fixed sequence of 24
 * strings, 1 int and 7 flag bytes, so the two methods must be edited in step. The getters and
 * setters only read and replace values without checks. Missing JSON keys leave strings null, the
 * int 0 and flags false.
 */
package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The protected Parcel constructor is the only one declared, so Java supplies no no-argument
 * constructor. Code outside this package and its subclasses gets instances only through CREATOR or
 * from Gson.
 */
public class Tag implements Parcelable {
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * As a primitive int, a missing iconIndex key leaves 0, which cannot be told from an
         * explicit 0. It is the only field parcelled with writeInt and readInt.
         */
        @SerializedName("iconIndex")
        @Expose
        private int iconIndex;
        /**
         * The JSON key keeps its "is" prefix while the accessors drop it (getSelected,
         * setSelected). Gson binds to the annotated field, not the accessors, so renaming them
         * leaves parsing unchanged. The same holds for isShortcut, isLiveStream and
         * isNotPendingApprovalRequest.
         */
        @SerializedName("isSelected")
        @Expose
        private boolean isSelected;
        @SerializedName("key")
        @Expose
        private String key;
        /**
         * values, functions, attributes and states are held as plain strings. Gson stores a JSON
         * string, number or boolean here as text, but a JSON object or array under one of these
         * keys makes parsing fail.
         */
        @SerializedName("values")
        @Expose
        private String values;
        @SerializedName("functions")
        @Expose
        private String functions;
        @SerializedName("defaultFunctionID")
        @Expose
        private String defaultFunctionID;
        @SerializedName("classID")
        @Expose
        private String classID;
        @SerializedName("isShortcut")
        @Expose
        private boolean isShortcut;
        @SerializedName("targetListItem")
        @Expose
        private String targetListItem;
        @SerializedName("attributes")
        @Expose
        private String attributes;
        @SerializedName("states")
        @Expose
        private String states;
        @SerializedName("parentClassID")
        @Expose
        private String parentClassID;
        @SerializedName("parentObjectID")
        @Expose
        private String parentObjectID;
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
        /**
         * name1 to name4 are four independent keys, each mapped and parcelled on its own, in
         * numeric order after itemStatus.
         */
        @SerializedName("name1")
        @Expose
        private String name1;
        @SerializedName("name2")
        @Expose
        private String name2;
        @SerializedName("name3")
        @Expose
        private String name3;
        @SerializedName("name4")
        @Expose
        private String name4;
        @SerializedName("ecContentID")
        @Expose
        private String ecContentID;

        /**
         * Android locates this field by the exact name CREATOR when unparceling, so its name and
         * public static modifiers must not change. createFromParcel delegates to the protected
         * constructor, and newArray only allocates an array of nulls.
         */
        public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIconIndex() {
            return iconIndex;
        }

        public void setIconIndex(int iconIndex) {
            this.iconIndex = iconIndex;
        }

        public boolean getSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValues() {
            return values;
        }

        public void setValues(String values) {
            this.values = values;
        }

        public String getFunctions() {
            return functions;
        }

        public void setFunctions(String functions) {
            this.functions = functions;
        }

        public String getDefaultFunctionID() {
            return defaultFunctionID;
        }

        public void setDefaultFunctionID(String defaultFunctionID) {
            this.defaultFunctionID = defaultFunctionID;
        }

        public String getClassID() {
            return classID;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public boolean getShortcut() {
            return isShortcut;
        }

        public void setShortcut(boolean shortcut) {
            isShortcut = shortcut;
        }

        public String getTargetListItem() {
            return targetListItem;
        }

        public void setTargetListItem(String targetListItem) {
            this.targetListItem = targetListItem;
        }

        public String getAttributes() {
            return attributes;
        }

        public void setAttributes(String attributes) {
            this.attributes = attributes;
        }

        public String getStates() {
            return states;
        }

        public void setStates(String states) {
            this.states = states;
        }

        public String getParentClassID() {
            return parentClassID;
        }

        public void setParentClassID(String parentClassID) {
            this.parentClassID = parentClassID;
        }

        public String getParentObjectID() {
            return parentObjectID;
        }

        public void setParentObjectID(String parentObjectID) {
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

        public boolean getLiveStream() {
            return isLiveStream;
        }

        public void setLiveStream(boolean liveStream) {
            isLiveStream = liveStream;
        }

        public boolean getNotPendingApprovalRequest() {
            return isNotPendingApprovalRequest;
        }

        public void setNotPendingApprovalRequest(boolean notPendingApprovalRequest) {
            isNotPendingApprovalRequest = notPendingApprovalRequest;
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

        public String getName1() {
            return name1;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        public String getName2() {
            return name2;
        }

        public void setName2(String name2) {
            this.name2 = name2;
        }

        public String getName3() {
            return name3;
        }

        public void setName3(String name3) {
            this.name3 = name3;
        }

        public String getName4() {
            return name4;
        }

        public void setName4(String name4) {
            this.name4 = name4;
        }

        public String getEcContentID() {
            return ecContentID;
        }

        public void setEcContentID(String ecContentID) {
            this.ecContentID = ecContentID;
        }


        /**
         * Parcels hold values without names, so this sequence must mirror writeToParcel one for
         * one. If a readString were added before key, for example, key would receive the values
         * string and every later field would shift by one. Strings written as null come back as
         * null.
         */
        protected Tag(Parcel in) {
            id = in.readString();
            // readInt must pair with the writeInt at the same position. Reading this slot as a
            // byte or string would misalign everything after it.
            iconIndex = in.readInt();
            // Each flag travels as one byte that writeToParcel sets to 1 or 0, and any nonzero
            // byte reads as true. A true isSelected goes out as 1 and returns as true.
            isSelected = in.readByte() != 0;
            key = in.readString();
            values = in.readString();
            functions = in.readString();
            defaultFunctionID = in.readString();
            classID = in.readString();
            isShortcut = in.readByte() != 0;
            targetListItem = in.readString();
            attributes = in.readString();
            states = in.readString();
            parentClassID = in.readString();
            parentObjectID = in.readString();
            loadOnDemand = in.readByte() != 0;
            fileURL = in.readString();
            askToCheckout = in.readByte() != 0;
            name = in.readString();
            fileLMD = in.readString();
            hasThumb = in.readByte() != 0;
            storageDevice = in.readString();
            isLiveStream = in.readByte() != 0;
            isNotPendingApprovalRequest = in.readByte() != 0;
            publishingPC = in.readString();
            connectionMode = in.readString();
            body = in.readString();
            itemStatus = in.readString();
            name1 = in.readString();
            name2 = in.readString();
            name3 = in.readString();
            name4 = in.readString();
            ecContentID = in.readString();
        }

        @Override
        public int describeContents() {
            // Zero declares that no file descriptors are written, which matches the string, int
            // and byte fields below.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(iconIndex);
            dest.writeByte((byte) (isSelected ? 1 : 0));
            dest.writeString(key);
            dest.writeString(values);
            dest.writeString(functions);
            dest.writeString(defaultFunctionID);
            dest.writeString(classID);
            dest.writeByte((byte) (isShortcut ? 1 : 0));
            dest.writeString(targetListItem);
            dest.writeString(attributes);
            dest.writeString(states);
            dest.writeString(parentClassID);
            dest.writeString(parentObjectID);
            dest.writeByte((byte) (loadOnDemand ? 1 : 0));
            dest.writeString(fileURL);
            dest.writeByte((byte) (askToCheckout ? 1 : 0));
            dest.writeString(name);
            dest.writeString(fileLMD);
            dest.writeByte((byte) (hasThumb ? 1 : 0));
            dest.writeString(storageDevice);
            // These two flags are adjacent bytes, so swapping them here or in the constructor
            // would exchange their values with no error or change in parcel size.
            dest.writeByte((byte) (isLiveStream ? 1 : 0));
            dest.writeByte((byte) (isNotPendingApprovalRequest ? 1 : 0));
            dest.writeString(publishingPC);
            dest.writeString(connectionMode);
            dest.writeString(body);
            dest.writeString(itemStatus);
            dest.writeString(name1);
            dest.writeString(name2);
            dest.writeString(name3);
            dest.writeString(name4);
            // ecContentID is written last. A field appended after it needs a matching read after
            // the ecContentID read in the constructor.
            dest.writeString(ecContentID);
        }
    }
