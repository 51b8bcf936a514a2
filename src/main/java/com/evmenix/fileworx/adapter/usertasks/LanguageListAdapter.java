package com.evmenix.fileworx.adapter.usertasks;

import android.content.Context;

import com.evmenix.fileworx.adapter.TextRowAdapter;
import com.evmenix.fileworx.model.translate.TranslationLanguagesList;

import java.util.List;

/**
 * Spinner over the target languages of a translation. Each row shows the language's name; getItem
 * returns the TranslationLanguagesList itself.
 */
public class LanguageListAdapter extends TextRowAdapter<TranslationLanguagesList> {

    public LanguageListAdapter(Context context, List<TranslationLanguagesList> objects) {
        super(context, objects);
    }

    @Override
    protected String getText(TranslationLanguagesList item) {
        return item.getName();
    }
}
