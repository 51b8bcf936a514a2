/*
 * Fetches category and priority data with a GET whose query comes from the bundle, then binds the
 * reply's data object to a ResponseAssignCategoryAndPriorityModel through Gson. The reply is first
 * read as a BaseResponseModel, so its result code and message reach the inherited success and
 * message fields before isSuccess is checked.
 */
package com.evmenix.fileworx.webservice.usertasks;

import android.content.Context;
import android.os.Bundle;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority.ResponseAssignCategoryAndPriorityModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.webservice.WsMain;

public class WsGetAssignCategoryAndPriority extends WsMain {

    private Context context;

    public WsGetAssignCategoryAndPriority(Context contaxt) {

        super(contaxt);
        this.context = contaxt;

    }

    public ResponseAssignCategoryAndPriorityModel executeWebservice(Bundle params) {

        String response = null;
        response = GET(buildURL(context.getString(R.string.ws_get_assign_category_and_priority), params).toString());
        return parseResponse(response);
    }

    private ResponseAssignCategoryAndPriorityModel parseResponse(String response) {
        // Starting from an empty model gives the caller an object, not null, when the reply is
        // empty, unsuccessful, has no data or fails to parse.
        ResponseAssignCategoryAndPriorityModel responseAssignCategoryAndPriorityModel = new ResponseAssignCategoryAndPriorityModel();
        if (Utils.isNotNullOrEmpty(response)) {
            BaseResponseModel baseResponseModel = null;
            try {
                baseResponseModel = parseBaseResponse(response);
                // A non-numeric result throws here, and the catch below leaves the empty model and
                // the previous message in place.
                success = Integer.parseInt(baseResponseModel.getResult());
                message = baseResponseModel.getMessage();
                if (isSuccess()) {


                    if (baseResponseModel.getData() != null) {

                        // The JSONObject is turned back into text so Gson can bind it; if Gson
                        // throws, the empty model from above is returned.
                        responseAssignCategoryAndPriorityModel = getGsonInstance().fromJson(baseResponseModel.getData().toString(), ResponseAssignCategoryAndPriorityModel.class);

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return responseAssignCategoryAndPriorityModel;
    }
}
