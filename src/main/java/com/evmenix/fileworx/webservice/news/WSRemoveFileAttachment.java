/*
 * Removes a file from a news item by POSTing the caller's Bundle as a request body and returning
 * the response envelope. The constructor's boolean picks the attachment-removal endpoint when true
 * and the uploaded-file removal endpoint when false.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WSRemoveFileAttachment extends WsMain {
    private String url = "";
    private Context context;

    public WSRemoveFileAttachment(Context context, boolean attachment) {
        super(context);
        this.context = context;
        if (attachment)
            url = context.getString(R.string.ws_remove_attachment_file);
        else
            url = context.getString(R.string.ws_remove_upload_file);
    }

    public BaseResponseModel executeWebservice(Bundle bundle) {
        // buildURL gets null parameters, so the identifying values must be in the Bundle that
        // generateRequest turns into the body.
        return parseResponse(POST(buildURL(url, null), generateRequest(bundle)));
    }

    private BaseResponseModel parseResponse(String data) {
        BaseResponseModel response;
        // An empty or null reply skips parsing and returns null.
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
