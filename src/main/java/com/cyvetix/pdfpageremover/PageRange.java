/*
 * Holds a fixed start and end page, which FileUtils.toRangeString writes as "start-end", so a
 * single page 3 is "3-3".
 */
package com.cyvetix.pdfpageremover;

/** One-based, inclusive range of pages. */
public class PageRange {

    private final int start;
    private final int end;

    public PageRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
