/*
 * Loads a channel list. The constructor fixes the URL once as the activity's base URL, then the
 * channel-list resource path, then the id. Each call GETs that URL and maps the envelope's data
 * into a ChannelsListModel.
 */
package com.evmenix.fileworx.webservice.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.media.ChannelsListModel;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.WsMain;

/**
 * 
 * Web service call to get channel list.
 *
 */
public class WSGetChannelList extends WsMain {
	
	private Context context;
	String url = "";
	public WSGetChannelList(Context context, String id) {
		super(context);
		this.context = context;
		// The cast requires the context to be a BaseActivity; any other Context throws
		// ClassCastException here.
		url = ((BaseActivity) context).getBaseUrlString() +
				context.getString(R.string.ws_channel_list) + id;
	}
		
	public ChannelsListModel executeWebservice(Bundle bundle) {
		return parseResponse(GET(url));
	}

	/**
	 * Returns null on an empty body or on any exception while parsing.
	 */
	private ChannelsListModel parseResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				BaseResponseModel model = parseBaseResponse(result);
				success = Integer.parseInt(model.getResult());
				message = model.getMessage();
				ChannelsListModel finalModel =  getGsonInstance().fromJson(model.getData().toString(),
                        ChannelsListModel.class);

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
