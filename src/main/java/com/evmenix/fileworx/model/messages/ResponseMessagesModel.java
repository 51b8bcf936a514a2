/*
 * Carries one messages response: Gson fills the fields from the JSON keys named in
 * @SerializedName, and the Parcelable code lets an instance be passed between Android components.
 * writeToParcel and the Parcel constructor are a matched pair that must handle the fields in the
 * same order. Nullable Integers and the two lists carry a leading 0x00/0x01 presence byte,
 * booleans take one byte, strings rely on Parcel's own null handling, and paginationInfo goes
 * through writeValue. CREATOR is how Android rebuilds an instance, by calling that constructor.
 */
package com.evmenix.fileworx.model.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.content.PaginationInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ResponseMessagesModel implements Parcelable {

    @SerializedName("currentMessage")
    @Expose
    private String currentMessage;
    /**
     * The empty list is only an initial value: the Parcel constructor assigns this field in both
     * branches, so a list parcelled as null comes back null, not empty.
     */
    @SerializedName("contents")
    @Expose
    private List<MessageModel> contents = new ArrayList<>();
    /**
     * Boxed so it can be null; like the other Integer fields it is parcelled as a presence byte,
     * followed by the int only when present.
     */
    @SerializedName("opp")
    @Expose
    private Integer opp;
    @SerializedName("pc")
    @Expose
    private Integer pc;
    @SerializedName("oc")
    @Expose
    private Integer oc;
    @SerializedName("p")
    @Expose
    private Integer p;
    /**
     * Primitive, so it has no null state and no presence byte; it is parcelled as a single 1 or 0.
     */
    @SerializedName("renderDateRTL")
    @Expose
    private boolean renderDateRTL;
    @SerializedName("ls")
    @Expose
    private Integer ls;
    /**
     * Parcelled with writeValue, which tags the value's kind, so null and any type Parcel supports
     * survive the round trip; the reader passes PaginationInfoModel's class loader to rebuild it.
     */
    @SerializedName("paginationInfo")
    @Expose
    private PaginationInfoModel paginationInfo;
    @SerializedName("showPagesNavigation")
    @Expose
    private boolean showPagesNavigation;
    @SerializedName("d")
    @Expose
    private String d;
    @SerializedName("dateOptionsList")
    @Expose
    private List<MessageOptionsListModel> dateOptionsList = new ArrayList<>();
    @SerializedName("v")
    @Expose
    private Integer v;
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
     * Android calls createFromParcel to rebuild an instance; newArray only allocates an array of
     * nulls.
     */
    public final static Parcelable.Creator<ResponseMessagesModel> CREATOR = new Creator<ResponseMessagesModel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ResponseMessagesModel createFromParcel(Parcel in) {
            return new ResponseMessagesModel(in);
        }

        public ResponseMessagesModel[] newArray(int size) {
            return (new ResponseMessagesModel[size]);
        }

    };

    /**
     * Reads back in the exact order writeToParcel wrote; changing one read without the matching
     * write shifts every later field onto the wrong data.
     */
    protected ResponseMessagesModel(Parcel in) {
        this.currentMessage = in.readString();
        // A 0x01 byte means writeList followed, so a new list is filled with items rebuilt using
        // MessageModel's class loader; any other byte means the list was null.
        if (in.readByte() == 0x01) {
            contents = new ArrayList<>();
            in.readList(this.contents, MessageModel.class.getClassLoader());
        } else {
            contents = null;
        }
        // Example: opp = 7 was written as 0x01 then 7, so the null branch is skipped and readInt
        // returns 7; a null opp was written as a lone 0x00, so no int is read and pc's presence
        // byte comes next.
        this.opp = in.readByte() == 0x00 ? null : in.readInt();
        this.pc = in.readByte() == 0x00 ? null : in.readInt();
        this.oc = in.readByte() == 0x00 ? null : in.readInt();
        this.p = in.readByte() == 0x00 ? null : in.readInt();
        // Any non-zero byte reads as true; the writer only emits 1 or 0.
        this.renderDateRTL = (in.readByte() != 0);
        this.ls = in.readByte() == 0x00 ? null : in.readInt();
        this.paginationInfo = ((PaginationInfoModel) in.readValue((PaginationInfoModel.class.getClassLoader())));
        this.showPagesNavigation = (in.readByte() != 0);
        this.d = in.readString();
        // Same presence-byte rule as contents, with items rebuilt via MessageOptionsListModel's
        // class loader.
        if (in.readByte() == 0x01) {
            dateOptionsList = new ArrayList<>();
            in.readList(this.dateOptionsList, MessageOptionsListModel.class.getClassLoader());
        } else {
            dateOptionsList = null;
        }
        this.v = in.readByte() == 0x00 ? null : in.readInt();
        this.cls = in.readString();
        this.obj = in.readString();
        this.isrtl = (in.readByte() != 0);
    }

    public String getCurrentMessage() {
        return currentMessage;
    }

    public void setCurrentMessage(String currentMessage) {
        this.currentMessage = currentMessage;
    }

    public List<MessageModel> getContents() {
        return contents;
    }

    public void setContents(List<MessageModel> contents) {
        this.contents = contents;
    }

    public Integer getOpp() {
        return opp;
    }

    public void setOpp(Integer opp) {
        this.opp = opp;
    }

    public Integer getPc() {
        return pc;
    }

    public void setPc(Integer pc) {
        this.pc = pc;
    }

    public Integer getOc() {
        return oc;
    }

    public void setOc(Integer oc) {
        this.oc = oc;
    }

    public Integer getP() {
        return p;
    }

    public void setP(Integer p) {
        this.p = p;
    }

    public boolean getRenderDateRTL() {
        return renderDateRTL;
    }

    public void setRenderDateRTL(boolean renderDateRTL) {
        this.renderDateRTL = renderDateRTL;
    }

    public Integer getLs() {
        return ls;
    }

    public void setLs(Integer ls) {
        this.ls = ls;
    }

    public PaginationInfoModel getPaginationInfo() {
        return paginationInfo;
    }

    public void setPaginationInfo(PaginationInfoModel paginationInfo) {
        this.paginationInfo = paginationInfo;
    }

    public boolean getShowPagesNavigation() {
        return showPagesNavigation;
    }

    public void setShowPagesNavigation(boolean showPagesNavigation) {
        this.showPagesNavigation = showPagesNavigation;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public List<MessageOptionsListModel> getDateOptionsList() {
        return dateOptionsList;
    }

    public void setDateOptionsList(List<MessageOptionsListModel> dateOptionsList) {
        this.dateOptionsList = dateOptionsList;
    }

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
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

    /**
     * Defines the parcel layout the constructor expects; a presence byte before each nullable
     * Integer and list lets the reader tell null from a real value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentMessage);
        if (contents == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList stores the size and then each element through writeValue, so every element
            // must be a type Parcel can write, or this call throws.
            dest.writeList(contents);
        }
        if (opp == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(opp);
        }
        if (pc == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(pc);
        }
        if (oc == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(oc);
        }
        if (p == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(p);
        }
        dest.writeByte((byte) (renderDateRTL ? 0x01 : 0x00));
        if (ls == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(ls);
        }
        dest.writeValue(paginationInfo);
        dest.writeByte((byte) (showPagesNavigation ? 0x01 : 0x00));
        dest.writeString(d);
        if (dateOptionsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(dateOptionsList);
        }
        if (v == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(v);
        }
        dest.writeString(cls);
        dest.writeString(obj);
        dest.writeByte((byte) (isrtl ? 0x01 : 0x00));
    }


}
