package com.crashlytics.android.answers;

import android.util.Log;

/** Stand-in for Crashlytics Answers, which no registry here serves: it only logs the event. */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
