/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy;

public class ZenvovoException extends Exception {
    public ZenvovoException(String message) {
        super(message);
    }
}
