/*
 * Fetches recording details. The constructor stores only the endpoint path from resources. Each
 * call builds the full URL from that path and the given Bundle through the inherited buildURL,
 * GETs it, and parses the envelope's data into a RecordingDetailModel.
 */
package com.evmenix.fileworx.webservice.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.media.recording.RecordingDetailModel;
import com.evmenix.fileworx.webservice.WsMain;

/**
 * 
 * Web service call to get record detail.
 * 
 */
public class WSGetRecordDetail extends WsMain {
	
	private Context context;
	String url = "";
	
	public WSGetRecordDetail(Context context) {
		super(context);
		this.context = context;
		url = context.getString(R.string.ws_recording_detail);
	}
		
	public RecordingDetailModel executeWebservice(Bundle bundle) {
		// The url field stays the bare path, so repeated calls with different bundles each build a
		// fresh request URL.
		return parseResponse(GET(buildURL(url, bundle).toString()));
	}

	private RecordingDetailModel parseResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				BaseResponseModel model = parseBaseResponse(result);
				success = Integer.parseInt(model.getResult());
				message = model.getMessage();
				RecordingDetailModel recordingDetailModel =  getGsonInstance().fromJson(model.getData().toString(),
						RecordingDetailModel.class);
				return recordingDetailModel;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}
	
}
