/*
 * Streams the body of a URL into a local file on the calling thread, through one reused 8192-byte
 * buffer. The single static method opens the connection, checks the status, copies the bytes, and
 * then closes the streams, disconnects and removes any partial file in its finally block.
 */
package com.evmenix.fileworx.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking file download for background threads.
 */
public class FileDownloader {

    private static final int BUFFER_SIZE = 8192;

    private FileDownloader() {
    }

    /**
     * Downloads fileUrl into outputFile, creating its parent folders. Any failure (bad URL, HTTP
     * error status, I/O error) is logged and leaves no file behind, so callers can test
     * outputFile.exists() afterwards. Nothing is thrown.
     */
    public static void downloadFile(String fileUrl, File outputFile) {
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        // Set only after the whole body is copied and flushed, so the finally block can tell a
        // finished file from a partial one.
        boolean completed = false;
        try {
            File parent = outputFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            connection.connect();
            // Integer division keeps only the 2xx codes: 204 / 100 is 2 and passes, while 304 /
            // 100 is 3 and ends the download here.
            if (connection.getResponseCode() / 100 != 2) {
                WriteLog.E(FileDownloader.class.getSimpleName(), "HTTP " + connection.getResponseCode() + " for " + fileUrl);
                return;
            }
            input = connection.getInputStream();
            output = new FileOutputStream(outputFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.flush();
            completed = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Covers a copy cut off midway, which would otherwise leave a truncated file.
            if (!completed && outputFile.exists()) {
                outputFile.delete();
            }
        }
    }
}
