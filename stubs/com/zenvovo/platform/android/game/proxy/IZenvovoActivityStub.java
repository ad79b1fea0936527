/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

public interface IZenvovoActivityStub {
    Object callFunction(Activity activity, String functionName, Object... params);
    void onCreate(Activity activity);
    void onStart(Activity activity);
    void onRestart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onConfigurationChanged(Activity activity, Configuration config);
    void onNewIntent(Intent intent);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results);
    void onSaveInstanceState(Bundle outState);
    void applicationInit(Activity act, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack);
}
