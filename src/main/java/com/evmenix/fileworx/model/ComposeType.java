/*
 * Fixed compose modes, each tied to a stable integer code from 0 to 3.
 */
package com.evmenix.fileworx.model;

public enum ComposeType {
    COMPOSE(0),
    TRANSLATE(1),
    QUOTATION(2),
    UPLOAD(3);

    private int type;

    ComposeType(int type) {
        this.type=type;
    }

    /**
     * Returns the numeric code given in the constant's declaration, not the value of ordinal().
     * For example, getType() on UPLOAD gives 3.
     */
    public int getType() {
        return type;
    }
}
