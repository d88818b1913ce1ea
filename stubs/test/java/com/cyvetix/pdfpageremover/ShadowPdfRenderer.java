package com.cyvetix.pdfpageremover;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Stand-in for the system's PDF renderer, whose native code does not run under Robolectric: a
 * shadow of PdfRenderer and PdfRenderer.Page that hands the work to PDFBox.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer realRenderer;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Positional reads leave the descriptor's shared offset alone; the stream is not closed,
        // since that would close the descriptor.
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, buffer.position()) < 0) {
                throw new EOFException();
            }
        }
        document = Loader.loadPDF(buffer.array());
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Unlike the real PdfRenderer, this stub does not refuse to open a page while another is
        // still open.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        // Only the PDFBox document is closed; the real PdfRenderer also closes the descriptor it
        // was given.
        document.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private PDDocument document;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = ((ShadowPdfRenderer) Shadow.extract(renderer)).document;
            this.index = index;
        }

        private PDRectangle mediaBox() {
            return document.getPage(index).getMediaBox();
        }

        @Implementation
        protected int getWidth() {
            return (int) mediaBox().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) mediaBox().getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            try {
                // destClip, transform and renderMode are ignored, and the page is scaled to the
                // bitmap's width only. The real renderer fits the page to the bitmap, or applies
                // the given transform and clip.
                BufferedImage image = new PDFRenderer(document).renderImage(index,
                        destination.getWidth() / mediaBox().getWidth());
                int width = Math.min(image.getWidth(), destination.getWidth());
                int height = Math.min(image.getHeight(), destination.getHeight());
                int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
                destination.setPixels(pixels, 0, width, 0, 0, width, height);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Implementation
        protected void close() {
            document = null;
        }
    }
}
