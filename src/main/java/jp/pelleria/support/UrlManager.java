/*
 * Holds only the Env enum and no URL logic of its own.
 */
package jp.pelleria.support;

public class UrlManager {
    /**
     * The server that constant.URL_ENV picks: URL_BASE_DEV, URL_BASE_STAGE or URL_BASE_PROD.
     */
    public enum Env {
        Dev, Stage, Prod
    }
}
