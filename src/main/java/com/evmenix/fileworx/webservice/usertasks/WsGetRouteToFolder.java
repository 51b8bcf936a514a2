/*
 * Requests route-to-folder data through a GET to the task-execution endpoint with the bundle as
 * query parameters. Once the base result code passes isSuccess, Gson binds the reply's data object
 * to a ResponseRouteToFolderModel.
 */
package com.evmenix.fileworx.webservice.usertasks;

import android.content.Context;
import android.os.Bundle;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.usertasks.RouteToFolder.ResponseRouteToFolderModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.webservice.WsMain;

public class WsGetRouteToFolder  extends WsMain {
	private Context context;

	public WsGetRouteToFolder(Context contaxt) {

		super(contaxt);
		this.context = contaxt;
	}

	public ResponseRouteToFolderModel executeWebservice(Bundle params) {

		String response = null;
		response = GET(buildURL(context.getString(R.string.ws_execute_task), params).toString());
		return parseResponse(response);
	}

	private ResponseRouteToFolderModel parseResponse(String response) {
		// All four exits return this variable, so an empty reply, a failed result, missing data or
		// an exception each yield the empty model rather than null.
		ResponseRouteToFolderModel responseRouteToModel = new ResponseRouteToFolderModel();

		if (Utils.isNotNullOrEmpty(response)) {
			BaseResponseModel baseResponseModel = null;
			try {
				baseResponseModel = parseBaseResponse(response);
				success = Integer.parseInt(baseResponseModel.getResult());
				message = baseResponseModel.getMessage();
				if (isSuccess()) {
					if (baseResponseModel.getData() != null) {
						// The empty model is replaced only when Gson binding succeeds; success and
						// message were already set above.
						responseRouteToModel = getGsonInstance().fromJson(baseResponseModel.getData().toString(), ResponseRouteToFolderModel.class);

					}

				}

				return responseRouteToModel;

			} catch (Exception e) {
				e.printStackTrace();
				return responseRouteToModel;
			}
		}
		return responseRouteToModel;
	}
}
