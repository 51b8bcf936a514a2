/*
 * Pages through related news items or related files taken from a PreviewModel in the fragment
 * arguments, using a RelatedNewsPagerAdapter on the child fragment manager. The pager is built
 * only when the network is available; otherwise a dialog is shown that pops the back stack. Each
 * selected page index is stored in the app-wide Fileworx instance. A font-size action item opens a
 * popup list. A choice is stored in MainActivity and pushed to the current page fragment and the
 * pages on either side. The drawer is disabled on creation, when the toolbar is set up and
 * whenever the fragment is shown again.
 */
package com.evmenix.fileworx.fragment.files;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.FilterMenuAdapter;
import com.evmenix.fileworx.adapter.files.RelatedNewsPagerAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.common.WriteLog;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.advance_preview.ContentRelatedItem;
import com.evmenix.fileworx.model.advance_preview.PreviewModel;
import com.evmenix.fileworx.model.advance_preview.RelatedItem;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class RelatedNewsDetailPagerFragment extends BaseFragment {

    private ViewPager viewPager;
    private RelatedNewsPagerAdapter relatedNewsPagerAdapter;
    private PreviewModel previewModel;
    private ArrayList<Fragment> mFragments;
    private MainActivity mainActivity;
    private boolean isFromRelatedNews;
    private String toolbarTitle;
    private int filePosition = 0;
    private ListPopupWindow popupWindow;
    /**
     * Menu item id taken from the clock modulo Integer.MAX_VALUE. For example, 1,700,000,000,000
     * ms gives 1,340,435,223. The same id finds the item in onOptionsItemSelected and its view in
     * showFontSizePopup.
     */
    private int MENU_ADD = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);

    /**
     * Same derivation as the field initializer; for non-negative clock values the result lies
     * between 0 and Integer.MAX_VALUE - 1.
     */
    public static int currentTimeMillis() {
        long time = System.currentTimeMillis();
        return (int) (time % Integer.MAX_VALUE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MENU_ADD = currentTimeMillis();
        if (getArguments() != null) {
            previewModel = getArguments().getParcelable(getString(R.string.key_related_contentlist));
            isFromRelatedNews = getArguments().getBoolean(getString(R.string.key_isrelatednews));
            filePosition = getArguments().getInt(getString(R.string.key_starting_position), 0);
            toolbarTitle = getArguments().getString(getString(R.string.key_toolbar_title));
        }

        // The host must be a MainActivity; this cast and the later calls through mainActivity
        // depend on it.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setDrawerState(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_related_newsdetail_pager, null);
    }

    @Override
    protected void initializeComponent(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.fragment_related_newsdetail_pager_viewpager);
        // Without network no listener or adapter is attached, so the pager stays empty behind the
        // dialog.
        if (Utils.isNetworkAvailable(getActivity())) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only selections reported by the pager are recorded, so the stored index
                    // follows the user's swipes.
                    Fileworx.getInstance().setPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // Related news items win when both lists are present; when both are empty or missing,
            // no adapter is set.
            if (previewModel != null && previewModel.getContentRelatedItems() != null && previewModel.getContentRelatedItems().size() > 0) {
                //if contentrelated item block than load related news adapter else load other related files adapter
                loadDataRelatedNews(previewModel.getContentRelatedItems());
            } else if (previewModel != null && previewModel.getRelatedItems() != null && previewModel.getRelatedItems().size() > 0) {
                loadDataOtherFile(previewModel.getRelatedItems());
            }
        } else {
            Utils.displayDialogWithPopBackStack(mainActivity, null, getString(R.string.str_no_internet));
        }
    }

    private void loadDataRelatedNews(List<ContentRelatedItem> contentRelatedItems) {
        relatedNewsPagerAdapter = new RelatedNewsPagerAdapter(getChildFragmentManager(), getActivity(), contentRelatedItems, toolbarTitle);
        viewPager.setAdapter(relatedNewsPagerAdapter);
        // ViewPager clamps an out-of-range start index to the last page.
        viewPager.setCurrentItem(filePosition);
    }

    private void loadDataOtherFile(List<RelatedItem> relatedItems) {
        relatedNewsPagerAdapter = new RelatedNewsPagerAdapter(getChildFragmentManager(), getActivity(), relatedItems, isFromRelatedNews, toolbarTitle);
        viewPager.setAdapter(relatedNewsPagerAdapter);
        viewPager.setCurrentItem(filePosition);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing before adding means each prepare pass leaves exactly one font-size item instead
        // of adding another.
        menu.clear();
        WriteLog.E(RelatedNewsDetailPagerFragment.class.getSimpleName(), "" + MENU_ADD);
        // SHOW_AS_ACTION_ALWAYS keeps the item in the toolbar, where showFontSizePopup looks for
        // its view by MENU_ADD to anchor the popup.
        menu.add(0, MENU_ADD, 0, R.string.label_fontsize)
                .setIcon(R.drawable.ic_fontsize)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD) {
            showFontSizePopup();
            return true;
        }
        // Returning false for any other item lets the activity or other fragments handle it.
        return false;
    }

    @Override
    protected void initToolbar() {
        mainActivity.setUpToolbar(toolbarTitle, true);
        mainActivity.setDrawerState(false);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void trackScreen() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores the title and locked drawer, which another screen may have changed while
            // this one was hidden.
            mainActivity.setUpToolbar(toolbarTitle, true);
            mainActivity.setDrawerState(false);
        }
    }

    public void showFontSizePopup() {
        popupWindow = new ListPopupWindow(getActivity());
        popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.filter_menu_font_width));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row to highlight is worked out from the font size currently stored in MainActivity.
        FilterMenuAdapter adapter = new FilterMenuAdapter(getActivity(), getResources().getStringArray(R.array.filter_fonts),
                Utils.getFontSizeIndex(mainActivity.getCurrentFontSize()));
        popupWindow.setAdapter(adapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List rows are zero-based and font sizes one-based, so the first row stores size
                // 1.
                mainActivity.setCurrentFontSize(position + 1);
                changePageFontSize();
                popupWindow.dismiss();
            }
        });
        // Looks up the toolbar view of the font-size item by its menu id in the activity's view
        // hierarchy.
        popupWindow.setAnchorView(getActivity().findViewById(MENU_ADD));
        popupWindow.show();
    }


    public void changePageFontSize() {
        if (relatedNewsPagerAdapter == null) {
            return;
        }
        // Besides the visible page, the pages on either side are updated too, since ViewPager
        // keeps adjacent pages built by default. Each page must be a RelatedNewsDetailFragment for
        // these casts to succeed.
        RelatedNewsDetailFragment currentFragment = (RelatedNewsDetailFragment) relatedNewsPagerAdapter.getCurrentItem(viewPager.getCurrentItem());
        RelatedNewsDetailFragment nextPageFragment = (RelatedNewsDetailFragment) relatedNewsPagerAdapter.getCurrentItem(viewPager.getCurrentItem() + 1);
        RelatedNewsDetailFragment previousPageFragment = (RelatedNewsDetailFragment) relatedNewsPagerAdapter.getCurrentItem(viewPager.getCurrentItem() - 1);
        if (currentFragment != null) {
            currentFragment.changeFontSize(mainActivity.getCurrentFontSize());

            // Refreshing the page's list adapters makes the existing rows redraw at the new size.
            if (currentFragment.getOtherFileAdapter() != null)
                currentFragment.getOtherFileAdapter().notifyDataSetChanged();
            if (currentFragment.getRelatedNewsAdapter() != null)
                currentFragment.getRelatedNewsAdapter().notifyDataSetChanged();
        }
        if (nextPageFragment != null) {
            nextPageFragment.changeFontSize(mainActivity.getCurrentFontSize());
            if (nextPageFragment.getOtherFileAdapter() != null)
                nextPageFragment.getOtherFileAdapter().notifyDataSetChanged();
            if (nextPageFragment.getRelatedNewsAdapter() != null)
                nextPageFragment.getRelatedNewsAdapter().notifyDataSetChanged();
        }
        if (previousPageFragment != null) {
            previousPageFragment.changeFontSize(mainActivity.getCurrentFontSize());
            if (previousPageFragment.getOtherFileAdapter() != null)
                previousPageFragment.getOtherFileAdapter().notifyDataSetChanged();
            if (previousPageFragment.getRelatedNewsAdapter() != null)
                previousPageFragment.getRelatedNewsAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still open, so it does not stay attached to the activity's window
        // after the fragment is gone.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
