package com.jalmezo.service.server;

// Host: stands in for Android's PdfRenderer and its Page, whose native PDF library Robolectric lacks.
// It reads the given file, counts its pages (the /Type /Page objects) with their sizes (MediaBox, in
// points) and renders each as a plain white page.

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*(\\S+)\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)\\s*]");

    @RealObject
    private PdfRenderer real;
    /** Width and height of each page. */
    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        String pdf;
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(input)) {
            pdf = new String(in.readAllBytes(), ISO_8859_1);
        }
        if (!pdf.startsWith("%PDF")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        for (String object : pdf.split("endobj")) {
            if (PAGE.matcher(object).find()) {
                // a page without its own MediaBox inherits the page tree's
                Matcher box = BOX.matcher(object);
                if (!box.find() && !(box = BOX.matcher(pdf)).find()) {
                    pages.add(new int[]{612, 792});
                } else {
                    pages.add(new int[]{size(box, 3) - size(box, 1), size(box, 4) - size(box, 2)});
                }
            }
        }
    }

    private static int size(Matcher box, int group) {
        return Math.round(Float.parseFloat(box.group(group)));
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Only the index is checked here; Android also throws IllegalStateException when the
        // renderer is closed or another page is still open, and this stub tracks neither.
        if (index < 0 || index >= pages.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return Shadow.newInstance(PdfRenderer.Page.class, new Class[]{PdfRenderer.class, int.class}, new Object[]{real, index});
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private int index;
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.index = index;
            size = ((ShadowPdfRenderer) Shadow.extract(renderer)).pages.get(index);
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Ignores the clip, transform and render mode, and skips Android's check that the
            // bitmap is ARGB_8888.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
