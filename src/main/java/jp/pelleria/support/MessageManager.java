/*
 * Reads a string resource by its name at run time, looking the name up as an id in the app's own
 * package.
 */
package jp.pelleria.support;

import android.content.Context;

/**
 * Reads the app's messages from its string resources.
 */
public class MessageManager {
    private Context context;

    public MessageManager(Context context) {
        this.context = context;
    }

    /**
     * The string resource named id, e.g. "currency".
     */
    public String get(String id) {
        // getIdentifier gives 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        final int resId = context.getResources().getIdentifier(id, "string", context.getPackageName());
        return context.getString(resId);
    }
}
