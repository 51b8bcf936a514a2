/*
 * Represents a recipient entry with text, value, a selected flag and two string extras, filled by
 * Gson from the JSON keys given in SerializedName. It overrides getText, getValue and isSelected
 * from RecipientInterface, so code working with that type reads these fields. Each field also has
 * a with method that sets it on this same instance and returns this, so calls can be chained.
 */
package com.evmenix.fileworx.model.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.RecipientInterface;

public class RecipientModel extends RecipientInterface {
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("selected")
    @Expose
    private boolean selected;
    /**
     * htmlAttributes and tag are plain strings here. A JSON object or array under these keys would
     * make Gson reject the input, because it expects a string.
     */
    @SerializedName("htmlAttributes")
    @Expose
    private String htmlAttributes;
    @SerializedName("tag")
    @Expose
    private String tag;

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Changes this object in place rather than copying it. For example, new
     * RecipientModel().withText("A").withValue("1") leaves one instance with text "A" and value
     * "1".
     */
    public RecipientModel withText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public RecipientModel withValue(String value) {
        this.value = value;
        return this;
    }

    /**
     * Backs the selected state exposed through RecipientInterface. It is false unless the JSON or
     * a setter supplies true.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RecipientModel withSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public String getHtmlAttributes() {
        return htmlAttributes;
    }

    public void setHtmlAttributes(String htmlAttributes) {
        this.htmlAttributes = htmlAttributes;
    }

    public RecipientModel withHtmlAttributes(String htmlAttributes) {
        this.htmlAttributes = htmlAttributes;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public RecipientModel withTag(String tag) {
        this.tag = tag;
        return this;
    }

}
