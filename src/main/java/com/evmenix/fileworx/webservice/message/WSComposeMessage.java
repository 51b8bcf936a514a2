/*
 * Fetches the data needed to compose a message. It sends a GET request to the compose endpoint,
 * unwraps the reply envelope and maps its data object to a ResponseComposeMessageModel.
 */
package com.evmenix.fileworx.webservice.message;

import android.content.Context;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.messages.ResponseComposeMessageModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WSComposeMessage extends WsMain {

    String url = "";
    private Context context;

    public WSComposeMessage(Context context) {
        super(context);
        this.context = context;
        this.url = context.getString(R.string.ws_message_compose);
    }

    public ResponseComposeMessageModel executeWebservice() {
        // buildURL gets null parameters, so nothing from the caller is added to this request.
        return parseResponse(GET(buildURL(url, null).toString()));
    }

    private ResponseComposeMessageModel parseResponse(String data) {
        BaseResponseModel response;
        // An empty or null reply returns null without touching the inherited success and message
        // fields.
        if (!TextUtils.isEmpty(data))
            try {
                response = parseBaseResponse(data);
                // success and message are set before the data is mapped, so a caller can read the
                // server's result code even when mapping fails and null comes back. A non-numeric
                // result throws here and also yields null.
                success = Integer.parseInt(response.getResult());
                message = response.getMessage();

                return getGsonInstance().fromJson(response.getData().toString(), ResponseComposeMessageModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        else
            return null;
    }
}
