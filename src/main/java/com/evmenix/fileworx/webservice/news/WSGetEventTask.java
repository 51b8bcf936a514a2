/*
 * Lists the event tasks for an object by GET and converts the eventTasksList array inside the
 * reply's data into EventTasksList items by hand. Each element's text, value, selected and
 * htmlAttributes are copied field by field rather than mapped with Gson. The request carries the
 * obj string as an Obj query value on an absolute URL built from the activity's base URL.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.news.getnews.EventTasksList;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.WsMain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WSGetEventTask extends WsMain {

    String url = "";
    private Context context;

    public WSGetEventTask(Context context, String obj) {
        super(context);
        this.context = context;
        // Example: obj "12" gives base URL + event task path + "?Obj=12". The cast requires a
        // BaseActivity.
        this.url = ((BaseActivity) context).getBaseUrlString() + context.getString(R.string.ws_event_task_get) + "?Obj=" + obj;
    }

    public ArrayList<EventTasksList> executeWebservice() {
        return parseResponse(GET(url));
    }

    private ArrayList<EventTasksList> parseResponse(String data) {
        BaseResponseModel response;
        // The list is created up front, so an empty array returns an empty list. An empty reply or
        // any parse error returns null, which lets callers tell "no tasks" from failure.
        ArrayList<EventTasksList> eventTaskList = new ArrayList<>();
        if (!TextUtils.isEmpty(data))
            try {
                response = parseBaseResponse(data);
                success = Integer.parseInt(response.getResult());
                message = response.getMessage();

                // The data object is turned back into a string and reparsed into a new JSONObject
                // before the array is read. A missing eventTasksList key throws and leads to null.
                JSONArray dataArray = (new JSONObject(response.getData().toString())).getJSONArray("eventTasksList");
                if (dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        EventTasksList eventTasksList = new EventTasksList();
                        eventTasksList.setText(dataArray.getJSONObject(i).getString("text"));
                        eventTasksList.setValue(dataArray.getJSONObject(i).getString("value"));
                        // Each field uses a strict getter. So one element that lacks text, value,
                        // selected or htmlAttributes, or has a non-boolean selected, throws and
                        // makes the whole call return null, not just skip that item.
                        eventTasksList.setSelected(dataArray.getJSONObject(i).getBoolean("selected"));
                        eventTasksList.setHtmlAttributes(dataArray.getJSONObject(i).getString("htmlAttributes"));
                        eventTaskList.add(eventTasksList);
                    }
                }
                return eventTaskList;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        else
            return null;
    }
}
