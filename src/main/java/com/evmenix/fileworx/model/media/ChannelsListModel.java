/*
 * Wraps a list of channel entries together with two flags and two strings, which Gson fills from
 * JSON by the name on each field, and passes the whole set as a Parcelable. Both the Parcel
 * constructor and writeToParcel go in this order: the isrtl byte, the showClearRecentChannels
 * byte, obj, cls, then a presence byte and the channel list. Both sides must keep that order.
 */
package com.evmenix.fileworx.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChannelsListModel implements Parcelable {
    public static final Creator<ChannelsListModel> CREATOR = new Creator<ChannelsListModel>() {
        @Override
        public ChannelsListModel createFromParcel(Parcel in) {
            return new ChannelsListModel(in);
        }

        @Override
        public ChannelsListModel[] newArray(int size) {
            return new ChannelsListModel[size];
        }
    };

    /**
     * Starts empty, but after unparcelling it is null if a null list was written, so readers of a
     * rebuilt instance must allow for null.
     */
    @Expose
    @SerializedName("channels")
    private List<ChannelsContentModel> channels = new ArrayList<>();

    @Expose
    @SerializedName("isrtl")
    private boolean isrtl;
    @Expose
    @SerializedName("showClearRecentChannels")
    private boolean showClearRecentChannels;
    @Expose
    @SerializedName("obj")
    private String obj;
    @Expose
    @SerializedName("cls")
    private String cls;

    public ChannelsListModel() {
    }

    protected ChannelsListModel(Parcel in) {
        byte tmpIsrtl = in.readByte();
        // Only 0 or 1 is written; this read turns 0 and 2 into false and any other byte into true,
        // as does the next flag.
        isrtl = tmpIsrtl == 2 ? false : tmpIsrtl != 0;

        byte tmpShowClearRecentChannels = in.readByte();
        showClearRecentChannels = tmpShowClearRecentChannels == 2 ? false : tmpShowClearRecentChannels != 0;
        obj = in.readString();
        cls = in.readString();
        // Presence byte 1 means a list follows. An empty list comes back empty, while a null list,
        // written as 0, comes back null.
        if (in.readByte() == 0x01) {
            channels = new ArrayList<>();
            // readList rebuilds each element with ChannelsContentModel's class loader and appends
            // it to the new list.
            in.readList(channels, ChannelsContentModel.class.getClassLoader());
        } else {
            channels = null;
        }
    }

    public boolean isShowClearRecentChannels() {
        return showClearRecentChannels;
    }

    public void setShowClearRecentChannels(boolean showClearRecentChannels) {
        this.showClearRecentChannels = showClearRecentChannels;
    }

    public boolean getIsrtl() {
        return isrtl;
    }

    public void setIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this model
     * directly.
     */
    public List<ChannelsContentModel> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelsContentModel> channels) {
        this.channels = channels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isrtl ? 1 : 0));
        dest.writeByte((byte) (showClearRecentChannels ? 1 : 0));
        dest.writeString(obj);
        dest.writeString(cls);
        // A null channel list is written as a 0 byte alone; otherwise a 1 byte is followed by the
        // list, matching the constructor.
        if (channels == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(channels);
        }
    }
}
