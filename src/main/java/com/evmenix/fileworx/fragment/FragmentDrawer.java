/*
 * Builds the main screen's navigation drawer: a searchable, expandable list of modules and their
 * screens, plus icons for home, settings, about, help, the user name and login or logout.
 * initializeComponent reads the guest flag and loads the modules from the stored login JSON,
 * sorting modules and their screens by order. setUp uses the views and lists set there, so it has
 * to run afterwards; it wires the drawer toggle, the adapter and the search box. Each search
 * keystroke rebuilds a filtered copy of the modules and a fresh adapter. Logout calls the logout
 * service in an AsyncTask for members and goes straight to login for guests, and both paths end in
 * goToLogin.
 */
package com.evmenix.fileworx.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.gson.Gson;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.SideMenuAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.AvailableModuleModel;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.ScreenModel;
import com.evmenix.fileworx.model.user.ResponseLoginModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.LoginActivity;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.view.PreferenceActivity;
import com.evmenix.fileworx.webservice.user.WsLogout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentDrawer extends BaseFragment implements View.OnClickListener {
    /**
     * Share of the screen width the drawer takes, in percent; on a 1080 px wide display the drawer
     * gets 1080 * 85 / 100 = 918 px.
     */
    private final int WIDTH_FACTOR_PERCENT = 85;

    /**
     * Cast from getActivity in onCreate, so this fragment only works inside MainActivity; the cast
     * throws ClassCastException anywhere else.
     */
    private MainActivity context;
    private SideMenuAdapter mExpandableAdapter;
    /**
     * Full sorted module list from the login model; filterData always filters from this list,
     * never from the filtered one.
     */
    private List<AvailableModuleModel> sIdeMenuItems;
    /**
     * The list the adapter shows; filterData clears and refills this same object on each search.
     */
    private List<AvailableModuleModel> sIdeMenuFilterItems;
    private RelativeLayout mainLayout;
    private RecyclerView sideMenuRecyclerView;
    private ImageView ivClose, ivHome, ivInfo, ivHelp, ivPreference, ivLogout;
    private EditText edtSearch;
    private TextView tvName;
    /**
     * Kept so that filterData can attach it to every new adapter it creates.
     */
    private View.OnClickListener onChildItemClickListener;
    private boolean isGuest;

    /**
     * filterData replaces the adapter on every search change, so a reference taken earlier may
     * point to an adapter no longer on screen.
     */
    public SideMenuAdapter getmExpandableAdapter() {
        return mExpandableAdapter;
    }

    public FragmentDrawer() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (MainActivity) getActivity();
    }

    @Override
    protected void initializeComponent(View view) {
        // The guest flag is read once per view setup. It decides the logout icon and word, the
        // name label and the logout behaviour.
        isGuest = ((Fileworx) context.getApplication()).getSharedPreferences().getBoolean("is_anonymous", false);

        mainLayout = view.findViewById(R.id.fr_side_menu);
        sideMenuRecyclerView = view.findViewById(R.id.fr_side_menu_recyclerview);
        edtSearch = view.findViewById(R.id.fr_side_menu_edt_search);
        ivClose = view.findViewById(R.id.fr_side_menu_iv_close);
        ivHome = view.findViewById(R.id.fr_side_menu_iv_home);
        ivPreference = view.findViewById(R.id.fr_side_menu_iv_preference);
        ivInfo = view.findViewById(R.id.fr_side_menu_iv_info);
        ivHelp = view.findViewById(R.id.fr_side_menu_iv_help);
        ivLogout = view.findViewById(R.id.fr_side_menu_iv_logout);
        tvName = view.findViewById(R.id.fr_side_menu_tv_name);

        ivClose.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivPreference.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        tvName.setOnClickListener(this);

        // Must follow the lookups above, because it sets the icon on ivLogout and the text of
        // tvName.
        initSideMenuItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_side_menu_drawer, container, false);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDrawerWidth(newConfig);
    }

    /**
     * Each call registers another drawer listener and another search watcher. The adapter wraps
     * sIdeMenuFilterItems itself, the object filterData later refills.
     */
    public void setUp(View container, DrawerLayout drawerLayout, Toolbar toolbar, View.OnClickListener onChildItemClickListener) {
        context.setDrawerToggle(new ActionBarDrawerToggle(context, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                context.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Clearing the search makes the watcher pass "" to filterData; every caption
                // contains the empty string, so the next opening shows the full list with only the
                // selected parent expanded.
                edtSearch.setText("");
                context.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        });
        drawerLayout.addDrawerListener(context.getDrawerToggle());

        sideMenuRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mExpandableAdapter = new SideMenuAdapter(context, sIdeMenuFilterItems, true);
        sideMenuRecyclerView.setAdapter(mExpandableAdapter);
        mExpandableAdapter.expandSelectedParent();

        // When null, any listener stored earlier stays in the field, but this new adapter gets
        // none.
        if (onChildItemClickListener != null) {
            this.onChildItemClickListener = onChildItemClickListener;
            mExpandableAdapter.setOnChildItemClickListener(onChildItemClickListener);
        }

        setDrawerWidth(getResources().getConfiguration());

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // filterData lower-cases each caption too, so the search ignores case; typing
                // "Doc" becomes "doc" and matches a caption "My Documents".
                String text = charSequence.toString().toLowerCase();

                filterData(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setDrawerWidth(final Configuration config) {
        // Does nothing until initializeComponent has found mainLayout.
        if (mainLayout != null) {
            // Posted to the view's queue so it runs on the UI thread after pending work. The cast
            // assumes mainLayout sits directly in a DrawerLayout.
            mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    int deviceWidth = getResources().getDisplayMetrics().widthPixels;
                    DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mainLayout.getLayoutParams();
                    params.width = deviceWidth * WIDTH_FACTOR_PERCENT / 100;
                    mainLayout.setLayoutParams(params);

                    changeBackground(config.orientation);
                }
            });
        }
    }

    /**
     * Any orientation other than landscape, including undefined, gets the portrait background.
     */
    private void changeBackground(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            mainLayout.setBackgroundResource(R.drawable.background_land);
        else
            mainLayout.setBackgroundResource(R.drawable.background);
    }

    @Override
    protected void trackScreen() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Assumes setUp has already created the adapter.
        mExpandableAdapter.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        mExpandableAdapter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Home, settings and logout first check the network, but about and help do not. The name
        // label does nothing for guests.
        super.onClick(view);
        if (view == ivClose) {
            context.closeNavDrawer();
        } else if (view == ivHome) {
            if (Utils.isNetworkAvailable(context)) {
                context.initHomePage();
                context.closeNavDrawer();
            } else
                Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        } else if (view == ivPreference) {
            if (Utils.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, PreferenceActivity.class);
                intent.putExtra(getString(R.string.arg_screen_type), PreferenceActivity.SCREEN_TYPE_SETTINGS);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                context.closeNavDrawer();
            } else
                Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        } else if (view == ivInfo) {
            Fragment fragment = new AboutUsHelpFragment();
            Bundle bundle = new Bundle();
            // The info icon passes content type 0 and the help icon passes 1 to the same fragment;
            // that value is the only difference between the two branches.
            bundle.putInt(getString(R.string.arg_content_type), 0);
            fragment.setArguments(bundle);
            Utils.replaceNextFragmentBackStack(R.id.activity_main_container, context, fragment, false);
            context.closeNavDrawer();
        } else if (view == ivHelp) {
            Fragment fragment = new AboutUsHelpFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(getString(R.string.arg_content_type), 1);
            fragment.setArguments(bundle);
            Utils.replaceNextFragmentBackStack(R.id.activity_main_container, context, fragment, false);
            context.closeNavDrawer();
        } else if (view == ivLogout) {
            if (Utils.isNetworkAvailable(context)) {
                // Members confirm in a dialog and then go through the logout service; guests skip
                // both and go to login at once.
                if (!isGuest) {
                    new AlertDialog.Builder(context).setTitle(getString(R.string.app_name)).setMessage(R.string.str_logout_confirmation).setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            callLogoutTask();
                        }
                    })
                            .setNegativeButton(R.string.str_no, null).show();
                } else {
                    goToLogin();
                }
            } else
                Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        } else if (view == tvName) {
            if (!isGuest) {
                if (Utils.isNetworkAvailable(context)) {
                    // Unlike the settings branch, the drawer closes here before the new activity
                    // starts.
                    context.closeNavDrawer();
                    Intent intent = new Intent(context, PreferenceActivity.class);
                    intent.putExtra(getString(R.string.arg_screen_type), PreferenceActivity.SCREEN_TYPE_PERSONAL);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                } else
                    Utils.displayDialog(context, null, getString(R.string.str_no_internet));
            }
        }
    }

    private void initSideMenuItems() {
        // Both drawables are created, but the guest flag picks only one of them.
        VectorDrawableCompat logoutDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_logout, context.getTheme());
        VectorDrawableCompat loginDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_login, context.getTheme());

        ivLogout.setImageDrawable(isGuest ? loginDrawable : logoutDrawable);
        ((TextView) getView().findViewById(R.id.fr_side_menu_tv_logout)).setText(isGuest ? R.string.ui_action_login : R.string.ui_action_logout);

        loadModulesFromPreference();
    }

    private void loadModulesFromPreference() {
        sIdeMenuItems = new ArrayList<>();
        // Both lists start empty, so a missing login model or any exception below leaves an empty
        // drawer with lists that are still non-null.
        sIdeMenuFilterItems = new ArrayList<>(sIdeMenuItems);

        try {
            // With no stored model, Gson turns the empty default into null, which the check below
            // handles.
            String sharedLoginModel = ((Fileworx) context.getApplication()).getSharedPreferences().getString("shared_login_model", "");
            ResponseLoginModel responseLoginModel = new Gson().fromJson(sharedLoginModel, ResponseLoginModel.class);
            if (responseLoginModel != null) {
                String doc_screen_key = null;
                tvName.setText(isGuest ? getString(R.string.Guest) : responseLoginModel.getUserName());
                if (responseLoginModel.getAvailableModules() != null && responseLoginModel.getAvailableModules().size() > 0) {
                    List<AvailableModuleModel> avm_temp = responseLoginModel.getAvailableModules();

                    // Sorts the model's own lists in place; the moduleComparator can throw on a
                    // non-numeric order, which the catch below handles.
                    Collections.sort(avm_temp, moduleComparator);
                    for (AvailableModuleModel m : avm_temp) {
                        List<ScreenModel> s_temp = m.getScreens();
                        Collections.sort(s_temp, screenComparator);
                        // Only the first screen flagged as a documents screen counts, taken in
                        // module order and then screen order; module 3 with screen 12 gives
                        // "3_12". If no screen is flagged, null is passed on to the saved value.
                        if (doc_screen_key == null) {
                            for (ScreenModel s : s_temp) {
                                if (s.getIsDocumentsScreen()) {
                                    doc_screen_key = s.getModuleID() + "_" + s.getId();
                                    break;
                                }
                            }
                        }
                    }
                    ((Fileworx) context.getApplication()).savePreferenceDataString("sk_doc", doc_screen_key);
                    // Assigned only after the loop, so an exception part-way, for example from a
                    // null screen list, keeps the empty lists from above.
                    sIdeMenuItems = avm_temp;
                    sIdeMenuFilterItems = new ArrayList<>(sIdeMenuItems);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sorting Modules Array according to Order
     */
    private Comparator<AvailableModuleModel> moduleComparator = new Comparator<AvailableModuleModel>() {
        @Override
        public int compare(AvailableModuleModel availableModuleModel1, AvailableModuleModel availableModuleModel2) {
            // Orders arrive as strings; a non-numeric value throws NumberFormatException during
            // the sort.
            int order1 = Integer.parseInt(availableModuleModel1.getOrder());
            int order2 = Integer.parseInt(availableModuleModel2.getOrder());
            if (order1 > order2) {
                return 1;
            } else if (order1 < order2) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * Sorting Sub-Modules Array according to Order
     */
    private Comparator<ScreenModel> screenComparator = new Comparator<ScreenModel>() {
        @Override
        public int compare(ScreenModel screenModel1, ScreenModel screenModel2) {
            // Compares without subtraction, so large order values cannot overflow; the result is
            // ascending order.
            int order1 = screenModel1.getOrderInModule();
            int order2 = screenModel2.getOrderInModule();
            if (order1 > order2) {
                return 1;
            } else if (order1 < order2) {
                return -1;
            }
            return 0;
        }
    };

    private void filterData(String query) {
        // Has no effect until setUp has created the adapter.
        if(mExpandableAdapter != null) {
            sIdeMenuFilterItems.clear();
            for (AvailableModuleModel myModel : sIdeMenuItems) {
                // Copies only the module's fields, not its screens. It relies on the constructor
                // giving an empty screens list to fill with matches.
                AvailableModuleModel avmFilter = new AvailableModuleModel(myModel.get$id(), myModel.getId(), myModel.getClassID(), myModel.getCaption(), myModel.getIconURL(), myModel.getOrder());
                for (ScreenModel sm : myModel.getScreens()) {
                    // Only screen captions are matched, never module captions. Query "rep" on a
                    // module with "Reports" and "Inbox" keeps a copy holding only "Reports", and a
                    // module with no match is dropped.
                    if (sm.getCaption().toLowerCase().contains(query)) {
                        avmFilter.getScreens().add(sm);
                    }
                }
                if (avmFilter.getScreens().size() > 0)
                    sIdeMenuFilterItems.add(avmFilter);
            }
            // A new adapter is built for each change instead of updating the old one, so the click
            // listener has to be set again.
            mExpandableAdapter = new SideMenuAdapter(context, sIdeMenuFilterItems, true);
            mExpandableAdapter.setOnChildItemClickListener(onChildItemClickListener);
            sideMenuRecyclerView.setAdapter(mExpandableAdapter);
            if (mExpandableAdapter != null) {
                mExpandableAdapter.notifyDataSetChanged();
                // A non-empty query expands every parent so that the matches show; an empty query
                // returns to expanding only the selected parent.
                if (!TextUtils.isEmpty(query))
                    mExpandableAdapter.expandAllParents();
                else
                    mExpandableAdapter.expandSelectedParent();
            }
        }
    }

    /**
     * Returns the filtered list that is shown, not the full list.
     */
    public List<AvailableModuleModel> getsIdeMenuItems() {
        return sIdeMenuFilterItems;
    }

    /**
     * Call Logout Service
     */
    private void callLogoutTask() {
        // Checks the network again because time may pass while the confirmation dialog is open.
        if (Utils.isNetworkAvailable(context)) {
            new LogoutTask(context).execute();
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Calls the logout service in the background and returns to login on success
     */
    private class LogoutTask extends AsyncTask<Void, Void, BaseResponseModel> {
        /**
         * Shadows the fragment's MainActivity field with a plain Context given by the caller.
         */
        private Context context;
        private WsLogout wsLogout;
        private ProgressDialog progressDialog;

        LogoutTask(Context context) {
            this.context = context;
            wsLogout = new WsLogout(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected BaseResponseModel doInBackground(Void... params) {
            // Runs on a background thread; the service is called with a null argument.
            return wsLogout.executeWebservice(null);
        }

        @Override
        protected void onPostExecute(BaseResponseModel baseResponseModel) {
            super.onPostExecute(baseResponseModel);
            Utils.dismissProgressDialog(progressDialog);
            //noinspection ConstantConditions
            if (wsLogout.checkForSuccess(false, true)) {
                goToLogin();
            }
        }
    }

    /**
     * Clears preferences, keeps the language code and opens the login screen
     */
    protected void goToLogin() {
        // Both codes are read before clearPreference, since clearing would lose them. Members keep
        // the main code, which defaults to "1".
        String languageCode = ((Fileworx) context.getApplication()).getSharedPreferences().getString("language_code", "1");
        String guestLanguageCode = ((Fileworx) context.getApplication()).getSharedPreferencesGuest().getString("language_code", "");

        ((Fileworx) context.getApplication()).clearPreference();

        // A guest keeps the guest code only when it is non-empty and not "0"; guest code "2" gives
        // "2", while "0" falls back to the main code.
        if (isGuest && !TextUtils.isEmpty(guestLanguageCode) && !guestLanguageCode.equals("0")) {
            languageCode = guestLanguageCode;
        }

        ((Fileworx) context.getApplication()).savePreferenceDataString("language_code", languageCode);

        Intent i = new Intent(context, LoginActivity.class);
        // The flags clear the task so Back cannot return to the logged-in screens; finishing the
        // activity and the reverse animation complete the exit.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        context.finish();
        getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    /**
     * The drawer has no toolbar of its own; setUp receives the activity's toolbar instead.
     */
    @Override
    protected void initToolbar() {

    }
}
