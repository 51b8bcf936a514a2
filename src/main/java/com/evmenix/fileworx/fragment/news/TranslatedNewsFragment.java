/*
 * Runs the compose screen for a translated news item. It restores a TranslateModel from the JSON
 * kept in shared preferences under "translate_model", fills the form from it, and routes save,
 * auto-save, cancel, close and send actions through composeNewsHelper, combining the model's
 * fields with the current form text. A self-reposting Handler runnable auto-saves once every
 * Constants.AUTOSAVE_INTERVAL, starting from view initialization and ending when onDestroyView
 * removes it. Each auto-save success records the returned object ID, and later auto-saves, saves,
 * cancels and the close request reuse it. Translated title and body arrive either through the
 * fragment arguments at load time or through the activity's pending translate model when the
 * fragment is shown again, and both paths clear that pending model after filling.
 */
package com.evmenix.fileworx.fragment.news;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.customcomponent.CustomTextView;
import com.evmenix.fileworx.fragment.usertasks.AssignCategoryAndPriorityFragment;
import com.evmenix.fileworx.model.ComposeType;
import com.evmenix.fileworx.model.news.getnews.Classifications;
import com.evmenix.fileworx.model.news.getnews.LevelOption;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.model.news.getnews.SendTasksList;
import com.evmenix.fileworx.model.translate.TranslateModel;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.WsMain;

import java.util.ArrayList;

/**
 * Implements both helper callbacks so composeNewsHelper can report auto-save and save results back
 * here. onCreate registers this instance for both callbacks.
 */
public class TranslatedNewsFragment extends BaseComposeNewsFragment implements ComposeNewsHelper.AutoSaveSuccessListner
        , ComposeNewsHelper.ComposeSaveSuccessListner {

    /**
     * Stays null until the delayed read in loadNewsObj finds a stored JSON string. Auto-save,
     * cancel, save and close check it and do nothing while it is null. onAutoSaveSuccess,
     * getAttachmentsFolderGUID, getAutoSaveObjectID and onComposeSaveSuccess dereference it
     * directly, so they require the model to be loaded.
     */
    protected TranslateModel mTranslateModel;
    private TextView tvWordsCount, tvCharacterCount;
    private Button btnShowOriginal;
    /**
     * Captured in onCreateOptionsMenu so loadNews can update the send items when the model arrives
     * later. If the load finishes first, showHideSendMenu receives null here.
     */
    private Menu mMenu;
    /**
     * Created with the fragment and bound to that thread's looper. It drives the repeating
     * auto-save runnable and is the handler onDestroyView clears.
     */
    private Handler handler = new Handler();
    /**
     * Holds "-1" until the first auto-save succeeds, then the returned ID. It is passed as the
     * object argument of every following auto-save.
     */
    private String objectforautosave="-1";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment, so the save and
        // send items would not appear.
        setHasOptionsMenu(true);
        // Marks every helper request from this screen as a translate compose.
        composeNewsHelper.setType(ComposeType.TRANSLATE);
        composeNewsHelper.setAutoSaveSuccessListner(this);
        composeNewsHelper.setComposeSaveSuccessListner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_translated_news, container, false);
        return view;
    }

    @Override
    protected void initializeComponent(View view) {
        super.initializeComponent(view);
        // The views are cast to CustomTextView but kept as TextView. Only fillTranslateForm writes
        // the word and character counts into them.
        tvWordsCount = (CustomTextView) view.findViewById(R.id.layout_character_tv_words_count);
        tvCharacterCount = (CustomTextView) view.findViewById(R.id.layout_character_tv_characters_count);

        ivNote = (ImageView) view.findViewById(R.id.fr_compose_news_iv_note);
        ivEvent = (ImageView) view.findViewById(R.id.fr_compose_news_iv_event);
        ivAttach = (ImageView) view.findViewById(R.id.fr_compose_news_iv_attach);
        ivSave = (ImageView) view.findViewById(R.id.fr_compose_news_iv_save);
        btnShowOriginal = (Button) view.findViewById(R.id.fragment_translate_btnOriginal);

        ivNote.setOnClickListener(this);
        ivEvent.setOnClickListener(this);
        ivAttach.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        btnShowOriginal.setOnClickListener(this);

        // The model is read 300 ms later, so the visibility changes and the auto-save scheduling
        // below run before the form is filled.
        loadNewsObj();
        // The attach and note controls are hidden on this screen. edtNote's text is still read and
        // sent by the save, auto-save and close paths.
        Utils.setVisibilityWithWord(ivAttach, View.GONE);
        Utils.setVisibilityWithWord(ivNote, View.GONE);
        edtNote.setVisibility(View.GONE);



        // The first auto-save runs one interval after initialization. The runnable then re-posts
        // itself until onDestroyView removes it.
        handler.postDelayed(runnable, Constants.AUTOSAVE_INTERVAL);
    }

    @Override
    public void onClick(View view) {
        // Looks up the TranslateFragment by its simple class name used as the tag. It calls
        // showHideFragment only when that fragment exists and is hidden, so an already visible one
        // is left alone. Every other view goes to the base class.
        if (view == btnShowOriginal) {
            Fragment fragment = getFragmentManager().findFragmentByTag(TranslateFragment.class.getSimpleName());
            if (fragment != null && fragment instanceof TranslateFragment) {
                if (fragment.isHidden())
                    context.showHideFragment(fragment, this, false);
            }
        } else
            super.onClick(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever the base class added, so only menu_news_more's items show.
        menu.clear();
        inflater.inflate(R.menu.menu_news_more, menu);
        mMenu = menu;
        // If the model is not loaded yet, loadNews updates the send items later through mMenu.
        if (mTranslateModel != null)
            showHideSendMenu(menu, getNewsObj());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Save needs a title that is not blank after trimming. A whitespace-only title shows the
        // empty-title dialog. Otherwise the activity is flagged with setFromTask(true) and a
        // non-submit save runs, and the item is consumed by returning true.
        if (item.getItemId() == R.id.menu_news_save) {
            if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
                Utils.displayDialog(context, null, context.getString(R.string.alert_new_empty_title));
            } else {
                ((MainActivity) getActivity()).setFromTask(true);
                callSaveCompose(false);
            }
            return true;
        } else if (item.getItemId() == R.id.menu_news_send) {
            // The title is not trimmed here, so a whitespace-only title passes this check. With a
            // title but no loaded model or send task list, nothing happens. This branch then falls
            // through to the base class's handling.
            if (!TextUtils.isEmpty(edtTitle.getText().toString())) {
                if (mTranslateModel != null && mTranslateModel.getSendTasksList() != null){
                    // The popup is anchored to the send item's view in the activity and lists the
                    // model's send tasks.
                    showSendTaskMenuPopup(context.findViewById(
                            R.id.menu_news_send), mTranslateModel.getSendTasksList());
                }} else
                Utils.displayDialog(context, null, context.getString(R.string.alert_new_empty_title));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadNewsObj() {
        // Uses a fresh Handler on the calling thread with a 300 ms delay. When the preference is
        // missing or empty, the model stays null and the form is not filled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WsMain wsMain = new WsMain(context);
                final String translateString = ((Fileworx) context.getApplication()).getSharedPreferences().getString("translate_model", "");
                if (!TextUtils.isEmpty(translateString)) {
                    // Parsed with WsMain's Gson instance, and the result replaces any earlier
                    // model before loadNews runs.
                    mTranslateModel = wsMain.getGsonInstance().fromJson(translateString, TranslateModel.class);
                    loadNews(mTranslateModel);
                }
            }

        }, 300L);
    }

    @Override
    public ArrayList<LevelOption> getInitClassificationOptionLevel() {
        if (mTranslateModel != null && mTranslateModel.getClassifications() != null) {
            return new ArrayList<LevelOption>(mTranslateModel.getClassifications().getFirstLevelOptions());
        }
        return null;
    }

    @Override
    protected void initToolbar() {
        // Also called from onHiddenChanged, so the toolbar title is restored and the drawer is
        // disabled again whenever this screen reappears.
        context.setUpToolbar(getString(R.string.translated_news), true);
        context.setDrawerState(false);
    }

    @Override
    protected void callAutoSaveNews() {

        // Skipped while the model is not loaded or the context is gone, so a timer tick in that
        // state sends nothing.
        if (mTranslateModel != null && context != null) {

            // Each of the six classification levels starts as "" and takes the model's value only
            // when that value is non-empty, so a null level is sent as "". Example: first level
            // null and second level "x" give firstL "" and secondL "x".
            String firstL = "", secondL = "", thirdL = "", forthL = "", fifthL = "", sixthL = "";

            if(mTranslateModel.getClassifications()!=null) {
                firstL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFirstLevel())
                        ? mTranslateModel.getClassifications().getFirstLevel() : "";

                secondL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSecondLevel())
                        ? mTranslateModel.getClassifications().getSecondLevel() : "";

                thirdL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getThirdLevel())
                        ? mTranslateModel.getClassifications().getThirdLevel() : "";

                forthL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFourthLevel())
                        ? mTranslateModel.getClassifications().getFourthLevel() : "";

                fifthL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFifthLevel())
                        ? mTranslateModel.getClassifications().getFifthLevel() : "";

                sixthL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSixthLevel())
                        ? mTranslateModel.getClassifications().getSixthLevel() : "";
            }
            // The object argument is objectforautosave, so it is "-1" before the first success and
            // the returned ID afterwards. The "-1" and false further on are fixed for every call.
            composeNewsHelper.callAutoSaveNews(
                    targetActionId, objectforautosave,mTranslateModel.getCls(),sk, edtTitle.getText().toString(),
                    edtContent.getText().toString(), edtNote.getText().toString(),
                    getSelectedCategories(), edtTags.getText().toString(), firstL, secondL, thirdL, forthL,
                    fifthL, sixthL, mTranslateModel.getAttachmentsFolderGUID(), selectedEventID, selectedTaskID,
                    "-1", hasDefaultinputForm, mTranslateModel.getOriginalObjectID(), mTranslateModel.getUsePredefinedSlugs(), false,
                    mTranslateModel.getShowEventTaskControl(),mTranslateModel.getLoadTime());
        }

    }

    @Override
    public void callCancelCompose() {
        // Does nothing before the model loads. It passes both the model's obj and its current
        // auto-save ID.
        if (mTranslateModel != null)
            composeNewsHelper.callCancelCompose(mTranslateModel.getObj(), mTranslateModel.getCls(), sk, targetActionId,
                    mTranslateModel.getOriginalObjectID(), mTranslateModel.getAutoSaveObjectID(), mTranslateModel.isRfc());
    }

    @Override
    protected void callSaveCompose(boolean isSubmit) {

        // Uses the same level normalization as auto-save. It sends the model's obj together with
        // the auto-save ID that onAutoSaveSuccess last stored, and passes isSubmit through
        // unchanged.
        if (mTranslateModel != null) {
            String firstL = "", secondL = "", thirdL = "", forthL = "", fifthL = "", sixthL = "";
            if(mTranslateModel.getClassifications()!=null) {
                firstL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFirstLevel())
                        ? mTranslateModel.getClassifications().getFirstLevel() : "";

                secondL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSecondLevel())
                        ? mTranslateModel.getClassifications().getSecondLevel() : "";

                thirdL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getThirdLevel())
                        ? mTranslateModel.getClassifications().getThirdLevel() : "";

                forthL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFourthLevel())
                        ? mTranslateModel.getClassifications().getFourthLevel() : "";

                fifthL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFifthLevel())
                        ? mTranslateModel.getClassifications().getFifthLevel() : "";

                sixthL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSixthLevel())
                        ? mTranslateModel.getClassifications().getSixthLevel() : "";
            }
            composeNewsHelper.callSaveCompose(targetActionId,
                    mTranslateModel.getObj(),mTranslateModel.getCls(), sk, edtTitle.getText().toString(), edtContent.getText().toString(), edtNote.getText().toString(), getSelectedCategories(), edtTags.getText().toString(), firstL, secondL, thirdL, forthL,
                    fifthL, sixthL, mTranslateModel.getAttachmentsFolderGUID(), selectedEventID, selectedTaskID, mTranslateModel.getAutoSaveObjectID(),"", mTranslateModel.getEventTaskID(), mTranslateModel.getOriginalEventTask(), hasDefaultinputForm,mTranslateModel.getOriginalObjectID(), mTranslateModel.getUsePredefinedSlugs(), isSubmit,mTranslateModel.isRfc(),mTranslateModel.getShowEventTaskControl(),mTranslateModel.getLoadTime());

        }
    }

    @Override
    public void closeComposeNews() {
        // A blank title keeps the screen open with a dialog. Otherwise, pending file uploads are
        // cancelled before the close request is built.
        if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
            Utils.displayDialog(context, null, context.getString(R.string.alert_new_empty_title));
        } else {
            cancelFileUploadService();
            callCloseComposeNewsOnBack();
        }

    }

    public void callCloseComposeNewsOnBack() {
        // Requires both network and a loaded model. If either is missing, the no-internet dialog
        // is shown, including when only the model is missing.
        if (Utils.isNetworkAvailable(context) && mTranslateModel != null) {
                String fn = targetActionId;
                Bundle bundle = new Bundle();
                String firstL = "", secondL = "", thirdL = "", forthL = "", fifthL = "", sixthL = "";
                if(mTranslateModel.getClassifications()!=null) {
                    firstL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFirstLevel()) ? mTranslateModel.getClassifications().getFirstLevel() : "";
                    secondL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSecondLevel()) ? mTranslateModel.getClassifications().getSecondLevel() : "";
                    thirdL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getThirdLevel()) ? mTranslateModel.getClassifications().getThirdLevel() : "";
                    forthL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFourthLevel()) ? mTranslateModel.getClassifications().getFourthLevel() : "";
                    fifthL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getFifthLevel()) ? mTranslateModel.getClassifications().getFifthLevel() : "";
                    sixthL = !TextUtils.isEmpty(mTranslateModel.getClassifications().getSixthLevel()) ? mTranslateModel.getClassifications().getSixthLevel() : "";
                }
                String selectedCategory = getSelectedCategories();
                // Each optional value is added only when non-empty, so absent values reach the
                // helper as missing keys rather than empty strings.
                if (!TextUtils.isEmpty(fn))
                    bundle.putString(context.getString(R.string.arg_news_fn), fn);

                if (!TextUtils.isEmpty(mTranslateModel.getObj()))
                    bundle.putString(context.getString(R.string.arg_news_obj), mTranslateModel.getObj());

                if (!TextUtils.isEmpty(mTranslateModel.getCls()))
                    bundle.putString(context.getString(R.string.arg_news_Cls), mTranslateModel.getCls());

                if (!TextUtils.isEmpty(sk))
                    bundle.putString(context.getString(R.string.arg_news_sk), sk);

                if (!TextUtils.isEmpty(edtTitle.getText().toString()))
                    bundle.putString(context.getString(R.string.arg_news_Title), edtTitle.getText().toString());

                if (!TextUtils.isEmpty(edtContent.getText().toString()))
                    bundle.putString(context.getString(R.string.arg_news_Body), edtContent.getText().toString());

                if (!TextUtils.isEmpty(edtNote.getText().toString()))
                    bundle.putString(context.getString(R.string.arg_news_Notes), edtNote.getText().toString());

                if (!TextUtils.isEmpty(selectedCategory))
                    bundle.putString(context.getString(R.string.arg_news_Category), selectedCategory);

                // Classification levels and tags are mutually exclusive. With predefined slugs,
                // only the non-empty levels are sent and the tags field is ignored. Otherwise,
                // only the tags are sent.
                if (mTranslateModel.getUsePredefinedSlugs()) {
                    if (!TextUtils.isEmpty(firstL)) bundle.putString(context.getString(R.string.arg_news_classification_firstlevel), firstL);
                    if (!TextUtils.isEmpty(secondL)) bundle.putString(context.getString(R.string.arg_news_classification_secondlevel), secondL);
                    if (!TextUtils.isEmpty(thirdL)) bundle.putString(context.getString(R.string.arg_news_classification_thirdlevel), thirdL);
                    if (!TextUtils.isEmpty(forthL)) bundle.putString(context.getString(R.string.arg_news_classification_forthlevel), forthL);
                    if (!TextUtils.isEmpty(fifthL)) bundle.putString(context.getString(R.string.arg_news_classification_fifthlevel), fifthL);
                    if (!TextUtils.isEmpty(sixthL)) bundle.putString(context.getString(R.string.arg_news_classification_sixthlevel), sixthL);
                } else if (!TextUtils.isEmpty(edtTags.getText().toString()))
                    bundle.putString(context.getString(R.string.arg_news_tags), edtTags.getText().toString());

                if (!TextUtils.isEmpty(mTranslateModel.getAttachmentsFolderGUID()))
                    bundle.putString(context.getString(R.string.arg_news_attachmentsGUID), mTranslateModel.getAttachmentsFolderGUID());

                if (!TextUtils.isEmpty(selectedEventID))
                    bundle.putString(context.getString(R.string.arg_news_eventID), selectedEventID);

                if (!TextUtils.isEmpty(selectedTaskID))
                    bundle.putString(context.getString(R.string.arg_news_eventTaskID), selectedTaskID);

                if (!TextUtils.isEmpty(mTranslateModel.getAutoSaveObjectID()))
                    bundle.putString(context.getString(R.string.arg_news_AutoSaveObjectID), mTranslateModel.getAutoSaveObjectID());

                if (!TextUtils.isEmpty(mTranslateModel.getOriginalEventTask()))
                    bundle.putString(context.getString(R.string.arg_news_originalEventTask), mTranslateModel.getOriginalEventTask());

                if (!TextUtils.isEmpty(hasDefaultinputForm))
                    bundle.putString(context.getString(R.string.key_user_task_is_default_form), hasDefaultinputForm);

                if (!TextUtils.isEmpty(mTranslateModel.getOriginalObjectID()))
                    bundle.putString(context.getString(R.string.arg_news_OriginalObjectID), mTranslateModel.getOriginalObjectID());
                // These two are always present, stored as the strings "true" or "false".
                bundle.putString(context.getString(R.string.arg_news_rfc), String.valueOf(mTranslateModel.isRfc()));
                bundle.putString(context.getString(R.string.arg_news_showEventTaskControl), String.valueOf(mTranslateModel.getShowEventTaskControl()));

                // fn goes both inside the bundle, when non-empty, and as a separate argument.
                composeNewsHelper.callCloseComposeNews(ComposeType.TRANSLATE,bundle, fn);

        } else
            Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));

    }

    @Override
    public void onAutoSaveSuccess(String newObjectID, String attachmentsGuid) {
        // Updates both places that track the auto-save ID: the model, read by cancel, save and
        // close, and objectforautosave, read by the next auto-save.
        mTranslateModel.setAutoSaveObjectID(newObjectID);
        objectforautosave=newObjectID;
    }

    @Override
    protected String getAttachmentsFolderGUID() {
        return mTranslateModel.getAttachmentsFolderGUID();
    }

    @Override
    protected String getAutoSaveObjectID() {
        return mTranslateModel.getAutoSaveObjectID();
    }

    @Override
    public Menu getMenu() {
        return null;
    }

    @Override
    public NewsModel getNewsObj() {
        // The returned model is null before the delayed load finishes.
        // callAssignCategoryAndPriorityFragment, loadNews and onComposeSaveSuccess dereference it,
        // so they need it loaded.
        return mTranslateModel;
    }

    @Override
    public void onValidationSuccess() {

    }

    @Override
    public void callAssignCategoryAndPriorityFragment(SendTasksList tasksList) {
        // The arguments combine sk and the model's obj and cls with the chosen task's fields. The
        // default-form flag is passed as a string, and isfrom_composenews is always false. The new
        // fragment is added into the main container on top of this one.
        AssignCategoryAndPriorityFragment categoryAndPriorityFragment = new AssignCategoryAndPriorityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.key_sk), sk);
        bundle.putString(getString(R.string.key_obj), getNewsObj().getObj());
        bundle.putString(getString(R.string.key_cls), getNewsObj().getCls());
        bundle.putString(getString(R.string.key_target_action_id), tasksList.getTargetActionID());
        bundle.putString(getString(R.string.key_user_task_is_default_form), String.valueOf(tasksList.getHasDefaultInputForm()));
        bundle.putString(getString(R.string.key_id), tasksList.getId());
        bundle.putString(getString(R.string.key_before_submitted_form_id), tasksList.getBeforeSubmitFormID());
        bundle.putBoolean(getString(R.string.key_needs_confirmation), tasksList.getNeedsConfirmation());
        bundle.putString(getString(R.string.key_confirmation_message), tasksList.getConfirmationMessage());
        bundle.putBoolean(getString(R.string.key_isfrom_composenews), false);
        categoryAndPriorityFragment.setArguments(bundle);
        Utils.addNextFragment(R.id.activity_main_container, getActivity(), categoryAndPriorityFragment, this, false);
    }

    private void loadNews(final TranslateModel mTranslateModel) {

        // The send items are updated before the null check, using whatever menu has been captured
        // so far.
        showHideSendMenu(mMenu, mTranslateModel);
        if (mTranslateModel != null) {
            // With predefined slugs, the tags field can be clicked but not focused, so it cannot
            // be typed into. Without them, it accepts typing and is not clickable.
            if (mTranslateModel.getUsePredefinedSlugs()) {
                edtTags.setFocusable(false);
                edtTags.setClickable(true);
            } else {
                edtTags.setFocusable(true);
                edtTags.setClickable(false);
            }
            // Reads the field rather than the parameter, which are the same object when called
            // from loadNewsObj. The loop reverses the order of llSlug's children, so [A, B, C]
            // becomes [C, B, A]. The children are copied first because removeAllViews detaches
            // them.
            if (this.mTranslateModel.getShowSlugBeforeTitle()) {
                ArrayList<View> views = new ArrayList<>();
                for (int i = 0; i < llSlug.getChildCount(); i++) {
                    views.add(llSlug.getChildAt(i));
                }
                llSlug.removeAllViews();
                for (int i = views.size() - 1; i >= 0; i--) {
                    llSlug.addView(views.get(i));
                }
            }

            // The event icon is shown only when the model allows the event and task control.
            if (mTranslateModel.getShowEventTaskControl()) Utils.setVisibilityWithWord(ivEvent, View.VISIBLE);
            else Utils.setVisibilityWithWord(ivEvent, View.GONE);

            // When arguments exist, the translated title and body come from them. The activity's
            // pending translate model is then cleared so onHiddenChanged does not fill the form a
            // second time.
            Bundle bundle = getArguments();
            if (bundle != null) {
                //To fill text into current new compose fields
                fillTranslateForm(bundle.getString(getString(R.string.key_translate_org_title)), bundle.getString(getString(R.string.key_translate_org_body)));
                context.setPerformTranslateModel(null);
            }
            initEventAndTask(mTranslateModel);
            setCategoryList(mTranslateModel.getCategoriesList(), mTranslateModel.getCategory());
            // Keeps the model's classifications and a separate clone in classificationsTemp. If
            // cloning fails, only the stack trace is printed and classificationsTemp keeps its
            // previous value.
            if(getNewsObj().getClassifications()!=null){
                classifications = getNewsObj().getClassifications();
                try {
                    classificationsTemp = (Classifications) classifications.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Sets the title and body, then recomputes the counters from the body as the EditText now
     * holds it.
     */
    private void fillTranslateForm(String title, String body) {
        edtTitle.setText(title);
        edtContent.setText(body);
        String bodyTxt =  edtContent.getText().toString();
        // Needed because "".split("\\s+") returns one empty element, which would show 1 word for
        // an empty body. Leading whitespace is trimmed before splitting, so " a" counts as 1.
        if(bodyTxt.isEmpty()){
            tvCharacterCount.setText("0");
            tvWordsCount.setText("0");
        }
        else {
            // The character count uses the untrimmed length while words are counted after
            // trimming. Example: " a b " gives 5 characters and 2 words. A body of only spaces
            // such as "  " gives 2 characters and, through the trim check, 0 words.
            tvCharacterCount.setText(String.valueOf(bodyTxt.length()));
            String words[] = bodyTxt.trim().split("\\s+");
            tvWordsCount.setText(String.valueOf(bodyTxt.trim().isEmpty() ? 0 : words.length));
        }


    }

    /**
     * Each run auto-saves and then schedules itself again one interval later, so the loop
     * continues until its callbacks are removed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            callAutoSaveNews();
            handler.postDelayed(runnable, Constants.AUTOSAVE_INTERVAL);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(handler != null) {
            // Removes the pending run, so no auto-save fires after the view, and the edit fields
            // it reads, are destroyed.
            handler.removeCallbacks(runnable);
        }

    }


    @Override
    public void onComposeSaveSuccess(String newObjectID) {
        // The saved ID becomes the model's obj before the send task chosen at
        // selectedSendTaskPosition decides the next step. This requires the model's send task list
        // to be non-null. A task with a default input form and no before-submit form either runs
        // directly or, when it needs confirmation, shows a dialog with false. Any other task shows
        // a confirmation dialog with true or, without confirmation, opens the category and
        // priority screen.
        getNewsObj().setObj(newObjectID);
        if (mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getHasDefaultInputForm()
                && TextUtils.isEmpty(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getBeforeSubmitFormID())) {
            if (!mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getNeedsConfirmation()) {
                ((MainActivity) getActivity()).setFromTask(true);
                // A direct run deletes when the task's target action ID equals the cntrl_delete
                // string, and otherwise submits the task without a form.
                if (mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getTargetActionID()
                        .equals(getString(R.string.cntrl_delete))){
                    callDeleteTask(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition), targetActionId);
                } else {
                    callSubmitFormLessTask(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition), targetActionId);
                }
            } else {
                displayDialog(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getConfirmationMessage(), mTranslateModel.getSendTasksList().get(selectedSendTaskPosition), false);
            }
        } else if (mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getNeedsConfirmation()) {
            displayDialog(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition).getConfirmationMessage(), mTranslateModel.getSendTasksList().get(selectedSendTaskPosition), true);
        } else {
            callAssignCategoryAndPriorityFragment(mTranslateModel.getSendTasksList().get(selectedSendTaskPosition));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the toolbar is restored. Any pending translate model from the
        // activity is filled in and then cleared, so it is applied only once.
        if (!hidden) {
            initToolbar();
            if (context.getPerformTranslateModel() != null) {
                //To fill text into current new compose fields
                fillTranslateForm(context.getPerformTranslateModel().getTranslatedTitle(), context.getPerformTranslateModel().getTranslatedBody());
                context.setPerformTranslateModel(null);
            }
        }
    }
}
