// Stand-in for Facebook's AppEventsLogger: events are dropped.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}
