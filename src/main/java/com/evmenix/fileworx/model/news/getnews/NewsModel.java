/*
 * Holds one news item as it travels between the JSON layer and Android components. Gson fills the
 * fields by matching each `@SerializedName` key. The `Parcelable` half flattens the same fields
 * into a `Parcel` and rebuilds them through `CREATOR`. The parcel constructor must read values in
 * exactly the order `writeToParcel` writes them, because a `Parcel` carries no field names. Nested
 * values (`CategoriesList`, `SendTasksList`, `RelatedObjects`, `EventsList`, `EventTasksList`,
 * `Classifications`) are parcelled through the generic list and value calls, so their own types
 * decide how they are stored.
 */
package com.evmenix.fileworx.model.news.getnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Each field is written to the parcel as a plain string, as a one-byte boolean, as a presence byte
 * followed by a list, or as a tagged value. Adding a field means adding it at the same position in
 * both the parcel constructor and `writeToParcel`, or every later value is read shifted.
 */
public class NewsModel implements Parcelable {

    @SerializedName("originalEventTask")
    @Expose
    private String originalEventTask;
    @SerializedName("operationCaption")
    @Expose
    private String operationCaption;
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * Starts as an empty list, so a JSON payload without this key leaves an empty list rather than
     * null when the object is built through the no-argument constructor.
     */
    @SerializedName("categoriesList")
    @Expose
    private List<CategoriesList> categoriesList = new ArrayList<>();
    @SerializedName("sendTasksList")
    @Expose
    private List<SendTasksList> sendTasksList = new ArrayList<>();
    @SerializedName("sendTaskID")
    @Expose
    private String sendTaskID;
    @SerializedName("originalObjectID")
    @Expose
    private String originalObjectID;
    @SerializedName("operationName")
    @Expose
    private String operationName;
    @SerializedName("autoSaveObjectID")
    @Expose
    private String autoSaveObjectID;
    @SerializedName("autoSaveCollectionMode")
    @Expose
    private boolean autoSaveCollectionMode;
    /**
     * Unlike the other lists, this one starts as null, so callers must handle null when the JSON
     * has no "relatedObjects" key.
     */
    @SerializedName("relatedObjects")
    @Expose
    private List<RelatedObjects> relatedObjects = null;
    @SerializedName("attachmentsFolderGUID")
    @Expose
    private String attachmentsFolderGUID;
    @SerializedName("usePredefinedSlugs")
    @Expose
    private boolean usePredefinedSlugs;
    @SerializedName("showSlugBeforeTitle")
    @Expose
    private boolean showSlugBeforeTitle;
    /**
     * Parcelled with `writeValue`/`readValue` rather than field by field, so `Classifications`
     * must be a type that `Parcel.writeValue` can store.
     */
    @SerializedName("classifications")
    @Expose
    private Classifications classifications;
    @SerializedName("langauge")
    @Expose
    private String langauge;
    @SerializedName("isrtl")
    @Expose
    private boolean isrtl;
    @SerializedName("showAttachButton")
    @Expose
    private boolean showAttachButton;
    @SerializedName("checkedOutByMe")
    @Expose
    private String checkedOutByMe;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("event")
    @Expose
    private String event;
    @SerializedName("eventsList")
    @Expose
    private List<EventsList> eventsList = new ArrayList<>();
    @SerializedName("eventTaskID")
    @Expose
    private String eventTaskID;
    @SerializedName("eventTasksList")
    @Expose
    private List<EventTasksList> eventTasksList = new ArrayList<>();
    @SerializedName("showEventTaskControl")
    @Expose
    private boolean showEventTaskControl;
    @SerializedName("selectedEventTask")
    @Expose
    private String selectedEventTask;
    @SerializedName("disableEventTaskControl")
    @Expose
    private boolean disableEventTaskControl;
    @SerializedName("cls")
    @Expose
    private String cls;
    @SerializedName("obj")
    @Expose
    private String obj;
    @SerializedName("rfc")
    @Expose
    private boolean rfc;
    @SerializedName("loadTime")
    @Expose
    private String loadTime;

    /**
     * Gson uses this no-argument constructor when it creates the object, so the list field
     * initializers above run before JSON values are applied.
     */
    public NewsModel(){

    }
    public String getOriginalEventTask() {
        return originalEventTask;
    }

    public void setOriginalEventTask(String originalEventTask) {
        this.originalEventTask = originalEventTask;
    }

    public String getOperationCaption() {
        return operationCaption;
    }

    public void setOperationCaption(String operationCaption) {
        this.operationCaption = operationCaption;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * model and what is later parcelled.
     */
    public List<CategoriesList> getCategoriesList() {
        return categoriesList;
    }

    /**
     * Accepts null. A null list is parcelled as a single 0x00 byte and comes back as null, not as
     * an empty list.
     */
    public void setCategoriesList(List<CategoriesList> categoriesList) {
        this.categoriesList = categoriesList;
    }

    public String getOriginalObjectID() {
        return originalObjectID;
    }

    public void setOriginalObjectID(String originalObjectID) {
        this.originalObjectID = originalObjectID;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getAutoSaveObjectID() {
        return autoSaveObjectID;
    }

    public void setAutoSaveObjectID(String autoSaveObjectID) {
        this.autoSaveObjectID = autoSaveObjectID;
    }

    public boolean getAutoSaveCollectionMode() {
        return autoSaveCollectionMode;
    }

    public void setAutoSaveCollectionMode(boolean autoSaveCollectionMode) {
        this.autoSaveCollectionMode = autoSaveCollectionMode;
    }

    public String getAttachmentsFolderGUID() {
        return attachmentsFolderGUID;
    }

    public void setAttachmentsFolderGUID(String attachmentsFolderGUID) {
        this.attachmentsFolderGUID = attachmentsFolderGUID;
    }

    public boolean getUsePredefinedSlugs() {
        return usePredefinedSlugs;
    }

    public void setUsePredefinedSlugs(boolean usePredefinedSlugs) {
        this.usePredefinedSlugs = usePredefinedSlugs;
    }

    public boolean getShowSlugBeforeTitle() {
        return showSlugBeforeTitle;
    }

    public void setShowSlugBeforeTitle(boolean showSlugBeforeTitle) {
        this.showSlugBeforeTitle = showSlugBeforeTitle;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public Classifications getClassifications() {
        return classifications;
    }

    public void setClassifications(Classifications classifications) {
        this.classifications = classifications;
    }

    public String getLangauge() {
        return langauge;
    }

    public void setLangauge(String langauge) {
        this.langauge = langauge;
    }

    public boolean getIsrtl() {
        return isrtl;
    }

    public void setIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
    }

    public boolean getShowAttachButton() {
        return showAttachButton;
    }

    public void setShowAttachButton(boolean showAttachButton) {
        this.showAttachButton = showAttachButton;
    }

    public String getCheckedOutByMe() {
        return checkedOutByMe;
    }

    public void setCheckedOutByMe(String checkedOutByMe) {
        this.checkedOutByMe = checkedOutByMe;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public List<EventsList> getEventsList() {
        return eventsList;
    }

    public void setEventsList(List<EventsList> eventsList) {
        this.eventsList = eventsList;
    }

    public String getEventTaskID() {
        return eventTaskID;
    }

    public void setEventTaskID(String eventTaskID) {
        this.eventTaskID = eventTaskID;
    }

    public List<EventTasksList> getEventTasksList() {
        return eventTasksList;
    }

    public void setEventTasksList(List<EventTasksList> eventTasksList) {
        this.eventTasksList = eventTasksList;
    }

    public boolean getShowEventTaskControl() {
        return showEventTaskControl;
    }

    public void setShowEventTaskControl(boolean showEventTaskControl) {
        this.showEventTaskControl = showEventTaskControl;
    }

    public String getSelectedEventTask() {
        return selectedEventTask;
    }

    public void setSelectedEventTask(String selectedEventTask) {
        this.selectedEventTask = selectedEventTask;
    }

    public boolean getDisableEventTaskControl() {
        return disableEventTaskControl;
    }

    public void setDisableEventTaskControl(boolean disableEventTaskControl) {
        this.disableEventTaskControl = disableEventTaskControl;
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

    public boolean isRfc() {
        return rfc;
    }

    public void setRfc(boolean rfc) {
        this.rfc = rfc;
    }

    public List<SendTasksList> getSendTasksList() {
        return sendTasksList;
    }

    public void setSendTasksList(List<SendTasksList> sendTasksList) {
        this.sendTasksList = sendTasksList;
    }

    public String getSendTaskID() {
        return sendTaskID;
    }

    public void setSendTaskID(String sendTaskID) {
        this.sendTaskID = sendTaskID;
    }

    public List<RelatedObjects> getRelatedObjects() {
        return relatedObjects;
    }

    public void setRelatedObjects(List<RelatedObjects> relatedObjects) {
        this.relatedObjects = relatedObjects;
    }


    /**
     * Rebuilds the model from a parcel written by `writeToParcel`. Each read consumes the next
     * value in the stream, so the order here is the contract with the writer.
     */
    protected NewsModel(Parcel in) {
        originalEventTask = in.readString();
        operationCaption = in.readString();
        tags = in.readString();
        title = in.readString();
        body = in.readString();
        category = in.readString();
        // The leading byte says whether a list follows: 0x01 means a list was written and is read
        // into a fresh `ArrayList`, any other value means the list was null and nothing more is
        // read for it. For example, an empty `categoriesList` was written as 0x01 plus a
        // zero-length list and comes back empty; a null one was written as 0x00 and comes back
        // null.
        if (in.readByte() == 0x01) {
            categoriesList = new ArrayList<CategoriesList>();
            // The class loader given here is used to rebuild each element, which matters when the
            // elements are custom `Parcelable` types.
            in.readList(categoriesList, CategoriesList.class.getClassLoader());
        } else {
            categoriesList = null;
        }
        if (in.readByte() == 0x01) {
            sendTasksList = new ArrayList<SendTasksList>();
            in.readList(sendTasksList, SendTasksList.class.getClassLoader());
        } else {
            sendTasksList = null;
        }
        sendTaskID = in.readString();
        originalObjectID = in.readString();
        operationName = in.readString();
        autoSaveObjectID = in.readString();
        // Booleans travel as one byte; any non-zero byte reads back as true.
        autoSaveCollectionMode = in.readByte() != 0x00;
        if (in.readByte() == 0x01) {
            relatedObjects = new ArrayList<RelatedObjects>();
            in.readList(relatedObjects, RelatedObjects.class.getClassLoader());
        } else {
            relatedObjects = null;
        }
        attachmentsFolderGUID = in.readString();
        usePredefinedSlugs = in.readByte() != 0x00;
        showSlugBeforeTitle = in.readByte() != 0x00;
        // `readValue` reads the type tag written by `writeValue` and returns null if null was
        // written, so a missing classification survives the round trip.
        classifications = (Classifications) in.readValue(Classifications.class.getClassLoader());
        langauge = in.readString();
        isrtl = in.readByte() != 0x00;
        showAttachButton = in.readByte() != 0x00;
        checkedOutByMe = in.readString();
        notes = in.readString();
        event = in.readString();
        if (in.readByte() == 0x01) {
            eventsList = new ArrayList<EventsList>();
            in.readList(eventsList, EventsList.class.getClassLoader());
        } else {
            eventsList = null;
        }
        eventTaskID = in.readString();
        if (in.readByte() == 0x01) {
            eventTasksList = new ArrayList<EventTasksList>();
            in.readList(eventTasksList, EventTasksList.class.getClassLoader());
        } else {
            eventTasksList = null;
        }
        showEventTaskControl = in.readByte() != 0x00;
        selectedEventTask = in.readString();
        disableEventTaskControl = in.readByte() != 0x00;
        cls = in.readString();
        obj = in.readString();
        rfc = in.readByte() != 0x00;
        // `loadTime` is the last value in the stream; a new field added after it must also be
        // written after `loadTime` in `writeToParcel`.
        loadTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalEventTask);
        dest.writeString(operationCaption);
        dest.writeString(tags);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(category);
        // A null list writes only the 0x00 marker, so the reader skips the list body. Without the
        // marker, the reader could not tell a null list from the next field's data.
        if (categoriesList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(categoriesList);
        }
        if (sendTasksList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(sendTasksList);
        }
        dest.writeString(sendTaskID);
        dest.writeString(originalObjectID);
        dest.writeString(operationName);
        dest.writeString(autoSaveObjectID);
        // Booleans are narrowed to 0x01 or 0x00 so that the reader's `!= 0x00` test restores them
        // exactly.
        dest.writeByte((byte) (autoSaveCollectionMode ? 0x01 : 0x00));
        if (relatedObjects == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(relatedObjects);
        }
        dest.writeString(attachmentsFolderGUID);
        dest.writeByte((byte) (usePredefinedSlugs ? 0x01 : 0x00));
        dest.writeByte((byte) (showSlugBeforeTitle ? 0x01 : 0x00));
        // `writeValue` prefixes a type tag so that `readValue` can rebuild the object; it throws
        // at runtime if `classifications` is of a type `Parcel` cannot store.
        dest.writeValue(classifications);
        dest.writeString(langauge);
        dest.writeByte((byte) (isrtl ? 0x01 : 0x00));
        dest.writeByte((byte) (showAttachButton ? 0x01 : 0x00));
        dest.writeString(checkedOutByMe);
        dest.writeString(notes);
        dest.writeString(event);
        if (eventsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(eventsList);
        }
        dest.writeString(eventTaskID);
        if (eventTasksList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(eventTasksList);
        }
        dest.writeByte((byte) (showEventTaskControl ? 0x01 : 0x00));
        dest.writeString(selectedEventTask);
        dest.writeByte((byte) (disableEventTaskControl ? 0x01 : 0x00));
        dest.writeString(cls);
        dest.writeString(obj);
        dest.writeByte((byte) (rfc ? 0x01 : 0x00));
        dest.writeString(loadTime);
    }

    /**
     * Android looks up a public static field named `CREATOR` to rebuild parcelled objects, so the
     * field name must stay as it is even though nothing here refers to it.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<NewsModel> CREATOR = new Parcelable.Creator<NewsModel>() {
        @Override
        public NewsModel createFromParcel(Parcel in) {
            return new NewsModel(in);
        }

        @Override
        public NewsModel[] newArray(int size) {
            return new NewsModel[size];
        }
    };

    /**
     * Returns 0 because none of the parcelled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
