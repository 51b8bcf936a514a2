/*
 * Shows the detail page for one file item and lets the user print it to PDF, download attachments
 * and hear it read aloud. onCreate turns the fragment arguments into a preview request URL,
 * initializeComponent binds the views and fills the header from those arguments, and loadPreview
 * runs AsyncLoadPreview. When that request succeeds, the result is stored in mPreviewModel and
 * loadData fills the body, thumbnail, attachment grid, media list and related news. Clicks,
 * text-to-speech and PDF generation all read mPreviewModel, so they expect the preview to have
 * loaded. PDF and download work run in AsyncTasks that onDestroyView cancels.
 */
package com.evmenix.fileworx.fragment.files;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.files.ContentRelatedNewsAdapter;
import com.evmenix.fileworx.adapter.files.FileDetailImageAdapter;
import com.evmenix.fileworx.adapter.files.OtherFileAdapter;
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
import com.evmenix.fileworx.view.PrintDialogActivity;
import com.evmenix.fileworx.view.VideoPlayerActivity;
import com.evmenix.fileworx.webservice.files.WSGetAdvancePreview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click target for its own views and as the listener for both adapters (news item
 * clicks, file downloads and item clicks) and for text-to-speech engine initialisation, so all
 * these callbacks land on the same fields of this one instance.
 */
public class FileDetailFragment extends BaseFragment implements
		View.OnClickListener, ContentRelatedNewsAdapter.onNewsItemClickListner, OtherFileAdapter.onFileDownloadListner, TextToSpeech.OnInitListener, OtherFileAdapter.onItemClick {

    /**
     * Request codes for the storage permission prompt; onRequestPermissionsResult compares against
     * them to decide whether to resume a download (1) or PDF creation (2) once the user answers.
     */
    private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_DOWNLOADFILE = 1;
    private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_WRITEPDF = 2;

    /**
     * Host activity, cast in onCreate; it also owns the TextToSpeech instance that this fragment
     * starts, stops and speaks through.
     */
    private MainActivity mainActivity;
    /**
     * Loaded preview; null until AsyncLoadPreview succeeds or setItemPreviewModel is called, and
     * the click, speech and PDF paths read it afterwards.
     */
    private PreviewModel mPreviewModel;
    private DetailFilePagerFragment detailFilePagerFragment;
    private TextView tvTitle, tvDesc, tvTags, tvNoItem, tvNotes, tvContentRelatedNewsLabel, tvOtherFilesLabel, tvSource, tvDatetime, tvDraft;
    private LinearLayout llNotes;
    private ImageView imgImage, imgTTS;
    private WebView webViewPhysicalContent;

    private FrameLayout flImages;
    private RecyclerView rvContentRelatedNews, rvOtherFiles, rvImages;
    private ImageButton btnPlay;
    private String toolbarTitle;
    private ArrayList<RelatedItem> otherFileMediaList, otherFileDocList;
    /**
     * Set from the arguments: 1 treats the item as an image (full-image viewer, large-thumbnail
     * reload, PDF uses the file URL), 2 shows the play button, and any other value makes loadData
     * first hide both the image and the play button.
     */
    private int fileType = 0;
    private OtherFileAdapter otherFileAdapter;
    private ContentRelatedNewsAdapter contentRelatedNewsAdapter;
    private ProgressBar progressBar;
    private LinearLayout llContent;
    /**
     * Kept in fields so onDestroyView can cancel whichever task is still running and close its
     * dialog.
     */
    private AsyncLoadPreview asyncLoadPreview;
    private AsyncLoadPdf asyncLoadPdf;
    private AsyncDownloadFile asyncDownloadFile;
    /**
     * Notified at the end of each loadData run that has a model to show.
     */
    private LoadCompleteListner loadCompleteListner;
    private View viewRelatednews;
	private String textTransitionName;

    /**
     * Must be set before the preview finishes loading to receive that run's notification.
     */
    public void setLoadCompleteListner(LoadCompleteListner loadCompleteListner) {
		this.loadCompleteListner = loadCompleteListner;
	}

	/**
	 * Identifiers read from the arguments and sent as query parameters of the preview request; cls
	 * also decides whether an item may show its physical file inline.
	 */
	private String cls, obj, sk, qid, qclsid;
    /**
     * Stays empty when the fragment has no arguments; onCreate fills it otherwise.
     */
    private String preview_url = "";
    private String title, body, date, source, serialnumber;
    /**
     * isDraft shows the draft label, isShowThumbnail gates both the thumbnail area and the images
     * in the PDF, and isRtl sets the content's text alignment and PDF run direction.
     */
    private boolean isDraft = false;
    private boolean isShowThumbnail = false;
	private boolean isRtl = false;

	/* Text to Speech*/
    private ProgressDialog ttsProgressDialog;
    /**
     * Request code for TTS data check
     */
    private int MY_DATA_CHECK_CODE = 0;
	/**
	 * Text still waiting to be spoken after the current chunk; divideStringIntoChunks refills it
	 * and onDone drains it, so an empty value ends the reading.
	 */
	private String textToSpecch = "";
	/**
	 * Set true only by isPhysicalContentLoaded and never reset, so every later finished download
	 * is opened through openDownloadedFile as well as Utils.openFile.
	 */
	private boolean isDownloaded;
	/**
	 * Last URL passed to onDownload, kept so the download can resume after the permission prompt.
	 */
	private String dowloadurl;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is MainActivity; later code calls its toolbar, font-size,
        // base-URL and text-to-speech members.
        mainActivity = (MainActivity) getActivity();
        // Devices flagged portrait-only by resources are locked to portrait, which also keeps the
        // attachment grid at four columns.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Without arguments every field keeps its default and preview_url stays empty.
        if (getArguments() != null) {
			textTransitionName =getArguments().getString(getString(R.string.key_text_transcation_name));
        	isRtl = getArguments().getBoolean(getString(R.string.key_isrtl));
            fileType = getArguments().getInt(getString(R.string.key_preview_filetype));
            sk = getArguments().getString(getString(R.string.key_sk));
			cls = getArguments().getString(getString(R.string.key_cls));
			obj = getArguments().getString(getString(R.string.key_obj));
			qid = getArguments().getString(getString(R.string.key_qid));
			qclsid = getArguments().getString(getString(R.string.key_qclsid));
			title = getArguments().getString(getString(R.string.key_title));
			body = getArguments().getString(getString(R.string.key_body));
			isDraft = getArguments().getBoolean(getString(R.string.key_isdraft));
			isShowThumbnail = getArguments().getBoolean(getString(R.string.key_showthumb));
			source = getArguments().getString(getString(R.string.key_source));
			date = getArguments().getString(getString(R.string.key_date));
			serialnumber = getArguments().getString(getString(R.string.key_serialnumber));
            // Values are appended without encoding, and a missing argument becomes the text null
            // through string concatenation, e.g. no qid gives ...&qid=null&qclsid=....
            preview_url = mainActivity.getBaseUrlString() + getString(R.string.ws_advance_preview) + "?SK=" + sk + "&Cls=" + cls + "&Obj=" + obj + "&qid=" + qid + "&qclsid=" + qclsid;
            toolbarTitle = getArguments().getString(getString(R.string.key_toolbar_title));
            detailFilePagerFragment = (DetailFilePagerFragment) getArguments().getSerializable(getString(R.string.key_detail_fragment));
            // The SK value is masked before logging: SK=abc123 is written as SK=***.
            WriteLog.E("Preview_url", preview_url.replace("SK=" + sk, "SK=***"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout attributes are not resolved against
        // a container.
        return inflater.inflate(R.layout.fragment_file_detail, null);
    }

    @Override
    public void onPause() {
        super.onPause();
         // Stops and shuts down the activity's engine on every pause, so after leaving, speech can
         // only start again through the imgTTS click path, which hands this fragment to
         // setTextToSpeech again.
         if(mainActivity.getTextToSpeech() != null) {
             mainActivity.getTextToSpeech().stop();
             mainActivity.getTextToSpeech().shutdown();
         }
    }

    @Override
    protected void initializeComponent(View view) {
        // All views are found first because changeImageHeight and changeFontSize below write to
        // these fields.
        flImages = (FrameLayout) view.findViewById(R.id.fragment_file_detail_flmedia);
        tvTitle = (TextView) view.findViewById(R.id.fragment_file_detail_tv_title);
        tvDraft = (TextView) view.findViewById(R.id.fragment_file_detail_tv_draft);
        tvDesc = (TextView) view.findViewById(R.id.fragment_file_detail_tv_desc);
        tvDatetime = (TextView) view.findViewById(R.id.fragment_file_detail_tv_datetime);
        tvSource = (TextView) view.findViewById(R.id.fragment_file_detail_tv_source);
        tvTags = (TextView) view.findViewById(R.id.fragment_file_detail_tv_tags);
        tvNoItem = (TextView) view.findViewById(R.id.fragment_file_detail_tv_no_item);
        tvNotes = (TextView) view.findViewById(R.id.fragment_file_detail_tvNotes);
        llNotes = (LinearLayout) view.findViewById(R.id.fragment_file_detail_llNotes);
        tvContentRelatedNewsLabel = (TextView) view.findViewById(R.id.fragment_file_detail_tv_relatednews_lbl);
		tvOtherFilesLabel = (TextView) view.findViewById(R.id.fragment_file_detail_tv_other_lbl);
        imgImage = (ImageView) view.findViewById(R.id.fragment_file_detail_img_videothumb);
        imgTTS = (ImageView) view.findViewById(R.id.fragment_file_detail_img_tts);
        rvContentRelatedNews = (RecyclerView) view.findViewById(R.id.fragment_file_detail_rv_content_releated_news);
        rvOtherFiles = (RecyclerView) view.findViewById(R.id.fragment_file_detail_rv_attachment);
        btnPlay = (ImageButton) view.findViewById(R.id.fragment_file_detail_btn_play);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_file_detail_rv_progressbar);
        llContent = (LinearLayout) view.findViewById(R.id.fragment_file_detail_ll_content);
        viewRelatednews = (View) view.findViewById(R.id.fragment_file_detail_tv_relatednews_viewrelatednews);
        rvImages = (RecyclerView) view.findViewById(R.id.fragment_file_detail_rvimages);
        webViewPhysicalContent = (WebView) view.findViewById(R.id.fragment_file_detail_wv_physical_content);
        // Both lists scroll with the surrounding page instead of on their own.
        rvContentRelatedNews.setNestedScrollingEnabled(false);
        rvOtherFiles.setNestedScrollingEnabled(false);
        flImages.setOnClickListener(this);
        imgTTS.setOnClickListener(this);

        changeImageHeight(getResources().getConfiguration());
        // One LayoutParams object is shared by the title, description and tags, so all three get
        // the same gravity.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Gravity places text on the side where the content's reading direction (isRtl) starts.
        // Traced: RTL interface with RTL content gives START (right edge), RTL interface with LTR
        // content gives END (left edge), LTR interface with RTL content gives END (right edge),
        // and LTR with LTR gives START (left edge).
        Configuration configuration = getResources().getConfiguration();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
				if(isRtl) {
					lp.gravity = Gravity.START;
				}else {
					lp.gravity = Gravity.END;
				}
            }
            else {
				if(isRtl) {
					lp.gravity = Gravity.END;
				}else {
					lp.gravity = Gravity.START;
				}
            }
        }else{
            // Below API 21 the interface direction is judged from the stored language code
            // instead: a code that Utils.getLanguage resolves to ar counts as an RTL interface,
            // with the same four outcomes as above.
            String currentLang = Utils.getLanguage(Fileworx.getInstance().getSharedPreferences().getString("language_code", "1"));
                if (currentLang.equalsIgnoreCase("ar")) {
					if(isRtl) {
						lp.gravity = Gravity.START;
					}else {
						lp.gravity = Gravity.END;
					}
                }else{
					if(isRtl) {
						lp.gravity = Gravity.END;
					}else {
						lp.gravity = Gravity.START;
					}
                }
        }
        tvTitle.setLayoutParams(lp);
        tvDesc.setLayoutParams(lp);
        tvTags.setLayoutParams(lp);
        // Applies the activity's current size setting; values other than 1, 2 or 3 leave the
        // layout's own sizes.
        changeFontSize(mainActivity.getCurrentFontSize());
         /*Set tittle*/
		if(!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setVisibility(View.GONE);
        }
        imgImage.setOnClickListener(this);
        if(isDraft) {
            tvDraft.setVisibility(View.VISIBLE);
        }else {
            tvDraft.setVisibility(View.GONE);
        }
        if(isShowThumbnail) {
            flImages.setVisibility(View.VISIBLE);
        }else {
            flImages.setVisibility(View.GONE);
        }
        // With a serial number the line becomes the date text followed by " | " and the serial,
        // e.g. " | 42" appended; without one only the date is shown.
        if(TextUtils.isEmpty(serialnumber)) {
            tvDatetime.setText(date);
        }else {
            tvDatetime.setText(date + " | " + serialnumber);
        }
        tvSource.setText(source);
    }

    public void loadPreview() {
       // Offline, no request is made and both the content and the spinner are hidden while
       // tvNoItem keeps its current state.
       if (Utils.isNetworkAvailable(getActivity())) {
		   asyncLoadPreview = new AsyncLoadPreview();
		   asyncLoadPreview.execute(preview_url);
    	} else {
        llContent.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
       }
    }

    /**
     * Null until loadRelatedNews builds it from a non-empty list.
     */
    public ContentRelatedNewsAdapter getContentRelatedNewsAdapter() {
        return this.contentRelatedNewsAdapter;
    }

    /**
     * Null until loadOtherFile builds it from a non-empty document list.
     */
    public OtherFileAdapter getOtherFileAdapter() {
        return this.otherFileAdapter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
		// The thumbnail and the play button share one action. Image items open the full-size
		// viewer on the file URL; other items start the video player, but only when both media
		// settings and a quality list are present. Nothing happens before a model is loaded.
		if (v == imgImage ||v == btnPlay) {
            if (mPreviewModel != null) {
                if (fileType == 1) {
                    FullImageFragment fullImageFragment = new FullImageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.key_fullimage),mPreviewModel.getFileUrl());
                    fullImageFragment.setArguments(bundle);
                    Utils.addNextFragment(R.id.activity_main_container, mainActivity, fullImageFragment, this, false);
                } else if (mPreviewModel.getMediaSettings() != null && mPreviewModel.getQualityList() != null) {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    // The player takes a list of media settings, so the single object is wrapped
                    // in one.
                    ArrayList mediaSettingArrayList = new ArrayList();
                    mediaSettingArrayList.add(mPreviewModel.getMediaSettings());
                    intent.putExtra(mainActivity.getString(R.string.arg_video_url), mPreviewModel.getFileUrl());
                    intent.putExtra(mainActivity.getString(R.string.key_isrtl), isRtl);
                    intent.putExtra(mainActivity.getString(R.string.arg_is_hls_video), mPreviewModel.getIshlsVideo());
                    intent.putParcelableArrayListExtra(mainActivity.getString(R.string.arg_video_media_settings), mediaSettingArrayList);
                    intent.putParcelableArrayListExtra(mainActivity.getString(R.string.arg_video_quality_list), mPreviewModel.getQualityList());
                    startActivity(intent);
                }
            }
		} else 	if(v == imgTTS) {
			// The dialog opened here is closed when speech starts, when it errors, or when the
			// engine fails to initialise; the check's answer arrives in onActivityResult.
			ttsProgressDialog = Utils.displayProgressDialog(getActivity());
			Intent checkTTSIntent = new Intent();
			checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkTTSIntent, MY_DATA_CHECK_CODE);
		}
    }
    
	@Override
	public void onNewsItemClick(int position) {
		
		RelatedNewsDetailPagerFragment pagerFragment = new RelatedNewsDetailPagerFragment();
		Bundle bundle=new Bundle();
		
		// Both branches open the pager on the whole preview model and differ only in start
		// position: the tapped position when content-related items exist, otherwise 0.
		if(mPreviewModel!=null && mPreviewModel.getContentRelatedItems()!=null) {
		bundle.putParcelable(mainActivity.getString(R.string.key_related_contentlist), mPreviewModel);		
		bundle.putBoolean(getString(R.string.key_isrelatednews), true);
		bundle.putInt(getString(R.string.key_starting_position), position);
		bundle.putString(getString(R.string.key_toolbar_title), toolbarTitle);
		
		
		pagerFragment.setArguments(bundle);
		Utils.addNextFragment(R.id.activity_main_container, mainActivity, pagerFragment, this, false);
		}else{
			bundle.putParcelable(mainActivity.getString(R.string.key_related_contentlist), mPreviewModel);		
			bundle.putBoolean(getString(R.string.key_isrelatednews), true);
			bundle.putInt(getString(R.string.key_starting_position), 0);
			bundle.putString(getString(R.string.key_toolbar_title), toolbarTitle);
			
			pagerFragment.setArguments(bundle);
			Utils.addNextFragment(R.id.activity_main_container, mainActivity, pagerFragment, this, false);
		}
	}

    private void loadData() {
        if (mPreviewModel != null) {
            // Image items hide the play button, type 2 shows it over the image, and other types
            // hide both.
            if (fileType == 1) {
                Utils.setVisibilityWithWord(btnPlay, View.GONE);
                imgImage.setVisibility(View.VISIBLE);
            } else if (fileType == 2) {
                Utils.setVisibilityWithWord(btnPlay, View.VISIBLE);
                imgImage.setVisibility(View.VISIBLE);
            } else { imgImage.setVisibility(View.GONE); Utils.setVisibilityWithWord(btnPlay, View.GONE); }
            // btnPlay receives its listener only here, so its clicks do nothing before the first
            // loadData.
            imgImage.setOnClickListener(this);
            btnPlay.setOnClickListener(this);
			// Any non-null tags object is shown through its toString, trimmed.
			if (mPreviewModel.getTags() != null) {
				tvTags.setText(mPreviewModel.getTags().toString().trim());
				tvTags.setVisibility(View.VISIBLE);
			}
			else {
				tvTags.setVisibility(View.GONE);
			}
			// isPhysicalContentLoaded has side effects: when it returns true it has already shown
			// the web view and started a download, and the plain body is skipped. A null body
			// leaves tvDesc untouched; a blank one hides it.
			if(!isPhysicalContentLoaded()) {
				if (mPreviewModel.getBody() != null) {
					if(!TextUtils.isEmpty(mPreviewModel.getBody().trim())) {
						// Only the exact upper-case <BR> becomes a line break: "A<BR>B " becomes
						// A, a newline, then B.
						tvDesc.setText(mPreviewModel.getBody().replaceAll("<BR>", "\n").trim());
						tvDesc.setVisibility(View.VISIBLE);
					}else {
						tvDesc.setVisibility(View.GONE);
					}
				}
			}

            if(isShowThumbnail) {
                flImages.setVisibility(View.VISIBLE);
            }else {
                flImages.setVisibility(View.GONE);
            }
            if (mPreviewModel != null) {
                // Notes appear only when non-null and non-empty; otherwise llNotes keeps the
                // visibility the layout gave it.
                if (mPreviewModel.getNotes() != null) {
                    if (!mPreviewModel.getNotes().equals("")) {
                        if (llNotes != null) {
                            llNotes.setVisibility(View.VISIBLE);
                        }
                         if (mPreviewModel.getNotes() != null) {
                            tvNotes.setText(mPreviewModel.getNotes().toString());
                        }
                    }
                }
            }
			// Replaces the source text that initializeComponent set from the arguments.
			tvSource.setText(mPreviewModel.getSourceOrLastModifier());

			// Gives the title the transition name from the arguments so a shared-element
			// transition can target it.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (!TextUtils.isEmpty(textTransitionName)) {
					ViewCompat.setTransitionName(tvTitle,textTransitionName);
				}
			}
            // Only the empty string is excluded, so a null thumbnail URL still goes to Glide.
            // Image items load the thumbnail with an error placeholder; other types load it
            // without one and hide the progress bar when the bitmap arrives.
            if (isShowThumbnail && !"".equals(mPreviewModel.getThumbnailUrl())) {
                    flImages.setVisibility(View.VISIBLE);
					if (getActivity() != null) {
						if (fileType == 1) {
							RequestOptions options = new RequestOptions()
									.placeholder(R.drawable.ic_placeholder)
									.error(R.drawable.ic_placeholder);
							Glide.with(getActivity()).asBitmap().apply(options).load(mPreviewModel.getThumbnailUrl())
									.into(new SimpleTarget<Bitmap>() {
										@Override
										public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
											if (resource != null) {
												// large thumbnails are reloaded from the file url, scaled down
												if (resource.getWidth() > Constants.MAX_LOAD_IMAGE_WIDTH && resource.getHeight() > Constants.MAX_LOAD_IMAGE_HEIGHT) {
													// The activity is checked again because this
													// callback can arrive after the fragment has been
													// detached.
													if (getActivity() != null) {
														RequestOptions options = new RequestOptions()
																.placeholder(R.drawable.ic_placeholder);
														Glide.with(getActivity()).asBitmap().apply(options).load(mPreviewModel.getFileUrl())
																.override(Constants.DEFAULT_LOAD_IMAGE_WIDTH, Constants.DEFAULT_LOAD_IMAGE_HEIGHT).into(new SimpleTarget<Bitmap>() {
															@Override
															public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
																if (resource != null) {
																	imgImage.setScaleType(ScaleType.FIT_XY);
																	imgImage.setImageBitmap(resource);
																} else {
																	imgImage.setImageResource(R.drawable.ic_placeholder);
																}
															}
														});
													}
												} else {
													imgImage.setScaleType(ScaleType.FIT_XY);
													imgImage.setImageBitmap(resource);
												}
											} else {
												imgImage.setImageResource(R.drawable.ic_placeholder);
											}
										}
									});
						} else {
							RequestOptions options = new RequestOptions()
									.placeholder(R.drawable.ic_placeholder);

							Glide.with(getActivity()).asBitmap().apply(options).load(mPreviewModel.getThumbnailUrl())
									.into(new SimpleTarget<Bitmap>() {

										@Override
										public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
											progressBar.setVisibility(View.GONE);
											if (resource != null) {
												imgImage.setScaleType(ScaleType.FIT_XY);
												imgImage.setImageBitmap(resource);
											} else {
												imgImage.setImageResource(R.drawable.ic_placeholder);
											}
										}
									});
						}
					}
            } else {
                // Without a usable thumbnail the placeholder is shown and the image view made
                // visible, even for the types hidden above.
                imgImage.setVisibility(View.VISIBLE);
                imgImage.setImageResource(R.drawable.ic_placeholder);
            }

            // Related items are split only for non-attachment items; attachments and items without
            // related items hide the other-files section.
            if (!mPreviewModel.getIsAttachment()) {
                if (mPreviewModel.getRelatedItems() != null) {
                    otherFileDocList = new ArrayList<>();
                    otherFileMediaList = new ArrayList<>();

                    if (mPreviewModel.getRelatedItems() != null && mPreviewModel.getRelatedItems().size() > 0) {
                        for (int i = 0; i < mPreviewModel.getRelatedItems().size(); i++) {
                           // types 0 and 1 are media, everything else is a document
                           if (mPreviewModel.getRelatedItems().get(i).getType().intValue() != 0
							   && mPreviewModel.getRelatedItems().get(i).getType().intValue() != 1) {
                                otherFileDocList.add(mPreviewModel.getRelatedItems().get(i));
                            } else {
                                otherFileMediaList.add(mPreviewModel.getRelatedItems().get(i));
                            }
                        }
                    }
					// Label and grid are shown first, and loadOtherFile hides them again if no
					// documents were found; loadImages shows or hides the media list by itself.
					tvOtherFilesLabel.setVisibility(View.VISIBLE);
					rvOtherFiles.setVisibility(View.VISIBLE);
					loadOtherFile(otherFileDocList);
					loadImages(otherFileMediaList);
                }else{
					tvOtherFilesLabel.setVisibility(View.GONE);
					rvOtherFiles.setVisibility(View.GONE);
				}
            }else{
				tvOtherFilesLabel.setVisibility(View.GONE);
				rvOtherFiles.setVisibility(View.GONE);
			}
            // The server flag decides the section; loadRelatedNews still hides it when the list
            // turns out empty.
            if (mPreviewModel.getHasContentRelatedItems()) {
                viewRelatednews.setVisibility(View.VISIBLE);
                tvContentRelatedNewsLabel.setVisibility(View.VISIBLE);
                rvContentRelatedNews.setVisibility(View.VISIBLE);
                loadRelatedNews(mPreviewModel.getContentRelatedItems());
            }else{
                viewRelatednews.setVisibility(View.GONE);
                tvContentRelatedNewsLabel.setVisibility(View.GONE);
                rvContentRelatedNews.setVisibility(View.GONE);
            }
			// Runs after every section is filled, each time loadData completes with a model.
			if(loadCompleteListner!=null){
				loadCompleteListner.onLoadComplete();
			}
        }
    }

	/**
	 * Shows the item's file inline instead of its text when cls is one of the four listed values,
	 * the server reports a physical file, and the URL's extension is not a media one. The
	 * extension keeps its dot: .../report.docx gives .docx. On that path it loads the URL into the
	 * web view, sets isDownloaded and starts a download, so the finished file is also passed to
	 * openDownloadedFile.
	 */
	private boolean isPhysicalContentLoaded() {
		String extension = "";
		if (mPreviewModel != null && (getCls().equals("5") || getCls().equals("85") || getCls().equals("419")|| getCls().equals("434")) && mPreviewModel.getIsPhysicalFileAvailable()) {
			String fileName = mPreviewModel.getFileUrl();
			if (!TextUtils.isEmpty(fileName)) {
				if (fileName.contains(".")) {
					extension = fileName.substring(fileName.lastIndexOf("."));
					if (!extension.equals("") && !Utils.containsMediaExtensions(mainActivity, extension)) {
						tvDesc.setVisibility(View.GONE);
						webViewPhysicalContent.setVisibility(View.VISIBLE);
						Utils.loadFileInWebView(getActivity(), webViewPhysicalContent, mPreviewModel.getFileUrl());
						isDownloaded = true;
						asyncDownloadFile = new AsyncDownloadFile();
						asyncDownloadFile.execute(mPreviewModel.getFileUrl());
						return true;
					}
				}
			}
		}
		return false;
	}

	private void openDownloadedFile(File fileName) {
		// Opens the file with the Word-document MIME type whatever its real extension, in a new
		// task.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkURI = FileProvider.getUriForFile(getActivity(), "bh.bna.editor.provider", fileName);
			intent.setDataAndType(apkURI, "application/msword");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		} else {
			intent.setDataAndType(Uri.fromFile(fileName), "application/msword");
		}
		// When no app resolves the intent, a toast names the file instead of starting an activity.
		if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
			Toast.makeText(mainActivity, "No apps found that can open " + fileName.getName(), Toast.LENGTH_LONG).show();
		} else {
			startActivity(intent);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible again the fragment restores its toolbar, menu and text sizes. The
		// menu refresh is posted one second later and casts getParentFragment, so this fragment
		// must sit inside a DetailFilePagerFragment.
		if (!isHidden()) {
			/*Show menus */
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((DetailFilePagerFragment) getParentFragment()).setMenu();
				}
			}, 1000);
			initToolbar();
            // A DetailFilePagerFragment among this fragment's children takes over resizing;
            // otherwise this page resizes its own text and rebinds both adapters so their rows are
            // redrawn.
            DetailFilePagerFragment detailFilePagerFragment = (DetailFilePagerFragment)getChildFragmentManager().findFragmentByTag(DetailFilePagerFragment.class.getSimpleName());
            if(detailFilePagerFragment != null) {
                detailFilePagerFragment.changePageFontSize();
            } else {
                changeFontSize(mainActivity.getCurrentFontSize());
                if (contentRelatedNewsAdapter != null) {
                    contentRelatedNewsAdapter.notifyDataSetChanged();
                }
                if (otherFileAdapter != null) {
                    otherFileAdapter.notifyDataSetChanged();
                }
            }
		}
	}

    @Override
    protected void initToolbar() {
        mainActivity.setUpToolbar(toolbarTitle, true);
        mainActivity.setDrawerState(false);
    }

	@Override
	protected void trackScreen() {
	}

	 private void loadOtherFile(ArrayList<RelatedItem> otherFileDocList) {

		// Column count is 4 on portrait-only devices or in portrait, and 6 in landscape; a new
		// spacing decoration is added on each call.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			rvOtherFiles.setLayoutManager(new GridLayoutManager(getActivity(), 4));
		} else {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				rvOtherFiles.setLayoutManager(new GridLayoutManager(getActivity(), 4));

			} else {
				rvOtherFiles.setLayoutManager(new GridLayoutManager(getActivity(), 6));
			}
		}

		int spacing = getResources().getDimensionPixelSize(R.dimen._2sdp);

		rvOtherFiles.addItemDecoration(new SpacesItemDecoration(spacing));

        // An empty or null document list hides the label and the grid.
        if (otherFileDocList != null && otherFileDocList.size() > 0) {

			tvOtherFilesLabel.setVisibility(View.VISIBLE);
            rvOtherFiles.setVisibility(View.VISIBLE);
            // This fragment is given to the adapter as its constructor listener and again as
            // download and item-click listener.
            otherFileAdapter = new OtherFileAdapter(getActivity(), otherFileDocList, this);
            rvOtherFiles.setAdapter(otherFileAdapter);
            otherFileAdapter.setOnFileDownloadListner(this);
            otherFileAdapter.setOnItemClickListner(this);
        } else {
			tvOtherFilesLabel.setVisibility(View.GONE);
            rvOtherFiles.setVisibility(View.GONE);
        }
    }

    private void loadImages(ArrayList<RelatedItem> otherFileMediaList) {
    	// Media items go into a vertical list; the adapter also gets this fragment and the content
    	// direction.
    	LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    	rvImages.setLayoutManager(layoutManager);
    	rvImages.setItemAnimator(new DefaultItemAnimator());
        rvImages.setNestedScrollingEnabled(false);
		if (otherFileMediaList != null && otherFileMediaList.size() > 0) {
			FileDetailImageAdapter fileDetailImageAdapter = new FileDetailImageAdapter(getActivity(), otherFileMediaList,this);
			rvImages.setAdapter(fileDetailImageAdapter);
            rvImages.setVisibility(View.VISIBLE);
            fileDetailImageAdapter.setRTl(isRtl);
		} else {
            rvImages.setVisibility(View.GONE);
        }
	}

    /**
     * The adapter is built from mPreviewModel's list, which is the list loadData passes in.
     */
    private void loadRelatedNews(List<ContentRelatedItem> contentRelatedItems) {
            LinearLayoutManager relatedItem = new LinearLayoutManager(getActivity());
            rvContentRelatedNews.setLayoutManager(relatedItem);
            rvContentRelatedNews.setItemAnimator(new DefaultItemAnimator());
        if (contentRelatedItems != null && contentRelatedItems.size() > 0) {
					tvContentRelatedNewsLabel.setVisibility(View.VISIBLE);
				rvContentRelatedNews.setVisibility(View.VISIBLE);
            contentRelatedNewsAdapter = new ContentRelatedNewsAdapter(getActivity(), mPreviewModel.getContentRelatedItems());
            rvContentRelatedNews.setAdapter(contentRelatedNewsAdapter);
            contentRelatedNewsAdapter.setOnNewsItemClickListner(this);
        } else {
					tvContentRelatedNewsLabel.setVisibility(View.GONE);
				rvContentRelatedNews.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reached only when the activity handles configuration changes itself. The grid is rebuilt
        // only once an adapter exists, with the same column rule as loadOtherFile; image heights
        // are updated on phones only.
        super.onConfigurationChanged(newConfig);

        if(rvOtherFiles != null && otherFileAdapter != null) {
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
if(!Utils.isTabletDevice(mainActivity)) {
            changeImageHeight(newConfig);
        }

    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        // Clears the group and inflates the layout again through onCreateView.
        viewGroup.removeAllViewsInLayout();
        onCreateView(inflater, viewGroup, null);
    }

    private void changeImageHeight(Configuration newConfig) {
		// Landscape uses the landscape height dimension and every other orientation the normal
		// one; the image and its frame always get the same height.
		int orientation = newConfig.orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imgImage.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.file_detail_image_height_landscape);
            flImages.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.file_detail_image_height_landscape);
        }
        else {
            imgImage.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.file_detail_image_height);
            flImages.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.file_detail_image_height);
        }
    }

    public void changeFontSize(int fontSize) {
        // Sizes come from dimension resources already in pixels, hence COMPLEX_UNIT_PX so they are
        // not scaled twice. 1, 2 and 3 select small, medium and large; any other value changes
        // nothing.
        if(fontSize == 1) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_title_small));
            tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_source_small));
            tvDatetime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_datetime_small));
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_desc_small));
	        tvOtherFilesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_small));
            tvContentRelatedNewsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_small));
        } else if(fontSize == 2) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_title_medium));
            tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_source_medium));
            tvDatetime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_datetime_medium));
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_desc_medium));
			tvOtherFilesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_medium));
            tvContentRelatedNewsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_medium));
        } else if(fontSize == 3) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_title_large));
            tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_source_large));
            tvDatetime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_datetime_large));
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_top_desc_large));
			tvOtherFilesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_large));
            tvContentRelatedNewsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.file_detail_label_large));
        }
    }

    @Override
    public void onDownload(String dowloadurl) {
		// Stored first so onRequestPermissionsResult can resume with the same URL if a permission
		// prompt interrupts.
		this.dowloadurl = dowloadurl;
        downloadFile(dowloadurl);
    }

	@Override
	public void onClick(RelatedItem relatedItem) {
		// Builds a one-item PreviewModel around the tapped attachment so the pager can show it
		// alone; isrelatednews false tells the pager this is not the related-news path.
		PreviewModel tempPreviewModel = new PreviewModel();
		ArrayList<RelatedItem> relatedItemArrayList = new ArrayList<>();
		relatedItemArrayList.add(relatedItem);
		tempPreviewModel.setRelatedItems(relatedItemArrayList);

		if(tempPreviewModel.getRelatedItems()!=null) {
			RelatedNewsDetailPagerFragment pagerFragment = new RelatedNewsDetailPagerFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable(getString(R.string.key_related_contentlist), tempPreviewModel);
			bundle.putBoolean(getString(R.string.key_isrelatednews), false);
			bundle.putInt(getString(R.string.key_starting_position), 0);
			bundle.putString(getString(R.string.key_toolbar_title), toolbarTitle);
			pagerFragment.setArguments(bundle);
			Utils.addNextFragment(R.id.activity_main_container, getActivity(), pagerFragment, this, false);
		}
	}

	@Override
	public void onInit(int initStatus) {
		// Called when the engine finishes initialising. Language code 2 keeps the engine's default
		// language; any other stored code is mapped through Utils.getLanguage to a Locale.
		if (initStatus == TextToSpeech.SUCCESS) {
			String language = Fileworx.getInstance().getSharedPreferences().getString("language_code", "0");
			if(!language.equals("2")) {
				String lng = Fileworx.getInstance().getSharedPreferences().getString("language_code", "0");
				String languageCode = Utils.getLanguage(lng);
				Locale locale = new Locale(languageCode);
				mainActivity.getTextToSpeech().setLanguage(locale);
			}

			// Reading needs a non-empty title, and title and body are joined with no separator.
			// The length test looks at the body alone: with a limit of 100, a 30-character title
			// and a 90-character body go out as one 120-character utterance, while a 150-character
			// body gives 180 characters split into chunks of 100 and 80.
			if(mPreviewModel != null && !mPreviewModel.getTitle().equals("")) {
				if (mPreviewModel != null && !TextUtils.isEmpty(mPreviewModel.getBody())) {
					if (mPreviewModel.getBody().length() > Constants.KEY_TTS_CHARECTER_LIMIT) {
						divideStringIntoChunks(mPreviewModel.getTitle() + mPreviewModel.getBody(), Constants.KEY_TTS_CHARECTER_LIMIT);
					} else {
						playNextChunk(mPreviewModel.getTitle() + mPreviewModel.getBody());
					}
				} else {
					playNextChunk(mPreviewModel.getTitle());
				}
			}

			// The listener is registered after the first speak call. onStart and onError close the
			// dialog, and onDone speaks the next piece by chunking the remainder held in
			// textToSpecch again.
			mainActivity.getTextToSpeech().setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onStart(String utteranceId) {
					Utils.dismissProgressDialog(ttsProgressDialog);
				}

				@Override
				public void onDone(String utteranceId) {
					if (!textToSpecch.equals("")) {
						divideStringIntoChunks(textToSpecch, Constants.KEY_TTS_CHARECTER_LIMIT);
					}
				}

				@Override
				public void onError(String utteranceId) {
					Utils.dismissProgressDialog(ttsProgressDialog);
				}
			});

		} else if (initStatus == TextToSpeech.ERROR) {
			Utils.dismissProgressDialog(ttsProgressDialog);
			Toast.makeText(mainActivity, "Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
		}
	}

	// Speaks the first chunk now and keeps the rest in textToSpecch for the next utterance
	private void divideStringIntoChunks(String input, int chunkLength) {
		// Cleared first so a later onDone sees only what this call leaves over.
		textToSpecch = "";
		// Ceiling division: length 250 with chunk 100 gives 2 + 1 = 3 chunks covering 0–100,
		// 100–200 and 200–250. The first is spoken and the other 150 characters go to
		// textToSpecch. Input must be non-empty, since 0 chunks would leave no first element; both
		// callers pass only non-empty text.
		int chunkCount = input.length() / chunkLength + ((input.length() % chunkLength == 0) ? 0 : 1);
		String[] allChunks = new String[chunkCount];
		for (int i = 0; i < chunkCount; ++i) {
			allChunks[i] = input.substring(i * chunkLength, Math.min((i + 1) * chunkLength, input.length()));

			if(i != 0)
				textToSpecch = textToSpecch + allChunks[i] ;

		}
		playNextChunk(allChunks[0].toString());
	}

	private void playNextChunk(String chunk) {
		// API 21 and later use the Bundle-based speak, older versions the map-based one.
		if (Build.VERSION.SDK_INT >= 21)
			ttsGreater21(chunk);
		else
			ttsUnder20(chunk);
	}

	@SuppressWarnings("deprecation")
	private void ttsUnder20(String text) {
		// The utterance id in the params map lets the engine report progress for this text, which
		// drives onDone and the next chunk. QUEUE_FLUSH drops anything still queued, so each chunk
		// replaces the previous speech.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
		mainActivity.getTextToSpeech().speak(text, TextToSpeech.QUEUE_FLUSH, map);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void ttsGreater21(String text) {
		// The id is this fragment's hash code, so successive chunks share one id.
		String utteranceId = this.hashCode() + "";
		Bundle bundle = new Bundle();
		bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "");
		mainActivity.getTextToSpeech().speak(text, TextToSpeech.QUEUE_FLUSH, bundle, utteranceId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the TTS check answer is handled here. When the check fails, the installer for voice
		// data is opened, and reading starts only after the user taps again.
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				//the user has the necessary data - create the TTS
				mainActivity.setTextToSpeech(this);
			} else {
                //no data - install it now
                Intent installTTSIntent = new Intent();
                installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installTTSIntent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Running tasks are cancelled with interruption. A cancelled AsyncTask receives
        // onCancelled instead of onPostExecute, so the PDF and download dialogs are closed here.
        if(asyncLoadPreview != null && asyncLoadPreview.getStatus() == AsyncTask.Status.RUNNING) {
            asyncLoadPreview.cancel(true);
        }
        if(asyncLoadPdf != null && asyncLoadPdf.getStatus() == AsyncTask.Status.RUNNING) {
            asyncLoadPdf.cancel(true);
            Utils.dismissProgressDialog(asyncLoadPdf.progressDialog);
        }
        if(asyncDownloadFile != null && asyncDownloadFile.getStatus() == AsyncTask.Status.RUNNING) {
            asyncDownloadFile.cancel(true);
            Utils.dismissProgressDialog(asyncDownloadFile.progressDialog);
        }
    }
    /**
     * Runs on the AsyncLoadPdf background thread and returns the file path, or null on any
     * exception. Text is taken from the views as currently shown and images are fetched from their
     * URLs, so the page should have loaded first.
     */
    private String generatePdf() {

        if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The toast goes through runOnUiThread because this method runs off the main thread;
            // generation carries on afterwards.
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mainActivity, "Error", Toast.LENGTH_LONG).show();
                }
            });
        }

        final File folder = new File(Utils.getBasePath(getActivity()));
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The millisecond timestamp in the name keeps each export apart.
        File pdfFile = new File(folder, "PDF_" + System.currentTimeMillis()+ ".pdf");
        if (!pdfFile.exists()) {
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream pdfOut = null;
        try {
            // A4 page with 10-point margins on every side.
            Document document = new Document(PageSize.A4, 10, 10, 10, 10);
            pdfOut = new FileOutputStream(pdfFile);
            PdfWriter.getInstance(document, pdfOut);

            document.open();
            // The bundled Arabic font, with Identity-H encoding and embedded, is used for text
            // that Utils.isProbablyArabic flags; other text uses Helvetica.
            BaseFont bf = BaseFont.createFont("assets/font/noto_naskh_arabic_regular.ttf", BaseFont.IDENTITY_H, true);
            Font f;
            // Images are scaled to the page width less 50 points and half the page height; on A4
            // (595 x 842 points) that is 545 x 421. Image items use the file URL, others the
            // thumbnail.
            if(isShowThumbnail) {
                if(fileType == 1) {
                    Rectangle pageSize = document.getPageSize();
                    Image image = Image.getInstance(new URL(mPreviewModel.getFileUrl()));
                    image.scaleAbsolute(pageSize.getWidth() - 50, pageSize.getHeight() / 2);
                    image.setAlignment(Element.ALIGN_CENTER);
                    document.add(image);
                } else {
                    Rectangle pageSize = document.getPageSize();
                    Image image = Image.getInstance(new URL(mPreviewModel.getThumbnailUrl().toString()));
                    image.scaleAbsolute(pageSize.getWidth() -50, pageSize.getHeight() / 2);
                    image.setAlignment(Element.ALIGN_CENTER);
                    document.add(image);
                }
            }


            // Each text block is a borderless one-cell table so that a run direction can be set on
            // it. Title, tags and description follow isRtl, while date and source follow
            // Utils.isRTL(). Sizes are 30 bold for title and tags, 20 for the date, 20 bold for
            // the source and 25 for the description.
            if (!TextUtils.isEmpty(tvTitle.getText())) {
                if (Utils.isProbablyArabic(tvTitle.getText().toString())) {
                    f = new Font(bf, 30, Font.BOLD);
                } else {
                    f = new Font(Font.FontFamily.HELVETICA, 30, Font.BOLD);
                }
                f.setColor(BaseColor.BLACK);
                PdfPTable table = new PdfPTable(1);

                if (isRtl) {
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                } else {
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                }
                PdfPCell cell = new PdfPCell(new Phrase(tvTitle.getText().toString(), f));
                cell.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell);
                document.add(table);
            }
            if (!TextUtils.isEmpty(tvTags.getText())) {
                if (Utils.isProbablyArabic(tvTags.getText().toString())) {
                    f = new Font(bf, 30, Font.BOLD);
                } else {
                    f = new Font(Font.FontFamily.HELVETICA, 30, Font.BOLD);
                }
                f.setColor(BaseColor.BLACK);
                PdfPTable table = new PdfPTable(1);
                if(isRtl) {
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                }else {
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                }
                // A leading newline puts a blank line above the tags, date and source.
                PdfPCell cell = new PdfPCell(new Phrase("\n" + tvTags.getText().toString(), f));
                cell.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell);
                document.add(table);
            }
            if (!TextUtils.isEmpty(tvDatetime.getText())) {
                if (Utils.isProbablyArabic(tvDatetime.getText().toString())) {
                    f = new Font(bf, 20, Font.NORMAL);
                } else {
                    f = new Font(Font.FontFamily.HELVETICA, 20, Font.NORMAL);
                }
                f.setColor(BaseColor.BLACK);
                PdfPTable table = new PdfPTable(1);
                if(Utils.isRTL()) {
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                }else {
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                }
                PdfPCell cell = new PdfPCell(new Phrase("\n" + tvDatetime.getText().toString(), f));
                cell.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell);
                document.add(table);
            }
            if (!TextUtils.isEmpty(tvSource.getText())) {
                if (Utils.isProbablyArabic(tvSource.getText().toString())) {
                    f = new Font(bf, 20, Font.BOLD);
                } else {
                    f = new Font(Font.FontFamily.HELVETICA, 20, Font.BOLD);
                }
                f.setColor(BaseColor.BLACK);
                PdfPTable table = new PdfPTable(1);
                if(Utils.isRTL()) {
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                }else {
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                }
                PdfPCell cell = new PdfPCell(new Phrase("\n" + tvSource.getText().toString(), f));
                cell.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell);
                document.add(table);
            }
            // The description font gets no explicit colour, unlike the blocks above.
            if (!TextUtils.isEmpty(tvDesc.getText())) {
                if (Utils.isProbablyArabic(tvDesc.getText().toString())) {
                    f = new Font(bf, 25, Font.NORMAL);
                } else {
                    f = new Font(Font.FontFamily.HELVETICA,25, Font.NORMAL);
                }
                PdfPTable table = new PdfPTable(1);
                if(isRtl) {
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                }else {
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                }
                PdfPCell cell = new PdfPCell(new Phrase(tvDesc.getText().toString(), f));
                cell.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell);
                document.add(table);
            }
            // Media items of type 0 are added from their file URL and others from their thumbnail,
            // each sized like the main image.
            if (otherFileMediaList != null && otherFileMediaList.size() > 0) {
                for (int i = 0; i < otherFileMediaList.size(); i++) {

                    Rectangle pageSize = document.getPageSize();
                    String mediaUrl = "";
					if(otherFileMediaList.get(i).getType().intValue() == 0) {
						mediaUrl = otherFileMediaList.get(i).getFileURL();
					}else{
						mediaUrl = otherFileMediaList.get(i).getThumbnailURl();
					}
                    Image image = Image.getInstance(new URL(mediaUrl));
                    image.scaleAbsolute(pageSize.getWidth() - 50, pageSize.getHeight() / 2);
                    image.setAlignment(Element.ALIGN_CENTER);
                    document.add(image);
                }
            }
            // close finishes the PDF; the finally block closes the stream whether writing
            // succeeded or failed.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (pdfOut != null) {
                try {
                    pdfOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return pdfFile.getPath();
    }

    private void downloadFile(String url) {
        // Storage permission is checked only on API 23 to 32; below 23 it is granted at install,
        // and from 33 it is not requested, so the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Once the user answers, this request code routes onRequestPermissionsResult back
                // to the download path, which uses the URL saved in dowloadurl.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_DOWNLOADFILE);
            } else {
                asyncDownloadFile = new AsyncDownloadFile();
                asyncDownloadFile.execute(url);
            }
        }else {
            asyncDownloadFile = new AsyncDownloadFile();
            asyncDownloadFile.execute(url);
        }
    }

    public void createPDF() {
        // Same permission rule as downloadFile; once granted, AsyncLoadPdf builds and prints the
        // PDF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_WRITEPDF);
            } else {
                asyncLoadPdf = new AsyncLoadPdf();
                asyncLoadPdf.execute();
            }
        } else {
            asyncLoadPdf = new AsyncLoadPdf();
            asyncLoadPdf.execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result, WRITE_EXTERNAL_STORAGE, decides; a denial shows a toast and drops
        // the action.
        if (requestCode ==PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_WRITEPDF) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                asyncLoadPdf = new AsyncLoadPdf();
                asyncLoadPdf.execute();
            } else {
                Toast.makeText(getActivity(), R.string.msg_write_permission_needed, Toast.LENGTH_LONG).show();
            }
        }else if (requestCode ==PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_DOWNLOADFILE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                asyncDownloadFile = new AsyncDownloadFile();
                asyncDownloadFile.execute(dowloadurl);
            } else {
                Toast.makeText(getActivity(), R.string.msg_write_permission_needed,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private void callWebView(String title, String url) {
        // Pushes a web view page for the given URL and title onto the main container.
        WebviewFileDetailFragment webviewFileDetailFragment = new WebviewFileDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(mainActivity.getString(R.string.key_file_url), url);
        bundle.putString(mainActivity.getString(R.string.key_file_title), title);
        webviewFileDetailFragment.setArguments(bundle);
        Utils.addNextFragment(R.id.activity_main_container, mainActivity, webviewFileDetailFragment, this, false);
    }

	public PreviewModel getmPreviewModel() {
		return mPreviewModel;
	}

	public void setItemPreviewModel(PreviewModel mPreviewModel) {
		// Replaces the model without redrawing the views; only loadData, run from
		// AsyncLoadPreview, fills them.
		this.mPreviewModel = mPreviewModel;

	}

	public String getCls() {
		return cls;
	}

	public String getObj() {
		return obj;
	}
	public String getName() {
		// Requires a loaded model.
		return mPreviewModel.getTitle();
	}

    /**
     * Shows a dialog, builds the PDF off the main thread, then opens PrintDialogActivity on the
     * file URI, or shows an error toast when generatePdf returned null.
     */
    private class AsyncLoadPdf extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            return generatePdf();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
			if(!isCancelled()) {
				Utils.dismissProgressDialog(progressDialog);
				if (s != null) {
					Intent intent = new Intent(getActivity(), PrintDialogActivity.class);
					intent.setDataAndType(Uri.fromFile(new File(s)), "application/pdf");
					intent.putExtra("title", "FileWorks");
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), R.string.alert_error_pdf, Toast.LENGTH_LONG).show();
				}
			}
        }
    }

	/**
	 * Downloads one URL into the files folder under the base path and opens the result when it
	 * finishes.
	 */
	private class AsyncDownloadFile extends AsyncTask<String, Void, File> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = Utils.displayProgressDialog(getActivity());
		}

		@Override
		protected File doInBackground(String... url) {

			final File folder = new File(Utils.getBasePath(getActivity()) + "/files/");
			// Utils.deleteFiles runs on the folder before each download.
			Utils.deleteFiles(folder);

			if (!folder.exists()) {
				folder.mkdirs();
			}

			// The local name is everything after the last slash, query included:
			// .../docs/a.pdf?v=2 gives a.pdf?v=2.
			String fileName = url[0].substring( url[0].lastIndexOf('/')+1);
			String location = Utils.getBasePath(getActivity())+"/files/"+fileName;
			File file = new File(location);
			// The download runs synchronously on this background thread, and the File is returned
			// once the call comes back.
			FileDownloader.downloadFile(url[0], new File(location));
			return file;
		}

		@Override
		protected void onPostExecute(File fileName) {
			super.onPostExecute(fileName);
			// The dialog is closed before the cancellation check. Each finished download goes to
			// Utils.openFile, and when isDownloaded is set it is first also opened through
			// openDownloadedFile.
			Utils.dismissProgressDialog(progressDialog);
		if(!isCancelled()) {
			if(isDownloaded) {
				openDownloadedFile(fileName);
			}
			Utils.openFile(getActivity(), fileName);
		}
		}
	}

    /**
     * Calls the advance-preview web service with preview_url off the main thread, then either
     * fills the page or shows the service's message.
     */
    private class AsyncLoadPreview extends AsyncTask<String, Void, PreviewModel> {
        private WSGetAdvancePreview wsGetAdvancePreview;
        @Override
        protected PreviewModel doInBackground(String... url) {
            String urlString = url[0];
            wsGetAdvancePreview = new WSGetAdvancePreview(getActivity(), urlString);
            return wsGetAdvancePreview.executeWebservice();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llContent.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected void onPostExecute(PreviewModel previewModel) {
            super.onPostExecute(previewModel);
            // Success is read from the service object, not from the returned model; on success the
            // model is stored and drawn only if the task was not cancelled.
            if(wsGetAdvancePreview.isSuccess()) {
                tvNoItem.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			if (!isCancelled()) {
				mPreviewModel = previewModel;
				loadData();
			}
            }  else {
                // On failure the service's message replaces the content area.
                tvNoItem.setText(wsGetAdvancePreview.getMessage());
                tvNoItem.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * Lets an outside object learn when loadData has filled the page.
	 */
	public interface LoadCompleteListner {
		public void onLoadComplete();
	}
    
}
