/*
 * Saves a compose, quotation, upload or translation form by POST. When the reply's data carries an
 * object ID, it keeps that ID for getObj. The ComposeType fixes both the endpoint and how the
 * Bundle is sent: UPLOAD puts it in the URL with an empty body, and every other type sends it as a
 * generated request body. getObj returns the empty string until a parsed reply has supplied an ID.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseDataModel;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.ComposeType;
import com.evmenix.fileworx.webservice.WsMain;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class WSSaveComposeNews extends WsMain {
    private Context context;
    private String url = "";
    /**
     * Holds the last object ID the server returned. A reply without one leaves the previous value
     * in place.
     */
    private String obj = "";
    private ComposeType type;

    public WSSaveComposeNews(ComposeType type, Context context) {
        super(context);
        this.context = context;
        this.type = type;
        // COMPOSE, QUOTATION and UPLOAD each have their own endpoint; any other type falls to the
        // translate endpoint.
        if (type == ComposeType.COMPOSE)
            this.url = context.getString(R.string.ws_save_compose_news);
        else if (type == ComposeType.QUOTATION)
            this.url = context.getString(R.string.ws_save_Quotation);
        else if (type == ComposeType.UPLOAD)
            this.url = context.getString(R.string.ws_upload_file_form);
        else
            url = context.getString(R.string.ws_save_compose_news_translate);
    }

    public String getObj() {
        return obj;
    }

    public BaseResponseModel executeWebservice(Bundle bundle) {
        if (type.equals(ComposeType.UPLOAD)) {
            // The empty byte array gives a zero-length body with no media type, since for UPLOAD
            // the Bundle's values travel as URL parameters.
            RequestBody body = RequestBody.create(null, new byte[0]);
            return parseResponse(POST(buildURL(url, bundle), body));
        } else
            return parseResponse(POST(buildURL(url, null), generateRequest(bundle)));
    }

    private BaseResponseModel parseResponse(String data) {
        BaseResponseModel response;
        if (!TextUtils.isEmpty(data))
            try {
                response = parseBaseResponse(data);
                success = Integer.parseInt(response.getResult());
                message = response.getMessage();
                JSONObject responseObj = response.getData();
                if (responseObj != null) {
                    // Only objectID is read from the data object, through BaseDataModel. A null
                    // model or an empty ID leaves obj unchanged.
                    BaseDataModel dataModel = getGsonInstance().fromJson(responseObj.toString(), BaseDataModel.class);
                    if (dataModel != null && !TextUtils.isEmpty(dataModel.getObjectID())) {
                        obj = dataModel.getObjectID();
                    }
                }
                // The envelope is returned whether or not an ID was found, so callers read getObj
                // separately afterwards.
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        else
            return null;
    }
}
