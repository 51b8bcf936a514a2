/*
 * Posts personal settings from the Bundle to the same resource that WsGetPersonalSettings reads
 * with GET. Returns the parsed base reply, with its status copied into success and message.
 */
package com.evmenix.fileworx.webservice.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WsSavePersonalSettings extends WsMain {

    private Context context;

    public WsSavePersonalSettings(Context context) {
        super(context);
        this.context = context;
    }

    public BaseResponseModel executeWebservice(Bundle param) {
        return parseResponse(POST(buildURL(context.getString(R.string.ws_personal_settings), null), generateRequest(param)));
    }

    /**
     * Returns null for an empty reply or any parse failure, such as a non-integer result; the
     * exception is only logged.
     */
    private BaseResponseModel parseResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                BaseResponseModel responseModel = parseBaseResponse(response);
                this.success = Integer.parseInt(responseModel.getResult());
                this.message = responseModel.getMessage();

                return responseModel;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }
}
