/*
 * Shows a single image from a URL passed in the fragment arguments inside a zoomable view. Glide
 * fetches the image as a bitmap; until it arrives the placeholder and progress bar are shown, and
 * then both give way to the zoomable view. The root view from initializeComponent is kept in a
 * field so that onConfigurationChanged can run the same load again later against the same views.
 * The options menu is emptied and the toolbar is given the preview title.
 */
package com.evmenix.fileworx.fragment.files;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.imagezoom.ZoomableImageView;
import com.evmenix.fileworx.view.MainActivity;

public class FullImageFragment extends BaseFragment {

    private ZoomableImageView zoomableImageView;
    private ProgressBar progressBar;
    /**
     * Stays null when there are no arguments and becomes an empty string when the key is missing;
     * the TextUtils.isEmpty check in loadImage skips loading in both cases.
     */
    private String imageUrl;
    private ImageView imgPlaceHolder;
    /**
     * Held so the delayed reload after a configuration change can look up the same child views
     * again.
     */
    private View view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            imageUrl = getArguments().getString(getString(R.string.key_fullimage), "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fullimage, container, false);
    }

    @Override
    protected void initializeComponent(View view) {
        this.view = view;
        loadImage(view);
    }

    private void loadImage(View view) {
        Bitmap ic_placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.ic_placeholder);
        imgPlaceHolder = (ImageView) view.findViewById(R.id.fragment_fullimage_imgplaceholder);
        zoomableImageView = (ZoomableImageView) view.findViewById(R.id.fragment_fullimage_imgImage);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_fullimage_progressbar);

        // With no URL nothing is requested, so the placeholder and progress bar keep whatever
        // visibility the layout gives them.
        if (!TextUtils.isEmpty(imageUrl)) {
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .asBitmap()
                    .load(imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The views are swapped in the success callback, so a failed load
                            // leaves the placeholder and progress bar where they were.
                            imgPlaceHolder.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            zoomableImageView.setVisibility(View.VISIBLE);
                            if (resource != null)
                                zoomableImageView.setImageBitmap(resource);
                        }
                    });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items added by the activity or by other fragments, so this screen shows an empty
        // menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void initToolbar() {
        ((MainActivity) getActivity()).setUpToolbar(getString(R.string.title_advance_preview), true);
    }

    @Override
    protected void trackScreen() {

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Starts a fresh load 500 ms after the change; the new Handler posts to the looper of the
        // thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been left in the meantime.
                if (isAdded()) {
                    loadImage(view);
                }
            }
        }, 500l);

    }

}
