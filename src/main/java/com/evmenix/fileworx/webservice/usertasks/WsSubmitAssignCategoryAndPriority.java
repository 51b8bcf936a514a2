/*
 * Posts the bundle, turned into a request body by generateRequest, to the
 * assign-category-and-priority submit endpoint. The reply is returned as a BaseResponseModel, with
 * its result code and message copied into the inherited success and message fields.
 */
package com.evmenix.fileworx.webservice.usertasks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WsSubmitAssignCategoryAndPriority extends WsMain {
	private Context context;

	public WsSubmitAssignCategoryAndPriority(Context contaxt) {

		super(contaxt);
		this.context = contaxt;
	}

	public BaseResponseModel executeWebservice(Bundle params) {

		String response = null;
		// buildURL gets null parameters, so no part of the bundle goes into the query string.
		response = POST(buildURL(context.getString(R.string.ws_submit_assign_category_and_priority), null), generateRequest(params));
		return parseResponse(response);
	}

	/**
	 * Null for an empty reply or any parse failure; a failing result code still returns the model.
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
