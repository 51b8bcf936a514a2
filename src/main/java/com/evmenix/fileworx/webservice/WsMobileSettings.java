package com.evmenix.fileworx.webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.util.PREF;

import org.json.JSONObject;

/**
 * Loads the mobile settings before login. The server says whether guests may log in and with
 * which account; that is kept in the guest preferences, where the login screen reads it.
 */
public class WsMobileSettings extends WsMain {

    private static final String KEY_ALLOW_ANONYMOUS = "allowAnonymous";
    private static final String KEY_ANONYMOUS_USER_NAME = "anonymousUserName";
    private static final String KEY_ANONYMOUS_PASSWORD = "anonymousPassword";

    private Context context;

    public WsMobileSettings(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sends param (may be null) as the query of a GET to the mobile settings endpoint. Returns the
     * base response, or null when the response is empty or cannot be parsed.
     */
    public BaseResponseModel executeWebservice(Bundle param) {
        return parseResponse(GET(buildURL(context.getString(R.string.ws_mobile_settings), param).toString()));
    }

    /**
     * On success with data, stores "is_anonymous" and the guest credentials in the guest store.
     * When guests are not allowed, is_anonymous is stored as false and the credentials are
     * emptied. A failed or unreadable answer leaves the stored values as they were.
     */
    private BaseResponseModel parseResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                BaseResponseModel responseModel = parseBaseResponse(response);
                // A non-integer result throws here and returns null, leaving success and message
                // unchanged.
                this.success = Integer.parseInt(responseModel.getResult());
                this.message = responseModel.getMessage();

                JSONObject data = responseModel.getData();
                if (isSuccess() && data != null) {
                    boolean allowAnonymous = data.optBoolean(KEY_ALLOW_ANONYMOUS);
                    SharedPreferences.Editor editor = Fileworx.getInstance().getSharedPreferencesGuest().edit();
                    editor.putBoolean(PREF.PREF_IS_ANONYMOUS, allowAnonymous);
                    editor.putString(PREF.PREF_ANONYMOUS_USER, allowAnonymous ? data.optString(KEY_ANONYMOUS_USER_NAME) : "");
                    editor.putString(PREF.PREF_ANONYMOUS_PASS, allowAnonymous ? data.optString(KEY_ANONYMOUS_PASSWORD) : "");
                    editor.apply();
                }

                return responseModel;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }
}
