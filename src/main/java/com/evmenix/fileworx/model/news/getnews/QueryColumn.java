/*
 * Describes one column of a query result, with its caption, width, visibility, sorting settings
 * and search condition. Gson fills the fields by their `@SerializedName` keys, and the
 * `Parcelable` code copies them through a `Parcel` in a fixed order. The only declared constructor
 * takes a `Parcel`, so code in other packages gets instances through `CREATOR`.
 */
package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryColumn implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("width")
    @Expose
    private String width;
    @SerializedName("isVisible")
    @Expose
    private boolean isVisible;
    /**
     * Typed as `Object` because its JSON shape is not fixed here. When it is parcelled, its
     * runtime type must be one that `Parcel.writeValue` supports, or writing fails.
     */
    @SerializedName("viewConditions")
    @Expose
    private Object viewConditions;
    /**
     * A boxed `Integer`, so an absent sort type stays null instead of becoming 0. The parcel code
     * keeps that distinction with a presence byte.
     */
    @SerializedName("sortType")
    @Expose
    private Integer sortType;
    @SerializedName("sortOrder")
    @Expose
    private String sortOrder;
    @SerializedName("isSortable")
    @Expose
    private boolean isSortable;
    @SerializedName("assignViewConditionToWholeRow")
    @Expose
    private boolean assignViewConditionToWholeRow;
    @SerializedName("quickSearchCondition")
    @Expose
    private String quickSearchCondition;
    @SerializedName("xAttribute")
    @Expose
    private String xAttribute;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Object getViewConditions() {
        return viewConditions;
    }

    public void setViewConditions(Object viewConditions) {
        this.viewConditions = viewConditions;
    }

    public Integer getSortType() {
        return sortType;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean getIsSortable() {
        return isSortable;
    }

    public void setIsSortable(boolean isSortable) {
        this.isSortable = isSortable;
    }

    public boolean getAssignViewConditionToWholeRow() {
        return assignViewConditionToWholeRow;
    }

    public void setAssignViewConditionToWholeRow(boolean assignViewConditionToWholeRow) {
        this.assignViewConditionToWholeRow = assignViewConditionToWholeRow;
    }

    public String getQuickSearchCondition() {
        return quickSearchCondition;
    }

    public void setQuickSearchCondition(String quickSearchCondition) {
        this.quickSearchCondition = quickSearchCondition;
    }

    public String getXAttribute() {
        return xAttribute;
    }

    public void setXAttribute(String xAttribute) {
        this.xAttribute = xAttribute;
    }

    /**
     * Reads fields in the exact order `writeToParcel` writes them; swapping any two reads would
     * shift every later value.
     */
    protected QueryColumn(Parcel in) {
        id = in.readString();
        caption = in.readString();
        width = in.readString();
        isVisible = in.readByte() != 0x00;
        // `readValue` uses the type tag written by `writeValue` to rebuild whatever object was
        // stored, or null.
        viewConditions = in.readValue(Object.class.getClassLoader());
        // A 0x00 byte means `sortType` was null and no int follows. Otherwise the next int is the
        // value; for example, bytes 0x01 then 3 restore `sortType` as 3.
        if (in.readByte() == 0x00) {
            sortType = null;
        } else {
            sortType = in.readInt();
        }
        sortOrder = in.readString();
        isSortable = in.readByte() != 0x00;
        assignViewConditionToWholeRow = in.readByte() != 0x00;
        quickSearchCondition = in.readString();
        xAttribute = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(caption);
        dest.writeString(width);
        dest.writeByte((byte) (isVisible ? 0x01 : 0x00));
        dest.writeValue(viewConditions);
        // The marker byte is written before the int so that null can be told apart from any real
        // sort type, including 0.
        if (sortType == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(sortType);
        }
        dest.writeString(sortOrder);
        dest.writeByte((byte) (isSortable ? 0x01 : 0x00));
        dest.writeByte((byte) (assignViewConditionToWholeRow ? 0x01 : 0x00));
        dest.writeString(quickSearchCondition);
        dest.writeString(xAttribute);
    }

    /**
     * Android locates this field by the exact name `CREATOR` to rebuild parcelled columns.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<QueryColumn> CREATOR = new Parcelable.Creator<QueryColumn>() {
        @Override
        public QueryColumn createFromParcel(Parcel in) {
            return new QueryColumn(in);
        }

        @Override
        public QueryColumn[] newArray(int size) {
            return new QueryColumn[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
