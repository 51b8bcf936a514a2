/*
 * Clears the recently viewed channels with a GET to the base URL plus the clear-recent resource
 * path. The result code and message from the response envelope are read into the inherited fields.
 */
package com.evmenix.fileworx.webservice.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.WsMain;

/**
 * 
 * Web service call to clear the recently viewed channels.
 * 
 */
public class WsClearRecentlyChannle extends WsMain {
	
	private Context context;
	private String url = "";
	
	/**
	 * Only the two-argument constructor sets url; after this one, url stays the empty string.
	 */
	public WsClearRecentlyChannle(Context context) {
		super(context);
		this.context = context;
	}
	public WsClearRecentlyChannle(Context context, String remainingUrl) {
		super(context);
		this.context = context;
		url = ((BaseActivity) context).getBaseUrlString() +
				context.getString(R.string.ws_clear_recently_channel);
	}
	
	public void executeWebservice(Bundle bundle){
		parseResponse(GET(url));
	}

	/**
	 * An empty body or a parse failure leaves success and message unchanged.
	 */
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
