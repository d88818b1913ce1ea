package com.cyvetix.pdfpageremover;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start, left out of the default test run: runs the app from its launcher under Robolectric,
 * the PDF given as -Dpdf answering the document picker, and prints what CropActivity shows. With
 * -Dmark=2,3 it marks those pages (on the first screen), splits through Free conversion and prints
 * where the upload service saved the result. Where the app answers with a message instead, it
 * prints that.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CropActivity activity = CropActivityTest.open(new File(System.getProperty("pdf")));
        if (activity.isFinishing()) {
            System.out.println(ShadowToast.getTextOfLatestToast());
            return;
        }
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        View cell = grid.getChildAt(0);
        System.out.println("Pages: " + grid.getAdapter().getItemCount()
                + ", cells per row: " + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount()
                + ", cell size: " + cell.getWidth() + "x" + cell.getHeight() + " px");
        if (System.getProperty("mark") != null) {
            for (String page : System.getProperty("mark").split(",")) {
                grid.findViewHolderForAdapterPosition(Integer.parseInt(page) - 1).itemView.performClick();
            }
            activity.findViewById(R.id.split_action).performClick();
            View freeConversion = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_free_conversion);
            if (freeConversion == null) {
                System.out.println(ShadowToast.getTextOfLatestToast());
                return;
            }
            freeConversion.performClick();
            System.out.println(CropActivityTest.runUploadService());
        }
    }
}
