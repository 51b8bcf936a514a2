/*
 * Shows a swipeable pager of file details built from the list the activity already loaded, and
 * fetches the next server page when the user reaches the last one. The overflow menu lists the
 * current page's supported tasks plus a print entry. Each choice opens a task screen, submits the
 * task directly, deletes, translates, opens an editor, prints or saves a local copy, and a
 * confirmation dialog resumes the choice through boolean flags set by the click. Server calls run
 * in AsyncTask inner classes that show a progress dialog, and a successful delete or form-less
 * submit pops the back stack through the file list entry. Save-as checks write permission first
 * and stashes the chosen task in fields so the permission callback can continue it.
 */
package com.evmenix.fileworx.fragment.files;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.FilterMenuAdapter;
import com.evmenix.fileworx.adapter.NewsActionMenuAdapter;
import com.evmenix.fileworx.adapter.files.FileDetailPagerAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.fragment.news.BaseComposeNewsFragment;
import com.evmenix.fileworx.fragment.news.ComposeNewsFragment;
import com.evmenix.fileworx.fragment.news.TranslateFragment;
import com.evmenix.fileworx.fragment.news.TranslatedTabFragment;
import com.evmenix.fileworx.fragment.usertasks.AssignCategoryAndPriorityFragment;
import com.evmenix.fileworx.fragment.usertasks.RouteToFolderFragment;
import com.evmenix.fileworx.fragment.usertasks.RouteToUserFragment;
import com.evmenix.fileworx.fragment.usertasks.SendToMobileFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.ContentTaskModel;
import com.evmenix.fileworx.model.DownloadFileModel;
import com.evmenix.fileworx.model.advance_preview.PreviewModel;
import com.evmenix.fileworx.model.content.FileContentModel;
import com.evmenix.fileworx.model.content.FileDataModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.files.WSGetFileList;
import com.evmenix.fileworx.webservice.news.WSDownloadFile;
import com.evmenix.fileworx.webservice.news.WSSaveAs;
import com.evmenix.fileworx.webservice.usertasks.WsDelete;
import com.evmenix.fileworx.webservice.usertasks.WsSubmitFormLessTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to the pager adapter as the load listener, so a page can report that its preview has
 * loaded and the menu code can read the current page again.
 */
public class DetailFilePagerFragment extends BaseFragment implements FileDetailFragment.LoadCompleteListner {

    /**
     * Set only in initializeComponent, and only when the network is available at that moment; the
     * menu, font size and paging code all read pages through it.
     */
    private FileDetailPagerAdapter fileDetailPagerAdapter;
    private FloatingActionButton fabComposs;
    private ViewPager viewPager;
    private Fragment fragment;
    private String sk;
    /**
     * Pending-action flags. A menu click clears all eight and then sets at most one, and the
     * confirmation dialog's Yes handler reads them to know which action the user confirmed.
     */
    private boolean isDelete, isFormLessTask, isRouteToUser, isRouteToFolder, isSendToMobile, isSendTask, isTranslate, isOpen;
    private View view;
    private String textTransitionName;
    private ListPopupWindow popupWindow;
    /**
     * One argument bundle shared by every call*Fragment method and created once per
     * initializeComponent. Keys written for one destination stay in it when the next destination
     * is opened.
     */
    private Bundle bundle;
    private SharedElementCallback ISharedElementCallback;
    private String fileurl;
    private String qid, qclsid;
    private int pos;
    /**
     * mPosition, mPageCurrent and mItems hold the save-as choice across the asynchronous
     * permission request, so onRequestPermissionsResult can start the save with the same task and
     * page.
     */
    public int mPosition;
    public FileDetailFragment mPageCurrent;

    private MenuItem item;
    private MainActivity mainActivity;
    private int filePosition;
    private String toolbarTitle;
    /**
     * The page most recently looked up as current. initializeDetailFragment, showActionMenuPopup,
     * onLoadComplete and setMenu each overwrite it with the adapter's page at the pager's current
     * index.
     */
    private FileDetailFragment fileDetailFragment;
    private AsyncLoadFileData asyncLoadFileData;
    /**
     * The pager's data. It starts as a copy of the activity's list, grows as AsyncLoadFileData
     * appends later pages, and is written back to the activity after each append.
     */
    private List<FileContentModel> itemList;
    private ArrayList<Fragment> mFragments;

    private final String WRITE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to pick
     * out the answer to the write request.
     */
    public static final int REQUEST_WRITE_ACCESS = 1000;
    public List<ContentTaskModel> mItems = new ArrayList<>();
    private boolean mIsBack = false;

    public DetailFilePagerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        this.setHasOptionsMenu(true);
        if (getArguments() != null) {
            textTransitionName = getArguments().getString(getString(R.string.key_text_transcation_name));
            // With no starting position in the arguments, the pager opens on the first item.
            filePosition = getArguments().getInt(getString(R.string.key_starting_position), 0);
            sk = getArguments().getString(getString(R.string.key_sk));
            qid = getArguments().getString(getString(R.string.key_qid));
            qclsid = getArguments().getString(getString(R.string.key_qclsid));
            fileurl = getArguments().getString(getString(R.string.key_fileurl));
            toolbarTitle = getArguments().getString(getString(R.string.key_toolbar_title));
        }
        mainActivity = (MainActivity) getActivity();
        // Created here so onOptionsItemSelected can call isShowing before any popup has been
        // built.
        popupWindow = new ListPopupWindow(getActivity());
        itemList = new ArrayList<FileContentModel>();
        if (getActivity() != null) {
            // The pager works on its own list rather than on the activity's list object. A
            // trailing null entry is dropped so that every index the adapter sees holds a real
            // item.
            itemList.addAll(((MainActivity) getActivity()).getItemList());
            if (itemList.get(itemList.size() - 1) == null) {
                itemList.remove(itemList.size() - 1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root params are not resolved against the
        // container; the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_detailpage, null);
    }

    @Override
    protected void initializeComponent(View view) {
        this.view = view;
        // Each time the view is built, the pending-action flags and the last opened fragment are
        // reset and a fresh argument bundle is created.
        isDelete = false;
        isFormLessTask = false;
        isRouteToUser = false;
        isRouteToFolder = false;
        isSendToMobile = false;
        isSendTask = false;
        fragment = null;
        bundle = new Bundle();
        fabComposs = view.findViewById(R.id.fragment_detailpage_fabcompose);
        viewPager = view.findViewById(R.id.fragment_detailpage_viewpager);
        fabComposs.setOnClickListener(this);
        // Offline, no adapter or page listener is set up at all, and only the no-internet dialog
        // is shown.
        if (Utils.isNetworkAvailable(getActivity())) {
            fileDetailPagerAdapter = new FileDetailPagerAdapter(getChildFragmentManager(), textTransitionName, getActivity(), itemList, sk, qid, qclsid,toolbarTitle, DetailFilePagerFragment.this);
            viewPager.setAdapter(fileDetailPagerAdapter);
            // The pager opens on the tapped item, and the same index is recorded in the
            // application-wide Fileworx instance, which onPageSelected keeps updating on every
            // swipe.
            viewPager.setCurrentItem(filePosition);
            Fileworx.getInstance().setPosition(filePosition);
            // Posting the lookup defers it until the pager has processed the adapter and current
            // item. The pager creates its page fragments during that pass, so asking for the page
            // earlier may find none.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    initializeDetailFragment(viewPager.getCurrentItem());
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Looks up the newly selected page, makes it the current page field and starts
                    // its preview load; the menu is refreshed only when a preview model is already
                    // present.
                    FileDetailFragment fileDetailFragment = initializeDetailFragment(position);
                    if (fileDetailFragment != null) {
                        if (fileDetailFragment.getmPreviewModel() != null) {
                            if (DetailFilePagerFragment.this.fileDetailFragment != null) {
                                setMenuItems(DetailFilePagerFragment.this.fileDetailFragment.getmPreviewModel());
                            }
                        }
                    }
                    // Any speech still running for the previous page is stopped and its engine
                    // shut down when the user swipes away.
                    if (mainActivity.getTextToSpeech() != null) {
                        mainActivity.getTextToSpeech().stop();
                        mainActivity.getTextToSpeech().shutdown();
                    }
                    Fileworx.getInstance().setPosition(position);
                    // Runs only when the selected page is the last one the adapter holds. For
                    // example, with 20 pages the fetch starts when index 19 is selected, and only
                    // if the last response said a next page exists.
                    if (position == fileDetailPagerAdapter.getCount() - 1) {
                        Log.i("TAG", "new Pages will be added after this...");
                        if (((MainActivity) getActivity()).getFileDataModel().getPaginationInfo() != null && ((MainActivity) getActivity()).getFileDataModel().getPaginationInfo().getNextEnabled()) {

                            // The next-page URL adds one to the page number of the last loaded
                            // response. For example, if that response reports p = 2, the request
                            // asks for p=3 with LS=0 and the stored OPP, pc and oc values.
                            String urlss = fileurl + "&p=" + (((MainActivity) getActivity()).getFileDataModel().getPaginationInfo().getP() + 1) + "&LS=" + 0 + "&OPP=" + ((MainActivity) getActivity()).getFileDataModel().getOpp() + "&pc=" + ((MainActivity) getActivity()).getFileDataModel().getPc() + "&oc=" + ((MainActivity) getActivity()).getFileDataModel().getOc();
                            if (Utils.isNetworkAvailable(getActivity())) {
                                asyncLoadFileData = new AsyncLoadFileData();
                                asyncLoadFileData.execute(urlss);
                            } else
                                Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
                        }

                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

        } else {
            // With no network at start, the screen shows the no-internet message through the
            // utility that also handles popping the back stack.
            Utils.displayDialogWithPopBackStack(mainActivity, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Shared by the first posted lookup and page selection. It casts the adapter's page at index
     * to a FileDetailFragment, stores it as the current page and asks it to load its preview
     * before returning it.
     */
    private FileDetailFragment initializeDetailFragment(int index) {

        FileDetailFragment _fileDetailFragment = (FileDetailFragment) fileDetailPagerAdapter.getCurrentItem(index);
        fileDetailFragment = _fileDetailFragment;
        _fileDetailFragment.loadPreview();
        return _fileDetailFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only this screen's items, so items added to the same menu earlier
        // are not shown beside them.
        menu.clear();
        inflater.inflate(R.menu.menu_file_detail, menu);
        // The overflow item is kept, and the menu is refreshed at once when a current page already
        // exists.
        item = menu.findItem(R.id.menu_more);
        if (fileDetailFragment != null) {
            setMenuItems(fileDetailFragment.getmPreviewModel());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_font_size) {
            showFontSizePopup();
            return true;
        } else if (id == R.id.menu_more) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // The popup is anchored to the overflow item's view in the activity's toolbar.
                showActionMenuPopup(getActivity().findViewById(R.id.menu_more));
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void initToolbar() {
        // Restores this screen's title from its arguments and the activity's drawer state;
        // onHiddenChanged calls it again whenever the screen is shown.
        mainActivity.setUpToolbar(toolbarTitle, true);
        mainActivity.setDrawerState(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void showActionMenuPopup(View anchorView) {
        // The page is captured when the popup opens, so every action chosen in this popup works on
        // that page even if its listener runs later.
        final FileDetailFragment pageCurrent = (FileDetailFragment) fileDetailPagerAdapter.getCurrentItem(viewPager.getCurrentItem());
        fileDetailFragment = pageCurrent;
        final List<ContentTaskModel> items = new ArrayList<>();
        // Print is not a server task. It is built locally and appended after the page's supported
        // tasks, so it is the last entry in the list.
        ContentTaskModel printModel = new ContentTaskModel(getString(R.string.cntrl_print), getString(R.string.label_print));
        // Nothing is shown until the current page has loaded its preview model, because the task
        // list comes from that model.
        if (pageCurrent != null && pageCurrent.getmPreviewModel() != null) {
            popupWindow.setModal(true);
            popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.menu_news_width));
            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            if (pageCurrent.getmPreviewModel() != null && pageCurrent.getmPreviewModel().getSupportedTasksList() != null) {
                items.addAll(pageCurrent.getmPreviewModel().getSupportedTasksList());
            }
            items.add(printModel);
            NewsActionMenuAdapter adapter = new NewsActionMenuAdapter(mainActivity, items);
            popupWindow.setAdapter(adapter);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    ((MainActivity) getActivity()).setFromTask(true);
                    // Clears every pending flag before the branch below sets the one that belongs
                    // to this choice, so a flag left by a dialog answered No cannot trigger a
                    // different action.
                    isDelete = isFormLessTask = isRouteToUser = isRouteToFolder = isSendToMobile = isSendTask = isTranslate = isOpen = false;
                    // Route-to-user and route-to-copy-user share one path. A task with a default
                    // input form and no before-submit form is submitted directly as form-less; any
                    // other goes to the route-to-user screen, each path behind its confirmation
                    // when one is needed.
                    if (items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_route_to_user)) || items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_route_to_copy_user))) {
                        if (items.get(position).getHasDefaultInputForm() && items.get(position).getBeforeSubmitFormID() == null) {
                            isFormLessTask = true;
                            if (!items.get(position).getNeedsConfirmation())
                                callSubmitFormLessTask(items, position, pageCurrent);
                            else
                                displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                        } else {
                            if (items.get(position).getNeedsConfirmation()) {
                                isRouteToUser = true;
                                displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                            } else {
                                callRouteToUserFragment(items, position, pageCurrent);
                            }
                        }
                    } else if (items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_route_to_folder)) || items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_route_to_copy_folder))) {
                        // Same rule as the route-to-user branch, for route-to-folder and
                        // route-to-copy-folder; the screen path opens the folder screen.
                        if (items.get(position).getHasDefaultInputForm() && items.get(position).getBeforeSubmitFormID() == null) {
                            isFormLessTask = true;
                            if (!items.get(position).getNeedsConfirmation())
                                callSubmitFormLessTask(items, position, pageCurrent);
                            else
                                displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                        } else {
                            if (items.get(position).getNeedsConfirmation()) {
                                isRouteToFolder = true;
                                displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                            } else {
                                callRouteToFolderFragment(items, position, pageCurrent);
                            }
                        }
                    } else if (items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_send_to_mobile))) {
                        // Same form-less rule for send-to-mobile; the screen path opens the
                        // send-to-mobile screen.
                        if (items.get(position).getHasDefaultInputForm() && items.get(position).getBeforeSubmitFormID() == null) {
                            isFormLessTask = true;
                            if (!items.get(position).getNeedsConfirmation())
                                callSubmitFormLessTask(items, position, pageCurrent);
                            else
                                displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                        } else {
                            if (items.get(position).getNeedsConfirmation()) {
                                isSendToMobile = true;
                                displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                            } else {
                                callSendToMobileFragment(items, position, pageCurrent);
                            }
                        }
                    } else if (items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_send))) {
                        // Same form-less rule for send; the screen path opens the category and
                        // priority screen.
                        if (items.get(position).getHasDefaultInputForm() && items.get(position).getBeforeSubmitFormID() == null) {
                            isFormLessTask = true;
                            if (!items.get(position).getNeedsConfirmation())
                                callSubmitFormLessTask(items, position, pageCurrent);
                            else
                                displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                        } else {
                            if (items.get(position).getNeedsConfirmation()) {
                                isSendTask = true;
                                displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                            } else {
                                callAssignCategoryAndPriorityFragment(items, position, pageCurrent);
                            }
                        }
                    } else if (items.get(position).getTargetActionID().equals("1")) {
                        // Delete is matched by the exact action ID "1", case-sensitively, and goes
                        // straight to the delete request unless the task asks for confirmation.
                        isDelete = true;
                        pos = position;
                        if (!items.get(position).getNeedsConfirmation())
                            callDelete(items.get(position).getTargetActionID(), items.get(position).getHasDefaultInputForm(), items.get(position).getId(), items.get(position).getModuleID() + "_" + items.get(position).getScreenID(), pageCurrent.getObj(), pageCurrent.getCls());
                        else
                            displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                    } else if (items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_copy_file_to_archive)) || items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_move_file_to_archive))) {
                        // Archive copy and move run only as form-less submits. A task with no
                        // default input form, or with a before-submit form, leaves this branch
                        // without an action and just closes the popup.
                        if (items.get(position).getHasDefaultInputForm() && items.get(position).getBeforeSubmitFormID() == null) {
                            isFormLessTask = true;
                            if (!items.get(position).getNeedsConfirmation())
                                callSubmitFormLessTask(items, position, pageCurrent);
                            else
                                displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                        }
                    } else if (items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_translate))) {
                        // Translate has no form-less path; it opens the translate screen, behind a
                        // confirmation when the task asks for one.
                        isTranslate = true;
                        if (!items.get(position).getNeedsConfirmation())
                            callTranslateFragment(items, position, pageCurrent);
                        else
                            displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                    } else if (items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_open)) || items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_quotation)) || items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_editWithInternalEditor))) {
                        // Open, quotation and the internal editor all open the compose screen for
                        // the page's object.
                        isOpen = true;
                        if (!items.get(position).getNeedsConfirmation())
                            callComposeNewsFragment(items, position, pageCurrent);
                        else
                            displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                    } else if (items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_ctrlSendToCOLD))) {
                        // Save-as reuses the form-less flag, and the confirmation handler tells it
                        // apart from other form-less tasks by its action ID.
                        isFormLessTask = true;
                        if (!items.get(position).getNeedsConfirmation())
                            saveAs(items, position, pageCurrent);
                        else
                            displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                    } else if (items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_print))) {
                        // Print asks the current page to build a PDF, and only when online.
                        if (fileDetailFragment != null) {
                            if (Utils.isNetworkAvailable(getActivity())) {
                                fileDetailFragment.createPDF();
                            } else Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
                        }
                    } else {
                        // Any action ID not matched above is treated as a form-less submit.
                        isFormLessTask = true;
                        if (!items.get(position).getNeedsConfirmation())
                            callSubmitFormLessTask(items, position, pageCurrent);
                        else
                            displayDialog(items.get(position).getConfirmationMessage(), items, position, pageCurrent);
                    }
                    // The popup closes after every choice, including a choice that opened a dialog
                    // or a new screen.
                    popupWindow.dismiss();
                }
            });
            popupWindow.setAnchorView(anchorView);
            // The popup is shown only when the list holds at least one entry.
            if (items.size() > 0) {
                popupWindow.show();
            }
        }
    }

    /**
     * Each call*Fragment method fills the shared bundle from the chosen task and the page's object
     * and class, sets it as the new screen's arguments and adds that screen over this one.
     */
    private void callComposeNewsFragment(List<ContentTaskModel> items, int position, FileDetailFragment pageFragment) {
        fragment = new ComposeNewsFragment();
        // The sk value joins module and screen IDs with an underscore; for example module 5 and
        // screen 12 give "5_12".
        bundle.putString(getString(R.string.key_sk), items.get(position).getModuleID() + "_" + items.get(position).getScreenID());
        bundle.putString(getString(R.string.key_obj), pageFragment.getObj());
        bundle.putString(getString(R.string.key_cls), pageFragment.getCls());
        bundle.putString(getString(R.string.key_target_action_id), items.get(position).getTargetActionID());
        bundle.putString(getString(R.string.key_user_task_is_default_form), String.valueOf(items.get(position).getHasDefaultInputForm()));
        bundle.putString(getString(R.string.key_id), items.get(position).getId());
        fragment.setArguments(bundle);
        // The compose screen is added under the BaseComposeNewsFragment tag, the same tag the
        // tablet translate screen uses.
        Utils.addNextFragmentTag(R.id.activity_main_container, mainActivity, fragment, this, false, BaseComposeNewsFragment.class.getSimpleName());
    }

    private void callTranslateFragment(List<ContentTaskModel> items, int position, FileDetailFragment pageFragment) {
        bundle.putString(getString(R.string.key_sk), items.get(position).getModuleID() + "_" + items.get(position).getScreenID());
        bundle.putString(getString(R.string.key_obj), pageFragment.getObj());
        bundle.putString(getString(R.string.key_cls), pageFragment.getCls());
        bundle.putString(getString(R.string.key_target_action_id), items.get(position).getTargetActionID());
        bundle.putString(getString(R.string.key_user_task_is_default_form), String.valueOf(items.get(position).getHasDefaultInputForm()));
        bundle.putString(getString(R.string.key_id), items.get(position).getId());
        // Tablets get the tabbed translate screen added under the compose tag; phones get the
        // plain translate screen added without a tag.
        if (Utils.isTabletDevice(mainActivity)) {
            fragment = new TranslatedTabFragment();
            fragment.setArguments(bundle);
            Utils.addNextFragmentTag(R.id.activity_main_container, mainActivity, fragment, this, false, BaseComposeNewsFragment.class.getSimpleName());
        } else {
            fragment = new TranslateFragment();
            fragment.setArguments(bundle);
            Utils.addNextFragment(R.id.activity_main_container, mainActivity, fragment, this, false);
        }
    }

    /**
     * Besides the common keys, the category and priority screen also gets the before-submit form
     * ID and the confirmation settings.
     */
    private void callAssignCategoryAndPriorityFragment(List<ContentTaskModel> items, int position, FileDetailFragment pageFragment) {
        fragment = new AssignCategoryAndPriorityFragment();
        bundle.putString(getString(R.string.key_sk), items.get(position).getModuleID() + "_" + items.get(position).getScreenID());
        bundle.putString(getString(R.string.key_obj), pageFragment.getObj());
        bundle.putString(getString(R.string.key_cls), pageFragment.getCls());
        bundle.putString(getString(R.string.key_target_action_id), items.get(position).getTargetActionID());
        bundle.putString(getString(R.string.key_user_task_is_default_form), String.valueOf(items.get(position).getHasDefaultInputForm()));
        bundle.putString(getString(R.string.key_id), items.get(position).getId());
        // A missing before-submit form ID is stored as null.
        bundle.putString(getString(R.string.key_before_submitted_form_id), items.get(position).getBeforeSubmitFormID() == null ? null : items.get(position).getBeforeSubmitFormID().toString());
        // The confirmation flag and message are forwarded, so the opened screen receives the
        // task's confirmation settings too.
        bundle.putBoolean(getString(R.string.key_needs_confirmation), items.get(position).getNeedsConfirmation());
        bundle.putString(getString(R.string.key_confirmation_message), items.get(position).getConfirmationMessage());
        fragment.setArguments(bundle);
        Utils.addNextFragment(R.id.activity_main_container, mainActivity, fragment, this, false);
    }

    /**
     * Receives the common task keys plus the confirmation settings.
     */
    private void callSendToMobileFragment(List<ContentTaskModel> items, int position, FileDetailFragment pageFragment) {
        fragment = new SendToMobileFragment();
        bundle.putString(getString(R.string.key_sk), items.get(position).getModuleID() + "_" + items.get(position).getScreenID());
        bundle.putString(getString(R.string.key_obj), pageFragment.getObj());
        bundle.putString(getString(R.string.key_cls), pageFragment.getCls());
        bundle.putString(getString(R.string.key_target_action_id), items.get(position).getTargetActionID());
        bundle.putString(getString(R.string.key_user_task_is_default_form), String.valueOf(items.get(position).getHasDefaultInputForm()));
        bundle.putString(getString(R.string.key_id), items.get(position).getId());
        bundle.putBoolean(getString(R.string.key_needs_confirmation), items.get(position).getNeedsConfirmation());
        bundle.putString(getString(R.string.key_confirmation_message), items.get(position).getConfirmationMessage());
        fragment.setArguments(bundle);
        Utils.addNextFragment(R.id.activity_main_container, mainActivity, fragment, this, false);
    }

    /**
     * Receives the same keys as the send-to-mobile screen.
     */
    private void callRouteToFolderFragment(List<ContentTaskModel> items, int position, FileDetailFragment pageFragment) {
        fragment = new RouteToFolderFragment();
        bundle.putString(getString(R.string.key_sk), items.get(position).getModuleID() + "_" + items.get(position).getScreenID());
        bundle.putString(getString(R.string.key_obj), pageFragment.getObj());
        bundle.putString(getString(R.string.key_cls), pageFragment.getCls());
        bundle.putString(getString(R.string.key_target_action_id), items.get(position).getTargetActionID());
        bundle.putString(getString(R.string.key_user_task_is_default_form), String.valueOf(items.get(position).getHasDefaultInputForm()));
        bundle.putString(getString(R.string.key_id), items.get(position).getId());
        bundle.putBoolean(getString(R.string.key_needs_confirmation), items.get(position).getNeedsConfirmation());
        bundle.putString(getString(R.string.key_confirmation_message), items.get(position).getConfirmationMessage());
        fragment.setArguments(bundle);
        Utils.addNextFragment(R.id.activity_main_container, mainActivity, fragment, this, false);
    }

    /**
     * Besides the common keys and confirmation settings, this screen also gets the page's display
     * name.
     */
    private void callRouteToUserFragment(List<ContentTaskModel> items, int position, FileDetailFragment pageFragment) {
        fragment = new RouteToUserFragment();
        bundle.putString(getString(R.string.key_sk), items.get(position).getModuleID() + "_" + items.get(position).getScreenID());
        bundle.putString(getString(R.string.key_obj), pageFragment.getObj());
        bundle.putString(getString(R.string.key_cls), pageFragment.getCls());
        bundle.putString(getString(R.string.key_target_action_id), items.get(position).getTargetActionID());
        bundle.putString(getString(R.string.key_user_task_is_default_form), String.valueOf(items.get(position).getHasDefaultInputForm()));
        bundle.putBoolean(getString(R.string.key_needs_confirmation), items.get(position).getNeedsConfirmation());
        bundle.putString(getString(R.string.key_confirmation_message), items.get(position).getConfirmationMessage());
        bundle.putString(getString(R.string.key_id), items.get(position).getId());
        bundle.putString(getString(R.string.key_name), pageFragment.getName());
        fragment.setArguments(bundle);
        Utils.addNextFragment(R.id.activity_main_container, mainActivity, fragment, this, false);
    }

    /**
     * The six strings must stay in the order submitFormLessTask.doInBackground reads them: action
     * ID, default-form flag, task ID, sk, object and class.
     */
    private void callSubmitFormLessTask(List<ContentTaskModel> items, int position, FileDetailFragment pageFragment) {
        if (Utils.isNetworkAvailable(mainActivity))
            new submitFormLessTask(mainActivity).execute(items.get(position).getTargetActionID(), String.valueOf(items.get(position).getHasDefaultInputForm()), items.get(position).getId(), items.get(position).getModuleID() + "_" + items.get(position).getScreenID(), pageFragment.getObj(), pageFragment.getCls());
        else
            Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
    }

    /**
     * Same six-string order as the form-less submit, read by SaveAsTask.doInBackground.
     */
    private void callSaveAsTask(List<ContentTaskModel> items, int position, FileDetailFragment pageFragment) {
        if (Utils.isNetworkAvailable(mainActivity))
            new SaveAsTask(mainActivity).execute(items.get(position).getTargetActionID(), String.valueOf(items.get(position).getHasDefaultInputForm()), items.get(position).getId(), items.get(position).getModuleID() + "_" + items.get(position).getScreenID(), pageFragment.getObj(), pageFragment.getCls());
        else
            Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
    }

    @Override
    public void onLoadComplete() {
        // The finished page may not be the one on screen, so the current page is looked up again
        // from the pager before the menu is refreshed from its preview.
        FileDetailFragment _fileDetailFragment = (FileDetailFragment) fileDetailPagerAdapter.getCurrentItem(viewPager.getCurrentItem());
        fileDetailFragment = _fileDetailFragment;

        if (fileDetailFragment != null) {
            if (fileDetailFragment.getmPreviewModel() != null) {
                if (fileDetailFragment != null) {
                    setMenuItems(fileDetailFragment.getmPreviewModel());
                }
            }
        }
    }

    public void setMenuItems(PreviewModel previewModel) {
    }

    @Override
    protected void trackScreen() {
    }

    public void setMenu() {
        // Public entry that repeats the onLoadComplete lookup, so code outside this fragment can
        // ask for the menu to be refreshed from the current page.
        FileDetailFragment _fileDetailFragment = (FileDetailFragment) fileDetailPagerAdapter.getCurrentItem(viewPager.getCurrentItem());
        fileDetailFragment = _fileDetailFragment;
        if (fileDetailFragment != null) {
            if (fileDetailFragment.getmPreviewModel() != null) {
                if (fileDetailFragment != null) {
                    setMenuItems(fileDetailFragment.getmPreviewModel());
                }
            }
        }
    }

    /**
     * The "Yes" action is chosen by whichever flag the menu click set, tested in the order delete,
     * form-less, route to user, route to folder, send to mobile, send, translate. Only the first
     * set flag runs and is cleared. Pressing "No" clears nothing; the next menu choice clears all
     * flags before setting its own.
     */
    private void displayDialog(String message, final List<ContentTaskModel> items, final int position, final FileDetailFragment pageCurrent) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mainActivity);
        alertDialog.setTitle(null);
        // The dialog cannot be dismissed with Back or an outside tap, so the user must answer Yes
        // or No.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the chosen action starts, so the action's progress
                // dialog or new screen is not shown under it.
                dialog.dismiss();
                if (isDelete) {
                    isDelete = false;
                    callDelete(items.get(position).getTargetActionID(), items.get(position).getHasDefaultInputForm(), items.get(position).getId(), items.get(position).getModuleID() + "_" + items.get(position).getScreenID(), pageCurrent.getObj(), pageCurrent.getCls());
                } else if (isFormLessTask) {
                    isFormLessTask = false;
                    // A confirmed save-as saves the file as the menu path does. Any other confirmed
                    // form-less task starts without the network check that callSubmitFormLessTask
                    // makes.
                    if (items.get(position).getTargetActionID().equalsIgnoreCase(getString(R.string.cntrl_ctrlSendToCOLD)))
                        saveAs(items, position, pageCurrent);
                    else
                        new submitFormLessTask(mainActivity).execute(items.get(position).getTargetActionID(), String.valueOf(items.get(position).getHasDefaultInputForm()), items.get(position).getId(), items.get(position).getModuleID() + "_" + items.get(position).getScreenID(), pageCurrent.getObj(), pageCurrent.getCls());
                } else if (isRouteToUser) {
                    isRouteToUser = false;
                    callRouteToUserFragment(items, position, pageCurrent);
                } else if (isRouteToFolder) {
                    isRouteToFolder = false;
                    callRouteToFolderFragment(items, position, pageCurrent);
                } else if (isSendToMobile) {
                    isSendToMobile = false;
                    callSendToMobileFragment(items, position, pageCurrent);
                } else if (isSendTask) {
                    isSendTask = false;
                    callAssignCategoryAndPriorityFragment(items, position, pageCurrent);
                } else if (isTranslate) {
                    isTranslate = false;
                    callTranslateFragment(items, position, pageCurrent);
                }

                // isOpen is tested outside the else-if chain. Each menu choice clears every flag
                // first, so it is only ever set on its own.
                if (isOpen) {
                    isOpen = false;
                    callComposeNewsFragment(items, position, pageCurrent);
                }
            }
        });
        // No only closes the dialog; the pending flag stays set until the next menu choice clears
        // it.
        alertDialog.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Keeps the task for the permission answer and saves at once when write access needs no
     * request.
     */
    private void saveAs(List<ContentTaskModel> items, int position, FileDetailFragment pageCurrent) {
        mItems = items;
        mPosition = position;
        mPageCurrent = pageCurrent;
        // When write access must first be requested, nothing starts here, and the save begins from
        // onRequestPermissionsResult if the user grants it.
        if (isWritePermission())
            callSaveAsTask(items, position, pageCurrent);
    }

    /**
     * The boolean default-form flag travels as the string "true" or "false", in the same
     * six-parameter order as the form-less submit.
     */
    private void callDelete(String targetActionId, Boolean hasDefaultInputForm, String id, String sk, String obj, String cls) {
        if (Utils.isNetworkAvailable(mainActivity))
            new DeleteTask(mainActivity).execute(targetActionId, String.valueOf(hasDefaultInputForm), id, sk, obj, cls);
        else
            Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));

    }

    public void showFontSizePopup() {
        // A new popup replaces the field, so the overflow toggle and onDestroy then work on this
        // font popup until the next one is built.
        popupWindow = new ListPopupWindow(getActivity());
        popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.filter_menu_font_width));
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        String[] items = getResources().getStringArray(R.array.filter_fonts);
        // The adapter is given the font list and the list index that Utils.getFontSizeIndex
        // derives from the activity's current size.
        FilterMenuAdapter adapter = new FilterMenuAdapter(getActivity(), items, Utils.getFontSizeIndex(mainActivity.getCurrentFontSize()));
        popupWindow.setAdapter(adapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions start at 0 and font sizes at 1; for example the third entry,
                // position 2, stores size 3.
                mainActivity.setCurrentFontSize(position + 1);
                changePageFontSize();
                popupWindow.dismiss();
            }
        });
        // Anchored to the font size item's view in the activity's toolbar.
        popupWindow.setAnchorView(getActivity().findViewById(R.id.menu_font_size));
        popupWindow.show();
    }

    public void changePageFontSize() {
        // The pager keeps the pages next to the visible one alive, so the new size is applied to
        // the current, next and previous pages; each is updated only when the adapter returns a
        // page for it.
        FileDetailFragment fragment = (FileDetailFragment) fileDetailPagerAdapter.getCurrentItem(viewPager.getCurrentItem());
        FileDetailFragment fragmentNext = (FileDetailFragment) fileDetailPagerAdapter.getCurrentItem(viewPager.getCurrentItem() + 1);
        FileDetailFragment fragmentPrev = (FileDetailFragment) fileDetailPagerAdapter.getCurrentItem(viewPager.getCurrentItem() - 1);

        if (fragment != null) {
            // Each page gets the new size, and its other-files and related-news lists are
            // refreshed so their rows are redrawn at that size.
            fragment.changeFontSize(mainActivity.getCurrentFontSize());
            if (fragment.getOtherFileAdapter() != null) {
                fragment.getOtherFileAdapter().notifyDataSetChanged();
            }
            if (fragment.getContentRelatedNewsAdapter() != null) {
                fragment.getContentRelatedNewsAdapter().notifyDataSetChanged();
            }
        }
        if (fragmentNext != null) {
            fragmentNext.changeFontSize(mainActivity.getCurrentFontSize());
            if (fragmentNext.getOtherFileAdapter() != null) {
                fragmentNext.getOtherFileAdapter().notifyDataSetChanged();
            }
            if (fragmentNext.getContentRelatedNewsAdapter() != null) {
                fragmentNext.getContentRelatedNewsAdapter().notifyDataSetChanged();
            }
        }
        if (fragmentPrev != null) {
            fragmentPrev.changeFontSize(mainActivity.getCurrentFontSize());
            if (fragmentPrev.getOtherFileAdapter() != null) {
                fragmentPrev.getOtherFileAdapter().notifyDataSetChanged();
            }
            if (fragmentPrev.getContentRelatedNewsAdapter() != null) {
                fragmentPrev.getContentRelatedNewsAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores this screen's toolbar when it is shown again while still attached.
        if (!hidden && isAdded()) {
            initToolbar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A popup still open when the fragment is destroyed is closed with it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sends the delete request in the background with a progress dialog. On success it shows the
     * server message and pops the back stack; on failure it only shows the message.
     */
    private class DeleteTask extends AsyncTask<String, Void, BaseResponseModel> {
        private Context context;
        private ProgressDialog progressDialog;
        private WsDelete wsDelete;

        DeleteTask(Context context) {
            this.context = context;
            wsDelete = new WsDelete(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);

        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            // The keys are looked up through the enclosing fragment's getString, so this runs
            // against the fragment's resources.
            Bundle bundle = new Bundle();
            //targetActionId, String.valueOf(hasDefaultInputForm), id, sk, obj, cls
            bundle.putString(getString(R.string.key_user_task_target_action_id), params[0]);
            bundle.putString(getString(R.string.key_user_task_is_default_form), params[1]);
            bundle.putString(getString(R.string.key_user_task_id), params[2]);
            bundle.putString(getString(R.string.key_sk), params[3]);
            bundle.putString(getString(R.string.key_obj), params[4]);
            bundle.putString(getString(R.string.key_cls), params[5]);
            return wsDelete.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel fileDataModel) {
            super.onPostExecute(fileDataModel);
            Utils.dismissProgressDialog(progressDialog);
            // The outcome is read from the web-service object's own success check and message, not
            // from the returned model.
            if (wsDelete.checkForSuccess(false, true)) {
                Toast.makeText(context, wsDelete.getMessage(), Toast.LENGTH_SHORT).show();
                // Inclusive popping removes the FileFragment entry and everything added after it,
                // this pager included.
                mainActivity.getFragmentManager().popBackStack(FileFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else
                Toast.makeText(context, wsDelete.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Submits a task that needs no input form. Success with a non-null response shows the message
     * and pops through the file list entry; failure only shows the message.
     */
    public class submitFormLessTask extends AsyncTask<String, Void, BaseResponseModel> {
        private Context context;
        private WsSubmitFormLessTask wsSubmitFormLessTask;
        private ProgressDialog progressDialog;

        public submitFormLessTask(Context context) {
            this.context = context;
            wsSubmitFormLessTask = new WsSubmitFormLessTask(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);

        }

        @Override
        protected BaseResponseModel doInBackground(String... params) {
            Bundle bundle = new Bundle();
            //targetActionId, String.valueOf(hasDefaultInputForm), id, sk, obj, cls
            bundle.putString(context.getString(R.string.key_user_task_target_action_id), params[0]);
            bundle.putString(context.getString(R.string.key_user_task_is_default_form), params[1]);
            bundle.putString(getString(R.string.key_user_task_id), params[2]);
            bundle.putString(getString(R.string.key_sk), params[3]);
            bundle.putString(getString(R.string.key_obj), params[4]);
            bundle.putString(getString(R.string.key_cls), params[5]);
            return wsSubmitFormLessTask.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(BaseResponseModel fileDataModel) {
            super.onPostExecute(fileDataModel);
            Utils.dismissProgressDialog(progressDialog);
            if (wsSubmitFormLessTask.checkForSuccess(false, true)) {
                // When the check passes but the response is null, the progress dialog closes and
                // nothing else happens.
                if (fileDataModel != null) {
                    Toast.makeText(context, wsSubmitFormLessTask.getMessage(), Toast.LENGTH_SHORT).show();
                    mainActivity.getFragmentManager().popBackStack(FileFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } else
                Toast.makeText(context, wsSubmitFormLessTask.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for the save-as file and receives a path string. On success the same
     * progress dialog is handed to the download task, so one dialog spans both requests.
     */
    public class SaveAsTask extends AsyncTask<String, Void, String> {
        private Context context;
        private WSSaveAs wsSaveAs;
        private ProgressDialog progressDialog;

        public SaveAsTask(Context context) {
            this.context = context;
            wsSaveAs = new WSSaveAs(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);

        }

        @Override
        protected String doInBackground(String... params) {
            Bundle bundle = new Bundle();
            //targetActionId, String.valueOf(hasDefaultInputForm), id, sk, obj, cls
            bundle.putString(context.getString(R.string.key_user_task_target_action_id), params[0]);
            bundle.putString(context.getString(R.string.key_user_task_is_default_form), params[1]);
            bundle.putString(getString(R.string.key_user_task_id), params[2]);
            bundle.putString(getString(R.string.key_sk), params[3]);
            bundle.putString(getString(R.string.key_obj), params[4]);
            bundle.putString(getString(R.string.key_cls), params[5]);
            return wsSaveAs.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            if (wsSaveAs.checkForSuccess(false, true)) {
                // The progress dialog stays open here; AsyncDownloadFile closes it when the
                // download ends.
                new AsyncDownloadFile(context, progressDialog).execute(path.toString());
            } else {
                // On failure the dialog is closed here, because no download task will follow.
                Utils.dismissProgressDialog(progressDialog);
            }
        }
    }

    /**
     * Downloads the file at the given path and writes it through Utils.writeToSDFile; it closes
     * the dialog it was given in every outcome.
     */
    public class AsyncDownloadFile extends AsyncTask<String, Void, DownloadFileModel> {
        private Context context;
        private WSDownloadFile wsDownloadFile;
        private ProgressDialog progressDialog;

        public AsyncDownloadFile(Context context, ProgressDialog progressDialog) {
            this.context = context;
            wsDownloadFile = new WSDownloadFile(context);
            this.progressDialog = progressDialog;
        }

        @Override
        protected DownloadFileModel doInBackground(String... params) {

            Bundle bundle = new Bundle();
            // The path string from the save-as response is the only parameter.
            bundle.putString(context.getString(R.string.key_FilePath), params[0]);
            return wsDownloadFile.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(DownloadFileModel saveAsFileModel) {
            super.onPostExecute(saveAsFileModel);
            // A failed download shows the service message; a successful but empty response writes
            // nothing.
            if (wsDownloadFile.checkForSuccess(false, false)) {
                if (saveAsFileModel != null) {
                    Utils.writeToSDFile(saveAsFileModel, context);
                }
            } else
                Toast.makeText(context, wsDownloadFile.getMessage(), Toast.LENGTH_SHORT).show();
            // Runs after both branches, so the dialog opened by SaveAsTask is closed even when the
            // download fails.
            Utils.dismissProgressDialog(progressDialog);
        }
    }

    /**
     * Loads the next page of the file list from the URL built in onPageSelected and appends it to
     * the pager's items.
     */
    private class AsyncLoadFileData extends AsyncTask<String, Void, FileDataModel> {
        private WSGetFileList wsGetFileList;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the current activity for its progress dialog, so it must be started while the
            // fragment is attached.
            progressDialog = Utils.displayProgressDialog(getActivity());
        }

        @Override
        protected FileDataModel doInBackground(String... strings) {
            String urll = strings[0];
            // The web-service object is built in the background step with the full next-page URL
            // and read again in onPostExecute.
            wsGetFileList = new WSGetFileList(getActivity(), urll);
            return wsGetFileList.executeWebservice();
        }

        @Override
        protected void onPostExecute(FileDataModel fileDataModelss) {

            super.onPostExecute(fileDataModelss);
            // The dialog is closed and the results are applied only when the task was not
            // cancelled.
            if (!this.isCancelled()) {
                Utils.dismissProgressDialog(progressDialog);
                if (wsGetFileList.isSuccess()) {
                    // New items are appended after the existing ones, so the indexes of pages
                    // already in the pager stay the same.
                    itemList.addAll(fileDataModelss.getContents());
                    // Writing the response and the grown list back to the activity moves its
                    // pagination data forward, so the next last-page swipe asks for the page after
                    // this one.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).setFileDataModel(fileDataModelss);
                        ((MainActivity) getActivity()).setItemList(itemList);

                    }
                    if (fileDetailPagerAdapter != null) {
                        // Tells the pager its count changed, so the new pages become reachable by
                        // swiping.
                        fileDetailPagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Returns true when write access is already granted, or on Android 13 and later, which never
     * grant it to this app's target (the app's own folder needs none). Otherwise it starts the
     * request and returns false; the result arrives asynchronously in onRequestPermissionsResult.
     */
    public boolean isWritePermission() {
        int permissionCheck =
                ContextCompat.checkSelfPermission(getActivity(),
                        WRITE_PERMISSION);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestWritePermission();
            return false;
        } else
            return true;
    }

    private void requestWritePermission() {

        // Using the fragment's own requestPermissions sends the answer to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(
                new String[]{WRITE_PERMISSION},
                REQUEST_WRITE_ACCESS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_ACCESS) {
            Log.i("Permission", "Received response for write permission request.");
            // Only one permission is requested, so exactly one result, granted, counts as consent.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("Permission", "permission has now been granted. Showing preview.");
                // Continues the save with the task, index and page that saveAs stored before the
                // request.
                callSaveAsTask(mItems, mPosition, mPageCurrent);
            } else {
                Log.i("Permission", "permission was NOT granted.");
                // On refusal nothing is saved and the user is told write access is needed.
                Toast.makeText(getActivity(), R.string.msg_write_permission_needed, Toast.LENGTH_LONG).show();
            }
        } else {
            // Any other request code goes to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
