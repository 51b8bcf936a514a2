/*
 * Sends a translate request as a POST to the perform-translate resource, with a body built by
 * generateRequest from the Bundle. The reply's data object is mapped to a PerformTranslateModel,
 * and its result and message are copied into success and message.
 */
package com.evmenix.fileworx.webservice.translate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.translate.PerformTranslateModel;
import com.evmenix.fileworx.webservice.WsMain;

import org.json.JSONObject;

public class WsPerformTranslate extends WsMain {

    private Context context;

    public WsPerformTranslate(Context context) {
        super(context);
        this.context = context;
    }

    public PerformTranslateModel executeWebservice(Bundle param) {
        return parseResponse(POST(buildURL(context.getString(R.string.ws_perform_translate), null), generateRequest(param)));
    }

    /**
     * Returns null if the reply is empty or any step throws, for example on a non-numeric result
     * or when getData returns null. Values parsed before the failure stay in success and message.
     */
    private PerformTranslateModel parseResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                BaseResponseModel responseModel = parseBaseResponse(response);

                this.success = Integer.parseInt(responseModel.getResult());
                this.message = responseModel.getMessage();

                JSONObject jsonObject = responseModel.getData();

                return getGsonInstance().fromJson(jsonObject.toString(), PerformTranslateModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }


}
