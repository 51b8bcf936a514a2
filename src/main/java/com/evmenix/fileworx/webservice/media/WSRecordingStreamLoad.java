/*
 * Loads a recording stream. Each call builds a URL from the recording-stream resource path and the
 * given Bundle and GETs it. It then turns the envelope's data into a RecordingStreamLoadModel
 * while setting the inherited success and message fields.
 */
package com.evmenix.fileworx.webservice.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.media.RecordingStreamLoadModel;
import com.evmenix.fileworx.webservice.WsMain;

import org.json.JSONObject;

/**
 * 
 * Web service call to load a recording stream.
 * 
 */
public class WSRecordingStreamLoad extends WsMain {

	private Context context;
	String url = "";
	public WSRecordingStreamLoad(Context context, String id) {
		super(context);
		this.context = context;
	}
		
	public RecordingStreamLoadModel executeWebservice(Bundle bundle) {
		// The built URL is kept in the url field, overwriting the one from any earlier call.
		url = buildURL(context.getString(R.string.ws_recording_stream_load), bundle).toString();
		return parseResponse(GET(url));
	}
	
	/**
	 * Returns null for an empty body, or when either the Gson parse or the JSONObject parse
	 * throws. In the second case null is returned even though finalModel was already built.
	 */
	private RecordingStreamLoadModel parseResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				BaseResponseModel model = parseBaseResponse(result);
				success = Integer.parseInt(model.getResult());
				message = model.getMessage();
				RecordingStreamLoadModel finalModel =  getGsonInstance().fromJson(model.getData().toString(),
						RecordingStreamLoadModel.class);
				// As in the live stream call, the channelStreamingURLs key is only logged; when it
				// is missing, finalModel is still returned.
				JSONObject jsonObject = new JSONObject(model.getData().toString());
				Log.d("channelStreamingURLs", "channelStreamingURLs====" + jsonObject.optString("channelStreamingURLs"));
				return finalModel;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}
	
}
