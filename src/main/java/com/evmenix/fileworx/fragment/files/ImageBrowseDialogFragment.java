/*
 * Shows a full-screen dialog that pages through image URLs with a ViewPager, one Glide-loaded
 * PhotoView per page. Everything comes from the arguments bundle passed to newInstance: the URL
 * list, the ImageInfo of the clicked image, one ImageInfo per image and the page to start on. A
 * dark mask fades in when the view is created. A tap on an image, or releasing Back, fades the
 * mask out and hides that page. It then animates the photo toward its ImageInfo and dismisses the
 * dialog when that animation finishes. The page counter text is updated on every page change but
 * is never made visible.
 */
package com.evmenix.fileworx.fragment.files;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.common.ImageInfo;
import com.evmenix.fileworx.common.PhotoView;

import java.util.ArrayList;

public class ImageBrowseDialogFragment extends DialogFragment {


    private ViewPager viewPager;
    private TextView tips;
    private View mask;
    private ArrayList<String> imageUrls;
    private ArrayList<ImageInfo> imageInfos;
    private ImageInfo imageInfo;
    private int position;
    /**
     * Set on the first Back release so that pressing Back again while the exit animation runs does
     * not start a second exit.
     */
    private boolean isExit = false;

    /**
     * Expects the keys "imageUrls", "clickImageInfo", "imageInfos" and "preImagePosition" in the
     * bundle.
     */
    public static ImageBrowseDialogFragment newInstance(Bundle bundle) {
        ImageBrowseDialogFragment fragmentDemo = new ImageBrowseDialogFragment();
        fragmentDemo.setArguments(bundle);
        return fragmentDemo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes have no
        // container to apply to.
        View rootView = inflater.inflate(R.layout.fragment_image_browse,
                null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_image_browse_viewpager);
        tips = (TextView) view.findViewById(R.id.fragment_image_browse_tvcount);
        mask = view.findViewById(R.id.fragment_image_browse_mask);
        runEnterAnimation();

        Bundle args = getArguments();
        imageUrls = args.getStringArrayList("imageUrls");

        imageInfo = args.getParcelable("clickImageInfo");

        imageInfos = args.getParcelableArrayList("imageInfos");

        position = args.getInt("preImagePosition", 0);

        // Hidden from the start; onPageSelected still rewrites its text, so making it visible here
        // would bring back the counter.
        tips.setVisibility(View.GONE);


        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads imageUrls directly, so a bundle without "imageUrls" fails with a
                // NullPointerException as soon as the pager asks for the count.
                return imageUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View background = LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_detail, null, false);
                PhotoView view = (PhotoView) background.findViewById(R.id.image_detail);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder);
                Glide.with(getActivity()).load(imageUrls.get(position)).apply(options).into(view);

                // Every page starts its animation from the same clicked ImageInfo, whichever page
                // is being built.
                view.animateFrom(imageInfo);

                view.setFocusableInTouchMode(true);
                view.requestFocus();
                view.setOnKeyListener(pressKeyListener);
                view.setOnClickListener(onClickListener);
                // The page index stored here is read back by exitFragment to choose the matching
                // entry in imageInfos.
                view.setTag(position);
                view.enable();

                container.addView(background);

                return background;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself as its key, so comparing identities
                // is enough to match a view to its page.
                return arg0 == arg1;
            }

        };
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Counter is one-based, so the first of five pages reads "1/5".
                tips.setText((position + 1) + "/" + imageUrls.size());

            }
        });


        // Runs after the adapter is set, so the pager opens on preImagePosition (0 when it is
        // absent).
        viewPager.setCurrentItem(position);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            exitFragment(v);
        }
    };

    private void exitFragment(final View view) {
        // The tag is the Integer page index set in instantiateItem.
        int index = (Integer) view.getTag();
        runExitAnimation(view);
        // Dismissal happens only in the animateTo callback, so it depends on imageInfos being
        // present. imageInfos must also have an entry at every page index.
        if (imageInfos != null)
            ((PhotoView) view).animateTo(imageInfos.get(index), new Runnable() {
                @Override
                public void run() {
                    // Allows the dismissal to go through even if it arrives after the activity has
                    // saved its state.
                    ImageBrowseDialogFragment.this.dismissAllowingStateLoss();
                }
            });
    }

    private View.OnKeyListener pressKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The press itself is consumed so that only the release starts the exit and the
                // dialog's default Back handling never runs.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                // Only the Back path sets isExit, so a tap after Back can still call exitFragment
                // again.
                if (!isExit) {
                    isExit = true;
                    exitFragment(v);
                }
                return true;
            } else {
                return false;
            }
        }
    };

    private void runEnterAnimation() {
        // Fades the mask from transparent to opaque over 300 ms, accelerating toward the end.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        mask.startAnimation(animation);

    }

    public void runExitAnimation(final View view) {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Once the mask has faded, both the mask and the tapped page are removed from view,
            // leaving only the photo's own exit animation.
            @Override
            public void onAnimationEnd(Animation animation) {
                mask.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
        });
        mask.startAnimation(animation);

    }
}
