/*
 * Robolectric tests that start CropActivity the way a user does, through MainActivity's picker, on
 * PDFs built with PDFBox. They check the grid, marking, the dialogs, billing and splitting. Upload
 * tests run UploadFileService against a local server from SplitServer. The static open and
 * runUploadService helpers are shared with StartApp. The preferences field reads and writes the
 * same store the app uses.
 */
package com.cyvetix.pdfpageremover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * This is the same store the activity uses, so setPaid here changes what a later split sees.
     */
    private final Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
    private CropActivity activity;
    private RecyclerView grid;

    /** Starts the app as a person does: the launcher's picker answers with the PDF. */
    static CropActivity open(File pdf) {
        // setup() runs create, start and resume, so MainActivity has already asked for the picker.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", picker.getType());
        // receiveResult calls onActivityResult, which sets the job and starts CropActivity; that
        // started intent builds the activity below.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs what the activity posted to the main looper while starting, before the caller
        // checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the started upload service against the split server; returns the toast it shows. */
    static String runUploadService() throws IOException {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The server listens on the same URL string resource the service reads.
        HttpServer server = SplitServer.start(RuntimeEnvironment.getApplication().getString(R.string.split_server_url));
        try {
            // onHandleIntent is called directly, on the test thread, and the server stops in
            // finally even if it throws.
            Robolectric.buildIntentService(UploadFileService.class, service).create().get().onHandleIntent(service);
        } finally {
            server.stop(0);
        }
        // Idling runs the toast runnable that the service posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens a PDF whose page n is 600 + n points wide, landscape pages 800x600. */
    private void open(int pages, boolean landscape) throws IOException {
        // Every call writes to the same file name, so a second open in one test replaces the
        // earlier PDF.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                // Different widths let tests tell pages apart: page 1 is 601 points wide, and page
                // 4 is 604.
                document.addPage(new PDPage(landscape ? new PDRectangle(800, 600) : new PDRectangle(600 + i, 800)));
            }
            document.save(file);
        }
        activity = open(file);
        grid = activity.findViewById(R.id.recycler_view);
    }

    private View cell(int position) {
        // This is null for a position not laid out, so tests use only positions on screen.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean shown(View view, int id) {
        // Only VISIBLE counts; GONE and INVISIBLE both give false.
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean shown(int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    private void tap(int... positions) {
        for (int position : positions) {
            cell(position).performClick();
        }
    }

    private void split() {
        activity.findViewById(R.id.split_action).performClick();
    }

    @Test
    public void opensPdfWithOneNumberedCellPerPageAndThumbnails() throws Exception {
        open(6, false);
        // Back from the background: onStart loads again and releases the earlier thread and file.
        Thread firstLoader = ReflectionHelpers.getField(activity, "pageLoader");
        ParcelFileDescriptor firstDescriptor = ReflectionHelpers.getField(activity, "fileDescriptor");
        activity.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to five seconds for the first loader thread to end before checking that it and
        // its descriptor were released.
        firstLoader.join(5000);
        assertFalse(firstLoader.isAlive() || firstDescriptor.getFileDescriptor().valid());
        assertEquals(6, grid.getAdapter().getItemCount());
        // Six portrait pages fill three columns on the default screen; landscape pages, below, get
        // two.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("6", ((TextView) cell(5).findViewById(R.id.pdf_page_num)).getText());
        ImageView thumbnail = cell(5).findViewById(R.id.pdf_image);
        // Polls up to 200 × 20 ms, four seconds in all, idling the main looper so the bitmap from
        // the render thread reaches the cell.
        for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumbnail.getDrawable());

        open(2, true);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Pages narrower than a column keep their own size.
        RuntimeEnvironment.setQualifiers("w2000dp");
        open(1, false);
        // 601 is page 1's width, so on a 2000dp screen the cell is not widened to the column.
        assertEquals(601, cell(0).findViewById(R.id.pdf_page_layout).getLayoutParams().width);

        File notPdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "not.pdf");
        // Bytes that are not a PDF make the activity finish with the cannot_open toast.
        Files.write(notPdf.toPath(), "not a PDF".getBytes());
        activity = open(notPdf);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.cannot_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoDialogCheckboxStopsLaterDialogs() throws Exception {
        open(1, false);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // Ticking the box stores the flag. ShadowDialog.reset clears the record, so null below
        // means the second open showed no dialog.
        info.findViewById(R.id.checkbox_multiple_selection).performClick();
        ShadowDialog.reset();
        open(1, false);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappingMarksAndUnmarksPages() throws Exception {
        open(3, false);
        tap(1);
        // A tapped page shows its coloring frame, and while any page is marked, clear and split
        // replace back.
        assertTrue(shown(cell(1), R.id.coloring_frame));
        assertTrue(shown(R.id.clear_layout) && shown(R.id.split_action) && !shown(R.id.back_menu));
        tap(1);
        assertFalse(shown(cell(1), R.id.coloring_frame));
        assertTrue(!shown(R.id.clear_layout) && !shown(R.id.split_action) && shown(R.id.back_menu));
    }

    @Test
    public void clearRemovesEveryMark() throws Exception {
        open(3, false);
        tap(0, 2);
        activity.findViewById(R.id.clear_layout).performClick();
        assertFalse(shown(cell(0), R.id.coloring_frame) || shown(cell(2), R.id.coloring_frame));
        assertTrue(!shown(R.id.clear_layout) && shown(R.id.back_menu));
    }

    @Test
    public void backLeavesTheScreen() throws Exception {
        open(1, false);
        activity.findViewById(R.id.back_menu).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splitWithFreeConversionUploadsTheUnmarkedRanges() throws Exception {
        open(6, false);
        // Once paid, split uploads at once without the purchase dialog.
        preferences.setPaid(true);
        tap(1, 2);
        split();
        // Marking pages 2 and 3 of six (positions 1 and 2) keeps pages 1 and 4 to 6, which gives
        // "1-1,4-6".
        assertEquals("1-1,4-6", AppState.getInstance(activity).getJob().getPageRanges());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        open(2, false);
        preferences.setPaid(true);
        // With every page marked nothing is left to keep, so a toast appears and no service
        // starts.
        tap(0, 1);
        split();
        assertEquals(activity.getString(R.string.nothing_to_split), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void purchaseDialogPurchaseStaysUnpaidAndFreeConversionUploads() throws Exception {
        open(2, false);
        tap(1);
        split();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The stub BillingClient's purchase always fails, so the app stays unpaid and no upload
        // starts.
        dialog.findViewById(R.id.dialog_purchase).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(preferences.hasFreeConversion());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        split();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_free_conversion).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void uploadRecordsAndSavesTheJobAndTheServiceSavesTheKeptPages() throws Exception {
        open(6, false);
        Job picked = AppState.getInstance(activity).getJob();
        tap(1, 2);
        // Calling buildRanges and uploadAndSplit directly skips the dialog.
        activity.buildRanges();
        activity.uploadAndSplit();
        assertTrue(AppState.getInstance(activity).getPendingJobs().contains(picked));
        assertTrue(AppState.getInstance(activity).getCompletedJobs().contains(picked));
        assertEquals(picked.getFilePath(), preferences.getCurrentJob().getFilePath());
        assertEquals("1-1,4-6", preferences.getCurrentJob().getPageRanges());
        // After upload the app goes back to MainActivity and this screen finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The toast minus "Saved to " is the saved path. Keeping 1 and 4 to 6 leaves four pages,
        // 601, 604, 605 and 606 wide, so index 3 is 606.
        try (PDDocument document = Loader.loadPDF(new File(runUploadService().replace("Saved to ", "")))) {
            assertEquals(4, document.getNumberOfPages());
            assertEquals(601, document.getPage(0).getMediaBox().getWidth(), 0);
            assertEquals(604, document.getPage(1).getMediaBox().getWidth(), 0);
            assertEquals(606, document.getPage(3).getMediaBox().getWidth(), 0);
        }
    }

    @Test
    public void uploadShowsTryAgainWhenTheServerRefusesAndNoConnectionOffline() throws Exception {
        open(2, false);
        // Marking both pages leaves no ranges, and the test server answers with a failure, so the
        // service shows try_again.
        tap(0, 1);
        activity.buildRanges();
        activity.uploadAndSplit();
        assertEquals(activity.getString(R.string.try_again), runUploadService());

        open(1, false);
        // No active network makes FileUtils.isOnline false, so the no_connection toast appears and
        // no service starts.
        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.uploadAndSplit();
        assertEquals(activity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void billingIsQueriedAtStartAndReady() throws Exception {
        open(1, false);
        // The stub sets ready only inside queryInventory, so this shows the activity queried
        // billing while starting.
        assertTrue(((BillingClient) ReflectionHelpers.getField(activity, "billingClient")).ready);
    }
}
