/*
 * Wraps the private "preferences" store. It holds the info-dialog and paid flags, the uploading
 * flag, the current job as two strings, and a set of saved jobs. UploadFileService reads the job
 * back with getCurrentJob, so setCurrentJob must run before that service starts. Every write uses
 * apply(), which updates the in-memory values at once and saves to disk in the background.
 */
package com.cyvetix.pdfpageremover;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** The app's stored settings and jobs. */
public class Preferences {

    private static final String INFO_SHOWN = "info_shown";
    private static final String PAID = "paid";
    private static final String UPLOADING = "uploading";
    private static final String JOB_FILE = "job_file";
    private static final String JOB_RANGES = "job_ranges";
    private static final String SAVED_JOBS = "saved_jobs";

    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * This is false until setMultiSelectEnabled writes the same key.
     */
    public boolean isInfoShown() {
        return preferences.getBoolean(INFO_SHOWN, false);
    }

    /** The info dialog's checkbox: once ticked, the dialog is not shown again. */
    public void setMultiSelectEnabled(boolean enabled) {
        preferences.edit().putBoolean(INFO_SHOWN, enabled).apply();
    }

    public boolean hasFreeConversion() {
        // This is true only after setPaid(true); it defaults to false.
        return preferences.getBoolean(PAID, false);
    }

    public void setPaid(boolean paid) {
        preferences.edit().putBoolean(PAID, paid).apply();
    }

    public void setUploading(boolean uploading) {
        preferences.edit().putBoolean(UPLOADING, uploading).apply();
    }

    public void setCurrentJob(Job job) {
        // Putting a null string removes the key, and getCurrentJob reads a removed key back as
        // null.
        preferences.edit().putString(JOB_FILE, job.getFilePath())
                .putString(JOB_RANGES, job.getPageRanges()).apply();
    }

    public Job getCurrentJob() {
        // With nothing stored, this gives a Job whose path and ranges are both null.
        Job job = new Job(preferences.getString(JOB_FILE, null));
        job.setPageRanges(preferences.getString(JOB_RANGES, null));
        return job;
    }

    /** Keeps each saved job as "ranges file". */
    public void saveJob(Job job) {
        // The set from getStringSet must not be changed in place, so it is copied and a new set is
        // stored.
        Set<String> jobs = new HashSet<>(preferences.getStringSet(SAVED_JOBS, new HashSet<String>()));
        // A job keeping "1-1,4-6" of doc.pdf is stored as "1-1,4-6 doc.pdf". An identical entry
        // collapses in the set.
        jobs.add(job.getPageRanges() + " " + job.getFilePath());
        preferences.edit().putStringSet(SAVED_JOBS, jobs).apply();
    }
}
