/*
 * Runs on the IntentService worker thread. It reads the current job from Preferences, sends the
 * PDF's bytes with the page ranges as a query parameter to split_server_url, and writes the reply
 * to the app's external Downloads folder. It then clears the uploading flag and posts a toast with
 * the saved path or try_again.
 */
package com.cyvetix.pdfpageremover;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the current job's PDF with its page ranges to the split server and saves the PDF that
 * comes back in the app's downloads folder.
 */
public class UploadFileService extends IntentService {

    public UploadFileService() {
        super("UploadFileService");
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, UploadFileService.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Preferences preferences = new Preferences(this);
        Job job = preferences.getCurrentJob();
        String message;
        try {
            // The path is opened as CropActivity opens it: a file on disk, else a URI string.
            File file = new File(job.getFilePath());
            Uri uri = file.isFile() ? Uri.fromFile(file) : Uri.parse(job.getFilePath());
            // The ranges are URL-encoded, so "1-1,4-6" is sent as "1-1%2C4-6".
            URL url = new URL(getString(R.string.split_server_url) + "?pages="
                    + URLEncoder.encode(job.getPageRanges(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Enabling output makes HttpURLConnection send a POST with the file as its body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/pdf");
            // Closing both streams ends the request body before getResponseCode waits for the
            // server's answer.
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = connection.getOutputStream()) {
                copy(in, out);
            }
            // Any answer other than 200, such as a refused split, takes the same try_again path as
            // a network error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Split server answered " + connection.getResponseCode());
            }
            // Only a trailing ".pdf", in any case, is cut from the last path segment, so "doc.PDF"
            // becomes "doc" and the result is "doc_split.pdf".
            String name = new File(uri.getPath()).getName().replaceFirst("(?i)\\.pdf$", "");
            // FileOutputStream replaces an earlier result with the same name.
            File result = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name + "_split.pdf");
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(result)) {
                copy(in, out);
            }
            message = getString(R.string.saved_to, result.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            message = getString(R.string.try_again);
        }
        // This runs after both success and failure, so the uploading flag is always cleared once
        // an IOException or a result has been handled.
        preferences.setUploading(false);

        final String toast = message;
        // The worker thread has no looper of its own, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies in 8 KB chunks until read returns -1; the caller closes both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
