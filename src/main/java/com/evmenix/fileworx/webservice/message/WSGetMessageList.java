/*
 * Loads the content of one message by GET and maps the reply's data object to a
 * ResponseMessagesModel. The two-argument constructor builds the full address from the activity's
 * base URL, the content path and the message ID. The single-argument constructor leaves url at its
 * empty default.
 */
package com.evmenix.fileworx.webservice.message;

import android.content.Context;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.messages.ResponseMessagesModel;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.WsMain;

public class WSGetMessageList extends WsMain {

    String url = "";
    private Context context;

    public WSGetMessageList(Context context) {
        super(context);
        this.context = context;
    }

    public WSGetMessageList(Context context, String messageID) {
        super(context);
        this.context = context;
        // The context must be a BaseActivity or the cast throws ClassCastException. The ID is
        // appended as is, so ID "42" gives base URL + content path + "42".
        this.url = ((BaseActivity) context).getBaseUrlString() + context.getString(R.string.ws_message_content) + messageID;
    }

    public ResponseMessagesModel executeWebservice() {
        // The URL is already absolute, so it goes straight to GET without buildURL.
        return parseResponse(GET(url));
    }

    private ResponseMessagesModel parseResponse(String data) {
        BaseResponseModel response;
        if (!TextUtils.isEmpty(data))
            try {
                response = parseBaseResponse(data);
                success = Integer.parseInt(response.getResult());
                message = response.getMessage();

                return getGsonInstance().fromJson(response.getData().toString(), ResponseMessagesModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        else
            return null;
    }
}
