/*
 * Shows a dimmed dialog listing the categories held by the target BaseComposeNewsFragment and
 * hands the list back to it. init copies the target's list into categoryList, whose elements are
 * the same objects the target returned, and keeps deep clones in categoryListTemp as an open-time
 * snapshot. Done passes categoryList to the target's onActivityResult with RESULT_OK; tapping the
 * outer layout instead puts the snapshot back on the target and closes. Both click paths use the
 * target, so it must be set before the dialog is shown.
 */
package com.evmenix.fileworx.fragment.usertasks;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.usertasks.CategoryAdapter;
import com.evmenix.fileworx.common.RecyclerViewClickListener;
import com.evmenix.fileworx.customcomponent.CustomTextView;
import com.evmenix.fileworx.fragment.news.BaseComposeNewsFragment;
import com.evmenix.fileworx.model.CategoryListModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryDialogFragment extends DialogFragment implements RecyclerViewClickListener, View.OnClickListener {

    private BaseComposeNewsFragment baseComposeNewsFragment;
    private RecyclerView rvCategoryList;
    /**
     * Elements are shared by reference with the list the target fragment returned; this list is
     * what Done sends back.
     */
    ArrayList<CategoryListModel> categoryList = new ArrayList<>();
    /**
     * Deep copies taken when the dialog opens, restored on the target when the outer layout is
     * tapped.
     */
    ArrayList<CategoryListModel> categoryListTemp = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private TextView tvNoItem;
    private CustomTextView btnDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_category, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_NoActionBar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init(view);
    }

    private void init(View view) {


        // The next call replaces this background with a transparent one.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.color_whitetransparent_dark);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setGravity(Gravity.CENTER_VERTICAL);
        layoutParams.dimAmount = 0.6f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // From API 21 the window drops the translucent status bar flag and draws the system bar
        // backgrounds itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getDialog().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        tvNoItem = view.findViewById(R.id.dialog_category_noitem);
        LinearLayout dialogOuter = view.findViewById(R.id.dialog_linearlayout_outer);
        dialogOuter.setOnClickListener(this);
        rvCategoryList = (RecyclerView) view.findViewById(R.id.dialog_category_rvCategory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvCategoryList.setLayoutManager(linearLayoutManager);
        btnDone = view.findViewById(R.id.dialog_category_btnDone);
        btnDone.setOnClickListener(this);

        // Only a BaseComposeNewsFragment target fills the list; with any other target no adapter
        // is set and tvNoItem keeps its layout visibility.
        Fragment fragment = getTargetFragment();
        if (fragment instanceof BaseComposeNewsFragment) {
            baseComposeNewsFragment = ((BaseComposeNewsFragment) fragment);
            categoryList.clear();
            if (baseComposeNewsFragment.getArrayListCategoryListModel() != null) {
                categoryList.addAll(baseComposeNewsFragment.getArrayListCategoryListModel());
                categoryListTemp.addAll(cloneList(categoryList));
            }
            setAdapter();
        }
    }

    /**
     * Clones each element with its clone method; an element whose clone throws
     * CloneNotSupportedException is logged and left out, so the result can be shorter than the
     * input.
     */
    public List<CategoryListModel> cloneList(List<CategoryListModel> list) {
        List<CategoryListModel> clone = new ArrayList<CategoryListModel>(list.size());
        for (CategoryListModel item : list) {
            try {
                clone.add(item.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return clone;
    }

    /**
     * This fragment is passed to the adapter both as its owner and as its click listener.
     */
    private void setAdapter() {
        if (categoryList != null && !categoryList.isEmpty()) {
            tvNoItem.setVisibility(View.GONE);
            categoryAdapter = new CategoryAdapter(this, categoryList, this);
            rvCategoryList.setAdapter(categoryAdapter);
        } else {
            tvNoItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        CategoryListModel categoryListModel = new CategoryListModel();
        categoryListModel.setName(categoryList.get(position).getName());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_category_btnDone:
                sendSelectedCategory();
                break;

            case R.id.dialog_linearlayout_outer:
                // Puts the open-time snapshot back on the target, replacing the list whose
                // elements this dialog shares.
                baseComposeNewsFragment.setArrayListCategoryListModel(categoryListTemp);
                getDialog().dismiss();
                break;
        }
    }

    private void sendSelectedCategory() {
        Fragment fragment = getTargetFragment();
        Bundle bundle = new Bundle();
        // The list returns under KEY_CATEGORY_NAMES through a direct onActivityResult call with
        // the target request code, not through the activity.
        bundle.putParcelableArrayList("KEY_CATEGORY_NAMES", categoryList);
        // Appends fresh clones after the open-time snapshot, so categoryListTemp then holds both
        // sets.
        categoryListTemp.addAll(cloneList(categoryList));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getDialog().dismiss();
    }
}
