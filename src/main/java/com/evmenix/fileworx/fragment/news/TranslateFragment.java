/*
 * Loads an item's original title, tags and body from the server, lets the user pick a target
 * language, and asks the server to translate the text. onCreate reads the item keys from the
 * arguments and creates a TranslationHelper with this fragment as its listener.
 * initializeComponent binds the views and starts the load, and the result comes back through
 * onLoadSuccess into loadContent. Clicking the translate icon sends the edited text for
 * translation, and onSubmitSuccess stores the result on MainActivity. The Translate button then
 * opens TranslatedNewsFragment with that stored translation.
 */
package com.evmenix.fileworx.fragment.news;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.usertasks.LanguageListAdapter;
import com.evmenix.fileworx.customcomponent.CustomButton;
import com.evmenix.fileworx.customcomponent.CustomTextView;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.listener.OnTranslateListener;
import com.evmenix.fileworx.model.translate.PerformTranslateModel;
import com.evmenix.fileworx.model.translate.TranslateModel;
import com.evmenix.fileworx.model.translate.TranslationLanguagesList;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;

import java.util.List;

public class TranslateFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, OnTranslateListener {

    private MainActivity context;
    /**
     * String arguments read in onCreate. They stay null when the fragment has no arguments, and
     * they are forwarded in every bundle sent to the server or to the next fragment.
     */
    private String sk, obj, cls, id, targetActionId, hasDefaultForm;
    private TranslationHelper translationHelper;

    private TextView tvSourceLanguage, tvWordsCount, tvCharacterCount;
    private EditText tvTitle, tvTags, tvDescription;

    private Spinner spTargetLanguage;
    private ImageView ivTranslate;

    private List<TranslationLanguagesList> languageList;
    private CustomButton btnTranslate;
    private TranslateModel translateModel;
    /**
     * loadContent sets both values: currentLangId is the source language and currentSelectedLangId
     * starts as the model's target language, then follows the spinner. A translation is requested
     * only when the two differ.
     */
    private String currentLangId, currentSelectedLangId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be MainActivity, which is used for the toolbar,
        // dialogs and holding the last translation result.
        context = (MainActivity) getActivity();

        if (getArguments() != null) {
            sk = getArguments().getString(getString(R.string.key_sk));
            obj = getArguments().getString(getString(R.string.key_obj));
            cls = getArguments().getString(getString(R.string.key_cls));
            targetActionId = getArguments().getString(getString(R.string.key_target_action_id));
            hasDefaultForm = getArguments().getString(getString(R.string.key_user_task_is_default_form));
            id = getArguments().getString(getString(R.string.key_id));
        }

        // The helper reports back through this fragment's onLoadSuccess and onSubmitSuccess.
        translationHelper = new TranslationHelper(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_traslate_news, container, false);
    }

    @Override
    protected void initializeComponent(View v) {
        tvSourceLanguage = (CustomTextView) v.findViewById(R.id.fragment_translate_tv_source_language);

        spTargetLanguage = (Spinner) v.findViewById(R.id.fragment_translate_sp_target_language);
        ivTranslate = (ImageView) v.findViewById(R.id.fragment_transalte_iv_translate);

        tvTitle = (EditText) v.findViewById(R.id.fragment_translate_tv_title);
        tvTags = (EditText) v.findViewById(R.id.fragment_translate_tv_tags);
        tvDescription = (EditText) v.findViewById(R.id.fragment_translate_tv_content);

        tvWordsCount = (CustomTextView) v.findViewById(R.id.layout_character_tv_words_count);
        tvCharacterCount = (CustomTextView) v.findViewById(R.id.layout_character_tv_characters_count);

        btnTranslate = (CustomButton) v.findViewById(R.id.fragment_translate_btnTranslate);
        // Hidden until loadContent or a successful onSubmitSuccess makes it visible.
        btnTranslate.setVisibility(View.GONE);

        ivTranslate.setOnClickListener(this);
        btnTranslate.setOnClickListener(this);

        // The load request passes the item id under key_user_task_id, although it arrived under
        // key_id.
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(R.string.key_user_task_target_action_id), targetActionId);
        bundle.putString(context.getString(R.string.key_user_task_has_default_form), hasDefaultForm);
        bundle.putString(context.getString(R.string.key_user_task_id), id);
        bundle.putString(context.getString(R.string.key_sk), sk);
        bundle.putString(context.getString(R.string.key_obj), obj);
        bundle.putString(context.getString(R.string.key_cls), cls);

        // The call is asynchronous, so the fields stay empty until onLoadSuccess calls
        // loadContent.
        translationHelper.callLoadTranslate(bundle);
    }

    @Override
    protected void initToolbar() {
        context.setUpToolbar(getString(R.string.translate), true);
        context.setDrawerState(false);
    }

    @Override
    protected void trackScreen() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fragment_transalte_iv_translate:
                // languageList is null until loadContent has received a model with a language
                // list, so earlier clicks do nothing.
                if (languageList != null) {

                    // The comparison ignores case, so source "en" and target "EN" count as the
                    // same language and the user gets a dialog instead of a request.
                    if (!currentLangId.equalsIgnoreCase(currentSelectedLangId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString(context.getString(R.string.key_user_task_target_action_id), targetActionId);
                        bundle.putString(context.getString(R.string.key_sk), sk);
                        // Takes obj from the loaded model, not from the fragment arguments.
                        bundle.putString(context.getString(R.string.key_obj), translateModel.getObj());
                        bundle.putString(context.getString(R.string.key_cls), cls);
                        bundle.putString(context.getString(R.string.key_translate_from_language), currentLangId);
                        bundle.putString(context.getString(R.string.key_translate_to_language), currentSelectedLangId);
                        // Sends the current, trimmed contents of the editable fields, so the
                        // user's edits are what gets translated.
                        bundle.putString(context.getString(R.string.key_translate_org_title), tvTitle.getText().toString().trim());
                        bundle.putString(context.getString(R.string.key_translate_org_tags), tvTags.getText().toString().trim());
                        bundle.putString(context.getString(R.string.key_translate_org_body), tvDescription.getText().toString().trim());
                        translationHelper.callPerformTranslate(bundle);
                    } else {
                        Utils.displayDialog(context, null, getString(R.string.val_select_different_language));
                    }
                }
                break;

            case R.id.fragment_translate_btnTranslate:
                // The lookup uses BaseComposeNewsFragment's simple name, the same tag under which
                // the TranslatedNewsFragment below is added. A hidden one found this way is shown
                // again instead of a new one being built.
                Fragment t = getFragmentManager().findFragmentByTag(BaseComposeNewsFragment.class.getSimpleName());
                if (t != null && t instanceof TranslatedNewsFragment && t.isHidden()) {
                    context.showHideFragment(t, this, true);
                } else {
                    Fragment fragment = new TranslatedNewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(context.getString(R.string.key_sk), sk);
                    bundle.putString(context.getString(R.string.key_obj), translateModel.getObj());
                    bundle.putString(context.getString(R.string.key_cls), cls);
                    bundle.putString(context.getString(R.string.key_target_action_id), targetActionId);
                    bundle.putString(context.getString(R.string.key_user_task_is_default_form), hasDefaultForm);
                    bundle.putString(context.getString(R.string.key_id), id);

                    // This is the result stored by onSubmitSuccess. When it is null, each
                    // translated field is sent as an empty string.
                    PerformTranslateModel performTranslateModel = context.getPerformTranslateModel();

                    bundle.putString(context.getString(R.string.key_translate_org_title), performTranslateModel != null ? performTranslateModel.getTranslatedTitle() : "");
                    bundle.putString(context.getString(R.string.key_translate_org_tags), performTranslateModel != null ? performTranslateModel.getTranslatedTags() : "");
                    bundle.putString(context.getString(R.string.key_translate_org_body), performTranslateModel != null ? performTranslateModel.getTranslatedBody() : "");

                    fragment.setArguments(bundle);
                    // The fragment is added without a back stack entry but under the shared tag,
                    // so the lookup above finds it on later clicks.
                    Utils.addNextFragmentTagWithoutBackStack(R.id.activity_main_container, context, fragment, this, true,BaseComposeNewsFragment.class.getSimpleName());

                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the target-language spinner drives the selection.
        if (parent == spTargetLanguage) {

            if (languageList != null && languageList.size() > 0) {
                // The position indexes languageList directly because the spinner's adapter is
                // built from that same list.
                currentSelectedLangId = languageList.get(position).getId();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fills the form from a loaded model, computes the counters and sets up the source label and
     * target spinner. A null model leaves everything unchanged.
     */
    private void loadContent(TranslateModel translateModel) {
        if (translateModel != null) {
            this.translateModel = translateModel;
            btnTranslate.setVisibility(View.VISIBLE);
            tvTitle.setText(translateModel.getOrgTitle());
            if (!TextUtils.isEmpty(translateModel.getOrgTags())) {
                tvTags.setText(translateModel.getOrgTags());
            } else {
                // A single space is written instead of empty text when the model has no tags.
                tvTags.setText(" ");
            }
            // The server body marks line breaks with "<BR>", which is turned into newlines for
            // editing. The match is case-sensitive, so "<br>" stays as it is.
            tvDescription.setText(translateModel.getOrgBody().replaceAll("<BR>", "\n"));

            // Newlines are removed after trimming and before counting, so "one\ntwo" becomes
            // "onetwo": 6 characters and 1 word.
            String text = tvDescription.getText().toString().trim().replaceAll("\n", "");

            if (text.isEmpty()) {
                tvCharacterCount.setText("0");
                tvWordsCount.setText("0");
            } else {
                tvCharacterCount.setText(String.valueOf(text.length()));
                // Splits on runs of whitespace, so "a  b c" gives 3 words. The trim above prevents
                // an empty leading token.
                String[] words = text.split("\\s+");
                tvWordsCount.setText(String.valueOf(words.length));
            }

            String toLangId = translateModel.getToLanguage();
            String fromLangId = translateModel.getFromLanguage();
            currentLangId = fromLangId;
            currentSelectedLangId = toLangId;

            languageList = translateModel.getTranslationLanguagesList();

            if (languageList != null) {

                // The listener is attached after the adapter, so the selection set below reaches
                // onItemSelected and keeps currentSelectedLangId in line with the spinner.
                spTargetLanguage.setAdapter(new LanguageListAdapter(context, languageList));
                spTargetLanguage.setOnItemSelectedListener(this);

                // Shows the name of the first language whose id equals the source id. With no
                // match, the label keeps its previous text.
                for (TranslationLanguagesList selectedLang : languageList) {
                    if (selectedLang.getId().equals(fromLangId)) {
                        tvSourceLanguage.setText(selectedLang.getName());
                        break;
                    }
                }

                // Preselects the target language. If no id matches, the spinner stays at its
                // default position.
                for (int i = 0; i < languageList.size(); i++) {
                    if (languageList.get(i).getId().equals(toLangId)) {
                        spTargetLanguage.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onLoadSuccess(TranslateModel translateModel) {
        loadContent(translateModel);
    }

    @Override
    public void onSubmitSuccess(PerformTranslateModel performTranslateModel) {
        // A null result means the web service check failed, so the Translate button is hidden. The
        // activity keeps any earlier stored result, because it is only overwritten on success.
        if (performTranslateModel != null) {
            context.setPerformTranslateModel(performTranslateModel);
            btnTranslate.setVisibility(View.VISIBLE);

        } else {
            btnTranslate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The toolbar is set up again each time this fragment is shown after being hidden, for
        // example when returning from TranslatedNewsFragment.
        if (!hidden) {
            initToolbar();
        }
    }
}
