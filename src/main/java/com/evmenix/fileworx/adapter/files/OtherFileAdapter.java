/*
 * Binds a list of RelatedItem entries to rows that show a title, a file-type icon and a font size
 * matching the host activity's current setting. Tapping a row follows the same type, class ID and
 * load-from-server checks that pick the icon. Most rows go to openFile, which either passes the
 * URL to the download listener or opens it in a web-view fragment in the activity's main
 * container. Items of type 2, class ID 419 that load from the server go to the item-click listener
 * instead. The context must be a MainActivity, since both font sizing and fragment navigation cast
 * it to one.
 */
package com.evmenix.fileworx.adapter.files;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.files.WebviewFileDetailFragment;
import com.evmenix.fileworx.model.advance_preview.RelatedItem;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;

import java.util.ArrayList;

public class OtherFileAdapter extends RecyclerView.Adapter<OtherFileAdapter.RecyclerViewHolders> {

    private Context context;
    private ArrayList<RelatedItem> otherList;
    private Fragment fragment;
    /**
     * Both listeners are optional setters set after construction; only the item-click listener is
     * null-checked before use, so the download listener must be set before a pdf or doc row is
     * tapped.
     */
    private onItemClick onItemClickListner;
    private onFileDownloadListner onFileDownloadListner;

    public OtherFileAdapter(Context context, ArrayList<RelatedItem> otherList, Fragment fragment) {
        this.otherList = otherList;
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Receives the whole RelatedItem, and only for rows of type 2 with class ID 419 that load from
     * the server.
     */
    public interface onItemClick {
        void onClick(RelatedItem otherScreenItems);
    }

    public void setOnItemClickListner(onItemClick onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    /**
     * Receives the raw file URL for rows whose extension is pdf or doc, ignoring case.
     */
    public interface onFileDownloadListner {
        void onDownload(String fileURL);
    }

    public void setOnFileDownloadListner(onFileDownloadListner onFileDownloadListner) {
        this.onFileDownloadListner = onFileDownloadListner;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_otherfiles, null);
        return new RecyclerViewHolders(view);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        holder.tvTitle.setText(otherList.get(position).getTitle());
        // The icon rule: every row gets the news icon only when type is 2, class ID is 419 and it
        // loads from the server; all others get the pdf icon when the text after the last dot is
        // "pdf" ignoring case, else the doc icon. For example, "report.PDF" shows the pdf icon.
        if (otherList.get(position).getType() != 2) {
            if (otherList.get(position).getFileURL().substring(otherList.get(position).getFileURL().lastIndexOf(".") + 1).
                    equalsIgnoreCase("pdf")) {
                holder.imgImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf_file));
            } else {
                holder.imgImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_doc_file));
            }
        } else {
            // The class ID is compared as a string, so it must be non-null here.
            if (!otherList.get(position).getClassID().equalsIgnoreCase(String.valueOf(419))) {
                if (otherList.get(position).getFileURL().substring(otherList.get(position).getFileURL().lastIndexOf(".") + 1).
                        equalsIgnoreCase("pdf")) {
                    holder.imgImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf_file));
                } else {
                    holder.imgImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_doc_file));
                }
            } else {
                if (!otherList.get(position).getLoadFromServer()) {
                    if (otherList.get(position).getFileURL().substring(otherList.get(position).getFileURL().lastIndexOf(".") + 1).
                            equalsIgnoreCase("pdf")) {
                        holder.imgImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf_file));
                    } else {
                        holder.imgImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_doc_file));
                    }
                } else {
                    holder.imgImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_news_file));
                }
            }
        }
        // Runs on every bind, so a recycled row picks up the current font setting.
        changeFontSize(holder.tvTitle, ((MainActivity) context).getCurrentFontSize());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the URL has no dot, lastIndexOf returns -1 and the extension becomes the
                // whole URL, so it matches neither pdf nor doc.
                String extension = otherList.get(position).getFileURL().substring(otherList.get(position).getFileURL().lastIndexOf(".") + 1);
                if (otherList.get(position).getType() != 2) {
                    openFile(otherList.get(position).getTitle(), otherList.get(position).getFileURL(), extension);
                } else {
                    if (!otherList.get(position).getClassID().equalsIgnoreCase(String.valueOf(419))) {
                        openFile(otherList.get(position).getTitle(), otherList.get(position).getFileURL(), extension);
                    } else {
                        if (!otherList.get(position).getLoadFromServer()) {
                            openFile(otherList.get(position).getTitle(), otherList.get(position).getFileURL(), extension);
                        } else {
                            // Only this branch skips openFile and hands the item to the external
                            // listener.
                            if (onItemClickListner != null) {
                                onItemClickListner.onClick(otherList.get(position));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The icon treats only pdf specially, but this routing also sends doc to the download
     * listener. For example, "notes.docx" has extension "docx" and opens in the web view, while
     * "notes.doc" is downloaded.
     */
    private void openFile(String title, String fileURL, String extension) {
        if (extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("doc")) {
            onFileDownloadListner.onDownload(fileURL);
        } else {
            callWebview(title, fileURL);
        }
    }

    /**
     * Passes the URL and title to the detail fragment through arguments keyed by string resources,
     * so the fragment must read the same keys.
     */
    private void callWebview(String title, String fileURL) {
        WebviewFileDetailFragment webviewFileDetailFragment = new WebviewFileDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(R.string.key_file_url), fileURL);
        bundle.putString(context.getString(R.string.key_file_title), title);
        webviewFileDetailFragment.setArguments(bundle);

        // The adapter's own fragment is passed as the current fragment that the new web-view
        // fragment is added after.
        Utils.addNextFragment(R.id.activity_main_container, (MainActivity) context,
                webviewFileDetailFragment, fragment, false);
    }

    /**
     * Maps setting 1, 2 or 3 to the small, medium or large dimension, applied in pixels. Any other
     * value leaves the view's existing size, which may be left over from a recycled row.
     */
    public void changeFontSize(TextView tvTitle, int fontSize) {
        if (fontSize == 1) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_datetime_otherfile_small));
        } else if (fontSize == 2) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_datetime_otherfile_medium));
        } else if (fontSize == 3) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.file_datetime_otherfile_large));
        }
    }

    @Override
    public int getItemCount() {
        return this.otherList.size();
    }

    /**
     * Looks up the icon and title views once per inflated row; the row click is handled by a
     * listener set on itemView in onBindViewHolder.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvTitle;
        public ImageView imgImage;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            imgImage = itemView.findViewById(R.id.row_item_otherfiles_img_image);
            tvTitle = itemView.findViewById(R.id.row_item_otherfiles_tv_title);
        }

        /**
         * Never registered as a listener in this adapter, so taps are handled only by the listener
         * set during binding.
         */
        @Override
        public void onClick(View v) {

        }
    }
}
