/*
 * Sends the bundle as a request body built by generateRequest in a POST to the route-to-folder
 * submit endpoint, with no query parameters. The reply is returned as a BaseResponseModel whose
 * result code and message are copied into the inherited success and message fields.
 */
package com.evmenix.fileworx.webservice.usertasks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WsSubmitRouteToFolder extends WsMain {
	private Context context;

	public WsSubmitRouteToFolder(Context contaxt) {

		super(contaxt);
		this.context = contaxt;
	}

	public BaseResponseModel executeWebservice(Bundle params) {

		String response = null;
		response = POST(buildURL(context.getString(R.string.ws_submit_route_to_folder), null), generateRequest(params));
		return parseResponse(response);
	}

	/**
	 * Returns null when the reply is empty or parsing throws, for example on a non-numeric result;
	 * a failing result code still returns the model.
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
