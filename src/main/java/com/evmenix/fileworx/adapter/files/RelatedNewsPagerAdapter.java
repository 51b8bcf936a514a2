/*
 * Supplies one RelatedNewsDetailFragment per pager page, built from either a RelatedItem list or a
 * ContentRelatedItem list depending on which constructor was used. getItem copies the item's
 * fields into a Bundle keyed by string resources, adds a computed preview type and the direction
 * flag, and records the fragment under its position. destroyItem drops that record, so
 * getCurrentItem only finds pages that were created and not yet destroyed.
 */
package com.evmenix.fileworx.adapter.files;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.files.RelatedNewsDetailFragment;
import com.evmenix.fileworx.model.advance_preview.ContentRelatedItem;
import com.evmenix.fileworx.model.advance_preview.RelatedItem;
import com.evmenix.fileworx.support.v4.StatePagerAdapter;

import java.util.List;

public class RelatedNewsPagerAdapter extends StatePagerAdapter {

    private List<ContentRelatedItem> itemlistRelatedNews;
    private List<RelatedItem> itemlistOtherFile;
    private Context context;
    private String toolbartitle;
    /**
     * Holds the fragments created by getItem, keyed by page position.
     */
    private SparseArray<Fragment> mPageReferenceMap = new SparseArray<>();

    public RelatedNewsPagerAdapter(FragmentManager fm, Context context, List<ContentRelatedItem> itemlistRelatedNews, String title) {
        super(fm);
        this.context = context;
        this.itemlistRelatedNews = itemlistRelatedNews;
        this.toolbartitle = title;
    }

    public RelatedNewsPagerAdapter(FragmentManager fm, Context context, List<RelatedItem> itemlistOtherFile,boolean isOTherFile, String title) {
        super(fm);
        this.context = context;
        this.itemlistOtherFile = itemlistOtherFile;
        this.toolbartitle = title;
    }


    /**
     * The other-file list takes precedence whenever it is non-empty, the same test getCount uses.
     * If both lists are null or empty, the fragment gets an empty Bundle.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        if (itemlistOtherFile != null && itemlistOtherFile.size() > 0){
            bundle.putInt(context.getString(R.string.key_starting_position), position);
            bundle.putString(context.getString(R.string.key_cls), itemlistOtherFile.get(position).getClassID());
            bundle.putString(context.getString(R.string.key_related_title), itemlistOtherFile.get(position).getTitle());
            bundle.putString(context.getString(R.string.key_related_body),itemlistOtherFile.get(position).getFullBody());
            bundle.putBoolean(context.getString(R.string.key_relatednews_isdraft), itemlistOtherFile.get(position).getIsDraft());
            bundle.putBoolean(context.getString(R.string.key_related_showthumb), itemlistOtherFile.get(position).getShowThumbnail());
            bundle.putString(context.getString(R.string.key_related_source), itemlistOtherFile.get(position).getSourceOrLastModifier());
            bundle.putString(context.getString(R.string.key_related_date), itemlistOtherFile.get(position).getLastModificationDate());
            bundle.putString(context.getString(R.string.key_related_serialnumber),itemlistOtherFile.get(position).getSerialNumber());
            bundle.putString(context.getString(R.string.key_content_relatednews_fileurl), itemlistOtherFile.get(position).getFileURL());
            bundle.putString(context.getString(R.string.key_toolbar_title), toolbartitle);
            int type;

            // The preview type is 3 unless the thumbnail is both shown and present. Otherwise it
            // is 2 when the duration text is non-empty or the class ID is "442", and 1 in every
            // other case. For example, a thumbnail item with an empty duration and class ID "10"
            // gets 1. getDuration must be non-null because toString is called on it.
            if (itemlistOtherFile.get(position).getShowThumbnail() && itemlistOtherFile.get(position).getHasThumbnail()){
                if (TextUtils.isEmpty(itemlistOtherFile.get(position).getDuration().toString())) {
                    if(itemlistOtherFile.get(position).getClassID().equalsIgnoreCase(String.valueOf(442))){
                        type = 2;
                    }else
                        type = 1;
                }else{
                    type = 2;
                }

            }else{
                type = 3;
            }
            bundle.putInt(context.getString(R.string.key_preview_filetype), type);
            bundle.putBoolean(context.getString(R.string.key_isrtl), itemlistOtherFile.get(position).getIsrtl());

        }else if (itemlistRelatedNews != null && itemlistRelatedNews.size() > 0){
            bundle.putInt(context.getString(R.string.key_starting_position), position);
            bundle.putString(context.getString(R.string.key_cls), itemlistRelatedNews.get(position).getClassID());
            bundle.putString(context.getString(R.string.key_related_title), itemlistRelatedNews.get(position).getTitle());
            bundle.putString(context.getString(R.string.key_related_body),itemlistRelatedNews.get(position).getFullBody());
            bundle.putBoolean(context.getString(R.string.key_relatednews_isdraft), itemlistRelatedNews.get(position).getIsDraft());
            bundle.putBoolean(context.getString(R.string.key_related_showthumb), itemlistRelatedNews.get(position).getShowThumbnail());
            bundle.putString(context.getString(R.string.key_related_source), itemlistRelatedNews.get(position).getSourceOrLastModifier());
            bundle.putString(context.getString(R.string.key_related_date), itemlistRelatedNews.get(position).getLastModificationDate());
            bundle.putString(context.getString(R.string.key_related_serialnumber),itemlistRelatedNews.get(position).getSerialNumber());
            // Every "true" substring in the related-news file URL is replaced with "false" before
            // it is passed on, while the other-file branch passes its URL unchanged.
            bundle.putString(context.getString(R.string.key_content_relatednews_fileurl), itemlistRelatedNews.get(position).getFileURL().replace("true","false"));
            bundle.putString(context.getString(R.string.key_toolbar_title), toolbartitle);
            int type;
            if (itemlistRelatedNews.get(position).getShowThumbnail() && itemlistRelatedNews.get(position).getHasThumbnail()){
                if (TextUtils.isEmpty(itemlistRelatedNews.get(position).getDuration().toString())) {
                    if(itemlistRelatedNews.get(position).getClassID().equalsIgnoreCase(String.valueOf(442))){
                        type = 2;
                    }else
                        type = 1;
                }else{
                    type = 2;
                }
            }else{
                type = 3;
            }
            bundle.putInt(context.getString(R.string.key_preview_filetype), type);
            bundle.putBoolean(context.getString(R.string.key_isrtl), itemlistRelatedNews.get(position).getIsrtl());
        }


        Fragment fragment = new RelatedNewsDetailFragment();
        fragment.setArguments(bundle);
        // Recorded so that getCurrentItem can return it; creating the same position again
        // overwrites the entry.
        mPageReferenceMap.put(position, fragment);
        return fragment;

    }

    /**
     * Uses the same precedence as getItem, so the count and getItem read the same list.
     */
    @Override
    public int getCount() {
        if (itemlistOtherFile != null && itemlistOtherFile.size() > 0)
           return itemlistOtherFile.size();
        else if(itemlistRelatedNews != null && itemlistRelatedNews.size() > 0)
            return itemlistRelatedNews.size();
        else return 0;
    }

    /**
     * Returns null for a position whose fragment has not been created or has already been
     * destroyed.
     */
    public Fragment getCurrentItem(int position)
    {
        return mPageReferenceMap.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry stops getCurrentItem from returning fragments the pager has
        // destroyed.
        mPageReferenceMap.remove(position);
    }

}
