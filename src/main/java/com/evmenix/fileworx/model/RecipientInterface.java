/*
 * Abstract contract for a recipient entry exposing its value, text and selection state.
 */
package com.evmenix.fileworx.model;

public abstract class RecipientInterface {
    public abstract String getValue();
    public abstract String getText();
    public abstract boolean isSelected();
}
