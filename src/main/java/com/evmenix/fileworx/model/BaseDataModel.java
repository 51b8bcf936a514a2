package com.evmenix.fileworx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the data object a save answer carries: the ID of the saved object.
 */
public class BaseDataModel {

    @SerializedName("objectID")
    @Expose
    private String objectID;

    public String getObjectID() {
        return objectID;
    }
}
