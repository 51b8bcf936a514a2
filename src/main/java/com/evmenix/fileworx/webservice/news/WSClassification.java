/*
 * Fetches the classification entries under a parent by GET and maps the whole reply, not just its
 * data object, to a ClassificationModel.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.news.ClassificationModel;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.WsMain;

public class WSClassification extends WsMain {

    String url = "";
    private Context context;

    public WSClassification(Context context, String parentId) {
        super(context);
        this.context = context;
        // The parent ID is appended as a ParentID query value, so parent "7" ends the URL with
        // "?ParentID=7". The context must be a BaseActivity.
        this.url = ((BaseActivity) context).getBaseUrlString() + context.getString(R.string.ws_classification_get) + "?ParentID=" + parentId;
    }

    public ClassificationModel executeWebservice() {
        return parseResponse(GET(url));
    }

    private ClassificationModel parseResponse(String data) {
        ClassificationModel response;
        if (!TextUtils.isEmpty(data))
            try {
                // The model carries result and message itself, so parseBaseResponse is skipped and
                // getResult is used directly as a number.
                response = getGsonInstance().fromJson(data, ClassificationModel.class);
                success = response.getResult();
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
