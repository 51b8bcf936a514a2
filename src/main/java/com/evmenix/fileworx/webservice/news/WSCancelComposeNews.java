/*
 * Cancels an open compose, quotation or translation session by sending the caller's Bundle as the
 * query of a GET request. It returns the response envelope. The endpoint is fixed at construction
 * from the ComposeType.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.ComposeType;
import com.evmenix.fileworx.webservice.WsMain;

public class WSCancelComposeNews extends WsMain {
    private String url = "";
    private Context context;

    public WSCancelComposeNews(ComposeType type, Context context) {
        super(context);
        this.context = context;
        // COMPOSE and QUOTATION each have their own endpoint. Any other type falls to the
        // translate endpoint, so UPLOAD, for example, would cancel through the translate path.
        if (type == ComposeType.COMPOSE) {
            url = context.getString(R.string.ws_cancel_compose_news);
        } else if (type == ComposeType.QUOTATION) {
            url = context.getString(R.string.ws_cancel_Quotation);
        } else {
            url = context.getString(R.string.ws_cancel_compose_news_translate);
        }
    }

    public BaseResponseModel executeWebservice(Bundle bundle) {
        // Unlike the close request, which POSTs a body, cancel passes its parameters to buildURL,
        // so they go in the URL.
        return parseResponse(GET(buildURL(url, bundle).toString()));
    }

    private BaseResponseModel parseResponse(String data) {
        BaseResponseModel response;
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
