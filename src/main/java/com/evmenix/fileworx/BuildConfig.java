package com.evmenix.fileworx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "bh.bna.editor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bna_editor";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "6.8.2";
}
