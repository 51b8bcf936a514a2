/*
 * Holds one send-task entry that Gson parses from JSON and that Android can pass between
 * components as a Parcelable. Gson fills the private fields directly through their @SerializedName
 * keys. writeToParcel and the Parcel constructor copy the same thirteen fields in one fixed
 * sequence, so the two must always change together. The accessors only read or replace fields and
 * check nothing, so a key missing from the JSON leaves its field null or false.
 */
package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Declaring the protected Parcel constructor removes Java's implicit no-argument constructor, so
 * code outside this package and its subclasses cannot write new SendTasksList(); instances come
 * from CREATOR or from Gson.
 */
public class SendTasksList implements Parcelable {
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
        @SerializedName("beforeSubmitFormID")
        @Expose
        private String beforeSubmitFormID;


        /**
         * Android finds this field by the exact name CREATOR when unparceling, so its name and
         * public static modifiers must stay. newArray only allocates an array of nulls.
         */
        public static final Parcelable.Creator<SendTasksList> CREATOR = new Parcelable.Creator<SendTasksList>() {
            @Override
            public SendTasksList createFromParcel(Parcel in) {
                return new SendTasksList(in);
            }

            @Override
            public SendTasksList[] newArray(int size) {
                return new SendTasksList[size];
            }
        };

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

        public boolean getNeedsConfirmation() {
            return needsConfirmation;
        }

        public void setNeedsConfirmation(boolean needsConfirmation) {
            this.needsConfirmation = needsConfirmation;
        }

        /**
         * Gson binds to the isSendTask field itself, so renaming this getter or its setter does
         * not change the JSON key.
         */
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

        public String getBeforeSubmitFormID() {
            return beforeSubmitFormID;
        }

        public void setBeforeSubmitFormID(String beforeSubmitFormID) {
            this.beforeSubmitFormID = beforeSubmitFormID;
        }


        /**
         * A parcel carries no field names, so reads must follow writeToParcel's order exactly. One
         * extra readString before classId, for example, would put the id value into classId and
         * shift every later field by one.
         */
        protected SendTasksList(Parcel in) {
            moduleID = in.readString();
            screenID = in.readString();
            classId = in.readString();
            id = in.readString();
            targetActionID = in.readString();
            targetActionName = in.readString();
            caption = in.readString();
            taskOpenLocation = in.readString();
            // writeToParcel stores each flag as one byte, 1 or 0, and any nonzero byte reads as
            // true: true goes out as 1 and comes back true.
            needsConfirmation = in.readByte() != 0;
            isSendTask = in.readByte() != 0;
            hasDefaultInputForm = in.readByte() != 0;
            confirmationMessage = in.readString();
            beforeSubmitFormID = in.readString();
        }

        @Override
        public int describeContents() {
            // Zero declares that no file descriptors are written, which fits the string and byte
            // fields below.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(moduleID);
            dest.writeString(screenID);
            dest.writeString(classId);
            dest.writeString(id);
            dest.writeString(targetActionID);
            dest.writeString(targetActionName);
            dest.writeString(caption);
            dest.writeString(taskOpenLocation);
            dest.writeByte((byte) (needsConfirmation ? 1 : 0));
            dest.writeByte((byte) (isSendTask ? 1 : 0));
            dest.writeByte((byte) (hasDefaultInputForm ? 1 : 0));
            dest.writeString(confirmationMessage);
            dest.writeString(beforeSubmitFormID);
        }
    }
