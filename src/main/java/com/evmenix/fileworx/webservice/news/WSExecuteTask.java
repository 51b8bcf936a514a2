/*
 * Runs a task on a news item by GET, with the caller's Bundle as the query, and maps the reply's
 * data object to a NewsModel. It builds the BaseResponseModel by hand from the raw JSON instead of
 * calling parseBaseResponse.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.webservice.WsMain;

import org.json.JSONObject;

public class WSExecuteTask extends WsMain {

    private Context context;

    public WSExecuteTask(Context context) {
        super(context);
        this.context = context;
    }

    public NewsModel executeWebservice(Bundle params) {
        return parseResponse(GET(buildURL(context.getString(R.string.ws_execute_task), params).toString()));
    }

    private NewsModel parseResponse(String data) {
        BaseResponseModel response;
        JSONObject dataObject;
        if (!TextUtils.isEmpty(data))
            try {
                response = new BaseResponseModel();
                JSONObject responseObj = new JSONObject(data);
                // optString yields an empty string when result is missing. parseInt then throws,
                // and the method returns null.
                response.setResult(responseObj.optString("result"));
                success = Integer.parseInt(response.getResult());
                // When message is JSON null, the value comes from getMessage on a freshly created
                // BaseResponseModel whose only field set so far is result.
                message = responseObj.isNull("message") ? response.getMessage() : responseObj.optString("message");
                dataObject = responseObj.optJSONObject("data");
                // optJSONObject returns null when data is absent or is not an object. The toString
                // call then throws and the catch returns null.
                return getGsonInstance().fromJson(dataObject.toString(), NewsModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        else
            return null;
    }
}
