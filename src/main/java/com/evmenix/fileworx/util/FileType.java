package com.evmenix.fileworx.util;

/**
 * Kind of a file attached on the compose screen.
 */
public enum FileType {
    IMAGE, VIDEO, FILE
}
