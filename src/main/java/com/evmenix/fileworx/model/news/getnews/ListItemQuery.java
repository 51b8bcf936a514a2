/*
 * Holds the fields of a list query: numeric ids, counts and page values; class, object and
 * function id strings with query variants; column and item strings; a title; and search keywords.
 * Gson maps these to and from JSON through the serialized names. Unlike the other model classes
 * here, it is not Parcelable and declares no constructor, so every field starts null. Getters and
 * setters pass values through as they are, with no checks or conversion.
 */
package com.evmenix.fileworx.model.news.getnews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListItemQuery {

    /**
     * Numeric fields are Integer rather than int, so a key that is missing from the JSON or sent
     * as null leaves the field null; assigning such a getter result to an int throws
     * NullPointerException on unboxing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("objectsCount")
    @Expose
    private Integer objectsCount;
    /**
     * Expose only takes effect when the Gson instance is built to exclude fields without it; every
     * field here carries it, so all fields are included either way.
     */
    @SerializedName("objectsPerPage")
    @Expose
    private Integer objectsPerPage;
    @SerializedName("viewType")
    @Expose
    private Integer viewType;
    @SerializedName("refreshRate")
    @Expose
    private Integer refreshRate;
    @SerializedName("pageNumber")
    @Expose
    private Integer pageNumber;
    /**
     * The serialized name is the JSON key: renaming the Java field keeps the wire format, but
     * changing the annotation string changes which key is read and written.
     */
    @SerializedName("dominantColumnIndex")
    @Expose
    private Integer dominantColumnIndex;
    /**
     * queryColumns, childs, addedItems and removedItems are each kept as a single string; this
     * class does not split or parse them, so any structure inside them is up to the code that
     * builds or reads them.
     */
    @SerializedName("queryColumns")
    @Expose
    private String queryColumns;
    @SerializedName("childs")
    @Expose
    private String childs;
    @SerializedName("addedItems")
    @Expose
    private String addedItems;
    @SerializedName("removedItems")
    @Expose
    private String removedItems;
    @SerializedName("queryClassID")
    @Expose
    private String queryClassID;
    @SerializedName("queryObjectID")
    @Expose
    private String queryObjectID;
    @SerializedName("queryFunctionID")
    @Expose
    private String queryFunctionID;
    @SerializedName("classID")
    @Expose
    private String classID;
    @SerializedName("functionID")
    @Expose
    private String functionID;
    @SerializedName("objectID")
    @Expose
    private String objectID;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * numberOfPages is stored separately from objectsCount and objectsPerPage; nothing here
     * derives one from the others or keeps them consistent, so setting one leaves the others
     * unchanged.
     */
    @SerializedName("numberOfPages")
    @Expose
    private Integer numberOfPages;
    @SerializedName("propertiesString")
    @Expose
    private String propertiesString;
    @SerializedName("possibleTypes")
    @Expose
    private String possibleTypes;
    /**
     * Kept as one string, with no trimming or splitting here.
     */
    @SerializedName("searchKeywords")
    @Expose
    private String searchKeywords;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getObjectsCount() {
        return objectsCount;
    }

    public void setObjectsCount(Integer objectsCount) {
        this.objectsCount = objectsCount;
    }

    public Integer getObjectsPerPage() {
        return objectsPerPage;
    }

    public void setObjectsPerPage(Integer objectsPerPage) {
        this.objectsPerPage = objectsPerPage;
    }

    public Integer getViewType() {
        return viewType;
    }

    public void setViewType(Integer viewType) {
        this.viewType = viewType;
    }

    public Integer getRefreshRate() {
        return refreshRate;
    }

    public void setRefreshRate(Integer refreshRate) {
        this.refreshRate = refreshRate;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    /**
     * There is no range check: a page number of 0, a negative value or one above numberOfPages is
     * stored as given.
     */
    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getDominantColumnIndex() {
        return dominantColumnIndex;
    }

    public void setDominantColumnIndex(Integer dominantColumnIndex) {
        this.dominantColumnIndex = dominantColumnIndex;
    }

    public String getQueryColumns() {
        return queryColumns;
    }

    public void setQueryColumns(String queryColumns) {
        this.queryColumns = queryColumns;
    }

    public String getChilds() {
        return childs;
    }

    public void setChilds(String childs) {
        this.childs = childs;
    }

    public String getAddedItems() {
        return addedItems;
    }

    public void setAddedItems(String addedItems) {
        this.addedItems = addedItems;
    }

    public String getRemovedItems() {
        return removedItems;
    }

    public void setRemovedItems(String removedItems) {
        this.removedItems = removedItems;
    }

    public String getQueryClassID() {
        return queryClassID;
    }

    public void setQueryClassID(String queryClassID) {
        this.queryClassID = queryClassID;
    }

    public String getQueryObjectID() {
        return queryObjectID;
    }

    public void setQueryObjectID(String queryObjectID) {
        this.queryObjectID = queryObjectID;
    }

    public String getQueryFunctionID() {
        return queryFunctionID;
    }

    public void setQueryFunctionID(String queryFunctionID) {
        this.queryFunctionID = queryFunctionID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getFunctionID() {
        return functionID;
    }

    public void setFunctionID(String functionID) {
        this.functionID = functionID;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getNumberOfPages() {
        return numberOfPages;
    }

    public void setNumberOfPages(Integer numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    public String getPropertiesString() {
        return propertiesString;
    }

    public void setPropertiesString(String propertiesString) {
        this.propertiesString = propertiesString;
    }

    public String getPossibleTypes() {
        return possibleTypes;
    }

    public void setPossibleTypes(String possibleTypes) {
        this.possibleTypes = possibleTypes;
    }

    public String getSearchKeywords() {
        return searchKeywords;
    }

    public void setSearchKeywords(String searchKeywords) {
        this.searchKeywords = searchKeywords;
    }
}
