/*
 * Describes one screen of a module as delivered in JSON: its caption, its position in the module,
 * its icon URL, the target object and action it points at, and its list of ContentTaskModel
 * entries. Gson fills the @Expose fields from the keys named in @SerializedName, and setters let
 * code adjust any field after parsing. The selected flag is separate UI state with no JSON key and
 * starts false.
 */
package com.evmenix.fileworx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScreenModel {

    @Expose
    @SerializedName("$id")
    private String $id;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("classID")
    private String classID;

    @Expose
    @SerializedName("moduleID")
    private String moduleID;

    @Expose
    @SerializedName("caption")
    private String caption;

    /**
     * Primitive boolean, so it is false when the JSON has no such key.
     */
    @Expose
    @SerializedName("isDocumentsScreen")
    private boolean isDocumentsScreen;

    /**
     * Boxed Integer, so it stays null when the JSON omits the key or sends null; unboxing it into
     * an int without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("orderInModule")
    private Integer orderInModule;

    /**
     * Gson builds this list from a JSON array, and it is null when the key is missing; the getter
     * returns this same list object, so changes made through it show in this model.
     */
    @Expose
    @SerializedName("contentTasksList")
    private List<ContentTaskModel> contentTasksList;

    @Expose
    @SerializedName("targetObjectType")
    private Integer targetObjectType;

    @Expose
    @SerializedName("targetObjectClassID")
    private String targetObjectClassID;

    @Expose
    @SerializedName("targetObjectID")
    private String targetObjectID;

    @Expose
    @SerializedName("targetActionType")
    private Integer targetActionType;

    @Expose
    @SerializedName("iconURL")
    private String iconURL;

    @Expose
    @SerializedName("targetName")
    private String targetName;

    private boolean selected = false;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Reads the same field as isDocumentsScreen(); the two getter names and the two setter names
     * are aliases for one value.
     */
    public boolean getIsDocumentsScreen() {
        return isDocumentsScreen;
    }

    public void setIsDocumentsScreen(boolean isDocumentsScreen) {
        this.isDocumentsScreen = isDocumentsScreen;
    }

    public Integer getOrderInModule() {
        return orderInModule;
    }

    public void setOrderInModule(Integer orderInModule) {
        this.orderInModule = orderInModule;
    }

    public List<ContentTaskModel> getContentTasksList() {
        return contentTasksList;
    }

    public void setContentTasksList(List<ContentTaskModel> contentTasksList) {
        this.contentTasksList = contentTasksList;
    }

    public Integer getTargetObjectType() {
        return targetObjectType;
    }

    public void setTargetObjectType(Integer targetObjectType) {
        this.targetObjectType = targetObjectType;
    }

    public String getTargetObjectClassID() {
        return targetObjectClassID;
    }

    public void setTargetObjectClassID(String targetObjectClassID) {
        this.targetObjectClassID = targetObjectClassID;
    }

    public String getTargetObjectID() {
        return targetObjectID;
    }

    public void setTargetObjectID(String targetObjectID) {
        this.targetObjectID = targetObjectID;
    }

    public Integer getTargetActionType() {
        return targetActionType;
    }

    public void setTargetActionType(Integer targetActionType) {
        this.targetActionType = targetActionType;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /**
     * Alias of getIsDocumentsScreen(); setDocumentsScreen below writes the same field as
     * setIsDocumentsScreen.
     */
    public boolean isDocumentsScreen() {
        return isDocumentsScreen;
    }

    public void setDocumentsScreen(boolean documentsScreen) {
        isDocumentsScreen = documentsScreen;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
