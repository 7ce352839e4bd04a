/*
 * Sends purchase events and URL-triggered events to Adjust, PartyTrack and Firebase Analytics, and
 * stores an install referrer in default shared preferences. Each sender checks its own gate.
 * Adjust needs a non-empty app token and a non-empty event token, PartyTrack goes through
 * canUsePartyTrack, and the Firebase senders only skip empty tokens or non-positive prices.
 * sendMatchedEvent reads its tokens from the query parameters of a URL, while sendPaymentEvent
 * works from the item's price.
 */
package jp.pelleria.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.partytrack.sdk.Track;

import jp.pelleria.billingrepo.BillingItem;

public class EventTracker {
    private static final String PARTYTRACK_EVENT_KEY = "partyTrackId";
    private static final String ADJUST_EVENT_KEY = "adjustId";
    /**
     * Preference key shared by saveInstallationReferrer and loadInstallationReferrer.
     */
    private static final String INSTALL_REFERRER_KEY = "installReferrer";

    public static void sendPaymentEvent(Context context, BillingItem item, String userId) {
        if (item == null) {
            return;
        }

        if (canUsePartyTrack()) {
            Track.payment(item.toString(), item.getPrice(), getMessage("currency", context), 1);
        }

        sendAdjustEvent(constant.ADJUST_EVENT_TOKEN_OVERALL, item.getPrice(), userId, context);
        // The unique event is sent with price 0, so only the overall event carries revenue.
        sendAdjustEvent(constant.ADJUST_EVENT_TOKEN_UNIQUE, 0, userId, context);

        // The threshold is inclusive: a 730 item sends this event and a 490 item does not.
        if (item.getPrice() >= constant.ADJUST_EVENT_IGNORE_LOW_PRICE_NUMBER) {
            sendAdjustEvent(constant.ADJUST_EVENT_TOKEN_IGNORE_LOW_PRICE, 0, userId, context);
        }

        sendFirebasePaymentEvent(context, item.getPrice());
    }

    private static void sendAdjustEvent(String eventToken, int price, String userId, Context context) {
        // TextUtils.isEmpty also rejects null, which getAdjustEventToken returns when no usable
        // token exists.
        if (!canUseAdjust() || TextUtils.isEmpty(eventToken)) {
            return;
        }

        Log.d("sendMatchedEvent", "token: " + eventToken);

        final AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // When the price is zero or negative, the event is sent without any revenue attached.
        if (price > 0) {
            adjustEvent.setRevenue(price, getMessage("currency", context));
        }
        adjustEvent.addCallbackParameter("user_id", userId);
        Adjust.trackEvent(adjustEvent);
    }

    private static void sendFirebaseEvent(Context context, String eventToken) {
        if (TextUtils.isEmpty(eventToken)) {
            return;
        }

        Log.d("sendMatchedEvent", "event: " + eventToken);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(eventToken, null);
    }

    private static void sendFirebasePaymentEvent(Context context, int price) {
        if (price <= 0) {
            return;
        }

        // A price of 1220, for example, logs "p1220" with value 1220, alongside the generic
        // earn-virtual-currency event that carries the same value.
        String eventToken = "p" + price;

        Log.d("sendMatchedEvent", "event: " + eventToken);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle params = new Bundle();
        params.putLong(FirebaseAnalytics.Param.VALUE, price);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, params);
        firebaseAnalytics.logEvent(eventToken, params);
    }

    public static void sendMatchedEvent(Context context, String urlString, String userId) {
        String partyTrackEventToken = getPartyTrackEventId(urlString);
        if (canUsePartyTrack() && !TextUtils.isEmpty(partyTrackEventToken)) {
            Log.d("sendMatchedEvent", "event: " + partyTrackEventToken);
            Track.event(partyTrackEventToken);
        }

        // PartyTrackのイベントはAdjustのトークンとしても有効
        sendAdjustEvent(getAdjustEventToken(urlString), 0, userId, context);

        // The PartyTrack id reaches Firebase whatever canUsePartyTrack returns; an empty id is
        // dropped inside sendFirebaseEvent.
        sendFirebaseEvent(context, partyTrackEventToken);
    }

    private static String getPartyTrackEventId(final String urlString) {
        final Uri uri = Uri.parse(urlString);
        final String partyTrackId = uri.getQueryParameter(PARTYTRACK_EVENT_KEY);
        // Returns "" instead of null, so callers may call length() on the result.
        return partyTrackId != null ? partyTrackId : "";
    }

    private static String getAdjustEventToken(final String urlString) {
        final Uri uri = Uri.parse(urlString);

        // This is a substring test on the whole URL, so "adjustId" anywhere in it overrides the
        // fallback and may yield null.
        if (urlString.contains(ADJUST_EVENT_KEY)) {
            return uri.getQueryParameter(ADJUST_EVENT_KEY);
        } else {
            // "?partyTrackId=ab12cd" gives "ab12cd", while "?partyTrackId=123" gives null.
            final String partytrackId = getPartyTrackEventId(urlString);
            // 6桁のIDのみAdjustのトークンとして扱う
            if (partytrackId.length() == 6) {
                return partytrackId;
            }
        }

        return null;
    }

    private static String getMessage(String id, Context context) {
        // Each lookup builds a new MessageManager.
        return new MessageManager(context).get(id);
    }

    public static void saveInstallationReferrer(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        final Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        // If cid is missing or empty, any stored referrer stays as it is; a later non-empty cid
        // overwrites it.
        final String cid = uri.getQueryParameter("cid");
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit()
                .putString(INSTALL_REFERRER_KEY, cid)
                .apply();

        Log.d("DGEG", "install referer: " + cid);
    }

    public static String loadInstallationReferrer(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no referrer has been saved.
        return sp.getString(INSTALL_REFERRER_KEY, "");
    }

    public static boolean canUseAdjust() {
        return !TextUtils.isEmpty(constant.ADJUST_APP_TOKEN);
    }

    public static boolean canUsePartyTrack() {
        return false;
    }

    public static boolean canUseFirebase() {
        return constant.USE_FIREBASE_ANALYTICS;
    }
}
