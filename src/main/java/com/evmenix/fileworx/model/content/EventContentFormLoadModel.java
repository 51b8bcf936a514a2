/*
 * Holds the fields of an event (identifiers, dates, text, option lists for status, priority, owner
 * and notification type, and two nested DateCalendarInfoModel date-picker settings) and moves them
 * between Android components through a Parcel. writeToParcel and the Parcel constructor form one
 * pair, with each field written and read at the same position. Nullable integers and lists carry a
 * leading presence byte, and the two nested models travel through writeValue and readValue.
 * Getters return the stored lists and nested models themselves, so changes made through them reach
 * this object.
 */
package com.evmenix.fileworx.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmenix.fileworx.model.OptionsListModel;
import com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority.PrioritiesList;

import java.util.ArrayList;
import java.util.List;

public class EventContentFormLoadModel implements Parcelable {
    private boolean isrtl;
    private boolean isAllDay;
    private boolean renderDateRTL;
    private String objectID;
    private String classID;
    /**
     * The lists start empty rather than null, so a fresh instance writes presence byte 1 and then
     * an empty list. They become null only through a setter or when a Parcel carried a 0 presence
     * byte for them.
     */
    private List<OptionsListModel> statusList = new ArrayList<>();
    private List<PrioritiesList> priorityList = new ArrayList<>();
    private List<OptionsListModel> ownerList = new ArrayList<>();
    private List<NotificationType> notificationTypes = new ArrayList<>();
    private String owner;
    private String startDate;
    private String endDate;
    private String priority;
    private String name;
    private String description;
    private String resources;
    private String eventName;
    private String notes;
    private String minDate;
    private String maxDate;
    /**
     * status, complited and availableRecords are boxed Integers so that null stays distinct from 0
     * and survives a round trip through the presence byte.
     */
    private Integer status;
    private Integer complited;
    private String subject;
    private String body;
    private boolean notificationEnabled;
    private Integer availableRecords;
    /**
     * Both nested models start as empty instances. The Parcel constructor replaces them with
     * whatever readValue returns, which is null if null was written.
     */
    private DateCalendarInfoModel startDateCalendarInfoList = new DateCalendarInfoModel();
    private DateCalendarInfoModel endDateCalendarInfoList = new DateCalendarInfoModel();

    public EventContentFormLoadModel() {
    }

    /**
     * This read order must match writeToParcel exactly: three boolean bytes, thirteen strings, three
     * flagged integers, four flagged lists, the two calendar models, one boolean byte, then
     * subject and body.
     */
    public EventContentFormLoadModel(Parcel in) {
        // Each boolean arrives as one byte, 1 for true and 0 for false, in the order isrtl,
        // isAllDay, renderDateRTL.
        byte tmpIsrtl = in.readByte();
        isrtl = tmpIsrtl == 2 ? null : tmpIsrtl != 0;
        byte tmpIsAllDay = in.readByte();
        isAllDay = tmpIsAllDay == 2 ? null : tmpIsAllDay != 0;
        byte tmpRenderDate = in.readByte();
        renderDateRTL = tmpRenderDate == 2 ? null : tmpRenderDate != 0;
        objectID = in.readString();
        classID = in.readString();
        owner = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        priority = in.readString();
        name = in.readString();
        description = in.readString();
        resources = in.readString();
        eventName = in.readString();
        notes = in.readString();
        minDate = in.readString();
        maxDate = in.readString();
        // A flag byte of 0 means the value was null and no int follows; any other flag means an
        // int comes next. Example: status 3 is stored as 01 then 3, while a null status takes only
        // the 00 byte, so the next read lands on availableRecords' flag.
        status = in.readByte() == 0 ? null : in.readInt();
        availableRecords = in.readByte() == 0 ? null : in.readInt();
        complited = in.readByte() == 0 ? null : in.readInt();
        // readList appends into the list it is given, so a new ArrayList is made first. With a 0
        // flag the field is set to null instead of keeping the empty default.
        if (in.readByte() == 0x01) {
            statusList = new ArrayList<OptionsListModel>();
            in.readList(statusList, OptionsListModel.class.getClassLoader());
        } else {
            statusList = null;
        }
        if (in.readByte() == 0x01) {
            priorityList = new ArrayList<PrioritiesList>();
            in.readList(priorityList, OptionsListModel.class.getClassLoader());
        } else {
            priorityList = null;
        }
        if (in.readByte() == 0x01) {
            ownerList = new ArrayList<OptionsListModel>();
            in.readList(ownerList, OptionsListModel.class.getClassLoader());
        } else {
            ownerList = null;
        }
        if (in.readByte() == 0x01) {
            notificationTypes = new ArrayList<NotificationType>();
            // The class loader lets Parcel find the element classes when each list entry is
            // rebuilt.
            in.readList(notificationTypes, NotificationType.class.getClassLoader());
        } else {
            notificationTypes = null;
        }
        // readValue reads the type tag and class name that writeValue stored, then uses the class
        // loader to find DateCalendarInfoModel's CREATOR and rebuild the nested model. The start
        // settings come before the end settings.
        startDateCalendarInfoList = (DateCalendarInfoModel) in.readValue(DateCalendarInfoModel.class.getClassLoader());
        endDateCalendarInfoList = (DateCalendarInfoModel) in.readValue(DateCalendarInfoModel.class.getClassLoader());

        // notificationEnabled, subject and body come last, after the nested models, matching their
        // place at the end of writeToParcel.
        byte tmpNotificationEnabled = in.readByte();
        notificationEnabled = tmpNotificationEnabled == 2 ? null : tmpNotificationEnabled != 0;
        subject = in.readString();
        body = in.readString();
    }

    public final static Creator<EventContentFormLoadModel> CREATOR = new Creator<EventContentFormLoadModel>() {
        @Override
        public EventContentFormLoadModel createFromParcel(Parcel in) {
            return new EventContentFormLoadModel(in);
        }

        @Override
        public EventContentFormLoadModel[] newArray(int size) {
            return new EventContentFormLoadModel[size];
        }
    };

    /**
     * Returns the same shared CREATOR instance held in the static field.
     */
    public static Creator<EventContentFormLoadModel> getCREATOR() {
        return CREATOR;
    }

    public DateCalendarInfoModel getEndDateCalendarInfoList() {
        return endDateCalendarInfoList;
    }

    public void setEndDateCalendarInfoList(DateCalendarInfoModel endDateCalendarInfoList) {
        this.endDateCalendarInfoList = endDateCalendarInfoList;
    }

    public DateCalendarInfoModel getStartDateCalendarInfoList() {
        return startDateCalendarInfoList;
    }

    public void setStartDateCalendarInfoList(DateCalendarInfoModel startDateCalendarInfoList) {
        this.startDateCalendarInfoList = startDateCalendarInfoList;
    }

    public Integer getComplited() {
        return complited;
    }

    public void setComplited(Integer complited) {
        this.complited = complited;
    }

    public List<OptionsListModel> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<OptionsListModel> statusList) {
        this.statusList = statusList;
    }

    public List<PrioritiesList> getPriorityList() {
        return priorityList;
    }

    public void setPriorityList(List<PrioritiesList> priorityList) {
        this.priorityList = priorityList;
    }

    public List<OptionsListModel> getOwnerList() {
        return ownerList;
    }

    public void setOwnerList(List<OptionsListModel> ownerList) {
        this.ownerList = ownerList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getAvailableRecords() {
        return availableRecords;
    }

    public void setAvailableRecords(Integer availableRecords) {
        this.availableRecords = availableRecords;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean getRenderDateRTL() {
        return renderDateRTL;
    }

    public void setRenderDateRTL(boolean renderDateRTL) {
        this.renderDateRTL = renderDateRTL;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public boolean getAllDay() {
        return isAllDay;
    }

    public void setAllDay(boolean allDay) {
        isAllDay = allDay;
    }

    public boolean getIsrtl() {
        return isrtl;
    }

    public void setIsrtl(boolean isrtl) {
        this.isrtl = isrtl;
    }

    /**
     * Never returns null: a missing objectID comes back as an empty string. The field itself stays
     * null and is written to the Parcel as null.
     */
    public String getObjectID() {
        return objectID == null ? "":objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    /**
     * Like getObjectID, this turns a null classID into an empty string without changing the stored
     * field.
     */
    public String getClassID() {
        return classID == null ? "":classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<NotificationType> getNotificationTypes() {
        return notificationTypes;
    }

    public void setNotificationTypes(List<NotificationType> notificationTypes) {
        this.notificationTypes = notificationTypes;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes, true as 1 and false as 0, and go first so the
        // constructor can read them before any string.
        dest.writeByte((byte) (this.isrtl ? 1 : 0));
        dest.writeByte((byte) (this.isAllDay ? 1 : 0));
        dest.writeByte((byte) (this.renderDateRTL ? 1 : 0));
        // The strings follow in the fixed order the constructor reads them; writeString accepts
        // null, which reads back as null.
        dest.writeString(this.objectID);
        dest.writeString(this.classID);
        dest.writeString(this.owner);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.priority);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.resources);
        dest.writeString(this.eventName);
        dest.writeString(this.notes);
        dest.writeString(this.minDate);
        dest.writeString(this.maxDate);

        // Nullable integers are preceded by a presence flag
        if (this.status == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(this.status);
        }
        if (this.availableRecords == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(this.availableRecords);
        }
        if (this.complited == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(this.complited);
        }

        // Each list gets its own presence byte: 0 alone for null, or 1 followed by writeList,
        // which stores the size and then each element through writeValue.
        if (this.statusList == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.statusList);
        }
        if (this.priorityList == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.priorityList);
        }
        if (this.ownerList == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.ownerList);
        }

        if (this.notificationTypes == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.notificationTypes);
        }
        // writeValue stores a type tag, the class name and then the model's own writeToParcel
        // output, so readValue can rebuild it. A null model is written as a null tag and read back
        // as null.
        dest.writeValue(startDateCalendarInfoList);
        dest.writeValue(endDateCalendarInfoList);
        // Written after the nested models, the same position the constructor reads it from, with
        // subject and body after it.
        dest.writeByte((byte) (this.notificationEnabled ? 1 : 0));
        dest.writeString(this.subject);
        dest.writeString(this.body);

    }
}
