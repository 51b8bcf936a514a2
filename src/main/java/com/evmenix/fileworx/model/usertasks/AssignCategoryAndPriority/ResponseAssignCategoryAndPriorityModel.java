/*
 * Carries the category-and-priority response: the current category and priority strings, the
 * option list for each, and the plain cls, obj, isrtl and loadTime values, mapped by Gson from the
 * annotated JSON keys. It parcels itself by writing each field in a fixed order, with a one-byte
 * presence flag before each list. A null list therefore comes back as null, and a non-null list,
 * even an empty one, comes back with its CategoriesList or PrioritiesList entries. The parcel
 * constructor must read in exactly the order writeToParcel writes.
 */
package com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseAssignCategoryAndPriorityModel implements Parcelable {
    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("categoriesList")
    @Expose
    private List<CategoriesList> categoriesList = new ArrayList<>();

    @SerializedName("priority")
    @Expose
    private String priority;

    @SerializedName("prioritiesList")
    @Expose
    private List<PrioritiesList> prioritiesList = new ArrayList<>();

    @SerializedName("cls")
    @Expose
    private String cls;

    @SerializedName("obj")
    @Expose
    private String obj;

    @SerializedName("isrtl")
    @Expose
    private boolean isrtl;

    @SerializedName("loadTime")
    @Expose
    private String loadTime;

    /**
     * Reads in write order: category, flag and categories, priority, flag and priorities, cls,
     * obj, isrtl, loadTime.
     */
    protected ResponseAssignCategoryAndPriorityModel(Parcel in) {
        category = in.readString();
        // A flag of 0x01 means a list follows, so a written empty list comes back as an empty
        // ArrayList; a flag of 0x00 restores null and reads no list data.
        if (in.readByte() == 0x01) {
            categoriesList = new ArrayList<>();
            // The class loader lets readList find the CategoriesList creator for each parcelled
            // element.
            in.readList(categoriesList, CategoriesList.class.getClassLoader());
        } else {
            categoriesList = null;
        }
        priority = in.readString();
        if (in.readByte() == 0x01) {
            prioritiesList = new ArrayList<>();
            in.readList(prioritiesList, PrioritiesList.class.getClassLoader());
        } else {
            prioritiesList = null;
        }
        cls = in.readString();
        obj = in.readString();
        isrtl = in.readByte() != 0;
        loadTime = in.readString();
    }

    public static final Creator<ResponseAssignCategoryAndPriorityModel> CREATOR = new Creator<ResponseAssignCategoryAndPriorityModel>() {
        @Override
        public ResponseAssignCategoryAndPriorityModel createFromParcel(Parcel in) {
            return new ResponseAssignCategoryAndPriorityModel(in);
        }

        @Override
        public ResponseAssignCategoryAndPriorityModel[] newArray(int size) {
            return new ResponseAssignCategoryAndPriorityModel[size];
        }
    };

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public List<CategoriesList> getCategoriesList() {
        return categoriesList;
    }

    public void setCategoriesList(List<CategoriesList> categoriesList) {
        this.categoriesList = categoriesList;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public List<PrioritiesList> getPrioritiesList() {
        return prioritiesList;
    }

    public void setPrioritiesList(List<PrioritiesList> prioritiesList) {
        this.prioritiesList = prioritiesList;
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

    public ResponseAssignCategoryAndPriorityModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        // The flag byte must come before the list because the reader checks it before calling
        // readList; writing one without the other would shift every later field.
        if (categoriesList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(categoriesList);
        }

        dest.writeString(priority);
        if (prioritiesList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(prioritiesList);
        }
        dest.writeString(cls);
        dest.writeString(obj);
        // Stores isrtl as 0x01 or 0x00; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isrtl ? 0x01 : 0x00));
        dest.writeString(loadTime);
    }
}
