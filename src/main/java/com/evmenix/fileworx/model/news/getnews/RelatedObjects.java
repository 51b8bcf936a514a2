/*
 * Represents one file attached to a news item. It joins the JSON fields Gson maps by key with
 * local fields that have no `@SerializedName` (`serverfilename`, progress, the upload flags and
 * `position`). `writeToParcel` and the parcel constructor carry both kinds, so the local state
 * survives being passed between Android components. Their order differs from the declaration
 * order, and both methods must keep the same sequence.
 */
package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedObjects implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("fileName")
    @Expose
    private String fileName;

    @SerializedName("fileURl")
    @Expose
    private String fileURl;
    private String serverfilename;

    @SerializedName("displayFileName")
    @Expose
    private String displayFileName;
    @SerializedName("relationID")
    @Expose
    private Integer relationID;


    /**
     * Local state defaults: progress 0 and every flag false until a setter changes them. These
     * values are parcelled but carry no JSON annotations.
     */
    private int progressCompleted = 0;
    private boolean isUploadSuccess = false;
    private boolean isCompleteUpload = false;
    private boolean isStartUpload = false;
    private boolean isFileFromServer = false;

    /**
     * -1 is the starting value, left in place until `setPosition` is called; it is parcelled like
     * the other ints.
     */
    private int position = -1;


    public RelatedObjects() {
    }

    /**
     * Sets every field it takes as a parameter. `serverfilename`, `progressCompleted` and
     * `position` keep their defaults of null, 0 and -1.
     */
    public RelatedObjects(String id, String fileName, String fileURl, String displayFileName, Integer relationID

            , boolean isUploadSuccess, boolean isCompleteUpload, boolean isStartUpload, boolean isFileFromServer
    ) {
        this.id = id;
        this.fileName = fileName;
        this.fileURl = fileURl;
        this.displayFileName = displayFileName;
        this.isUploadSuccess = isUploadSuccess;
        this.isCompleteUpload = isCompleteUpload;
        this.isStartUpload = isStartUpload;
        this.isFileFromServer = isFileFromServer;
        this.relationID = relationID;
    }

    public String getServerfilename() {
        return serverfilename;
    }

    public void setServerfilename(String serverfilename) {
        this.serverfilename = serverfilename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileURl() {
        return fileURl;
    }

    public void setFileURl(String fileURl) {
        this.fileURl = fileURl;
    }

    public String getDisplayFileName() {
        return displayFileName;
    }

    public void setDisplayFileName(String displayFileName) {
        this.displayFileName = displayFileName;
    }

    public Integer getRelationID() {
        return relationID;
    }

    public void setRelationID(Integer relationID) {
        this.relationID = relationID;
    }

    public int getProgressCompleted() {
        return progressCompleted;
    }

    public void setProgressCompleted(int progressCompleted) {
        this.progressCompleted = progressCompleted;
    }

    public boolean isUploadSuccess() {
        return isUploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        isUploadSuccess = uploadSuccess;
    }

    public boolean isCompleteUpload() {
        return isCompleteUpload;
    }

    public void setCompleteUpload(boolean completeUpload) {
        isCompleteUpload = completeUpload;
    }

    public boolean isStartUpload() {
        return isStartUpload;
    }

    public void setStartUpload(boolean startUpload) {
        isStartUpload = startUpload;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isFileFromServer() {
        return isFileFromServer;
    }

    public void setFileFromServer(boolean fileFromServer) {
        isFileFromServer = fileFromServer;
    }

    /**
     * Reads values in the sequence `writeToParcel` uses, not in declaration order:
     * `serverfilename` comes third, before `fileURl`.
     */
    protected RelatedObjects(Parcel in) {
        id = in.readString();
        fileName = in.readString();
        serverfilename = in.readString();
        fileURl = in.readString();
        displayFileName = in.readString();
        // A 0x00 marker means `relationID` was null and no int follows. Otherwise the next int is
        // the id; for example, 0x01 then 7 restores 7.
        if (in.readByte() == 0x00) {
            relationID = null;
        } else {
            relationID = in.readInt();
        }
        progressCompleted = in.readInt();
        isUploadSuccess = in.readByte() != 0x00;
        isCompleteUpload = in.readByte() != 0x00;
        isStartUpload = in.readByte() != 0x00;
        isFileFromServer = in.readByte() != 0x00;
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fileName);
        dest.writeString(serverfilename);
        dest.writeString(fileURl);
        dest.writeString(displayFileName);
        // The marker byte keeps a null `relationID` distinct from a real id of 0 after parcelling.
        if (relationID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(relationID);
        }
        // Writes `progressCompleted`, the four flags and `position` as well, so any progress made
        // before parcelling is carried over.
        dest.writeInt(progressCompleted);
        dest.writeByte((byte) (isUploadSuccess ? 0x01 : 0x00));
        dest.writeByte((byte) (isCompleteUpload ? 0x01 : 0x00));
        dest.writeByte((byte) (isStartUpload ? 0x01 : 0x00));
        dest.writeByte((byte) (isFileFromServer ? 0x01 : 0x00));
        dest.writeInt(position);
    }

    /**
     * Android rebuilds parcelled attachments through this field, so its name must remain
     * `CREATOR`.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RelatedObjects> CREATOR = new Parcelable.Creator<RelatedObjects>() {
        @Override
        public RelatedObjects createFromParcel(Parcel in) {
            return new RelatedObjects(in);
        }

        @Override
        public RelatedObjects[] newArray(int size) {
            return new RelatedObjects[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
