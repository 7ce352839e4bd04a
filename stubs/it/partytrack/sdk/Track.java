// Stand-in for the PartyTrack SDK (the real one reports to PartyTrack's servers): logs each call under the tag "PartyTrack".
package it.partytrack.sdk;

import android.util.Log;

public class Track {
    public static void payment(String itemName, int itemPrice, String currency, int itemCount) {
        Log.i("PartyTrack", "payment " + itemName + " " + itemPrice + " " + currency + " " + itemCount);
    }

    public static void event(String eventId) {
        Log.i("PartyTrack", "event " + eventId);
    }
}
