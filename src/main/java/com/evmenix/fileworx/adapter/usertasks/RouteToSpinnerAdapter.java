package com.evmenix.fileworx.adapter.usertasks;

import android.content.Context;

import com.evmenix.fileworx.adapter.TextRowAdapter;
import com.evmenix.fileworx.model.usertasks.RouteToFolder.FoldersList;

import java.util.List;

/**
 * Spinner over the folders an item can be routed to. Each row shows the folder's text; getItem
 * returns the FoldersList itself.
 */
public class RouteToSpinnerAdapter extends TextRowAdapter<FoldersList> {

    public RouteToSpinnerAdapter(Context context, List<FoldersList> objects) {
        super(context, objects);
    }

    @Override
    protected String getText(FoldersList item) {
        return item.getText();
    }
}
