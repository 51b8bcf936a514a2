/*
 * Runs on the IntentService worker thread: it reads a file path from the starting intent, passes
 * it in a Bundle to WSDownloadFile, and hands the returned model to Utils.writeToSDFile.
 */
package com.evmenix.fileworx.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.DownloadFileModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.webservice.news.WSDownloadFile;

public class FileDownloadService extends IntentService {

    public FileDownloadService() {
        super(FileDownloadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //path of the file to download, passed in the intent
        String file = intent.getExtras().getString(getString(R.string.key_url));

        // The web service takes its input as a Bundle, so the path is put back in under the
        // file-path resource key rather than passed directly.
        Bundle paramsBundle = new Bundle();
        paramsBundle.putString(getString(R.string.key_FilePath), file);
        WSDownloadFile wSdownloadFile = new WSDownloadFile(this);
        DownloadFileModel downloadFileModel = wSdownloadFile.executeWebservice(paramsBundle);
        // Both a successful web service status and a non-null model are required; otherwise
        // nothing is written, and no result is reported to the caller.
        if (wSdownloadFile.checkForSuccess(false, false) && downloadFileModel != null) {
            Utils.writeToSDFile(downloadFileModel, this);
        }

    }

}
