/*
 * Requests a save-as through GET_SAVEAS on the execute-task endpoint, with the caller's Bundle as
 * the query. It returns the string in the reply's data field when the server reports success.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.os.Bundle;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.webservice.WsMain;

import org.json.JSONException;
import org.json.JSONObject;

public class WSSaveAs extends WsMain {

    private Context context;
    private String path;

    public WSSaveAs(Context context) {
        super(context);
        this.context = context;
    }

    public String executeWebservice(Bundle params) {
        return parseResponse(GET_SAVEAS(buildURL(context.getString(R.string.ws_execute_task), params).toString()));
    }

    private String parseResponse(String data) {
        if (Utils.isNotNullOrEmpty(data)) {
            try {
                JSONObject response = new JSONObject(data);
                // result, message and data are read in that order. A missing key throws
                // JSONException partway through, leaving the earlier fields set.
                success = response.getInt("result");
                message = response.getString("message");
                path = response.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The success check runs after the try and uses the inherited success field. Only a
            // successful result returns path; any other result returns null.
            if (isSuccess())
                return path;
        }
        return null;
    }
}
