/*
 * Holds what a login response returns: a $id value, the last-login and preferred language IDs, the
 * list of available modules, the user token and the user name. Gson maps each field from its JSON
 * key, and the token comes from the short key "ut". As a Parcelable it writes two strings, a
 * presence byte with the module list, then two more strings. The Parcel constructor reads them
 * back in that order, and $id is not part of the Parcel.
 */
package com.evmenix.fileworx.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.AvailableModuleModel;

import java.util.ArrayList;
import java.util.List;

public class ResponseLoginModel implements Parcelable {

    /**
     * Set only through Gson or set$id. An instance rebuilt from a Parcel has it null, because
     * neither Parcel method carries it.
     */
    @SerializedName("$id")
    @Expose
    private String $id;

    @SerializedName("lastLoginLanguageID")
    @Expose
    private String lastLoginLanguageID;

    @SerializedName("userPreferredLanguageID")
    @Expose
    private String userPreferredLanguageID;

    @SerializedName("availableModules")
    @Expose
    private List<AvailableModuleModel> availableModules = new ArrayList<AvailableModuleModel>();

    /**
     * The JSON key is "ut", so renaming the field does not change what Gson reads as long as the
     * annotation stays.
     */
    @SerializedName("ut")
    @Expose
    private String userToken;


    @SerializedName("userName")
    @Expose
    private String userName;

    protected ResponseLoginModel(Parcel in) {
        lastLoginLanguageID = in.readString();
        userPreferredLanguageID = in.readString();
        // A byte of 0x01 means the module list follows. Otherwise the list was null when written,
        // and it is restored as null rather than as the empty list the field starts with.
        if (in.readByte() == 0x01) {
            availableModules = new ArrayList();
            // Elements are loaded with AvailableModuleModel's class loader, so they must have been
            // writable by writeList.
            in.readList(availableModules, AvailableModuleModel.class.getClassLoader());
        } else {
            availableModules = null;
        }
        userToken = in.readString();
        userName = in.readString();
    }

    public static final Creator<ResponseLoginModel> CREATOR = new Creator<ResponseLoginModel>() {
        @Override
        public ResponseLoginModel createFromParcel(Parcel in) {
            return new ResponseLoginModel(in);
        }

        @Override
        public ResponseLoginModel[] newArray(int size) {
            return new ResponseLoginModel[size];
        }
    };

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getLastLoginLanguageID() {
        return lastLoginLanguageID;
    }

    public void setLastLoginLanguageID(String lastLoginLanguageID) {
        this.lastLoginLanguageID = lastLoginLanguageID;
    }

    public String getUserPreferredLanguageID() {
        return userPreferredLanguageID;
    }

    public void setUserPreferredLanguageID(String userPreferredLanguageID) {
        this.userPreferredLanguageID = userPreferredLanguageID;
    }

    public List<AvailableModuleModel> getAvailableModules() {
        return availableModules;
    }

    public void setAvailableModules(List<AvailableModuleModel> availableModules) {
        this.availableModules = availableModules;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastLoginLanguageID);
        dest.writeString(userPreferredLanguageID);
        if (availableModules == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(availableModules);
        }
        dest.writeString(userToken);
        dest.writeString(userName);
    }
}
