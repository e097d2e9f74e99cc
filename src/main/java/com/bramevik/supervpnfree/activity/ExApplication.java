package com.bramevik.supervpnfree.activity;

import android.app.Application;

import app.api.ApiClient;
import app.util.FlagResources;

import com.google.android.gms.analytics.Tracker;

/**
 * Creates the API result handler on the main thread and loads the flag images once per process;
 * the ad listeners send their timing hits to its tracker.
 */
public class ExApplication extends Application {

    public Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs on the main thread before any activity starts, so the handler
        // exists before the first request.
        ApiClient.initHandler();
        FlagResources.loadFlags(this);
    }

    /**
     * Synchronized so that concurrent callers all get one lazily created tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
