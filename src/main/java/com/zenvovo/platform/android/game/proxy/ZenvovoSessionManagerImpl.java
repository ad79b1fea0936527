/*
 * Runs GameViewSDK login and account switching on the UI thread and forwards the results to the
 * session callback. Login success and failure go through BaseZenvovoGameSdkProxy, while cancel
 * goes directly to the callback. Logout performs no logout of its own: it starts an account
 * switch. A successful switch is reported as a login with an extra true flag, while its failure
 * and cancel are only logged.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionManager;
import com.gv.sdk.GameViewSDK;
import com.gv.sdk.GameViewSdkCallback;

public class ZenvovoSessionManagerImpl implements IZenvovoSessionManager {
    private String TAG = getClass().getSimpleName();
    private static ZenvovoSessionManagerImpl instance;
    public static ZenvovoSessionManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoSessionManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoSessionManagerImpl();
                }
            }
        }
        return instance;
    }
    
    @Override
    public void Login(final Activity act, final IZenvovoSessionCallBack sessionCallBack) {
      
        Log.e(TAG, "****invoke login");
        act.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
        		GameViewSDK.startLogin(act,new GameViewSdkCallback(){
                
        				public void onSucess(Bundle bundle) {
        				
        				// Token, MemberIDN and LoginID come from the SDK bundle. A missing
        				// MemberIDN reads as 0 from Bundle.getInt, so the ids passed on would be
        				// "0".
        				String token = bundle.getString("Token");
        				int uid = bundle.getInt("MemberIDN");
        				String loginId = bundle.getString("LoginID");
                      
                    	Log.e(TAG, "****login successed,uid:" + uid + ",loginId:" + loginId);
                        
                          	                       
                        // The numeric member id, converted to a string, fills both id arguments;
                        // LoginID is only logged.
                        BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(act,"" + uid,"" + uid, token, sessionCallBack);   		
      		
        			}
                
        		public void onFial() {
        		
                  	Log.e(TAG, "----login failed");
                    // The failure reason passed on is the fixed text "unkonw"; no detail from the
                    // SDK reaches the callback.
                    BaseZenvovoGameSdkProxy.getInstance().BaseLoginFailure(act, "unkonw", sessionCallBack);
                    
                    }
                
        		public void onCancel() {
        			
                  	Log.e(TAG, "----login cancel");
                  	// Cancel goes straight to the session callback rather than through
                  	// BaseZenvovoGameSdkProxy.
                  	sessionCallBack.onLoginCancel();
                }
                    
        		});
  
            }
        });

 
    }
    

private void switchAccount(final Activity act, final IZenvovoSessionCallBack sessionCallBack) {
        
    	act.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
            	GameViewSDK.switchAccount(act,new GameViewSdkCallback() {
            	
                	public void onSucess(Bundle bundle) {
                	
                	Log.e(TAG, "****switch login successed");
                    String token = bundle.getString("Token");
                    int uid = bundle.getInt("MemberIDN");
                    String loginId = bundle.getString("LoginID");
                    Log.e(TAG, "****switch accout successed,uid:" + uid + ",loginId:" + loginId);

                    // Id handling is the same as in Login; the trailing true is the only
                    // difference from the login success call.
                    BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(act,"" + uid, "" + uid, token, sessionCallBack,true);
                
            	
                    }
                
                	// Neither failure nor cancel calls sessionCallBack, so a caller waiting on the
                	// switch result hears nothing on these paths.
                	public void onFial() {
                	
                	Log.e(TAG, "----switch login failed");
                    
                    
                    }
                
                	public void onCancel() {
                	Log.e(TAG, "----switch login cancel");
                   
                	}
                    
                	});
            }
        });
      
    }

    @Override
    public void Logout(Activity act, IZenvovoSessionCallBack sessionCallBack) {
        Log.e(TAG, "****invoke--logout");
        switchAccount(act,sessionCallBack);
    }
    
    
    
}
