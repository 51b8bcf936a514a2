/*
 * Sends a logout as a GET with the Bundle as query parameters and returns the parsed base reply.
 * No values stored by WsLogin are cleared here.
 */
package com.evmenix.fileworx.webservice.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WsLogout extends WsMain {

    private Context context;

    public WsLogout(Context context) {
        super(context);
        this.context = context;
    }

    public BaseResponseModel executeWebservice(Bundle param) {
        return parseResponse(GET(buildURL(context.getString(R.string.ws_logout), param).toString()));
    }

    /**
     * Returns null for an empty reply, or when parsing throws, for example on a non-integer
     * result; the exception is only logged.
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
