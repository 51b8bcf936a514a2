/*
 * Holds app-wide constant values: string codes for auth type, language, priorities and class or
 * type IDs, and ints for statuses, media kinds, font sizes, preview kinds, copy modes, timings and
 * size limits. Many int groups reuse the same small numbers, so a value only has meaning inside
 * its own group.
 */
package com.evmenix.fileworx.util;

public class Constants {

    public static final int USER_IN_DEPARTMENT = 1;
    public static final int DEPARTMENT_INBOX = 0;

    public final static int SPLASH_TIME_OUT = 1500;
    public static final String AUTH_TYPE_USER = "0";
    public static final String AUTH_TYPE_ANONYMOUS = "1";

    /**
     * language Keys
     **/
    public static final String LANGUAGE_EN_CODE = "1";
    public static final String LANGUAGE_AR_CODE = "2";
    public static final String LANGUAGE_FR_CODE = "3";
    /**
     * The numeric codes above pair with the two-letter tags in the same order: "1" with en, "2"
     * with ar and "3" with fr. Keep the pairs aligned when adding a language.
     */
    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_AR = "ar";
    public static final String LANGUAGE_FR = "fr";

    /**
     * A lower code means higher priority: HIGH is "0" and LOW is "2". String comparison matches
     * this order only while every code stays a single digit.
     */
    public static final String PRIORITY_LOW = "2";
    public static final String PRIORITY_NORMAL = "1";
    public static final String PRIORITY_HIGH = "0";

    /**
     * Each target action name is paired with an int id: the upload control maps to 1 and the
     * internal editor below maps to 0.
     */
    public static final String TARGETACTION_UPLOADFILE = "ctrlUploadFiles_New";
    public static final int UPLOADFILE_ID = 1;

    public static final String TARGETACTION_INTERNALEDITOR = "ctrlEditwithInternalEditor";
    public static final int INTERNALEDITOR_ID = 0;
    public static final String KEY_CATEGORY_LIST = "KEY_CATEGORY_LIST";
    public static final String KEY_CATEGORY_NAMES = "KEY_CATEGORY_NAMES";

    public static final String CLASS_ID_FILES_1 = "47";
    public static final String CLASS_ID_FILES_2 = "50";
    public static final String ARCHIVED_VIDEO_TYPE_ID = "439";
    public static final String VIDEO_TYPE_ID = "442";
    public static final String PHOTO_TYPE_ID = "422";
    public static final String CLASS_ID_MESSAGE = "401";
    public static final String CLASS_ID_CHANNEL = "52";
    public static final String CLASS_ID_MEDIA = "75";
    public static final String CLASS_ID_EVENTS = "600";

    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int TEXT = 3;
    public static final int FONT_SMALL = 1;
    public static final int FONT_MEDIUM = 2;
    public static final int FONT_LARGE = 3;
    public static final String IMAGE_EXTENSION = ".jpg";
    public static final String VIDEO_EXTENSION = ".mp4";
    public static final int AUTOSAVE_INTERVAL = 60000;
    public static final int MAX_LENGTH_SMS = 3500;
    public static final int MAX_LOAD_IMAGE_WIDTH = 1500;
    public static final int MAX_LOAD_IMAGE_HEIGHT = 1000;
    public static final long MAX_CLICK_INTERVAL = 1000L;
    public static final int STATUS_NOT_STARTED = 0;
    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_PENDING = 3;
    public static final int STATUS_CANCELLED = 4;
    /**
     * Task priorities use their own scale, where "0" is most urgent and "3" means none. Here "2"
     * is normal, whereas in PRIORITY_* above "2" is low, so the two sets must not be mixed.
     */
    public static final String TASK_PRIORITY_NONE = "3";
    public static final String TASK_PRIORITY_NORMAL = "2";
    public static final String TASK_PRIORITY_URGENT = "1";
    public static final String TASK_PRIORITY_TOP_URGENT = "0";
    public static final int DEFAULT_LOAD_IMAGE_WIDTH = 1000;
    public static final int DEFAULT_LOAD_IMAGE_HEIGHT = 1000;

    public static final int KEY_TTS_CHARECTER_LIMIT = 3900;
    public static final String DEFAULT_HOME_PAGE_ID = "-1";
    /**
     * COPY shares 0 with PREVIEW_IMAGE, INTERNALEDITOR_ID, DEPARTMENT_INBOX and CALENDER_ANYTIME,
     * so these ints cannot identify their group on their own.
     */
    public static final int COPY = 0;
    public static final int PREVIEW_IMAGE = 0;
    public static final int PREVIEW_VIDEO = 1;
    public static final int PREVIEW_TEXT = 2;
    public static final int PREVIEW_FILE = 5;
    public static final int PREVIEW_NEWS = 419;
    /**
     * PREVIEW_MEDIA and PREVIEW_PHOTO are both 422, so a switch cannot hold them as separate case
     * labels and code cannot tell them apart.
     */
    public static final int PREVIEW_MEDIA = 422;
    public static final int PREVIEW_PHOTO = 422;
    public static final int PREVIEW_DOCUMENT = 80;

    /**
     * Together with COPY, the copy modes are 0, 1 and 3; no constant in this group uses 2.
     */
    public static final int MOVE = 1;
    public static final int COPYWITHRELATION = 3;
    public static final int CALENDER_ANYTIME = 0;
}
