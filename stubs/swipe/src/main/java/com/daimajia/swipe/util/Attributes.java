// A small replacement of the swipe layout library (com.daimajia.swipe), which no package
// registry serves; written from this app's callers and holding only what they use.
package com.daimajia.swipe.util;

/**
 * Settings of the swipe item manager.
 */
public class Attributes {

    /**
     * Single keeps at most one row open: opening a row closes the others. Multiple lets any number
     * of rows stay open.
     */
    public enum Mode {
        Single, Multiple
    }
}
