/*
 * Sends the bundle as query parameters in a GET to the task-execution endpoint and reads the reply
 * as a BaseResponseModel, copying its result code and message into the inherited success and
 * message fields.
 */
package com.evmenix.fileworx.webservice.usertasks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WsDelete extends WsMain {
	private Context context;

	public WsDelete(Context contaxt) {

		super(contaxt);
		this.context = contaxt;
	}

	public BaseResponseModel executeWebservice(Bundle params) {

		String response = null;
		response = GET(buildURL(context.getString(R.string.ws_execute_task), params).toString());
		return parseResponse(response);
	}

	/**
	 * Returns null for an empty or null reply and for any parse failure, such as a result that
	 * Integer.parseInt rejects; otherwise the model is returned whatever its result code.
	 */
	private BaseResponseModel parseResponse(String response) {
		BaseResponseModel baseResponseModel = null;

		try {

			if (!TextUtils.isEmpty(response)) {
				baseResponseModel = parseBaseResponse(response);
				success = Integer.parseInt(baseResponseModel.getResult());
				message = baseResponseModel.getMessage();
				return baseResponseModel;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
