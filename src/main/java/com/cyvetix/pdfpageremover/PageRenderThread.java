/*
 * Renders PDF pages off the UI thread for any holder type T. requestPage records the holder's
 * newest zero-based page and queues a message on this thread's looper. The handler renders that
 * page and posts the bitmap to responseHandler, which delivers it only if it still matches the
 * holder's current request. start() must be called before requestPage, because getLooper() gives a
 * looper only for a live thread. stopRendering drops queued work, and the renderer is closed on
 * this thread once the looper ends.
 */
package com.cyvetix.pdfpageremover;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renders pages on its own looper with a PdfRenderer of its own, opened on the file's Uri, and
 * hands each bitmap back through the UI Handler. A holder's newest request wins.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PageRenderThread<T> extends HandlerThread {

    public interface RenderCallback<T> {
        void onRender(T viewHolder, Bitmap bitmap);
    }

    private static final int MESSAGE_RENDER = 1;

    private final Handler responseHandler;
    private final Uri fileUri;
    private final Context context;
    /**
     * Maps each holder to the page it last asked for. It is concurrent because the UI thread
     * writes it while the render thread reads it.
     */
    private final ConcurrentHashMap<T, Integer> requests = new ConcurrentHashMap<>();
    private Handler requestHandler;
    /**
     * The renderer is created and used only on the render thread, and is null until the first page
     * is drawn.
     */
    private PdfRenderer pdfRenderer;
    private RenderCallback<T> renderCallback;

    public PageRenderThread(Handler responseHandler, Uri fileUri, ParcelFileDescriptor fileDescriptor, Context context) {
        super("PageRenderThread");
        this.responseHandler = responseHandler;
        this.fileUri = fileUri;
        this.context = context.getApplicationContext();
    }

    public void setRenderCallback(RenderCallback<T> renderCallback) {
        this.renderCallback = renderCallback;
    }

    public void requestPage(T viewHolder, int position) {
        if (requestHandler == null) {
            requestHandler = new Handler(getLooper()) {
                @Override
                @SuppressWarnings("unchecked")
                public void handleMessage(Message msg) {
                    render((T) msg.obj);
                }
            };
        }
        // put replaces any earlier page, and messages carry only the holder. So requestPage(h, 2)
        // then requestPage(h, 5) before rendering makes both messages draw page 5. The first
        // delivery removes the entry, so the second bitmap finds null and is dropped.
        requests.put(viewHolder, position);
        requestHandler.obtainMessage(MESSAGE_RENDER, viewHolder).sendToTarget();
    }

    public void stopRendering() {
        if (requestHandler != null) {
            // A render already under way still posts its bitmap. Its runnable then finds no entry,
            // because requests was cleared, and shows nothing.
            requestHandler.removeMessages(MESSAGE_RENDER);
        }
        requests.clear();
    }

    private void render(final T viewHolder) {
        // The entry is null after stopRendering or after the holder's page was delivered, so the
        // message is skipped.
        final Integer position = requests.get(viewHolder);
        if (position == null) {
            return;
        }
        final Bitmap bitmap;
        try {
            if (pdfRenderer == null) {
                // The file is opened read-only through the content resolver, so both file URIs and
                // document URIs work.
                pdfRenderer = new PdfRenderer(context.getContentResolver().openFileDescriptor(fileUri, "r"));
            }
            PdfRenderer.Page page = pdfRenderer.openPage(position);
            // The bitmap uses the page's own width and height, and white fills the background that
            // page rendering leaves untouched.
            bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so the page is closed before the
            // next request opens another.
            page.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        responseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the holder's newest request is shown; a recycled holder drops older pages.
                if (position.equals(requests.get(viewHolder)) && renderCallback != null) {
                    requests.remove(viewHolder);
                    renderCallback.onRender(viewHolder, bitmap);
                }
            }
        });
    }

    @Override
    public void run() {
        // super.run() returns only after the looper quits, so the renderer is closed on the same
        // thread that opened it.
        super.run();
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
    }
}
