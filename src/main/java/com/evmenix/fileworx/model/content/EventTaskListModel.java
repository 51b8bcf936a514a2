/*
 * Holds one page of event tasks that Gson fills from JSON, using the @SerializedName keys to map
 * the short server keys onto fields, and lets the page move between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor share one byte layout. Each nullable
 * Integer and each list has a marker byte in front: 0x00 for null and 0x01 for present. Each
 * boolean flag is one byte, and strings and the pagination object sit at fixed positions. A field
 * added on one side must be added at the same position on the other, or every later read is
 * shifted.
 */
package com.evmenix.fileworx.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.OptionsListModel;

import java.util.ArrayList;
import java.util.List;

public class EventTaskListModel implements Parcelable {
    /**
     * Has no Gson annotations and is not written by writeToParcel, so it is null after
     * unparcelling and is filled only through setTaskName.
     */
    private String TaskName;

    /**
     * Starts as an empty list for objects made with the no-argument constructor, and the three
     * option lists below do the same. After unparcelling, each list is null again if it was null
     * when written.
     */
    @SerializedName("contents")
    @Expose
    private List<EventContentModel> contents = new ArrayList<>();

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

    @SerializedName("renderDateRTL")
    @Expose
    private boolean renderDateRTL;

    @SerializedName("isrtl")
    @Expose
    private boolean isRtl;

    @SerializedName("ls")
    @Expose
    private Integer ls;

    @SerializedName("showPagesNavigation")
    @Expose
    private boolean showPagesNavigation;

    @SerializedName("d")
    @Expose
    private String d;

    @SerializedName("paginationInfo")
    @Expose
    private PaginationInfoModel paginationInfo;

    @SerializedName("dateOptionsList")
    @Expose
    private List<OptionsListModel> dateOptionsList = new ArrayList<>();

    @SerializedName("startDateOptionsList")
    @Expose
    private List<OptionsListModel> startDateOptionsList = new ArrayList<>();

    @SerializedName("statusOptionsList")
    @Expose
    private List<OptionsListModel> statusOptionsList = new ArrayList<>();

    @SerializedName("v")
    @Expose
    private Integer v;

    @SerializedName("obj")
    @Expose
    private String obj;

    @SerializedName("cls")
    @Expose
    private String cls;

    public EventTaskListModel() {
    }

    public String getTaskName() { return TaskName;
    }
    public void setTaskName(String taskName) {
        this.TaskName = taskName;
    }

    public List<EventContentModel> getContents() {
        return contents;
    }

    public void setContents(List<EventContentModel> contents) {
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

    public boolean getRtl() {
        return isRtl;
    }

    public void setRtl(boolean isRtl) {
        this.isRtl = isRtl;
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

    public List<OptionsListModel> getDateOptionsList() {
        return dateOptionsList;
    }

    public void setDateOptionsList(List<OptionsListModel> dateOptionsList) {
        this.dateOptionsList = dateOptionsList;
    }

    public List<OptionsListModel> getStartDateOptionsList() {
        return startDateOptionsList;
    }

    public void setStartDateOptionsList(List<OptionsListModel> startDateOptionsList) {
        this.startDateOptionsList = startDateOptionsList;
    }

    public List<OptionsListModel> getStatusOptionsList() {
        return statusOptionsList;
    }

    public void setStatusOptionsList(List<OptionsListModel> statusOptionsList) {
        this.statusOptionsList = statusOptionsList;
    }

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. CREATOR calls this when the
     * framework rebuilds the object.
     */
    protected EventTaskListModel(Parcel in) {
        // A 0x01 marker means a list follows. Any other byte means the list was null when written,
        // and nothing more was stored for it.
        if (in.readByte() == 0x01) {
            contents = new ArrayList<EventContentModel>();
            in.readList(contents, EventContentModel.class.getClassLoader());
        } else {
            contents = null;
        }
        // For example, opp = 5 was written as the byte 0x01 followed by the int 5, so the marker
        // is non-zero and readInt returns 5. opp = null was written as the single byte 0x00, so
        // readInt is skipped and the next field starts at the following byte.
        opp = ((int) in.readByte() == 0x00) ? null : in.readInt();
        pc = ((int) in.readByte() == 0x00) ? null : in.readInt();
        oc = ((int) in.readByte() == 0x00) ? null : in.readInt();
        p = ((int) in.readByte() == 0x00) ? null : in.readInt();
        byte renderDateRTLVal = in.readByte();
        // writeToParcel writes only 0x00 or 0x01 for this flag, so for parcels made by this class
        // the flag comes back true exactly when the byte is non-zero. The same holds for isRtl and
        // showPagesNavigation.
        renderDateRTL = renderDateRTLVal == 0x02 ? null : renderDateRTLVal != 0x00;
        byte isrtlVal = in.readByte();
        isRtl = isrtlVal == 0x02 ? null : isrtlVal != 0x00;
        ls = ((int) in.readByte() == 0x00) ? null : in.readInt();
        // readValue reads the type tag that writeValue stored, so a null paginationInfo comes back
        // as null with no separate marker byte.
        paginationInfo = (PaginationInfoModel) in.readValue(PaginationInfoModel.class.getClassLoader());
        byte showPagesNavigationVal = in.readByte();
        showPagesNavigation = showPagesNavigationVal == 0x02 ? null : showPagesNavigationVal != 0x00;
        // readString returns null when writeString was given null, which is why d, obj and cls
        // need no marker byte.
        d = in.readString();
        if (in.readByte() == 0x01) {
            dateOptionsList = new ArrayList<OptionsListModel>();
            in.readList(dateOptionsList, OptionsListModel.class.getClassLoader());
        } else {
            dateOptionsList = null;
        }
        if (in.readByte() == 0x01) {
            startDateOptionsList = new ArrayList<OptionsListModel>();
            in.readList(startDateOptionsList, OptionsListModel.class.getClassLoader());
        } else {
            startDateOptionsList = null;
        }
        if (in.readByte() == 0x01) {
            statusOptionsList = new ArrayList<OptionsListModel>();
            in.readList(statusOptionsList, OptionsListModel.class.getClassLoader());
        } else {
            statusOptionsList = null;
        }
        v = ((int) in.readByte() == 0x00) ? null : in.readInt();
        obj = in.readString();
        cls = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader calls readList only after a 0x01 marker, so this byte is what lets a null
        // list be told apart from a present one.
        if (contents == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(contents);
        }
        // writeInt takes an int, so a null Integer must be caught first; in that case only the
        // 0x00 byte is written.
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
        // Primitive booleans have no null case, so each one is always written as exactly one byte.
        dest.writeByte((byte) (renderDateRTL ? 0x01 : 0x00));
        dest.writeByte((byte) (isRtl ? 0x01 : 0x00));
        if (ls == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(ls);
        }
        // writeValue stores a type tag before the value, and that tag also covers null.
        dest.writeValue(paginationInfo);
        dest.writeByte((byte) (showPagesNavigation ? 0x01 : 0x00));
        dest.writeString(d);
        if (dateOptionsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(dateOptionsList);
        }
        if (startDateOptionsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(startDateOptionsList);
        }
        if (statusOptionsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(statusOptionsList);
        }
        if (v == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(v);
        }
        dest.writeString(obj);
        dest.writeString(cls);
    }

    /**
     * The Android framework looks this up by the exact name CREATOR. createFromParcel hands off to
     * the Parcel constructor, and newArray builds typed arrays.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<EventTaskListModel> CREATOR = new Parcelable.Creator<EventTaskListModel>() {
        @Override
        public EventTaskListModel createFromParcel(Parcel in) {
            return new EventTaskListModel(in);
        }

        @Override
        public EventTaskListModel[] newArray(int size) {
            return new EventTaskListModel[size];
        }
    };
}
