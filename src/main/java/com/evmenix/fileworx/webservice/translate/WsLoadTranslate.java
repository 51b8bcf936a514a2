/*
 * Fetches translation data with a GET built from the execute-task resource and the Bundle's
 * parameters, and maps the reply's data object to a TranslateModel. The constructor clears the
 * cached "translate_model" preference. Parsing stores the data's JSON text there before mapping
 * it, so the cache stays empty until a reply's data is read. The context must be a BaseActivity
 * whose application is Fileworx.
 */
package com.evmenix.fileworx.webservice.translate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.translate.TranslateModel;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.WsMain;

import org.json.JSONObject;

public class WsLoadTranslate extends WsMain {

    private Context context;

    public WsLoadTranslate(Context context) {
        super(context);
        this.context = context;

        ((Fileworx) ((BaseActivity) context).getApplication()).savePreferenceDataString("translate_model", "");
    }

    public TranslateModel executeWebservice(Bundle param) {
        return parseResponse(GET(buildURL(context.getString(R.string.ws_execute_task), param).toString()));
    }

    /**
     * Returns null on an empty reply or on any exception, such as non-numeric result text or
     * absent data. success and message are set before data is read, so they may hold the reply's
     * status even when null is returned.
     */
    private TranslateModel parseResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                BaseResponseModel responseModel = parseBaseResponse(response);

                this.success = Integer.parseInt(responseModel.getResult());
                this.message = responseModel.getMessage();

                JSONObject jsonObject = responseModel.getData();

                ((Fileworx) ((BaseActivity) context).getApplication()).savePreferenceDataString("translate_model", jsonObject.toString());

                return getGsonInstance().fromJson(jsonObject.toString(), TranslateModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }


}
