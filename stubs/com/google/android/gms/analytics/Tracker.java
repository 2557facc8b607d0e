// Stand-in for Google Analytics' tracker. The collection server can't be reached here: a hit is written,
// with the tracking id, to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i("GAv4", "&tid=" + trackingId + " " + params);
    }
}
