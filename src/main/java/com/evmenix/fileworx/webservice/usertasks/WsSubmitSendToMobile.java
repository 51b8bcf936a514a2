/*
 * Submits the send-to-mobile choices: the bundle becomes a POST body through generateRequest, and
 * the URL carries no query parameters. The reply is read as a BaseResponseModel whose result code
 * and message go into the inherited success and message fields.
 */
package com.evmenix.fileworx.webservice.usertasks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

/**
 * 
 * @category WsSubmitSendToMobile webservice class to call send to mobile submit
 * web service and populate data
 */
public class WsSubmitSendToMobile extends WsMain {
	private Context context;

	public WsSubmitSendToMobile(Context contaxt) {

		super(contaxt);
		this.context = contaxt;
	}

	public BaseResponseModel executeWebservice(Bundle params) {

		String response = null;
		response = POST(buildURL(context.getString(R.string.ws_submit_send_to_mobile), null), generateRequest(params));
		return parseResponse(response);
	}

	/**
	 * Gives null for an empty reply and for any exception, such as a result that Integer.parseInt
	 * rejects; otherwise the model is returned even when its result signals failure.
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
