/*
 * Describes one selectable recipient entry: display text, a value, a selection state, HTML
 * attribute text and a tag, each mapped by Gson annotations to a JSON key of the same name.
 * getText, getValue and isSelected override members of RecipientInterface. Each field has a setter
 * plus a with-method that returns this, so calls can be chained, as in new
 * ContactsContactGroupsSubscribersList().withText("A").withValue("1").
 */
package com.evmenix.fileworx.model.usertasks.SendToMobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmenix.fileworx.model.RecipientInterface;

public class ContactsContactGroupsSubscribersList extends RecipientInterface {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("selected")
    @Expose
    private boolean selected;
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

    public ContactsContactGroupsSubscribersList withText(String text) {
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

    public ContactsContactGroupsSubscribersList withValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ContactsContactGroupsSubscribersList withSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public String getHtmlAttributes() {
        return htmlAttributes;
    }

    public void setHtmlAttributes(String htmlAttributes) {
        this.htmlAttributes = htmlAttributes;
    }

    public ContactsContactGroupsSubscribersList withHtmlAttributes(String htmlAttributes) {
        this.htmlAttributes = htmlAttributes;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ContactsContactGroupsSubscribersList withTag(String tag) {
        this.tag = tag;
        return this;
    }

}
