package com.cyvetix.pdfpageremover;

/**
 * One split job: the PDF's path or URI string, and the one-based page ranges to keep, such as
 * "1-1,4-6".
 */
public class Job {

    private final String filePath;
    private String pageRanges;

    public Job(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPageRanges() {
        return pageRanges;
    }

    public void setPageRanges(String pageRanges) {
        this.pageRanges = pageRanges;
    }
}
