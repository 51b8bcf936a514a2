/*
 * Auto-saves a news item being composed or translated by POSTing the caller's Bundle and mapping
 * the reply's data object to a NewsModel. The ComposeType given at construction picks the endpoint
 * once and is not consulted again.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.ComposeType;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WSAutoSaveNews extends WsMain {
    private String url = "";
    private Context context;

    public WSAutoSaveNews(ComposeType type, Context context) {
        super(context);
        this.context = context;
        // Only COMPOSE uses the compose endpoint. Any other type, such as QUOTATION or UPLOAD,
        // goes to the translate endpoint.
        if (type == ComposeType.COMPOSE)
            this.url = context.getString(R.string.ws_auto_save_news);
        else
            url = context.getString(R.string.ws_auto_save_news_translate);
    }

    public NewsModel executeWebservice(Bundle bundle) {
        return parseResponse(POST(buildURL(url, null), generateRequest(bundle)));
    }

    private NewsModel parseResponse(String data) {
        BaseResponseModel response;
        if (!TextUtils.isEmpty(data))
            try {
                response = parseBaseResponse(data);
                success = Integer.parseInt(response.getResult());
                message = response.getMessage();

                // A missing data object makes toString throw, so the caller gets null even though
                // success and message were already set.
                return getGsonInstance().fromJson(response.getData().toString(), NewsModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        else
            return null;
    }
}
