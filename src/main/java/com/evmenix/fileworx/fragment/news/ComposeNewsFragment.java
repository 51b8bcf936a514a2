/*
 * Builds the news compose and edit screen on top of BaseComposeNewsFragment. Loading picks one of
 * three background tasks, based on whether targetActionId is empty and on upload-files mode. A
 * successful result is stored in mNewsModel, rendered by loadComposeNews or loadNews, and starts a
 * repeating autosave timer. The Save and Send menu items, and closing, check the title and
 * file-upload state first, then hand the current field values to composeNewsHelper. The helper
 * reports back through onAutoSaveSuccess and onComposeSaveSuccess, which update the shared model
 * and route the chosen send task. onDestroyView stops the autosave timer.
 */
package com.evmenix.fileworx.fragment.news;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.usertasks.AssignCategoryAndPriorityFragment;
import com.evmenix.fileworx.model.ComposeType;
import com.evmenix.fileworx.model.news.getnews.Classifications;
import com.evmenix.fileworx.model.news.getnews.LevelOption;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.model.news.getnews.SendTasksList;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.news.WSExecuteTask;
import com.evmenix.fileworx.webservice.news.WSGetComposeNews;
import com.evmenix.fileworx.webservice.news.WSGetNews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * News view with edit functionality
 */
public class ComposeNewsFragment extends BaseComposeNewsFragment implements View.OnClickListener, ComposeNewsHelper.AutoSaveSuccessListner, ComposeNewsHelper.ComposeSaveSuccessListner {

    /**
     * Kept from onCreateOptionsMenu so the load methods can update the send items once data
     * arrives; it is null until the menu is first created.
     */
    public Menu mMenu;
    final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * Null until a loader task succeeds with a non-null result. callAutoSaveNews,
     * getAttachmentsFolderGUID, getAutoSaveObjectID and onAutoSaveSuccess use it without a null
     * check, so they depend on a completed load.
     */
    protected NewsModel mNewsModel;
    /**
     * Created with the fragment, so posted callbacks run on the thread that constructed it; it
     * drives the autosave loop.
     */
    private Handler handler = new Handler();
    /**
     * Object id sent with each autosave. It stays "-1" until the first onAutoSaveSuccess, then
     * holds the returned id so later autosaves refer to the same saved object.
     */
    private String objectforautosave = "-1";
    /**
     * One autosave tick that reschedules itself. The loop is started by a loader's onPostExecute
     * and stopped only by removeCallbacks in onDestroyView.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            callAutoSaveNews();
            // Reposts after the save call, so each tick waits a full Constants.AUTOSAVE_INTERVAL
            // after the previous one has started its request.
            handler.postDelayed(this, Constants.AUTOSAVE_INTERVAL);
        }
    };


    /**
     * Registers this fragment with composeNewsHelper before any save can start, so both autosave
     * and compose-save results come back here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
        composeNewsHelper.setAutoSaveSuccessListner(this);
        composeNewsHelper.setComposeSaveSuccessListner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compose_news, container, false);
    }

    /**
     * get id's of xmls for compose and open news and initialise the onclick listeners
     */
    @Override
    protected void initializeComponent(View view) {
        // The base class binds its shared views first. The icons below and loadNewsObj rely on
        // those fields, such as llEvent and llNote.
        super.initializeComponent(view);
        ivNote = (ImageView) view.findViewById(R.id.fr_compose_news_iv_note);
        ivEvent = (ImageView) view.findViewById(R.id.fr_compose_news_iv_event);
        ivAttach = (ImageView) view.findViewById(R.id.fr_compose_news_iv_attach);
        ivSave = (ImageView) view.findViewById(R.id.fr_compose_news_iv_save);
        ivClearFormationLetters = (ImageView) view.findViewById((R.id.fr_compose_news_iv_clear_formation_letters));


        ivNote.setOnClickListener(this);
        ivEvent.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        ivAttach.setOnClickListener(this);
        ivClearFormationLetters.setOnClickListener(this);
        // Loading runs last, after every listener is attached, so the data that arrives always
        // finds a fully wired view.
        loadNewsObj();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items that other fragments or the activity added, so only this screen's news menu
        // is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_news_more, menu);
        this.mMenu = menu;
        // Before the data has loaded, the send items are set up later by loadComposeNews or
        // loadNews, using the stored mMenu.
        if (mNewsModel != null)
            showHideSendMenu(menu, getNewsObj());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Hides the keyboard before any dialog, toast or popup that the branches below may show.
        Utils.hideSoftKeyBoard(context);
        if (item.getItemId() == R.id.menu_news_save) {
            // In upload-files mode at least one attachment is required and the title may be blank.
            // In normal mode a non-blank title is required after trimming. Both modes refuse to
            // save while a file upload is still running.
            if (isUploadFiles) {
                if (!fileAttachments.isEmpty()) {
                    if (!isFileUploadInProgress) {
                        ((MainActivity)getActivity()).setFromTask(true);
                        // Passes false as isSubmit, so this is a plain save and not a submission.
                        callSaveCompose(false);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.alret_fileupload_progress), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utils.displayDialog(context, null, getString(R.string.alret_file_not_uploaded));
                }
            } else {
                if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
                    Utils.displayDialog(context, null, context.getString(R.string.alert_new_empty_title));
                } else {
                    if (!isFileUploadInProgress) {
                        ((MainActivity)getActivity()).setFromTask(true);
                        callSaveCompose(false);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.alret_fileupload_progress), Toast.LENGTH_LONG).show();
                    }
                }
            }
            // The save item is consumed here; the send branch falls through to the superclass
            // result.
            return true;
        } else if (item.getItemId() == R.id.menu_news_send) {

            // This check does not trim, so a title of only spaces passes here although the Save
            // path rejects it.
            if (!TextUtils.isEmpty(edtTitle.getText().toString())) {
                if (!isFileUploadInProgress) {
                    if (mNewsModel != null && mNewsModel.getSendTasksList() != null) {

                        // Anchors the send-task popup to the menu item's view in the activity.
                        // Nothing is shown if the model or its send-task list is missing.
                        showSendTaskMenuPopup(context.findViewById(R.id.menu_news_send), mNewsModel.getSendTasksList());
                    }

                } else {
                    Toast.makeText(getActivity(), getString(R.string.alret_fileupload_progress), Toast.LENGTH_LONG).show();
                }

            } else {
                Utils.displayDialog(context, null, context.getString(R.string.alert_new_empty_title));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadNewsObj() {
        // An empty targetActionId means a new item. The event and note sections are hidden and a
        // blank form is fetched. Otherwise the existing item is opened for editing.
        if (TextUtils.isEmpty(targetActionId)) {
            llEvent.setVisibility(View.GONE);
            llNote.setVisibility(View.GONE);
            callComposeNews();
        } else
            callOpenNews();
    }

    /**
     * retrieve the initial option of classification
     *
     * @return Arraylist<LevelOption> of first level options
     */
    @Override
    public ArrayList<LevelOption> getInitClassificationOptionLevel() {

        // Returns a new list built from the first-level options, so callers can change it without
        // touching the model. Returns null before loading or when there are no classifications.
        if (mNewsModel != null && mNewsModel.getClassifications() != null)
            return new ArrayList<>(mNewsModel.getClassifications().getFirstLevelOptions());
        return null;
    }

    /**
     * method to change the title
     */
    @Override
    protected void initToolbar() {
        // Sets a provisional title; loadComposeNews or loadNews may replace it with the server's
        // operation caption.
        if (isUploadFiles)
            context.setUpToolbar(getString(R.string.title_upload_files), true);
        else
            context.setUpToolbar(getString(R.string.title_compose_news), true);
        // disable the drawer here
        context.setDrawerState(false);
    }

    /**
     * Call method to get NewsObj
     */
    private void callOpenNews() {
        // With no network only a dialog is shown, so mNewsModel stays null and autosave never
        // starts.
        if (Utils.isNetworkAvailable(context))
            new LoadNews().execute();
        else
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
    }

    /**
     * Call method to get NewsObj for compose
     */
    private void callComposeNews() {
        // Upload-files mode uses the execute-task service through LoadForm. Ordinary composing
        // uses LoadComposeNews.
        if (Utils.isNetworkAvailable(context)) {
            if (isUploadFiles)
                new LoadForm().execute();
            else
                new LoadComposeNews().execute();
        } else
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
    }


    @Override
    protected void callAutoSaveNews() {
        // Each classification level falls back to "", so a level that is missing or empty is sent
        // as an empty string and never as null.
        String slug0 = "", slug1 = "", slug2 = "", slug3 = "", slug4 = "", slug5 = "";
        if (mNewsModel.getClassifications() != null) {

            slug0 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getFirstLevel())) ? mNewsModel.getClassifications().getFirstLevel() : "";
            slug1 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getSecondLevel())) ? mNewsModel.getClassifications().getSecondLevel() : "";
            slug2 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getThirdLevel())) ? mNewsModel.getClassifications().getThirdLevel() : "";
            slug3 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getFourthLevel())) ? mNewsModel.getClassifications().getFourthLevel() : "";
            slug4 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getFifthLevel())) ? mNewsModel.getClassifications().getFifthLevel() : "";
            slug5 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getSixthLevel())) ? mNewsModel.getClassifications().getSixthLevel() : "";
        }
        // Sends objectforautosave as the object id. The first tick sends "-1", and after
        // onAutoSaveSuccess returns an id such as "42", every later tick sends "42".
        composeNewsHelper.callAutoSaveNews(targetActionId, objectforautosave, mNewsModel.getCls(), sk, edtTitle.getText().toString(), edtContent.getText().toString(), edtNote.getText().toString(), getSelectedCategories(), edtTags.getText().toString(),
                slug0, slug1, slug2, slug3, slug4, slug5, mNewsModel.getAttachmentsFolderGUID(), selectedEventID, selectedTaskID, "-1", hasDefaultinputForm, mNewsModel.getOriginalObjectID(), mNewsModel.getUsePredefinedSlugs(), false, mNewsModel.getShowEventTaskControl(), mNewsModel.getLoadTime());
    }

    @Override
    public void callCancelCompose() {
        // "-1" marks a new item. Only when editing (targetActionId not empty) is the model's own
        // object id sent. Nothing is sent at all while the model is null.
        String obj = "-1";

        if (mNewsModel != null) {
            if (!TextUtils.isEmpty(targetActionId))
                obj = mNewsModel.getObj();

            composeNewsHelper.callCancelCompose(obj, mNewsModel.getCls(), sk, targetActionId, mNewsModel.getOriginalObjectID(),
                    mNewsModel.getAutoSaveObjectID(), mNewsModel.isRfc());
        }
    }

    @Override
    protected void callSaveCompose(boolean isSubmit) {

        // Saving before the data has loaded does nothing.
        if (mNewsModel == null)
            return;
        String slug0 = "", slug1 = "", slug2 = "", slug3 = "", slug4 = "", slug5 = "";
        if (mNewsModel.getClassifications() != null) {
            slug0 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getFirstLevel())) ? mNewsModel.getClassifications().getFirstLevel() : "";
            slug1 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getSecondLevel())) ? mNewsModel.getClassifications().getSecondLevel() : "";
            slug2 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getThirdLevel())) ? mNewsModel.getClassifications().getThirdLevel() : "";
            slug3 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getFourthLevel())) ? mNewsModel.getClassifications().getFourthLevel() : "";
            slug4 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getFifthLevel())) ? mNewsModel.getClassifications().getFifthLevel() : "";
            slug5 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getSixthLevel())) ? mNewsModel.getClassifications().getSixthLevel() : "";
        }
        String deletedObject = "";
        String obj = "-1";
        // Joins the relation ids of removed attachments with commas. For ids 4, 9 and 12 the
        // result is "4,9,12"; an empty or null list gives "".
        if (deletedObjectList != null && deletedObjectList.size() > 0) {
            for (int i = 0; i < deletedObjectList.size(); i++) {
                if (i == 0)
                    deletedObject = deletedObject + deletedObjectList.get(i).getRelationID();
                else
                    deletedObject = deletedObject + "," + deletedObjectList.get(i).getRelationID();
            }
        }
        // As in callCancelCompose, a new item is saved as "-1" and an existing one under its model
        // object id.
        if (!TextUtils.isEmpty(targetActionId))
            obj = mNewsModel.getObj();

        // A normal save sends the title exactly as typed. The upload branch instead sends the
        // fixed function "ctrlUploadFiles_New" and class "5", the same values LoadForm requests,
        // with the title trimmed.
        if (!isUploadFiles) {
            composeNewsHelper.callSaveCompose(targetActionId, obj, mNewsModel.getCls(), sk, edtTitle.getText().toString(), edtContent.getText().toString(), edtNote.getText().toString(), getSelectedCategories(), edtTags.getText().toString(),
                    slug0, slug1, slug2, slug3, slug4, slug5, mNewsModel.getAttachmentsFolderGUID(), selectedEventID, selectedTaskID, mNewsModel.getAutoSaveObjectID(), deletedObject, mNewsModel.getEventTaskID(), mNewsModel.getOriginalEventTask(), hasDefaultinputForm, mNewsModel.getOriginalObjectID(), mNewsModel.getUsePredefinedSlugs(), isSubmit, mNewsModel.isRfc(), mNewsModel.getShowEventTaskControl(), mNewsModel.getLoadTime());
        } else {
            String title = "";
            // A blank title is sent as "", not as whitespace.
            if (!TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
                title = edtTitle.getText().toString().trim();
            }
            composeNewsHelper.callSubmitUploadFiles("ctrlUploadFiles_New", obj, "5", sk, title, edtContent.getText().toString(), edtNote.getText().toString(), getSelectedCategories(), edtTags.getText().toString(),
                    slug0, slug1, slug2, slug3, slug4, slug5, mNewsModel.getAttachmentsFolderGUID(), selectedEventID, selectedTaskID, mNewsModel.getAutoSaveObjectID(), deletedObject, mNewsModel.getEventTaskID(), mNewsModel.getOriginalEventTask(), hasDefaultinputForm, mNewsModel.getOriginalObjectID(), mNewsModel.getUsePredefinedSlugs(), isSubmit, mNewsModel.isRfc(), false, mNewsModel.getLoadTime());
        }
    }

    @Override
    public void onValidationSuccess() {
    }


    @Override
    public void closeComposeNews() {
        // Closing needs a non-blank title. Otherwise only the empty-title dialog is shown and the
        // screen stays open.
        if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
            Utils.displayDialog(context, null, context.getString(R.string.alert_new_empty_title));
        } else {
            // Stops any running file upload before the close request is built and sent.
            cancelFileUploadService();
            callCloseComposeNews();
        }

    }

    @Override
    protected String getAttachmentsFolderGUID() {
        // Needs a loaded model; there is no null check here.
        return mNewsModel.getAttachmentsFolderGUID();
    }

    @Override
    protected String getAutoSaveObjectID() {
        return mNewsModel.getAutoSaveObjectID();
    }

    @Override
    public NewsModel getNewsObj() {

        return mNewsModel;
    }

    @Override
    public void callAssignCategoryAndPriorityFragment(SendTasksList sendTasksList) {
        // Opens the next step for the chosen send task. It passes the session key, this item's obj
        // and cls, and the task's own ids and confirmation settings as fragment arguments.
        AssignCategoryAndPriorityFragment assignCategoryAndPriorityFragment = new AssignCategoryAndPriorityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.key_sk), sk);
        // getNewsObj() must be non-null here. A null getBeforeSubmitFormID() is passed on as null.
        bundle.putString(getString(R.string.key_obj), getNewsObj().getObj());
        bundle.putString(getString(R.string.key_cls), getNewsObj().getCls());
        bundle.putString(getString(R.string.key_target_action_id), sendTasksList.getTargetActionID());
        bundle.putString(getString(R.string.key_user_task_is_default_form), String.valueOf(sendTasksList.getHasDefaultInputForm()));
        bundle.putString(getString(R.string.key_id), sendTasksList.getId());
        bundle.putString(getString(R.string.key_before_submitted_form_id), sendTasksList.getBeforeSubmitFormID());
        bundle.putBoolean(getString(R.string.key_needs_confirmation), sendTasksList.getNeedsConfirmation());
        bundle.putString(getString(R.string.key_confirmation_message), sendTasksList.getConfirmationMessage());
        // Records whether the item was being composed new (targetActionId empty) or edited.
        if (TextUtils.isEmpty(targetActionId)) {
            bundle.putBoolean(getString(R.string.key_isfrom_composenews), true);
        } else {
            bundle.putBoolean(getString(R.string.key_isfrom_composenews), false);
        }
        assignCategoryAndPriorityFragment.setArguments(bundle);
        // Hands the new fragment to Utils.addNextFragment for the main container, passing this
        // fragment along.
        Utils.addNextFragment(R.id.activity_main_container, getActivity(), assignCategoryAndPriorityFragment, this, false);
    }

    @Override
    public Menu getMenu() {
        // Returns mMenu either way, so the result is null until onCreateOptionsMenu has run.
        if (mMenu != null) {
            return mMenu;
        } else {
            return null;
        }
    }

    public void callCloseComposeNews() {
        // If either the network or the loaded model is missing, the no-internet dialog is shown
        // instead of closing.
        if (Utils.isNetworkAvailable(context) && mNewsModel != null) {
            String targetActonID = this.targetActionId;
            Bundle bundle = new Bundle();
            // Classification levels default to "" so the empty checks below can skip levels that
            // are absent.
            String classificationL1 = "", classificationL2 = "", classificationL3 = "", classificationL4 = "", classificationL5 = "", classificationL6 = "";
            String categoryId = "";
            if (mNewsModel.getClassifications() != null) {
                classificationL1 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getFirstLevel())) ? mNewsModel.getClassifications().getFirstLevel() : "";
                classificationL2 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getSecondLevel())) ? mNewsModel.getClassifications().getSecondLevel() : "";
                classificationL3 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getThirdLevel())) ? mNewsModel.getClassifications().getThirdLevel() : "";
                classificationL4 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getFourthLevel())) ? mNewsModel.getClassifications().getFourthLevel() : "";
                classificationL5 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getFifthLevel())) ? mNewsModel.getClassifications().getFifthLevel() : "";
                classificationL6 = (!TextUtils.isEmpty(mNewsModel.getClassifications().getSixthLevel())) ? mNewsModel.getClassifications().getSixthLevel() : "";
            }
            categoryId = getSelectedCategories();


            // Only non-empty values are put into the bundle, so a blank field is left out rather
            // than sent as an empty string.
            if (!TextUtils.isEmpty(targetActonID))
                bundle.putString(context.getString(R.string.arg_news_fn), targetActonID);
            // Assigns the inherited obj field, not a local, so later readers of obj, such as the
            // loader tasks, see this value.
            obj = "-1";
            if (!TextUtils.isEmpty(targetActionId)) {
                obj = mNewsModel.getObj();
            }
            bundle.putString(context.getString(R.string.arg_news_obj), obj);

            if (!TextUtils.isEmpty(mNewsModel.getCls()))
                bundle.putString(context.getString(R.string.arg_news_Cls), mNewsModel.getCls());

            if (!TextUtils.isEmpty(sk))
                bundle.putString(context.getString(R.string.arg_news_sk), sk);

            if (!TextUtils.isEmpty(edtTitle.getText().toString()))
                bundle.putString(context.getString(R.string.arg_news_Title), edtTitle.getText().toString());

            if (!TextUtils.isEmpty(edtContent.getText().toString()))
                bundle.putString(context.getString(R.string.arg_news_Body), edtContent.getText().toString());

            if (!TextUtils.isEmpty(edtNote.getText().toString()))
                bundle.putString(context.getString(R.string.arg_news_Notes), edtNote.getText().toString());

            if (!TextUtils.isEmpty(categoryId))
                bundle.putString(context.getString(R.string.arg_news_Category), categoryId);

            // Sends either the predefined classification levels or the free-text tags, never both,
            // depending on the model's UsePredefinedSlugs flag.
            if (mNewsModel.getUsePredefinedSlugs()) {
                if (!TextUtils.isEmpty(classificationL1))
                    bundle.putString(context.getString(R.string.arg_news_classification_firstlevel), classificationL1);

                if (!TextUtils.isEmpty(classificationL2))
                    bundle.putString(context.getString(R.string.arg_news_classification_secondlevel), classificationL2);

                if (!TextUtils.isEmpty(classificationL3))
                    bundle.putString(context.getString(R.string.arg_news_classification_thirdlevel), classificationL3);

                if (!TextUtils.isEmpty(classificationL4))
                    bundle.putString(context.getString(R.string.arg_news_classification_forthlevel), classificationL4);

                if (!TextUtils.isEmpty(classificationL5))
                    bundle.putString(context.getString(R.string.arg_news_classification_fifthlevel), classificationL5);

                if (!TextUtils.isEmpty(classificationL6))
                    bundle.putString(context.getString(R.string.arg_news_classification_sixthlevel), classificationL6);

            } else {
                if (!TextUtils.isEmpty(edtTags.getText().toString()))
                    bundle.putString(context.getString(R.string.arg_news_tags), edtTags.getText().toString());
            }

            if (!TextUtils.isEmpty(selectedEventID))
                bundle.putString(context.getString(R.string.arg_news_eventID), selectedEventID);

            if (!TextUtils.isEmpty(selectedTaskID))
                bundle.putString(context.getString(R.string.arg_news_eventTaskID), selectedTaskID);

            if (!TextUtils.isEmpty(mNewsModel.getAutoSaveObjectID()))
                bundle.putString(context.getString(R.string.arg_news_AutoSaveObjectID), mNewsModel.getAutoSaveObjectID());

            if (!TextUtils.isEmpty(mNewsModel.getOriginalEventTask()))
                bundle.putString(context.getString(R.string.arg_news_originalEventTask), mNewsModel.getOriginalEventTask());

            String deletedObject = "";

            // Same comma joining as in callSaveCompose; the key is added only when at least one
            // relation id exists.
            if (deletedObjectList != null && deletedObjectList.size() > 0) {
                for (int i = 0; i < deletedObjectList.size(); i++) {
                    if (i == 0)
                        deletedObject = deletedObject + deletedObjectList.get(i).getRelationID();
                    else
                        deletedObject = deletedObject + "," + deletedObjectList.get(i).getRelationID();
                }
            }
            if (!TextUtils.isEmpty(deletedObject)) {
                bundle.putString(context.getString(R.string.arg_news_deletedRelatedObjects), deletedObject);

            }


            // The default-input-form flag is sent only when the target action is the quotation
            // control, compared without regard to case.
            if (!TextUtils.isEmpty(targetActionId) && targetActionId.equalsIgnoreCase(context.getString(R.string.cntrl_quotation))) {
                if (!TextUtils.isEmpty(hasDefaultinputForm))
                    bundle.putString(context.getString(R.string.key_user_task_is_default_form), hasDefaultinputForm.toString());

            }
            if (!TextUtils.isEmpty(mNewsModel.getOriginalObjectID()))
                bundle.putString(context.getString(R.string.arg_news_OriginalObjectID), mNewsModel.getOriginalObjectID());

            // These two flags are always included, as "true" or "false" strings.
            bundle.putString(context.getString(R.string.arg_news_rfc), String.valueOf(mNewsModel.isRfc()));
            bundle.putString(context.getString(R.string.arg_news_showEventTaskControl), String.valueOf(mNewsModel.getShowEventTaskControl()));
            // The quotation control selects ComposeType.QUOTATION; every other target action
            // selects ComposeType.COMPOSE.
            if (targetActionId.equalsIgnoreCase(getString(R.string.cntrl_quotation)))
                composeNewsHelper.callCloseComposeNews(ComposeType.QUOTATION, bundle, targetActionId);
            else
                composeNewsHelper.callCloseComposeNews(ComposeType.COMPOSE, bundle, targetActionId);
        } else {
            Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
        }
    }

    /**
     * Sets up the screen for a new item from a freshly fetched model. Only the layout and controls
     * are configured here; the text fields are not filled in.
     */
    private void loadComposeNews(NewsModel mNewsModel) {
        // Called before the null check, so the send menu is updated even when the model is null.
        showHideSendMenu(mMenu, mNewsModel);
        if (mNewsModel != null) {
            Utils.setVisibilityWithWord(ivAttach, (mNewsModel.getShowAttachButton()) ? View.VISIBLE : View.GONE);

            // In upload-files mode the title from initToolbar is kept; otherwise the server
            // caption is used, or the compose title if it has none.
            if (!isUploadFiles)
                context.setUpToolbar(((mNewsModel.getOperationCaption() != null) ? mNewsModel.getOperationCaption() : getString(R.string.title_compose_news)), true);
            // With predefined slugs the tags field takes no keyboard focus and reacts to clicks.
            // Otherwise it is typed into directly.
            if (mNewsModel.getUsePredefinedSlugs()) {
                edtTags.setFocusable(false);
                edtTags.setClickable(true);
            } else {
                edtTags.setFocusable(true);
                edtTags.setClickable(false);
            }
            // Reverses the order of the slug row's children; for children A, B, C the result is C,
            // B, A. The views are collected before removeAllViews so they can be re-added.
            if (mNewsModel.getShowSlugBeforeTitle()) {

                ArrayList<View> reverseList = new ArrayList<>();
                for (int i = 0; i < llSlug.getChildCount(); i++) {
                    View v = llSlug.getChildAt(i);
                    reverseList.add(v);
                }
                llSlug.removeAllViews();
                for (int i = reverseList.size() - 1; i >= 0; i--) {
                    llSlug.addView(reverseList.get(i));
                }
            }
            if (mNewsModel.getShowEventTaskControl()) {
                Utils.setVisibilityWithWord(ivEvent, View.VISIBLE);
            } else {
                Utils.setVisibilityWithWord(ivEvent, View.GONE);
            }
            // A new item starts with both the event and note toggles unselected.
            ivEvent.setSelected(false);
            ivNote.setSelected(false);
            initEventAndTask(mNewsModel);
            setCategoryList(mNewsModel.getCategoriesList(), mNewsModel.getCategory());
            // Keeps the live classifications together with an independent clone taken at load
            // time. If cloning fails, the stack trace is printed and classificationsTemp keeps its
            // previous value.
            if (getNewsObj().getClassifications() != null) {
                classifications = getNewsObj().getClassifications();
                try {
                    classificationsTemp = (Classifications) classifications.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // A new item has no related objects, so the attachment list is always hidden here.
            llAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the screen from an existing item. The toolbar falls back to the edit-news title, and
     * the text fields and tags are filled from the model.
     */
    private void loadNews(NewsModel mNewsModel) {
        showHideSendMenu(mMenu, mNewsModel);
        if (mNewsModel != null) {
            context.setUpToolbar(((mNewsModel.getOperationCaption() != null) ? mNewsModel.getOperationCaption() : getString(R.string.title_edit_news)), true);
            Utils.setVisibilityWithWord(ivAttach, (mNewsModel.getShowAttachButton()) ? View.VISIBLE : View.GONE);
            if (mNewsModel.getShowEventTaskControl()) {
                Utils.setVisibilityWithWord(ivEvent, View.VISIBLE);
            } else {
                Utils.setVisibilityWithWord(ivEvent, View.GONE);
            }
            // The title, body and notes are filled before the toggles below, which depend on what
            // the model holds.
            edtTitle.setText(mNewsModel.getTitle());
            edtContent.setText(mNewsModel.getBody());
            edtNote.setText(mNewsModel.getNotes());

            // Same reversal of the slug row as in loadComposeNews.
            if (mNewsModel.getShowSlugBeforeTitle()) {

                ArrayList<View> reverseList = new ArrayList<>();
                for (int i = 0; i < llSlug.getChildCount(); i++) {
                    View v = llSlug.getChildAt(i);
                    reverseList.add(v);
                }
                llSlug.removeAllViews();
                for (int i = reverseList.size() - 1; i >= 0; i--) {
                    llSlug.addView(reverseList.get(i));
                }
            }
            // With predefined slugs the tags come from the classifications; otherwise the stored
            // free-text tags are put into the field.
            if (mNewsModel.getUsePredefinedSlugs()) {
                setUserPredefineTag(mNewsModel.getClassifications());
                edtTags.setFocusable(false);
                edtTags.setClickable(true);
            } else {
                edtTags.setText(mNewsModel.getTags());
                edtTags.setFocusable(true);
                edtTags.setClickable(false);
            }
            // The note section is shown and its icon selected only when the item already has
            // notes.
            if (TextUtils.isEmpty(mNewsModel.getNotes())) {
                llNote.setVisibility(View.GONE);
                ivNote.setSelected(false);
            } else {
                llNote.setVisibility(View.VISIBLE);
                ivNote.setSelected(true);
                edtNote.setText(mNewsModel.getNotes());
            }
            // An event value of "-1" is treated the same as no event.
            if (!TextUtils.isEmpty(mNewsModel.getEvent()) && !mNewsModel.getEvent().equalsIgnoreCase("-1"))
                ivEvent.setSelected(true);
            else
                ivEvent.setSelected(false);
            initEventAndTask(mNewsModel);
            setCategoryList(mNewsModel.getCategoriesList(), mNewsModel.getCategory());
            // The attachment list is shown only when the item has at least one related object.
            if (mNewsModel.getRelatedObjects() != null && mNewsModel.getRelatedObjects().size() > 0) {
                setAttachmentFile(mNewsModel.getRelatedObjects(), mNewsModel.getShowAttachButton());
                llAttachment.setVisibility(View.VISIBLE);
            } else {
                llAttachment.setVisibility(View.GONE);
            }
            // Same snapshot of the classifications as in loadComposeNews.
            if (getNewsObj().getClassifications() != null) {
                classifications = getNewsObj().getClassifications();
                try {
                    classificationsTemp = (Classifications) classifications.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAutoSaveSuccess(String auto_save_id, String time) {
        // Stores the id both in the model, where saves and closing read it, and in
        // objectforautosave, which the next autosave tick sends.
        mNewsModel.setAutoSaveObjectID(auto_save_id);
        objectforautosave = auto_save_id;

    }

    @Override
    public void onComposeSaveSuccess(String compose_save_id) {
        // The saved id replaces the model's obj before routing. selectedSendTaskPosition must be a
        // valid index into the send-task list, or the lookups below throw.
        mNewsModel.setObj(compose_save_id);
        // Routes the chosen send task after the save. A task with a default form and no
        // before-submit form runs without a form, directly or after confirmation. Any other task
        // asks for confirmation when needed, or else opens the assign fragment.
        if (mNewsModel.getSendTasksList().get(selectedSendTaskPosition).getHasDefaultInputForm() && TextUtils.isEmpty(mNewsModel.getSendTasksList().get(selectedSendTaskPosition).getBeforeSubmitFormID())) {
            if (!mNewsModel.getSendTasksList().get(selectedSendTaskPosition).getNeedsConfirmation()) {
                ((MainActivity)getActivity()).setFromTask(true);
                // A formless delete target goes to callDeleteTask; every other formless target is
                // submitted by callSubmitFormLessTask.
                if (mNewsModel.getSendTasksList().get(selectedSendTaskPosition).getTargetActionID().equals(getString(R.string.cntrl_delete)))
                    callDeleteTask(mNewsModel.getSendTasksList().get(selectedSendTaskPosition), targetActionId);
                else
                    callSubmitFormLessTask(mNewsModel.getSendTasksList().get(selectedSendTaskPosition), targetActionId);
            } else {
                displayDialog(mNewsModel.getSendTasksList().get(selectedSendTaskPosition).getConfirmationMessage(), mNewsModel.getSendTasksList().get(selectedSendTaskPosition), false);
            }
        } else {
            if (mNewsModel.getSendTasksList().get(selectedSendTaskPosition).getNeedsConfirmation()) {
                displayDialog(mNewsModel.getSendTasksList().get(selectedSendTaskPosition).getConfirmationMessage(), mNewsModel.getSendTasksList().get(selectedSendTaskPosition), true);
            } else {
                callAssignCategoryAndPriorityFragment(mNewsModel.getSendTasksList().get(selectedSendTaskPosition));
            }

        }

    }

    /**
     * Load Execute Task data
     */
    private class LoadForm extends AsyncTask<Void, Void, NewsModel> {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute, before the cancellation check, so
         * it never stays open after the task finishes.
         */
        private ProgressDialog progressDialog;
        private WSExecuteTask wsExecuteTask;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The service is created on the calling thread before the background work, so
            // onPostExecute can read its success flag and message.
            wsExecuteTask = new WSExecuteTask(context);
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected NewsModel doInBackground(Void... params) {
            // Requests the upload-files function with the default-form flag "false" and class "5",
            // together with the fragment's session key, obj and id.
            Bundle argument = new Bundle();
            argument.putString(context.getString(R.string.arg_news_fn), "ctrlUploadFiles_New");
            argument.putString(context.getString(R.string.key_user_task_is_default_form), "false");
            argument.putString(context.getString(R.string.key_sk), sk);
            argument.putString(context.getString(R.string.key_cls), "5");
            argument.putString(context.getString(R.string.key_obj), obj);
            argument.putString(context.getString(R.string.key_user_task_id), id);
            return wsExecuteTask.executeWebservice(argument);
        }

        @Override
        protected void onPostExecute(NewsModel mNewsModel) {
            super.onPostExecute(mNewsModel);
            Utils.dismissProgressDialog(progressDialog);

            // A cancelled task changes nothing. A success with a null model also leaves the screen
            // empty and does not start autosave.
            if (!isCancelled()) {
                if (wsExecuteTask.checkForSuccess(false, false)) {
                    if (mNewsModel != null) {
                        ComposeNewsFragment.this.mNewsModel = mNewsModel;
                        loadComposeNews(ComposeNewsFragment.this.mNewsModel);
                        // The autosave loop starts only after a model is stored, because
                        // callAutoSaveNews reads mNewsModel without a null check.
                        handler.postDelayed(runnable, Constants.AUTOSAVE_INTERVAL);
                    }
                } else {
                    // On failure the server message is shown and the fragment is popped, so the
                    // user never edits an unloaded form.
                    Toast.makeText(context, wsExecuteTask.getMessage(), Toast.LENGTH_LONG).show();
                    context.getFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * Load ComposeNews data
     */
    private class LoadComposeNews extends AsyncTask<Void, Void, NewsModel> {

        private ProgressDialog progressDialog;
        private WSGetComposeNews wsGetCompossNews;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Passes the upload-files flag to the service, and the request takes no argument
            // bundle.
            wsGetCompossNews = new WSGetComposeNews(context, isUploadFiles);
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected NewsModel doInBackground(Void... params) {
            return wsGetCompossNews.executeWebservice();
        }

        @Override
        protected void onPostExecute(NewsModel mNewsModel) {
            super.onPostExecute(mNewsModel);
            Utils.dismissProgressDialog(progressDialog);

            // Same success and failure handling as LoadForm, but renders with loadComposeNews for
            // a new item.
            if (!isCancelled()) {
                if (wsGetCompossNews.checkForSuccess(false, false)) {
                    if (mNewsModel != null) {
                        ComposeNewsFragment.this.mNewsModel = mNewsModel;
                        loadComposeNews(ComposeNewsFragment.this.mNewsModel);
                        handler.postDelayed(runnable, Constants.AUTOSAVE_INTERVAL);
                    }
                } else {
                    Toast.makeText(context, wsGetCompossNews.getMessage(), Toast.LENGTH_LONG).show();
                    context.getFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * Load OpenNews data
     */
    private class LoadNews extends AsyncTask<Void, Void, NewsModel> {

        private ProgressDialog progressDialog;
        private WSGetNews wsGetNews;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wsGetNews = new WSGetNews(context);
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected NewsModel doInBackground(Void... params) {
            // Opens the item named by the fragment's targetActionId, default-form flag, session
            // key, cls, obj and id.
            Bundle argument = new Bundle();
            argument.putString(context.getString(R.string.arg_news_fn), targetActionId);
            argument.putString(context.getString(R.string.key_user_task_is_default_form), hasDefaultinputForm);
            argument.putString(context.getString(R.string.key_sk), sk);
            argument.putString(context.getString(R.string.key_cls), cls);
            argument.putString(context.getString(R.string.key_obj), obj);
            argument.putString(context.getString(R.string.key_user_task_id), id);
            return wsGetNews.executeWebservice(argument);
        }

        @Override
        protected void onPostExecute(NewsModel mNewsModel) {
            super.onPostExecute(mNewsModel);
            Utils.dismissProgressDialog(progressDialog);

            // On success the fetched item is rendered with loadNews, and autosave starts as in the
            // other loaders.
            if (!isCancelled()) {
                if (wsGetNews.checkForSuccess(false, false)) {
                    if (mNewsModel != null) {
                        ComposeNewsFragment.this.mNewsModel = mNewsModel;
                        loadNews(ComposeNewsFragment.this.mNewsModel);
                        handler.postDelayed(runnable, Constants.AUTOSAVE_INTERVAL);
                    }
                } else {
                    Toast.makeText(context, wsGetNews.getMessage(), Toast.LENGTH_LONG).show();
                    context.getFragmentManager().popBackStack();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the pending callbacks ends the autosave loop, so no further autosave is posted
        // once the view is gone.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

}
