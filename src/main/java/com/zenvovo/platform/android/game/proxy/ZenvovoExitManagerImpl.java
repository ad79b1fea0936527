/*
 * Delegates exit to GameViewSDK's exit flow on the UI thread and reports the channel exit to the
 * caller's callback when the SDK calls back.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitManager;
import com.gv.sdk.ExitCallBack;
import com.gv.sdk.GameViewSDK;

public class ZenvovoExitManagerImpl implements IZenvovoExitManager{
    
    private String TAG = getClass().getSimpleName();
    private static ZenvovoExitManagerImpl instance;

    public static ZenvovoExitManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoExitManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoExitManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the constant 1 for every activity.
     */
    @Override
    public int GetExitUI(Activity activity) {
        return 1;
    }

    @Override
    public void exit(final Activity act, final IZenvovoExitCallBack exitCallBack) {
       
    	act.runOnUiThread(new Runnable() {  
             @Override  
             public void run() {  
              	  // onChannelExit is called only from the SDK's exit callback, so if the SDK never
              	  // calls exit the caller receives nothing.
              	  GameViewSDK.exitGame(act, new ExitCallBack(){
                  	public void exit()
                  	{    
                  	exitCallBack.onChannelExit();
                       }
                  });
              	
             }
           });
    }
    

}
