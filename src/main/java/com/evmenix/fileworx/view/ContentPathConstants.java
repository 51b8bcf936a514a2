/*
 * Relative paths to the help and about web pages in English, Arabic and French, plus a base folder
 * name.
 */
package com.evmenix.fileworx.view;

public class ContentPathConstants {
    public static final String WEB_PATH = "web_pages";
    public static final String WEB_PATH_HELP_EN = "help/en/Help--Android.htm";
    public static final String WEB_PATH_HELP_AR = "help/ar/Help--Android--Arabic.htm";
    /**
     * French reuses the English path, so French users see English pages.
     */
    public static final String WEB_PATH_HELP_FR = WEB_PATH_HELP_EN;
    public static final String WEB_PATH_ABOUT_EN = "about/en/AboutUs.htm";
    public static final String WEB_PATH_ABOUT_AR = "about/ar/AboutUs--Arabic.htm";
    public static final String WEB_PATH_ABOUT_FR = WEB_PATH_ABOUT_EN;
}
