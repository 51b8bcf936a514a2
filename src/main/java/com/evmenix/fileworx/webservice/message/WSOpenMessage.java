/*
 * Opens a single message. The caller's Bundle becomes the query of a GET to the open endpoint, and
 * the object under the key_message key inside the reply's data is mapped to a MessageModel. Both
 * constructors behave the same, and the message ID reaches the server only through the Bundle.
 */
package com.evmenix.fileworx.webservice.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.messages.MessageModel;
import com.evmenix.fileworx.webservice.WsMain;

import org.json.JSONObject;

public class WSOpenMessage extends WsMain {

    private Context context;

    public WSOpenMessage(Context context, String msgID) {
        super(context);
        this.context = context;
    }

    public WSOpenMessage(Context context) {
        super(context);
        this.context = context;
    }

    public MessageModel executeWebservice(Bundle params) {
        return parseResponse(GET(buildURL(context.getString(R.string.ws_message_open), params).toString()));
    }

    private MessageModel parseResponse(String data) {
        BaseResponseModel response;
        JSONObject messageObj;
        if (!TextUtils.isEmpty(data))
            try {
                response = parseBaseResponse(data);
                success = Integer.parseInt(response.getResult());
                message = response.getMessage();

                // getJSONObject throws when the key is missing or is not an object, so that case
                // ends in the catch and null. A null data object does the same.
                messageObj = response.getData().getJSONObject(context.getString(R.string.key_message));
                if (messageObj != null)
                    return getGsonInstance().fromJson(messageObj.toString(), MessageModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Every path that does not map a message falls through to this single null, including an
        // empty reply and any exception.
        return null;
    }
}
