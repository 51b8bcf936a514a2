package com.evmenix.fileworx.fragment.files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.view.MainActivity;

/**
 * Shows a document in a web view. The URL and the toolbar title come from the arguments under
 * key_file_url and key_file_title.
 */
public class WebviewFileDetailFragment extends BaseFragment {

    private MainActivity context;
    private WebView webView;
    private ProgressBar progressBar;
    private String fileUrl = "";
    private String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = (MainActivity) getActivity();
        if (getArguments() != null) {
            fileUrl = getArguments().getString(getString(R.string.key_file_url), "");
            title = getArguments().getString(getString(R.string.key_file_title), "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_fragment_webview, container, false);
    }

    @Override
    protected void initializeComponent(View view) {
        webView = (WebView) view.findViewById(R.id.ui_fragment_webview_wv);
        progressBar = (ProgressBar) view.findViewById(R.id.ui_fragment_webview_progressbar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The page opens fitted to the screen width and can be pinch-zoomed.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Links stay in this web view; the spinner shows until the page has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(fileUrl);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The screen below keeps its actions to itself; this one shows none.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void initToolbar() {
        context.setUpToolbar(title, true);
    }

    @Override
    protected void trackScreen() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The toolbar is shared, so the title is put back whenever this screen shows again.
            initToolbar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }
}
