/*
 * Asks for a PDF when first created, stores the chosen document's URI string as a new Job in
 * AppState, then starts CropActivity on it. The job must be set before CropActivity starts, since
 * that screen works from AppState's current job.
 */
package com.cyvetix.pdfpageremover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** The launcher: asks for a PDF with the system's document picker and opens it in CropActivity. */
public class MainActivity extends AppCompatActivity {

    private static final int PICK_PDF = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state is present only when the activity is recreated, for example after
        // rotation, so the picker is not launched a second time.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/pdf");
            startActivityForResult(intent, PICK_PDF);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or empty data leaves AppState untouched and starts nothing.
        if (requestCode == PICK_PDF && resultCode == RESULT_OK && data != null) {
            // The URI string becomes the job's file path; UploadFileService later parses it back
            // as a URI when it is not a file on disk.
            AppState.getInstance(this).setJob(new Job(data.getData().toString()));
            startActivity(new Intent(this, CropActivity.class));
        }
    }
}
