/*
 * Holds the string key names for stored settings: login state and credentials, language and
 * translation, calendar and date format, location, document SK and home page. Renaming a value
 * changes the key, so data saved under the old string would no longer be found by code using the
 * new one.
 */
package com.evmenix.fileworx.util;

/**
 * Every key string in this class is distinct, so no two settings share a key.
 */
public class PREF {

    //SHARED KEY
    public static final String SHARED_LOGIN_MODEL = "shared_login_model";
    //LOGIN
    public static final String PREF_IS_LOGGED_IN = "is_logged_in";
    public static final String PREF_USERNAME = "username";
    public static final String PREF_PASSWORD = "password";
    public static final String PREF_USER_TOKEN = "user_token";
    public static final String PREF_IS_ANONYMOUS = "is_anonymous";
    public static final String PREF_CALENDAR_TYPE = "calendar_type";
    public static final String PREF_LANGUAGE_CODE = "language_code";
    public static final String PREF_DEFAULT_LANG_ID = "default_lang_id";
    public static final String PREF_LAST_LANG_ID = "last_lang_id";
    public static final String PREF_TRANSLATE_MODEL = "translate_model";

    //VOWELS
    public static final String PREF_VOWELS_LIST = "vowels_list";

    //ANONYMOUS CREDENTIALS
    public static final String PREF_ANONYMOUS_USER = "anonymousUserName";
    public static final String PREF_ANONYMOUS_PASS = "anonymousPassword";
    //CALENDAR
    public static final String PREF_DATE_FORMAT = "date_format";
    public static final String PREF_LOGGED_IN_ID = "logged_in_id";
    /**
     * Latitude and longitude are kept under two separate keys, "lat" and "long", so each is
     * written and read as its own entry.
     */
    public static final String PREF_CURRENT_LAT = "lat";
    public static final String PREF_CURRENT_LONG = "long";
    public static final String PREF_DOCUMENT_SK = "sk_doc";
    public static final String PREF_HOME_PAGE = "home_page";

}
