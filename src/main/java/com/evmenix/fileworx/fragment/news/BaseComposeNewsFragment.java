/*
 * Drives a news compose screen: it reads launch arguments into shared fields, wires the form
 * views, tracks the category, tag, event and task choices, validates the form and manages file
 * attachments. Attachments from the camera or a picker are appended to fileAttachments, and
 * uploadFile starts FileUploadService once for each entry not yet complete. The service reports
 * progress and completion through broadcasts carrying a timestamp key, which
 * hashMapfileAttachmentsTemp maps back to the list entry. Subclasses supply the news object, the
 * menu, the save, send and cancel actions and the attachments folder GUID. The receiver registered
 * in initializeComponent is unregistered in onDestroyView, and initializeComponent relies on
 * context and isUploadFiles already set in onCreate.
 */
package com.evmenix.fileworx.fragment.news;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.files.FileAttachmentsAdapter;
import com.evmenix.fileworx.adapter.news.SendTaskMenuAdapter;
import com.evmenix.fileworx.adapter.usertasks.EventSpinnerAdapter;
import com.evmenix.fileworx.adapter.usertasks.TaskSpinnerAdapter;
import com.evmenix.fileworx.chipLayout.ChipLayout;
import com.evmenix.fileworx.common.WriteLog;
import com.evmenix.fileworx.customcomponent.CustomEditText;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.fragment.usertasks.CategoryDialogFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.CategoryListModel;
import com.evmenix.fileworx.model.ComposeType;
import com.evmenix.fileworx.model.news.getnews.CategoriesList;
import com.evmenix.fileworx.model.news.getnews.Classifications;
import com.evmenix.fileworx.model.news.getnews.EventTasksList;
import com.evmenix.fileworx.model.news.getnews.EventsList;
import com.evmenix.fileworx.model.news.getnews.LevelOption;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.model.news.getnews.RelatedObjects;
import com.evmenix.fileworx.model.news.getnews.SendTasksList;
import com.evmenix.fileworx.service.FileUploadService;
import com.evmenix.fileworx.util.FileType;
import com.evmenix.fileworx.util.GetFilePath;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.news.WSGetEventTask;
import com.evmenix.fileworx.webservice.news.WSRemoveFileAttachment;

import java.io.File;
import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class BaseComposeNewsFragment extends BaseFragment implements Utils.FormValidator, View.OnClickListener, AdapterView.OnItemSelectedListener {
    protected CustomEditText edtContent;
    protected EditText edtEvents;
    protected EditText edtTask;
    protected LinearLayout llNote, llEvent, llAttachment;
    protected TextView tvCharacters, tvWords;
    protected ImageView ivMore, ivNote, ivEvent, ivSave, ivAttach, ivAddCategory, ivClearFormationLetters;
    protected MainActivity context;
    protected ComposeNewsHelper composeNewsHelper;
    protected String filePath;
    /**
     * Filled from the fragment arguments in onCreate and left empty when a key is absent; a blank
     * sk hides the send menu item in showHideSendMenu.
     */
    protected String sk = "", obj = "", cls = "";
    protected ListPopupWindow popupWindow;
    protected EditText edtNote;
    protected EditText edtTitle;
    protected EditText edtTags;
    /**
     * When true, onCreate sets the UPLOAD compose type, the upload button is shown, and uploadFile
     * and the remove web service receive false, the negation of this flag.
     */
    protected Boolean isUploadFiles = false;
    protected ArrayList<CategoryListModel> mCategoryList;
    protected LinearLayout llSlug;
    protected Spinner spEvents;
    protected ChipLayout categoryChipLayout;

    protected Spinner spTasks;
    protected Set<Character> formationLetterList = new HashSet<>();
    protected boolean haveNote = false;
    protected boolean haveEvents = false;
    /**
     * Stay -1 until initEventAndTask finds an entry whose value matches the news object, and are
     * then passed to the spinners' setSelection.
     */
    protected int selectedEventPosition = -1, selectedTaskPosition = -1;
    protected int selectedSendTaskPosition = -1;
    /**
     * The event value "-1" is the placeholder that onItemSelected ignores, so this default means
     * no event was picked.
     */
    protected String selectedEventID = "-1";
    protected String selectedTaskID = "-1";
    protected List<EventsList> listEvent = new ArrayList<>();
    protected List<EventTasksList> listTask = new ArrayList<>();
    protected ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Backs the attachments adapter and holds both attachments loaded from the server and locally
     * queued files; removal and broadcast handling find entries by index in this list.
     */
    protected List<RelatedObjects> fileAttachments = new ArrayList<>();
    /**
     * Maps each queued attachment to the timestamp sent to the upload service as its position
     * extra; the Temp map is the reverse lookup used when a broadcast returns that timestamp.
     */
    protected LinkedHashMap<RelatedObjects, Long> hashMapfileAttachments = new LinkedHashMap<>();
    protected LinkedHashMap<Long, RelatedObjects> hashMapfileAttachmentsTemp = new LinkedHashMap<>();
    /**
     * Collects attachments removed by the user that existed on the server, so that subclasses can
     * report the deletions when saving.
     */
    protected List<RelatedObjects> deletedObjectList = new ArrayList<>();
    /**
     * Set by getPostImageUri or getPostVideoUri just before the camera starts, and read in
     * onActivityResult to locate the file the camera wrote.
     */
    protected String cameraFilePath;
    /**
     * Keeps addAttachmentInQueue from calling uploadFile again while a run is under way; reset to
     * false after a completion broadcast or a removal.
     */
    protected boolean isStartUpload = false;

    protected RecyclerView rvAttachments;
    protected Button btnUploadFiles;
    protected String targetActionId = "";
    protected String hasDefaultinputForm = "";

    protected String id = "";
    protected Classifications classificationsTemp = new Classifications();
    protected Classifications classifications = new Classifications();

    /**
     * Each request code routes a result in onActivityResult; the three pick codes share the final
     * else branch there.
     */
    private final int REQUEST_CAPTURE_IMAGE = 111;
    private final int REQUEST_CAPTURE_VIDEO = 222;
    private final int REQUEST_PICK_IMAGE = 333;
    private final int REQUEST_PICK_VIDEO = 444;
    private final int REQUEST_PICK_FILE = 555;
    private final int REQUEST_CATEGORY_CODE = 666;
    private final int REQUEST_TAG_CODE = 777;


    public String getTargetActionId() {
        return targetActionId;
    }

    /**
     * NFKC first composes characters where a precomposed form exists, so only marks that remain
     * separate are stripped by \p{M}; for example Arabic "كَتَبَ" becomes "كتب". Both fields are
     * overwritten even when nothing changes.
     */
    protected void removeFormationLetters() {
        String strTitle = edtTitle.getText().toString();
        String strContent = edtContent.getText().toString();
        String strTitleWithoutFormLetters = Normalizer.normalize(strTitle, Normalizer.Form.NFKC)
                .replaceAll("\\p{M}", "");
        String strContentWithoutFormLetters = Normalizer.normalize(strContent, Normalizer.Form.NFKC)
                .replaceAll("\\p{M}", "");
        edtTitle.setText(strTitleWithoutFormLetters);
        edtContent.setText(strContentWithoutFormLetters);
    }

    /**
     * Reads only the keys that are present, so missing arguments leave the field defaults. The
     * compose type is chosen in order: QUOTATION when targetActionId matches cntrl_quotation
     * ignoring case, otherwise COMPOSE, and then UPLOAD overrides either when isUploadFiles is
     * true.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a MainActivity, otherwise this cast throws ClassCastException.
        context = (MainActivity) getActivity();
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            if (getArguments().containsKey(getString(R.string.key_sk)))
                sk = getArguments().getString(getString(R.string.key_sk));
            if (getArguments().containsKey(getString(R.string.key_obj)))
                obj = getArguments().getString(getString(R.string.key_obj));
            if (getArguments().containsKey(getString(R.string.key_cls)))
                cls = getArguments().getString(getString(R.string.key_cls));
            if (getArguments().containsKey(getString(R.string.key_target_action_id))) {
                targetActionId = getArguments().getString(getString(R.string.key_target_action_id));
            }
            if (getArguments().containsKey(getString(R.string.key_user_task_is_default_form)))
                hasDefaultinputForm = getArguments().getString(getString(R.string.key_user_task_is_default_form));
            if (getArguments().containsKey(getString(R.string.key_id)))
                id = getArguments().getString(getString(R.string.key_id));
            // Stored through autoboxing into the Boolean field, which the later checks unbox.
            if (getArguments().containsKey("UPLOADFILES"))
                isUploadFiles = getArguments().getBoolean("UPLOADFILES");


        }
        // Created after the arguments are read because the compose type depends on targetActionId
        // and isUploadFiles.
        composeNewsHelper = new ComposeNewsHelper(context);
        if (targetActionId.equalsIgnoreCase(getString(R.string.cntrl_quotation)))
            composeNewsHelper.setType(ComposeType.QUOTATION);
        else composeNewsHelper.setType(ComposeType.COMPOSE);

        if (isUploadFiles)
            composeNewsHelper.setType(ComposeType.UPLOAD);


    }

    @Override
    protected void initializeComponent(View view) {
        edtNote = (EditText) view.findViewById(R.id.fr_compose_news_edt_note);
        edtTitle = (EditText) view.findViewById(R.id.fr_compose_news_edt_title);
        edtTags = (EditText) view.findViewById(R.id.fr_compose_news_edt_tags);
        edtEvents = (EditText) view.findViewById(R.id.fr_compose_news_edt_events);
        edtTask = (EditText) view.findViewById(R.id.fr_compose_news_edt_task);
        edtContent = (CustomEditText) view.findViewById(R.id.fr_compose_news_edt_content_message);
        tvWords = (TextView) view.findViewById(R.id.layout_character_tv_words_count);
        tvCharacters = (TextView) view.findViewById(R.id.layout_character_tv_characters_count);
        llNote = (LinearLayout) view.findViewById(R.id.fr_compose_news_view_note);
        llEvent = (LinearLayout) view.findViewById(R.id.fr_compose_news_view_event);
        llAttachment = (LinearLayout) view.findViewById(R.id.fr_compose_news_ll_attachment);
        spEvents = (Spinner) view.findViewById(R.id.fr_compose_news_sp_events);
        spTasks = (Spinner) view.findViewById(R.id.fr_compose_news_sp_task);
        ivAddCategory = (ImageView) view.findViewById(R.id.fr_compose_news_iv_add_category);
        categoryChipLayout = (ChipLayout) view.findViewById(R.id.fr_compose_news_category_chip_layout);
        rvAttachments = (RecyclerView) view.findViewById(R.id.fr_compose_news_rv_attachments);
        llSlug = (LinearLayout) view.findViewById(R.id.fr_compose_news_llslug);
        btnUploadFiles = (Button) view.findViewById(R.id.fr_compose_news_btn_upload_files);
        edtNote.clearFocus();
        edtTitle.clearFocus();
        edtTags.clearFocus();
        edtContent.clearFocus();
        edtContent.addCharacterAndWordsCountCallback(tvCharacters, tvWords);
        ivAddCategory.setOnClickListener(this);

        edtTags.setOnClickListener(this);
        edtEvents.setOnClickListener(this);
        edtTask.setOnClickListener(this);
        btnUploadFiles.setOnClickListener(this);


        edtNote.clearFocus();
        edtTitle.clearFocus();
        edtTags.clearFocus();
        edtContent.clearFocus();
        edtContent.addCharacterAndWordsCountCallback(tvCharacters, tvWords);
        ivAddCategory.setOnClickListener(this);

        // Chips are aligned to the reading start, left for left-to-right layouts and right for
        // right-to-left ones.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            categoryChipLayout.setGravity(Gravity.START);
        } else {
            categoryChipLayout.setGravity(Gravity.END);
        }

        if (isUploadFiles)
            btnUploadFiles.setVisibility(View.VISIBLE);

        // Removing a chip clears the selected flag on the first category with the same name, so
        // getSelectedCategories stops including its ID; nothing happens when mCategoryList is
        // still null.
        categoryChipLayout.setOnChipItemChangeListener(new ChipLayout.ChipItemChangeListener() {
            @Override
            public void onChipAdded(int position, String s) {

            }

            @Override
            public void onChipRemoved(int position, String s) {
                if (mCategoryList != null) {
                    for (int i = 0; i < mCategoryList.size(); i++) {
                        if (mCategoryList.get(i).getName().equals(s)) {
                            mCategoryList.get(i).setSelected(false);
                            break;
                        }
                    }
                }
            }
        });
        // The filter uses literal action names while onReceive compares against string resources,
        // so the two must match for broadcasts to be handled.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FILE_PROGRESS");
        intentFilter.addAction("UPLOADCOMPLETE");
        // From API 33 a receiver registered at runtime can be flagged as not exported, so only
        // broadcasts sent within the app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Views are compared by identity against the fields, so a field that was never assigned cannot
     * match. The keyboard is hidden before any branch runs.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Utils.hideSoftKeyBoard(context);
        if (v == ivAttach) {
            // In upload mode the attach icon only toggles the upload button and attachment list
            // together; the picker opens from btnUploadFiles instead.
            if (isUploadFiles) {
                if (btnUploadFiles.getVisibility() == View.VISIBLE) {
                    btnUploadFiles.setVisibility(View.GONE);
                    rvAttachments.setVisibility(View.GONE);
                } else {
                    btnUploadFiles.setVisibility(View.VISIBLE);
                    rvAttachments.setVisibility(View.VISIBLE);
                }
            } else
                callAttachEvent();
        } else if (v == ivNote) {
            toggleNote();
        } else if (v == ivEvent) {
            toggleEvent();
        } else if (v == ivAddCategory) {
            // The target fragment and request code make the dialog's result arrive in
            // onActivityResult as REQUEST_CATEGORY_CODE.
            CategoryDialogFragment datePickerFragment = new CategoryDialogFragment();
            Bundle bundle = new Bundle();
            datePickerFragment.setTargetFragment(BaseComposeNewsFragment.this, REQUEST_CATEGORY_CODE);
            datePickerFragment.show(getFragmentManager(), datePickerFragment.getClass().getSimpleName());
        } else if (v == edtTags) {
            SelecttagFragment selecttagFragment = new SelecttagFragment();
            Bundle bundle = new Bundle();
            // Classifications are passed only when a news object exists; a clone goes under the
            // second key so the tag screen receives two separate objects. If cloning fails, only
            // the original is passed.
            if (getNewsObj() != null) {

                if (classifications != null) {
                    bundle.putParcelable(getString(R.string.arg_LevelOption), classifications);
                    try {
                        bundle.putParcelable(getString(R.string.arg_LevelOptiontemp), (Classifications) classifications.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            selecttagFragment.setArguments(bundle);
            // The chosen classification comes back through onActivityResult with REQUEST_TAG_CODE.
            selecttagFragment.setTargetFragment(BaseComposeNewsFragment.this, REQUEST_TAG_CODE);
            Utils.addNextFragment(R.id.activity_main_container, context, selecttagFragment, BaseComposeNewsFragment.this, false);
        } else if (v == edtEvents) {
            // The flag is set so that the user's selection in the opened dropdown fetches that
            // event's tasks; it is never reset in this class, so later selections fetch too.
            spEvents.performClick();
            isLoadEventOnSelect = true;
        } else if (v == edtTask) {
            spTasks.performClick();
        } else if (v == ivSave) {
            // The toast is shown before the save is started, whatever the outcome of
            // callAutoSaveNews.
            Toast.makeText(context, context.getString(R.string.save_draft_successfully), Toast.LENGTH_LONG).show();
            callAutoSaveNews();
        } else if (v == ivClearFormationLetters) {
            removeFormationLetters();
        } else if (v == btnUploadFiles) {
            callAttachEvent();
        }
    }

    /**
     * The send item is shown only when sk is non-blank and the news object has at least one send
     * task; the translated-send item checks only the send tasks. For example sk of "  " trims to
     * empty and hides send even with tasks present.
     */
    protected void showHideSendMenu(Menu menu, NewsModel newsModel) {
        if (menu != null) {
            MenuItem sendMenu = menu.findItem(R.id.menu_news_send);
            if (sendMenu != null) {
                if (TextUtils.isEmpty(sk.trim())) {
                    sendMenu.setVisible(false);
                } else {
                    if (newsModel != null && newsModel.getSendTasksList() != null && newsModel.getSendTasksList().size() > 0) {
                        sendMenu.setVisible(true);
                    } else {
                        sendMenu.setVisible(false);
                    }
                }
            }
            MenuItem sendTranslatedMenu = menu.findItem(R.id.menu_translated_news_send);
            if (sendTranslatedMenu != null) {
                if (newsModel != null && newsModel.getSendTasksList() != null && newsModel.getSendTasksList().size() > 0) {
                    sendTranslatedMenu.setVisible(true);
                } else {
                    sendTranslatedMenu.setVisible(false);
                }
            }
        }
    }

    public abstract Menu getMenu();

    public abstract NewsModel getNewsObj();

    /**
     * A new popup replaces the previous one on each call. Picking an item records its position in
     * selectedSendTaskPosition before callSaveCompose(true), which subclasses can read. The popup
     * is shown only for a non-empty list.
     */
    public void showSendTaskMenuPopup(final View view, List<SendTasksList> list) {
        popupWindow = new ListPopupWindow(context);
        popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.menu_news_width));
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        SendTaskMenuAdapter sendTaskMenuAdapter = new SendTaskMenuAdapter(context, list);
        popupWindow.setAdapter(sendTaskMenuAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSendTaskPosition = position;
                popupWindow.dismiss();
                callSaveCompose(true);
            }
        });

        popupWindow.setAnchorView(view);
        if (list != null && list.size() > 0 && popupWindow != null && !popupWindow.isShowing())
            popupWindow.show();
    }

    public abstract void closeComposeNews();

    protected abstract void callAutoSaveNews();

    protected abstract void callSaveCompose(boolean isFromTask);

    /**
     * The dialog cannot be dismissed without choosing. Yes marks the activity as coming from a
     * task and then opens the category and priority screen, or deletes when the item's action ID
     * equals cntrl_delete, or submits a form-less task; No only closes the dialog.
     */
    protected void displayDialog(String message, final SendTasksList item, final boolean isShowCategory) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(null);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((MainActivity) getActivity()).setFromTask(true);
                if (isShowCategory) {
                    callAssignCategoryAndPriorityFragment(item);
                } else {
                    if (item.getTargetActionID().equals(getString(R.string.cntrl_delete))) {
                        callDeleteTask(item, targetActionId);
                    } else
                        callSubmitFormLessTask(item, targetActionId);
                }
            }
        });
        builder.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public abstract void callCancelCompose();

    /**
     * Uses obj and cls from the current news object rather than the argument fields, so getNewsObj
     * must be non-null here.
     */
    protected void callDeleteTask(SendTasksList item, String targetActionId) {
        composeNewsHelper.callDeleteTask(item, sk, getNewsObj().getObj(), getNewsObj().getCls(), targetActionId);
    }

    protected void callSubmitFormLessTask(SendTasksList item, String targetActionId) {
        composeNewsHelper.callSubmitFormLessTask(item, sk, getNewsObj().getObj(), getNewsObj().getCls(), targetActionId);
    }

    /**
     * Joins the IDs of selected categories with commas and drops the trailing one; for example IDs
     * 3 and 7 build "3,7," and return "3,7". Returns an empty string when the list is null, empty
     * or has nothing selected.
     */
    protected String getSelectedCategories() {
        String selectedIds = "";
        if (mCategoryList != null && mCategoryList.size() > 0) {
            for (int i = 0; i < mCategoryList.size(); i++) {
                if (mCategoryList.get(i).isSelected()) {
                    selectedIds = selectedIds + mCategoryList.get(i).getId() + ",";
                }
            }
            if (!TextUtils.isEmpty(selectedIds)) {
                selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
            }
        }
        return selectedIds;
    }

    /**
     * Rebuilds mCategoryList from the server list and maps each value to its text, then turns the
     * comma-separated selected IDs into names for the chips. The chip layout is only updated when
     * categoryListIDs is non-empty; a null list leaves everything unchanged.
     */
    protected void setCategoryList(List<CategoriesList> listCategories, String categoryListIDs) {
        if (listCategories != null) {
            mCategoryList = new ArrayList<>();
            HashMap<String, String> categoryNamesId = new HashMap<>();
            for (int i = 0; i < listCategories.size(); i++) {
                mCategoryList.add(new CategoryListModel(listCategories.get(i).getValue(), listCategories.get(i).getText(), listCategories.get(i).getSelected()));
                categoryNamesId.put(listCategories.get(i).getValue(), mCategoryList.get(i).getName());
            }
            if (!TextUtils.isEmpty(categoryListIDs)) {
                String[] categorySelectedIds = categoryListIDs.split(",");
                if (categorySelectedIds.length > 0) {
                    for (int j = 0; j < categorySelectedIds.length; j++) {
                        // HashMap.get returns null for an ID that has no matching category, so
                        // such an ID adds a null name.
                        categoryNames.add(categoryNamesId.get(categorySelectedIds[j]));
                    }
                }
                categoryChipLayout.setTextItemsWithoutAutoComplete(categoryNames);
            }
        }
    }

    @Override
    protected void trackScreen() {

    }

    /**
     * Returns the live list, so changes made by the caller affect getSelectedCategories.
     */
    public ArrayList<CategoryListModel> getArrayListCategoryListModel() {
        if (mCategoryList != null)
            return mCategoryList;
        else
            return null;
    }

    public void setArrayListCategoryListModel(ArrayList<CategoryListModel> arrayListCategoryListModel) {
        this.mCategoryList = arrayListCategoryListModel;
    }

    /**
     * Takes the event and task lists from the news object and finds the positions whose values
     * match its event and task ID; a list with no match keeps the previous position. Each spinner
     * is loaded only when its list is non-empty.
     */
    protected void initEventAndTask(NewsModel newsObj) {
        listEvent = new ArrayList<>();
        listEvent = newsObj.getEventsList();


        if (listEvent != null && listEvent.size() > 0) {
            for (int i = 0; i < newsObj.getEventsList().size(); i++) {
                if (newsObj.getEventsList().get(i).getValue().equals(newsObj.getEvent())) {
                    selectedEventPosition = i;
                    break;
                }
            }
            loadEvent();
        }
        listTask = new ArrayList<>();
        listTask = newsObj.getEventTasksList();
        if (listTask != null && listTask.size() > 0) {
            for (int i = 0; i < newsObj.getEventTasksList().size(); i++) {
                if (newsObj.getEventTasksList().get(i).getValue().equals(newsObj.getEventTaskID())) {
                    selectedTaskPosition = i;
                    break;
                }
            }
            loadEventTask();
        }
        // The event section is shown only for a real event, meaning neither empty nor the "-1"
        // placeholder.
        if (!TextUtils.isEmpty(newsObj.getEvent()) && !newsObj.getEvent().equalsIgnoreCase("-1")) {
            llEvent.setVisibility(View.VISIBLE);
        } else {
            llEvent.setVisibility(View.GONE);
        }

        // The enabled state comes from getNewsObj rather than the newsObj parameter, so the two
        // are expected to be the same object.
        if (getNewsObj().getDisableEventTaskControl()) {
            edtTask.setEnabled(false);
            spTasks.setEnabled(false);
            edtEvents.setEnabled(false);
            spEvents.setEnabled(false);
        } else {
            edtTask.setEnabled(true);
            spTasks.setEnabled(true);
            edtEvents.setEnabled(true);
            spEvents.setEnabled(true);
        }
    }

    /**
     * A new adapter is built each time; setSelection then reports the selected entry to
     * onItemSelected, which fetches tasks only if isLoadEventOnSelect is already set.
     */
    protected void loadEvent() {
        EventSpinnerAdapter adapter = new EventSpinnerAdapter(context, listEvent);
        spEvents.setAdapter(adapter);
        spEvents.setOnItemSelectedListener(this);
        spEvents.setSelection(selectedEventPosition);

    }

    /**
     * Called both from initEventAndTask and after LoadEventTask returns, so the task spinner
     * always reflects the latest listTask.
     */
    protected void loadEventTask() {
        TaskSpinnerAdapter adapter = new TaskSpinnerAdapter(context, listTask);
        spTasks.setAdapter(adapter);
        spTasks.setOnItemSelectedListener(this);
        spTasks.setSelection(selectedTaskPosition);
    }

    /**
     * The icon's selected state mirrors the visibility of the event section, so each call flips
     * both together.
     */
    protected void toggleEvent() {

        if (ivEvent.isSelected()) {
            ivEvent.setSelected(false);
            llEvent.setVisibility(View.GONE);
        } else {
            ivEvent.setSelected(true);
            llEvent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only shows or hides the note section; haveNote, which decides whether onValidate requires a
     * note, is not changed here.
     */
    protected void toggleNote() {

        if (ivNote.isSelected()) {
            ivNote.setSelected(false);
            llNote.setVisibility(View.GONE);
        } else {
            ivNote.setSelected(true);
            llNote.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When a permission is missing, isWritePermission requests it and returns false, and the sheet
     * opens later from onRequestPermissionsResult if it is granted.
     */
    protected void callAttachEvent() {
        if (isWritePermission()) {
            showSelectFileIntent();
        }
    }

    /**
     * The spinner is identified by its view ID. For events the "-1" placeholder changes nothing;
     * otherwise the text and ID are stored and, once isLoadEventOnSelect is set, tasks are fetched
     * when the network is up. For tasks, the text and ID are stored only for a non-empty list.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        if (spinner.getId() == R.id.fr_compose_news_sp_events) {
            if (!listEvent.get(position).getValue().equalsIgnoreCase("-1")) {
                edtEvents.setText(listEvent.get(position).getText());
                selectedEventID = listEvent.get(position).getValue();
                if (isLoadEventOnSelect) {
                    if (Utils.isNetworkAvailable(context)) {
                        LoadEventTask loadEventTask = new LoadEventTask();
                        loadEventTask.execute(listEvent.get(position).getValue());
                    } else {
                        Utils.displayDialog(context, null, getString(R.string.str_no_internet));
                    }
                }
            }
        } else if (spinner.getId() == R.id.fr_compose_news_sp_task) {
            if (listTask != null && listTask.size() > 0) {
                edtTask.setText(listTask.get(position).getText());
                selectedTaskID = listTask.get(position).getValue();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Checks run in a fixed order: note (only when haveNote), then title, tags and content. The
     * first field for which Utils.isEmptyField returns true is reported and focused.
     * onValidationSuccess runs only when all checks pass.
     */
    @Override
    public void onValidate() {
        if (haveNote && Utils.isEmptyField(edtNote)) {
            onValidationFailure(getString(R.string.val_enter_note));
            edtNote.requestFocus();
            return;
        }
        if (Utils.isEmptyField(edtTitle)) {
            onValidationFailure(getString(R.string.val_enter_title));
            edtTitle.requestFocus();
            return;
        }
        if (Utils.isEmptyField(edtTags)) {
            onValidationFailure(getString(R.string.val_enter_tags));
            edtTags.requestFocus();
            return;
        }
        if (Utils.isEmptyField(edtContent)) {
            onValidationFailure(getString(R.string.val_enter_content));
            edtContent.requestFocus();
            return;
        }
        onValidationSuccess();
    }

    /**
     * Every failure reported by onValidate is shown in a dialog with no title.
     */
    @Override
    public void onValidationFailure(String errorMessage) {
        Utils.displayDialog(context, null, errorMessage);
    }

    /**
     * The toolbar is rebuilt each time the fragment is shown again while still attached, for
     * example after returning from the tag screen opened over it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            initToolbar();
        }
    }


    /**
     * Each of the five options starts its capture or picker and then dismisses the sheet.
     */
    private void showSelectFileIntent() {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        View sheetView = context.getLayoutInflater().inflate(R.layout.layout_dialog_attach_file, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        LinearLayout llCaptureImage = (LinearLayout) sheetView.findViewById(R.id.dialog_attach_capture_image);
        LinearLayout llCaptureVideo = (LinearLayout) sheetView.findViewById(R.id.dialog_attach_capture_video);
        LinearLayout llUploadImage = (LinearLayout) sheetView.findViewById(R.id.dialog_attach_upload_image);
        LinearLayout llUploadVideo = (LinearLayout) sheetView.findViewById(R.id.dialog_attach_upload_video);
        LinearLayout llUploadFile = (LinearLayout) sheetView.findViewById(R.id.dialog_attach_upload_file);

        llCaptureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
                mBottomSheetDialog.dismiss();
            }
        });
        llCaptureVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureVideo();
                mBottomSheetDialog.dismiss();
            }
        });
        llUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImageFileFromStorage();
                mBottomSheetDialog.dismiss();
            }
        });
        llUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseVideoFileFromStorage();
                mBottomSheetDialog.dismiss();
            }
        });
        llUploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFileFromStorage();
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * The network is checked before picking because a queued file starts uploading at once; a null
     * chooser intent silently does nothing.
     */
    private void chooseFileFromStorage() {
        if (Utils.isNetworkAvailable(context)) {
            Intent intent = Utils.getFileChooserIntent("*/*");
            if (intent != null) {
                startActivityForResult(intent, REQUEST_PICK_FILE);
            }
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    private void chooseImageFileFromStorage() {
        if (Utils.isNetworkAvailable(context)) {
            Intent intent = Utils.getFileChooserIntent("image/*");
            if (intent != null) {
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    private void chooseVideoFileFromStorage() {
        if (Utils.isNetworkAvailable(context)) {
            Intent intent = Utils.getFileChooserIntent("video/*");
            if (intent != null) {
                startActivityForResult(intent, REQUEST_PICK_VIDEO);
            }
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * The camera writes to a file in the external cache whose path getPostImageUri records in
     * cameraFilePath. Any exception, for example no camera app to handle the intent, is printed
     * and nothing starts.
     */
    private void captureImage() {
        if (Utils.isNetworkAvailable(context)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getPostImageUri(true));
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Same flow as captureImage but with an .mp4 file and the video request code.
     */
    private void captureVideo() {
        if (Utils.isNetworkAvailable(context)) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            try {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getPostVideoUri(true));
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled capture or pick leaves everything unchanged.
     * Camera results read the file at cameraFilePath, category and tag results update the form,
     * and the remaining codes resolve the picked URI to a path before queueing it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE_IMAGE) {
                try {
                    if (!TextUtils.isEmpty(cameraFilePath)) {
                        File file = new File(cameraFilePath);
                        Uri uri = Uri.fromFile(file);
                        filePath = GetFilePath.getPath(context, uri);
                        if (!TextUtils.isEmpty(filePath)) {
                            addAttachmentInQueue(filePath, FileType.IMAGE);
                        }
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_CAPTURE_VIDEO) {
                try {
                    if (!TextUtils.isEmpty(cameraFilePath)) {
                        File file = new File(cameraFilePath);
                        Uri uri = Uri.fromFile(file);
                        filePath = GetFilePath.getPath(context, uri);
                        if (!TextUtils.isEmpty(filePath)) {
                            addAttachmentInQueue(filePath, FileType.VIDEO);
                        }
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }  else if (requestCode == REQUEST_CATEGORY_CODE) {
                try {
                    if (data != null && data.getExtras() != null) {
                        // The returned list replaces mCategoryList. When it is null or empty
                        // categoryNames is not rebuilt, but the chips are still reset from it.
                        mCategoryList = data.getExtras().getParcelableArrayList("KEY_CATEGORY_NAMES");
                        if (mCategoryList != null && mCategoryList.size() > 0) {
                            categoryNames.clear();
                            for (int i = 0; i < mCategoryList.size(); i++) {
                                if (mCategoryList.get(i).isSelected()) {
                                    categoryNames.add(mCategoryList.get(i).getName());
                                }
                            }
                        }
                        categoryChipLayout.setTextItemsWithoutAutoComplete(categoryNames);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (requestCode == REQUEST_TAG_CODE) {
                try {
                    if (data != null && data.getExtras() != null) {
                        Classifications classifications1 = data.getExtras().getParcelable(getString(R.string.key_classification));
                        // The classification is stored on the news object, rendered as tag text
                        // and kept in classifications so the next tag screen starts from it.
                        if (classifications1 != null && getNewsObj() != null) {
                            getNewsObj().setClassifications(classifications1);
                            setUserPredefineTag(getNewsObj().getClassifications());
                            classifications = classifications1;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    // A null data intent throws here and is caught by the outer catch, so nothing
                    // is queued.
                    Uri selectedFileUri = data.getData();

                    try {
                        // A path that cannot be resolved sets filePath to null, which the empty
                        // checks below then skip.
                        filePath = GetFilePath.getPath(context, selectedFileUri);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        filePath = null;
                    }

                    if (requestCode == REQUEST_PICK_FILE) {
                        if (!TextUtils.isEmpty(filePath)) {
                            addAttachmentInQueue(filePath, FileType.FILE);
                        }
                    } else if (requestCode == REQUEST_PICK_IMAGE) {
                        if (!TextUtils.isEmpty(filePath)) {
                            addAttachmentInQueue(filePath, FileType.IMAGE);
                        }
                    } else if (requestCode == REQUEST_PICK_VIDEO) {
                        if (!TextUtils.isEmpty(filePath)) {
                            addAttachmentInQueue(filePath, FileType.VIDEO);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * For each of the five levels with a non-empty selected ID, appends the name of the first
     * option whose ID matches ignoring case; every level after the first is prefixed with a comma.
     * For example first "A" and third "C" give "A,C", while only a second level "B" gives ",B". A
     * null classification clears the field.
     */
    protected void setUserPredefineTag(Classifications classifications) {
        String tags = "";

        if (classifications != null) {
            if (TextUtils.isEmpty(classifications.getFirstLevel()) == false) {
                for (int i = 0; i < classifications.getFirstLevelOptions().size(); i++) {
                    if (classifications.getFirstLevelOptions().get(i).getId().equalsIgnoreCase(classifications.getFirstLevel())) {
                        tags = tags + classifications.getFirstLevelOptions().get(i).getName();
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(classifications.getSecondLevel()) == false) {
                for (int i = 0; i < classifications.getSecondLevelOptions().size(); i++) {
                    if (classifications.getSecondLevelOptions().get(i).getId().equalsIgnoreCase(classifications.getSecondLevel())) {
                        tags = tags + "," + classifications.getSecondLevelOptions().get(i).getName();
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(classifications.getThirdLevel()) == false) {
                for (int i = 0; i < classifications.getThirdLevelOptions().size(); i++) {
                    if (classifications.getThirdLevelOptions().get(i).getId().equalsIgnoreCase(classifications.getThirdLevel())) {
                        tags = tags + "," + classifications.getThirdLevelOptions().get(i).getName();
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(classifications.getFourthLevel()) == false) {
                for (int i = 0; i < classifications.getFourthLevelOptions().size(); i++) {
                    if (classifications.getFourthLevelOptions().get(i).getId().equalsIgnoreCase(classifications.getFourthLevel())) {
                        tags = tags + "," + classifications.getFourthLevelOptions().get(i).getName();
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(classifications.getFifthLevel()) == false) {
                for (int i = 0; i < classifications.getFifthLevelOptions().size(); i++) {
                    if (classifications.getFifthLevelOptions().get(i).getId().equalsIgnoreCase(classifications.getFifthLevel())) {
                        tags = tags + "," + classifications.getFifthLevelOptions().get(i).getName();
                        break;
                    }
                }
            }
        }
        edtTags.setText(tags);
    }

    /**
     * Clears fileAttachments first, so queued local files are dropped, and copies each server
     * attachment into a new entry. The adapter is created only once, so isEditVisibility from the
     * first call stays in effect.
     */
    protected void setAttachmentFile(List<RelatedObjects> listAttachment, boolean isEditVisibility) {
        fileAttachments.clear();
        for (int i = 0; i < listAttachment.size(); i++) {
            fileAttachments.add(new RelatedObjects(listAttachment.get(i).getId(),
                    listAttachment.get(i).getFileName(),
                    listAttachment.get(i).getFileURl(),
                    listAttachment.get(i).getDisplayFileName(),
                    listAttachment.get(i).getRelationID(),
                    true,
                    true,
                    false, true));
        }
        if (fileAttachmentsAdapter == null) {
            fileAttachmentsAdapter = new FileAttachmentsAdapter(context, this, fileAttachments, isEditVisibility);
            rvAttachments.setLayoutManager(new LinearLayoutManager(context));
            rvAttachments.setAdapter(fileAttachmentsAdapter);
        } else {
            fileAttachmentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts queued files for this fragment and becomes the ID string of each new entry, "1" for
     * the first, "2" for the second.
     */
    private int attachmentCount = 0;


    /**
     * The name is the text after the last slash, for example "/sdcard/DCIM/a.jpg" gives "a.jpg".
     * The current time is stored in both maps as the key that upload broadcasts return. Upload
     * starts only if no run is already under way.
     */
    protected void addAttachmentInQueue(String filePath, FileType fileType) {
        attachmentCount = attachmentCount + 1;
        String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
        RelatedObjects relatedObjects = new RelatedObjects("" + attachmentCount, filename, filePath, filename, 0, false, false, false, false);
        fileAttachments.add(relatedObjects);
        Long timeInMillis = System.currentTimeMillis();
        hashMapfileAttachmentsTemp.put(timeInMillis, relatedObjects);
        hashMapfileAttachments.put(relatedObjects, timeInMillis);
        if (fileAttachmentsAdapter == null) {
            fileAttachmentsAdapter = new FileAttachmentsAdapter(context, this, fileAttachments, true);
            rvAttachments.setLayoutManager(new LinearLayoutManager(context));
            rvAttachments.setAdapter(fileAttachmentsAdapter);
        } else {
            fileAttachmentsAdapter.notifyDataSetChanged();
        }

        if (!isStartUpload) {
            isStartUpload = true;
            uploadFile(!isUploadFiles);
        }
        llAttachment.setVisibility(View.VISIBLE);
    }

    private FileAttachmentsAdapter fileAttachmentsAdapter;
    private AsyncRemoveAttachement asyncRemoveAttachement;

    /**
     * Stops every running upload first. A completed local upload is deleted on the server by
     * AsyncRemoveAttachement; without network it stays listed and uploads restart. Any other entry
     * is removed locally, noted in deletedObjectList if it came from the server, and the remaining
     * unfinished uploads restart. Nothing happens when there is no news object.
     */
    public void removeAttachmentFromQueue(int pos) {
        if (getNewsObj() != null) {
            cancelFileUploadService();
            if (fileAttachments.get(pos).isCompleteUpload() && !fileAttachments.get(pos).isFileFromServer()) {
                if (Utils.isNetworkAvailable(context)) {
                    asyncRemoveAttachement = new AsyncRemoveAttachement(pos);
                    asyncRemoveAttachement.execute(fileAttachments.get(pos).getFileName(), getNewsObj().getAttachmentsFolderGUID());
                } else {
                    Utils.displayDialog(context, null, getString(R.string.str_no_internet));
                    uploadFile(!isUploadFiles);
                }
            } else {
                if (fileAttachments.get(pos).isFileFromServer())
                    deletedObjectList.add(fileAttachments.get(pos));
                fileAttachments.remove(pos);
                if (fileAttachmentsAdapter != null)
                    fileAttachmentsAdapter.notifyDataSetChanged();

                uploadFile(!isUploadFiles);
                isStartUpload = false;
                if (fileAttachments.size() > 0)
                    llAttachment.setVisibility(View.VISIBLE);
                else
                    llAttachment.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Request code shared by requestWritePermission and onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_ALL = 1000;
    // Android 13 and later never grant the legacy write permission to this app's target, and the
    // files go to the app's own folders, which need none.
    String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[0] : new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The list position is fixed when the task is created, and the first parameter is the file
     * name, the second the attachments folder GUID.
     */
    private class AsyncRemoveAttachement extends AsyncTask<String, Void, BaseResponseModel> {
        private ProgressDialog progressDialog;
        private int position;
        private WSRemoveFileAttachment wsRemoveFileAttachment;

        public AsyncRemoveAttachement(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            wsRemoveFileAttachment = new WSRemoveFileAttachment(context, !isUploadFiles);
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.arg_news_filename), params[0]);
            bundle.putString(getString(R.string.arg_news_guid), params[1]);
            return wsRemoveFileAttachment.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel response) {
            super.onPostExecute(response);
            Utils.dismissProgressDialog(progressDialog);
            if (!isCancelled()) {
                // On success the entry is removed, added to deletedObjectList only when a target
                // action is set, and uploads restart; on failure the entry stays and uploads
                // restart, since cancelFileUploadService stopped them.
                boolean isValidateWithoutMessage = wsRemoveFileAttachment.checkForSuccess(false, false);
                if (isValidateWithoutMessage) {
                    Toast.makeText(getActivity(), wsRemoveFileAttachment.getMessage(), Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(targetActionId))
                        deletedObjectList.add(fileAttachments.get(position));
                    fileAttachments.remove(position);
                    if (fileAttachmentsAdapter != null)
                        fileAttachmentsAdapter.notifyDataSetChanged();
                    uploadFile(!isUploadFiles);
                    isStartUpload = false;
                } else {
                    uploadFile(!isUploadFiles);
                }
            }
        }
    }

    /**
     * Starts the service once for each entry not marked complete, passing its local path, display
     * name, the folder GUID and the timestamp key from hashMapfileAttachments. Entries already
     * started are sent again, which is how uploads resume after cancelFileUploadService.
     */
    private void uploadFile(boolean isAttachment) {
        for (int i = 0; i < fileAttachments.size(); i++) {
            if (!fileAttachments.get(i).isCompleteUpload()) {
                fileAttachments.get(i).setStartUpload(true);
                Intent intentDownloadService = new Intent(context, FileUploadService.class);
                intentDownloadService.putExtra(getString(R.string.arg_news_file_path), fileAttachments.get(i).getFileURl());

                intentDownloadService.putExtra(getString(R.string.arg_news_file_name), fileAttachments.get(i).getDisplayFileName());
                intentDownloadService.putExtra(getString(R.string.arg_news_file_guid), getAttachmentsFolderGUID());
                intentDownloadService.putExtra(getString(R.string.arg_news_file_position), hashMapfileAttachments.get(fileAttachments.get(i)));
                intentDownloadService.putExtra(getString(R.string.arg_is_attchment), isAttachment);
                context.startService(intentDownloadService);
                isFileUploadInProgress = true;
            }
        }
    }

    protected abstract String getAttachmentsFolderGUID();

    protected abstract String getAutoSaveObjectID();

    // The upload service runs in its own ":service" process; killing it stops any running upload.
    public void cancelFileUploadService() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            String processName = context.getPackageName() + ":service";
            WriteLog.E(BaseComposeNewsFragment.class.getSimpleName(), processName);
            if (procInfos.get(i).processName.equals(processName)) {
                Process.killProcess(procInfos.get(i).pid);
                break;
            }
        }
    }

    private boolean isLoadEventOnSelect = false;

    /**
     * The file name is the current time in milliseconds, so each capture gets a new file in the
     * external cache; recording its path lets onActivityResult find the photo.
     */
    private Uri getPostImageUri(boolean recreate) {
        File file = new File(context.getExternalCacheDir()
                + File.separator + System.currentTimeMillis() + ".jpg");
        if (recreate && file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        cameraFilePath = file.getAbsolutePath();
        return Utils.getUri(getActivity(), file);
    }

    /**
     * Same as getPostImageUri but for an .mp4 video file.
     */
    private Uri getPostVideoUri(boolean recreate) {
        File file = new File(context.getExternalCacheDir()
                + File.separator + System.currentTimeMillis() + ".mp4");
        if (recreate && file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        cameraFilePath = file.getAbsolutePath();
        return Utils.getUri(getActivity(), file);
    }

    /**
     * Returns false at the first permission not granted, after requesting the whole set; on API 33
     * and later the set is empty, so this always returns true.
     */
    public boolean isWritePermission() {
        int permission;
        for (String item : PERMISSIONS) {
            permission = ActivityCompat.checkSelfPermission(context, item);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestWritePermission();
                return false;
            }
        }
        return true;
    }

    private void requestWritePermission() {
        requestPermissions(
                PERMISSIONS,
                REQUEST_PERMISSION_ALL);
    }

    /**
     * The check for exactly one result matches the single write permission in PERMISSIONS; a grant
     * opens the attach sheet the user originally asked for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_PERMISSION_ALL) {
            Log.i("Permission", "Received response for write permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("Permission", "permission has now been granted. Showing preview.");
                showSelectFileIntent();
            } else {
                Log.i("Permission", "permission was NOT granted.");
                Toast.makeText(context, R.string.msg_write_permission_needed, Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The receiver is registered again each time initializeComponent runs, so it is removed here;
     * an exception from unregistering, for example if it is not registered, is only printed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();

        try {
            if (broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public abstract void callAssignCategoryAndPriorityFragment(SendTasksList item);

    protected abstract void loadNewsObj();

    protected abstract ArrayList<LevelOption> getInitClassificationOptionLevel();


    /**
     * A progress broadcast updates the matching entry's percentage. A completion broadcast either
     * marks the entry done with its server file name and starts any remaining uploads, or on
     * failure removes it through removeAttachmentFromQueue and shows two toasts. Broadcasts whose
     * key maps to no entry in the list are ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(getString(R.string.arg_action_file_progress))) {
                Long pos = intent.getExtras().getLong(getString(R.string.arg_broadcast_position), 0);
                int progress = intent.getExtras().getInt(getString(R.string.arg_broadcast_progress), 0);
                if (fileAttachments != null) {
                    int index = fileAttachments.indexOf(hashMapfileAttachmentsTemp.get(pos));
                    if (index < 0) {
                        return;
                    }
                    fileAttachments.get(index).setProgressCompleted(progress);
                    if (fileAttachmentsAdapter != null)
                        fileAttachmentsAdapter.notifyDataSetChanged();
                    isFileUploadInProgress = true;
                }
            } else if (intent.getAction().equalsIgnoreCase(getString(R.string.arg_action_upload_complete))) {
                Long pos = intent.getExtras().getLong(getString(R.string.arg_broadcast_position), 0);
                boolean bn = intent.getExtras().getBoolean(getString(R.string.arg_file_uploadsuccess), false);
                String serverfileName = intent.getExtras().getString("SERVERFILENAME", "");
                int index = fileAttachments.indexOf(hashMapfileAttachmentsTemp.get(pos));
                if (index < 0) {
                    return;
                }
                if (bn) {
                    fileAttachments.get(index).setCompleteUpload(true);
                    fileAttachments.get(index).setUploadSuccess(bn);
                    fileAttachments.get(index).setStartUpload(false);
                    fileAttachments.get(index).setServerfilename(serverfileName);
                    if (fileAttachmentsAdapter != null)
                        fileAttachmentsAdapter.notifyDataSetChanged();
                    uploadFile(!isUploadFiles);
                    isStartUpload = false;
                    isFileUploadInProgress = false;
                } else {
                    removeAttachmentFromQueue(index);
                    isFileUploadInProgress = false;
                    Toast.makeText(getActivity(), R.string.alert_failed_fileupload, Toast.LENGTH_LONG).show();
                    String msg = intent.getExtras().getString("MESSAGE");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    /**
     * True once the service is started or reports progress, false after a completion broadcast, so
     * subclasses can check whether an upload is running.
     */
    protected boolean isFileUploadInProgress = false;


    /**
     * Fetches the task list for the event ID passed to execute. The result replaces listTask and
     * resets the task position, while a null result leaves an empty list; the task spinner is then
     * rebuilt either way.
     */
    private class LoadEventTask extends AsyncTask<String, Void, ArrayList<EventTasksList>> {
        private ProgressDialog progressDialog;
        private WSGetEventTask wsGetEventTask;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected ArrayList<EventTasksList> doInBackground(String... params) {
            wsGetEventTask = new WSGetEventTask(context, params[0]);
            return wsGetEventTask.executeWebservice();
        }

        @Override
        protected void onPostExecute(ArrayList<EventTasksList> list) {
            super.onPostExecute(list);
            Utils.dismissProgressDialog(progressDialog);
            if (!isCancelled()) {
                listTask = new ArrayList<>();
                if (list != null) {
                    listTask = list;
                    selectedTaskPosition = -1;
                }
                loadEventTask();
            }
        }
    }

}
