/*
 * Fetches a new compose form for news by GET and maps the reply's data object to a NewsModel. The
 * boolean given at construction chooses between the upload-files compose endpoint and the plain
 * compose endpoint.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.WsMain;

public class WSGetComposeNews extends WsMain {

    String url = "";
    private Context context;

    public WSGetComposeNews(Context context, boolean files) {
        super(context);
        this.context = context;
        // Both URLs are absolute, built from the activity's base URL. So the context must be a
        // BaseActivity, and executeWebservice calls GET without buildURL.
        if (files)
            this.url = ((BaseActivity) context).getBaseUrlString() + context.getString(R.string.ws_compose_news_upload_files);
        else
            this.url = ((BaseActivity) context).getBaseUrlString() + context.getString(R.string.ws_compose_news);
    }

    public NewsModel executeWebservice() {
        return parseResponse(GET(url));
    }

    private NewsModel parseResponse(String data) {
        BaseResponseModel response;
        if (!TextUtils.isEmpty(data))
            try {
                response = parseBaseResponse(data);
                success = Integer.parseInt(response.getResult());
                // The envelope's result and message are stored before mapping, so they are set
                // even when the mapping fails.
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
