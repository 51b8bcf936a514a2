/*
 * Adds or removes a favorite channel by POSTing a request body, generated from the Bundle, to the
 * favorite-channel endpoint. Only the envelope's result code and message are read into the
 * inherited success and message fields, and no data model is returned.
 */
package com.evmenix.fileworx.webservice.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.WsMain;

/**
 * 
 * Web service call to add or remove a channel from the favorite list.
 * 
 */
public class WsAddRemoveChannleFromFavoriteList extends WsMain {
	
	private Context context;
	private String url = "";
	
	public WsAddRemoveChannleFromFavoriteList(Context context) {
		super(context);
		this.context = context;
	}
	public WsAddRemoveChannleFromFavoriteList(Context context, String remainingUrl) {
		super(context);
		this.context = context;
	}
	
	public void executeWebservice(Bundle bundle){
		// No Bundle is passed to buildURL; the parameters go only into the body made by
		// generateRequest.
		parseResponse(POST(buildURL(context.getString(R.string.ws_add_remove_favorite_channel), null),
				generateRequest(bundle)));
	}

	private void parseResponse(String result){
		if(!TextUtils.isEmpty(result)){
			try{
				BaseResponseModel model = parseBaseResponse(result);
				success = Integer.parseInt(model.getResult());
				message = model.getMessage();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	
	// always reports success, whatever the response
	@Override
	public boolean isSuccess() {
		return true;
	}
}
