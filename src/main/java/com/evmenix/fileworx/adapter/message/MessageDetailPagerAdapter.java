/*
 * Builds the pages of a message pager, one OpenMessageFragment per entry of the message list. Each
 * fragment gets its position, the shared sk, qid and qclsid values, and that message's class and
 * object IDs as arguments. Fragments made by getItem are tracked by position, so getCurrentItem
 * can return the live page until destroyItem drops it.
 */
package com.evmenix.fileworx.adapter.message;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.message.OpenMessageFragment;
import com.evmenix.fileworx.model.messages.MessageModel;
import com.evmenix.fileworx.support.v4.StatePagerAdapter;

import java.util.List;

public class MessageDetailPagerAdapter extends StatePagerAdapter {
    private Context context;
    private List<MessageModel> itemlist;
    private String sk;
    private String qid;
    private String qclsid;
    /**
     * Holds only fragments that getItem has created and destroyItem has not yet removed;
     * getCurrentItem returns null for any other position.
     */
    private SparseArray<Fragment> mPageReferenceMap = new SparseArray<>();

    public MessageDetailPagerAdapter(FragmentManager frgMgr, Context context, List<MessageModel> itemlist,
                                     String sk, String qid, String qclsid) {
        super(frgMgr);
        this.context = context;
        this.itemlist = itemlist;
        this.sk = sk;
        this.qid = qid;
        this.qclsid = qclsid;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        OpenMessageFragment fragment = new OpenMessageFragment();
        // Argument keys are read from string resources, so the reading fragment has to look them
        // up with the same resource ids.
        bundle.putInt(context.getString(R.string.key_starting_position), position);
        bundle.putString(context.getString(R.string.key_sk), sk);
        // The position indexes itemlist directly, so it must lie in 0..getCount()-1.
        bundle.putString(context.getString(R.string.key_cls), itemlist.get(position).getClassID());
        bundle.putString(context.getString(R.string.key_obj), itemlist.get(position).getObjectID());
        bundle.putString(context.getString(R.string.key_qid), qid);
        bundle.putString(context.getString(R.string.key_qclsid), qclsid);
        fragment.setArguments(bundle);
        // A later getItem for the same position replaces the stored fragment.
        mPageReferenceMap.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return itemlist.size();
    }

    public Fragment getCurrentItem(int position) {
        return mPageReferenceMap.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removed after the superclass call, so the map keeps only pages the pager still holds.
        mPageReferenceMap.remove(position);
    }
}
