/*
 * Fetches send-to-mobile data with a GET to the task-execution endpoint, passing the bundle as
 * query parameters, and binds the reply's data object to a ResponseSendToMobile with Gson. The
 * base response is parsed first so the inherited success and message fields hold its result code
 * and message.
 */
package com.evmenix.fileworx.webservice.usertasks;

import android.content.Context;
import android.os.Bundle;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.usertasks.SendToMobile.ResponseSendToMobile;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.webservice.WsMain;

public class WsGetSendToMobile extends WsMain {

    private Context context;

    public WsGetSendToMobile(Context contaxt) {

        super(contaxt);
        this.context = contaxt;

    }

    public ResponseSendToMobile executeWebservice(Bundle params) {

        String response = null;
        response = GET(buildURL(context.getString(R.string.ws_execute_task), params).toString());
        return parseResponse(response);
    }

    private ResponseSendToMobile parseResponse(String response) {
        // Every path returns this variable, so an empty reply, a failing result code, absent data
        // or an exception gives an empty ResponseSendToMobile rather than null.
        ResponseSendToMobile responseSendToMobileModel = new ResponseSendToMobile();
        if (Utils.isNotNullOrEmpty(response)) {
            BaseResponseModel baseResponseModel = null;
            try {
                baseResponseModel = parseBaseResponse(response);
                success = Integer.parseInt(baseResponseModel.getResult());
                message = baseResponseModel.getMessage();
                if (isSuccess()) {
                    if (baseResponseModel.getData() != null) {

                        // The JSONObject is turned back into text for Gson; if binding throws, the
                        // empty model stays.
                        responseSendToMobileModel = getGsonInstance().fromJson(baseResponseModel.getData().toString(), ResponseSendToMobile.class);

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseSendToMobileModel;
    }
}
