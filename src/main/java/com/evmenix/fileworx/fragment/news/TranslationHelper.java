/*
 * Runs the load and perform-translate web calls off the main thread and passes the results to an
 * OnTranslateListener. Each public call checks the network first and shows a no-internet dialog
 * instead of starting a task. Each task shows a progress dialog before starting and runs its web
 * service with the first bundle in the background. Back on the main thread it dismisses the dialog
 * and branches on the service's own success check. On failure, loading shows a toast and leaves
 * the screen, while translating reports null to the listener.
 */
package com.evmenix.fileworx.fragment.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.listener.OnTranslateListener;
import com.evmenix.fileworx.model.translate.PerformTranslateModel;
import com.evmenix.fileworx.model.translate.TranslateModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.translate.WsLoadTranslate;
import com.evmenix.fileworx.webservice.translate.WsPerformTranslate;

public class TranslationHelper {

    private Context context;
    private OnTranslateListener onSuccessListener;


    public TranslationHelper(Context context, OnTranslateListener onSuccessListener) {
        this.context = context;
        this.onSuccessListener = onSuccessListener;
    }

    public void callLoadTranslate(Bundle bundle) {
        if (Utils.isNetworkAvailable(context)) {
            // A new task is created for each call because an AsyncTask instance can execute only
            // once.
            new LoadTranslate(context).execute(bundle);
        } else {
            Utils.displayDialog(context,null,context.getString(R.string.str_no_internet));
        }
    }

    public void callPerformTranslate(Bundle bundle) {
        if (Utils.isNetworkAvailable(context)) {
            new PerformTranslate(context).execute(bundle);
        } else {
            Utils.displayDialog(context,null,context.getString(R.string.str_no_internet));
        }
    }

    private class LoadTranslate extends AsyncTask<Bundle, Void, TranslateModel> {
        private ProgressDialog progressDialog;
        private Context context;
        private WsLoadTranslate wsLoadTranslate;


        LoadTranslate(Context context) {
            this.context = context;
            wsLoadTranslate = new WsLoadTranslate(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected TranslateModel doInBackground(Bundle... bundle) {
            // Only the first bundle is used.
            return wsLoadTranslate.executeWebservice(bundle[0]);
        }

        @Override
        protected void onPostExecute(TranslateModel translateModel) {
            super.onPostExecute(translateModel);
            Utils.dismissProgressDialog(progressDialog);
            // Success is judged from the service object's state, not from the returned model. A
            // null model after a successful check is dropped without notifying the listener.
            if (wsLoadTranslate.checkForSuccess(false, true)) {
                if (translateModel != null) {
                    onSuccessListener.onLoadSuccess(translateModel);
                }

            } else {
                // After the toast, the back stack is popped so the screen is left. The cast
                // requires the context to be a BaseActivity.
                Toast.makeText(context, wsLoadTranslate.getMessage(), Toast.LENGTH_SHORT).show();
                ((BaseActivity)context).getFragmentManager().popBackStack();
            }
        }
    }

    private class PerformTranslate extends AsyncTask<Bundle, Void, PerformTranslateModel> {
        private ProgressDialog progressDialog;
        private Context context;
        private WsPerformTranslate wsPerformTranslate;

        PerformTranslate(Context context) {
            this.context = context;
            wsPerformTranslate = new WsPerformTranslate(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected PerformTranslateModel doInBackground(Bundle... bundle) {
            return wsPerformTranslate.executeWebservice(bundle[0]);
        }

        @Override
        protected void onPostExecute(PerformTranslateModel performTranslateModel) {
            super.onPostExecute(performTranslateModel);
            Utils.dismissProgressDialog(progressDialog);
            if (wsPerformTranslate.checkForSuccess(false, true)) {
                // An error description from the server takes priority and is shown in a dialog.
                // The listener is not called, so the fragment's button state stays unchanged.
                if (!TextUtils.isEmpty(performTranslateModel.getErrorDescription())) {
                    Utils.displayDialog(context, null, performTranslateModel.getErrorDescription());
                } else {
                    onSuccessListener.onSubmitSuccess(performTranslateModel);
                }
            } else {
                // Passing null on failure makes the fragment hide its Translate button.
                onSuccessListener.onSubmitSuccess(null);
            }
        }
    }

}
