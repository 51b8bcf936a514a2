/*
 * Closes a compose, quotation or translation session by POSTing the caller's Bundle as a request
 * body and returning the parsed response envelope. The endpoint is chosen once, in the
 * constructor, from the ComposeType.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.ComposeType;
import com.evmenix.fileworx.webservice.WsMain;

public class WSCloseComposeNews extends WsMain {
    private String url = "";
    private Context context;

    public WSCloseComposeNews(ComposeType type, Context context) {
        super(context);
        this.context = context;
        // The mapping matches the cancel request: COMPOSE and QUOTATION have dedicated endpoints,
        // and any other type uses the translate endpoint.
        if (type == ComposeType.COMPOSE)
            this.url = context.getString(R.string.ws_close_compose_news);
        else if (type == ComposeType.QUOTATION)
            url = context.getString(R.string.ws_close_Quotation);
        else
            url = context.getString(R.string.ws_close_compose_news_translate);
    }

    public BaseResponseModel executeWebservice(Bundle bundle) {
        return parseResponse(POST(buildURL(url, null), generateRequest(bundle)));
    }

    private BaseResponseModel parseResponse(String data) {
        BaseResponseModel response;
        if (!TextUtils.isEmpty(data))
            try {
                // Any exception while parsing returns null, including a non-numeric result. An
                // empty reply returns null before any parsing.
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
