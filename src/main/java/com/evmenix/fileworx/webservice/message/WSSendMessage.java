/*
 * Sends a message by POSTing the caller's Bundle, serialized by generateRequest, to the send
 * endpoint, and returns the response envelope.
 */
package com.evmenix.fileworx.webservice.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WSSendMessage extends WsMain {
    String url = "";
    private Context context;

    public WSSendMessage(Context context) {
        super(context);
        this.context = context;
        url = context.getString(R.string.ws_message_send);
    }

    public BaseResponseModel executeWebservice(Bundle bundle) {
        return parseResponse(POST(buildURL(url, null), generateRequest(bundle)));
    }

    private BaseResponseModel parseResponse(String data) {
        BaseResponseModel response;
        if (!TextUtils.isEmpty(data))
            try {
                response = parseBaseResponse(data);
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
