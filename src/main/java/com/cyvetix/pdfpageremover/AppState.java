package com.cyvetix.pdfpageremover;

import android.content.Context;

import java.util.ArrayList;

/** The process's one state: the current job, the pending and completed jobs and the price. */
public class AppState {

    private static AppState instance;

    private Job job;
    private final ArrayList<Job> pendingJobs = new ArrayList<>();
    private final ArrayList<Job> completedJobs = new ArrayList<>();
    private String price;

    public static synchronized AppState getInstance(Context context) {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public Job getJob() {
        return job;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    /** Replaces the job with one for the same file that keeps the given page ranges. */
    public void setJob(String pageRanges) {
        Job next = new Job(job.getFilePath());
        next.setPageRanges(pageRanges);
        job = next;
    }

    public ArrayList<Job> getPendingJobs() {
        return pendingJobs;
    }

    public ArrayList<Job> getCompletedJobs() {
        return completedJobs;
    }

    /** The purchase's price, or null until one is known. */
    public String getPrice() {
        return price;
    }
}
