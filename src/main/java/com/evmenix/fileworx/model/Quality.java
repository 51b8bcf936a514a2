package com.evmenix.fileworx.model;

/**
 * Holds a single quality label string, which can be passed to the constructor or set later.
 */
public class Quality {
    public String quality;

    public Quality(String quality) {
        this.quality = quality;
    }

    public Quality() {

    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
