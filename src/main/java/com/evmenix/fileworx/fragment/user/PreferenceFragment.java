/*
 * Loads the user's preference options (language, home page, calendar type and date/time format)
 * from a web service, shows them in four spinners, and saves the selection either remotely and
 * then locally (signed-in users) or only locally (guests), after which the app restarts into
 * MainActivity. initializeComponent reads the guest flag and starts PreferenceTask, whose result
 * fills the four lists and selected ids before setAdapter binds the spinners. The save menu item
 * runs callSavePreferenceTask, then SavePreferenceTask for non-guests, then saveAndRestart. The
 * isLoadingNow flag stops the custom-format dialog from opening while setAdapter restores the
 * initial selections. customDateFormat holds the last pattern previewed and is sent on save.
 */
package com.evmenix.fileworx.fragment.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.PreferenceSpinnerAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.model.user.PreferenceModel;
import com.evmenix.fileworx.model.user.ResponsePreferenceModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.view.PreferenceActivity;
import com.evmenix.fileworx.webservice.user.WsGetPreferences;
import com.evmenix.fileworx.webservice.user.WsSavePreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PreferenceFragment extends BaseFragment implements
		AdapterView.OnItemSelectedListener
{
	/**
	 * Set in onCreate from getActivity(). initializeComponent, the tasks and the dialogs all read
	 * it, so it must be set before they run.
	 */
	private PreferenceActivity context;
	private ProgressDialog progressDialog;
	/**
	 * Its starting pattern is never used for output, because displayDateFormat applies a new
	 * pattern before each format call.
	 */
	private SimpleDateFormat dateFormat;

	private Spinner spLanguage, spHomePage, spCalendarType, spDateTimeFormat;
	private TextView tvDateFormat;
	private LinearLayout viewCalendarAndDate;

	/**
	 * These lists start empty and are replaced by the server's lists. A spinner position is used
	 * directly as an index into the matching list, so each adapter must be built from the same
	 * list.
	 */
	private List<PreferenceModel> listLanguage = new ArrayList<PreferenceModel>(),
			listHomePage = new ArrayList<PreferenceModel>(),
			listCalendar = new ArrayList<PreferenceModel>(),
			listDateTimeFormat = new ArrayList<PreferenceModel>();

	/**
	 * Ids of the entries to preselect, defaulting to "0". They are overwritten by non-null server
	 * values and, for guests, by non-empty guest-store values.
	 */
	private String selectedCalendar = "0", selectedDateFormat = "0",
			selectedLanguage = "0", selectedHome = "0", customDateFormat = "";
	/**
	 * isLoadingNow stays true from creation and from each setAdapter call until 1500 ms later.
	 * While it is true, choosing the custom date format does not open the editor dialog.
	 */
	private boolean isGuest, isLoadingNow = true;

	public PreferenceFragment()
	{
	}

	@Override
	protected void trackScreen()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.fragment_preference,
				container, false);
		return rootView;
	}

	@Override
	protected void initializeComponent(View rootView)
	{
		dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
		viewCalendarAndDate = (LinearLayout) rootView
				.findViewById(R.id.fr_preference_view_calendar_date_format);

		spLanguage = (Spinner) rootView.findViewById(R.id.fr_preference_sp_language);
		spHomePage = (Spinner) rootView.findViewById(R.id.fr_preference_sp_home);
		spCalendarType = (Spinner) rootView.findViewById(R.id.fr_preference_sp_calendar);
		spDateTimeFormat = (Spinner) rootView.findViewById(R.id.fr_preference_sp_date_format);
		tvDateFormat = (TextView) rootView.findViewById(R.id.fr_preference_tv_date_format);

		spLanguage.setOnItemSelectedListener(PreferenceFragment.this);
		spHomePage.setOnItemSelectedListener(PreferenceFragment.this);
		spCalendarType.setOnItemSelectedListener(PreferenceFragment.this);
		spDateTimeFormat.setOnItemSelectedListener(PreferenceFragment.this);

		// The guest flag comes from the main shared preferences key "is_anonymous" and defaults to
		// false when the key is absent.
		isGuest = ((Fileworx) context.getApplication()).getSharedPreferences()
				.getBoolean("is_anonymous", false);

		// Guests do not see the calendar and date-format section, but its spinners are still
		// filled and their values are still saved locally.
		if (isGuest)
			viewCalendarAndDate.setVisibility(View.GONE);
		else
			viewCalendarAndDate.setVisibility(View.VISIBLE);

		// Without a network only a dialog is shown, so the lists stay empty and the save item is
		// ignored.
		callPreferenceTask();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater menuInflateOptions)
	{
		super.onCreateOptionsMenu(menu, menuInflateOptions);
		menuInflateOptions.inflate(R.menu.menu_save, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Save is handled only after all four lists are non-empty. Otherwise the call falls
		// through to super, because indexing an empty list by spinner position would fail.
		if (listCalendar.size() > 0 && listDateTimeFormat.size() > 0
				&& listLanguage.size() > 0 && listHomePage.size() > 0)
			if (item.getItemId() == R.id.menu_save)
			{
				callSavePreferenceTask();
				return true;
			}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Kept as PreferenceActivity so initToolbar can call setUpToolbar.
		context = (PreferenceActivity) getActivity();
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Restores this screen's toolbar title whenever the fragment becomes visible again.
		if (!hidden)
			initToolbar();
	}

	@Override
	protected void initToolbar()
	{
		context.setUpToolbar(getString(R.string.title_preferences), true);
	}

	private void saveAndRestart(boolean ismanual)
	{
		// The restart dialog is shown only when the selected language id differs from the stored
		// "language_code", which defaults to "1".
		boolean isLangChangeRestart = false;
		// current app language
		String applangauge = ((Fileworx) context.getApplication())
				.getSharedPreferences().getString("language_code", "1");
		// selected language
		String language = listLanguage.get(spLanguage.getSelectedItemPosition())
				.getId();
		// check for change in lang
		if (!language.equals(applangauge))
		{
			isLangChangeRestart = true;
		}

		// Arguments go in the order language, calendar, home page, date format, each read from the
		// spinner's current position. The write happens before changeLanguage and before the
		// restart.
		savePreferencesLocally(ismanual,
				language,
				listCalendar.get(spCalendarType.getSelectedItemPosition())
						.getId(),
				listHomePage.get(spHomePage.getSelectedItemPosition())
						.getId(),
				listDateTimeFormat.get(spDateTimeFormat.getSelectedItemPosition())
						.getId());

		((Fileworx) context.getApplication()).changeLanguage();

		if (isLangChangeRestart)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setTitle(getString(R.string.app_name)).setMessage(R.string.msg_lang_chagne).setCancelable(false)
					.setNeutralButton(R.string.str_ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							resetActivity();
						}
					}).show();
		}
		else
		{
			resetActivity();
		}

	}

	/**
	 * The parameter shadows the isGuest field. saveAndRestart passes its ismanual flag, which is
	 * true only on the guest path of callSavePreferenceTask. Guests write to both the guest store
	 * and the main store, while signed-in users write only to the main store.
	 */
	private void savePreferencesLocally(boolean isGuest,
			String language, String calendar,
			String homePage, String dateFormat)
	{
		if (isGuest)
		{
			((Fileworx) context.getApplication()).savePreferenceGuestDataString("language_code", language);
			((Fileworx) context.getApplication()).savePreferenceGuestDataString("calendar_type", calendar);
			((Fileworx) context.getApplication()).savePreferenceGuestDataString("home_page", homePage);
			((Fileworx) context.getApplication()).savePreferenceGuestDataString("date_format", dateFormat);
		}

		((Fileworx) context.getApplication()).savePreferenceDataString("language_code", language);
		((Fileworx) context.getApplication()).savePreferenceDataString("calendar_type", calendar);
		((Fileworx) context.getApplication()).savePreferenceDataString("home_page", homePage);
		((Fileworx) context.getApplication()).savePreferenceDataString("date_format", dateFormat);
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing MainActivity are cleared.
	 * This activity then finishes with a left-in, right-out animation.
	 */
	private void resetActivity()
	{
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.anim_left_in,
				R.anim.anim_right_out);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Only the date-format spinner reacts on selection, by refreshing the preview text. The
		// other spinners are read only when saving.
		if (parent != null)
		{
			switch (parent.getId())
			{
				case R.id.fr_preference_sp_date_format:
					setSelectedDateFormatText(listDateTimeFormat.get(position)
							.getId());
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	private void callPreferenceTask()
	{
		if (Utils.isNetworkAvailable(context))
			new PreferenceTask(context).execute();
		else
			Utils.displayDialog(context, null,
					getString(R.string.str_no_internet));
	}

	private class PreferenceTask extends
			AsyncTask<String, Void, ResponsePreferenceModel>
	{

		private Context context;
		private WsGetPreferences wsGetPreferences;

		public PreferenceTask(Context context)
		{
			this.context = context;
			wsGetPreferences = new WsGetPreferences(context);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Both tasks assign this shared field, so onPostExecute dismisses whichever dialog was
			// created last.
			progressDialog = Utils.displayProgressDialog(context);
		}

		@Override
		protected ResponsePreferenceModel doInBackground(String... params)
		{
			return (ResponsePreferenceModel) wsGetPreferences
					.executeWebservice(null);
		}

		@Override
		protected void onPostExecute(ResponsePreferenceModel responseModel)
		{
			super.onPostExecute(responseModel);
			Utils.dismissProgressDialog(progressDialog);
			// Each field is replaced only when the response value is non-null, so defaults survive
			// missing values. Spinners are bound only on success, so after a failure the lists
			// stay empty and save stays disabled.
			if (wsGetPreferences.checkForSuccess(false, true)
					&& responseModel != null)
			{
				if (responseModel.getCalendarType() != null)
					selectedCalendar = responseModel.getCalendarType();

				if (responseModel.getDateTimeFormat() != null)
					selectedDateFormat = responseModel.getDateTimeFormat();

				if (responseModel.getHomeScreen() != null)
					selectedHome = responseModel.getHomeScreen();

				if (responseModel.getLanguageID() != null)
					selectedLanguage = responseModel.getLanguageID();

				if (responseModel.getCustomDateTimeFormat() != null)
					customDateFormat = responseModel.getCustomDateTimeFormat();

				if (responseModel.getCalendarTypesList() != null)
					listCalendar = responseModel.getCalendarTypesList();

				if (responseModel.getScreensList() != null)
				{
					listHomePage = responseModel.getScreensList();
					for (PreferenceModel preferenceModel : listHomePage)
					{
						// Only the first home-page entry with id "-1" is renamed to the localized
						// default label; break stops the loop after it.
						if (preferenceModel.getId().equals("-1"))
						{
							preferenceModel.setName(getString(R.string.str_default));
							break;
						}
					}
				}

				if (responseModel.getLanguagesList() != null)
					listLanguage = responseModel.getLanguagesList();

				if (responseModel.getDateTimeFormatsList() != null)
					listDateTimeFormat = responseModel.getDateTimeFormatsList();
				setAdapter();
			}
		}
	}

	private void setAdapter()
	{
		// Set before the setSelection calls so that the selection callback fired by restoring a
		// saved custom format does not open the editor dialog.
		isLoadingNow = true;
		if (isGuest)
		{
			String guestLang = ((Fileworx) context.getApplication()).getSharedPreferencesGuest()
					.getString("language_code", "");

			String guestHome = ((Fileworx) context.getApplication()).getSharedPreferencesGuest()
					.getString("home_page", "");
			String guestCalendar = ((Fileworx) context.getApplication()).getSharedPreferencesGuest()
					.getString("calendar_type", "");
			String guestDateFormat = ((Fileworx) context.getApplication()).getSharedPreferencesGuest()
					.getString("date_format", "");

			// For guests, non-empty values from the guest store override the ids returned by the
			// server.
			if (!TextUtils.isEmpty(guestLang))
				selectedLanguage = guestLang;
			if (!TextUtils.isEmpty(guestHome))
				selectedHome = guestHome;
			if (!TextUtils.isEmpty(guestCalendar))
				selectedCalendar = guestCalendar;
			if (!TextUtils.isEmpty(guestDateFormat))
				selectedDateFormat = guestDateFormat;
		}

		PreferenceSpinnerAdapter adapter = new PreferenceSpinnerAdapter(
				context, listLanguage);
		spLanguage.setAdapter(adapter);
		// If the wanted id is missing from the list, getSelectedPosition falls back to position 0.
		spLanguage.setSelection(getSelectedPosition(listLanguage,
				selectedLanguage));

		adapter = new PreferenceSpinnerAdapter(context, listHomePage);
		spHomePage.setAdapter(adapter);
		spHomePage.setSelection(getSelectedPosition(listHomePage, selectedHome));

		adapter = new PreferenceSpinnerAdapter(context, listCalendar);
		spCalendarType.setAdapter(adapter);
		spCalendarType.setSelection(getSelectedPosition(listCalendar,
				selectedCalendar));

		adapter = new PreferenceSpinnerAdapter(context, listDateTimeFormat);
		spDateTimeFormat.setAdapter(adapter);
		spDateTimeFormat.setSelection(getSelectedPosition(listDateTimeFormat,
				selectedDateFormat));

		// let the initial spinner selections settle before reacting to user picks
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				isLoadingNow = false;
			}
		}, 1500);
	}

	private void callSavePreferenceTask()
	{
		if (!isGuest)
		{
			if (Utils.isNetworkAvailable(context))
			{
				// The argument order calendar, date format, home page, language, custom format
				// must match the params indexes read in doInBackground.
				new SavePreferenceTask(context)
						.execute(listCalendar.get(spCalendarType.getSelectedItemPosition()).getId(),
								listDateTimeFormat.get(spDateTimeFormat.getSelectedItemPosition()).getId(),
								listHomePage.get(spHomePage.getSelectedItemPosition()).getId(),
								listLanguage.get(spLanguage.getSelectedItemPosition()).getId(),
								customDateFormat);
			}
			else
				Utils.displayDialog(context, null,
						getString(R.string.str_no_internet));
		}
		else
			saveAndRestart(true);
	}

	private class SavePreferenceTask extends
			AsyncTask<String, Void, BaseResponseModel>
	{

		private Context context;
		private WsSavePreferences wsSavePreferences;

		public SavePreferenceTask(Context context)
		{
			this.context = context;
			wsSavePreferences = new WsSavePreferences(context);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = Utils.displayProgressDialog(context);
		}

		@Override
		protected BaseResponseModel doInBackground(String... params)
		{
			Bundle bundle = new Bundle();
			// Server keys come from string resources; params[0] to params[4] follow the order
			// given in callSavePreferenceTask.
			bundle.putString(getString(R.string.arg_CalendarType), params[0]);
			bundle.putString(getString(R.string.arg_DateTimeFormat), params[1]);
			bundle.putString(getString(R.string.arg_PageId), params[2]);
			bundle.putString(getString(R.string.arg_LanguageID), params[3]);
			bundle.putString(getString(R.string.arg_CustomDateTimeFormat), params[4]);

			return (BaseResponseModel) wsSavePreferences.executeWebservice(bundle);
		}

		@Override
		protected void onPostExecute(BaseResponseModel response)
		{
			super.onPostExecute(response);
			Utils.dismissProgressDialog(progressDialog);
			// The local save and restart happen only when the service reports success and a
			// response object exists. Otherwise the user stays on this screen.
			if (wsSavePreferences.checkForSuccess(false, true) && response != null)
				saveAndRestart(false);
		}
	}

	/**
	 * A linear scan returns the first index whose id matches. For example, ids ["0","1","2"] with
	 * id "2" give 2, and id "9" or an empty list give 0.
	 */
	private int getSelectedPosition(List<PreferenceModel> list, String id)
	{
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getId().equals(id))
				return i;
		}
		return 0;
	}

	private void showCustomDateformatDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.title_enter_date_format);
		builder.setCancelable(false);
		// The inflated layout's root view must be an EditText for this cast. The field is
		// prefilled with the current custom pattern when there is one.
		final EditText input = (EditText) LayoutInflater.from(context).inflate(
				R.layout.dialog_preference_custom_date_format, null);
		if (!TextUtils.isEmpty(customDateFormat))
			input.setText(customDateFormat);
		// Converts dp to pixels using the screen density. At density 2.0 this gives start 38, end
		// 28 and top/bottom 10 pixels, truncated to int when passed to setView.
		final float paddingStart = 19
				* getResources().getDisplayMetrics().density;
		final float paddingEnd = 14
				* getResources().getDisplayMetrics().density;
		final float paddingTopBottom = 5
				* getResources().getDisplayMetrics().density;
		// The OK listener is null here and replaced in onShow, because the default button handler
		// would dismiss the dialog even when the text is empty.
		builder.setPositiveButton(getString(R.string.str_ok), null);
		builder.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Utils.hideSoftKeyBoard(context, input);
						dialog.dismiss();
					}
				});

		final AlertDialog alertDialog = builder.create();
		alertDialog.setView(input, (int) paddingStart,
				(int) paddingTopBottom, (int) paddingEnd,
				(int) paddingTopBottom);

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{

			@Override
			public void onShow(DialogInterface dialog)
			{
				alertDialog
						.getButton(AlertDialog.BUTTON_POSITIVE)
						.setOnClickListener(
								new View.OnClickListener()
								{
									@Override
									public void onClick(View view)
									{
										String temp = input.getText()
												.toString();
										if (!TextUtils.isEmpty(temp))
										{
											Utils.hideSoftKeyBoard(context,
													input);
											alertDialog.dismiss();
											// The entered pattern is kept as customDateFormat only
											// if displayDateFormat can apply it.
											displayDateFormat(input.getText()
													.toString());
										}
										else
											Utils.displayDialog(
													context,
													null,
													getString(R.string.val_enter_date_format));
									}
								});
			}
		});

		alertDialog.show();

	}

	private void setSelectedDateFormatText(String index)
	{
		// Any unmatched index falls back to the short format string.
		String selectFormate = getString(R.string.date_format_short);
		switch (index)
		{
			case "0":
				selectFormate = getString(R.string.date_format_long);
				break;
			case "1":
				selectFormate = getString(R.string.date_format_short);
				break;
			case "2":
				selectFormate = getString(R.string.date_format_time);
				break;
			// The custom case previews the stored pattern and opens the editor only after the
			// initial load has settled.
			case "3":// custom
				selectFormate = customDateFormat;
				if (!isLoadingNow)
					showCustomDateformatDialog();
				break;
			default:
				break;
		}
		displayDateFormat(selectFormate);
	}

	private void displayDateFormat(String dateFormatStr)
	{
		Calendar calendar = Calendar.getInstance();
		try
		{
			// Maps tokens for SimpleDateFormat: "dddd" becomes "EEEE" (full weekday name) and "tt"
			// becomes "aa" (AM/PM marker). For example, "dddd dd/MM/yyyy tt" becomes "EEEE
			// dd/MM/yyyy aa".
			String pattern = dateFormatStr.replace("dddd", "EEEE");
			pattern = pattern.replace("tt", "aa");
			dateFormat.applyPattern(pattern);
			tvDateFormat.setText(dateFormat.format(calendar.getTime()));
			// The stored value is the unconverted string, and it is reached only if applyPattern
			// and format succeed. The preset long, short and time patterns are stored here too
			// when previewed, so the save call sends whichever pattern was previewed last.
			customDateFormat = dateFormatStr;
		}
		catch (Exception e)
		{
			// applyPattern throws IllegalArgumentException for an invalid pattern, and a null
			// string fails at replace. In both cases the preview shows the invalid-format text and
			// customDateFormat keeps its previous value.
			try
			{
				tvDateFormat.setText(R.string.str_invalid_format);
			}
			catch (Exception e2)
			{
			}
		}
	}
}
