/*
 * Holds compile-time settings read across the app: the server environment and base domains,
 * tracking tokens and thresholds, payment product naming and prices, Firebase switches and audio
 * volumes. Fields declared without a modifier are package-private, so only classes in
 * jp.pelleria.support, such as EventTracker, can read them.
 */
package jp.pelleria.support;

import java.util.HashMap;

public class constant {

    /*
    ▼▼▼▼▼▼▼▼▼ 公開前チェック項目 ▼▼▼▼▼▼▼▼▼
    */

    // 公開前に環境を変更すること
    public static final UrlManager.Env URL_ENV = UrlManager.Env.Prod;

    public static final String PUSH_TYPE = "3";

    // 公開前にPartyTrackと、Adjustを外す必要があるか判断する

    // GooglePlayにアップロードしてから設定しろ
    public static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
    public static final int ADJUST_SIGNATURE_SECRET = 3;
    public static final int ADJUST_SIGNATURE_INFO_1 = 0;
    public static final int ADJUST_SIGNATURE_INFO_2 = 0;
    public static final int ADJUST_SIGNATURE_INFO_3 = 0;
    public static final int ADJUST_SIGNATURE_INFO_4 = 0;
    /**
     * EventTracker.sendPaymentEvent uses these three tokens. The overall event carries revenue,
     * the unique one does not, and the third is sent only at or above
     * ADJUST_EVENT_IGNORE_LOW_PRICE_NUMBER.
     */
    static final String ADJUST_EVENT_TOKEN_OVERALL = "4nc93l";
    static final String ADJUST_EVENT_TOKEN_UNIQUE = "5zzb96";
    static final String ADJUST_EVENT_TOKEN_IGNORE_LOW_PRICE = "mz7jbd";
    // この金額以上の課金時のみ送信するイベントの基準額
    static final int ADJUST_EVENT_IGNORE_LOW_PRICE_NUMBER = 730;

    // PartyTrackは使用しない
    public static final int PARTYTRACK_APPID = 0;
    public static final String PARTYTRACK_APPKEY = "";

    static final boolean RENEW_BUTTON_ICON_RIGHT = false;
    static final double RENEW_BUTTON_FIX_HEIGHT_ASPECT = 1.0;
    static final int RENEW_BUTTON_ICON_WIDTH_BASE = 43;
    static final int RENEW_BUTTON_PADDING_HORIZONTAL = 7;
    static final int RENEW_BUTTON_PADDING_TOP = 5;

    // 課金IDのPrefixを設定
    public static final String PAYMENT_PREFIX = "igls2product0";
    public static final boolean PAYMENT_ID_USE_PRICE = false;
    /**
     * Sixteen price points; 730 in this list equals the low-price threshold, so purchases at that
     * tier and above send the extra Adjust event.
     */
    public static final Integer[] PAYMENT_PRICE_LIST = new Integer[]{120, 370, 730, 1220, 3060, 4900, 10000, 20000, 250, 490, 860, 1340, 3300, 5020, 12000, 20400};

    /**
     * EventTracker.canUseFirebase returns this value.
     */
    public static final boolean USE_FIREBASE_ANALYTICS = true;

    // Firebaseストレージからダウンロードするかどうか
    public static final boolean USE_FIREBASE_DOWNLOAD = false;

    // Firebaseストレージ側のURL
    public static final String FIREBASE_STORAGE_URL = "gs://YOUR_FIREBASE_BUCKET.appspot.com";

    // ボイス割合を数値で設定
    public static final HashMap<String, Integer> AUDIO_CV_RATE_MAP = new HashMap<String, Integer>() {
    };

    // 音量の設定
    // 基準は1.0
    // つまり、１未満が元の音量より小さく、１を超えると大きくなる
    public static final float AUDIO_VOLUME_BGM = 1.0f;

    // 台詞/SEの音量の設定
    // 基準は1.0
    // つまり、１未満が元の音量より小さく、１を超えると大きくなる
    public static final float AUDIO_VOLUME_SE = 1.0f;
    public static final float AUDIO_VOLUME_CV = 1.0f;
    public static final float AUDIO_VOLUME_CVEX = 1.0f;


    /*
    ▲▲▲▲▲▲▲▲▲ 公開前チェック項目 ▲▲▲▲▲▲▲▲▲
    */

    // 参照ドメイン

    public static final String URL_BASE_DEV = "dev.app.example";
    public static final String URL_BASE_STAGE = "stage.app.example";
    public static final String URL_BASE_PROD = "app.example";
}
