/*
 * onCreate picks the Uri and job title from the intent and gives PrintManager an adapter bound to
 * them. The framework then drives the adapter: onLayout describes the document, onWrite copies the
 * Uri's bytes through the content resolver into the destination descriptor, and onFinish closes
 * the activity. The adapter holds no state of its own beyond the Uri and title.
 */
package com.evmenix.fileworx.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the system print dialog for a PDF. The intent's data is the PDF's Uri (type
 * application/pdf) and the extra "title" names the print job. The PDF is handed to the printer
 * as it is, and the activity finishes when the print dialog is done.
 */
public class PrintDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri pdfUri = getIntent().getData();
        // With no Uri there is nothing to print, so the activity closes before any print job is
        // started.
        if (pdfUri == null) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the Uri's last path segment, so
        // ".../files/report.pdf" names the job "report.pdf".
        if (TextUtils.isEmpty(title)) {
            title = pdfUri.getLastPathSegment();
        }
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // Passing null attributes leaves paper size and the other settings to the print dialog's
        // defaults.
        printManager.print(title, new PdfDocumentAdapter(pdfUri, title), null);
    }

    /**
     * Feeds the PDF file unchanged into the print output.
     */
    private class PdfDocumentAdapter extends PrintDocumentAdapter {

        private final Uri pdfUri;
        private final String title;

        PdfDocumentAdapter(Uri pdfUri, String title) {
            this.pdfUri = pdfUri;
            this.title = title;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback,
                             Bundle extras) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            // ".pdf" is appended unless already present: "report" becomes "report.pdf", while
            // "a.pdf" stays as it is. The page count stays unknown because the PDF is never
            // parsed.
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(title.endsWith(".pdf") ? title : title + ".pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                    .build();
            // The content does not depend on the attributes, so only the first layout changes it.
            callback.onLayoutFinished(info, oldAttributes == null);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getContentResolver().openInputStream(pdfUri);
                out = new FileOutputStream(destination.getFileDescriptor());
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 only at the end of the stream. Cancellation is checked once per
                // 8192-byte chunk, so a cancel takes effect before the next chunk is written.
                while ((read = in.read(buffer)) >= 0) {
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    out.write(buffer, 0, read);
                }
                out.flush();
                // The requested page ranges are ignored: the whole file is always copied, so all
                // pages are reported as written.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // The exception message may be null, so the failure is reported without a reason.
                callback.onWriteFailed(e.getMessage());
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            finish();
        }
    }
}
