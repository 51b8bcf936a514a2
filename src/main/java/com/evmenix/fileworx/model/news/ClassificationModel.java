package com.evmenix.fileworx.model.news;

import com.evmenix.fileworx.model.news.getnews.LevelOption;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a whole classification answer: result code, message and the options of the next
 * classification level. A single option with a blank id means there is no deeper level.
 */
public class ClassificationModel {

    @SerializedName("result")
    @Expose
    private int result;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<LevelOption> data = new ArrayList<LevelOption>();

    /**
     * 0 means success.
     */
    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<LevelOption> getData() {
        return data;
    }
}
