/*
 * Deletes a message by POSTing the caller's Bundle, turned into a request body by generateRequest,
 * to the delete endpoint. It returns the parsed response envelope itself rather than a typed
 * payload.
 */
package com.evmenix.fileworx.webservice.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WSDeleteMessage extends WsMain {

    String url = "";
    private Context context;

    public WSDeleteMessage(Context context) {
        super(context);
        this.context = context;
        this.url = context.getString(R.string.ws_message_delete);
    }

    public BaseResponseModel executeWebservice(Bundle params) {
        // The Bundle goes in the body, not the URL, since buildURL gets null parameters.
        return parseResponse(POST(buildURL(url, null), generateRequest(params)));
    }

    private BaseResponseModel parseResponse(String data) {
        BaseResponseModel response;
        if (!TextUtils.isEmpty(data))
            try {
                response = parseBaseResponse(data);
                // A result that is not an integer throws NumberFormatException, which the catch
                // turns into null.
                success = Integer.parseInt(response.getResult());
                message = response.getMessage();
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        else
            return null;
    }
}
