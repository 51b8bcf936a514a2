/*
 * Requests related news with a GET to a URL supplied by the caller and turns the envelope's data
 * object into a PreviewModel. Along the way it records the envelope's result code and message in
 * the inherited success and message fields.
 */
package com.evmenix.fileworx.webservice.files;

import android.content.Context;
import android.text.TextUtils;

import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.advance_preview.PreviewModel;
import com.evmenix.fileworx.webservice.WsMain;

/**
 *
 * Web service call to get related news.
 *
 */
public class WSGetReleatedNews extends WsMain {


    private Context context;
    private String url;

    /**
     * constructor
     * @param context application context
     */
    public WSGetReleatedNews(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
    }

    public PreviewModel executeWebservice(){
        return parseResponse(GET(this.url));
    }

    /**
     * If Gson fails after success and message were assigned, those fields keep their new values
     * even though null is returned. An empty body leaves them untouched.
     */
    private PreviewModel parseResponse(String result) {
        if(!TextUtils.isEmpty(result)){
            try{
                BaseResponseModel model = parseBaseResponse(result);
                success = Integer.parseInt(model.getResult());
                message = model.getMessage();
                return getGsonInstance().fromJson(model.getData().toString(), PreviewModel.class);
            } catch(Exception e){
                e.printStackTrace();
                return null;
            }
        } else{
            return null;
        }
    }

}
