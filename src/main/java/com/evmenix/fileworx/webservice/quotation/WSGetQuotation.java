/*
 * Holds the URL for fetching one quotation: the activity's base URL, then the quotation resource,
 * then the guid appended as is. The context must be a BaseActivity, or the cast fails.
 */
package com.evmenix.fileworx.webservice.quotation;

import android.content.Context;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.WsMain;

public class WSGetQuotation extends WsMain {

    String url = "";

    private Context context;

    public WSGetQuotation(Context context, String guid) {
        super(context);

        this.context = context;
        this.url = ((BaseActivity) context).getBaseUrlString() + context.getString(R.string.ws_quotation_get) + guid;
    }
}
