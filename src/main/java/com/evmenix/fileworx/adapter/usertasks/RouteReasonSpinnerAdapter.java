package com.evmenix.fileworx.adapter.usertasks;

import android.content.Context;

import com.evmenix.fileworx.adapter.TextRowAdapter;
import com.evmenix.fileworx.model.usertasks.RouteToUser.RouteReasonList;

import java.util.List;

/**
 * Spinner over the reasons a route can be given. Each row shows the reason's name; getItem returns
 * the RouteReasonList itself.
 */
public class RouteReasonSpinnerAdapter extends TextRowAdapter<RouteReasonList> {

    public RouteReasonSpinnerAdapter(Context context, List<RouteReasonList> objects) {
        super(context, objects);
    }

    @Override
    protected String getText(RouteReasonList item) {
        return item.getName();
    }
}
