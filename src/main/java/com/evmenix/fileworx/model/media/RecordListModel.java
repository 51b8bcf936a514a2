/*
 * Holds one page of a media record listing as received in JSON: the records, date and channel
 * option lists, the selected date filter, pagination data, search keywords and display flags. It
 * travels between Android components as a Parcel. Reading and writing follow one fixed sequence
 * that differs from declaration order, because the three lists and selectedDateFilter come after
 * pgo. For that reason, writeToParcel and the Parcel constructor must always be edited together.
 * Nested objects go through Parcel.writeList and writeValue, which write each element according to
 * its own type.
 */
package com.evmenix.fileworx.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.OptionsListModel;

import java.util.ArrayList;
import java.util.List;

public class RecordListModel implements Parcelable {

    /**
     * The three lists start empty when the field initializers run. The Parcel constructor then
     * replaces each one with a fresh list or with null, depending on its marker byte.
     */
    @SerializedName("contents")
    @Expose
    private List<RecordContentModel> contents = new ArrayList<>();
    @SerializedName("dateOptionsList")
    @Expose
    private List<OptionsListModel> dateOptionsList = new ArrayList<>();
    @SerializedName("customChannelsSelectList")
    @Expose
    private List<OptionsListMediaModel> customChannelsSelectList = new ArrayList<>();
    @SerializedName("selectedDateFilter")
    @Expose
    private SelectedDateFilter selectedDateFilter;
    @SerializedName("ls")
    @Expose
    private Integer ls;
    /**
     * Parceled with writeValue and readValue, which keep a null without a marker byte. A non-null
     * value is rebuilt through PaginationInfoMediaModel's CREATOR.
     */
    @SerializedName("paginationInfo")
    @Expose
    private PaginationInfoMediaModel paginationInfo;
    @SerializedName("showPagesNavigation")
    @Expose
    private boolean showPagesNavigation;
    @SerializedName("cdf")
    @Expose
    private String cdf;
    @SerializedName("chnl")
    @Expose
    private String chnl;
    @SerializedName("omittedSearchKeywords")
    @Expose
    private String omittedSearchKeywords;
    @SerializedName("renderDateRTL")
    @Expose
    private boolean renderDateRTL;
    /**
     * This copy is independent of paginationInfo's nextEnabled. The two are parceled and set
     * separately, and nothing here keeps them in step.
     */
    @SerializedName("nextEnabled")
    @Expose
    private boolean nextEnabled;
    /**
     * p and pc also exist inside paginationInfo. Each copy is read, written and set on its own.
     */
    @SerializedName("p")
    @Expose
    private Integer p;
    @SerializedName("opp")
    @Expose
    private Integer opp;
    @SerializedName("oc")
    @Expose
    private Integer oc;
    @SerializedName("pc")
    @Expose
    private Integer pc;
    @SerializedName("propertiesString")
    @Expose
    private String propertiesString;
    @SerializedName("frm")
    @Expose
    private String frm;
    @SerializedName("lrm")
    @Expose
    private String lrm;
    @SerializedName("pgo")
    @Expose
    private Integer pgo;
    @SerializedName("kw")
    @Expose
    private String kw;
    @SerializedName("effectiveKeywords")
    @Expose
    private String effectiveKeywords;
    @SerializedName("hasSelectedFilters")
    @Expose
    private boolean hasSelectedFilters;
    @SerializedName("hasSearchPermission")
    @Expose
    private boolean hasSearchPermission;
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
     * Each list is preceded by a marker byte, 1 for a list and 0 for null. The class loader passed
     * to readList lets it resolve the element classes recorded in the Parcel.
     */
    protected RecordListModel(Parcel in) {
        if (in.readByte() == 1) {
            contents = new ArrayList<>();
            in.readList(contents, RecordContentModel.class.getClassLoader());
        } else {
            contents = null;
        }
        if (in.readByte() == 0) {
            ls = null;
        } else {
            ls = in.readInt();
        }
        // readValue returns null when writeValue was given null, so this field needs no marker
        // byte.
        paginationInfo = (PaginationInfoMediaModel) in.readValue(PaginationInfoMediaModel.class.getClassLoader());
        // writeToParcel writes only 1 or 0 for every flag, so the flag reads as true for 1 and
        // false for 0.
        byte tmpShowPagesNavigation = in.readByte();
        showPagesNavigation = tmpShowPagesNavigation == 2 ? null : tmpShowPagesNavigation != 0;
        cdf = in.readString();
        chnl = in.readString();
        omittedSearchKeywords = in.readString();
        byte tmpRenderDateRTL = in.readByte();
        renderDateRTL = tmpRenderDateRTL == 2 ? null : tmpRenderDateRTL != 0;
        byte tmpNextEnabled = in.readByte();
        nextEnabled = tmpNextEnabled == 2 ? null : tmpNextEnabled != 0;
        // Example: p = 2, opp = null, oc = 10 and pc = 5 arrive as byte 1, int 2, byte 0, byte 1,
        // int 10, byte 1, int 5. The 0 for opp means no int follows it, so the next readByte is
        // oc's marker.
        if (in.readByte() == 0) {
            p = null;
        } else {
            p = in.readInt();
        }
        if (in.readByte() == 0) {
            opp = null;
        } else {
            opp = in.readInt();
        }
        if (in.readByte() == 0) {
            oc = null;
        } else {
            oc = in.readInt();
        }
        if (in.readByte() == 0) {
            pc = null;
        } else {
            pc = in.readInt();
        }
        // These three strings need no markers, because readString restores a written null as null.
        propertiesString = in.readString();
        frm = in.readString();
        lrm = in.readString();
        if (in.readByte() == 0) {
            pgo = null;
        } else {
            pgo = in.readInt();
        }
        // dateOptionsList is read after pgo, not in declaration order, because writeToParcel
        // writes it there.
        if (in.readByte() == 1) {
            dateOptionsList = new ArrayList<>();
            in.readList(dateOptionsList, OptionsListModel.class.getClassLoader());
        } else {
            dateOptionsList = null;
        }
        // selectedDateFilter sits between the two option lists in the stream and is read with
        // readValue.
        selectedDateFilter = (SelectedDateFilter) in.readValue(SelectedDateFilter.class.getClassLoader());
        if (in.readByte() == 1) {
            customChannelsSelectList = new ArrayList<>();
            in.readList(customChannelsSelectList, OptionsListMediaModel.class.getClassLoader());
        } else {
            customChannelsSelectList = null;
        }
        // kw and effectiveKeywords are separate strings, and neither is derived from the other
        // here.
        kw = in.readString();
        effectiveKeywords = in.readString();
        byte tmpHasSelectedFilters = in.readByte();
        hasSelectedFilters = tmpHasSelectedFilters == 2 ? null : tmpHasSelectedFilters != 0;
        byte tmpHasSearchPermission = in.readByte();
        hasSearchPermission = tmpHasSearchPermission == 2 ? null : tmpHasSearchPermission != 0;
        // These are the final fields in the stream; any new field must be added at the same point
        // on both sides.
        cls = in.readString();
        obj = in.readString();
        byte tmpIsrtl = in.readByte();
        isrtl = tmpIsrtl == 2 ? null : tmpIsrtl != 0;
    }

    /**
     * Parcel.readValue and readList use this field to rebuild a RecordListModel, including one
     * nested inside another Parcelable.
     */
    public static final Creator<RecordListModel> CREATOR = new Creator<RecordListModel>() {
        @Override
        public RecordListModel createFromParcel(Parcel in) {
            return new RecordListModel(in);
        }

        @Override
        public RecordListModel[] newArray(int size) {
            return new RecordListModel[size];
        }
    };

    public List<RecordContentModel> getContents() {
        return contents;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setContents(List<RecordContentModel> contents) {
        this.contents = contents;
    }

    public Integer getLs() {
        return ls;
    }

    public void setLs(Integer ls) {
        this.ls = ls;
    }

    public PaginationInfoMediaModel getPaginationInfo() {
        return paginationInfo;
    }

    /**
     * The value is kept as given; null is allowed and is parceled through writeValue.
     */
    public void setPaginationInfo(PaginationInfoMediaModel paginationInfo) {
        this.paginationInfo = paginationInfo;
    }

    public boolean getShowPagesNavigation() {
        return showPagesNavigation;
    }

    public void setShowPagesNavigation(Boolean showPagesNavigation) {
        this.showPagesNavigation = showPagesNavigation;
    }

    public String getCdf() {
        return cdf;
    }

    public void setCdf(String cdf) {
        this.cdf = cdf;
    }

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public String getOmittedSearchKeywords() {
        return omittedSearchKeywords;
    }

    public void setOmittedSearchKeywords(String omittedSearchKeywords) {
        this.omittedSearchKeywords = omittedSearchKeywords;
    }

    public boolean getRenderDateRTL() {
        return renderDateRTL;
    }

    public void setRenderDateRTL(Boolean renderDateRTL) {
        this.renderDateRTL = renderDateRTL;
    }

    public boolean getNextEnabled() {
        return nextEnabled;
    }

    public void setNextEnabled(Boolean nextEnabled) {
        this.nextEnabled = nextEnabled;
    }

    public Integer getP() {
        return p;
    }

    public void setP(Integer p) {
        this.p = p;
    }

    public Integer getOpp() {
        return opp;
    }

    public void setOpp(Integer opp) {
        this.opp = opp;
    }

    public Integer getOc() {
        return oc;
    }

    public void setOc(Integer oc) {
        this.oc = oc;
    }

    public Integer getPc() {
        return pc;
    }

    public void setPc(Integer pc) {
        this.pc = pc;
    }

    public String getPropertiesString() {
        return propertiesString;
    }

    public void setPropertiesString(String propertiesString) {
        this.propertiesString = propertiesString;
    }

    public String getFrm() {
        return frm;
    }

    public void setFrm(String frm) {
        this.frm = frm;
    }

    public String getLrm() {
        return lrm;
    }

    public void setLrm(String lrm) {
        this.lrm = lrm;
    }

    public Integer getPgo() {
        return pgo;
    }

    public void setPgo(Integer pgo) {
        this.pgo = pgo;
    }

    public List<OptionsListModel> getDateOptionsList() {
        return dateOptionsList;
    }

    public void setDateOptionsList(List<OptionsListModel> dateOptionsList) {
        this.dateOptionsList = dateOptionsList;
    }

    public SelectedDateFilter getSelectedDateFilter() {
        return selectedDateFilter;
    }

    public void setSelectedDateFilter(SelectedDateFilter selectedDateFilter) {
        this.selectedDateFilter = selectedDateFilter;
    }

    public List<OptionsListMediaModel> getCustomChannelsSelectList() {
        return customChannelsSelectList;
    }

    public void setCustomChannelsSelectList(List<OptionsListMediaModel> customChannelsSelectList) {
        this.customChannelsSelectList = customChannelsSelectList;
    }

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public String getEffectiveKeywords() {
        return effectiveKeywords;
    }

    public void setEffectiveKeywords(String effectiveKeywords) {
        this.effectiveKeywords = effectiveKeywords;
    }

    public boolean getHasSelectedFilters() {
        return hasSelectedFilters;
    }

    public void setHasSelectedFilters(Boolean hasSelectedFilters) {
        this.hasSelectedFilters = hasSelectedFilters;
    }

    public boolean getHasSearchPermission() {
        return hasSearchPermission;
    }

    public void setHasSearchPermission(Boolean hasSearchPermission) {
        this.hasSearchPermission = hasSearchPermission;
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

    public void setIsrtl(Boolean isrtl) {
        this.isrtl = isrtl;
    }

    /**
     * Must emit exactly the sequence the Parcel constructor reads. A field written on one side
     * only would shift every later read and corrupt the rest of the object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records the size and then each RecordContentModel, which writes its own fields
        // through its writeToParcel.
        if (contents == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(contents);
        }
        if (ls == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ls);
        }
        // writeValue records the object's type before its fields, which lets readValue find
        // PaginationInfoMediaModel's CREATOR.
        dest.writeValue(paginationInfo);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (showPagesNavigation ? 1 : 0));
        dest.writeString(cdf);
        dest.writeString(chnl);
        dest.writeString(omittedSearchKeywords);
        dest.writeByte((byte) (renderDateRTL ? 1 : 0));
        dest.writeByte((byte) (nextEnabled ? 1 : 0));
        // Every Integer uses the same pattern: byte 0 for null, or byte 1 followed by the int
        // value.
        if (p == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(p);
        }
        if (opp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(opp);
        }
        if (oc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(oc);
        }
        if (pc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pc);
        }
        dest.writeString(propertiesString);
        dest.writeString(frm);
        dest.writeString(lrm);
        if (pgo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pgo);
        }
        // The two option lists and selectedDateFilter are written here, after pgo, to match the
        // read order.
        if (dateOptionsList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(dateOptionsList);
        }
        dest.writeValue(selectedDateFilter);
        if (customChannelsSelectList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(customChannelsSelectList);
        }
        // The remaining strings and flags follow in the same order in which the Parcel constructor
        // reads them.
        dest.writeString(kw);
        dest.writeString(effectiveKeywords);
        dest.writeByte((byte) (hasSelectedFilters ? 1 : 0));
        dest.writeByte((byte) (hasSearchPermission ? 1 : 0));
        dest.writeString(cls);
        dest.writeString(obj);
        dest.writeByte((byte) (isrtl ? 1 : 0));
    }

    /**
     * 0 declares no special contents such as file descriptors in the parceled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
