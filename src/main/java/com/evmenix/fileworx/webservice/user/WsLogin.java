/*
 * Logs in with a POST built from the Bundle. When the reply carries data, it stores the whole data
 * JSON plus selected fields in app preferences. The context must be an Activity whose application
 * is Fileworx.
 */
package com.evmenix.fileworx.webservice.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WsLogin extends WsMain {

    private Context context;

    public WsLogin(Context context) {
        super(context);
        this.context = context;
    }

    public BaseResponseModel executeWebservice(Bundle param) {
        return parseResponse(POST(buildURL(context.getString(R.string.ws_login), null), generateRequest(param)));
    }

    private BaseResponseModel parseResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                BaseResponseModel responseModel = parseBaseResponse(response);
                this.success = Integer.parseInt(responseModel.getResult());
                this.message = responseModel.getMessage();

                // Fields are read with opt calls, so a missing one is saved as "" for strings or
                // "0" for ints instead of failing. The JSON key names come from string resources.
                // A reply without data still returns the model and writes no preferences.
                if (responseModel.getData() != null) {
                    Fileworx application = (Fileworx) ((Activity) context).getApplication();
                    application.savePreferenceDataString("shared_login_model", responseModel.getData().toString());
                    application.savePreferenceDataString("user_token", responseModel.getData().optString(context.getString(R.string.params_user_token)));
                    application.savePreferenceDataString("last_lang_id", String.valueOf(responseModel.getData().optInt(context.getString(R.string.params_lastLoginLanguageID))));
                    // The preferred language ID is saved under "language_code", the same key
                    // WsGetPreferences fills from its reply.
                    application.savePreferenceDataString("language_code", String.valueOf(responseModel.getData().optInt(context.getString(R.string.params_userPreferredLanguageID))));
                    application.savePreferenceDataString("home_page", responseModel.getData().optString(context.getString(R.string.params_homeScreenID)));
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
