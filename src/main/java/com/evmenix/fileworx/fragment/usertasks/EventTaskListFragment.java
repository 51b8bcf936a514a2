/*
 * Shows a paged, filterable list of event tasks fetched from a web service URL passed in through
 * the fragment arguments. Each user action builds a request URL and starts an AsyncLoadTaskList.
 * These actions are the first load, a search submit, a date or status filter pick,
 * pull-to-refresh, scrolling near the end, and the fragment becoming visible again. The URL is
 * fileUrl plus parameters built from the shared filter fields: searchKeyWord,
 * shouldSearchEventName, calenderTypeId, formattedDate, startDate/endDate and the selected status
 * flags. The task calls WsGetEventTaskList in the background and, on success, replaces
 * eventDataModel and appends results to eventTaskList, the list the adapter draws from. That
 * response also supplies the date options, status options and pagination values that later
 * requests read.
 */
package com.evmenix.fileworx.fragment.usertasks;

import android.animation.LayoutTransition;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.FilterMenuListAdapter;
import com.evmenix.fileworx.adapter.FilterMenuListMultipleSelectionAdapter;
import com.evmenix.fileworx.adapter.usertasks.EventTaskListAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.common.InBetweenCalendarDialog;
import com.evmenix.fileworx.common.WriteLog;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.listener.OnDateSelectedListener;
import com.evmenix.fileworx.model.OptionsListModel;
import com.evmenix.fileworx.model.content.EventContentModel;
import com.evmenix.fileworx.model.content.EventTaskListModel;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarDialog;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarDialogFragment;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarView;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.convertor.UmmalquraGregorianConverter;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.eventTask.WsGetEventTaskList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh; all request builders read the
 * filter state held in the fields below.
 */
public class EventTaskListFragment extends BaseFragment
implements SwipeRefreshLayout.OnRefreshListener {
   /**
    * The hosting activity, also used as the shared store for the search text through
    * getSearchText/setSearchText, so the keyword survives menu and fragment recreation.
    */
   private MainActivity context;
   private TextView tvNoItem;
   private FrameLayout flLoadingview;
   private LinearLayout llMainview;
   private LinearLayout llProgress;
   /**
    * The most recently started load; the scroll listener checks its status before paging, and
    * onPostExecute compares itself against it to drop stale load-more results.
    */
   private AsyncLoadTaskList asyncLoadTaskList;
   /**
    * Base request URL from the arguments; every builder appends parameters to it starting with
    * "&".
    */
   private String fileUrl;
   private String sk;
   private String obj;
   private String cls;
   private SearchView searchView;
   private String searchKeyWord;
   /**
    * True after a search submit and false after the search view collapses; it selects the search
    * branch in refresh and paging, and makes onCreateOptionsMenu re-expand the search view.
    */
   private boolean isFromSearch = false;
   private RecyclerView rvTaskList;
   /**
    * Set in doInBackground and cleared in onPostExecute; a search submit arriving while it is true
    * is ignored.
    */
   private boolean isDataLoadingFromServer = false;
   private int totalItemCount;
   private int lastVisibleItem;
   /**
    * With a threshold of 1 the next page loads once the last visible position plus 1 reaches the
    * item count, e.g. 20 items and last visible position 19 gives 20 <= 20.
    */
   private int visibleThreshold = 1;
   /**
    * 0 means no date option chosen; otherwise it holds the integer value of the picked date option
    * and is sent as the first field of the std parameter.
    */
   private int calenderTypeId = 0;
   private ListPopupWindow popupWindowDateList;
   /**
    * Created on first use of the Hijri picker and updated on each pick, so the picker reopens at
    * the last chosen Hijri date.
    */
   private UmmalquraCalendar hijriCalendar;
   private EventTaskListAdapter eventTaskListAdapter;
   /**
    * Receives Hijri picker results; assigned right after the picker is shown, which is in time
    * because its callbacks only fire when the user picks a date.
    */
   private OnDateSelectedListener dateSelectedListener;
   /**
    * The last successful response; supplies date options, pagination info and the OPP, pc and oc
    * values, and is handed to the adapter.
    */
   private EventTaskListModel eventDataModel = new EventTaskListModel();
   /**
    * Shared with the adapter; while a next page loads, its last element is a null placeholder row.
    */
   private ArrayList<EventContentModel> eventTaskList = new ArrayList<>();
   /**
    * Filled from the first successful response only; the status popup toggles each entry's
    * selected flag in place.
    */
   private List<OptionsListModel> eventTaskStatusList = new ArrayList<>();
   /**
    * An explicit range picked in a date dialog; when startDate is empty, builders fall back to the
    * single day formattedDate 00:00 to 23:59.
    */
   private String startDate = "";
   private String endDate = "";
   /**
    * A dd/MM/yyyy day string, set when a date option or a Gregorian single date is picked; it
    * starts unset.
    */
   private String formattedDate;
   private SwipeRefreshLayout swipeContainer;
   private ListPopupWindow popupWindowStatus;
   /**
    * Chooses whether a keyword is sent as QVEN (event name) or as query (content).
    */
   private boolean shouldSearchEventName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // context must be assigned before initToolbar below, which dereferences it.
        context = (MainActivity) getActivity();
        if (getArguments() != null) {
            // The four argument strings are looked up with keys taken from string resources, so
            // the sender must use the same resource keys.
            fileUrl = getArguments().getString(getString(R.string.key_fileurl));
            sk = getArguments().getString(getString(R.string.key_sk));
            obj = getArguments().getString(getString(R.string.key_obj));
            cls = getArguments().getString(getString(R.string.key_cls));
        }

        initToolbar();
    }

    @Override
    protected void initializeComponent(final View rootView) {
        setHasOptionsMenu(true);
        flLoadingview = rootView.findViewById(R.id.fragment_task_list_flloadingview);
        llMainview = rootView.findViewById(R.id.fragment_task_list_llmainview);
        llProgress = rootView.findViewById(R.id.fragment_task_list_llProgress);
        tvNoItem = rootView.findViewById(R.id.fragment_task_list_noitem);
        context = (MainActivity) getActivity();
        rvTaskList = rootView.findViewById(R.id.fragment_task_list_rv_taskList);

        // Pull to Refresh
        initPullToRefresh(rootView);
        rvTaskList.setHasFixedSize(true);
        // Visibility is chosen from what eventTaskList already holds, so a recreated view with
        // earlier rows shows them instead of the empty text.
        if (eventTaskList != null && eventTaskList.size() > 0) {
            tvNoItem.setVisibility(View.GONE);
            llMainview.setVisibility(View.VISIBLE);
        } else {
            tvNoItem.setVisibility(View.VISIBLE);
            llMainview.setVisibility(View.GONE);
        }
        // The adapter and scroll listener are set up before the load starts, because onPostExecute
        // notifies eventTaskListAdapter.
        loadListView(this.obj,this.cls);
        if (Utils.isNetworkAvailable(getActivity())) {
            asyncLoadTaskList = new AsyncLoadTaskList(false, false);
            asyncLoadTaskList.execute(fileUrl);
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }

    }

    /**
     * Registers this fragment as the refresh listener so a swipe runs onRefresh, and sets the four
     * spinner colours.
     */
    private void initPullToRefresh(View rootView) {
        swipeContainer = rootView.findViewById(R.id.fragment_task_list_rv_taskList_swipeRefreshLayout);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(this);
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    @Override
    protected void initToolbar() {
        context.setUpToolbar(getString(R.string.tasks), false);
        context.setDrawerState(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        //Menu
        menu.clear();
        inflater.inflate(R.menu.menu_task, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_task_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.hint_search_content));
        // search_bar is the appcompat SearchView's inner layout; the transition delays appearing
        // children by 100 ms.
        LinearLayout searchBar = searchView.findViewById(R.id.search_bar);
        LayoutTransition transition = new LayoutTransition();
        transition.setStartDelay(LayoutTransition.APPEARING, 100);
        searchBar.setLayoutTransition(transition);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchKeyWord = "";
                context.setSearchText("");
                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (menu != null) {
                    searchKeyWord = "";
                    context.setSearchText("");
                    isFromSearch = false;
                    menu.findItem(R.id.menu_task_calender).setVisible(false);
                    menu.findItem(R.id.menu_task_status).setVisible(false);
                    menu.findItem(R.id.menu_search_type).setVisible(false);
                    if (popupWindowStatus != null)
                        popupWindowStatus.dismiss();
                    if(popupWindowDateList !=null)
                        popupWindowDateList.dismiss();
                    calenderTypeId = 0;
                    setSelectedStatusFalse();
                    if (Utils.isNetworkAvailable(context)) {
                        context.setSearchText("");
                        if(eventTaskList != null)
                            eventTaskList.clear();
                        calenderTypeId = 0;
                        asyncLoadTaskList = new AsyncLoadTaskList(false,false);
                        asyncLoadTaskList.execute(fileUrl);
                    } else {
                        Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
                    }

                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (menu != null){
                    menu.findItem(R.id.menu_task_calender).setVisible(true);
                    menu.findItem(R.id.menu_task_status).setVisible(true);
                    menu.findItem(R.id.menu_search_type).setVisible(true);
                }
                return true;
            }
        });
        // Restores the keyword from the activity so it is present when the menu is rebuilt.
        searchKeyWord = context.getSearchText();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (Utils.isNetworkAvailable(context)) {
                    context.setSearchText(query);
                    // A submit made while a load runs is dropped, although the activity's search
                    // text was already updated above.
                    if (!isDataLoadingFromServer) {
                        isFromSearch = true;
                        searchKeyWord = query;
                        String updatedUrl;
                        if(!TextUtils.isEmpty(searchKeyWord)) {
                            if (shouldSearchEventName) {
                                updatedUrl = fileUrl + "&std=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s=" + getSelectedStatusValue() + "&QVEN=" + Uri.encode(searchKeyWord);

                            } else {
                                updatedUrl = fileUrl + "&query=" + Uri.encode(searchKeyWord) + "&std=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s=" + getSelectedStatusValue() ;
                            }
                        } else {
                            updatedUrl = fileUrl+ "&std="+calenderTypeId+"|0|0|"+formattedDate+" 00:00|"+formattedDate+" 23:59&s="+getSelectedStatusValue();
                        }

                        // Cleared first because onPostExecute appends, so the new results replace
                        // the old rows.
                        if (eventTaskList != null)
                            eventTaskList.clear();
                        asyncLoadTaskList = new AsyncLoadTaskList(false, false);
                        asyncLoadTaskList.execute(updatedUrl);
                    }
                } else {
                    Utils.displayDialog(context, null, context.getString(R.string.str_no_internet));
                }
               // Returning false leaves SearchView to perform its default submit action.
               return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // After a search, a rebuilt menu re-expands the search view and restores the text without
        // submitting it again.
        if (isFromSearch) {
            searchItem.expandActionView();
            if (!TextUtils.isEmpty(searchKeyWord)) {
                searchView.setQuery(searchKeyWord, false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two search-type items only change the hint and shouldSearchEventName; the next
        // submit, refresh or filter request picks up the new mode.
        int id = item.getItemId();
        if (id == R.id.menu_task_calender) {
            showCalenderPopup(calenderTypeId);
        } else if (id == R.id.menu_task_status) {
            showStatusPopup();
        } else if (id == R.id.menu_search_content) {
            searchView.setQueryHint(getString(R.string.hint_search_content));
            shouldSearchEventName = false;
        } else if (id == R.id.menu_search_event_name) {
            searchView.setQueryHint(getString(R.string.hint_search_event_name));
            shouldSearchEventName = true;
        }
        return super.onOptionsItemSelected(item);

    }
    /**
     * Shows a multi-select popup of the status options from the first response; nothing opens
     * while that list is empty. A tap only toggles the entry's flag, and no request is sent until
     * submitStatus runs.
     */
    public void showStatusPopup() {
        Utils.hideSoftKeyBoard(context);
        try {
            if (eventDataModel != null && eventTaskStatusList.size() > 0) {

                popupWindowStatus = new ListPopupWindow(getActivity());
                popupWindowStatus.setWidth(getResources().getDimensionPixelSize(R.dimen.filter_menu_search_width));
                popupWindowStatus.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                final FilterMenuListMultipleSelectionAdapter popupAdapter = new FilterMenuListMultipleSelectionAdapter(this, getActivity(), eventTaskStatusList);
                popupWindowStatus.setAdapter(popupAdapter);
                popupWindowStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int postiion, long id) {
                        if (eventTaskStatusList.get(postiion).getSelected()) {
                            eventTaskStatusList.get(postiion).setSelected(false);
                        } else {
                            eventTaskStatusList.get(postiion).setSelected(true);
                        }
                        popupAdapter.notifyDataSetChanged();
                    }
                });
                popupWindowStatus.setAnchorView(getActivity().findViewById(R.id.menu_task_status));
                popupWindowStatus.show();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current status selection through searchByFilter and closes the popup; does nothing
     * if the status popup was never opened.
     */
    public void submitStatus() {
        if (popupWindowStatus != null) {
            searchByFilter();
            popupWindowStatus.dismiss();
        }
    }
    /**
     * Lists the date options from the last response, anchored to the calendar menu item. The
     * current option type is passed to the adapter. A pick sets calenderTypeId and resets
     * formattedDate to today, then opens the matching date dialog or searches at once.
     */
    public void showCalenderPopup(int calenderType) {
        Utils.hideSoftKeyBoard(context);
        try {
            if (eventDataModel != null && eventDataModel.getDateOptionsList().size() > 0) {
                final List<OptionsListModel> optionsList = eventDataModel.getDateOptionsList();
               popupWindowDateList = new ListPopupWindow(getActivity());
                popupWindowDateList.setWidth(getResources().getDimensionPixelSize(R.dimen.filter_menu_search_width));
                popupWindowDateList.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                final FilterMenuListAdapter adapter = new FilterMenuListAdapter(getActivity(), optionsList, calenderType);
                popupWindowDateList.setAdapter(adapter);
                popupWindowDateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int postiion, long id) {
                        // parseInt throws NumberFormatException if an option value is not numeric.
                        calenderTypeId = Integer.parseInt(optionsList.get(postiion).getValue());
                        final Calendar c = Calendar.getInstance();
                        Date currentTime = c.getTime();
                        System.out.println("Current time => " + currentTime);
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                        // formattedDate is reset to today on every option pick, using the
                        // dd/MM/yyyy pattern with English digits.
                        formattedDate = df.format(currentTime);
                        Fileworx fp = (Fileworx) context.getApplication();
                        SharedPreferences myPrefs = fp.getSharedPreferences();
                        // A stored value of "0" selects the Hijri pickers; any other value,
                        // including the "" default when the key is missing, selects the Gregorian
                        // dialogs.
                        String calendarType = myPrefs.getString("calendar_type", "");
                        // Options 3 and 4 ask for one day. On the Hijri path the picked day
                        // becomes a range from 00:00 to 23:59 by rewriting the suffix, e.g. "7/5/Y
                        // 00:00" gives endDate "7/5/Y 23:59".
                        if (calenderTypeId == 3 || calenderTypeId == 4) {
                            if (calendarType.equalsIgnoreCase("0")) {
                                if (calenderTypeId == 3) {
                                    showHijriDatePicker(formattedDate, false, true);
                                } else {
                                    showHijriDatePicker(formattedDate, false, true);
                                }
                                dateSelectedListener = new OnDateSelectedListener() {
                                    @Override
                                    public void onStartDateSelected(String date) {
                                        startDate = date;
                                        endDate = date.replace(" 00:00", " 23:59");
                                        searchByFilter();
                                    }

                                    @Override
                                    public void onEndDateSelected(String date) {

                                    }
                                };
                            } else {
                                // The Gregorian single-day path sets formattedDate and clears
                                // startDate, so the filter sends that day's 00:00 to 23:59 range.
                                getSingleDate();
                            }

                        }else if (calenderTypeId == 5 || calenderTypeId == 6) {
                            if (calendarType.equalsIgnoreCase("0")) {
                                showHijriDatePicker(formattedDate, false, false);
                                dateSelectedListener = new OnDateSelectedListener() {
                                    @Override
                                    public void onStartDateSelected(String date) {
                                        startDate = date;
                                        showHijriDatePicker(formattedDate, true, false);
                                    }

                                    @Override
                                    public void onEndDateSelected(String date) {
                                        endDate = date;
                                        searchByFilter();

                                    }
                                };
                            } else {
                                // The Gregorian range path gets both ends from one
                                // InBetweenCalendarDialog.
                                showDefaultDatePicker();
                            }
                        }else {
                            // Any other option clears startDate so searchByFilter falls back to
                            // today's formattedDate day range.
                            startDate = "";
                            searchByFilter();
                        }
                        // The option popup closes right after a pick; any date dialog opened above
                        // stays open on its own.
                        popupWindowDateList.dismiss();
                    }
                });
                popupWindowDateList.setAnchorView(getActivity().findViewById(R.id.menu_task_calender));
                popupWindowDateList.show();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the Gregorian range dialog; its start and end strings are stored unchanged and sent as
     * the std range.
     */
    private void showDefaultDatePicker(){
        final ArrayList<String> result = new ArrayList<>();
        InBetweenCalendarDialog inBetweenCalendarDialog = new InBetweenCalendarDialog(getActivity(), new InBetweenCalendarDialog.OnCalenderClickListener() {
            @Override
            public void onDateClick(String start_date, String end_date) {
                result.add(start_date);
                result.add(end_date);
                startDate = start_date;
                endDate = end_date;
                searchByFilter();

            }
        });
        inBetweenCalendarDialog.show();
    }
    /**
     * Opens a Hijri date dialog limited to Hijri years 1390 to 1498 with scrolling off. It starts
     * at hijriCalendar's date, which is today's Hijri date the first time and the last picked date
     * afterwards. A pick is converted to a Gregorian "d/M/yyyy HH:mm" string and passed to
     * dateSelectedListener.
     */
    private void showHijriDatePicker(String dateJson, boolean isEndDate,  boolean hideTitle) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = originalFormat.parse(dateJson);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        HijriCalendarDialogFragment hijriCalendarDialogFragment = new HijriCalendarDialogFragment();
        hijriCalendarDialogFragment.setMinMaxHijriYear(1390,1498);
        hijriCalendarDialogFragment.setMode(HijriCalendarDialog.Mode.Hijri);
        if (hijriCalendar == null) {
            hijriCalendar = new UmmalquraCalendar();
        }

        hijriCalendarDialogFragment.setDefaultHijriDate(hijriCalendar.get(Calendar.DAY_OF_MONTH), hijriCalendar.get(Calendar.MONTH), hijriCalendar.get(Calendar.YEAR));

        hijriCalendarDialogFragment.setEnableScrolling(false);

        // Titles are set only for the range pickers; the single-day picker passes hideTitle true.
        if(!hideTitle) {
            if (isEndDate) {
                hijriCalendarDialogFragment.setTitle("Select End Date");
            } else {
                hijriCalendarDialogFragment.setTitle("Select Start Date");
            }
        }
        hijriCalendarDialogFragment.setOnDateSetListener(new HijriCalendarView.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                // The pick is written back into hijriCalendar so the next opening starts at it.
                hijriCalendar.set(Calendar.HOUR, 0);
                hijriCalendar.set(Calendar.MINUTE, 0);
                hijriCalendar.set(Calendar.SECOND, 0);
                hijriCalendar.set(Calendar.MILLISECOND, 0);
                hijriCalendar.set(Calendar.DATE, dayOfMonth);
                hijriCalendar.set(Calendar.MONTH, monthOfYear);
                hijriCalendar.set(Calendar.YEAR, year);

                // From the indexing below, gDate holds year, zero-based month and day; e.g. {Y, 0,
                // 5} becomes "5/1/Y", with no zero padding.
                int[] gDate = UmmalquraGregorianConverter.toGregorian(year, monthOfYear, dayOfMonth);
                String selectedDate = gDate[2] + "/" + (gDate[1] + 1) + "/" + gDate[0];
                String hijriDate = String.format(Locale.ENGLISH, "%02d", monthOfYear + 1);

                // The end pick gets a " 23:59" suffix and the start pick " 00:00", so each stored
                // value is a full boundary time.
                if(isEndDate) {
                    dateSelectedListener.onEndDateSelected(selectedDate + " 23:59");
                }else {

                    dateSelectedListener.onStartDateSelected(selectedDate + " 00:00");
                }
            }
        });
        hijriCalendarDialogFragment.show(getFragmentManager(), "");
    }
    /**
     * Reloads with the current filters, clearing the list first. A keyword takes precedence and
     * always uses the formattedDate day range. Otherwise a non-empty startDate sends the picked
     * startDate|endDate, and with neither it sends the formattedDate day range. Any exception is
     * printed and no request is made.
     */
    protected void  searchByFilter() {
        try {


            final String updatedUrl;
            if(!TextUtils.isEmpty(searchKeyWord)) {
                if (shouldSearchEventName) {
                    updatedUrl = fileUrl + "&std=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s=" + getSelectedStatusValue() + "&QVEN=" + Uri.encode(searchKeyWord);

                } else {
                    updatedUrl = fileUrl + "&query=" + Uri.encode(searchKeyWord) + "&std=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s=" + getSelectedStatusValue() ;
                }
            } else if(!startDate.equalsIgnoreCase("")) {

                // e.g. startDate "5/1/Y 00:00", endDate "9/1/Y 23:59", option 5 gives
                // std=5|0|0|5/1/Y 00:00|9/1/Y 23:59.
                updatedUrl = fileUrl+ "&std="+calenderTypeId+"|0|0|"+ startDate +"|"+ endDate +"&s="+ getSelectedStatusValue();
            } else {

                updatedUrl = fileUrl+ "&std="+calenderTypeId+"|0|0|"+formattedDate+" 00:00|"+formattedDate+" 23:59&s="+getSelectedStatusValue();
            }

            Utils.hideSoftKeyBoard(context);
            if (Utils.isNetworkAvailable(getActivity())) {
                if (eventTaskList != null) {
                    eventTaskList.clear();

                }
                asyncLoadTaskList = new AsyncLoadTaskList(false,false);
                asyncLoadTaskList.execute(updatedUrl);
            } else {
                Utils.displayDialog(context, null, getString(R.string.str_no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
       }
    /**
     * Clears every status flag, used when the search view collapses; exceptions are printed and
     * ignored.
     */
    private void setSelectedStatusFalse (){
       try{
        if (eventTaskStatusList.size() > 0) {
            for (int i = 0; i < eventTaskStatusList.size(); i++) {
                eventTaskStatusList.get(i).setSelected(false);
            }
        }
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    /**
     * Joins the values of the selected statuses, or returns "" when none is selected. For selected
     * values A and B, the list prints as "[A, B]" and the result is "A, B", with a space after the
     * comma.
     */
    private String getSelectedStatusValue (){
        String selectedValues = "";
        ArrayList <String> list = new ArrayList<>();
        try{
            if (eventTaskStatusList.size() > 0) {
                for (int i = 0; i < eventTaskStatusList.size(); i++) {
                    if(eventTaskStatusList.get(i).getSelected()){
                        list.add(eventTaskStatusList.get(i).getValue());
                    }
                }
            }
            // Comma-separated values taken from the list's "[a, b]" form
            selectedValues = list.toString().replace("[", "");
            selectedValues = selectedValues.replace("]","");
        } catch (Exception e){
            e.printStackTrace();
        }

        return selectedValues;
    }

    @Override
    public void onRefresh() {
        String updatedUrl = "";
        try {
            if(isFromSearch){
                if (shouldSearchEventName) {
                    updatedUrl = fileUrl+ "&std="+calenderTypeId+"|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s="+getSelectedStatusValue()+"&QVEN=" + Uri.encode(searchKeyWord);
                }else{
                    updatedUrl = fileUrl + "&query=" + Uri.encode(searchKeyWord)+ "&std=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s=" + getSelectedStatusValue();
                }
            }else {
                if (getSelectedStatusValue() != null && !getSelectedStatusValue().isEmpty()) {
                    updatedUrl = fileUrl + "&std=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s=" + getSelectedStatusValue();
                } else if (calenderTypeId != 0) {
                    // Range options send the picked startDate|endDate and no status parameter;
                    // other options send the formattedDate day range.
                    if (calenderTypeId == 5 || calenderTypeId == 6) {
                        updatedUrl = fileUrl + "&std=" + calenderTypeId + "|0|0|" + startDate + "|" + endDate;
                    } else {
                        updatedUrl = fileUrl + "&std=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59";
                    }
                } else {
                    updatedUrl = fileUrl;
                }
            }
            if (Utils.isNetworkAvailable(getActivity())) {

                asyncLoadTaskList = new AsyncLoadTaskList(true,false);
                asyncLoadTaskList.execute(updatedUrl);
            } else {
                // Offline, the spinner is stopped here because no task will run to stop it.
                if (swipeContainer != null)
                    swipeContainer.setRefreshing(false);
                Utils.displayDialog(context, null, getString(R.string.str_no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WriteLog.E(FileFragment.class.getSimpleName(), "Pull to refresh call");
    }

    // region [[ LOAD LIST VIEW ]]
    private void loadListView(String key,String classType) {
            rvTaskList.removeAllViews();
        rvTaskList.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvTaskList.setLayoutManager(mLayoutManager);
        eventTaskListAdapter = new EventTaskListAdapter(context,eventTaskList,this,eventDataModel);
        rvTaskList.setAdapter(eventTaskListAdapter);

        // Clearing first keeps listeners from stacking, since this runs again after each
        // successful pull-to-refresh.
        rvTaskList.clearOnScrollListeners();
        rvTaskList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A next page is requested only in these cases: the list is non-empty, the adapter
                // is not already loading, the end is within the threshold and the server reports a
                // next page. The last task must also not be running and the network must be up.
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if ((totalItemCount > 0) && (!eventTaskListAdapter.isLoading()) && (totalItemCount <= (lastVisibleItem + visibleThreshold))
                        && (eventDataModel != null && eventDataModel.getPaginationInfo() != null && eventDataModel.getPaginationInfo().getNextEnabled())){
                    if ((asyncLoadTaskList != null) && (asyncLoadTaskList.getStatus() != AsyncTask.Status.RUNNING) && (Utils.isNetworkAvailable(getActivity()))) {
                        eventTaskListAdapter.setLoading();
                        // A null row is appended as the loading placeholder; onPostExecute removes
                        // it when the page arrives.
                        eventTaskList.add(null);
                        eventTaskListAdapter.notifyItemInserted(eventTaskList.size() - 1);
                            String updatedUrl;
                            // The next page number is the current page plus one, e.g. p=3 after
                            // page 2. OPP, pc and oc are sent back as the last response returned
                            // them. Search mode repeats the date range only, and otherwise an
                            // active date or status filter is repeated.
                            if(isFromSearch)
                            {
                                if(!TextUtils.isEmpty(searchKeyWord))
                                    updatedUrl = fileUrl + "&query=" + Uri.encode(searchKeyWord)+"&std="+calenderTypeId+"|0|0|"+formattedDate+" 00:00|"+formattedDate+" 23:59&p=" + (eventDataModel.getPaginationInfo().getP() + 1)+ "&LS=0&OPP=" + eventDataModel.getOpp()+"&pc=" + eventDataModel.getPc()+"&oc=" + eventDataModel.getOc();
                                else
                                    updatedUrl = fileUrl+"&std="+calenderTypeId+"|0|0|"+formattedDate+" 00:00|"+formattedDate+" 23:59&p=" + (eventDataModel.getPaginationInfo().getP() + 1)+ "&LS=0&OPP=" + eventDataModel.getOpp()+"&pc=" + eventDataModel.getPc()+"&oc=" + eventDataModel.getOc();
                            }
                            else if (calenderTypeId != 0 || !getSelectedStatusValue().isEmpty())
                                updatedUrl = fileUrl + "&std=" + calenderTypeId + "|0|0|" + (startDate.isEmpty() ? formattedDate + " 00:00|" + formattedDate + " 23:59" : startDate + "|" + endDate) + "&s=" + getSelectedStatusValue() + "&p=" + (eventDataModel.getPaginationInfo().getP() + 1)+ "&LS=0&OPP=" + eventDataModel.getOpp()+"&pc=" + eventDataModel.getPc()+"&oc=" + eventDataModel.getOc();
                            else
                                updatedUrl = fileUrl + "&p=" + (eventDataModel.getPaginationInfo().getP() + 1)+ "&LS=0&OPP=" + eventDataModel.getOpp()+"&pc=" + eventDataModel.getPc()+"&oc=" + eventDataModel.getOc();
                        // The load-more flag keeps the list visible during the load and lets a
                        // stale result be dropped.
                        asyncLoadTaskList = new AsyncLoadTaskList(false,true);
                        asyncLoadTaskList.execute(updatedUrl);
                    }
                }
            }
        });
    }

    @Override
    protected void trackScreen() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(popupWindowDateList != null && popupWindowDateList.isShowing())
            popupWindowDateList.dismiss();
        if(popupWindowStatus != null && popupWindowStatus.isShowing())
            popupWindowStatus.dismiss();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String updatedUrl = "";
            try {
                initToolbar();
                context.setDrawerState(true);
                if (eventTaskList != null) {
                    searchKeyWord = context.getSearchText();
                    searchView.setQuery(searchKeyWord ,false);
                    if (fileUrl != null) {
                        eventTaskList.clear();
                        Utils.hideSoftKeyBoard(getActivity());
                        if (isFromSearch) {
                            if (!TextUtils.isEmpty(searchKeyWord)) {
                                if (shouldSearchEventName) {
                                    updatedUrl = fileUrl + "&std=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s=" + getSelectedStatusValue() + "&QVEN=" + Uri.encode(searchKeyWord);
                                } else {
                                    updatedUrl = fileUrl + "&query=" + Uri.encode(searchKeyWord)+ "&std=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s=" + getSelectedStatusValue();
                                }
                            } else {
                                updatedUrl = fileUrl + "&std=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s=" + getSelectedStatusValue();
                            }
                        } else {
                            updatedUrl = fileUrl + "&std=" + calenderTypeId + "|0|0|" + formattedDate + " 00:00|" + formattedDate + " 23:59&s=" + getSelectedStatusValue();
                        }
                        if (Utils.isNetworkAvailable(getActivity())) {
                            asyncLoadTaskList = new AsyncLoadTaskList(false, false);
                            asyncLoadTaskList.execute(updatedUrl);
                        } else {
                            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    /**
     * Runs one list request. Its two flags pick the behaviour: a plain load swaps to the
     * full-screen loader, a pull-to-refresh clears and rebuilds on success, and a load-more
     * appends and can be discarded if outdated.
     */
    private class AsyncLoadTaskList extends AsyncTask<String, Void, EventTaskListModel> {
        private boolean isPulltoRefresh = false;
        private boolean isLoadMore = false;
        private WsGetEventTaskList wsGetEventTaskList;
        AsyncLoadTaskList(boolean isPulltoRefresh,boolean isLoadMore){
            this.isPulltoRefresh = isPulltoRefresh;
            this.isLoadMore = isLoadMore;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The keyboard is hidden 300 ms later on the search view; the null check covers the
            // fragment having been detached by then.
            if (searchView != null)
                searchView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        final InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                }, 300);
            // Only plain loads hide the list; refresh and load-more keep current rows visible.
            if (!isPulltoRefresh && !isLoadMore) {
                llMainview.setVisibility(View.GONE);
                flLoadingview.setVisibility(View.VISIBLE);
                tvNoItem.setVisibility(View.GONE);
            }
        }

        @Override
        protected EventTaskListModel doInBackground(String... strings) {
            isDataLoadingFromServer = true;
            final String url = strings[0];
            wsGetEventTaskList = new WsGetEventTaskList(getActivity(), url);
            return wsGetEventTaskList.executeWebservice(null);
        }

        @Override
        protected void onPostExecute(EventTaskListModel eventTaskListModel) {
            super.onPostExecute(eventTaskListModel);
            // The loading flag and spinner are reset before any outcome is handled, so a failed or
            // dropped result does not leave them on.
            isDataLoadingFromServer = false;
            if (swipeContainer != null)
                swipeContainer.setRefreshing(false);
            if (!isCancelled()) {
                if (!isPulltoRefresh && !isLoadMore) {
                    llMainview.setVisibility(View.VISIBLE);
                    flLoadingview.setVisibility(View.GONE);
                }

                //Remove loading item
                if (eventTaskListAdapter != null && eventTaskListAdapter.isLoading()) {
                    if (!eventTaskList.isEmpty() && eventTaskList.get(eventTaskList.size() - 1) == null) {
                        eventTaskList.remove(eventTaskList.size() - 1);
                        if(eventTaskListAdapter != null)
                            eventTaskListAdapter.notifyItemRemoved(eventTaskList.size());
                    }
                    eventTaskListAdapter.setLoaded();
                }
                // If a newer request replaced asyncLoadTaskList, this page is discarded after its
                // placeholder is gone.
                if (isLoadMore && asyncLoadTaskList != this)
                    return;

                if (wsGetEventTaskList.isSuccess()) {
                    if(isPulltoRefresh ){
                        // Clearing here rather than before the request keeps the old rows on
                        // screen during a refresh.
                        eventTaskList.clear();
                        if (swipeContainer != null)
                            swipeContainer.setRefreshing(false);
                    }
                    // Later pages, date options and URL values such as OPP, pc and oc are read
                    // from this latest response.
                    eventDataModel = eventTaskListModel;
                    // Status options are taken only once, so the user's selection flags survive
                    // later responses.
                    if(eventTaskStatusList.size() <=0)
                    eventTaskStatusList = eventTaskListModel.getStatusOptionsList();
                    if (eventTaskListModel.getContents() != null && eventTaskListModel.getContents() .size() > 0) {
                       eventTaskList.addAll(eventTaskListModel.getContents());
                    }
                    if (eventTaskList.size() > 0) {
                        rvTaskList.setVisibility(View.VISIBLE);
                        tvNoItem.setVisibility(View.GONE);
                        // A refresh rebuilds the adapter and scroll listener; other loads give the
                        // existing adapter the new model and redraw.
                        if(isPulltoRefresh) {
                            loadListView(obj,cls);
                        }else{
                            if (eventTaskListAdapter != null) {
                                eventTaskListAdapter .setFullModel(eventDataModel);
                                eventTaskListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        rvTaskList.setVisibility(View.GONE);
                        tvNoItem.setVisibility(View.VISIBLE);
                    }

                } else {
                    rvTaskList.setVisibility(View.GONE);
                    tvNoItem.setVisibility(View.VISIBLE);
                }
            } else {
                rvTaskList.setVisibility(View.GONE);
                tvNoItem.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * Opens a Gregorian day picker at today's date. The pick is formatted as zero-padded
     * dd/MM/yyyy into formattedDate, e.g. year Y, month index 0, day 5 gives "05/01/Y". startDate
     * is cleared so searchByFilter uses that day's 00:00 to 23:59 range.
     */
    private void getSingleDate() {
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Calendar mCurrentDate = Calendar.getInstance();
        int mYear = mCurrentDate.get(Calendar.YEAR);
        int mMonth = mCurrentDate.get(Calendar.MONTH);
        int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(selectedyear, selectedmonth, selectedday);

                formattedDate = dateFormatter.format(newDate.getTime());
                startDate = "";
                searchByFilter();
            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }
}
