/*
 * Callback pair that receives the translation model once it loads and the result model once a
 * submission succeeds.
 */
package com.evmenix.fileworx.listener;

import com.evmenix.fileworx.model.translate.PerformTranslateModel;
import com.evmenix.fileworx.model.translate.TranslateModel;

public interface OnTranslateListener {
    void onLoadSuccess(TranslateModel model);

    void onSubmitSuccess(PerformTranslateModel model);

}
