/*
 * Carries the data for composing a message: a MessageModel, a list of RecipientUserModel entries,
 * and reply and context strings, filled by Gson from the JSON keys given in SerializedName. It is
 * Parcelable. writeToParcel emits the message through writeValue, a presence byte and then the
 * list, six strings in fixed order, and an isrtl byte. The Parcel constructor consumes exactly
 * that sequence, so both must change together.
 */
package com.evmenix.fileworx.model.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.RecipientUserModel;

import java.util.ArrayList;
import java.util.List;

public class ResponseComposeMessageModel implements Parcelable {
    @SerializedName("usersAndOrgUnitsList")
    @Expose
    private List<RecipientUserModel> usersAndOrgUnitsList = new ArrayList<>();
    @SerializedName("message")
    @Expose
    private MessageModel message;
    @SerializedName("selectedUsers")
    @Expose
    private String selectedUsers;
    @SerializedName("replyToId")
    @Expose
    private String replyToId;
    @SerializedName("replyToName")
    @Expose
    private String replyToName;
    @SerializedName("replyTitle")
    @Expose
    private String replyTitle;
    @SerializedName("cls")
    @Expose
    private String cls;
    @SerializedName("obj")
    @Expose
    private String obj;
    @SerializedName("isrtl")
    @Expose
    private boolean isrtl;

    /**
     * Read order mirrors writeToParcel step for step. One missing or extra read misaligns every
     * following field.
     */
    protected ResponseComposeMessageModel(Parcel in) {
        // writeValue on a Parcelable records its class name before the contents. readValue needs a
        // class loader that can find MessageModel to resolve that name and call
        // MessageModel.CREATOR.
        message = (MessageModel) in.readValue(MessageModel.class.getClassLoader());
        // The byte keeps null and empty apart. Null writes 0x00 and comes back as null. An empty
        // list writes 0x01 plus a zero-length list and comes back as a new empty ArrayList.
        if (in.readByte() == 0x01) {
            usersAndOrgUnitsList = new ArrayList<RecipientUserModel>();
            // readList appends into the list passed in, which is why a fresh ArrayList is created
            // first. The class loader lets each RecipientUserModel element be resolved.
            in.readList(usersAndOrgUnitsList, RecipientUserModel.class.getClassLoader());
        } else {
            usersAndOrgUnitsList = null;
        }
        selectedUsers = in.readString();
        replyToId = in.readString();
        replyToName = in.readString();
        replyTitle = in.readString();
        cls = in.readString();
        obj = in.readString();
        // Any nonzero byte reads as true, and writeToParcel writes only 0x01 or 0x00.
        isrtl = in.readByte() != 0x00;
    }

    public static final Creator<ResponseComposeMessageModel> CREATOR = new Creator<ResponseComposeMessageModel>() {
        @Override
        public ResponseComposeMessageModel createFromParcel(Parcel in) {
            return new ResponseComposeMessageModel(in);
        }

        @Override
        public ResponseComposeMessageModel[] newArray(int size) {
            return new ResponseComposeMessageModel[size];
        }
    };

    public MessageModel getMessage() {
        return message;
    }

    public void setMessage(MessageModel message) {
        this.message = message;
    }

    public List<RecipientUserModel> getUsersAndOrgUnitsList() {
        return usersAndOrgUnitsList;
    }

    public void setUsersAndOrgUnitsList(List<RecipientUserModel> usersAndOrgUnitsList) {
        this.usersAndOrgUnitsList = usersAndOrgUnitsList;
    }

    public String getSelectedUsers() {
        return selectedUsers;
    }

    public void setSelectedUsers(String selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    public String getReplyToId() {
        return replyToId;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public String getReplyTitle() {
        return replyTitle;
    }

    public void setReplyTitle(String replyTitle) {
        this.replyTitle = replyTitle;
    }

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public boolean getIsrtl() {
        return isrtl;
    }

    public void setIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(message);
        // This presence byte must be written before the list so the constructor knows whether a
        // list follows.
        if (usersAndOrgUnitsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(usersAndOrgUnitsList);
        }
        dest.writeString(selectedUsers);
        dest.writeString(replyToId);
        dest.writeString(replyToName);
        dest.writeString(replyTitle);
        dest.writeString(cls);
        dest.writeString(obj);
        // The final byte of the parcel. Any new field must be added after it here and read after
        // isrtl in the constructor.
        dest.writeByte((byte) (isrtl ? 0x01 : 0x00));
    }
}
