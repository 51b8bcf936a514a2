/*
 * Loads route-to-user options with a GET to the task-execution endpoint and builds a
 * ResponseRouteToUser from the reply's data object. The fields are read one by one with org.json
 * instead of being bound with Gson. Every JSON key name comes from string resources through the
 * stored context. The base response is parsed first so the inherited success and message fields
 * are set, and data is read only when isSuccess passes. Two arrays become lists of RouteReasonList
 * and ContactsContactGroupsSubscribersList items; the rest are single values.
 */
package com.evmenix.fileworx.webservice.usertasks;

import android.content.Context;
import android.os.Bundle;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.usertasks.RouteToUser.ResponseRouteToUser;
import com.evmenix.fileworx.model.usertasks.RouteToUser.RouteReasonList;
import com.evmenix.fileworx.model.usertasks.SendToMobile.ContactsContactGroupsSubscribersList;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.webservice.WsMain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WsGetRouteToUser extends WsMain {

    /**
     * Used for the endpoint string and for every JSON key name that parseResponse reads.
     */
    private Context context;

    public WsGetRouteToUser(Context contaxt) {

        super(contaxt);
        this.context = contaxt;

    }

    public ResponseRouteToUser executeWebservice(Bundle params) {

        String response = null;
        response = GET(buildURL(context.getString(R.string.ws_execute_task), params).toString());
        return parseResponse(response);
    }

    private ResponseRouteToUser parseResponse(String response) {
        // The model and both lists are created up front, and each list is attached to the model
        // only after its loop finishes.
        ResponseRouteToUser responseRouteToUser = new ResponseRouteToUser();

        ArrayList<RouteReasonList> routeReasonList = new ArrayList<RouteReasonList>();
        ArrayList<String> recipientsIDsArrayList = new ArrayList<String>();
        ArrayList<ContactsContactGroupsSubscribersList> usersAndOrgUnitsList = new ArrayList<ContactsContactGroupsSubscribersList>();


        if (Utils.isNotNullOrEmpty(response)) {
            BaseResponseModel baseResponseModel = null;

            try {
                baseResponseModel = parseBaseResponse(response);
                // A result that Integer.parseInt rejects throws into the catch, which returns the
                // still-empty model and leaves message as it was.
                success = Integer.parseInt(baseResponseModel.getResult());
                message = baseResponseModel.getMessage();

                if (isSuccess()) {
                    if (baseResponseModel.getData() != null) {
                        JSONObject jsonObject = baseResponseModel.getData();

                        // Each single-value field follows one rule: optString gives an empty
                        // string for a missing key, so the setter runs only when
                        // Utils.isNotNullOrEmpty accepts that text, and absent keys keep the
                        // model's own defaults.
                        if (Utils.isNotNullOrEmpty(jsonObject.optString(context.getString(R.string.key_user_task_recipientsId)))) {
                            responseRouteToUser.setRecipientsIDs(jsonObject.optString(context.getString(R.string.key_user_task_recipientsId)));
                        }

                        if (Utils.isNotNullOrEmpty(jsonObject.optString(context.getString(R.string.key_user_task_recipientsname)))) {
                            responseRouteToUser.setRecipientsNames(jsonObject.optString(context.getString(R.string.key_user_task_recipientsname)));
                        }
                        if (Utils.isNotNullOrEmpty(jsonObject.optString(context.getString(R.string.key_user_task_routeType)))) {
                            // optInt returns 0 when the value cannot be read as a number, so a
                            // present but non-numeric routeType such as abc is stored as 0. The
                            // String.valueOf and Integer.parseInt round trip gives back the same
                            // int.
                            responseRouteToUser.setRouteType(Integer.parseInt(String.valueOf(jsonObject.optInt(context.getString(R.string.key_user_task_routeType)))));
                        }
                        if (Utils.isNotNullOrEmpty(jsonObject.optString(context.getString(R.string.key_route_to_user_routeToDept)))) {
                            // Uses the same presence test, but the value is read with optInt, so
                            // non-numeric text becomes 0.
                            responseRouteToUser.setRouteToDept(jsonObject.optInt(context.getString(R.string.key_route_to_user_routeToDept)));
                        }
                        if (Utils.isNotNullOrEmpty(jsonObject.optString(context.getString(R.string.key_user_task_loadTime)))) {
                            responseRouteToUser.setLoadTime(jsonObject.optString(context.getString(R.string.key_user_task_loadTime)));
                        }
                        if (Utils.isNotNullOrEmpty(jsonObject.optString(context.getString(R.string.key_user_task_routeReason)))) {
                            responseRouteToUser.setRouteToReason(jsonObject.optString(context.getString(R.string.key_user_task_routeReason)));
                        }
                        // When the value under this key is not an array, optJSONArray returns null
                        // and the reason list stays unset on the model.
                        if (jsonObject.optJSONArray(context.getString(R.string.key_route_to_user_routeReasonList)) != null) {
                            JSONArray jsonArray = jsonObject.optJSONArray(context.getString(R.string.key_route_to_user_routeReasonList));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                RouteReasonList model = new RouteReasonList();
                                // optJSONObject returns null for an element that is not an object.
                                // The next optString call then throws, and the catch returns the
                                // model filled so far, without this list.
                                JSONObject object = jsonArray.optJSONObject(i);

                                if (Utils.isNotNullOrEmpty(object.optString(context.getString(R.string.key_route_to_user_routeReasonList_id)))) {
                                    model.setId(object.optString(context.getString(R.string.key_route_to_user_routeReasonList_id)));
                                }

                                if (Utils.isNotNullOrEmpty(object.optString(context.getString(R.string.key_route_to_user_routeReasonList_name)))) {
                                    model.setName(object.optString(context.getString(R.string.key_route_to_user_routeReasonList_name)));
                                }

                                if (Utils.isNotNullOrEmpty(object.optString(context.getString(R.string.key_route_to_user_routeReasonList_selected)))) {
                                    // Presence is tested on the string form, but the value is read
                                    // with optBoolean, so any text other than true or false (in
                                    // any case) stores false.
                                    model.setSelected(object.optBoolean(context.getString(R.string.key_route_to_user_routeReasonList_selected)));
                                }

                                // Each element that parses is added even if none of its keys are
                                // present, so item i in the list matches element i in the array.
                                routeReasonList.add(model);
                            }
                            // Set only after the whole loop; an empty JSON array still sets an
                            // empty list.
                            responseRouteToUser.setRouteReasonList(routeReasonList);
                        }

                        // Builds the users and org-units list the same way; its item type comes
                        // from the SendToMobile model package.
                        if (jsonObject.optJSONArray(context.getString(R.string.key_route_to_user_userAndOrgUnitsList)) != null) {
                            JSONArray jsonArray = jsonObject.optJSONArray(context.getString(R.string.key_route_to_user_userAndOrgUnitsList));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ContactsContactGroupsSubscribersList model = new ContactsContactGroupsSubscribersList();
                                JSONObject object = jsonArray.optJSONObject(i);

                                if (Utils.isNotNullOrEmpty(object.optString(context.getString(R.string.key_route_to_user_userAndOrgUnitsList_text)))) {
                                    model.setText(object.optString(context.getString(R.string.key_route_to_user_userAndOrgUnitsList_text)));
                                }

                                if (Utils.isNotNullOrEmpty(object.optString(context.getString(R.string.key_route_to_user_userAndOrgUnitsList_value)))) {
                                    model.setValue(object.optString(context.getString(R.string.key_route_to_user_userAndOrgUnitsList_value)));
                                }

                                if (Utils.isNotNullOrEmpty(object.optString(context.getString(R.string.key_route_to_user_userAndOrgUnitsList_selected)))) {
                                    model.setSelected(object.optBoolean(context.getString(R.string.key_route_to_user_userAndOrgUnitsList_selected)));
                                }
                                if (Utils.isNotNullOrEmpty(object.optString(context.getString(R.string.key_route_to_user_userAndOrgUnitsList_hemlAttribuites)))) {
                                    model.setHtmlAttributes(object.optString(context.getString(R.string.key_route_to_user_userAndOrgUnitsList_hemlAttribuites)));
                                }
                                if (Utils.isNotNullOrEmpty(object.optString(context.getString(R.string.key_route_to_user_userAndOrgUnitsList_tags)))) {
                                    model.setTag(object.optString(context.getString(R.string.key_route_to_user_userAndOrgUnitsList_tags)));
                                }
                                usersAndOrgUnitsList.add(model);
                            }
                            responseRouteToUser.setUsersAndOrgUnitsList(usersAndOrgUnitsList);
                        }

                        if (Utils.isNotNullOrEmpty(jsonObject.optString(context.getString(R.string.key_route_to_user_sendMessage)))) {
                            // These flags use the same string presence test followed by
                            // optBoolean, so a present but non-boolean value stores false.
                            responseRouteToUser.setSendMessage(jsonObject.optBoolean(context.getString(R.string.key_route_to_user_sendMessage)));
                        }
                        if (Utils.isNotNullOrEmpty(jsonObject.optString(context.getString(R.string.key_route_to_user_routeToSubOrgUnits)))) {
                            responseRouteToUser.setRouteToSubOrgUnits(jsonObject.optBoolean(context.getString(R.string.key_route_to_user_routeToSubOrgUnits)));
                        }

                        // obj and cls are read with the generic key_obj and key_cls resources, not
                        // route-to-user ones, and are stored as plain strings.
                        if (Utils.isNotNullOrEmpty(jsonObject.optString(context.getString(R.string.key_obj)))) {
                            responseRouteToUser.setObj(jsonObject.optString(context.getString(R.string.key_obj)));
                        }
                        if (Utils.isNotNullOrEmpty(jsonObject.optString(context.getString(R.string.key_cls)))) {
                            responseRouteToUser.setCls(jsonObject.optString(context.getString(R.string.key_cls)));
                        }
                        if (Utils.isNotNullOrEmpty(jsonObject.optString(context.getString(R.string.key_route_to_user_isRtl)))) {
                            responseRouteToUser.setRTL(jsonObject.optBoolean(context.getString(R.string.key_route_to_user_isRtl)));
                        }
                    }
                }
                // Reached whether or not isSuccess passed or data was present, so a failing result
                // code returns the empty model.
                return responseRouteToUser;

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception returns the partly filled model instead of null, so fields set
                // before the failure stay set.
                return responseRouteToUser;
            }
        }
        // An empty or null reply skips parsing and leaves success and message as they were before
        // this call.
        return responseRouteToUser;
    }
}
