/*
 * Posts the bundle, turned into a body by generateRequest, to the route-to-user submit endpoint.
 * The reply is parsed into a BaseResponseModel, and its result code and message are stored in the
 * inherited success and message fields.
 */
package com.evmenix.fileworx.webservice.usertasks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WsSubmitRouteToUser extends WsMain {
	private Context context;

	public WsSubmitRouteToUser(Context contaxt) {

		super(contaxt);
		this.context = contaxt;
	}

	public BaseResponseModel executeWebservice(Bundle params) {

		String response = null;
		response = POST(buildURL(context.getString(R.string.ws_submit_route_to_user), null), generateRequest(params));
		return parseResponse(response);
	}

	/**
	 * Null means an empty reply or a parse failure. A non-null model may still carry a failing
	 * result, which only success and isSuccess show.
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
