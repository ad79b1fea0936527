/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android;

import android.content.Context;

public final class ZenvovoRUtils {
    /** The id of the string resource with this name in the host's package, 0 if there is none. */
    public static int string(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
