/*
 * Two static helpers: a connectivity check, and a formatter that joins page ranges into one
 * comma-separated "start-end" string.
 */
package com.cyvetix.pdfpageremover;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class FileUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that is present
        // but not connected.
        return network != null && network.isConnected();
    }

    /** Joins ranges as "1-1,4-6". */
    public static String toRangeString(List<PageRange> ranges) {
        StringBuilder builder = new StringBuilder();
        for (PageRange range : ranges) {
            // A comma goes only between entries, so the ranges (1,1) and (4,6) give "1-1,4-6", and
            // an empty list gives "".
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(range.getStart()).append('-').append(range.getEnd());
        }
        return builder.toString();
    }
}
