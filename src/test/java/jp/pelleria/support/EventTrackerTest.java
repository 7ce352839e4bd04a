/*
 * Robolectric tests for EventTracker that read back, through ShadowLog, what the Adjust and
 * Firebase Analytics classes log under their tags. They cover payment events and the extra events
 * that depend on price, a null item, event ids taken from a URL's query, and keeping the cid of an
 * install referrer intent.
 */
package jp.pelleria.support;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import jp.pelleria.billingrepo.BillingItem;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    /**
     * Ends with '?' so each test adds its own query parameters.
     */
    private static final String URL = "https://app.example/buy?";

    private final Context context = RuntimeEnvironment.getApplication();

    /** What the stand-in behind this log tag was given since the test began or ShadowLog.clear(). */
    private static List<String> sent(String tag) {
        // Messages logged under one tag, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Expected Adjust line for an event with no revenue whose only callback parameter is user u1.
     */
    private static String adjust(String token) {
        return "token=" + token + " revenue=null currency=null callbackParameters={user_id=u1}";
    }

    @Test
    public void paymentSendsAdjustAndFirebaseEvents() {
        EventTracker.sendPaymentEvent(context, new BillingItem("igls2product03", 730), "u1");

        // For 730, token 4nc93l carries revenue 730.0 JPY, followed by 5zzb96 and mz7jbd without
        // revenue; the 490 test below gets no mz7jbd, so that event needs a price above 490.
        // Firebase gets earn_virtual_currency and an event named p plus the price, both with value
        // 730.
        assertEquals(List.of("token=4nc93l revenue=730.0 currency=JPY callbackParameters={user_id=u1}",
                adjust("5zzb96"), adjust("mz7jbd")), sent("Adjust"));
        assertEquals(List.of("earn_virtual_currency Bundle[{value=730}]", "p730 Bundle[{value=730}]"),
                sent("FirebaseAnalytics"));
    }

    @Test
    public void lowPriceSkipsThresholdEventAndNullItemSendsNothing() {
        // A null item sends nothing to either service.
        EventTracker.sendPaymentEvent(context, null, "u1");
        assertEquals(List.of(), sent("Adjust"));
        assertEquals(List.of(), sent("FirebaseAnalytics"));

        // No clear is needed here because the null call logged nothing, so the lists hold only
        // this call's events.
        EventTracker.sendPaymentEvent(context, new BillingItem("igls2product09", 490), "u1");
        assertEquals(List.of("token=4nc93l revenue=490.0 currency=JPY callbackParameters={user_id=u1}",
                adjust("5zzb96")), sent("Adjust"));
    }

    @Test
    public void matchedUrlSendsEventsByItsIds() {
        // The partyTrackId value serves as both the Adjust token and the Firebase event name, and
        // Firebase gets no params, so they print as null.
        EventTracker.sendMatchedEvent(context, URL + "partyTrackId=123456", "u1");
        assertEquals(List.of(adjust("123456")), sent("Adjust"));
        assertEquals(List.of("123456 null"), sent("FirebaseAnalytics"));
        // Clears the logs so the next assertions see only the next call.
        ShadowLog.clear();

        // When adjustId is present, its value replaces partyTrackId as the Adjust token.
        EventTracker.sendMatchedEvent(context, URL + "partyTrackId=123456&adjustId=ab12cd", "u1");
        assertEquals(List.of(adjust("ab12cd")), sent("Adjust"));
        ShadowLog.clear();

        // The five-character id 12345 reaches Firebase but no Adjust event is sent, unlike the
        // six-character 123456 above.
        EventTracker.sendMatchedEvent(context, URL + "partyTrackId=12345", "u1");
        assertEquals(List.of(), sent("Adjust"));
        assertEquals(List.of("12345 null"), sent("FirebaseAnalytics"));
    }

    @Test
    public void installReferrerKeepsCid() {
        // Nothing has been saved yet, so the load returns an empty string.
        assertEquals("", EventTracker.loadInstallationReferrer(context));

        EventTracker.saveInstallationReferrer(context, new Intent(Intent.ACTION_VIEW, Uri.parse(URL + "cid=abc")));
        // This referrer has no cid, and the saved abc survives it, so a referrer without cid
        // leaves the stored value unchanged.
        EventTracker.saveInstallationReferrer(context, new Intent(Intent.ACTION_VIEW, Uri.parse(URL + "x=1")));

        assertEquals("abc", EventTracker.loadInstallationReferrer(context));
    }
}
