/*
 * Shows an item's original title, tags and body beside editable translated fields. It asks a
 * translation helper to translate between a source language and a target picked in a spinner, then
 * saves, auto-saves, sends or closes the result through the inherited compose helper. Loading runs
 * as a chain: initializeComponent asks TranslationHelper for the translation data, onLoadSuccess
 * fills the original side and the language spinner, and loadNewsObj then parses the cached
 * TranslateModel from shared preferences after a 300 ms delay. The translate, save, send, cancel
 * and close paths test that model before acting. A Handler reposts an autosave runnable every
 * Constants.AUTOSAVE_INTERVAL, and onAutoSaveSuccess feeds the returned object id back into later
 * autosaves, saves and translate requests.
 */
package com.evmenix.fileworx.fragment.news;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.usertasks.LanguageListAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.customcomponent.CustomTextView;
import com.evmenix.fileworx.fragment.usertasks.AssignCategoryAndPriorityFragment;
import com.evmenix.fileworx.listener.OnTranslateListener;
import com.evmenix.fileworx.model.ComposeType;
import com.evmenix.fileworx.model.news.getnews.Classifications;
import com.evmenix.fileworx.model.news.getnews.LevelOption;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.model.news.getnews.SendTasksList;
import com.evmenix.fileworx.model.translate.PerformTranslateModel;
import com.evmenix.fileworx.model.translate.TranslateModel;
import com.evmenix.fileworx.model.translate.TranslationLanguagesList;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.BaseActivity;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.WsMain;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the target-language spinner, receives the load and translate results from
 * TranslationHelper, and receives the compose helper's autosave and save results. The inherited
 * edtTitle, edtContent, edtTags and edtNote hold the translated text that gets saved, while the
 * local tvTitle, tvTags and tvDescription hold the original.
 */
public class TranslatedTabFragment extends BaseComposeNewsFragment implements
        AdapterView.OnItemSelectedListener, OnTranslateListener, ComposeNewsHelper.AutoSaveSuccessListner,
        ComposeNewsHelper.ComposeSaveSuccessListner {

    /**
     * Host activity captured once in onCreate; the casts here and in initToolbar,
     * onOptionsItemSelected and onComposeSaveSuccess require a BaseActivity that is also a
     * MainActivity.
     */
    private BaseActivity context;
    /**
     * Original-side fields filled by loadContent; their trimmed text is the source text of each
     * translate request, whereas saving reads the inherited edt fields.
     */
    private EditText tvTitle;
    private EditText tvTags;
    private EditText tvDescription;
    private ImageView ivTranslate;
    private TextView tvSourceLanguage;
    private Spinner spTargetLanguage;
    /**
     * Two counter pairs: the Translate pair counts the original body, the Translated pair counts
     * the translation; both pairs share child ids and are found under separate parent layouts.
     */
    private TextView tvTranslateWordsCount;
    private TextView tvTranslateCharacterCount;
    private TextView tvTranslatedWordsCount;
    private TextView tvTranslatedCharacterCount;
    /**
     * Starts as an empty list rather than null so the spinner adapter and the lookups in
     * loadContent work when the load data carries no language list; spinner positions index
     * straight into it.
     */
    private List<TranslationLanguagesList> languageList = new ArrayList<>();
    /**
     * Source language id from the load data; currentSelectedLangId is the target, seeded from the
     * load data and then changed by the spinner.
     */
    private String currentLangId;
    private String currentSelectedLangId;
    private TranslationHelper translationHelper;
    /**
     * Last non-null translation result accepted by onSubmitSuccess.
     */
    private PerformTranslateModel performTranslateModel;
    /**
     * Null until the delayed parse in loadNewsObj succeeds; getNewsObj hands this same object to
     * the base class.
     */
    protected TranslateModel mTranslateModel;
    /**
     * Kept because the menu and the model can arrive in either order and toggleMenuItems needs
     * both.
     */
    private Menu mMenu;
    private Handler handler = new Handler();
    /**
     * Object id sent with each autosave: starts as "-1" and becomes the obj returned by the latest
     * successful autosave.
     */
    private String objectforautosave = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (BaseActivity) getActivity();
        setHasOptionsMenu(true);
        composeNewsHelper.setType(ComposeType.TRANSLATE);
        // Registering for both callbacks routes autosave ids to onAutoSaveSuccess and completed
        // saves to onComposeSaveSuccess.
        composeNewsHelper.setAutoSaveSuccessListner(this);
        composeNewsHelper.setComposeSaveSuccessListner(this);


        // The helper reports back through onLoadSuccess and onSubmitSuccess.
        translationHelper = new TranslationHelper(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_traslate_news_tab, container, false);
        return rootView;
    }

    @Override
    protected void trackScreen() {
    }

    @Override
    protected void initializeComponent(View view) {
        // Runs the base setup before anything here, including edtNote, which this method hides but
        // does not look up.
        super.initializeComponent(view);
        tvSourceLanguage = (CustomTextView) view.findViewById(R.id.fragment_translate_tv_source_language);
        spTargetLanguage = (Spinner) view.findViewById(R.id.fragment_translate_sp_target_language);
        ivTranslate = (ImageView) view.findViewById(R.id.fragment_transalte_iv_translate);

        tvTitle = (EditText) view.findViewById(R.id.fragment_translate_tv_title);
        tvTags = (EditText) view.findViewById(R.id.fragment_translate_tv_tags);
        tvDescription = (EditText) view.findViewById(R.id.fragment_translate_tv_content);
        ivNote = (ImageView) view.findViewById(R.id.fr_compose_news_iv_note);
        ivEvent = (ImageView) view.findViewById(R.id.fr_compose_news_iv_event);
        ivAttach = (ImageView) view.findViewById(R.id.fr_compose_news_iv_attach);
        // Both count blocks use the same child ids, so each counter is looked up inside its own
        // parent layout rather than from the root view.
        LinearLayout wordCountlayout = (LinearLayout) view.findViewById(R.id.view_translate_counts);
        LinearLayout translatedCountlayout = (LinearLayout) view.findViewById(R.id.view_translated_counts);
        tvTranslateWordsCount = (CustomTextView) wordCountlayout.findViewById(R.id.layout_character_tv_words_count);
        tvTranslateCharacterCount = (CustomTextView) wordCountlayout.findViewById(R.id.layout_character_tv_characters_count);
        tvTranslatedWordsCount = (CustomTextView) translatedCountlayout.findViewById(R.id.layout_character_tv_words_count);
        tvTranslatedCharacterCount = (CustomTextView) translatedCountlayout.findViewById(R.id.layout_character_tv_characters_count);
        final ScrollView scrollParent = (ScrollView) view.findViewById(R.id.fragment_translate_scroll_parent);

        // Stops the enclosing ScrollView from intercepting gestures that start on the description,
        // so a long body scrolls inside the field; returning false leaves the EditText's own touch
        // handling in place.
        tvDescription.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View v, final MotionEvent event) {
                scrollParent.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        ivTranslate.setOnClickListener(this);
        // The load request carries the task's ids from inherited fields; its answer arrives in
        // onLoadSuccess, which starts the rest of the loading chain.
        Bundle arg = new Bundle();
        arg.putString(context.getString(R.string.key_user_task_target_action_id), targetActionId);
        arg.putString(context.getString(R.string.key_user_task_has_default_form), hasDefaultinputForm);
        arg.putString(context.getString(R.string.key_user_task_id), id);
        arg.putString(context.getString(R.string.key_sk), sk);
        arg.putString(context.getString(R.string.key_obj), obj);
        arg.putString(context.getString(R.string.key_cls), cls);
        translationHelper.callLoadTranslate(arg);
        // The note field is hidden here, though saves and the close request still read its text.
        edtNote.setVisibility(View.GONE);

        // The first autosave fires one interval after the views exist; the runnable then keeps
        // itself scheduled.
        handler.postDelayed(runnable, Constants.AUTOSAVE_INTERVAL);
    }

    /**
     * Each tick saves only once the model is loaded and reposts only while the fragment is
     * attached, so detaching ends the cycle at the next tick. The repost comes after the save
     * inside the try, so an exception thrown by the save also ends it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (getActivity() != null) {
                    if (mTranslateModel != null) {
                        callAutoSaveNews();
                    }
                    handler.postDelayed(this, Constants.AUTOSAVE_INTERVAL);
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void initToolbar() {
        // Titles the toolbar with the translate string and turns off the navigation drawer for
        // this screen.
        context.setUpToolbar(getString(R.string.translate), Boolean.TRUE);
        ((MainActivity) context).setDrawerState(false);
    }

    @Override
    public void onClick(final View v) {
        // The base class handles its clicks first; only the translate icon is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_transalte_iv_translate:
                // A tap before the cached model is read does nothing, as save and send do. The
                // model is read after loadContent has set currentLangId. The comparison ignores
                // case, while the lookups in loadContent use case-sensitive equals.
                if (mTranslateModel == null) {
                    break;
                }
                // A request needs two different languages; ids that differ only in letter case
                // count as the same and bring up the choose-a-different-language dialog instead.
                if (!currentLangId.equalsIgnoreCase(currentSelectedLangId)) {
                    Bundle arg1 = new Bundle();
                    arg1.putString(context.getString(R.string.key_user_task_target_action_id), targetActionId);
                    arg1.putString(context.getString(R.string.key_sk), sk);
                    // Uses the model's obj, which onAutoSaveSuccess and onComposeSaveSuccess
                    // update, rather than the obj the screen was opened with.
                    arg1.putString(context.getString(R.string.key_obj), mTranslateModel.getObj());
                    arg1.putString(context.getString(R.string.key_cls), cls);
                    arg1.putString(context.getString(R.string.key_translate_from_language), currentLangId);
                    arg1.putString(context.getString(R.string.key_translate_to_language), currentSelectedLangId);
                    // An empty tags value was shown as a single space by loadContent; trim turns
                    // it back into an empty string for the request.
                    arg1.putString(context.getString(R.string.key_translate_org_title), tvTitle.getText().toString().trim());
                    arg1.putString(context.getString(R.string.key_translate_org_tags), tvTags.getText().toString().trim());
                    arg1.putString(context.getString(R.string.key_translate_org_body), tvDescription.getText().toString().trim());
                    // The translated text comes back through onSubmitSuccess.
                    translationHelper.callPerformTranslate(arg1);
                } else {
                    Utils.displayDialog(context, null, getString(R.string.val_select_different_language));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        super.onItemSelected(parent, view, position, id);
        // Only the target spinner changes the selection; the position maps directly into
        // languageList because the adapter was built from that same list, and an empty list leaves
        // the id unchanged.
        if (parent == spTargetLanguage) {
            if (languageList != null && languageList.size() > 0)
                currentSelectedLangId = languageList.get(position).getId();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        ///ignore
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_translate_tab, menu);
        mMenu = menu;
        // The menu may be built before or after the model is parsed, so visibility is applied here
        // and again in loadNews.
        toggleMenuItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_translated_news_save:
                // Save needs a non-blank translated title; for example a title of three spaces
                // trims to empty and brings up the empty-title alert.
                if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
                    Utils.displayDialog(context, null, context.getString(R.string.alert_new_empty_title));
                } else {
                    ((MainActivity) getActivity()).setFromTask(true);
                    // A plain save passes false as submitFlag; callSaveCompose itself sends
                    // nothing while the model is null.
                    callSaveCompose(false);
                }
                break;
            case R.id.menu_translated_news_send:
                // This check does not trim, unlike save, so a title made only of spaces reaches
                // the popup.
                if (!TextUtils.isEmpty(edtTitle.getText().toString())) {
                    // The popup opens only when the model and its send-task list exist, anchored
                    // to the send item's view.
                    if (mTranslateModel != null && mTranslateModel.getSendTasksList() != null) {
                        View mView = context.findViewById(R.id.menu_translated_news_send);
                        showSendTaskMenuPopup(mView, getNewsObj().getSendTasksList());
                    }
                } else {
                    Utils.displayDialog(context, null, context.getString(R.string.alert_new_empty_title));
                }

                break;
            case R.id.menu_translated_news_calendar:
                toggleEvent();
                break;

            default:
                // Handled items also fall through to the base handler, whose result is returned.
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadNewsObj() {
        // Parsing waits 300 ms and mTranslateModel stays null until then; if nothing is stored
        // under "translate_model", it stays null and loadNews never runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WsMain wsInstance = new WsMain(context);
                String newsTabsDataJson = ((Fileworx) context.getApplication()).getSharedPreferences().getString("translate_model", "");
                if (!TextUtils.isEmpty(newsTabsDataJson)) {
                    // Parses with the Gson instance exposed by WsMain.
                    mTranslateModel = wsInstance.getGsonInstance().fromJson(newsTabsDataJson, TranslateModel.class);
                    loadNews();
                }
            }
        }, 300);
    }

    @Override
    public NewsModel getNewsObj() {
        // The TranslateModel serves as the NewsModel the base class asks for.
        return mTranslateModel;
    }

    @Override
    public ArrayList<LevelOption> getInitClassificationOptionLevel() {
        if (mTranslateModel != null && mTranslateModel.getClassifications() != null) {
            // Returns a new list holding the first-level options, or null before the model or its
            // classifications exist.
            return new ArrayList<>(mTranslateModel.getClassifications().getFirstLevelOptions());
        }
        return null;
    }

    @Override
    protected void callAutoSaveNews() {

        // Does nothing when no model is loaded or context is null.
        if (mTranslateModel != null && context != null) {
            String firstlevel = "";
            String secondlevel = "";
            String thirdlevel = "";
            String forthlevel = "";
            String fifthlevel = "";
            String sixthlevel = "";

            Classifications mClassification = mTranslateModel.getClassifications();
            // Each level falls back to "" when null or empty, and all six are "" without
            // classifications; for example a null third level is sent as "" while the other levels
            // keep their values.
            if (mClassification != null) {
                firstlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFirstLevel()) ?
                        mTranslateModel.getClassifications().getFirstLevel() : "";
                secondlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSecondLevel()) ?
                        mTranslateModel.getClassifications().getSecondLevel() : "";
                thirdlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getThirdLevel()) ?
                        mTranslateModel.getClassifications().getThirdLevel() : "";
                forthlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFourthLevel()) ?
                        mTranslateModel.getClassifications().getFourthLevel() : "";
                fifthlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFifthLevel()) ?
                        mTranslateModel.getClassifications().getFifthLevel() : "";
                sixthlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSixthLevel()) ?
                        mTranslateModel.getClassifications().getSixthLevel() : "";
            }

            // Compared with callSaveCompose, this sends objectforautosave as the object id, passes
            // "-1" where save passes the autosave object id, passes false where save passes
            // submitFlag, and leaves out the event task id, original event task and rfc flag.
            composeNewsHelper.callAutoSaveNews(getString(R.string.cntrl_translate),
                    objectforautosave,
                    mTranslateModel.getCls(), sk,
                    edtTitle.getText().toString(), edtContent.getText().toString(),
                    edtNote.getText().toString(), getSelectedCategories(),
                    edtTags.getText().toString(), firstlevel, secondlevel,
                    thirdlevel, forthlevel, fifthlevel, sixthlevel,
                    mTranslateModel.getAttachmentsFolderGUID(), selectedEventID, selectedTaskID, "-1",
                    hasDefaultinputForm, mTranslateModel.getOriginalObjectID(),
                    mTranslateModel.getUsePredefinedSlugs(), false, mTranslateModel.getShowEventTaskControl(),
                    mTranslateModel.getLoadTime());
        }
    }

    @Override
    public void callCancelCompose() {
        // Sends nothing until the model is loaded; passes the current obj together with the
        // autosave and original object ids.
        if (mTranslateModel != null)
            composeNewsHelper.callCancelCompose(mTranslateModel.getObj(),
                    mTranslateModel.getCls(), sk, getString(R.string.cntrl_translate),
                    mTranslateModel.getOriginalObjectID(), mTranslateModel.getAutoSaveObjectID(),
                    mTranslateModel.isRfc());
    }

    @Override
    protected void callSaveCompose(final boolean submitFlag) {

        // Nothing is sent while the model is null; the classification levels are flattened exactly
        // as in callAutoSaveNews.
        if (mTranslateModel != null) {

            String firstlevel = "";
            String secondlevel = "";
            String thirdlevel = "";
            String forthlevel = "";
            String fifthlevel = "";
            String sixthlevel = "";

            Classifications mClassification = mTranslateModel.getClassifications();
            if (mClassification != null) {
                firstlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFirstLevel()) ?
                        mTranslateModel.getClassifications().getFirstLevel() : "";
                secondlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSecondLevel()) ?
                        mTranslateModel.getClassifications().getSecondLevel() : "";
                thirdlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getThirdLevel()) ?
                        mTranslateModel.getClassifications().getThirdLevel() : "";
                forthlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFourthLevel()) ?
                        mTranslateModel.getClassifications().getFourthLevel() : "";
                fifthlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFifthLevel()) ?
                        mTranslateModel.getClassifications().getFifthLevel() : "";
                sixthlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSixthLevel()) ?
                        mTranslateModel.getClassifications().getSixthLevel() : "";
            }

            // The object id is the model's obj, which the latest autosave or save has updated, and
            // submitFlag is passed through unchanged.
            composeNewsHelper.callSaveCompose(getString(R.string.cntrl_translate), mTranslateModel.getObj(),
                    mTranslateModel.getCls(), sk,
                    edtTitle.getText().toString(), edtContent.getText().toString(), edtNote.getText().toString(),
                    getSelectedCategories(), edtTags.getText().toString(), firstlevel, secondlevel, thirdlevel,
                    forthlevel, fifthlevel, sixthlevel, mTranslateModel.getAttachmentsFolderGUID(),
                    selectedEventID, selectedTaskID, mTranslateModel.getAutoSaveObjectID(), "",
                    mTranslateModel.getEventTaskID(), mTranslateModel.getOriginalEventTask(),
                    hasDefaultinputForm, mTranslateModel.getOriginalObjectID(),
                    mTranslateModel.getUsePredefinedSlugs(), submitFlag, mTranslateModel.isRfc(),
                    mTranslateModel.getShowEventTaskControl(), mTranslateModel.getLoadTime());
        }
    }

    @Override
    public void callAssignCategoryAndPriorityFragment(SendTasksList sendTasksList) {
        // Builds the next step for a chosen send task: obj and cls come from the current model, so
        // they reflect any update to obj, and the task's action, form and confirmation settings
        // travel in the bundle.
        AssignCategoryAndPriorityFragment assignCategoryAndPriorityFragment = new AssignCategoryAndPriorityFragment();
        Bundle arg = new Bundle();
        arg.putString(getString(R.string.key_sk), sk);
        arg.putString(getString(R.string.key_obj), getNewsObj().getObj());
        arg.putString(getString(R.string.key_cls), getNewsObj().getCls());
        arg.putString(getString(R.string.key_target_action_id), sendTasksList.getTargetActionID());
        arg.putString(getString(R.string.key_user_task_is_default_form), String.valueOf(sendTasksList.getHasDefaultInputForm()));
        arg.putString(getString(R.string.key_id), sendTasksList.getId());
        // A null getBeforeSubmitFormID() is passed on as null.
        arg.putString(getString(R.string.key_before_submitted_form_id), sendTasksList.getBeforeSubmitFormID());
        arg.putBoolean(getString(R.string.key_needs_confirmation), sendTasksList.getNeedsConfirmation());
        arg.putString(getString(R.string.key_confirmation_message), sendTasksList.getConfirmationMessage());
        arg.putBoolean(getString(R.string.key_isfrom_composenews), false);
        assignCategoryAndPriorityFragment.setArguments(arg);
        Utils.addNextFragment(R.id.activity_main_container, getActivity(), assignCategoryAndPriorityFragment, this, false);
    }

    @Override
    public void closeComposeNews() {
        // Closing needs a non-blank title; only then is the upload service cancelled before the
        // close request is built.
        if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
            Utils.displayDialog(context, null, context.getString(R.string.alert_new_empty_title));
        } else {
            cancelFileUploadService();
            callCloseComposeNewsOnBack();
        }
    }

    public void callCloseComposeNewsOnBack() {
        // Needs both a network and a loaded model; if either is missing, the no-internet dialog is
        // shown.
        if (Utils.isNetworkAvailable(context) && mTranslateModel != null) {
            String target_action_id = targetActionId;
            Bundle arg = new Bundle();

            String firstlevel = "";
            String secondlevel = "";
            String thirdlevel = "";
            String forthlevel = "";
            String fifthlevel = "";
            String sixthlevel = "";

            Classifications mClassification = mTranslateModel.getClassifications();

            if (mClassification != null) {
                firstlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFirstLevel()) ?
                        mTranslateModel.getClassifications().getFirstLevel() : "";
                secondlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSecondLevel()) ?
                        mTranslateModel.getClassifications().getSecondLevel() : "";
                thirdlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getThirdLevel()) ?
                        mTranslateModel.getClassifications().getThirdLevel() : "";
                forthlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFourthLevel()) ?
                        mTranslateModel.getClassifications().getFourthLevel() : "";
                fifthlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFifthLevel()) ?
                        mTranslateModel.getClassifications().getFifthLevel() : "";
                sixthlevel = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSixthLevel()) ?
                        mTranslateModel.getClassifications().getSixthLevel() : "";
            }
            String selectedCategories = getSelectedCategories();

            // Only non-empty values go into the bundle, so a missing value is an absent key rather
            // than an empty string.
            if (!TextUtils.isEmpty(target_action_id))
                arg.putString(context.getString(R.string.arg_news_fn), target_action_id);
            if (!TextUtils.isEmpty(mTranslateModel.getObj()))
                arg.putString(context.getString(R.string.arg_news_obj), mTranslateModel.getObj());
            if (!TextUtils.isEmpty(mTranslateModel.getCls()))
                arg.putString(context.getString(R.string.arg_news_Cls), mTranslateModel.getCls());
            if (!TextUtils.isEmpty(sk))
                arg.putString(context.getString(R.string.arg_news_sk), sk);
            if (!TextUtils.isEmpty(edtTitle.getText().toString()))
                arg.putString(context.getString(R.string.arg_news_Title), edtTitle.getText().toString());
            if (!TextUtils.isEmpty(edtContent.getText().toString()))
                arg.putString(context.getString(R.string.arg_news_Body), edtContent.getText().toString());
            if (!TextUtils.isEmpty(edtNote.getText().toString()))
                arg.putString(context.getString(R.string.arg_news_Notes), edtNote.getText().toString());
            if (!TextUtils.isEmpty(selectedCategories))
                arg.putString(context.getString(R.string.arg_news_Category), selectedCategories);


            // With predefined slugs the non-empty classification levels are sent and tags are left
            // out; otherwise only the typed tags are sent.
            if (mTranslateModel.getUsePredefinedSlugs()) {
                if (!TextUtils.isEmpty(firstlevel))
                    arg.putString(context.getString(R.string.arg_news_classification_firstlevel), firstlevel);
                if (!TextUtils.isEmpty(secondlevel))
                    arg.putString(context.getString(R.string.arg_news_classification_secondlevel), secondlevel);
                if (!TextUtils.isEmpty(thirdlevel))
                    arg.putString(context.getString(R.string.arg_news_classification_thirdlevel), thirdlevel);
                if (!TextUtils.isEmpty(forthlevel))
                    arg.putString(context.getString(R.string.arg_news_classification_forthlevel), forthlevel);
                if (!TextUtils.isEmpty(fifthlevel))
                    arg.putString(context.getString(R.string.arg_news_classification_fifthlevel), fifthlevel);
                if (!TextUtils.isEmpty(sixthlevel))
                    arg.putString(context.getString(R.string.arg_news_classification_sixthlevel), sixthlevel);

            } else {
                if (!TextUtils.isEmpty(edtTags.getText().toString()))
                    arg.putString(context.getString(R.string.arg_news_tags), edtTags.getText().toString());
            }
            if (!TextUtils.isEmpty(mTranslateModel.getAttachmentsFolderGUID()))
                arg.putString(context.getString(R.string.arg_news_attachmentsGUID), mTranslateModel.getAttachmentsFolderGUID());
            if (!TextUtils.isEmpty(selectedEventID))
                arg.putString(context.getString(R.string.arg_news_eventID), selectedEventID);
            if (!TextUtils.isEmpty(selectedTaskID))
                arg.putString(context.getString(R.string.arg_news_eventTaskID), selectedTaskID);
            if (!TextUtils.isEmpty(mTranslateModel.getAutoSaveObjectID()))
                arg.putString(context.getString(R.string.arg_news_AutoSaveObjectID), mTranslateModel.getAutoSaveObjectID());
            if (!TextUtils.isEmpty(mTranslateModel.getOriginalEventTask()))
                arg.putString(context.getString(R.string.arg_news_originalEventTask), mTranslateModel.getOriginalEventTask());
            if (!TextUtils.isEmpty(hasDefaultinputForm))
                arg.putString(context.getString(R.string.key_user_task_is_default_form), hasDefaultinputForm);
            if (!TextUtils.isEmpty(mTranslateModel.getOriginalObjectID()))
                arg.putString(context.getString(R.string.arg_news_OriginalObjectID), mTranslateModel.getOriginalObjectID());

            // These two keys are always present, as the strings "true" or "false".
            arg.putString(context.getString(R.string.arg_news_rfc), String.valueOf(mTranslateModel.isRfc()));
            arg.putString(context.getString(R.string.arg_news_showEventTaskControl), String.valueOf(mTranslateModel.getShowEventTaskControl()));

            composeNewsHelper.callCloseComposeNews(ComposeType.TRANSLATE, arg, target_action_id);
        } else {
            Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
        }

    }


    @Override
    protected String getAutoSaveObjectID() {
        // Returns null until the model is loaded.
        if (mTranslateModel != null) {
            return mTranslateModel.getAutoSaveObjectID();
        }
        return null;
    }

    @Override
    protected String getAttachmentsFolderGUID() {
        // Returns null until the model is loaded.
        if (mTranslateModel != null) {
            return mTranslateModel.getAttachmentsFolderGUID();
        }
        return null;
    }

    @Override
    public Menu getMenu() {
        // Always returns null; the fragment keeps its own menu in mMenu for toggleMenuItems.
        return null;
    }

    @Override
    public void onValidationSuccess() {

    }

    @Override
    public void onAutoSaveSuccess(String autoSaveObjectId, String obj) {
        // Stores the returned ids where later calls read them: the model's obj feeds save, cancel,
        // close and translate, its autosave id feeds save, cancel and close, and objectforautosave
        // feeds the next autosave.
        mTranslateModel.setObj(obj);
        mTranslateModel.setAutoSaveObjectID(autoSaveObjectId);
        objectforautosave = obj;
    }

    private void loadContent(TranslateModel translateData) {
        // Fills the original side; the body's <BR> markers become line breaks, which requires
        // getOrgBody() to be non-null.
        tvTitle.setText(translateData.getOrgTitle());
        if (!TextUtils.isEmpty(translateData.getOrgTags())) {
            tvTags.setText(translateData.getOrgTags());
        } else {
            // An empty or null tag value is shown as a single space rather than left blank.
            tvTags.setText(" ");
        }
        tvDescription.setText(translateData.getOrgBody().replaceAll("<BR>", "\n"));
        // Counts use the shown body with its ends trimmed and line breaks removed, spaces kept;
        // for example "Hello world" gives 11 characters and 2 words, while "one\ntwo" becomes
        // "onetwo", 6 characters and 1 word.
        String strTemp = tvDescription.getText().toString().trim().replaceAll("\n", "");

        // An empty body is set to 0 directly because splitting an empty string yields one element
        // and would report 1 word.
        if (strTemp.isEmpty()) {
            tvTranslateCharacterCount.setText("0");
            tvTranslateWordsCount.setText("0");
        } else {
            tvTranslateCharacterCount.setText(String.valueOf(strTemp.length()));
            String spliet[] = strTemp.split("\\s+");
            tvTranslateWordsCount.setText(String.valueOf(spliet.length));
        }
        // A null language list keeps the previous list, which starts empty.
        if (translateData.getTranslationLanguagesList() != null) {
            languageList = translateData.getTranslationLanguagesList();
        }
        spTargetLanguage.setAdapter(new LanguageListAdapter(context, languageList));
        spTargetLanguage.setOnItemSelectedListener(this);
        String toLangId = translateData.getToLanguage();
        String fromLangId = translateData.getFromLanguage();
        // Both ids are recorded before the spinner selection below, so the translate button has a
        // source and a target even before any selection callback.
        currentLangId = fromLangId;
        currentSelectedLangId = toLangId;
        // The source name is shown only if its id appears in the list; otherwise the label keeps
        // its current text.
        for (TranslationLanguagesList obj : languageList) {
            if (obj.getId().equals(fromLangId)) {
                tvSourceLanguage.setText(obj.getName());
                break;
            }
        }
        // Moves the spinner to the target language's position; if that id is not listed, the
        // spinner keeps its position while currentSelectedLangId still holds the load data's
        // target id.
        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).getId().equals(toLangId)) {
                spTargetLanguage.setSelection(i);
                break;
            }
        }
        // The cached model is parsed only after the load response has filled this screen.
        loadNewsObj();
    }

    @Override
    public void onLoadSuccess(TranslateModel translateModel) {
        loadContent(translateModel);
    }

    @Override
    public void onSubmitSuccess(PerformTranslateModel translateModel) {
        // A null result leaves the translated fields and counters unchanged.
        if (translateModel != null) {

            performTranslateModel = translateModel;
            // Overwrites only the translated title and body; the tags field is left as it was.
            edtTitle.setText(performTranslateModel.getTranslatedTitle());
            edtContent.setText(performTranslateModel.getTranslatedBody());

            // Counted the same way as the original body in loadContent.
            String strTemp = edtContent.getText().toString().trim().replaceAll("\n", "");
            if (strTemp.isEmpty()) {
                tvTranslatedCharacterCount.setText("0");
                tvTranslatedWordsCount.setText("0");
            } else {
                tvTranslatedCharacterCount.setText(String.valueOf(strTemp.length()));
                String spliet[] = strTemp.split("\\s+");
                tvTranslatedWordsCount.setText(String.valueOf(spliet.length));
            }
        }
    }

    private void loadNews() {

        // Applies menu visibility now that the model exists, in case the menu was built first.
        toggleMenuItems();

        if (mTranslateModel != null) {
            // With predefined slugs the tags field takes clicks but not keyboard focus; otherwise
            // it takes focus for typing and is not clickable.
            if (mTranslateModel.getUsePredefinedSlugs()) {
                edtTags.setFocusable(false);
                edtTags.setClickable(true);

            } else {
                edtTags.setFocusable(true);
                edtTags.setClickable(false);
            }

            //reverse the order of the slug views
            if (mTranslateModel.getShowSlugBeforeTitle()) {
                // Copies the children first because removeAllViews detaches them; re-adding from
                // the last index turns A, B, C into C, B, A.
                ArrayList<View> tempViewList = new ArrayList<>();
                for (int i = 0; i < llSlug.getChildCount(); i++) {
                    tempViewList.add(llSlug.getChildAt(i));
                }
                llSlug.removeAllViews();
                for (int i = tempViewList.size() - 1; i >= 0; i--) {
                    llSlug.addView(tempViewList.get(i));
                }
            }

            initEventAndTask(mTranslateModel);

            setCategoryList(mTranslateModel.getCategoriesList(), mTranslateModel.getCategory());

            // classifications is the same object the save methods read from the model, and a clone
            // is kept beside it; if cloning fails the stack trace is printed and
            // classificationsTemp keeps its earlier value.
            if (getNewsObj().getClassifications() != null) {
                classifications = getNewsObj().getClassifications();
                try {
                    classificationsTemp = (Classifications) classifications.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            // With no original body the description field shrinks to wrap its content instead of
            // keeping the height from the layout.
            if (TextUtils.isEmpty(mTranslateModel.getOrgBody())) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvDescription.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                tvDescription.setLayoutParams(params);
            }

        }
    }
    
    private void toggleMenuItems() {
        // Needs both the menu and the model; it runs from onCreateOptionsMenu and from loadNews,
        // and whichever of them runs second applies the visibility.
        if (mTranslateModel != null && mMenu != null) {
            showHideSendMenu(mMenu, mTranslateModel);
            MenuItem calMenu = mMenu.findItem(R.id.menu_translated_news_calendar);
            if (calMenu != null) {
                // The calendar item is shown only when the model allows the event and task
                // controls.
                calMenu.setVisible(mTranslateModel.getShowEventTaskControl());
            }
        }
    }

    @Override
    public void onComposeSaveSuccess(String obj) {
        // Records the saved obj, then acts on the send task at the inherited
        // selectedSendTaskPosition.
        getNewsObj().setObj(obj);
        // A task with a default input form and no before-submit form id goes to delete or formless
        // submit, after a confirmation dialog if the task needs one; any other task either
        // confirms first or opens AssignCategoryAndPriorityFragment.
        if (mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getHasDefaultInputForm() &&
                TextUtils.isEmpty(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getBeforeSubmitFormID())) {
            if (!mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getNeedsConfirmation()) {
                ((MainActivity) getActivity()).setFromTask(true);
                // A task whose target action id equals the cntrl_delete string is deleted; any
                // other task on this branch is submitted without a form.
                if (mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getTargetActionID().equals(getString(R.string.cntrl_delete))) {
                    callDeleteTask(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition), targetActionId);
                } else {
                    callSubmitFormLessTask(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition), targetActionId);
                }

            } else {
                // The last argument is false on this branch and true on the confirmation branch
                // below.
                displayDialog(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getConfirmationMessage(),
                        mTranslateModel.getSendTasksList().get(selectedSendTaskPosition), false);
            }
        } else {
            if (mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getNeedsConfirmation()) {
                displayDialog(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getConfirmationMessage(),
                        mTranslateModel.getSendTasksList().get(selectedSendTaskPosition), true);
            } else {
                callAssignCategoryAndPriorityFragment(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition));
            }
        }
    }
}
