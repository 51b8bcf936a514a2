/*
 * Describes one entry of the JSON supportedCreateNewTasksList array. Gson fills it, and it is
 * parcelled as an element of FileDataModel's list. Strings go through writeString and readString,
 * and the three Object fields through writeValue and readValue. Each of the four Boolean wrapper
 * fields uses a three-state byte so that null survives the round trip. The Parcel constructor must
 * mirror writeToParcel field for field.
 */
package com.evmenix.fileworx.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupportedCreateNewTasksList implements Parcelable {

    @SerializedName("moduleID")
    @Expose
    private String moduleID;
    @SerializedName("screenID")
    @Expose
    private String screenID;
    @SerializedName("classId")
    @Expose
    private String classId;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Typed Object, so Gson keeps whatever JSON type arrives, such as a String, a Double, a List
     * or a Map, and only values that Parcel.writeValue supports can be parcelled.
     */
    @SerializedName("targetActionID")
    @Expose
    private Object targetActionID;
    @SerializedName("targetActionName")
    @Expose
    private String targetActionName;
    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("taskOpenLocation")
    @Expose
    private String taskOpenLocation;
    /**
     * A wrapper Boolean rather than a primitive, so a missing key or a JSON null stays null
     * instead of becoming false.
     */
    @SerializedName("needsConfirmation")
    @Expose
    private Boolean needsConfirmation;
    @SerializedName("isSendTask")
    @Expose
    private Boolean isSendTask;
    @SerializedName("hasDefaultInputForm")
    @Expose
    private Boolean hasDefaultInputForm;
    @SerializedName("confirmationMessage")
    @Expose
    private String confirmationMessage;
    @SerializedName("beforeSubmitFormID")
    @Expose
    private Object beforeSubmitFormID;
    @SerializedName("isValidForMultiple")
    @Expose
    private Boolean isValidForMultiple;
    @SerializedName("defaultToLanguage")
    @Expose
    private Object defaultToLanguage;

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

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getTargetActionID() {
        return targetActionID;
    }

    public void setTargetActionID(Object targetActionID) {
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

    public Boolean getNeedsConfirmation() {
        return needsConfirmation;
    }

    public void setNeedsConfirmation(Boolean needsConfirmation) {
        this.needsConfirmation = needsConfirmation;
    }

    public Boolean getIsSendTask() {
        return isSendTask;
    }

    public void setIsSendTask(Boolean isSendTask) {
        this.isSendTask = isSendTask;
    }

    public Boolean getHasDefaultInputForm() {
        return hasDefaultInputForm;
    }

    public void setHasDefaultInputForm(Boolean hasDefaultInputForm) {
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

    public Boolean getIsValidForMultiple() {
        return isValidForMultiple;
    }

    public void setIsValidForMultiple(Boolean isValidForMultiple) {
        this.isValidForMultiple = isValidForMultiple;
    }

    public Object getDefaultToLanguage() {
        return defaultToLanguage;
    }

    public void setDefaultToLanguage(Object defaultToLanguage) {
        this.defaultToLanguage = defaultToLanguage;
    }

    /**
     * FileDataModel's readList reaches this CREATOR, through the class loader it passes, to
     * rebuild each list element.
     */
    public static final Creator<SupportedCreateNewTasksList> CREATOR = new Creator<SupportedCreateNewTasksList>() {
        @Override
        public SupportedCreateNewTasksList createFromParcel(Parcel in) {
            return new SupportedCreateNewTasksList(in);
        }

        @Override
        public SupportedCreateNewTasksList[] newArray(int size) {
            return new SupportedCreateNewTasksList[size];
        }
    };

    /**
     * The reads below follow writeToParcel's order exactly, because the Parcel holds only values
     * in sequence and no names.
     */
    protected SupportedCreateNewTasksList(Parcel in) {
        moduleID = in.readString();
        screenID = in.readString();
        classId = in.readString();
        id = in.readString();
        // readValue restores the Object-typed field from the type tag that writeValue stored, so a
        // String comes back as a String and null as null.
        targetActionID = in.readValue(Object.class.getClassLoader());
        targetActionName = in.readString();
        caption = in.readString();
        taskOpenLocation = in.readString();
        // Three-state decode: byte 2 gives null, 0 gives false and any other value gives true, so
        // the 2, 1 or 0 written for null, true or false maps back to the same state.
        byte needsConfirmationByte = in.readByte();
        needsConfirmation = needsConfirmationByte == 2 ? null : needsConfirmationByte != 0;
        byte isSendTaskByte = in.readByte();
        isSendTask = isSendTaskByte == 2 ? null : isSendTaskByte != 0;
        byte hasDefaultInputFormByte = in.readByte();
        hasDefaultInputForm = hasDefaultInputFormByte == 2 ? null : hasDefaultInputFormByte != 0;
        confirmationMessage = in.readString();
        // Same tagged-value decoding as for targetActionID.
        beforeSubmitFormID = in.readValue(Object.class.getClassLoader());
        byte isValidForMultipleByte = in.readByte();
        isValidForMultiple = isValidForMultipleByte == 2 ? null : isValidForMultipleByte != 0;
        // The final read; it must stay last to match writeToParcel's final writeValue.
        defaultToLanguage = in.readValue(Object.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight Strings and Objects in declaration order, with the Boolean flags inserted
     * at their declared positions. Reordering any step here breaks the constructor unless the
     * constructor changes the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleID);
        dest.writeString(screenID);
        dest.writeString(classId);
        dest.writeString(id);
        dest.writeValue(targetActionID);
        dest.writeString(targetActionName);
        dest.writeString(caption);
        dest.writeString(taskOpenLocation);
        // Null is encoded as 2 so it stays apart from 0 and 1; for example, needsConfirmation =
        // null, isSendTask = true and hasDefaultInputForm = false produce 2, 1, 0.
        if (needsConfirmation == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (needsConfirmation ? 0x01 : 0x00));
        }
        if (isSendTask == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isSendTask ? 0x01 : 0x00));
        }
        if (hasDefaultInputForm == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (hasDefaultInputForm ? 0x01 : 0x00));
        }
        dest.writeString(confirmationMessage);
        // writeValue tags the value's type, so the Object field needs no separate presence marker.
        dest.writeValue(beforeSubmitFormID);
        if (isValidForMultiple == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isValidForMultiple ? 0x01 : 0x00));
        }
        // The last item in the stream; anything appended after it must also be read after
        // defaultToLanguage in the constructor.
        dest.writeValue(defaultToLanguage);
    }
}
