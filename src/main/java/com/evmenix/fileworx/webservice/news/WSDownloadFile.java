/*
 * Downloads a file through a GET whose query comes from the caller's Bundle. The reply is read
 * with org.json directly instead of the shared envelope parser. The data object's fileBytes,
 * fileExtension and fileName strings are copied into a DownloadFileModel.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.os.Bundle;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.DownloadFileModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.webservice.WsMain;

import org.json.JSONException;
import org.json.JSONObject;

public class WSDownloadFile extends WsMain {
    private Context context;

    public WSDownloadFile(Context context) {
        super(context);
        this.context = context;
    }

    public DownloadFileModel executeWebservice(Bundle bundle) {
        return parseResponse(GET(buildURL(context.getString(R.string.ws_DownloadFile), bundle).toString()));
    }

    private DownloadFileModel parseResponse(String data) {
        if (Utils.isNotNullOrEmpty(data)) {
            try {
                JSONObject response = new JSONObject(data);
                // result and message are read first, so they stay set if the data object or one of
                // its three fields is missing. In that case getJSONObject or getString throws
                // JSONException and null is returned.
                success = response.getInt("result");
                message = response.getString("message");
                JSONObject dataObject = response.getJSONObject("data");
                if (dataObject != null) {
                    DownloadFileModel downloadFileModel = new DownloadFileModel();
                    // fileBytes is stored as the string the server sent; no decoding happens here.
                    downloadFileModel.setFileBytes(dataObject.getString("fileBytes"));
                    downloadFileModel.setFileExtension(dataObject.getString("fileExtension"));
                    downloadFileModel.setFileName(dataObject.getString("fileName"));
                    return downloadFileModel;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
