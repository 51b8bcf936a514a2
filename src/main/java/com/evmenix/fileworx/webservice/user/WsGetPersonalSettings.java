/*
 * Fetches the user's personal settings with a GET whose query comes from the Bundle, and maps the
 * reply's data object to a ResponseUserPreferenceModel. WsSavePersonalSettings posts to the same
 * resource.
 */
package com.evmenix.fileworx.webservice.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.user.ResponseUserPreferenceModel;
import com.evmenix.fileworx.webservice.WsMain;

import org.json.JSONObject;

public class WsGetPersonalSettings extends WsMain {

    private Context context;

    public WsGetPersonalSettings(Context context) {
        super(context);

        this.context = context;
    }

    public ResponseUserPreferenceModel executeWebservice(Bundle param) {
        return parseResponse(GET(buildURL(context.getString(R.string.ws_personal_settings), param).toString()));
    }

    /**
     * Returns null on an empty reply or on any exception, for example when getData returns null
     * and toString is called on it. success and message may already be set by then.
     */
    private ResponseUserPreferenceModel parseResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                BaseResponseModel responseModel = parseBaseResponse(response);

                this.success = Integer.parseInt(responseModel.getResult());
                this.message = responseModel.getMessage();

                JSONObject jsonObject = responseModel.getData();

                return getGsonInstance().fromJson(jsonObject.toString(), ResponseUserPreferenceModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }
}
