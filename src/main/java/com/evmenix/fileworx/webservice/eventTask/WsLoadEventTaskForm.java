/*
 * Loads the data for one event task form with a GET and converts the reply into an
 * EventContentFormLoadModel. executeWebservice has the inherited buildURL combine the load-form
 * resource with the caller's Bundle, sends the request, and passes the text to parseResponse.
 * parseResponse stores the envelope's result and message in inherited fields and maps the data
 * object onto the model. Option lists, calendar info and notification types are read as JSON text
 * and parsed by private helpers, which return an empty collection or blank model when the text is
 * missing or malformed. Key names are string resources looked up through the stored Context.
 */
package com.evmenix.fileworx.webservice.eventTask;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.OptionsListModel;
import com.evmenix.fileworx.model.content.DateCalendarInfoModel;
import com.evmenix.fileworx.model.content.EventContentFormLoadModel;
import com.evmenix.fileworx.model.content.NotificationType;
import com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority.PrioritiesList;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.webservice.WsMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WsLoadEventTaskForm extends WsMain {

	/**
	 * Used for every key-name lookup, so it must stay valid until parsing ends.
	 */
	private Context context;
	/**
	 * Neither constructor assigns this; executeWebservice builds the request URL on each call
	 * instead.
	 */
	private String url = "";

	public WsLoadEventTaskForm(Context context) {
		super(context);
		this.context = context;

	}

	public WsLoadEventTaskForm(Context context, String url) {
		super(context);
		this.context = context;

	}

	/**
	 * Unlike the list service, the request parameters here shape the URL, through the inherited
	 * buildURL.
	 */
	public EventContentFormLoadModel executeWebservice(Bundle requestParams) {
		StringBuilder sb = buildURL(context.getString(R.string.ws_event_task_list_load_form), requestParams);
		String response = GET(sb.toString());
		return parseResponse(response);
	}

	/**
	 * Returns a model in every case. Empty text gives a blank one, and an exception stops filling
	 * at the failing key while keeping the earlier fields. Integer keys such as status and
	 * complete read as 0 when absent, and booleans read as false.
	 */
	private EventContentFormLoadModel parseResponse(String response) {

		EventContentFormLoadModel eventContentFormLoadModel = new EventContentFormLoadModel();
		if (!TextUtils.isEmpty(response)) {
			try {
				BaseResponseModel ws = parseBaseResponse(response);
				// A non-numeric result throws before message is set, so neither the message nor
				// any model field gets filled.
				success=Integer.parseInt(ws.getResult());
				message=ws.getMessage();
				// Kept only for the debug log; the object below is parsed from getData's text
				// again, and a null getData throws into the catch.
				String data = ws.getData().toString();
				Log.d("EventFormLoadModel", "DATA==" + data);
				JSONObject jsonObject = new JSONObject(ws.getData().toString());
				eventContentFormLoadModel.setName(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_name)));
				eventContentFormLoadModel.setDescription(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_description)));
				eventContentFormLoadModel.setStartDate(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_startDate)));
				eventContentFormLoadModel.setEndDate(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_endDate)));
				eventContentFormLoadModel.setPriority(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_priority)));
				eventContentFormLoadModel.setResources(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_resources)));
				eventContentFormLoadModel.setEventName(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_eventName)));
				eventContentFormLoadModel.setOwner(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_owner)));
				eventContentFormLoadModel.setNotes(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_notes)));
				eventContentFormLoadModel.setMinDate(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_minDate)));
				eventContentFormLoadModel.setMaxDate(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_maxDate)));
				eventContentFormLoadModel.setClassID(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_cls)));
				eventContentFormLoadModel.setObjectID(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_obj)));
				eventContentFormLoadModel.setStatus(jsonObject.optInt(context.getString(R.string.arg_event_status)));
				// complete is read as an int here, while the list service reads the same key
				// through Utils.isCheckNullOrEmpty.
				eventContentFormLoadModel.setComplited(jsonObject.optInt(context.getString(R.string.arg_event_complete)));
				eventContentFormLoadModel.setAvailableRecords(jsonObject.optInt(context.getString(R.string.arg_event_availableRecords)));
				eventContentFormLoadModel.setRenderDateRTL(jsonObject.optBoolean(context.getString(R.string.arg_event_renderDateRTL)));
				eventContentFormLoadModel.setIsrtl(jsonObject.optBoolean(context.getString(R.string.arg_event_isrtl_inner)));
				eventContentFormLoadModel.setAllDay(jsonObject.optBoolean(context.getString(R.string.arg_event_isallday)));
				// optString yields an empty string for a missing key, and the helper's length
				// check turns that into an empty list. So once these lines are reached, each list
				// setter receives a non-null list.
				eventContentFormLoadModel.setStatusList(getStatusList(jsonObject.optString(context.getString(R.string.arg_event_statusList))));
				eventContentFormLoadModel.setPriorityList(getPriorityList(jsonObject.optString(context.getString(R.string.arg_event_priorityList))));
				eventContentFormLoadModel.setOwnerList(getOwnerList(jsonObject.optString(context.getString(R.string.arg_event_ownerList))));
				// Start and end calendar info share one parser, and each call builds its own fresh
				// model.
				eventContentFormLoadModel.setStartDateCalendarInfoList(getStartEndDateCalendarInfo(jsonObject.optString(context.getString(R.string.arg_event_startDateCalendarInfo))));
				eventContentFormLoadModel.setEndDateCalendarInfoList(getStartEndDateCalendarInfo(jsonObject.optString(context.getString(R.string.arg_event_endDateCalendarInfo))));
				eventContentFormLoadModel.setNotificationEnabled(jsonObject.optBoolean(context.getString(R.string.arg_event_notificationEnabled)));
				eventContentFormLoadModel.setSubject(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_subject)));
				eventContentFormLoadModel.setBody(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_body)));
				eventContentFormLoadModel.setNotificationTypes(getNotificationTypes(jsonObject.optString(context.getString(R.string.arg_event_notification_types))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return eventContentFormLoadModel;
	}

	/**
	 * A missing key arrives as an empty string, which fails JSONObject parsing. The exception is
	 * printed and a blank model is returned.
	 */
	private DateCalendarInfoModel getStartEndDateCalendarInfo(String startDateCalendarInfo) {
		DateCalendarInfoModel dateCalendarInfoModel = new DateCalendarInfoModel();
		if (startDateCalendarInfo != null) {
			JSONObject jsonObjects;
			try {
				jsonObjects = new JSONObject(startDateCalendarInfo);
				dateCalendarInfoModel.setType(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_type)));
				dateCalendarInfoModel.setLanguage(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_language)));
				dateCalendarInfoModel.setMinimumDate(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_minimumDate)));
				dateCalendarInfoModel.setMaximumDate(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_maximumDate)));
				dateCalendarInfoModel.setSelectedDate(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_selectedDate)));
				dateCalendarInfoModel.setSelectedTime(Utils.isCheckNullOrEmpty(jsonObjects, context.getString(R.string.arg_event_selectedTime)));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return dateCalendarInfoModel;
	}

	/**
	 * Returns an empty list for null or empty text and for invalid JSON. Otherwise it adds one
	 * option per array element in order and stops at the first element that is not an object; for
	 * example, [object, 5, object] gives one entry.
	 */
	private List<OptionsListModel> getStatusList(String statusList) {

		List<OptionsListModel> statusListModel = new ArrayList<>();

		if (statusList != null && statusList.length() > 0) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(statusList);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						final OptionsListModel optionsListModel = new OptionsListModel();
						optionsListModel.setValue(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_value)));
						optionsListModel.setText(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_text)));
						optionsListModel.setSelected(jsonObject.optBoolean(context.getString(R.string.arg_event_selected)));
						optionsListModel.setTag(jsonObject.optString(context.getString(R.string.arg_event_tag)));
						optionsListModel.setHtmlAttributes(jsonObject.optString(context.getString(R.string.arg_event_htmlAttributes)));
						statusListModel.add(optionsListModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return statusListModel;
	}

	/**
	 * Reads the same five keys per element as getStatusList, but builds PrioritiesList items; the
	 * parameter and local names are the same as in that method.
	 */
	private List<PrioritiesList> getPriorityList(String statusList) {

		List<PrioritiesList> statusListModel = new ArrayList<>();
		if (statusList != null && statusList.length() > 0) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(statusList);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						final PrioritiesList optionsListModel = new PrioritiesList();
						optionsListModel.setValue(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_value)));
						optionsListModel.setText(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_text)));
						optionsListModel.setSelected(jsonObject.optBoolean(context.getString(R.string.arg_event_selected)));
						optionsListModel.setTag(jsonObject.optString(context.getString(R.string.arg_event_tag)));
						optionsListModel.setHtmlAttributes(jsonObject.optString(context.getString(R.string.arg_event_htmlAttributes)));
						statusListModel.add(optionsListModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return statusListModel;
	}

	/**
	 * Same logic as getStatusList, applied to the owner array.
	 */
	private List<OptionsListModel> getOwnerList(String statusList) {

		List<OptionsListModel> statusListModel = new ArrayList<>();
		if (statusList != null && statusList.length() > 0) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(statusList);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						final OptionsListModel optionsListModel = new OptionsListModel();
						optionsListModel.setValue(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_value)));
						optionsListModel.setText(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_text)));
						optionsListModel.setSelected(jsonObject.optBoolean(context.getString(R.string.arg_event_selected)));
						optionsListModel.setTag(jsonObject.optString(context.getString(R.string.arg_event_tag)));
						optionsListModel.setHtmlAttributes(jsonObject.optString(context.getString(R.string.arg_event_htmlAttributes)));
						statusListModel.add(optionsListModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return statusListModel;
	}

	/**
	 * Text and value come through Utils.isCheckNullOrEmpty, tag and htmlAttributes through
	 * optString, and selected through optBoolean. The result keeps array order and is empty for
	 * missing or invalid input.
	 */
	private List<NotificationType> getNotificationTypes(String notificationType) {

		List<NotificationType> notifcationtypes = new ArrayList<>();
		if (notificationType != null && notificationType.length() > 0) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(notificationType);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						final NotificationType optionsListModel = new NotificationType();
						optionsListModel.setText(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_text)));
						optionsListModel.setValue(Utils.isCheckNullOrEmpty(jsonObject, context.getString(R.string.arg_event_value)));
						optionsListModel.setSelected(jsonObject.optBoolean(context.getString(R.string.arg_event_selected)));
						optionsListModel.setTag(jsonObject.optString(context.getString(R.string.arg_event_tag)));
						optionsListModel.setHtmlAttributes(jsonObject.optString(context.getString(R.string.arg_event_htmlAttributes)));
						notifcationtypes.add(optionsListModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return notifcationtypes;
	}

	/**
	 * Returns true unconditionally; the parsed success code is not consulted.
	 */
	@Override
	public boolean isSuccess() {
		return true;
	}

}
