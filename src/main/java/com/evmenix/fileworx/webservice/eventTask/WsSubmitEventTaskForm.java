/*
 * Submits an event task form with a POST and reads back only the response envelope.
 * executeWebservice posts the body that the inherited generateRequest builds from the Bundle. The
 * target is the URL that buildURL forms for the load-form resource with no extra parameters.
 * parseResponse then stores the result code and message in the inherited fields.
 */
package com.evmenix.fileworx.webservice.eventTask;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.content.EventContentFormLoadModel;
import com.evmenix.fileworx.webservice.WsMain;

public class WsSubmitEventTaskForm extends WsMain {
	
	private Context context;
	private String url = "";

	public WsSubmitEventTaskForm(Context context) {
		super(context);
		this.context=context;

	}

	public WsSubmitEventTaskForm(Context context, String url) {
		super(context);
		this.context = context;

	}

	public EventContentFormLoadModel executeWebservice(Bundle requestParams) {
		String response = POST(buildURL(context.getString(R.string.ws_event_task_list_load_form), null), 
				generateRequest(requestParams));
		return parseResponse(response);
	}

	/**
	 * The returned model is always blank; callers learn the outcome only through the inherited
	 * success and message fields.
	 */
	private EventContentFormLoadModel parseResponse(String response) {
		
		EventContentFormLoadModel eventContentFormLoadModel = new EventContentFormLoadModel();
		if (!TextUtils.isEmpty(response)) {
			try {
					BaseResponseModel ws = parseBaseResponse(response);
					success=Integer.parseInt(ws.getResult());
					message=ws.getMessage();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return eventContentFormLoadModel;
	}

	/**
	 * Returns true regardless of the result code stored during parsing.
	 */
	@Override
	public boolean isSuccess() {
		return true;
	}

}
