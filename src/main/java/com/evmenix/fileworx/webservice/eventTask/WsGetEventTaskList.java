/*
 * Fetches the event task list with one GET request and turns the JSON reply into an
 * EventTaskListModel. executeWebservice sends the request to the url built by the two-argument
 * constructor. parseResponse reads the inherited base envelope, stores its result code and message
 * in the inherited success and message fields, and maps the data object's scalar keys onto the
 * model. Nested arrays and the pagination object are passed as JSON text to private helpers, and
 * each helper builds its own list or model. Every JSON key name comes from a string resource, so
 * the stored Context must stay usable while parsing runs.
 */
package com.evmenix.fileworx.webservice.eventTask;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.OptionsListModel;
import com.evmenix.fileworx.model.content.EventContentModel;
import com.evmenix.fileworx.model.content.EventTaskListModel;
import com.evmenix.fileworx.model.content.PaginationInfoModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.WsMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WsGetEventTaskList extends WsMain {

	/**
	 * Used for resource lookups; every key name in the parse methods is read through it.
	 */
	private Context context;
	/**
	 * Set only by the two-argument constructor; the one-argument constructor leaves it empty.
	 */
	private String url = "";
	public WsGetEventTaskList(Context context) {
		super(context);
		this.context=context;
	}

	/**
	 * The context is cast to BaseActivity to get the base URL, so a context of any other type
	 * fails here with ClassCastException. The full URL is the base URL, then the task-list
	 * resource path, then the caller's suffix appended as given.
	 */
	public WsGetEventTaskList(Context context, String url) {
		super(context);
		this.context = context;
		this.url = ((BaseActivity) context).getBaseUrlString() + context.getString(R.string.ws_event_task_list) + url;

	}


	/**
	 * requestParams is not read; the request target comes entirely from the url fixed at
	 * construction.
	 */
	public EventTaskListModel executeWebservice(Bundle requestParams) {

		String response = GET(url);
		return parseResponse(response);
	}

	/**
	 * Always returns a model, never null. Empty response text yields a blank model. Any exception
	 * is printed and swallowed, which leaves the fields that were set before the failure. Numeric
	 * and boolean keys use optInt and optBoolean, so a missing key reads as 0 or false instead of
	 * throwing.
	 */
	private EventTaskListModel parseResponse(String response) {
		EventTaskListModel eventTaskListModel = new EventTaskListModel();
		if (!TextUtils.isEmpty(response)) {
			try {
				BaseResponseModel ws = parseBaseResponse(response);
				// A result that is not an integer throws NumberFormatException here. That skips
				// everything below, including message, and leaves success at its previous value.
				success=Integer.parseInt(ws.getResult());
				message=ws.getMessage();
				// This string only feeds the debug log; the JSONObject below parses getData's text
				// a second time. If getData returns null, toString throws and the catch returns a
				// blank model.
				String data = ws.getData().toString();
				Log.d("EventTaskListModel", "DATA==" + data);
				JSONObject jsonObject = new JSONObject(ws.getData().toString());
				eventTaskListModel.setOpp(jsonObject.optInt(context.getString(R.string.arg_event_opp)));
				eventTaskListModel.setPc(jsonObject.optInt(context.getString(R.string.arg_event_pc)));
				eventTaskListModel.setOc(jsonObject.optInt(context.getString(R.string.arg_event_oc)));
				eventTaskListModel.setP(jsonObject.optInt(context.getString(R.string.arg_event_p)));
				eventTaskListModel.setLs(jsonObject.optInt(context.getString(R.string.arg_event_ls)));
				eventTaskListModel.setV(jsonObject.optInt(context.getString(R.string.arg_event_v)));
				eventTaskListModel.setRenderDateRTL(jsonObject.optBoolean(context.getString(R.string.arg_event_renderDateRTL)));
				eventTaskListModel.setShowPagesNavigation(jsonObject.optBoolean(context.getString(R.string.arg_event_showPagesNavigation)));
				eventTaskListModel.setRtl(jsonObject.optBoolean(context.getString(R.string.arg_event_isrtl)));
				eventTaskListModel.setD(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_d)));
				eventTaskListModel.setObj(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_obj)));
				eventTaskListModel.setCls(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_cls)));

				// isNull is true both for a missing key and for an explicit JSON null, so in
				// either case the setter is skipped. optString hands the array over as JSON text,
				// which the helper parses again.
				if (!jsonObject.isNull(context.getString(R.string.arg_event_contents))) {
					eventTaskListModel.setContents(getContentList(jsonObject.optString(context.getString(R.string.arg_event_contents))));
				}

				if (!jsonObject.isNull(context.getString(R.string.arg_event_dateOptionsList))) {
					eventTaskListModel.setDateOptionsList(getDateList(jsonObject.optString(context.getString(R.string.arg_event_dateOptionsList))));
				}

				if (!jsonObject.isNull(context.getString(R.string.arg_event_statusOptionsList))) {
					eventTaskListModel.setStatusOptionsList(getStatusList(jsonObject.optString(context.getString(R.string.arg_event_statusOptionsList))));
				}

				// The nested pagination object reuses the same pc and p key names as the top-level
				// fields above, but its values go onto a separate PaginationInfoModel.
				if (!jsonObject.isNull(context.getString(R.string.arg_event_paginationInfo))) {
					eventTaskListModel.setPaginationInfo(getPagerInfoModel(jsonObject.optString(context.getString(R.string.arg_event_paginationInfo))));
				}


			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return eventTaskListModel;
	}




	/**
	 * If the text is not a JSON object, the exception is only printed and the model keeps its
	 * defaults.
	 */
	private PaginationInfoModel getPagerInfoModel(String paginationInfo) {

		PaginationInfoModel paginationInfoModel = new PaginationInfoModel();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(paginationInfo);
			paginationInfoModel.setNextEnabled(jsonObject.optBoolean(context.getString(R.string.arg_event_nextEnabled)));
			paginationInfoModel.setPreviousEnabled(jsonObject.optBoolean(context.getString(R.string.arg_event_previousEnabled)));
			paginationInfoModel.setPc(jsonObject.optInt(context.getString(R.string.arg_event_pc)));
			paginationInfoModel.setP(jsonObject.optInt(context.getString(R.string.arg_event_p)));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paginationInfoModel;
	}



	/**
	 * Builds one option per element in array order. For example, three objects give three entries,
	 * but if the second element is not an object, getJSONObject throws and the returned list holds
	 * only the first entry. htmlAttributes is stored as the raw value from opt, which can be a
	 * nested object, unlike the string form used by the other list readers.
	 */
	private List<OptionsListModel> getDateList(String dateOptionsList) {

		List<OptionsListModel> optionsListModels = new ArrayList<>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(dateOptionsList);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjects = jsonArray.getJSONObject(i);
					final OptionsListModel optionsListModel = new OptionsListModel();
					optionsListModel.setValue(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_value)));
					optionsListModel.setText(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_text)));
					optionsListModel.setTag(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_tag)));
					optionsListModel.setHtmlAttributes(jsonObjects.opt(context.getString(R.string.arg_event_htmlAttributes)));
					optionsListModel.setSelected(jsonObjects.optBoolean(context.getString(R.string.arg_event_selected)));
					optionsListModels.add(optionsListModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return optionsListModels;
	}


	/**
	 * Parses like getStatusList. tag and htmlAttributes come through optString, so a missing key
	 * gives an empty string rather than a value from Utils.isCheckNullOrEmpty or opt.
	 */
	private List<OptionsListModel> getStartDateList(String startDateOptionsList) {

		List<OptionsListModel> optionsListModels = new ArrayList<>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(startDateOptionsList);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjects = jsonArray.getJSONObject(i);
					final OptionsListModel optionsListModel = new OptionsListModel();
					optionsListModel.setValue(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_value)));
					optionsListModel.setText(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_text)));
					optionsListModel.setSelected(jsonObjects.optBoolean(context.getString(R.string.arg_event_selected)));
					optionsListModel.setTag(jsonObjects.optString(context.getString(R.string.arg_event_tag)));
					optionsListModel.setHtmlAttributes(jsonObjects.optString(context.getString(R.string.arg_event_htmlAttributes)));
					optionsListModels.add(optionsListModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return optionsListModels;
	}



	/**
	 * Reads status options like getDateList, except that tag and htmlAttributes are taken as
	 * strings through optString. Invalid JSON yields an empty list, and a bad element partway
	 * through keeps only the entries before it.
	 */
	private List<OptionsListModel> getStatusList(String statusOptionsList) {

		List<OptionsListModel> optionsListModels = new ArrayList<>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(statusOptionsList);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjects = jsonArray.getJSONObject(i);
					final OptionsListModel optionsListModel = new OptionsListModel();
					optionsListModel.setValue(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_value)));
					optionsListModel.setText(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_text)));
					optionsListModel.setSelected(jsonObjects.optBoolean(context.getString(R.string.arg_event_selected)));
					optionsListModel.setTag(jsonObjects.optString(context.getString(R.string.arg_event_tag)));
					optionsListModel.setHtmlAttributes(jsonObjects.optString(context.getString(R.string.arg_event_htmlAttributes)));
					optionsListModels.add(optionsListModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return optionsListModels;
	}

	/**
	 * Maps each content object to an EventContentModel in array order. Text fields go through
	 * Utils.isCheckNullOrEmpty, flags through optBoolean (false when absent), status through
	 * optInt (0 when absent) and location through optString (empty when absent).
	 */
	private List<EventContentModel> getContentList(String contents) {

		List<EventContentModel> eventContentModels = new ArrayList<>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(contents);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjects = jsonArray.getJSONObject(i);
					final EventContentModel eventContentModel = new EventContentModel();
					eventContentModel.setTitle(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_title)));
					eventContentModel.setDescription(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_description)));
					eventContentModel.setThumbnailURl(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_thumbnailURl)));
					eventContentModel.setObjectID(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_objectID)));
					eventContentModel.setClassID(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_classID)));
					eventContentModel.setCreator(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_creator)));
					eventContentModel.setCreationDate(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_creationDate)));
					eventContentModel.setLastModificationDate(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_lastModificationDate)));
					eventContentModel.setLastModifier(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_lastModifier)));
					eventContentModel.setSearchKeywords(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_searchKeywords)));
					eventContentModel.setOwner(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_owner)));
					eventContentModel.setComplete(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_complete)));
					eventContentModel.setStartDate(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_startDate)));
					eventContentModel.setEndDate(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_endDate)));
					eventContentModel.setEvent(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_evantname)));
					eventContentModel.setPriority(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_priority)));
					eventContentModel.setShowThumbnail(jsonObjects.optBoolean(context.getString(R.string.arg_event_showThumbnail)));
					 // The per-item right-to-left flag uses a different resource key from the
					 // top-level isrtl key read in parseResponse.
					 eventContentModel.setIsrtl(jsonObjects.optBoolean(context.getString(R.string.arg_event_isrtl_inner)));
					 eventContentModel.setHasThumbnail(jsonObjects.optBoolean(context.getString(R.string.arg_event_hasThumbnail)));
					eventContentModel.setDraft(jsonObjects.optBoolean(context.getString(R.string.arg_event_isDraft)));
					eventContentModel.setStatus(jsonObjects.optInt(context.getString(R.string.arg_event_status)));
					eventContentModel.setLocation(jsonObjects.optString(context.getString(R.string.arg_event_location)));
					eventContentModels.add(eventContentModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return eventContentModels;
	}

	/**
	 * Returns true unconditionally; the success code stored by parseResponse is not consulted
	 * here.
	 */
	@Override
	public boolean isSuccess() {
		return true;
	}

}
