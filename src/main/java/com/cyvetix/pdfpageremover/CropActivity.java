/*
 * Shows every page of a PDF as a grid of thumbnails and lets the user tap pages to mark them; the
 * unmarked pages are what the split keeps. Each onStart calls loadPdf, which opens a PdfRenderer
 * on the current job's file. It sizes the grid cells from page 0 and starts a PageRenderThread
 * that fills each bound cell's image and then fades out its loading overlay. selectedPages holds
 * the marked 0-based indices and is shared by bindPage, the tap handler and buildRanges.
 * buildRanges turns the unmarked pages into 1-based ranges, and uploadAndSplit hands them to the
 * job and starts the upload service.
 */
package com.cyvetix.pdfpageremover;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

/**
 * PdfRenderer, used for all page access here, needs API level 21 (Lollipop).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CropActivity  extends AppCompatActivity {

    /**
     * Either a parsed URI string or a file URI; openRenderer opens it through the ContentResolver
     * and the render thread receives it too.
     */
    private Uri fileUri;
    private Preferences preferences;
    /**
     * Owned by this activity and closed in closePdf, after the renderer that reads it.
     */
    private ParcelFileDescriptor fileDescriptor;

    private PdfRenderer pdfRenderer;
    /**
     * Page 0 of the renderer, kept open only to read its size; closePdf closes it before the
     * renderer.
     */
    private PdfRenderer.Page currentPage;

    private int pageCount;
    /**
     * Cell size in pixels, derived from page 0 alone and applied to every holder in bindPage.
     */
    private int pageWidth;
    private int pageHeight;
    private int screenHeight;
    private int screenWidth;


    /**
     * Chooses three grid columns when true and two when false.
     */
    private boolean portrait;
    private PageRenderThread<CropActivity.PageAdapter.PageViewHolder> pageLoader;
    private RecyclerView recyclerView;
    /**
     * Marked 0-based page indices in tap order until buildRanges sorts them; a tap on a marked
     * page removes it, so each index appears at most once.
     */
    private ArrayList<Integer> selectedPages;
    private LinearLayout clearLayout;
    private LinearLayout splitAction;
    private RelativeLayout toolbarLayout;
    private boolean selectionMode;
    private LinearLayout backMenu;
    private View.OnClickListener backClickListener;
    private CropActivity.PageAdapter adapter;
    private BillingClient billingClient;
    private BillingClient.InventoryListener billingListener;
    /**
     * True while the clear and split actions are showing; it keeps showSelectionActions from
     * running again on every further tap.
     */
    private boolean multiSelect;
    /**
     * 1-based inclusive ranges of the unmarked pages, rebuilt by buildRanges and emptied by the
     * clear action.
     */
    private ArrayList<PageRange> ranges;
    /**
     * Every holder that has ever been bound, so the clear action can hide highlights without going
     * through the adapter; recycled holders stay in the set.
     */
    private HashSet<CropActivity.PageAdapter.PageViewHolder> boundHolders;
    /**
     * #AARRGGBB strings that share a partly transparent alpha; bindPage and the tap handler use
     * only the first entry.
     */
    private ArrayList<String> highlightColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_split);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        boundHolders = new HashSet<>();

        preferences = new Preferences(this);

        ranges = new ArrayList<>();


        // A path that is not a regular file on disk is taken as a URI string as it stands; a real
        // file is wrapped as a file URI. Both kinds go through openFileDescriptor later.
        if(!new File(AppState.getInstance(this).getJob().getFilePath()).isFile()){
            fileUri = Uri.parse(AppState.getInstance(this).getJob().getFilePath());
        }else{
            fileUri = Uri.fromFile(new File(AppState.getInstance(this).getJob().getFilePath()));
        }

        recyclerView = findViewById (R.id.recycler_view);
        clearLayout = findViewById(R.id.clear_layout);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        splitAction = findViewById(R.id.split_action);
        backMenu = findViewById(R.id.back_menu);

        // One listener instance is kept so it can be detached while the selection actions are
        // visible and attached again afterwards.
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        backMenu.setOnClickListener(backClickListener);

        // screenWidth is used in loadPdf to cap the cell width per column.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        selectedPages = new ArrayList<>();

        highlightColors = new ArrayList<>();
        highlightColors.add("#70B71C1C");
        highlightColors.add("#70880E4F");
        highlightColors.add("#704A148C");
        highlightColors.add("#70E040FB");
        highlightColors.add("#700D47A1");
        highlightColors.add("#70006064");
        highlightColors.add("#701B5E20");
        highlightColors.add("#70827717");
        highlightColors.add("#70F57F17");
        highlightColors.add("#703E2723");
        highlightColors.add("#70455A64");

        // The dialog appears whenever isInfoShown() is false. Its checkbox writes the multi-select
        // setting as soon as it changes, independent of the OK button.
        if(!preferences.isInfoShown()){
            View view = LayoutInflater.from(CropActivity.this).inflate(R.layout.multiple_selection_info, null);
            new AlertDialog.Builder(CropActivity.this, R.style.AppCompatAlertDialogStyle)
                    .setView(view)
                    .setPositiveButton(getString(R.string.ok_i_understand), null)
                    .create()
                    .show();

            ((CheckBox)view.findViewById(R.id.checkbox_multiple_selection)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    preferences.setMultiSelectEnabled(isChecked);
                }
            });
        }

        billingClient = new BillingClient(getApplicationContext(),
                "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER");

        billingListener = new BillingClient.InventoryListener() {
            @Override
            public void onInventoryResult(BillingResult billingResult) {
                if(!billingResult.isSuccess()){

                }
            }
        };


        // A failing inventory query must not stop onCreate, so any exception only produces a
        // toast.
        try{
            billingClient.queryInventory(billingListener);
        }catch (Exception e){
            Toast.makeText(CropActivity.this, getString(R.string.service_unavailable), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Runs on each onStart. An IOException, such as openFileDescriptor failing, leaves the
     * activity open with a toast and no adapter change.
     */
    public void loadPdf() {
        try {
            Handler h = new Handler();

            // The thread, page, renderer and descriptor of an earlier onStart are released first.
            if (null != pageLoader) {
                pageLoader.stopRendering();
                pageLoader.quit();
                closePdf();
                currentPage = null;
                pageLoader = null;
            }

            openRenderer();
            // openRenderer finishes the activity when the file cannot be rendered.
            if (isFinishing()) {
                return;
            }
            // pageCount sets the adapter's item count and the page span that buildRanges covers.
            pageCount = pdfRenderer.getPageCount();

            if (null != currentPage) {
                currentPage.close();
            }
            currentPage = pdfRenderer.openPage(0);
            int width = currentPage.getWidth();
            int height = currentPage.getHeight();
            pageWidth = width;
            pageHeight = height;

            // Portrait pages go three per row and landscape pages two. The cell keeps the page's
            // size, scaled down to screenWidth / columns when the page is wider than that.
            // Example: on a 1080 px screen, a 612x792 page gives zoom 1836/1080 = 1.7, so the cell
            // is 360x465.
            if(height >  width){
                portrait = true;
                // A page narrower than its column keeps its own size. Example: a 300x400 page on a
                // 1080 px screen has 360 >= 300, so the cell stays 300x400.
                if(screenWidth / 3 < width){
                    float zoom = (float)(width * 3) / screenWidth;
                    pageWidth = screenWidth / 3;
                    pageHeight = (int)(height / zoom);
                }
            } else{
                portrait = false;
                // Example: a 792x612 page on a 1080 px screen gives zoom 1584/1080 ≈ 1.467, so the
                // cell is 540x417.
                if(screenWidth / 2 < width){
                    float zoom = (float)(width * 2) / screenWidth;
                    pageWidth = screenWidth / 2;
                    pageHeight = (int)(height / zoom);
                }
            }



            // The Handler is created here on the UI thread, so it is bound to that thread's
            // looper. It goes to the render thread together with the URI and the open descriptor.
            pageLoader = new PageRenderThread<>(h, fileUri, fileDescriptor, this);
            pageLoader.setRenderCallback(new PageRenderThread.RenderCallback<CropActivity.PageAdapter.PageViewHolder>() {
                @Override
                public void onRender(CropActivity.PageAdapter.PageViewHolder viewHolder, Bitmap bitmap) {
                    viewHolder.pageImage.setImageBitmap(bitmap);

                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.loadingFrame, "alpha", 1f, 0f);
                    objectAnimator.setDuration(200);
                    objectAnimator.start();
                }
            });
            pageLoader.start();
            pageLoader.getLooper();

            // A fresh adapter on each load keeps the item count in step with the newly opened
            // document.
            adapter = new CropActivity.PageAdapter(pageCount);
            GridLayoutManager layoutManager;

            if(portrait){
                layoutManager = new GridLayoutManager(CropActivity.this, 3);
            } else{
                layoutManager = new GridLayoutManager(CropActivity.this, 2);
            }

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.cannot_open), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadPdf();
    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        if (null != pageLoader) {
            pageLoader.stopRendering();
            pageLoader.quit();
            try {
                closePdf();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The page is closed before the renderer because PdfRenderer refuses to close while a page is
     * open. The descriptor goes last. currentPage is not nulled here; loadPdf does that itself.
     */
    private void closePdf() throws IOException {
        if (null != currentPage) {
            currentPage.close();
        }
        pdfRenderer.close();
        fileDescriptor.close();
    }

    /**
     * A FileNotFoundException from openFileDescriptor reaches loadPdf's catch. A failure while
     * building the renderer, including the SecurityException PdfRenderer throws for a
     * password-protected file, instead shows a toast and finishes the activity.
     */
    private void openRenderer() throws FileNotFoundException {
        fileDescriptor = getContentResolver().
                openFileDescriptor(fileUri, "r");

        try {
            pdfRenderer = new PdfRenderer(fileDescriptor);

        }catch(SecurityException e){
            Toast.makeText(this, getString(R.string.cannot_open), Toast.LENGTH_LONG).show();
            finish();
        }catch(Exception e){
            Toast.makeText(this, getString(R.string.cannot_open), Toast.LENGTH_LONG).show();
            finish();
        }

    }


    /**
     * Needs a connection and a current job, and otherwise shows a toast and stays. The old job is
     * added to both the pending and completed lists before the current job is replaced.
     */
    public void uploadAndSplit(){
        if(FileUtils.isOnline(getApplicationContext())) {

            if(AppState.getInstance(CropActivity.this).getJob() != null){
                AppState.getInstance(CropActivity.this).getPendingJobs().add(AppState.getInstance(CropActivity.this).getJob());

                AppState.getInstance(CropActivity.this).getCompletedJobs().add(AppState.getInstance(CropActivity.this).getJob());

                AppState.getInstance(CropActivity.this).setJob(FileUtils.toRangeString(ranges));

                // The kept ranges reach the job as the string built by FileUtils.toRangeString.
                AppState.getInstance(CropActivity.this).getJob().setPageRanges(FileUtils.toRangeString(ranges));

                // The job is both marked current and saved in preferences, so it outlives this
                // process.
                preferences.setCurrentJob(AppState.getInstance(getApplicationContext()).getJob());

                preferences.saveJob(AppState.getInstance(getApplicationContext()).getJob());

                // Both flags are written before the upload service starts.
                preferences.setPaid(false);

                preferences.setUploading(true);
                startService(UploadFileService.createIntent(CropActivity.this));

                Intent intent = new Intent(CropActivity.this, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity; finish() ends
                // this one in every case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(CropActivity.this, getString(R.string.try_again), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(CropActivity.this, getString(R.string.no_connection), Toast.LENGTH_LONG).show();
        }
    }

    BillingClient.OnPurchaseFinishedListener purchaseListener = new BillingClient.OnPurchaseFinishedListener() {

        @Override
        public void onPurchaseFinished(BillingResult result, Inventory inventory) {

        }
    };

    /**
     * Offers two paths: buying the lifetime product or using the free conversion, which calls
     * uploadAndSplit.
     */
    public void showPurchaseDialog(){

        View viewCustom = LayoutInflater.from(CropActivity.this).inflate(R.layout.free_conversion_layout3, null);
        final LinearLayout purchaseLayout = viewCustom.findViewById(R.id.dialog_purchase);
        final TextView txtPrice = viewCustom.findViewById(R.id.dialog_purchase_price);
        final LinearLayout freeConversion = viewCustom.findViewById(R.id.dialog_free_conversion);

        String price = AppState.getInstance(this).getPrice();
        if(price != null){
            txtPrice.setText(price);
        }

        final AlertDialog dialog = new AlertDialog.Builder(CropActivity.this, R.style.AppCompatAlertDialogStyle)
                .setView(viewCustom)
                .create();

        // A transparent window background leaves only the custom layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        if(price != null){
            txtPrice.setText(price);
        }

        purchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The purchase flow starts only once the billing client reports ready.
                    // Otherwise the inventory is queried again so a later tap can succeed. Any
                    // exception from these calls ends in the same toast, and the dialog closes in
                    // every case.
                    if(billingClient != null && billingClient.ready){

                        billingClient.launchPurchaseFlow(CropActivity.this, "com.cyvetix.pdfpageremover.lifetime", 202, purchaseListener, null);

                        Answers.getInstance().logCustom(new CustomEvent("UI Actions").putCustomAttribute("Purchase", "Free dialog"));
                    } else {
                        billingClient.queryInventory(billingListener);
                        Toast.makeText(CropActivity.this, getString(R.string.service_unavailable), Toast.LENGTH_LONG).show();
                    }
                }catch(Exception e){
                    Toast.makeText(CropActivity.this, getString(R.string.service_unavailable), Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        freeConversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAndSplit();
                dialog.dismiss();
            }
        });
    }



    /**
     * Swaps the back menu for the clear and split actions. The back listener is removed as well as
     * hidden, so it cannot fire while the actions are up.
     */
    public void showSelectionActions() {

        clearLayout.setVisibility(View.VISIBLE);
        splitAction.setVisibility(View.VISIBLE);
        backMenu.setOnClickListener(null);
        backMenu.setVisibility(View.GONE);

        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the whole selection state and empties ranges. Highlights are hidden on
                // every holder in boundHolders; bindPage recomputes them anyway when a holder is
                // bound again.
                multiSelect = false;
                selectedPages.clear();
                selectionMode = false;
                clearLayout.setVisibility(View.GONE);
                splitAction.setVisibility(View.GONE);
                backMenu.setVisibility(View.VISIBLE);
                backMenu.setOnClickListener(backClickListener);
                ranges = new ArrayList<>();
                Iterator<CropActivity.PageAdapter.PageViewHolder> i = boundHolders.iterator();
                while(i.hasNext()){
                    CropActivity.PageAdapter.PageViewHolder holder = i.next();
                    holder.getColoringFrame().setVisibility(View.GONE);
                }
            }
        });

        splitAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ranges is rebuilt from the current marks on every tap, so the upload always uses
                // the latest selection.
                buildRanges();
                // With every page marked there is nothing left to split off.
                if(ranges.isEmpty()){
                    Toast.makeText(CropActivity.this, getString(R.string.nothing_to_split), Toast.LENGTH_LONG).show();
                    return;
                }
                // A free conversion uploads at once. Otherwise the purchase dialog appears, which
                // still offers the free path.
                if(preferences.hasFreeConversion()){
                    uploadAndSplit();
                } else {
                    showPurchaseDialog();
                }
            }
        });
    }

    /**
     * Computes the unmarked pages as 1-based inclusive runs. Example: pageCount 6 and marks [2, 0]
     * sort to [0, 2], leaving [1, 3, 4, 5], which gives ranges (2,2) and (4,6).
     */
    public void buildRanges(){
        ArrayList<Integer> remainingPages = new ArrayList<>();

        ranges.clear();

        // Sorts selectedPages ascending in place, so it stays sorted afterwards.
        Collections.sort(selectedPages, new Comparator(){
            @Override
            public int compare(Object o1, Object o2)
            {
                return compareIntegers((Integer)o1,(Integer) o2);
            }
            public int compareIntegers(Integer value1, Integer value2) {
                return value1 == value2 ? 0 : value1 > value2 ? 1 : -1;
            }
        });

        for(int i = 0; i < pageCount; i++){
            remainingPages.add(i);
        }

        for(int i = 0; i < selectedPages.size(); i++) {
            // get(i) returns an Integer, so this calls remove(Object) and drops the element equal
            // to that page number, not the one at that index. Example: marks [0, 2] remove the
            // values 0 and 2.
            remainingPages.remove(selectedPages.get(i));
        }

        // Group the remaining pages into runs of consecutive page numbers
        int start, end, next;
        int i = 0;
        while(i < remainingPages.size()){
            start = remainingPages.get(i);
            end = start;

            next = i + 1;
            while(next < remainingPages.size() && remainingPages.get(next) == end + 1){
                end = remainingPages.get(next);
                next++;
            }

            ranges.add(new PageRange(start + 1, end + 1));
            // The run reached the last remaining page, so no further run exists.
            if(next >= remainingPages.size()){
                return;
            }
            i = next;
        }
    }

    /**
     * One cell per document page; the adapter position is the 0-based page index.
     */
    public class PageAdapter extends RecyclerView.Adapter<CropActivity.PageAdapter.PageViewHolder> {

        private int pageCount;

        public PageAdapter(int pageCount) {
            this.pageCount = pageCount;
        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
            return createPageHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
            bindPage(holder, position);
        }



        @Override
        public int getItemCount() {
            return pageCount;
        }


        public PageViewHolder createPageHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_page_item, parent, false);
            return new PageViewHolder(view);
        }

        /**
         * Asks the render thread for this position's bitmap, applies the shared cell size, and
         * shows the loading overlay until onRender fades it. Because holders are recycled, the
         * highlight is rebuilt from selectedPages on every bind.
         */
        public void bindPage(final PageViewHolder holder, final int position) {
            pageLoader.requestPage(holder, position);

            ViewGroup.LayoutParams layoutParams = holder.pageLayout.getLayoutParams();
            layoutParams.width = pageWidth;
            layoutParams.height = pageHeight;

            holder.loadingFrame.setVisibility(View.VISIBLE);
            holder.loadingFrame.setAlpha(1);

            // The label is 1-based while the position and the stored marks are 0-based.
            holder.pageNumberView.setText(String.valueOf(position + 1));

            boundHolders.add(holder);

            boolean contains = false;
            for(int i = 0; i < selectedPages.size(); i++){
                if(selectedPages.get(i) == position) {
                    contains = true;
                    holder.coloringFrame.setVisibility(View.VISIBLE);
                    holder.coloringFrame.setBackgroundColor(Color.parseColor(highlightColors.get(0)));
                }
            }

            // Without this, a recycled holder would keep the previous page's highlight.
            if(!contains){
                holder.coloringFrame.setVisibility(View.GONE);
            }

            // A tap toggles this page in selectedPages. The first mark brings up the selection
            // actions. Removing the last mark restores the back menu, like the clear action, but
            // leaves ranges and other holders unchanged.
            holder.pageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                boolean contains = false;
                for(int i = 0; i < selectedPages.size(); i++){
                    if(position == selectedPages.get(i)){
                        contains = true;
                    }
                }

                if(contains){
                    // Each page appears at most once, so the last matching index is the only one.
                    int location = -1;
                    for(int i = 0; i < selectedPages.size(); i++){
                        if(position == selectedPages.get(i)){
                            location = i;
                        }
                    }
                    if(location != -1){
                        selectedPages.remove(location);
                    }
                    holder.coloringFrame.setVisibility(View.GONE);
                } else{
                    selectedPages.add(position);
                    holder.coloringFrame.setVisibility(View.VISIBLE);
                    holder.coloringFrame.setBackgroundColor(Color.parseColor(highlightColors.get(0)));
                }

                // The multiSelect check makes showSelectionActions run once per selection session,
                // not once per tap.
                if(selectedPages.size() > 0){

                    if(!multiSelect){
                        multiSelect = true;
                        showSelectionActions();
                    }
                } else {
                    multiSelect = false;
                    selectedPages.clear();
                    selectionMode = false;
                    clearLayout.setVisibility(View.GONE);
                    splitAction.setVisibility(View.GONE);
                    backMenu.setVisibility(View.VISIBLE);
                    backMenu.setOnClickListener(backClickListener);

                }
                }
            });
        }

        /**
         * Holds one cell's views. coloringFrame is the highlight overlay, exposed through
         * getColoringFrame for the clear action.
         */
        public class PageViewHolder extends RecyclerView.ViewHolder {
            private TextView pageNumberView;
            private ImageView pageImage;
            private FrameLayout loadingFrame;
            private RelativeLayout pageLayout;
            private FrameLayout coloringFrame;

            public PageViewHolder(View itemView) {
                super(itemView);
                pageNumberView = itemView.findViewById(R.id.pdf_page_num);
                pageImage = itemView.findViewById(R.id.pdf_image);
                loadingFrame = itemView.findViewById(R.id.loading_frame);
                pageLayout = itemView.findViewById(R.id.pdf_page_layout);
                coloringFrame = itemView.findViewById(R.id.coloring_frame);
            }

            public FrameLayout getColoringFrame() {
                return coloringFrame;
            }
        }
    }
}
