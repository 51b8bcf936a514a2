package com.evmenix.fileworx.adapter.message;

import android.content.Context;

import com.evmenix.fileworx.adapter.TextRowAdapter;
import com.evmenix.fileworx.model.messages.MessageOptionsListModel;

import java.util.List;

/**
 * Spinner over message options such as the expiry unit or the priority. Each row shows the option's
 * text; getItem returns the MessageOptionsListModel itself, so getSelectedItem can be cast to it.
 */
public class MessageOptionsSpinnerAdapter extends TextRowAdapter<MessageOptionsListModel> {

    public MessageOptionsSpinnerAdapter(Context context, List<MessageOptionsListModel> objects) {
        super(context, objects);
    }

    @Override
    protected String getText(MessageOptionsListModel item) {
        return item.getText();
    }
}
