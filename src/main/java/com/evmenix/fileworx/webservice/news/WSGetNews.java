/*
 * Loads one news item by GET, putting the caller's Bundle in the query string, and maps the
 * reply's data object to a NewsModel. The endpoint is the quotation get path, read from resources
 * in the constructor.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WSGetNews extends WsMain {

    String url = "";
    private Context context;

    public WSGetNews(Context context) {
        super(context);
        this.context = context;
        this.url = context.getString(R.string.ws_quotation_get);
    }

    public NewsModel executeWebservice(Bundle bundle) {
        return parseResponse(GET(buildURL(url, bundle).toString()));
    }

    private NewsModel parseResponse(String data) {
        BaseResponseModel response;
        if (!TextUtils.isEmpty(data))
            try {
                response = parseBaseResponse(data);
                // A non-numeric result or a missing data object throws inside the try and returns
                // null. success and message are updated only when the result parses.
                success = Integer.parseInt(response.getResult());
                message = response.getMessage();
                return getGsonInstance().fromJson(response.getData().toString(), NewsModel.class);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        else
            return null;
    }
}
