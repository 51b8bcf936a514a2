/*
 * Uploads one file in the background and reports back through broadcasts. onHandleIntent reads the
 * path, GUID, list position, name and attachment flag from the intent. It then runs WSUploadFile
 * with this service as its progress listener and ends by broadcasting a completion intent.
 * Progress callbacks from WSUploadFile go out as progress broadcasts tagged with the same
 * position, so a receiver can match both kinds of broadcast to the item it started. The fields
 * hold per-request state that the completion broadcast reads.
 */
package com.evmenix.fileworx.service;

import android.app.IntentService;
import android.content.Intent;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.common.WriteLog;
import com.evmenix.fileworx.webservice.news.WSUploadFile;

public class FileUploadService extends IntentService implements WSUploadFile.FileProgressListner {


    /**
     * Per-request state, overwritten for each handled intent; IntentService handles intents one at
     * a time on a single worker thread.
     */
    String filePath;
    String guid;
    String filename;
    boolean issuccess;
    Long position;
    String serverfilename;

    public FileUploadService() {
        super(FileUploadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            filePath = intent.getExtras().getString(getString(R.string.arg_news_file_path));
            guid = intent.getExtras().getString(getString(R.string.arg_news_file_guid));
            // Bundle.getLong returns 0 when the extra is absent, so an intent without a position
            // is reported as item 0.
            position = intent.getExtras().getLong(getString(R.string.arg_news_file_position));
            filename = intent.getExtras().getString(getString(R.string.arg_news_file_name));
            // Bundle.getBoolean defaults to false, so a missing flag means a non-attachment
            // upload.
            Boolean isAttachment = intent.getExtras().getBoolean(getString(R.string.arg_is_attchment));

            final WSUploadFile wsUploadFile = new WSUploadFile(this, guid, isAttachment);
            wsUploadFile.setFileProgressListner(this);

            issuccess = wsUploadFile.executeWebservice(filePath, filename);
            serverfilename = wsUploadFile.getFilname();

            // An empty message marks a normal finish; issuccess separately carries whether the
            // upload itself succeeded.
            sendFileUploadCompleteStatus("");

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            issuccess = false;
            WriteLog.E(FileUploadService.class.getSimpleName(), "Failed");

            sendFileUploadCompleteStatus(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            issuccess = false;
            WriteLog.E(FileUploadService.class.getSimpleName(), "Failed");

            sendFileUploadCompleteStatus(e.getMessage());
        }
    }

    @Override
    public void onUpdateProgress(int progress) {

        // Only multiples of 10 are broadcast; for example, 30 is sent and 33 is dropped, so
        // progress from 0 to 100 yields at most 11 broadcasts.
        int delta = progress % 10;
        if (delta == 0) {

            Intent intent = new Intent();
            intent.setAction(getString(R.string.arg_action_file_progress));
            intent.putExtra(getString(R.string.arg_broadcast_progress), progress);
            intent.putExtra(getString(R.string.arg_broadcast_position), position);
            sendBroadcast(intent);

        }

    }

    /**
     * Both the success and failure paths end here. The two extras with literal keys must be read
     * by receivers as "SERVERFILENAME" and "MESSAGE", not through string resources.
     */
    private void sendFileUploadCompleteStatus(String message) {

        Intent intent = new Intent();
        intent.setAction(getString(R.string.arg_action_upload_complete));
        intent.putExtra(getString(R.string.arg_broadcast_position), position);
        intent.putExtra(getString(R.string.arg_file_uploadsuccess), issuccess);
        intent.putExtra("SERVERFILENAME", serverfilename);
        intent.putExtra("MESSAGE", message);
        sendBroadcast(intent);

    }

}
