/*
 * Holds a user's mobile number, email, user name and an obj string, along with a $id value; unlike
 * the other models here it carries no Gson annotations. writeToParcel and the Parcel constructor
 * move every string except $id, in the order mobile, email, userName, obj.
 */
package com.evmenix.fileworx.model.user;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseUserPreferenceModel implements Parcelable {
    /**
     * Neither written to nor read from a Parcel, so instances rebuilt through CREATOR have it
     * null.
     */
    private String $id;
    private String mobile;
    private String email;
    private String userName;
    private String obj;

    /**
     * The only constructor. Its read order must track writeToParcel exactly, or values are
     * assigned to the wrong fields.
     */
    protected ResponseUserPreferenceModel(Parcel in) {
        mobile = in.readString();
        email = in.readString();
        userName = in.readString();
        obj = in.readString();
    }

    public static final Creator<ResponseUserPreferenceModel> CREATOR = new Creator<ResponseUserPreferenceModel>() {
        @Override
        public ResponseUserPreferenceModel createFromParcel(Parcel in) {
            return new ResponseUserPreferenceModel(in);
        }

        @Override
        public ResponseUserPreferenceModel[] newArray(int size) {
            return new ResponseUserPreferenceModel[size];
        }
    };

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null string is written as null and read back as null, so absent values survive the round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(userName);
        dest.writeString(obj);
    }
}
