/*
 * Supplies a detail page for each file in itemlist to a fragment pager. getItem builds a
 * FileDetailFragment whose arguments combine that file's fields with the shared sk, qid, qclsid
 * and toolbar title. It also chooses a preview type from the class ID. Created pages are recorded
 * by position until destroyItem removes them, so getCurrentItem can return live pages. Every page
 * reports load completion to the same DetailFilePagerFragment.
 */
package com.evmenix.fileworx.adapter.files;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.files.DetailFilePagerFragment;
import com.evmenix.fileworx.fragment.files.FileDetailFragment;
import com.evmenix.fileworx.model.content.FileContentModel;
import com.evmenix.fileworx.support.v4.StatePagerAdapter;

import java.util.List;

public class FileDetailPagerAdapter extends StatePagerAdapter {

    private List<FileContentModel> itemlist;
    private String textTransitionName, sk, qid, qclsid, toolbarTitle;
    private Context context;
    /**
     * Maps position to page fragment. It holds only pages created by getItem and not yet
     * destroyed.
     */
    private SparseArray<Fragment> mPageReferenceMap = new SparseArray<Fragment>();
    private DetailFilePagerFragment detailFilePagerFragment;

    public FileDetailPagerAdapter(FragmentManager childFragmentManager,
                                  String textTransitionName, Context context, List<FileContentModel> itemlist,
                                  String sk, String qid, String qclsid, String toolbarTitle, DetailFilePagerFragment detailFilePagerFragment) {
        super(childFragmentManager);

        this.textTransitionName = textTransitionName;
        this.context = context;
        this.itemlist = itemlist;
        this.sk = sk;
        this.qid = qid;
        this.qclsid = qclsid;
        this.toolbarTitle = toolbarTitle;
        this.detailFilePagerFragment = detailFilePagerFragment;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // All argument keys are read from string resources, so FileDetailFragment must look them
        // up with the same resource IDs.
        bundle.putString(context.getString(R.string.key_text_transcation_name), textTransitionName);
        bundle.putInt(context.getString(R.string.key_starting_position), position);

        // arguments for file detail fragment
        bundle.putString(context.getString(R.string.key_sk), sk);

        bundle.putString(context.getString(R.string.key_cls), itemlist.get(position).getClassID());
        bundle.putString(context.getString(R.string.key_obj), itemlist.get(position).getObjectID());
        bundle.putString(context.getString(R.string.key_qid), qid);
        bundle.putString(context.getString(R.string.key_qclsid), qclsid);
        bundle.putString(context.getString(R.string.key_title), itemlist.get(position).getTitle());
        // trim() is called on the body directly, so an item whose full body is null throws here.
        bundle.putString(context.getString(R.string.key_body), itemlist.get(position).getFullBody().trim());
        bundle.putBoolean(context.getString(R.string.key_isdraft), itemlist.get(position).isDraft());
        bundle.putBoolean(context.getString(R.string.key_showthumb), itemlist.get(position).getShowThumbnail());
        bundle.putString(context.getString(R.string.key_source), itemlist.get(position).getSourceOrLastModifier());
        bundle.putString(context.getString(R.string.key_date), itemlist.get(position).getLastModificationDate());
        bundle.putString(context.getString(R.string.key_serialnumber), itemlist.get(position).getSerialNumber());

        bundle.putString(context.getString(R.string.key_toolbar_title), toolbarTitle);
        // The class ID maps to the preview file type: "442" or "439" gives 2, "422" gives 1, and
        // anything else gives 3. For example, "100" becomes 3. A null class ID throws
        // NullPointerException.
        String clsId = itemlist.get(position).getClassID();
        int metaDataType = 0;
        if (clsId.equalsIgnoreCase("442") || clsId.equalsIgnoreCase("439")) {
            metaDataType = 2;
        } else if (clsId.equalsIgnoreCase("422")) {
            metaDataType = 1;
        } else {
            metaDataType = 3;

        }
        bundle.putBoolean(context.getString(R.string.key_isrtl), itemlist.get(position).getIsrtl());
        bundle.putInt(context.getString(R.string.key_preview_filetype), metaDataType);

        FileDetailFragment fileDetailFragment = new FileDetailFragment();
        // Every page gets the same parent fragment as its load-complete listener.
        fileDetailFragment.setLoadCompleteListner(detailFilePagerFragment);
        fileDetailFragment.setArguments(bundle);

        // A position that is created again replaces its earlier entry, so the map keeps only the
        // newest fragment for each position.
        mPageReferenceMap.put(position, fileDetailFragment);
        return fileDetailFragment;
    }

    @Override
    public int getCount() {
        return itemlist.size();
    }

    public Fragment getCurrentItem(int position) {
        // Returns null for a position whose page has not been created or has already been
        // destroyed.
        return mPageReferenceMap.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The entry is removed after the superclass has detached the page, so the map never points
        // at a destroyed fragment.
        mPageReferenceMap.remove(position);
    }
}
