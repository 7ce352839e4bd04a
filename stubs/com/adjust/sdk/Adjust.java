// Stand-in for the Adjust SDK (the real one reports to Adjust's servers): logs each event under the tag "Adjust".
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "token=" + event.eventToken + " revenue=" + event.revenue + " currency=" + event.currency
                + " callbackParameters=" + event.callbackParameters);
    }
}
