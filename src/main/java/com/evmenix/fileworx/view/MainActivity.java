/*
 * Hosts the main screen: a toolbar, a side drawer and a container that shows one fragment at a
 * time. The drawer's adapter supplies a "#&#"-separated descriptor string, kept in initUrl.
 * loadScreenFromClassId turns that string into an argument bundle and picks a fragment by its
 * class id. It runs 400 ms after creation, again from initHomePage, and on each drawer child
 * click. The activity also holds state that fragments read and write through getters and setters:
 * cached file and message lists, the list-view flag, search text, font size and a shared
 * text-to-speech engine.
 */
package com.evmenix.fileworx.view;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.common.WriteLog;
import com.evmenix.fileworx.fragment.FragmentDrawer;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.fragment.media.MediaFragment;
import com.evmenix.fileworx.fragment.media.RecordingFragment;
import com.evmenix.fileworx.fragment.message.MessageListFragment;
import com.evmenix.fileworx.fragment.news.BaseComposeNewsFragment;
import com.evmenix.fileworx.fragment.news.SelecttagFragment;
import com.evmenix.fileworx.fragment.usertasks.EventTaskListFragment;
import com.evmenix.fileworx.model.content.FileContentModel;
import com.evmenix.fileworx.model.content.FileDataModel;
import com.evmenix.fileworx.model.messages.MessageModel;
import com.evmenix.fileworx.model.messages.ResponseMessagesModel;
import com.evmenix.fileworx.model.translate.PerformTranslateModel;
import com.evmenix.fileworx.util.Utils;

import java.util.List;

public class MainActivity extends BaseActivity {
    private DrawerLayout mDrawerLayout;
    private FragmentDrawer drawerFragment;
    private ActionBar actionBar;
    private View mainContent;
    /**
     * Font size level read and changed by fragments; it starts at 2 and its range is not checked
     * here.
     */
    private int CurrentFontSize = 2;
    /**
     * Current screen descriptor; while it is empty, loadScreenFromClassId shows nothing.
     */
    private String initUrl="";
    private List<FileContentModel> itemList;
    private FileDataModel fileDataModel;
    private List<MessageModel> itemMessageList;
    private ResponseMessagesModel messageDataModel;
    /**
     * Read once from the "home_page" preference, with "-1" when unset; after onCreate only its
     * getter and setter touch it, while initHomePage reads the preference itself.
     */
    private String deafultHomepageId;
    private boolean isListView = true;
    private String searchText="";
    private boolean isFromTask = false;
    /**
     * Null until setTextToSpeech creates an engine.
     */
    private TextToSpeech tts;
    private PerformTranslateModel performTranslateModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so the decor view's direction is
        // switched before the layout is set.
        forceRTLIfSupported();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WriteLog.E(MainActivity.class.getSimpleName(),"main");
        mainContent = findViewById(R.id.activity_main_content);
        deafultHomepageId = Fileworx.getInstance().getSharedPreferences().getString("home_page", "-1");
        initToolbar();
        initSideMenu();
        // The first screen loads from a 400 ms delayed post, after onCreate has returned. If
        // initSideMenu left initUrl empty, nothing is loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadScreenFromClassId();
            }
        },400);
    }

    public boolean isFromTask() {
        return isFromTask;
    }

    public void setFromTask(boolean fromTask) {
        isFromTask = fromTask;
    }

    private void forceRTLIfSupported() {

        // Only a left-to-right decor view is switched; one that is already right-to-left is left
        // as it is.
        if (getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            //forcing the layout direction to become right to left
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


    @Override
    public void initToolbar() {
        // toolbar and toolbarTitle are inherited fields assigned here. The custom title view is
        // cleared and the action bar's own title hidden, while the up arrow is enabled.
        toolbar = findViewById(R.id.activity_main_toolbar);
        toolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            toolbarTitle.setText("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }


    private void initSideMenu() {
        mDrawerLayout = findViewById(R.id.activity_main_drawer_layout);
        // The cast expects the side-menu fragment in this layout to be a FragmentDrawer.
        drawerFragment = (FragmentDrawer) getFragmentManager()
                .findFragmentById(R.id.activity_main_side_menu);

        // The child-click listener handed over here is how drawer items reach
        // loadScreenFromClassId.
        drawerFragment.setUp(mainContent, mDrawerLayout, toolbar, onSideMenuChildItemClickListener);
        // initUrl is set only when the adapter exists; otherwise it stays empty and the delayed
        // load does nothing.
        if (drawerFragment.getmExpandableAdapter()!=null)
        initUrl = drawerFragment.getmExpandableAdapter().buildInitUrl();
    }

    /**
     * Pushes the current "home_page" preference into the drawer adapter, rebuilds initUrl from it
     * and loads that screen. Without an adapter, whatever initUrl already holds is loaded again.
     */
    public void initHomePage() {
        if (drawerFragment.getmExpandableAdapter()!=null) {
            drawerFragment.getmExpandableAdapter().reloadHomeIndexFromId(
                    ((Fileworx)getApplication())
                            .getSharedPreferences()
                            .getString("home_page", "-1"));
            initUrl = drawerFragment.getmExpandableAdapter().buildInitUrl();
        }
        loadScreenFromClassId();
    }

    /*Click listener for side menu child item click*/
    private View.OnClickListener onSideMenuChildItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.hideSoftKeyBoard(MainActivity.this);
            // Each child view's tag carries its screen descriptor; a tag that is not a String
            // throws ClassCastException here.
            initUrl = (String) v.getTag();
            closeNavDrawer();
            loadScreenFromClassId();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The up arrow acts as back only when the inherited isBackEnabled is set; every other case
        // returns false, so default menu handling continues.
        if (item.getItemId() == android.R.id.home && isBackEnabled) {
            Utils.hideSoftKeyBoard(MainActivity.this);
            onBackPressed();
            result = true;
        }
        return result;
    }



    @Override
    public void onBackPressed() {
        // Checks run in order. An open drawer is closed and nothing else happens. With a back
        // stack, a visible compose fragment gets a three-button dialog and a visible tag fragment
        // cancels its classification, each instead of popping. Otherwise the default back runs.
        if (isNavDrawerOpen()) {
            closeNavDrawer();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            final BaseComposeNewsFragment baseComposeNewsFragment= (BaseComposeNewsFragment)getFragmentManager()
                    .findFragmentByTag(BaseComposeNewsFragment.class.getSimpleName());
            SelecttagFragment selecttagFragment= (SelecttagFragment)getFragmentManager()
                    .findFragmentByTag(SelecttagFragment.class.getSimpleName());
            if(baseComposeNewsFragment!=null && baseComposeNewsFragment.isVisible()){
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.str_title_back_dialog)
                        .setCancelable(false);
                // Save marks the flow as from a task before closing compose, so the fragment can
                // read the flag through isFromTask.
                builder.setPositiveButton(R.string.str_title_back_dialog_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Utils.hideSoftKeyBoard(MainActivity.this);
                        MainActivity.this.setFromTask(true);
                        baseComposeNewsFragment.closeComposeNews();
                    }
                });
                builder.setNegativeButton(R.string.str_title_back_dialog_discard, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Utils.hideSoftKeyBoard(MainActivity.this);
                        // Discard online clears the flag and asks the fragment to cancel. Offline,
                        // the visible fragment is removed and the back stack popped here.
                        if (Utils.isNetworkAvailable(MainActivity.this)) {
                            setFromTask(false);
                            baseComposeNewsFragment.callCancelCompose();
                        } else {
                            Utils.checkAndRemoveVisibleFragment(getFragmentManager());
                            getFragmentManager().popBackStack();
                        }
                    }
                });
                // Cancel only dismisses the dialog and keeps the compose screen.
                builder.setNeutralButton(R.string.str_title_back_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }else if(selecttagFragment!=null && selecttagFragment.isVisible()) {
                selecttagFragment.cancelClassification();
            }
            else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The drawer helpers here check for null, so they can be called before initSideMenu has run.
     */
    public boolean isNavDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(
                Gravity.START);
    }

    public void closeNavDrawer() {
        if (mDrawerLayout != null && isNavDrawerOpen()) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    public void openNavDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Requires initSideMenu to have run, because mDrawerLayout is used without a null check.
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer closed and blocks opening it by swipe.
     */
    public void setDrawerState(boolean isEnabled) {
        if (isEnabled) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public int getCurrentFontSize() {
        return CurrentFontSize;
    }

    public void setCurrentFontSize(int currentFontSize) {
        CurrentFontSize = currentFontSize;
    }


    public String getDeafultHomepageId() {
        return deafultHomepageId;
    }

    public void setDeafultHomepageId(String deafultHomepageId) {
        this.deafultHomepageId = deafultHomepageId;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public FileDataModel getFileDataModel() {
        return fileDataModel;
    }

    public void setFileDataModel(FileDataModel fileDataModel) {
        this.fileDataModel = fileDataModel;
    }


    public List<FileContentModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<FileContentModel> itemList) {
        this.itemList = itemList;
    }

    public ResponseMessagesModel getMessageDataModel() {
        return messageDataModel;
    }

    public void setMessageDataModel(ResponseMessagesModel messageDataModel) {
        this.messageDataModel = messageDataModel;
    }

    public List<MessageModel> getItemMessageList() {
        return itemMessageList;
    }

    public void setItemMessageList(List<MessageModel> itemMessageList) {
        this.itemMessageList = itemMessageList;
    }

    public boolean isListView() {
        return isListView;
    }

    public void setIsListView(boolean isListView) {
        this.isListView = isListView;
    }

    /**
     * Clears both cached file fields together; their getters return null until they are set again.
     */
    public void clearFileData(){
        this.fileDataModel=null;
        this.itemList=null;
    }

    /**
     * Same for the cached message model and list.
     */
    public void clearMessageData(){
        this.messageDataModel = null;
        this.itemMessageList = null;
    }

    /**
     * Description: method is responsible for populating appropriate fragment for selected menu item
     */
    private void loadScreenFromClassId(){
        // Descriptor parts after splitting on "#&#" are [0] file url, [1] key_sk value, [2]
        // key_obj value, [3] class id and [4] toolbar title. Fewer than four parts loads nothing.
        // Example: "u#&#s#&#o#&#47#&#T" routes class id "47" and passes all five arguments.
        if(!TextUtils.isEmpty(initUrl)) {
            String[] urlContent = initUrl.split("#&#");
            if (urlContent.length > 3) {
                String classId = urlContent[3];
                Bundle args = new Bundle();
                // With exactly four parts the bundle stays empty, yet the class id is still routed
                // and the fragment gets no arguments.
                if(urlContent.length>=5){
                    WriteLog.I("URL",urlContent[0]);
                    args.putString(getString(R.string.key_fileurl), urlContent[0]);
                    args.putString(getString(R.string.key_sk), urlContent[1]);
                    args.putString(getString(R.string.key_obj), urlContent[2]);
                    args.putString(getString(R.string.key_cls), urlContent[3]);
                    args.putString(getString(R.string.key_toolbar_title), urlContent[4]);
                }
                // Ids 47 and 50 share the files screen. 52 goes through loadChannelFragment to
                // MediaFragment, and 75 goes through loadMediaFragment to RecordingFragment. Any
                // other id shows a not-supported dialog.
                switch (classId) {
                    case "47":
                    case "50":
                        loadFilesFragment(args);
                        break;
                    case "401":
                        loadMessageFragment(args);
                        break;
                    case "600":
                        loadEventFragment(args);
                        break;
                    case "52":
                        loadChannelFragment(args);
                        break;
                    case "75":
                        loadMediaFragment(args);
                        break;
                    default:
                        Utils.displayDialog(this,null,getString(R.string.str_target_not_supported));
                        break;
                }
            }
        }
    }

    /**
     * Description: method is responsible for populating File fragment
     * @param args arguments passed to the fragment
     */
    private void loadFilesFragment(Bundle args) {
        FileFragment fileFragment = new FileFragment();
        fileFragment.setArguments(args);
        // Every loader below follows this pattern: a new fragment with the given, possibly empty,
        // bundle is placed in activity_main_container.
        Utils.replaceNextFragment(R.id.activity_main_container, this, fileFragment);
    }

    /**
     * Description: method is responsible for populating Message fragment
     * @param args arguments passed to the fragment
     */
    private void loadMessageFragment(Bundle args) {
        MessageListFragment messageListFragment = new MessageListFragment();
        messageListFragment.setArguments(args);
        Utils.replaceNextFragment(R.id.activity_main_container, this, messageListFragment);

    }

    /**
     * Description: method is responsible for populating Event fragment
     * @param args arguments passed to the fragment
     */
    private void loadEventFragment(Bundle args){
        EventTaskListFragment eventTaskListFragment = new EventTaskListFragment();
        eventTaskListFragment.setArguments(args);
        Utils.replaceNextFragment(R.id.activity_main_container, this, eventTaskListFragment);
    }

    /**
     * Description: method is responsible for populating Channel fragment
     * @param args arguments passed to the fragment
     */
    private void loadChannelFragment(Bundle args){
        MediaFragment mediaFragment = new MediaFragment();
        mediaFragment.setArguments(args);
        Utils.replaceNextFragment(R.id.activity_main_container, this, mediaFragment);
    }

    /**
     * Description: method is responsible for populating Media fragment
     * @param args arguments passed to the fragment
     */
    private void loadMediaFragment(Bundle args){
        RecordingFragment recordingFragment = new RecordingFragment();
        recordingFragment.setArguments(args);
        Utils.replaceNextFragment(R.id.activity_main_container, this, recordingFragment);
    }

    public TextToSpeech getTextToSpeech() {
        return tts;
    }

    /**
     * The fragment must implement TextToSpeech.OnInitListener, or the cast throws
     * ClassCastException; it then receives the engine's init callback. Each call creates a new
     * engine and replaces the held reference.
     */
    public void setTextToSpeech(Fragment fragment) {
        this.tts = new TextToSpeech(this, (TextToSpeech.OnInitListener) fragment);
    }

    public PerformTranslateModel getPerformTranslateModel() {
        return performTranslateModel;
    }

    public void setPerformTranslateModel(PerformTranslateModel performTranslateModel) {
        this.performTranslateModel = performTranslateModel;
    }

}
