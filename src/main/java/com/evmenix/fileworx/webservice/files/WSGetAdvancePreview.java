/*
 * Fetches a preview for one item by sending a GET to a full URL supplied by the caller. The JSON
 * envelope's data is turned into a PreviewModel, and its result code and message are copied into
 * the inherited success and message fields.
 */
package com.evmenix.fileworx.webservice.files;

import android.content.Context;
import android.text.TextUtils;

import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.advance_preview.PreviewModel;
import com.evmenix.fileworx.webservice.WsMain;

/**
 * 
 * Web service call to get advance preview file/item.
 * 
 */
public class WSGetAdvancePreview extends WsMain {
	
	String url = "";
	
	/** web service context */
	private Context context;
	
	/**
	 * constructor
	 * @param context application context
	 * @param fullURL full request url
	 */
	public WSGetAdvancePreview(Context context, String fullURL) {
		super(context);
		this.context = context;
		this.url = fullURL;
	}

	public PreviewModel executeWebservice(){
		return parseResponse(GET(this.url));
	}

	/**
	 * Returns null for a null or empty body, or when any parse step throws. A non-numeric result
	 * code fails in Integer.parseInt before message is set.
	 */
	private PreviewModel parseResponse(String result) {
		if(!TextUtils.isEmpty(result)){
			try{
				BaseResponseModel model = parseBaseResponse(result);
				success = Integer.parseInt(model.getResult());
				message = model.getMessage();
				return getGsonInstance().fromJson(model.getData().toString(), PreviewModel.class);
			} catch(Exception e){
				e.printStackTrace();
				return null;
			}
		} else{
			return null;
		}
	}
	
}
