package com.evmenix.fileworx.webservice.files;

import android.content.Context;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.content.FileDataModel;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.WsMain;

/**
 * 
 * Web service call to get items/files list.
 * 
 */
public class WSGetFileList extends WsMain {
	
	String url = "";
	
	/** web service context */
	private Context context;
	
	/**
	 * constructor
	 * @param context application context
	 */
	public WSGetFileList(Context context) {
		super(context);
		this.context = context;		
	}

	/**
	 * constructor
	 * @param context application context
	 * @param id item id
	 */
	public WSGetFileList(Context context, String id) {
		super(context);
		this.context = context;
		// The context must be a BaseActivity or this cast throws; the item id is appended right
		// after the screen-content path.
		url = ((BaseActivity) context).getBaseUrlString() +
				context.getString(R.string.ws_screen_content) + id;
	}

	public FileDataModel executeWebservice(){
		return parseResponse(GET(url));
	}
	
	/**
	 * method to parse json response.
	 */
	private FileDataModel parseResponse(String result){
		if(!TextUtils.isEmpty(result)){
			try{
				BaseResponseModel model = parseBaseResponse(result);
				success = Integer.parseInt(model.getResult());
				message = model.getMessage();
				return getGsonInstance().fromJson(model.getData().toString(), FileDataModel.class);
			} catch(Exception e){
				e.printStackTrace();
				return null;
			}
		} else{
			return null;
		}
	}
}
