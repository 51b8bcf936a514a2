package com.evmenix.fileworx.webservice.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.media.ChannelLiveStreamLoadModel;
import com.evmenix.fileworx.webservice.WsMain;

import org.json.JSONObject;

/**
 * 
 * Web service call to load a channel live or recording stream.
 * 
 */
public class WSChannelLiveStream extends WsMain {

	private Context context;
	String url = "";
	public WSChannelLiveStream(Context context, String id) {
		super(context);
		this.context = context;
	}
		
	/**
	 * Builds the url from the live-stream path and the bundle on every call, replacing the last
	 * one.
	 */
	public ChannelLiveStreamLoadModel executeLiveModeWebservice(Bundle bundle) {
		url = buildURL(context.getString(R.string.ws_channel_live_stream), bundle).toString();
		return parseResponse(GET(url));
	}
	
	/**
	 * Record mode uses the recording-stream-load path but parses into the live stream model.
	 */
	public ChannelLiveStreamLoadModel executeRecordModeWebservice(Bundle bundle) {
		url = buildURL(context.getString(R.string.ws_recording_stream_load), bundle).toString();
		return parseResponse(GET(url));
	}

	private ChannelLiveStreamLoadModel parseResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				BaseResponseModel model = parseBaseResponse(result);
				success = Integer.parseInt(model.getResult());
				message = model.getMessage();
				ChannelLiveStreamLoadModel finalModel =  getGsonInstance().fromJson(model.getData().toString(),
						ChannelLiveStreamLoadModel.class);
				// The data is parsed a second time only to log channelStreamingURLs. optString
				// yields an empty string when that key is absent, so finalModel is still returned.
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
