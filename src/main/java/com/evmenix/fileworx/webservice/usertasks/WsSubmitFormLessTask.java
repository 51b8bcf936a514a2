/*
 * Runs a task through a GET to the task-execution endpoint with the bundle as query parameters and
 * returns a BaseResponseModel. When the result code passes isSuccess and data is present, the
 * returned model is the data object itself read again as a BaseResponseModel, not the outer reply.
 */
package com.evmenix.fileworx.webservice.usertasks;

import android.content.Context;
import android.os.Bundle;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.webservice.WsMain;

public class WsSubmitFormLessTask extends WsMain {

    private Context context;

    public WsSubmitFormLessTask(Context contaxt) {

        super(contaxt);
        this.context = contaxt;

    }

    public BaseResponseModel executeWebservice(Bundle params) {

        String response = null;
        response = GET(buildURL(context.getString(R.string.ws_execute_task), params).toString());
        return parseResponse(response);
    }

    private BaseResponseModel parseResponse(String response) {
        BaseResponseModel baseResponseModel = null;
        if (Utils.isNotNullOrEmpty(response)) {
            // parseBaseResponse is called outside the try, so any exception it throws is not
            // caught here and reaches the caller.
            baseResponseModel = parseBaseResponse(response);
            try {
                success = Integer.parseInt(baseResponseModel.getResult());
                message = baseResponseModel.getMessage();
                if (isSuccess()) {
                    if (baseResponseModel.getData() != null) {
                        // If Gson throws, this assignment never happens and the catch returns the
                        // outer model.
                        baseResponseModel = getGsonInstance().fromJson(baseResponseModel.getData().toString(), BaseResponseModel.class);
                        return baseResponseModel;
                    } else {
                        return baseResponseModel;
                    }
                } else {
                    return baseResponseModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return baseResponseModel;
            }
        } else {
            // Only an empty or null reply gives null, and success and message are then left
            // unchanged.
            return baseResponseModel;
        }
    }
}
