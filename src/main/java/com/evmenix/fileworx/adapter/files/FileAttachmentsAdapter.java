/*
 * Lists attachments, each row showing the file name, an upload progress bar that hides once the
 * upload is complete, and an optional delete icon. Tapping delete passes the row's index to the
 * owning compose fragment, whose removeAttachmentFromQueue handles the removal.
 */
package com.evmenix.fileworx.adapter.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.fragment.news.BaseComposeNewsFragment;
import com.evmenix.fileworx.model.news.getnews.RelatedObjects;
import com.evmenix.fileworx.util.Utils;

import java.util.List;

public class FileAttachmentsAdapter extends RecyclerView.Adapter<FileAttachmentsAdapter.ViewHolderAttachment> {

    private BaseComposeNewsFragment fragment;
    private List<RelatedObjects> attachmentList;
    private Context context;
    /**
     * Set from the constructor's removeable flag; decides whether the delete icon is shown on
     * every row.
     */
    private boolean allowDelete;

    /**
     * The list is stored by reference, so rows show the caller's list as it was at their last
     * bind.
     */
    public FileAttachmentsAdapter(Context context,BaseComposeNewsFragment fragment, List<RelatedObjects> list,boolean removeable) {
        this.context = context;
        this.attachmentList = list;
        this.fragment = fragment;
        this.allowDelete=removeable;
    }

    @Override
    public ViewHolderAttachment onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderAttachment(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_file_attachments, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderAttachment holder, int position)
    {
        holder.bindData(attachmentList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }

    class ViewHolderAttachment extends RecyclerView.ViewHolder {

        TextView tvFileName;
        ImageView ivDelete, ivType;
        ProgressBar pbStatus;

        public ViewHolderAttachment(@NonNull View itemView) {

            super(itemView);

            tvFileName = (TextView) itemView.findViewById(R.id.row_file_attach_tv_title);
            ivType = (ImageView) itemView.findViewById(R.id.row_file_attach_iv_type);
            ivDelete = (ImageView) itemView.findViewById(R.id.row_file_attach_iv_delete);
            pbStatus = (ProgressBar) itemView.findViewById(R.id.row_file_attach_pb_status);
        }

        /**
         * Reads the name and completion state through attachmentList.get(pos), so pos must be the
         * list index of object.
         */
        public void bindData(RelatedObjects object, int pos)
        {
            tvFileName.setText(attachmentList.get(pos).getDisplayFileName());
            pbStatus.setProgress(object.getProgressCompleted());
            // Visibility is set in both branches so a recycled row does not keep the progress bar
            // of an earlier upload.
            if(object.isCompleteUpload())
            {
                pbStatus.setVisibility(View.GONE);
            }
            else
            {
                pbStatus.setVisibility(View.VISIBLE);

            }

            Utils.setVisibilityWithWord(ivDelete, allowDelete ? View.VISIBLE : View.GONE);

            if (attachmentList.get(pos).isCompleteUpload()) {
                ivDelete.setImageResource(R.drawable.ic_delete_file);
            } else {
                ivDelete.setImageResource(R.drawable.ic_delete_file);
            }
            // The listener captures pos at bind time; after the list changes, a row still reports
            // its old index until it is bound again.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    fragment.removeAttachmentFromQueue(pos);
                }
            });
        }
    }
}
