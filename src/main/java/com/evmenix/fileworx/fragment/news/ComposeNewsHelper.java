/*
 * Sends the compose-news screen's drafts, saves, uploads, cancels, closes and task actions to web
 * services in the background, then turns each result into a listener callback, a toast or a step
 * back in the fragment back stack. Each call method first checks the network, then starts one of
 * the inner AsyncTask classes. In doInBackground the task builds a Bundle from its fields, keyed
 * by string resources, and runs its web-service object. In onPostExecute the task asks that same
 * object whether the call succeeded. The tasks share the helper's activity, compose type and two
 * optional listeners, and most of them leave the screen through popBackStackAll.
 */
package com.evmenix.fileworx.fragment.news;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.ComposeType;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.model.news.getnews.SendTasksList;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.webservice.news.WSAutoSaveNews;
import com.evmenix.fileworx.webservice.news.WSCancelComposeNews;
import com.evmenix.fileworx.webservice.news.WSCloseComposeNews;
import com.evmenix.fileworx.webservice.news.WSSaveComposeNews;
import com.evmenix.fileworx.webservice.usertasks.WsDelete;
import com.evmenix.fileworx.webservice.usertasks.WsSubmitFormLessTask;

/**
 * Helper class
 * for compose news screens.
 */

class ComposeNewsHelper {
    /**
     * Read by the autosave, save, upload and cancel tasks in onPreExecute when they build their
     * web-service objects, so the value in effect when execute() is called is the one used; with
     * the one-argument constructor it stays null until setType is called.
     */
    private ComposeType type;
    /**
     * The activity supplies the network check, string-resource keys, dialogs, toasts and the
     * fragment manager; the tasks also call getString on it from doInBackground, off the main
     * thread.
     */
    private BaseActivity context;
    /**
     * Optional; read only when an autosave finishes, so a listener set after the request has
     * started still receives that result, and a null listener means the result is dropped.
     */
    private AutoSaveSuccessListner autoSaveSuccessListner;
    /**
     * Optional; consulted only by the save and upload tasks when they were started with
     * fromSendTask true, where it replaces the toast and back navigation.
     */
    private ComposeSaveSuccessListner composeSaveSuccessListner;

    /**
     * Leaves type null, so callers that go on to use the autosave, save, upload or cancel paths
     * need setType first for those web services to get a type.
     */
    ComposeNewsHelper(BaseActivity context) {
        this.context = context;
    }

    public ComposeNewsHelper(ComposeType type, BaseActivity context) {
        this.type = type;
        this.context = context;
    }

    void setAutoSaveSuccessListner(AutoSaveSuccessListner autoSaveSuccessListner) {
        this.autoSaveSuccessListner = autoSaveSuccessListner;
    }

    public void setComposeSaveSuccessListner(ComposeSaveSuccessListner composeSaveSuccessListner) {
        this.composeSaveSuccessListner = composeSaveSuccessListner;
    }

    public ComposeType getType() {
        return type;
    }

    public void setType(ComposeType type) {
        this.type = type;
    }

    /**
     * With a network this starts an AsyncAutoSaveNews holding copies of all arguments; without one
     * it shows the no-internet dialog and nothing is sent, so the autosave listener is not called
     * either.
     */
    void callAutoSaveNews(String fn, String obj, String cls, String sk, String title, String content, String note, String selectedCategories,
                          String tags, String classification_firstlevel, String classification_secondlevel, String classification_thirdlevel,
                          String classification_forthlevel, String classification_fifthlevel, String classification_sixthlevel, String attachmentsFolderGUID, String event,
                          String selectedEventTaskId, String autoSaveObjectID, String deletedRelatedObjects, String originalObjectId, boolean isPredefineSlug, boolean isrfc,
                          boolean showEventTaskControl, String loadTime) {
        if (Utils.isNetworkAvailable(context))
            new AsyncAutoSaveNews(fn, obj, cls, sk, title, content, note, selectedCategories, tags, classification_firstlevel, classification_secondlevel,
                    classification_thirdlevel, classification_forthlevel, classification_fifthlevel, classification_sixthlevel, attachmentsFolderGUID, event, selectedEventTaskId,
                    autoSaveObjectID, deletedRelatedObjects, originalObjectId, isPredefineSlug, isrfc, showEventTaskControl, loadTime).execute();
        else {
            Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
        }
    }

    /**
     * Unlike the other call methods, this shows no dialog when offline: it returns without
     * starting a task, so the screen stays open and the server is not told to cancel.
     */
    void callCancelCompose(String obj, String cls, String sk, String fn, String orignalobjectid, String autosaveobjectid,
                           boolean isRFC) {
        if (Utils.isNetworkAvailable(context))
            new AsyncCancelComposeNews(obj, cls, sk, fn, orignalobjectid,
                    autosaveobjectid, isRFC).execute();
    }

    /**
     * The task constructor takes eventTaskID, originalEventTask and deletedRelatedObjects in a
     * different order from this method's own parameters, and the call below reorders them to
     * match; a new parameter has to be placed consistently in both lists. fromSendTask decides
     * whether success goes to the compose-save listener or to a toast plus back navigation.
     */
    void callSaveCompose(String fn, String obj, String cls, String sk, String title, String content, String note, String selectedCategories,
                         String tags, String classification_firstlevel, String classification_secondlevel, String classification_thirdlevel,
                         String classification_forthlevel, String classification_fifthlevel, String classification_sixthlevel,
                         String attachmentsFolderGUID, String event, String selectedEventTaskId, String autoSaveObjectID,
                         String deletedRelatedObjects, String eventTaskID, String originalEventTask, String hasDefaultInputForm,
                         String orignalobjectid, boolean isPredefineSlug,
                         boolean fromSendTask, boolean isrfc, boolean showEventTaskControl, String loadTime) {
        if (Utils.isNetworkAvailable(context))
            new ComposeNewsHelper.AsyncSaveComposeNews(fn, obj, cls, sk, title, content, note, selectedCategories, tags,
                    classification_firstlevel, classification_secondlevel, classification_thirdlevel, classification_forthlevel, classification_fifthlevel, classification_sixthlevel,
                    attachmentsFolderGUID, event, selectedEventTaskId, autoSaveObjectID, eventTaskID, originalEventTask, deletedRelatedObjects,
                    hasDefaultInputForm, orignalobjectid, isPredefineSlug, fromSendTask, isrfc, showEventTaskControl, loadTime).execute();
        else {
            Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
        }
    }

    /**
     * Same signature as callSaveCompose and backed by the same WSSaveComposeNews service, but its
     * task sends the title under a different key and steps back a single back-stack entry on
     * success.
     */
    void callSubmitUploadFiles(String fn, String obj, String cls, String sk, String title, String content, String note, String selectedCategories,
                               String tags, String classification_firstlevel, String classification_secondlevel, String classification_thirdlevel,
                               String classification_forthlevel, String classification_fifthlevel, String classification_sixthlevel,
                               String attachmentsFolderGUID, String event, String selectedEventTaskId, String autoSaveObjectID,
                               String deletedRelatedObjects, String eventTaskID, String originalEventTask, String hasDefaultInputForm,
                               String orignalobjectid, boolean isPredefineSlug, boolean fromSendTask, boolean isrfc,
                               boolean showEventTaskControl, String loadTime) {
        if (Utils.isNetworkAvailable(context))
            new ComposeNewsHelper.AsyncSubmitUploadFiles(fn, obj, cls, sk, title, content, note, selectedCategories,
                    tags, classification_firstlevel, classification_secondlevel, classification_thirdlevel, classification_forthlevel,
                    classification_fifthlevel, classification_sixthlevel,
                    attachmentsFolderGUID, event, selectedEventTaskId, autoSaveObjectID, eventTaskID, originalEventTask,
                    deletedRelatedObjects, hasDefaultInputForm, orignalobjectid, isPredefineSlug, fromSendTask, isrfc, showEventTaskControl, loadTime).execute();
        else {
            Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
        }
    }

    /**
     * The six values go in as positional execute() arguments, and AsyncDeleteTask.doInBackground
     * reads param[0] to param[5] in exactly this order, so the two lists must change together.
     * targetActionId is not sent to the server; it only chooses how far popBackStackAll goes
     * afterwards.
     */
    void callDeleteTask(SendTasksList item, String sk, String obj, String cls, String targetActionId) {
        if (Utils.isNetworkAvailable(context))
            new AsyncDeleteTask(targetActionId).execute(item.getTargetActionID(), String.valueOf(item.getHasDefaultInputForm()), item.getId(), sk, obj, cls);
        else
            Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
    }

    /**
     * Positional arguments follow the same order as callDeleteTask, read as param[0] to param[5]
     * by AsyncSubmitFormLessTask.doInBackground.
     */
    void callSubmitFormLessTask(SendTasksList item, String sk, String obj, String cls, String targetActionId) {
        if (Utils.isNetworkAvailable(context))
            new ComposeNewsHelper.AsyncSubmitFormLessTask(targetActionId).execute(item.getTargetActionID(), String.valueOf(item.getHasDefaultInputForm()), item.getId(), sk, obj, cls);
        else
            Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
    }

    /**
     * The type argument, not the helper's field, builds the close service, and the caller's bundle
     * is sent unchanged, so the caller decides every key in the request.
     */
    void callCloseComposeNews(ComposeType type, Bundle bundle, String targetActionId) {
        if (Utils.isNetworkAvailable(context))
            new AsyncCloseComposeNews(type, bundle, targetActionId).execute();
        else
            Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
    }

    /**
     * Shared exit path after a finished action. targetActionId is only tested for emptiness: null
     * or "" pops one entry, and any other value pops back through the entry tagged with
     * FileFragment's simple class name. For example, "" undoes just the compose screen, while "42"
     * unwinds everything above and including that FileFragment entry.
     */
    private void popBackStackAll(String targetActionId) {
        FragmentManager fm = context.getFragmentManager();
        // Runs before either pop, on the same fragment manager, so any fragment it removes is gone
        // before the back stack is unwound.
        Utils.checkAndRemoveVisibleFragment(context.getFragmentManager());
        if (TextUtils.isEmpty(targetActionId))
            fm.popBackStack();
        else
            fm.popBackStack(FileFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Saves a draft quietly: it shows no progress dialog and no toast, and on success it only
     * reports the autosave id and obj back through the autosave listener.
     */
    private class AsyncAutoSaveNews extends AsyncTask<String, Void, NewsModel> {
        private WSAutoSaveNews wsAutoSaveNews;
        private String fn, obj, cls, sk, title, content, note, selectedCategories, tags, event, selectedEventTaskId, autoSaveObjectID;
        private String Classifications_FirstLevel, Classifications_SecondLevel, Classifications_ThirdLevel, Classifications_FourthLevel, orginalObjectId,
                Classifications_FifthLevel, Classifications_SixthLevel;
        private boolean isPredefineSlug, isrfc, ShowEventTaskControl;
        private String loadTime;

        AsyncAutoSaveNews(String fn, String obj, String cls, String sk,
                          String title, String content, String note, String selectedCategories, String tags, String classification_firstlevel,
                          String classification_secondlevel,
                          String classification_thirdlevel,
                          String classification_forthlevel,
                          String classification_fifthlevel,
                          String classification_sixthlevel, String attachmentsFolderGUID, String event,
                          String selectedEventTaskId, String autoSaveObjectID, String deletedRelatedObjects, String orginalObjectId,
                          boolean isPredefineSlug, boolean isrfc, boolean showEventTaskControl, String loadTime) {
            this.fn = fn;
            this.obj = obj;
            this.cls = cls;
            this.sk = sk;
            this.title = title;
            this.content = content;
            this.note = note;
            this.selectedCategories = selectedCategories;
            this.tags = tags;
            this.Classifications_FirstLevel = classification_firstlevel;
            this.Classifications_SecondLevel = classification_secondlevel;
            this.Classifications_ThirdLevel = classification_thirdlevel;
            this.Classifications_FourthLevel = classification_forthlevel;
            this.Classifications_FifthLevel = classification_fifthlevel;
            this.Classifications_SixthLevel = classification_sixthlevel;
            this.event = event;
            this.selectedEventTaskId = selectedEventTaskId;
            this.autoSaveObjectID = autoSaveObjectID;
            this.isPredefineSlug = isPredefineSlug;
            this.isrfc = isrfc;
            this.ShowEventTaskControl = showEventTaskControl;
            this.orginalObjectId = orginalObjectId;
            this.loadTime = loadTime;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the main thread before doInBackground runs, so the background request and
            // onPostExecute's success check use the same instance and its stored state.
            wsAutoSaveNews = new WSAutoSaveNews(type, context);
        }

        @Override
        protected NewsModel doInBackground(String... params) {
            // Each text field is added only when it is neither null nor empty, so the server sees
            // a missing key instead of an empty value.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(obj))
                bundle.putString(context.getString(R.string.arg_news_obj), obj);
            if (!TextUtils.isEmpty(cls))
                bundle.putString(context.getString(R.string.arg_news_Cls), cls);
            if (!TextUtils.isEmpty(sk))
                bundle.putString(context.getString(R.string.arg_news_sk), sk);
            if (!TextUtils.isEmpty(title))
                bundle.putString(context.getString(R.string.arg_news_Title), title);
            // Newlines become HTML line breaks before sending, for example "a\nb" becomes
            // "a<BR>b"; a text without newlines is sent unchanged.
            if (!TextUtils.isEmpty(content))
                bundle.putString(context.getString(R.string.arg_news_Body), content.replaceAll("\n", "<BR>"));
            if (!TextUtils.isEmpty(note))
                bundle.putString(context.getString(R.string.arg_news_Notes), note);
            if (!TextUtils.isEmpty(selectedCategories))
                bundle.putString(context.getString(R.string.arg_news_Category), selectedCategories);
            // The two kinds of labelling exclude each other: with isPredefineSlug the six
            // classification levels are sent and tags are left out, otherwise only tags are sent,
            // even if classification values were supplied.
            if (isPredefineSlug) {
                if (!TextUtils.isEmpty(Classifications_FirstLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_firstlevel), Classifications_FirstLevel);
                if (!TextUtils.isEmpty(Classifications_SecondLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_secondlevel), Classifications_SecondLevel);
                if (!TextUtils.isEmpty(Classifications_ThirdLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_thirdlevel), Classifications_ThirdLevel);
                if (!TextUtils.isEmpty(Classifications_FourthLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_forthlevel), Classifications_FourthLevel);
                if (!TextUtils.isEmpty(Classifications_FifthLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_fifthlevel), Classifications_FifthLevel);
                if (!TextUtils.isEmpty(Classifications_SixthLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_sixthlevel), Classifications_SixthLevel);
            } else {
                if (!TextUtils.isEmpty(tags))
                    bundle.putString(context.getString(R.string.arg_news_tags), tags);
            }
            // Always sent as the literal "true", which marks this request as an autosave rather
            // than a full save through the same kind of bundle.
            bundle.putString(context.getString(R.string.arg_news_AutoSaveCollectionMode), "true");
            if (!TextUtils.isEmpty(event))
                bundle.putString(context.getString(R.string.arg_news_eventID), event);
            if (!TextUtils.isEmpty(selectedEventTaskId))
                bundle.putString(context.getString(R.string.arg_news_eventTaskID), selectedEventTaskId);
            if (!TextUtils.isEmpty(autoSaveObjectID))
                bundle.putString(context.getString(R.string.arg_news_AutoSaveObjectID), autoSaveObjectID);
            // The flags are always sent as "true" or "false", and loadTime is put even when null,
            // so these three keys are present in every autosave request.
            bundle.putString(context.getString(R.string.arg_news_rfc), String.valueOf(isrfc));
            bundle.putString(context.getString(R.string.arg_news_showEventTaskControl), String.valueOf(ShowEventTaskControl));
            bundle.putString(context.getString(R.string.arg_news_loadTime), loadTime);
            return wsAutoSaveNews.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(NewsModel responseModel) {
            super.onPostExecute(responseModel);
            if (!isCancelled()) {
                // Success is judged by the web-service object's own state, not by the returned
                // model; a successful call with a null model still produces no callback.
                if (wsAutoSaveNews.checkForSuccess(false, false)) {
                    if (responseModel != null && autoSaveSuccessListner != null) {
                        // Hands back the server's autosave id and obj, letting the screen send
                        // them in its next autosave or save request.
                        autoSaveSuccessListner.onAutoSaveSuccess(responseModel.getAutoSaveObjectID(), responseModel.getObj());
                    }
                }
            }
        }
    }

    /**
     * Saves the composed news with a progress dialog; on success it either passes the new obj to
     * the compose-save listener or shows the server message and leaves the screen.
     */
    private class AsyncSaveComposeNews extends AsyncTask<String, Void, BaseResponseModel> {
        private WSSaveComposeNews wsSaveCompossNews;
        private ProgressDialog progressDialog;
        private String fn, obj, cls, sk, title, content, note, selectedCategories, tags, event, attachmentsFolderGUID, selectedEventTaskId, autoSaveObjectID,
                originalEventTask, deletedRelatedObjects, eventTaskID, hasDefaultInputForm, OriginalObjectID;
        private String Classifications_FirstLevel, Classifications_SecondLevel, Classifications_ThirdLevel, Classifications_FourthLevel, Classifications_FifthLevel,
                Classifications_SixthLevel;
        private boolean isPredefineSlug, isrfc, showEventTaskControl, isFromSendTask = false;
        private String loadTime;

        AsyncSaveComposeNews(String fn, String obj, String cls, String sk,
                             String title, String content, String note, String selectedCategories, String tags, String classification_firstlevel,
                             String classification_secondlevel, String classification_thirdlevel, String classification_forthlevel, String classification_fifthlevel,
                             String classification_sixthlevel, String attachmentsFolderGUID, String event, String selectedEventTaskId,
                             String autoSaveObjectID, String eventTaskID, String originalEventTask, String deletedRelatedObjects, String hasDefaultInputForm,
                             String originalObjectId, boolean isPredefineSlug, boolean isFromSendTask, boolean isrfc, boolean showEventTaskControl, String loadTime) {
            this.fn = fn;
            this.obj = obj;
            this.cls = cls;
            this.sk = sk;
            this.title = title;
            this.content = content;
            this.note = note;
            this.selectedCategories = selectedCategories;
            this.tags = tags;
            this.Classifications_FirstLevel = classification_firstlevel;
            this.Classifications_SecondLevel = classification_secondlevel;
            this.Classifications_ThirdLevel = classification_thirdlevel;
            this.Classifications_FourthLevel = classification_forthlevel;
            this.Classifications_FifthLevel = classification_fifthlevel;
            this.Classifications_SixthLevel = classification_sixthlevel;
            this.attachmentsFolderGUID = attachmentsFolderGUID;
            this.event = event;
            this.selectedEventTaskId = selectedEventTaskId;
            this.autoSaveObjectID = autoSaveObjectID;
            this.isPredefineSlug = isPredefineSlug;
            this.deletedRelatedObjects = deletedRelatedObjects;
            this.eventTaskID = eventTaskID;
            this.originalEventTask = originalEventTask;
            this.hasDefaultInputForm = hasDefaultInputForm;
            this.OriginalObjectID = originalObjectId;
            this.isFromSendTask = isFromSendTask;
            this.isrfc = isrfc;
            this.showEventTaskControl = showEventTaskControl;
            this.loadTime = loadTime;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsSaveCompossNews = new WSSaveComposeNews(type, context);
            // The progress dialog is shown on the main thread before the request and dismissed
            // first thing in onPostExecute, whatever the outcome.
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            Bundle bundle = new Bundle();
            // fn is sent with the request here and is also the value popBackStackAll tests after a
            // successful save.
            if (!TextUtils.isEmpty(fn))
                bundle.putString(context.getString(R.string.arg_news_fn), fn);
            if (!TextUtils.isEmpty(obj))
                bundle.putString(context.getString(R.string.arg_news_obj), obj);
            if (!TextUtils.isEmpty(cls))
                bundle.putString(context.getString(R.string.arg_news_Cls), cls);
            if (!TextUtils.isEmpty(sk))
                bundle.putString(context.getString(R.string.arg_news_sk), sk);
            if (!TextUtils.isEmpty(title))
                bundle.putString(context.getString(R.string.arg_news_Title), title);
            // Same newline-to-<BR> conversion as the autosave request, so saved and autosaved
            // bodies are formatted alike.
            if (!TextUtils.isEmpty(content))
                bundle.putString(context.getString(R.string.arg_news_Body), content.replaceAll("\n", "<BR>"));
            if (!TextUtils.isEmpty(note))
                bundle.putString(context.getString(R.string.arg_news_Notes), note);
            if (!TextUtils.isEmpty(selectedCategories))
                bundle.putString(context.getString(R.string.arg_news_Category), selectedCategories);
            // Same either-or choice as in the autosave: classification levels when isPredefineSlug
            // is true, tags otherwise.
            if (isPredefineSlug) {
                if (!TextUtils.isEmpty(Classifications_FirstLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_firstlevel), Classifications_FirstLevel);
                if (!TextUtils.isEmpty(Classifications_SecondLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_secondlevel), Classifications_SecondLevel);
                if (!TextUtils.isEmpty(Classifications_ThirdLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_thirdlevel), Classifications_ThirdLevel);
                if (!TextUtils.isEmpty(Classifications_FourthLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_forthlevel), Classifications_FourthLevel);
                if (!TextUtils.isEmpty(Classifications_FifthLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_fifthlevel), Classifications_FifthLevel);
                if (!TextUtils.isEmpty(Classifications_SixthLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_sixthlevel), Classifications_SixthLevel);
            } else {
                if (!TextUtils.isEmpty(tags))
                    bundle.putString(context.getString(R.string.arg_news_tags), tags);
            }
            if (!TextUtils.isEmpty(attachmentsFolderGUID))
                bundle.putString(context.getString(R.string.arg_news_attachmentsGUID), attachmentsFolderGUID);
            if (!TextUtils.isEmpty(event))
                bundle.putString(context.getString(R.string.arg_news_eventID), event);
            if (!TextUtils.isEmpty(selectedEventTaskId))
                bundle.putString(context.getString(R.string.arg_news_eventTaskID), selectedEventTaskId);
            if (!TextUtils.isEmpty(autoSaveObjectID))
                bundle.putString(context.getString(R.string.arg_news_AutoSaveObjectID), autoSaveObjectID);
            if (!TextUtils.isEmpty(originalEventTask))
                bundle.putString(context.getString(R.string.arg_news_originalEventTask), originalEventTask);
            if (!TextUtils.isEmpty(deletedRelatedObjects))
                bundle.putString(context.getString(R.string.arg_news_deletedRelatedObjects), deletedRelatedObjects);

            // The default-form flag uses the user-task key for "is default form", the same key the
            // form-less task submit uses.
            if (!TextUtils.isEmpty(hasDefaultInputForm))
                bundle.putString(context.getString(R.string.key_user_task_is_default_form), hasDefaultInputForm);
            if (!TextUtils.isEmpty(OriginalObjectID))
                bundle.putString(context.getString(R.string.arg_news_OriginalObjectID), OriginalObjectID);
            // The rfc and showEventTaskControl flags and loadTime are always present, while every
            // other key above is added only when it has a value.
            bundle.putString(context.getString(R.string.arg_news_rfc), String.valueOf(isrfc));
            bundle.putString(context.getString(R.string.arg_news_showEventTaskControl), String.valueOf(showEventTaskControl));
            bundle.putString(context.getString(R.string.arg_news_loadTime), loadTime);
            return wsSaveCompossNews.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel responseModel) {
            super.onPostExecute(responseModel);
            Utils.dismissProgressDialog(progressDialog);
            if (!isCancelled()) {
                // The second argument differs from the autosave and cancel checks, and the service
                // object, not the returned model, decides success.
                if (wsSaveCompossNews.checkForSuccess(false, true)) {
                    if (responseModel != null) {
                        // fromSendTask callers get the saved obj through the listener and stay on
                        // the screen; if no listener is set, nothing visible happens beyond
                        // dismissing the dialog.
                        if (isFromSendTask) {
                            if (composeSaveSuccessListner != null)
                                composeSaveSuccessListner.onComposeSaveSuccess(wsSaveCompossNews.getObj());
                        } else {
                            Toast.makeText(context, wsSaveCompossNews.getMessage(), Toast.LENGTH_LONG).show();
                            // fn serves as the target action id here: an empty fn steps back one
                            // entry, and a non-empty fn unwinds through the FileFragment entry.
                            popBackStackAll(fn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the same save service as AsyncSaveComposeNews for the file-upload variant of the
     * screen, with the same fields and flags.
     */
    private class AsyncSubmitUploadFiles extends AsyncTask<String, Void, BaseResponseModel> {
        private WSSaveComposeNews wsSaveCompossNews;
        private ProgressDialog progressDialog;
        private String fn, obj, cls, sk, title, content, note, selectedCategories, tags, event, attachmentsFolderGUID, selectedEventTaskId, autoSaveObjectID,
                originalEventTask, deletedRelatedObjects, eventTaskID, hasDefaultInputForm, OriginalObjectID;
        private String Classifications_FirstLevel, Classifications_SecondLevel, Classifications_ThirdLevel, Classifications_FourthLevel, Classifications_FifthLevel,
                Classifications_SixthLevel;
        /**
         * These initial values are always replaced by the constructor, so they never reach a
         * request.
         */
        private boolean isPredefineSlug, isrfc = false, showEventTaskControl = false, isFromSendTask = false;
        private String loadTime;

        AsyncSubmitUploadFiles(String fn, String obj, String cls, String sk,
                               String title, String content, String note, String selectedCategories, String tags, String classification_firstlevel,
                               String classification_secondlevel, String classification_thirdlevel, String classification_forthlevel, String classification_fifthlevel,
                               String classification_sixthlevel, String attachmentsFolderGUID, String event, String selectedEventTaskId,
                               String autoSaveObjectID, String eventTaskID, String originalEventTask, String deletedRelatedObjects, String hasDefaultInputForm,
                               String originalObjectId, boolean isPredefineSlug, boolean isFromSendTask, boolean isrfc, boolean showEventTaskControl, String loadTime) {
            this.fn = fn;
            this.obj = obj;
            this.cls = cls;
            this.sk = sk;
            this.title = title;
            this.content = content;
            this.note = note;
            this.selectedCategories = selectedCategories;
            this.tags = tags;
            this.Classifications_FirstLevel = classification_firstlevel;
            this.Classifications_SecondLevel = classification_secondlevel;
            this.Classifications_ThirdLevel = classification_thirdlevel;
            this.Classifications_FourthLevel = classification_forthlevel;
            this.Classifications_FifthLevel = classification_fifthlevel;
            this.Classifications_SixthLevel = classification_sixthlevel;
            this.attachmentsFolderGUID = attachmentsFolderGUID;
            this.event = event;
            this.selectedEventTaskId = selectedEventTaskId;
            this.autoSaveObjectID = autoSaveObjectID;
            this.isPredefineSlug = isPredefineSlug;
            this.deletedRelatedObjects = deletedRelatedObjects;
            this.eventTaskID = eventTaskID;
            this.originalEventTask = originalEventTask;
            this.hasDefaultInputForm = hasDefaultInputForm;
            this.OriginalObjectID = originalObjectId;
            this.isFromSendTask = isFromSendTask;
            this.isrfc = isrfc;
            this.showEventTaskControl = showEventTaskControl;
            this.loadTime = loadTime;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsSaveCompossNews = new WSSaveComposeNews(type, context);
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(fn))
                bundle.putString(context.getString(R.string.arg_news_fn), fn);
            if (!TextUtils.isEmpty(obj))
                bundle.putString(context.getString(R.string.arg_news_obj), obj);
            if (!TextUtils.isEmpty(cls))
                bundle.putString(context.getString(R.string.arg_news_Cls), cls);
            if (!TextUtils.isEmpty(sk))
                bundle.putString(context.getString(R.string.arg_news_sk), sk);
            // The title goes under the literal key "TitleFiles" rather than the news title
            // resource key, which is how this request differs from a plain save.
            if (!TextUtils.isEmpty(title))
                bundle.putString("TitleFiles", title);
            if (!TextUtils.isEmpty(content))
                bundle.putString(context.getString(R.string.arg_news_Body), content.replaceAll("\n", "<BR>"));
            if (!TextUtils.isEmpty(note))
                bundle.putString(context.getString(R.string.arg_news_Notes), note);
            if (!TextUtils.isEmpty(selectedCategories))
                bundle.putString(context.getString(R.string.arg_news_Category), selectedCategories);
            if (isPredefineSlug) {
                if (!TextUtils.isEmpty(Classifications_FirstLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_firstlevel), Classifications_FirstLevel);
                if (!TextUtils.isEmpty(Classifications_SecondLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_secondlevel), Classifications_SecondLevel);
                if (!TextUtils.isEmpty(Classifications_ThirdLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_thirdlevel), Classifications_ThirdLevel);
                if (!TextUtils.isEmpty(Classifications_FourthLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_forthlevel), Classifications_FourthLevel);
                if (!TextUtils.isEmpty(Classifications_FifthLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_fifthlevel), Classifications_FifthLevel);
                if (!TextUtils.isEmpty(Classifications_SixthLevel))
                    bundle.putString(context.getString(R.string.arg_news_classification_sixthlevel), Classifications_SixthLevel);
            } else {
                if (!TextUtils.isEmpty(tags))
                    bundle.putString(context.getString(R.string.arg_news_tags), tags);
            }
            // attachmentsFolderGUID is sent only when non-empty, as in the save task.
            if (!TextUtils.isEmpty(attachmentsFolderGUID))
                bundle.putString(context.getString(R.string.arg_news_attachmentsGUID), attachmentsFolderGUID);
            if (!TextUtils.isEmpty(event))
                bundle.putString(context.getString(R.string.arg_news_eventID), event);
            if (!TextUtils.isEmpty(selectedEventTaskId))
                bundle.putString(context.getString(R.string.arg_news_eventTaskID), selectedEventTaskId);
            if (!TextUtils.isEmpty(autoSaveObjectID))
                bundle.putString(context.getString(R.string.arg_news_AutoSaveObjectID), autoSaveObjectID);
            if (!TextUtils.isEmpty(originalEventTask))
                bundle.putString(context.getString(R.string.arg_news_originalEventTask), originalEventTask);
            if (!TextUtils.isEmpty(deletedRelatedObjects))
                bundle.putString(context.getString(R.string.arg_news_deletedRelatedObjects), deletedRelatedObjects);

            if (!TextUtils.isEmpty(hasDefaultInputForm))
                bundle.putString(context.getString(R.string.key_user_task_is_default_form), hasDefaultInputForm);
            if (!TextUtils.isEmpty(OriginalObjectID))
                bundle.putString(context.getString(R.string.arg_news_OriginalObjectID), OriginalObjectID);
            bundle.putString(context.getString(R.string.arg_news_rfc), String.valueOf(isrfc));
            bundle.putString(context.getString(R.string.arg_news_showEventTaskControl), String.valueOf(showEventTaskControl));
            bundle.putString(context.getString(R.string.arg_news_loadTime), loadTime);
            return wsSaveCompossNews.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel responseModel) {
            super.onPostExecute(responseModel);
            Utils.dismissProgressDialog(progressDialog);
            if (!isCancelled()) {
                // Same success rule as the save task: the service object's state must report
                // success and the returned model must be non-null before anything happens.
                if (wsSaveCompossNews.checkForSuccess(false, true)) {
                    if (responseModel != null) {
                        if (isFromSendTask) {
                            if (composeSaveSuccessListner != null)
                                composeSaveSuccessListner.onComposeSaveSuccess(wsSaveCompossNews.getObj());
                        } else {
                            Toast.makeText(context, wsSaveCompossNews.getMessage(), Toast.LENGTH_LONG).show();
                            // Always pops exactly one entry straight from the fragment manager,
                            // without popBackStackAll, so fn has no effect on navigation here.
                            context.getFragmentManager().popBackStack();
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the server to cancel the current compose session, then leaves the screen whether or not
     * the server reports success.
     */
    private class AsyncCancelComposeNews extends AsyncTask<String, Void, BaseResponseModel> {
        private WSCancelComposeNews wsCancelComposeNews;
        private ProgressDialog progressDialog;
        String obj, cls, sk, fn, OriginalObjectID, autoSaveObjectID;
        private String targetActionId;
        private boolean isRFC;

        AsyncCancelComposeNews(String obj, String cls, String sk, String fn, String originalObjectId, String autoSaveObjectID, boolean isRFC) {
            this.obj = obj;
            this.cls = cls;
            this.sk = sk;
            this.fn = fn;
            this.OriginalObjectID = originalObjectId;
            this.autoSaveObjectID = autoSaveObjectID;
            // The target action id is the same fn value that is sent, so navigation after a cancel
            // follows the same empty or non-empty rule as a save.
            this.targetActionId = fn;
            this.isRFC = isRFC;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsCancelComposeNews = new WSCancelComposeNews(type, context);
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            Bundle bundle = new Bundle();
            // These five keys are put without an emptiness check, so a null value is stored under
            // its key instead of being left out.
            bundle.putString(context.getString(R.string.arg_news_obj), obj);
            bundle.putString(context.getString(R.string.arg_news_Cls), cls);
            bundle.putString(context.getString(R.string.arg_news_sk), sk);
            bundle.putString(context.getString(R.string.arg_news_fn), fn);
            bundle.putString(context.getString(R.string.arg_news_OriginalObjectID), OriginalObjectID);
            // Only the autosave id is optional, so a session that was never autosaved sends no
            // autosave key at all.
            if(!TextUtils.isEmpty(autoSaveObjectID))
            bundle.putString(context.getString(R.string.arg_news_AutoSaveObjectID), autoSaveObjectID);
            bundle.putString(context.getString(R.string.arg_news_rfc), String.valueOf(isRFC));
            return wsCancelComposeNews.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel responseModel) {
            super.onPostExecute(responseModel);
            Utils.dismissProgressDialog(progressDialog);
            if (!isCancelled()) {
                // On success the screen is left only when the model is non-null; on failure the
                // server message is still shown and the screen is left anyway, so a failed cancel
                // does not keep the user on the compose screen.
                if (wsCancelComposeNews.checkForSuccess(false, false)) {
                    if (responseModel != null) {
                        Toast.makeText(context, wsCancelComposeNews.getMessage(), Toast.LENGTH_LONG).show();
                        popBackStackAll(targetActionId);
                    }
                } else {
                    Toast.makeText(context, wsCancelComposeNews.getMessage(), Toast.LENGTH_LONG).show();
                    popBackStackAll(targetActionId);
                }
            }
        }
    }

    /**
     * Deletes a user task, then shows the server message and, on success, leaves the screen.
     */
    private class AsyncDeleteTask extends AsyncTask<String, Void, BaseResponseModel> {
        private WsDelete wsDelete;
        private ProgressDialog progressDialog;
        private String targetActionId;

        AsyncDeleteTask(String targetActionId) {
            // The service is built in the constructor, on the thread that calls callDeleteTask,
            // and takes no compose type.
            wsDelete = new WsDelete(context);
            this.targetActionId = targetActionId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... param) {
            Bundle bundle = new Bundle();
            // The indices match the order in callDeleteTask: target action id, default-form flag,
            // item id, sk, obj, cls. The flag here uses the "has default form" key, unlike the
            // form-less submit, which uses the "is default form" key.
            bundle.putString(context.getString(R.string.key_user_task_target_action_id), param[0]);
            bundle.putString(context.getString(R.string.key_user_task_has_default_form), param[1]);
            bundle.putString(context.getString(R.string.key_user_task_id), param[2]);
            bundle.putString(context.getString(R.string.key_sk), param[3]);
            bundle.putString(context.getString(R.string.key_obj), param[4]);
            bundle.putString(context.getString(R.string.key_cls), param[5]);
            return wsDelete.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel responseModel) {
            super.onPostExecute(responseModel);
            Utils.dismissProgressDialog(progressDialog);
            // There is no isCancelled or null-model check here: success alone is enough to toast
            // and navigate, and on failure the message is shown and the screen stays.
            if (wsDelete.checkForSuccess(false, true)) {
                Toast.makeText(context, wsDelete.getMessage(), Toast.LENGTH_SHORT).show();
                popBackStackAll(targetActionId);
            } else
                Toast.makeText(context, wsDelete.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Submits a task that has no input form, using the same six positional arguments as the delete
     * task.
     */
    private class AsyncSubmitFormLessTask extends AsyncTask<String, Void, BaseResponseModel> {
        private WsSubmitFormLessTask wsSubmitFormLessTask;
        private ProgressDialog progressDialog;
        private String targetActionId;

        AsyncSubmitFormLessTask(String targetActionId) {
            this.targetActionId = targetActionId;
            // Built in the constructor like the delete service, so it exists before execute() is
            // called.
            wsSubmitFormLessTask = new WsSubmitFormLessTask(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... param) {
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.key_user_task_target_action_id), param[0]);
            // The default-form flag uses the "is default form" key, the same one the compose save
            // sends.
            bundle.putString(context.getString(R.string.key_user_task_is_default_form), param[1]);
            bundle.putString(context.getString(R.string.key_user_task_id), param[2]);
            bundle.putString(context.getString(R.string.key_sk), param[3]);
            bundle.putString(context.getString(R.string.key_obj), param[4]);
            bundle.putString(context.getString(R.string.key_cls), param[5]);
            return wsSubmitFormLessTask.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel responseModel) {
            super.onPostExecute(responseModel);
            Utils.dismissProgressDialog(progressDialog);
            // A success with a null model does nothing besides dismissing the dialog; on failure
            // the message is shown and the screen stays.
            if (wsSubmitFormLessTask.checkForSuccess(false, true)) {
                if (responseModel != null) {
                    Toast.makeText(context, wsSubmitFormLessTask.getMessage(), Toast.LENGTH_SHORT).show();
                    popBackStackAll(targetActionId);
                }
            } else
                Toast.makeText(context, wsSubmitFormLessTask.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the compose session with a bundle built entirely by the caller, leaving the screen
     * only on success.
     */
    private class AsyncCloseComposeNews extends AsyncTask<Void, Void, BaseResponseModel> {
        private WSCloseComposeNews wsCloseComposeNews;
        private ProgressDialog progressDialog;
        private Bundle bundle;
        private String targetActionId;

        AsyncCloseComposeNews(ComposeType type, Bundle bundle, String targetActionId) {
            // Uses the constructor's type argument rather than the helper's type field, so this
            // task works even when the helper's type is unset.
            wsCloseComposeNews = new WSCloseComposeNews(type, context);
            this.bundle = bundle;
            this.targetActionId = targetActionId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(Void... params) {
            // The caller's bundle is passed through unchanged; this task adds no keys of its own.
            return wsCloseComposeNews.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel responseModel) {
            super.onPostExecute(responseModel);
            Utils.dismissProgressDialog(progressDialog);
            // On success the screen is left without a toast; on failure only the server message is
            // shown and the user stays on the screen.
            if (wsCloseComposeNews.checkForSuccess(false, false)) {
                popBackStackAll(targetActionId);
            } else {
                Toast.makeText(context, wsCloseComposeNews.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Implemented by the compose screen to get the autosave id and obj from each successful
     * autosave response.
     */
    interface AutoSaveSuccessListner {
        void onAutoSaveSuccess(String autoSaveObjectID, String obj);
    }

    /**
     * Receives the obj taken from the save service after a successful save started with
     * fromSendTask true.
     */
    interface ComposeSaveSuccessListner {
        void onComposeSaveSuccess(String obj);
    }
}
