/*
 * Holds one response object that Gson fills from JSON, matching each field to the key named in its
 * @SerializedName annotation, and lets it be handed between Android components as a Parcelable. It
 * carries nested objects with it: a list of FileContentModel, a PaginationInfoModel, a list of
 * OptionsListModel and a list of SupportedCreateNewTasksList. A Parcel stores no field names, so
 * the Parcel constructor must read exactly the fields, order and marker bytes that writeToParcel
 * writes. Android rebuilds instances through CREATOR.
 */
package com.evmenix.fileworx.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.OptionsListModel;

import java.util.ArrayList;
import java.util.List;

public class FileDataModel implements Parcelable {

    @SerializedName("$id")
    @Expose
    private String $id;
    @SerializedName("omittedSearchKeywords")
    @Expose
    private Object omittedSearchKeywords;
    @SerializedName("contents")
    @Expose
    private List<FileContentModel> contents = new ArrayList<>();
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
    @SerializedName("ls")
    @Expose
    private Integer ls;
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
    private List<OptionsListModel> dateOptionsList = new ArrayList<>();
    @SerializedName("supportedCreateNewTasksList")
    @Expose
    private List<SupportedCreateNewTasksList> supportedCreateNewTasksList = new ArrayList<>();
    @SerializedName("v")
    @Expose
    private Integer v;
    @SerializedName("obj")
    @Expose
    private String obj;
    @SerializedName("cls")
    @Expose
    private String cls;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public Object getOmittedSearchKeywords() {
        return omittedSearchKeywords;
    }

    public void setOmittedSearchKeywords(Object omittedSearchKeywords) {
        this.omittedSearchKeywords = omittedSearchKeywords;
    }

    public List<FileContentModel> getContents() {
        return contents;
    }

    public void setContents(List<FileContentModel> contents) {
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

    public List<OptionsListModel> getDateOptionsList() {
        return dateOptionsList;
    }

    public void setDateOptionsList(List<OptionsListModel> dateOptionsList) {
        this.dateOptionsList = dateOptionsList;
    }

    public List<SupportedCreateNewTasksList> getSupportedCreateNewTasksList() {
        return supportedCreateNewTasksList;
    }

    public void setSupportedCreateNewTasksList(List<SupportedCreateNewTasksList> supportedCreateNewTasksList) {
        this.supportedCreateNewTasksList = supportedCreateNewTasksList;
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
     * Android looks this field up by name when unparcelling, and readValue in an enclosing object
     * or readList over a list of these reaches the constructor through it; newArray serves callers
     * that need a typed array.
     */
    public static final Creator<FileDataModel> CREATOR = new Creator<FileDataModel>() {
        @Override
        public FileDataModel createFromParcel(Parcel in) {
            return new FileDataModel(in);
        }

        @Override
        public FileDataModel[] newArray(int size) {
            return new FileDataModel[size];
        }
    };

    /**
     * Mirrors writeToParcel step for step, because each read consumes the next item in the Parcel
     * and one read out of order would shift every later field.
     */
    protected FileDataModel(Parcel in) {
        // readValue undoes writeValue: the type tag written with the value decides what object
        // comes back, including null.
        omittedSearchKeywords = in.readValue(Object.class.getClassLoader());
        // A leading marker tells a null list (0x00) apart from a present one (0x01), so null stays
        // null and an empty list comes back empty rather than null.
        if (in.readByte() == 0x01) {
            contents = new ArrayList<FileContentModel>();
            // readList appends each element decoded from the Parcel into the fresh list, using the
            // given loader to find each element's class.
            in.readList(contents, FileContentModel.class.getClassLoader());
        } else {
            contents = null;
        }
        // Each Integer uses a presence byte: 0x00 alone means null, while 0x01 is followed by the
        // int, so opp = 7 travels as 0x01 then 7.
        opp = in.readByte() == 0x00 ? null : in.readInt();
        pc = in.readByte() == 0x00 ? null : in.readInt();
        oc = in.readByte() == 0x00 ? null : in.readInt();
        p = in.readByte() == 0x00 ? null : in.readInt();
        // writeToParcel writes only 0x01 or 0x00 for this flag, so the value read back is whether
        // the byte is nonzero.
        byte renderDateRTLByte = in.readByte();
        renderDateRTL = renderDateRTLByte == 2 ? null : renderDateRTLByte != 0;
        ls = in.readByte() == 0x00 ? null : in.readInt();
        // The PaginationInfoModel loader lets readValue find that class and its CREATOR, which
        // then rebuilds the nested object; a null written by writeValue reads back as null.
        paginationInfo = (PaginationInfoModel) in.readValue(PaginationInfoModel.class.getClassLoader());
        byte showPagesNavigationByte = in.readByte();
        showPagesNavigation = showPagesNavigationByte == 2 ? null : showPagesNavigationByte != 0;
        // readString returns null where writeString wrote null, so no presence byte is needed for
        // the String fields.
        d = in.readString();
        if (in.readByte() == 0x01) {
            dateOptionsList = new ArrayList<OptionsListModel>();
            in.readList(dateOptionsList, OptionsListModel.class.getClassLoader());
        } else {
            dateOptionsList = null;
        }
        if (in.readByte() == 0x01) {
            supportedCreateNewTasksList = new ArrayList<SupportedCreateNewTasksList>();
            in.readList(supportedCreateNewTasksList, SupportedCreateNewTasksList.class.getClassLoader());
        } else {
            supportedCreateNewTasksList = null;
        }
        v = in.readByte() == 0x00 ? null : in.readInt();
        obj = in.readString();
        cls = in.readString();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format that the Parcel constructor reads back, so any field added
     * or moved must change both methods the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, which is what lets the Object-typed field
        // be read back without a known type.
        dest.writeValue(omittedSearchKeywords);
        // Marker byte first, then the list only when present, matching the reader's check for
        // 0x01.
        if (contents == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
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
        // A primitive boolean cannot be null, so only 0x01 or 0x00 is written.
        dest.writeByte((byte) (renderDateRTL ? 0x01 : 0x00));
        if (ls == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(ls);
        }
        // For a Parcelable, writeValue records its class name and then calls its writeToParcel,
        // nesting PaginationInfoModel's fields in the stream at this point.
        dest.writeValue(paginationInfo);
        dest.writeByte((byte) (showPagesNavigation ? 0x01 : 0x00));
        dest.writeString(d);
        if (dateOptionsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(dateOptionsList);
        }
        // Each element is itself a Parcelable, so writeList hands it to
        // SupportedCreateNewTasksList.writeToParcel.
        if (supportedCreateNewTasksList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(supportedCreateNewTasksList);
        }
        if (v == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(v);
        }
        // The last two Strings close the stream; the constructor reads them last in the same
        // order.
        dest.writeString(obj);
        dest.writeString(cls);
    }

}
