/*
 * Shows a bundled About Us or Help page in a WebView. The page is chosen from the content-type
 * argument and the stored "language_code" preference, which defaults to "1".
 * BaseFragment.onViewCreated calls initializeComponent, which sets the title and path, loads the
 * page and applies the text zoom. The font-size menu item opens a popup of sizes; picking one
 * stores the size on the activity and reapplies the zoom. The activity reference is taken in
 * onCreate, which runs before any of the view setup that reads it.
 */
package com.evmenix.fileworx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.FilterMenuAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;

public class AboutUsHelpFragment extends BaseFragment {

    public static final int CONTENT_ABOUT = 0;
    public static final int CONTENT_HELP = 1;
    /**
     * Text zoom percentages passed to WebSettings.setTextZoom: font size 1 gives 70, 2 gives 100
     * and 3 gives 130.
     */
    private final int ZOOM_SMALL = 70;
    private final int ZOOM_MEDIUM = 100;
    private final int ZOOM_LARGE = 130;
    private WebView webView;
    private ListPopupWindow popupWindow;
    private WebSettings webSettings;
    private MainActivity context;
    private String title = "", filePath = "";

    public AboutUsHelpFragment() {
    }

    @Override
    protected void initializeComponent(View view) {
        webView = view.findViewById(R.id.fragment_about_us_webview);
        // Without arguments, or without the content-type key, nothing is loaded and the title
        // stays empty.
        if (getArguments() != null && getArguments().containsKey(getString(R.string.arg_content_type))) {
            String languageCode = ((Fileworx) context.getApplication()).getSharedPreferences().getString("language_code", "1");
            int contentType = getArguments().getInt(getString(R.string.arg_content_type));
            if (contentType == CONTENT_ABOUT) {
                title = getString(R.string.title_about_us);
                // Unknown language codes leave filePath unchanged
                switch (languageCode) {
                    // Codes "1" and "3" both select the English page and "2" selects the Arabic
                    // one; the help switch below uses the same mapping.
                    case "1":
                        filePath = "about/en/AboutUs.htm";
                        break;
                    case "2":
                        filePath = "about/ar/AboutUs--Arabic.htm";
                        break;
                    case "3":
                        filePath = "about/en/AboutUs.htm";
                        break;
                }
            } else if (contentType == CONTENT_HELP) {
                title = getString(R.string.title_help);

                switch (languageCode) {
                    case "1":
                        filePath = "help/en/Help--Android.htm";
                        break;
                    case "2":
                        filePath = "help/ar/Help--Android--Arabic.htm";
                        break;
                    case "3":
                        filePath = "help/en/Help--Android.htm";
                        break;
                }
            }
            // Runs once the title is known; onViewCreated calls initToolbar again after this
            // method returns.
            initToolbar();
            loadFile(filePath);
        }
    }

    private void loadFile(String filePath) {
        // The settings are kept in a field because changeFontSize writes the zoom through it, so
        // loadFile must run before any zoom change.
        webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // The URL is the path_web_page string with the relative path appended, for example
        // "about/en/AboutUs.htm" for English About.
        webView.loadUrl(getString(R.string.path_web_page) + filePath);
        changeFontSize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_file_detail, menu);
        // Reuses the file-detail menu but hides its "more" item.
        menu.findItem(R.id.menu_more).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_font_size) {
            showFontSizePopup();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (MainActivity) getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    protected void trackScreen() {

    }

    public void showFontSizePopup() {
        popupWindow = new ListPopupWindow(getActivity());
        popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.filter_menu_font_width));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The adapter gets the font labels and the index that Utils derives from the activity's
        // current font size.
        FilterMenuAdapter filterMenuAdapter = new FilterMenuAdapter(getActivity(), getResources().getStringArray(R.array.filter_fonts), Utils.getFontSizeIndex(context.getCurrentFontSize()));
        popupWindow.setAdapter(filterMenuAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions start at 0 and sizes at 1, so the first row stores size 1 and
                // gives zoom 70.
                context.setCurrentFontSize(position + 1);
                changeFontSize();
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnchorView(getActivity().findViewById(R.id.menu_font_size));
        popupWindow.show();
    }

    /**
     * A size outside 1 to 3 leaves the current zoom unchanged.
     */
    public void changeFontSize() {
        int currentFontSize = context.getCurrentFontSize();
        if (currentFontSize == 1) {
            webSettings.setTextZoom(ZOOM_SMALL);
        } else if (currentFontSize == 2) {
            webSettings.setTextZoom(ZOOM_MEDIUM);
        } else if (currentFontSize == 3) {
            webSettings.setTextZoom(ZOOM_LARGE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pushes this fragment's title to the toolbar again each time it is shown after being
        // hidden.
        if (!hidden) {
            initToolbar();
        }
    }

    @Override
    protected void initToolbar() {
        context.setUpToolbar(title, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still open so it is not left showing after the fragment is
        // destroyed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
