/*
 * Retrieves a recording list by sending a GET to the activity's base URL, followed by the
 * recording-list resource path and the suffix passed to the constructor. The envelope's data is
 * then mapped into a RecordListModel.
 */
package com.evmenix.fileworx.webservice.media;

import android.content.Context;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.media.RecordListModel;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.WsMain;

/**
 * 
 * Web service call to get recording list.
 *
 */
public class WSGetRecordList extends WsMain {
	
	private Context context;
	String url = "";
	public WSGetRecordList(Context context, String url) {
		super(context);
		this.context = context;
		this.url = url;
	}
		
	public RecordListModel executeWebservice() {
		// The full URL is assembled on each call rather than stored. The cast needs the context to
		// be a BaseActivity, or it throws ClassCastException.
		return parseResponse(GET(((BaseActivity) context).getBaseUrlString() +
				context.getString(R.string.ws_recording_list) + url));
	}

	private RecordListModel parseResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				BaseResponseModel model = parseBaseResponse(result);
				success = Integer.parseInt(model.getResult());
				message = model.getMessage();
				RecordListModel recordsListModel =  getGsonInstance().fromJson(model.getData().toString(),
						RecordListModel.class);
				return recordsListModel;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}
	
}
