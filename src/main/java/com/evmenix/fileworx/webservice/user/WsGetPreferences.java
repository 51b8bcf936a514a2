/*
 * Fetches user preferences with a GET and returns them as a ResponsePreferenceModel. It also
 * copies four of them into app preferences: language, calendar type, home screen and date-time
 * format. The context must be an Activity whose application is Fileworx. WsLogin also writes the
 * keys "language_code" and "home_page", so whichever of the two runs last sets them.
 */
package com.evmenix.fileworx.webservice.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.user.ResponsePreferenceModel;
import com.evmenix.fileworx.webservice.WsMain;

import org.json.JSONObject;

public class WsGetPreferences extends WsMain {

    private Context context;

    public WsGetPreferences(Context context) {
        super(context);

        this.context = context;
    }

    public ResponsePreferenceModel executeWebservice(Bundle param) {
        return parseResponse(GET(buildURL(context.getString(R.string.ws_user_preferences), param).toString()));
    }

    /**
     * The four saves run only after the model is built, so a reply that fails to parse saves
     * nothing. A failure during the saves is caught and turns the result into null, though keys
     * saved before it stay written.
     */
    private ResponsePreferenceModel parseResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                BaseResponseModel responseModel = parseBaseResponse(response);

                this.success = Integer.parseInt(responseModel.getResult());
                this.message = responseModel.getMessage();

                JSONObject jsonObject = responseModel.getData();

                ResponsePreferenceModel prefsModel = getGsonInstance().fromJson(jsonObject.toString(), ResponsePreferenceModel.class);

                ((Fileworx) ((Activity) context).getApplication()).savePreferenceDataString("language_code", prefsModel.getLanguageID());
                ((Fileworx) ((Activity) context).getApplication()).savePreferenceDataString("calendar_type", prefsModel.getCalendarType());
                ((Fileworx) ((Activity) context).getApplication()).savePreferenceDataString("home_page", prefsModel.getHomeScreen());
                ((Fileworx) ((Activity) context).getApplication()).savePreferenceDataString("date_format", prefsModel.getDateTimeFormat());

                return prefsModel;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }
}
