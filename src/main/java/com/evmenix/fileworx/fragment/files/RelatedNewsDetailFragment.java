/*
 * Shows one related-news item or attachment in detail. Header values come from the fragment
 * arguments and are drawn at once. A PreviewModel is then fetched in the background from the base
 * URL plus "/File/" plus the argument path. On success, loadData redraws the screen from the
 * model: image or thumbnail, tags, body or a WebView of the physical file, a grid of document
 * attachments, a list of media items and a list of content-related news. Taps push a
 * RelatedNewsDetailPagerFragment, a full-image fragment or the video player, and downloads pass a
 * storage-permission check before a second AsyncTask saves and opens the file. Running tasks are
 * cancelled in onDestroyView.
 */
package com.evmenix.fileworx.fragment.files;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Dimension;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.files.FileDetailImageAdapter;
import com.evmenix.fileworx.adapter.files.OtherFileAdapter;
import com.evmenix.fileworx.adapter.files.RelatedNewsAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.common.FileDownloader;
import com.evmenix.fileworx.common.SpacesItemDecoration;
import com.evmenix.fileworx.common.WriteLog;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.advance_preview.ContentRelatedItem;
import com.evmenix.fileworx.model.advance_preview.PreviewModel;
import com.evmenix.fileworx.model.advance_preview.RelatedItem;
import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.view.VideoPlayerActivity;
import com.evmenix.fileworx.webservice.files.WSGetAdvancePreview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own image and play views and as the callback target for the
 * adapters it creates. RelatedNewsAdapter reports news taps, and OtherFileAdapter reports download
 * requests and attachment taps, so all navigation from this screen starts in this class.
 */
public class RelatedNewsDetailFragment extends BaseFragment implements View.OnClickListener,
        RelatedNewsAdapter.onNewsItemClickListner, OtherFileAdapter.onFileDownloadListner, OtherFileAdapter.onItemClick {
    /**
     * Host activity, cast once in onCreate. A host of any other type makes that cast throw
     * ClassCastException. It supplies the base URL, the current font size, toolbar and drawer
     * control, and it is the target passed to Utils.addNextFragment.
     */
    private MainActivity mainActivity;

    /**
     * tvNoItem shows the web service's error message when the preview fetch fails. tvDraft is
     * shown only when the isDraft argument is true.
     */
    private TextView tvDesc, tvTitle, tvDatetime, tvSource, tvOtherFileLabel,
            tvOtherFilesLabel, tvRelatedNewsLabel, tvTags, tvNoItem, tvDraft;
    private LinearLayout llContent;
    private ImageButton btnPlay;
    private FrameLayout flMedia;
    private ImageView imgImage;
    /**
     * rvOtherFiles is a grid of document attachments, rvImages a vertical list of media items, and
     * rvRelatedNews the content-related news list. Each gets its layout manager and adapter only
     * after a successful fetch.
     */
    private RecyclerView rvOtherFiles, rvRelatedNews, rvImages;
    /**
     * Replaces tvDesc when isPhysicalContentLoaded decides the attached file can be rendered
     * inline.
     */
    private WebView webViewPhysicalContent;
    private RelatedNewsAdapter relatedNewsAdapter;
    private ProgressBar progressBar;
    private OtherFileAdapter otherFileAdapter;
    private View viewRelatednews;

    /**
     * Argument values shown before the fetch finishes. loadData later replaces the body and source
     * with the model's values, but title, date and serial number keep their argument values.
     */
    private String title, body, source, serialnumber, date;
    private boolean isDraft;
    /**
     * Built in loadData by splitting the model's related items on their type. The media half feeds
     * loadImages and the document half feeds loadOtherFile.
     */
    private ArrayList<RelatedItem> otherFileDocList;
    private ArrayList<RelatedItem> otherFileMediaList;
    /**
     * Stays null until AsyncLoadPreview succeeds. The image and play taps do nothing while it is
     * null, and the news-tap handler passes it on as is.
     */
    private PreviewModel mPreviewModel;
    /**
     * Read from the arguments or set through setCls, and compared against four fixed values in
     * isPhysicalContentLoaded. That method calls equals on it, so it must be non-null when a model
     * arrives.
     */
    private String cls;
    private boolean isShowThumbnail;
    /**
     * Both task handles are kept so onDestroyView can cancel whichever is still running.
     */
    private AsyncLoadPreview asyncLoadPreview;
    private AsyncDownloadFile asyncDownloadFile;
    /**
     * Chooses the media mode. 1 shows the image without a play button and opens the full-image
     * screen on tap. 2 shows the play button and opens the video player. Any other value hides
     * both views.
     */
    private int fileType;
    private String preview_url, toolbarTitle;
    private boolean isRtl;
    /**
     * Remembers the requested URL across the runtime permission dialog, so
     * onRequestPermissionsResult can start the same download once access is granted.
     */
    private String dowloadurl;
    /**
     * Request code that onRequestPermissionsResult matches against; it is the only code handled
     * there.
     */
    private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_DOWNLOADFILE = 1;

    @Override
    protected void trackScreen() {

    }

    /**
     * Defaults are set before the arguments are read, so a fragment created without arguments
     * still has defined flags. In that case preview_url stays "" and never gets the base-URL
     * prefix.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileType = 0;
        preview_url = "";
        isDraft = false;
        isShowThumbnail = false;
        isRtl = false;
        // getActivity is non-null in onCreate because the fragment is attached by then, so the
        // cast can be done here once.
        mainActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            // Every key is a string resource, so whoever builds the arguments must use the same
            // resource keys or the values read here come back as defaults.
            cls = getArguments().getString(getString(R.string.key_cls));
            isRtl = getArguments().getBoolean(getString(R.string.key_isrtl));
            fileType = getArguments().getInt(getString(R.string.key_preview_filetype));
            title = getArguments().getString(getString(R.string.key_related_title));
            body = getArguments().getString(getString(R.string.key_related_body));
            isDraft = getArguments().getBoolean(getString(R.string.key_relatednews_isdraft));
            isShowThumbnail = getArguments().getBoolean(getString(R.string.key_related_showthumb));
            preview_url = getArguments().getString(getString(R.string.key_content_relatednews_fileurl));
            source = getArguments().getString(getString(R.string.key_related_source));
            serialnumber = getArguments().getString(getString(R.string.key_related_serialnumber));
            date = getArguments().getString(getString(R.string.key_related_date));
            // The argument holds a path relative to the server. With base B and argument "a/b.doc"
            // the result is B + "/File/a/b.doc". If the argument is missing, getString returns
            // null and Java string concatenation inserts the text "null".
            preview_url = mainActivity.getBaseUrlString() + "/File/" + preview_url;
            toolbarTitle = getArguments().getString(getString(R.string.key_toolbar_title));
            WriteLog.E("Preview_url", preview_url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes from XML are not applied.
        // The child views are looked up later in initializeComponent.
        View view = inflater.inflate(R.layout.fragment_related_newsdetail, null);
        return view;
    }

    @Override
    protected void initToolbar() {

    }

    /**
     * Binds every view before anything touches them; changeFontSize and the text setters below
     * would throw if run earlier. It then sets alignment, font sizes and header text, and finally
     * starts the preview fetch or shows the offline dialog.
     */
    @Override
    protected void initializeComponent(View view) {
        flMedia = (FrameLayout) view.findViewById(R.id.fragment_related_newsdetail_flmedia);
        tvTitle = (TextView) view.findViewById(R.id.fragment_related_newsdetail_tv_title);
        tvDraft = (TextView) view.findViewById(R.id.fragment_related_newsdetail_tv_draft);
        tvTags = (TextView) view.findViewById(R.id.fragment_related_newsdetail_tv_tags);
        tvDesc = (TextView) view.findViewById(R.id.fragment_related_newsdetail_tv_desc);
        tvDatetime = (TextView) view.findViewById(R.id.fragment_related_newsdetail_tv_datetime);
        tvSource = (TextView) view.findViewById(R.id.fragment_related_newsdetail_tv_source);
        tvNoItem = (TextView) view.findViewById(R.id.fragment_related_newsdetail_tv_no_item);
        tvRelatedNewsLabel = (TextView) view.findViewById(R.id.fragment_related_newsdetail_tv_relatednews_lbl);
        tvOtherFilesLabel = (TextView) view.findViewById(R.id.fragment_related_newsdetail_tv_other_lbl);

        imgImage = (ImageView) view.findViewById(R.id.fragment_related_newsdetail_img_videothumb);
        rvRelatedNews = (RecyclerView) view.findViewById(R.id.fragment_related_newsdetail_rv_content_releated_news);
        rvOtherFiles = (RecyclerView) view.findViewById(R.id.fragment_related_newsdetail_rv_attachment);
        btnPlay = (ImageButton) view.findViewById(R.id.fragment_related_newsdetail_btn_play);

        progressBar = (ProgressBar) view.findViewById(R.id.fragment_related_newsdetail_rv_progressbar);
        llContent = (LinearLayout) view.findViewById(R.id.fragment_related_newsdetail_ll_content);
        viewRelatednews = (View) view.findViewById(R.id.fragment_related_newsdetail_tv_relatednews_viewrelatednews);
        rvImages = (RecyclerView) view.findViewById(R.id.fragment_related_newsdetail_rvimages);
        webViewPhysicalContent = (WebView) view.findViewById(R.id.fragment_related_newsdetail_wv_physical_content);
        // Nested scrolling is turned off for these two lists so they don't pass scrolling to an
        // enclosing nested-scrolling parent; rvImages gets the same in loadImages.
        rvRelatedNews.setNestedScrollingEnabled(false);
        rvOtherFiles.setNestedScrollingEnabled(false);
        imgImage.setOnClickListener(this);
        btnPlay.setOnClickListener(this);

        // One LayoutParams object is shared by title, description and tags, so its gravity applies
        // to all three. The gravity is START or END, chosen from the device layout direction and
        // the item's own isRtl flag.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // per Locale
        Configuration config = getResources().getConfiguration();
        // The four cases always put right-to-left content on the right and left-to-right content
        // on the left. For example, a right-to-left device with isRtl true gets START, which is
        // the right edge there, while a left-to-right device with isRtl true gets END, also the
        // right edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                if (isRtl) {
                    lp.gravity = Gravity.START;
                } else {
                    lp.gravity = Gravity.END;
                }
            } else {
                if (isRtl) {
                    lp.gravity = Gravity.END;
                } else {
                    lp.gravity = Gravity.START;
                }
            }
        } else {
            // per Language
            String lang = Utils.getLanguage(Fileworx.getInstance()
                    .getSharedPreferences()
                    .getString("language_code", "1"));
            if (lang.equalsIgnoreCase("ar")) {
                if (isRtl) {
                    lp.gravity = Gravity.START;
                } else {
                    lp.gravity = Gravity.END;
                }
            } else {
                if (isRtl) {
                    lp.gravity = Gravity.END;
                } else {
                    lp.gravity = Gravity.START;
                }
            }
        }
        tvTitle.setLayoutParams(lp);
        tvDesc.setLayoutParams(lp);
        tvTags.setLayoutParams(lp);
        // Font sizes are applied right after binding, so the header is already sized when the text
        // is set.
        changeFontSize(mainActivity.getCurrentFontSize());

        // TextUtils.isEmpty covers both null and "", so a missing title or body argument hides its
        // view instead of showing an empty line.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(body)) {
            tvDesc.setText(body);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        if (isDraft) {
            tvDraft.setVisibility(View.VISIBLE);
        } else {
            tvDraft.setVisibility(View.GONE);
        }
        // This first visibility comes from the argument. loadData sets it again from the model's
        // getHasThumbnail once the fetch succeeds.
        if (isShowThumbnail) {
            flMedia.setVisibility(View.VISIBLE);
        } else {
            flMedia.setVisibility(View.GONE);
        }
        // With a date "D" and serial number "7" the line reads "D | 7". Without a serial number
        // only the date is shown.
        if (TextUtils.isEmpty(serialnumber)) {
            tvDatetime.setText(date);
        } else {
            tvDatetime.setText(date + " | " + serialnumber);
        }
        tvSource.setText(source);
        // With no network the content and spinner are hidden and a dialog is shown. mPreviewModel
        // then stays null, so image and play taps do nothing.
        if (Utils.isNetworkAvailable(getActivity())) {
            asyncLoadPreview = new AsyncLoadPreview();
            asyncLoadPreview.execute(preview_url);
        } else {
            llContent.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
        }
    }

    /**
     * Null until loadRelatedNews has created an adapter for a non-empty list.
     */
    public RelatedNewsAdapter getRelatedNewsAdapter() {
        return this.relatedNewsAdapter;
    }

    /**
     * Null until loadOtherFile has created an adapter for a non-empty document list.
     */
    public OtherFileAdapter getOtherFileAdapter() {
        return this.otherFileAdapter;
    }

    @Override
    public void onNewsItemClick(int pos) {
        RelatedNewsDetailPagerFragment frag = new RelatedNewsDetailPagerFragment();
        Bundle arg = new Bundle();
        if (this.mPreviewModel != null && mPreviewModel.getContentRelatedItems() != null) {
            arg.putParcelable(mainActivity.getString(R.string.key_related_contentlist),
                    mPreviewModel);
            arg.putBoolean(getString(R.string.key_isrelatednews), true);
            arg.putInt(getString(R.string.key_starting_position), pos);
            arg.putString(getString(R.string.key_toolbar_title), toolbarTitle);
            frag.setArguments(arg);
            Utils.addNextFragment(R.id.activity_main_container, mainActivity, frag,
                    RelatedNewsDetailFragment.this, false);
        }
        else {
            arg.putParcelable(mainActivity.getString(R.string.key_related_contentlist),
                    mPreviewModel);
            arg.putBoolean(getString(R.string.key_isrelatednews), true);
            arg.putInt(getString(R.string.key_starting_position), 0);
            arg.putString(getString(R.string.key_toolbar_title), toolbarTitle);
            frag.setArguments(arg);
            Utils.addNextFragment(R.id.activity_main_container, mainActivity, frag,
                    RelatedNewsDetailFragment.this, false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imgImage || v == btnPlay) {
            if (this.mPreviewModel != null) {
                // fileType 1 opens the full-image fragment with the file URL. Any other type goes
                // to the video player, but only when both the media settings and the quality list
                // are present; otherwise the tap is ignored.
                if (fileType == 1) {
                    FullImageFragment fragment = new FullImageFragment();
                    Bundle arg = new Bundle();
                    arg.putString(getString(R.string.key_fullimage), mPreviewModel.getFileUrl());
                    fragment.setArguments(arg);
                    Utils.addNextFragment(R.id.activity_main_container, mainActivity, fragment,
                            RelatedNewsDetailFragment.this, false);
                } else if (mPreviewModel.getMediaSettings() != null
                        && mPreviewModel.getQualityList() != null) {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    // The player takes its media settings as a parcelable list, so the single
                    // settings object is wrapped in a one-element list.
                    ArrayList videoMediaSettingsArrayList = new ArrayList<>();
                    videoMediaSettingsArrayList.add(mPreviewModel.getMediaSettings());
                    intent.putExtra(mainActivity.getString(R.string.arg_video_url),
                            mPreviewModel.getFileUrl());
                    intent.putExtra(mainActivity.getString(R.string.key_isrtl), isRtl);
                    intent.putExtra(mainActivity.getString(R.string.arg_is_hls_video),
                            mPreviewModel.getIshlsVideo());
                    intent.putParcelableArrayListExtra(
                            mainActivity.getString(R.string.arg_video_media_settings),
                            videoMediaSettingsArrayList);
                    intent.putParcelableArrayListExtra(
                            mainActivity.getString(R.string.arg_video_quality_list),
                            mPreviewModel.getQualityList());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Called from AsyncLoadPreview.onPostExecute after a successful fetch. It redraws the page in
     * a set order: media views, tags, the body or inline file, source, thumbnail, attachments,
     * then related news. The related-news section is decided last, so its visibility overrides
     * anything the attachment branch set for the same views.
     */
    private void loadData() {
        if (mPreviewModel != null) {
            if (fileType == 1) {
                Utils.setVisibilityWithWord(btnPlay, View.GONE);
                imgImage.setVisibility(View.VISIBLE);
            } else if (fileType == 2) {
                Utils.setVisibilityWithWord(btnPlay, View.VISIBLE);
                imgImage.setVisibility(View.VISIBLE);
            } else {
                imgImage.setVisibility(View.GONE);
                Utils.setVisibilityWithWord(btnPlay, View.GONE);
            }
            // Tags are shown through toString on the returned object, so their displayed text is
            // that object's own text form.
            if (mPreviewModel.getTags() != null) {
                tvTags.setText(mPreviewModel.getTags().toString());
                tvTags.setVisibility(View.VISIBLE);
            } else {
                tvTags.setVisibility(View.GONE);
            }
            // isPhysicalContentLoaded has side effects: when it returns true it has already hidden
            // tvDesc and loaded the WebView, so the body text is skipped. A null body leaves the
            // argument body in place; a blank one hides the view.
            if (!isPhysicalContentLoaded()) {
                if (mPreviewModel.getBody() != null) {
                    if (!TextUtils.isEmpty(mPreviewModel.getBody().trim())) {
                        tvDesc.setText(mPreviewModel.getBody().trim());
                        tvDesc.setVisibility(View.VISIBLE);
                    } else {
                        tvDesc.setVisibility(View.GONE);
                    }
                }
            }
            // Thumbnail visibility is decided from the model here and set again in the branch
            // below.
            if (mPreviewModel.getHasThumbnail()) {
                flMedia.setVisibility(View.VISIBLE);
            } else {
                flMedia.setVisibility(View.GONE);
            }
            tvSource.setText(mPreviewModel.getSourceOrLastModifier());
            if (mPreviewModel.getHasThumbnail()) {
                // fileType 1 loads the file URL itself as a bitmap. Every other type loads the
                // separate thumbnail URL.
                if (fileType == 1) {
                    RequestOptions options = new RequestOptions().placeholder(
                            R.drawable.ic_placeholder);
                    Glide.with(RelatedNewsDetailFragment.this.getActivity())
                            .asBitmap()
                            .apply(options)
                            .load(mPreviewModel.getFileUrl())
                            .into(
                                    new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> glideAnimation) {

                                            // Both width and height must exceed their maximums
                                            // before the second, smaller load is made. For
                                            // example, an image that is wider than the maximum but
                                            // shorter than the height limit is shown at its loaded
                                            // size.
                                            if (resource != null) {
                                                // Large images are reloaded at a reduced size
                                                if (resource.getWidth() > Constants.MAX_LOAD_IMAGE_WIDTH
                                                        && resource.getHeight() > Constants.MAX_LOAD_IMAGE_HEIGHT) {
                                                    // The callback can arrive after the fragment has
                                                    // left its activity. Glide is only started again
                                                    // while getActivity still returns an activity.
                                                    if (RelatedNewsDetailFragment.this.getActivity() != null) {
                                                        RequestOptions options = new RequestOptions().placeholder(
                                                                R.drawable.ic_placeholder);
                                                        Glide.with(getActivity())
                                                                .asBitmap()
                                                                .apply(options)
                                                                .load(mPreviewModel.getFileUrl())
                                                                .override(Constants.DEFAULT_LOAD_IMAGE_WIDTH, Constants.DEFAULT_LOAD_IMAGE_HEIGHT)
                                                                .into(new SimpleTarget<Bitmap>() {
                                                                    @Override
                                                                    public void onResourceReady(
                                                                            Bitmap resource,
                                                                            Transition<? super Bitmap> transition) {
                                                                        if (resource != null) {
                                                                            imgImage.setScaleType(
                                                                                    ImageView.ScaleType.FIT_XY);
                                                                            imgImage.setImageBitmap(
                                                                                    resource);
                                                                        } else {
                                                                            imgImage.setImageResource(
                                                                                    R.drawable.ic_placeholder);
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                } else {
                                                    imgImage.setScaleType(
                                                            ImageView.ScaleType.FIT_XY);
                                                    imgImage.setImageBitmap(
                                                            resource);
                                                }
                                            } else {
                                                imgImage.setImageResource(
                                                        R.drawable.ic_placeholder);
                                            }
                                        }
                                    });
                } else {
                    RequestOptions options = new RequestOptions().placeholder(
                            R.drawable.ic_placeholder);
                    Glide.with(RelatedNewsDetailFragment.this.getActivity())
                            .asBitmap()
                            .apply(options)
                            .load(mPreviewModel.getThumbnailUrl())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap,
                                        Transition<? super Bitmap> transition) {
                                    // The spinner is hidden again when the thumbnail arrives, and
                                    // a null bitmap falls back to the placeholder drawable.
                                    progressBar.setVisibility(View.GONE);
                                    if (bitmap != null) {
                                        imgImage.setScaleType(
                                                ImageView.ScaleType.FIT_XY);
                                        imgImage.setImageBitmap(
                                                bitmap);
                                    } else {
                                        imgImage.setImageResource(
                                                R.drawable.ic_placeholder);
                                    }
                                }
                            });
                }
                flMedia.setVisibility(View.VISIBLE);
            } else {
                flMedia.setVisibility(View.GONE);
            }
            // Attachment items never show attachment or related-news sections here. Other items
            // show them only when the model has a related-item list.
            if (!mPreviewModel.getIsAttachment()) {
                if (mPreviewModel.getRelatedItems() != null) {
                    otherFileDocList = new ArrayList<>();
                    otherFileMediaList = new ArrayList<>();
                    // Types 0 and 1 are media, everything else is a document
                    for (int i = 0; i < mPreviewModel.getRelatedItems().size(); i++) {
                        if (mPreviewModel.getRelatedItems().get(i).getType() == 0
                                || mPreviewModel.getRelatedItems().get(i).getType() == 1) {
                            otherFileMediaList.add(mPreviewModel.getRelatedItems().get(i));
                        } else {
                            otherFileDocList.add(mPreviewModel.getRelatedItems().get(i));
                        }
                    }
                    // These views are shown before the lists are filled. loadOtherFile and
                    // loadImages then hide their own view again when their list is empty, and the
                    // related-news views are decided again below.
                    tvOtherFilesLabel.setVisibility(View.VISIBLE);
                    tvRelatedNewsLabel.setVisibility(View.VISIBLE);
                    rvOtherFiles.setVisibility(View.VISIBLE);
                    rvRelatedNews.setVisibility(View.VISIBLE);
                    viewRelatednews.setVisibility(View.VISIBLE);
                    tvOtherFilesLabel.setVisibility(View.VISIBLE);
                    rvOtherFiles.setVisibility(View.VISIBLE);
                    loadOtherFile(otherFileDocList);
                    loadImages(otherFileMediaList);
                } else {
                    tvOtherFilesLabel.setVisibility(View.GONE);
                    tvRelatedNewsLabel.setVisibility(View.GONE);
                    rvOtherFiles.setVisibility(View.GONE);
                    rvRelatedNews.setVisibility(View.GONE);
                    viewRelatednews.setVisibility(View.GONE);
                }
            } else {
                tvOtherFilesLabel.setVisibility(View.GONE);
                tvRelatedNewsLabel.setVisibility(View.GONE);
                rvOtherFiles.setVisibility(View.GONE);
                rvRelatedNews.setVisibility(View.GONE);
                viewRelatednews.setVisibility(View.GONE);
            }
            // This runs after the attachment branch and has the final say on the related-news
            // label, divider and list.
            if (mPreviewModel.getHasContentRelatedItems()) {
                viewRelatednews.setVisibility(View.VISIBLE);
                tvRelatedNewsLabel.setVisibility(View.VISIBLE);
                rvRelatedNews.setVisibility(View.VISIBLE);
                loadRelatedNews(mPreviewModel.getContentRelatedItems());
            } else {
                viewRelatednews.setVisibility(View.GONE);
                tvRelatedNewsLabel.setVisibility(View.GONE);
                rvRelatedNews.setVisibility(View.GONE);
            }
        } else {
            // With a successful fetch but a null model, every attachment and related-news section
            // stays hidden.
            tvOtherFilesLabel.setVisibility(View.GONE);
            tvRelatedNewsLabel.setVisibility(View.GONE);
            rvOtherFiles.setVisibility(View.GONE);
            rvRelatedNews.setVisibility(View.GONE);
            viewRelatednews.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the attached file inline only when all of these hold: a model exists, cls is one of
     * four fixed values, the model reports a physical file, the URL contains a dot, and Utils does
     * not list the extension as media. On a match it also swaps tvDesc for the WebView and starts
     * loading the file before returning true.
     */
    private boolean isPhysicalContentLoaded() {
        if (mPreviewModel != null && (getCls().equals("5") || getCls()
                .equals("85") || getCls()
                .equals("419") || getCls()
                .equals("434")) && mPreviewModel.getIsPhysicalFileAvailable()) {
            String fileUrl = mPreviewModel.getFileUrl();
            if (!TextUtils.isEmpty(fileUrl) && fileUrl.contains(".")) {
                // The extension is taken from the last dot and keeps the dot, so ".../b.pdf" gives
                // ".pdf".
                String fileExt = fileUrl.substring(fileUrl.lastIndexOf("."));
                if (!fileExt.equals("")) {
                    if (!Utils.containsMediaExtensions(mainActivity, fileExt)) {
                        tvDesc.setVisibility(View.GONE);
                        webViewPhysicalContent.setVisibility(View.VISIBLE);
                        Utils.loadFileInWebView(getActivity(), webViewPhysicalContent, mPreviewModel.getFileUrl());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            mainActivity.setUpToolbar(toolbarTitle, true);
            mainActivity.setDrawerState(false);
            RelatedNewsDetailPagerFragment relatednewsDetailPagerFragment;
            // A pager fragment registered in this fragment's child manager under its simple class
            // name handles the font change itself. Otherwise the sizes are reapplied here and both
            // adapters rebind their rows.
            relatednewsDetailPagerFragment = (RelatedNewsDetailPagerFragment) getChildFragmentManager().findFragmentByTag(RelatedNewsDetailPagerFragment.class.getSimpleName());
            if (relatednewsDetailPagerFragment != null) {
                relatednewsDetailPagerFragment.changePageFontSize();
            } else {
                changeFontSize(mainActivity.getCurrentFontSize());
                if (relatedNewsAdapter != null) {
                    relatedNewsAdapter.notifyDataSetChanged();
                }
                if (otherFileAdapter != null) {
                    otherFileAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sets the grid to 4 columns when the portrait_only resource is true or the screen is in
     * portrait, and to 6 otherwise. onConfigurationChanged uses the same counts when the
     * orientation changes.
     */
    private void loadOtherFile(ArrayList<RelatedItem> otherFileList) {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            rvOtherFiles.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                rvOtherFiles.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            } else {
                rvOtherFiles.setLayoutManager(new GridLayoutManager(getActivity(), 6));
            }
        }
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen._2sdp);
        // Adds 2sdp spacing between grid cells. Each call adds another decoration, and loadData
        // calls this once per successful fetch.
        rvOtherFiles.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // An empty or null list hides the label and the grid, and any earlier adapter stays in the
        // field.
        if (otherFileList != null && otherFileList.size() > 0) {
            tvOtherFilesLabel.setVisibility(View.VISIBLE);
            rvOtherFiles.setVisibility(View.VISIBLE);
            // The fragment is given to the adapter in the constructor and again through both
            // setters. Its download and item-tap callbacks therefore reach onDownload and
            // onClick(RelatedItem).
            otherFileAdapter = new OtherFileAdapter(getActivity(), otherFileList, RelatedNewsDetailFragment.this);
            rvOtherFiles.setAdapter(otherFileAdapter);
            otherFileAdapter.setOnFileDownloadListner(RelatedNewsDetailFragment.this);
            otherFileAdapter.setOnItemClickListner(RelatedNewsDetailFragment.this);
        } else {
            tvOtherFilesLabel.setVisibility(View.GONE);
            rvOtherFiles.setVisibility(View.GONE);
        }
    }


    /**
     * Uses a vertical linear list. The adapter lives only in a local variable, so onHiddenChanged
     * cannot rebind it after a font change.
     */
    private void loadImages(ArrayList<RelatedItem> imageFileList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvImages.setLayoutManager(layoutManager);
        rvImages.setItemAnimator(new DefaultItemAnimator());
        rvImages.setNestedScrollingEnabled(false);
        if (imageFileList != null && imageFileList.size()>0) {
            FileDetailImageAdapter adapter = new FileDetailImageAdapter(getActivity(), imageFileList, RelatedNewsDetailFragment.this);
            rvImages.setAdapter(adapter);
            rvImages.setVisibility(View.VISIBLE);
        } else {
            rvImages.setVisibility(View.GONE);
        }
    }

    /**
     * The size check uses the parameter, but the adapter is built from the model's list again.
     * loadData passes that same list, so both are the same.
     */
    private void loadRelatedNews(List<ContentRelatedItem> relatedList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvRelatedNews.setLayoutManager(layoutManager);
        rvRelatedNews.setItemAnimator(new DefaultItemAnimator());
        if (relatedList != null && relatedList.size() > 0) {
            tvRelatedNewsLabel.setVisibility(View.VISIBLE);
            rvRelatedNews.setVisibility(View.VISIBLE);
            relatedNewsAdapter = new RelatedNewsAdapter(getActivity(), mPreviewModel.getContentRelatedItems());
            rvRelatedNews.setAdapter(relatedNewsAdapter);
            relatedNewsAdapter.setOnNewsItemClickListner(RelatedNewsDetailFragment.this);
        } else {
            tvRelatedNewsLabel.setVisibility(View.GONE);
            rvRelatedNews.setVisibility(View.GONE);
        }
    }

    /**
     * Runs one WSGetAdvancePreview call off the main thread, taking the preview URL as its first
     * parameter. The service object is kept in a field so the main thread can read its success
     * flag and message afterwards.
     */
    private class AsyncLoadPreview extends AsyncTask<String, Void, PreviewModel> {

        private WSGetAdvancePreview wsGetAdvancePreview;

        @Override
        protected PreviewModel doInBackground(String... params) {

            String url = params[0];

            wsGetAdvancePreview = new WSGetAdvancePreview(getActivity(), url);

            // The model returned here is handed to onPostExecute. Success is judged from the
            // service object, not from whether this value is null.
            return wsGetAdvancePreview.executeWebservice();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llContent.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(PreviewModel result) {
            super.onPostExecute(result);

            if (wsGetAdvancePreview.isSuccess()) {
                tvNoItem.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (!isCancelled()) {
                    mPreviewModel = result;
                    loadData();
                }
            } else {
                tvNoItem.setText(wsGetAdvancePreview.getMessage());
                llContent.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tvNoItem.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (rvOtherFiles != null && otherFileAdapter != null) {
            if (!getResources().getBoolean(R.bool.portrait_only)) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    rvOtherFiles.setLayoutManager(new GridLayoutManager(getActivity(), 6));
                } else {
                    rvOtherFiles.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                }
            } else {
                rvOtherFiles.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            }
            otherFileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Values 1, 2 and 3 select the small, medium and large dimension sets; any other value leaves
     * the current sizes as they are. Sizes are given in pixels because getDimensionPixelSize has
     * already converted them. The views must be bound first.
     */
    public void changeFontSize(int fontSize) {
        if (fontSize == 1) {
            tvTitle.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_title_small));
            tvSource.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_source_small));
            tvDatetime.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_datetime_small));
            tvDesc.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_desc_small));
            tvOtherFilesLabel.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_small));
            tvRelatedNewsLabel.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_small));
        } else if (fontSize == 2) {
            tvTitle.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_title_medium));
            tvSource.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_source_medium));
            tvDatetime.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_datetime_medium));
            tvDesc.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_desc_medium));
            tvOtherFilesLabel.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_medium));
            tvRelatedNewsLabel.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_medium));
        } else if (fontSize == 3) {
            tvTitle.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_title_large));
            tvSource.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_source_large));
            tvDatetime.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_datetime_large));
            tvDesc.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_top_desc_large));
            tvOtherFilesLabel.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_large));
            tvRelatedNewsLabel.setTextSize(Dimension.PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_large));
        }
    }

    @Override
    public void onDownload(String url) {
        this.dowloadurl = url;
        downloadFile(url);
    }


    /**
     * On versions from M up to, but not including, TIRAMISU, a missing write permission starts a
     * request; the download then waits for onRequestPermissionsResult. Every other case starts the
     * download task straight away.
     */
    private void downloadFile(String url) {
        // Runtime permission is needed from Marshmallow up to Android 12; Android 13 and later
        // never grant it to this app's target, and the app's own folder needs none. Write and
        // read are both requested, but only write is checked before downloading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_DOWNLOADFILE);
            } else {
                asyncDownloadFile = new AsyncDownloadFile();
                asyncDownloadFile.execute(url);
            }
        } else {
            asyncDownloadFile = new AsyncDownloadFile();
            asyncDownloadFile.execute(url);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_DOWNLOADFILE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    asyncDownloadFile = new AsyncDownloadFile();
                    asyncDownloadFile.execute(dowloadurl);
                } else {
                    Toast.makeText(getActivity(), R.string.msg_write_permission_needed, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Downloads one file into the "files" folder under Utils.getBasePath, then opens it once the
     * download has finished. A progress dialog stays up from onPreExecute until the task finishes
     * or is cancelled.
     */
    private class AsyncDownloadFile extends AsyncTask<String, Void, File> {

        private ProgressDialog progressDialog;

        @Override
        protected File doInBackground(String... params) {
            File file = new File(Utils.getBasePath(RelatedNewsDetailFragment.this.getActivity()) + "/files/");
            // The folder is handed to Utils.deleteFiles before every download and recreated with
            // mkdirs when it does not exist afterwards.
            Utils.deleteFiles(file);
            if (!file.exists()) {
                file.mkdirs();
            }
            String downloadPath = params[0];
            // The name is everything after the last slash, so ".../docs/report.pdf" saves as
            // "report.pdf". A URL with no slash gives index -1 + 1 = 0, so the whole string
            // becomes the name.
            String fileName = downloadPath.substring(downloadPath.lastIndexOf('/') + 1);
            String destPath = Utils.getBasePath(RelatedNewsDetailFragment.this.getActivity()) + "/files/" + fileName;
            File outputFile = new File(destPath);
            // The download runs on this background thread, and the destination File is returned
            // for onPostExecute to open.
            FileDownloader.downloadFile(downloadPath, outputFile);
            return outputFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(RelatedNewsDetailFragment.this.getActivity());
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            Utils.dismissProgressDialog(progressDialog);
            if (!isCancelled()) {
                // The saved file is opened through Utils.openFile using the current activity.
                Utils.openFile(RelatedNewsDetailFragment.this.getActivity(), result);
            }
        }

        @Override
        protected void onCancelled(File result) {
            super.onCancelled(result);
            Utils.dismissProgressDialog(progressDialog);
        }
    }

    @Override
    public void onClick(RelatedItem model) {
        PreviewModel mModel = new PreviewModel();
        ArrayList<RelatedItem> list = new ArrayList<>();
        list.add(model);
        mModel.setRelatedItems(list);
        if (mModel.getRelatedItems() != null) {
            RelatedNewsDetailPagerFragment frag = new RelatedNewsDetailPagerFragment();
            Bundle arg = new Bundle();
            arg.putParcelable(getString(R.string.key_related_contentlist), mModel);
            arg.putBoolean(getString(R.string.key_isrelatednews), false);
            arg.putInt(getString(R.string.key_starting_position), 0);
            arg.putString(getString(R.string.key_toolbar_title), toolbarTitle);
            frag.setArguments(arg);
            Utils.addNextFragment(R.id.activity_main_container, getActivity(), frag,
                    RelatedNewsDetailFragment.this, false);
        }
    }

    /**
     * Opens the file at the given link in WebviewFileDetailFragment, passing the title through its
     * arguments.
     */
    private void callWebView(String title, String link) {
        WebviewFileDetailFragment fragment = new WebviewFileDetailFragment();
        Bundle arg = new Bundle();
        arg.putString(mainActivity.getString(R.string.key_file_url), link);
        arg.putString(mainActivity.getString(R.string.key_file_title), title);
        fragment.setArguments(arg);
        Utils.addNextFragment(R.id.activity_main_container, mainActivity, fragment,
                RelatedNewsDetailFragment.this, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (asyncLoadPreview != null && asyncLoadPreview.getStatus() == AsyncTask.Status.RUNNING) {
            asyncLoadPreview.cancel(true);
        }
        if (asyncDownloadFile != null && asyncDownloadFile.getStatus() == AsyncTask.Status.RUNNING) {
            asyncDownloadFile.cancel(true);
        }
    }

    public String getCls() {
        return cls;
    }

    /**
     * Replaces the class code read from the arguments. It takes effect in isPhysicalContentLoaded
     * the next time loadData runs.
     */
    public void setCls(String cls) {
        this.cls = cls;
    }

}
