package com.evmenix.fileworx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloaded file held as three strings, namely the content, the name and the extension, that
 * can be handed between Android components as a Parcelable. It is built empty and then filled
 * through setters. The parcel writes and reads the three strings in the same fixed order: content,
 * name, extension.
 */
public class DownloadFileModel implements Parcelable {
    /**
     * The file content is kept as a String, not a byte array, and it is copied into the parcel as
     * one string, so a large file makes a large parcel.
     */
    private String fileBytes;
    private String fileName;
    private String fileExtension;

    public DownloadFileModel() {
    }

    public String getFileBytes() {
        return fileBytes;
    }

    public void setFileBytes(String fileBytes) {
        this.fileBytes = fileBytes;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileBytes);
        dest.writeString(this.fileName);
        dest.writeString(this.fileExtension);
    }

    /**
     * Reads the three strings back in the order writeToParcel wrote them. Swapping two of these
     * reads would mix up the name and the extension without any error.
     */
    protected DownloadFileModel(Parcel in) {
        this.fileBytes = in.readString();
        this.fileName = in.readString();
        this.fileExtension = in.readString();
    }

    public static final Parcelable.Creator<DownloadFileModel> CREATOR = new Parcelable.Creator<DownloadFileModel>() {
        @Override
        public DownloadFileModel createFromParcel(Parcel source) {
            return new DownloadFileModel(source);
        }

        @Override
        public DownloadFileModel[] newArray(int size) {
            return new DownloadFileModel[size];
        }
    };
}
