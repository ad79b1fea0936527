/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy.data;

import java.util.HashMap;

/** The named string values that the game hands in with a call. */
public class ParamsContainer extends HashMap<String, String> {
    public String getString(String key) {
        return get(key);
    }
}
