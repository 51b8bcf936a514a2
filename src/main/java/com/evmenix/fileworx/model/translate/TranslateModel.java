/*
 * Carries the source text of a news item to translate (original title, tags and body), the list of
 * translation languages, the chosen from and to languages and an enabled flag, on top of whatever
 * NewsModel holds. Gson fills the fields from matching JSON keys. For the Parcel it writes only
 * its own fields in a fixed order: three strings, a presence byte with the language list, two more
 * strings, then the flag as a byte.
 */
package com.evmenix.fileworx.model.translate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.news.getnews.NewsModel;

import java.util.ArrayList;
import java.util.List;

public class TranslateModel extends NewsModel implements Parcelable
{
    /**
     * Gson-built objects start with an empty list here, but the Parcel constructor always
     * reassigns the field and may set it to null.
     */
    @SerializedName("translationLanguagesList")
    @Expose
    private List<TranslationLanguagesList> translationLanguagesList = new ArrayList<TranslationLanguagesList>();
    @SerializedName("orgTitle")
    @Expose
    private String orgTitle;
    @SerializedName("orgTags")
    @Expose
    private String orgTags;
    @SerializedName("orgBody")
    @Expose
    private String orgBody;

    @SerializedName("fromLanguage")
    @Expose
    private String fromLanguage;

    @SerializedName("toLanguage")
    @Expose
    private String toLanguage;

    @SerializedName("translationEnabled")
    @Expose
    private boolean translationEnabled;

    /**
     * Implicitly calls NewsModel's no-argument constructor. Only the fields declared in this class
     * are read, in the same order writeToParcel writes them.
     */
    protected TranslateModel(Parcel in) {
        orgTitle = in.readString();
        orgTags = in.readString();
        orgBody = in.readString();
        // A byte of 0x01 means a list follows; any other value means the list was null. This keeps
        // null distinct from empty: an empty list writes 0x01 plus a zero-length list and comes
        // back empty, while a null list writes only 0x00 and comes back null.
        if (in.readByte() == 0x01) {
            translationLanguagesList = new ArrayList();
            // Elements are resolved with this class loader, so they must be of a type that
            // Parcel.writeList could write.
            in.readList(translationLanguagesList, TranslationLanguagesList.class.getClassLoader());
        } else {
            translationLanguagesList = null;
        }
        fromLanguage = in.readString();
        toLanguage = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 0x01 or 0x00.
        translationEnabled = in.readByte() != 0x00;
    }

    public static final Creator<TranslateModel> CREATOR = new Creator<TranslateModel>() {
        @Override
        public TranslateModel createFromParcel(Parcel in) {
            return new TranslateModel(in);
        }

        @Override
        public TranslateModel[] newArray(int size) {
            return new TranslateModel[size];
        }
    };

    public String getOrgTitle()
    {
        return orgTitle;
    }

    public void setOrgTitle(String orgTitle)
    {
        this.orgTitle = orgTitle;
    }

    public String getOrgTags()
    {
        return orgTags;
    }

    public void setOrgTags(String orgTags)
    {
        this.orgTags = orgTags;
    }

    public String getOrgBody()
    {
        return orgBody;
    }

    public void setOrgBody(String orgBody)
    {
        this.orgBody = orgBody;
    }

    public List<TranslationLanguagesList> getTranslationLanguagesList()
    {
        return translationLanguagesList;
    }
    public void setTranslationLanguagesList(List<TranslationLanguagesList> translationLanguagesList)
    {
        this.translationLanguagesList = translationLanguagesList;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public boolean getTranslationEnabled() {
        return translationEnabled;
    }

    public void setTranslationEnabled(boolean translationEnabled) {
        this.translationEnabled = translationEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Does not call a superclass writeToParcel, so only the fields declared in this class go into
     * the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgTitle);
        dest.writeString(orgTags);
        dest.writeString(orgBody);
        if (translationLanguagesList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(translationLanguagesList);
        }
        dest.writeString(fromLanguage);
        dest.writeString(toLanguage);
        // The flag travels as a single byte, which the constructor reads last.
        dest.writeByte((byte) (translationEnabled ? 0x01 : 0x00));
    }
}
