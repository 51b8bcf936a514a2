/*
 * A task action that Gson maps from JSON by its @SerializedName keys and that can cross Android
 * component boundaries as a Parcelable. The two-argument constructor builds a minimal entry from
 * only an action id and a caption, and all other fields keep their defaults (null or false).
 * writeToParcel and the Parcel constructor share one fixed field order, so adding or moving a
 * field means changing both in step. The $id field is not parceled.
 */
package com.evmenix.fileworx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentTaskModel implements Parcelable {
    @SerializedName("$id")
    @Expose
    private String $id;
    @SerializedName("moduleID")
    @Expose
    private String moduleID;
    @SerializedName("screenID")
    @Expose
    private String screenID;
    /**
     * Typed as Object, so it holds whatever Gson makes of the JSON value, and it is parceled
     * through writeValue instead of writeString.
     */
    @SerializedName("classId")
    @Expose
    private Object classId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("targetActionID")
    @Expose
    private String targetActionID;
    @SerializedName("targetActionName")
    @Expose
    private String targetActionName;
    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("taskOpenLocation")
    @Expose
    private String taskOpenLocation;
    @SerializedName("saveCopy")
    @Expose
    private String saveCopy;
    /**
     * Declared as a primitive boolean, so a missing JSON key or the two-argument constructor
     * leaves it false rather than null.
     */
    @SerializedName("needsConfirmation")
    @Expose
    private boolean needsConfirmation;
    @SerializedName("isSendTask")
    @Expose
    private boolean isSendTask;
    @SerializedName("hasDefaultInputForm")
    @Expose
    private boolean hasDefaultInputForm;
    @SerializedName("confirmationMessage")
    @Expose
    private String confirmationMessage;
    /**
     * Object-typed like classId; at parcel time the value must be a type that Parcel.writeValue
     * can marshal, or the write throws a RuntimeException.
     */
    @SerializedName("beforeSubmitFormID")
    @Expose
    private Object beforeSubmitFormID;

    /**
     * Sets only the action id and caption. The other strings stay null, the flags stay false, and
     * $id is never filled by this path.
     */
    public ContentTaskModel(String targetActionID, String caption) {
        this.targetActionID = targetActionID;
        this.caption = caption;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public String getScreenID() {
        return screenID;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    public Object getClassId() {
        return classId;
    }

    public void setClassId(Object classId) {
        this.classId = classId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetActionID() {
        return targetActionID;
    }

    public void setTargetActionID(String targetActionID) {
        this.targetActionID = targetActionID;
    }

    public String getTargetActionName() {
        return targetActionName;
    }

    public void setTargetActionName(String targetActionName) {
        this.targetActionName = targetActionName;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTaskOpenLocation() {
        return taskOpenLocation;
    }

    public void setTaskOpenLocation(String taskOpenLocation) {
        this.taskOpenLocation = taskOpenLocation;
    }

    public String getSaveCopy() {
        return saveCopy;
    }

    public void setSaveCopy(String saveCopy) {
        this.saveCopy = saveCopy;
    }

    /**
     * Uses a get prefix, not is, for the boolean accessors, which matches the getIsSendTask and
     * getHasDefaultInputForm pattern below.
     */
    public boolean getNeedsConfirmation() {
        return needsConfirmation;
    }

    public void setNeedsConfirmation(boolean needsConfirmation) {
        this.needsConfirmation = needsConfirmation;
    }

    public boolean getIsSendTask() {
        return isSendTask;
    }

    public void setIsSendTask(boolean isSendTask) {
        this.isSendTask = isSendTask;
    }

    public boolean getHasDefaultInputForm() {
        return hasDefaultInputForm;
    }

    public void setHasDefaultInputForm(boolean hasDefaultInputForm) {
        this.hasDefaultInputForm = hasDefaultInputForm;
    }

    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    public void setConfirmationMessage(String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    public Object getBeforeSubmitFormID() {
        return beforeSubmitFormID;
    }

    public void setBeforeSubmitFormID(Object beforeSubmitFormID) {
        this.beforeSubmitFormID = beforeSubmitFormID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen values in a fixed order: nine strings, two Object values written with type
     * tags, and three booleans, each stored as one byte (1 for true, 0 for false). Because $id is
     * not included, it is lost on a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.moduleID);
        dest.writeString(this.screenID);
        dest.writeValue(this.classId);
        dest.writeString(this.id);
        dest.writeString(this.targetActionID);
        dest.writeString(this.targetActionName);
        dest.writeString(this.caption);
        dest.writeString(this.taskOpenLocation);
        dest.writeString(this.saveCopy);
        // Booleans go out as single bytes because this code stores flags that way; the constructor
        // below turns any nonzero byte back into true.
        dest.writeByte(this.needsConfirmation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSendTask ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasDefaultInputForm ? (byte) 1 : (byte) 0);
        dest.writeString(this.confirmationMessage);
        dest.writeValue(this.beforeSubmitFormID);
    }

    /**
     * Mirrors writeToParcel field by field. Reading in any other order would shift every later
     * value into the wrong field.
     */
    protected ContentTaskModel(Parcel in) {
        this.moduleID = in.readString();
        this.screenID = in.readString();
        // readValue uses the type tag that writeValue stored to rebuild the object, and the class
        // loader argument is used only when that value needs class loading.
        this.classId = in.readValue(Object.class.getClassLoader());
        this.id = in.readString();
        this.targetActionID = in.readString();
        this.targetActionName = in.readString();
        this.caption = in.readString();
        this.taskOpenLocation = in.readString();
        this.saveCopy = in.readString();
        this.needsConfirmation = in.readByte() != 0;
        this.isSendTask = in.readByte() != 0;
        this.hasDefaultInputForm = in.readByte() != 0;
        this.confirmationMessage = in.readString();
        this.beforeSubmitFormID = in.readValue(Object.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContentTaskModel> CREATOR = new Parcelable.Creator<ContentTaskModel>() {
        @Override
        public ContentTaskModel createFromParcel(Parcel source) {
            return new ContentTaskModel(source);
        }

        @Override
        public ContentTaskModel[] newArray(int size) {
            return new ContentTaskModel[size];
        }
    };
}
