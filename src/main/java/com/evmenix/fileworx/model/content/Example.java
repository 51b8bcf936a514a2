/*
 * Wraps one server response made of a numeric result, a FileDataModel payload and a message, for
 * Gson to fill from JSON and for passing between Android components as a Parcelable. Only result,
 * data and message go into the parcel, in that order, and result has a 0x00/0x01 presence byte in
 * front of it.
 */
package com.evmenix.fileworx.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Example implements Parcelable {
    /**
     * Not written by writeToParcel, so an unparcelled copy has a null $id.
     */
    @SerializedName("$id")
    @Expose
    private String $id;
    @SerializedName("result")
    @Expose
    private Integer result;
    @SerializedName("data")
    @Expose
    private FileDataModel data;
    @SerializedName("message")
    @Expose
    private String message;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public FileDataModel getData() {
        return data;
    }

    public void setData(FileDataModel data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Reads in the same order that writeToParcel writes. A 0x00 byte means result was null and no
     * int follows.
     */
    protected Example(Parcel in) {
        result = ((int) in.readByte() == 0x00) ? null : in.readInt();
        data = (FileDataModel) in.readValue(FileDataModel.class.getClassLoader());
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (result == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(result);
        }
        // writeValue tags the payload's type, so a null data comes back as null.
        dest.writeValue(data);
        dest.writeString(message);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Example> CREATOR = new Parcelable.Creator<Example>() {
        @Override
        public Example createFromParcel(Parcel in) {
            return new Example(in);
        }

        @Override
        public Example[] newArray(int size) {
            return new Example[size];
        }
    };
}
