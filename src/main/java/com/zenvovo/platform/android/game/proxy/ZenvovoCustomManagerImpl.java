/*
 * Collects extra channel features that are called with loosely typed argument arrays: Facebook
 * photo sharing, tutorial and level tracking, language switching, showing the SDK board and
 * reading a country code. Methods that need parameters cast valuesArray[0] to a ParamsContainer,
 * so callers must pass the expected types in order. Board and share work is posted through
 * runOnUiThread. Share results come back through an IZenvovoCallBack<String> as "success" or a
 * ZenvovoException.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.gv.sdk.GameViewSDK;
import com.gv.utils.ShareCallBack;

import java.util.Locale;

public class ZenvovoCustomManagerImpl {
    private String TAG = "ZenvovoCustomManagerImpl";
    private static ZenvovoCustomManagerImpl instance;
    public static ZenvovoCustomManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoCustomManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoCustomManagerImpl();
                }
            }
        }
        return instance;
    }
    
	/**
	 * valuesArray must hold a ParamsContainer at index 0 and an IZenvovoCallBack at index 1. A
	 * shorter array throws ArrayIndexOutOfBoundsException and wrong types throw
	 * ClassCastException, both before any sharing starts.
	 */
	public void facebookShare(final Activity act, Object... valuesArray) {
        final  ParamsContainer container = (ParamsContainer)valuesArray[0];
        Log.e(TAG, "****invoke facebookShare,params:" + container.toString());
        final IZenvovoCallBack<String> callBack = (IZenvovoCallBack<String>)valuesArray[1];
        sharePhoto(act, container, callBack);
      
        
	}

	   /**
	    * Each early return below reports an error to callBack first, so the caller gets a reply on
	    * those paths too.
	    */
	   private void sharePhoto(final Activity act, final ParamsContainer container, final IZenvovoCallBack<String> callBack) {
	        Log.e(TAG, "****invoke--sharePhoto");
	        act.runOnUiThread(new Runnable() {  
	            @Override  
	            public void run() {  
	                String path=container.getString("image");
	                // A null or empty "image" path is reported as an error.
	                if(TextUtils.isEmpty(path)) {
	                    callBack.onError(new ZenvovoException("image path is empty"));
	                    return ;
	                }
	     
	                
	                Bitmap bitmapMat = null;
	                
	     
	                try {
	                    // BitmapFactory.decodeFile returns null rather than throwing for an
	                    // unreadable or undecodable file, so only OutOfMemoryError is turned into
	                    // the "path parse error" reply here.
	                    bitmapMat = BitmapFactory.decodeFile(path);
	                    
	                   
	                }catch (OutOfMemoryError e) 
	                {
	                   Log.e(TAG, "OutOfMemoryError");
	                  callBack.onError(new ZenvovoException("path parse error")); 
	                  return;
	                } 
	                
	                Log.e(TAG, "****start facebook share");
	                GameViewSDK.getFacebookSupport(act).FbSharePublishLocationPhoto(bitmapMat, new ShareCallBack()
	                {
	                    public void callBack(boolean success) {
	                    if (success)
	                    {
	                    callBack.onSuccess("success");
	                }
	                else
	                {
	                    callBack.onError(new ZenvovoException("failed"));
	                
	                          }
	                         }
	                     });	                
	               }
	            });

	}

	private void shareText(final Activity act, final ParamsContainer container, final IZenvovoCallBack<String> callBack) {
        act.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
        	 GameViewSDK.getFacebookSupport(act).FbSharePublish(getAppName(act), container.getString("linkUrl"), container.getString("image"), container.getString("description"), container.getString("title"), new ShareCallBack() {
                 public void callBack(boolean success) {
                 if (success)
                 {
                 
                 callBack.onSuccess("success");
             }
             else
             {
              callBack.onError(new ZenvovoException("failed"));
         }
     }
 });

              }
        });

    }
	
	
	
	  /**
	   * Looks up the application label through its resource id. Only NameNotFoundException is
	   * caught, and in that case the "appName" default is returned.
	   */
	  public String getAppName(Context context) {
	        String appName = "appName";//some default value
	        try {
	          PackageManager packageManager = context.getPackageManager();
	        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
	           int stringId = packageInfo.applicationInfo.labelRes;
	           appName = context.getResources().getString(stringId);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	       }
	      return appName;
	   }
	
	
	/**
	 * valuesArray is ignored; tutorial completion is reported to the SDK on the calling thread.
	 */
	public void appFlyer(final Activity act, Object... valuesArray) {
        Log.e(TAG, "****invoke--appflyer");
        GameViewSDK.getInstance().TrackingTutorialCompletion(act);
    }
	
    public void funUpdateLang(final Activity act, Object... valuesArray) {
     Log.e(TAG, "****invoke--updateLang");

     final  ParamsContainer container = (ParamsContainer)valuesArray[0];
     // 3 is used when "type" is missing or empty. Otherwise the string must be a decimal integer,
     // e.g. "2" gives 2, and anything else makes parseInt throw NumberFormatException.
     int lang = 3;
     String langNum = container.getString("type");
     if(!TextUtils.isEmpty(langNum))
    	lang = Integer.parseInt(langNum);
     GameViewSDK.updateLang(lang);
     
    }
    
    /**
     * valuesArray is ignored; startBoard is posted to the UI thread.
     */
    public void funShowBoard(final Activity act, Object... valuesArray){
    	
    	
     act.runOnUiThread(new Runnable() {  
                @Override  
                public void run() {  
                	 GameViewSDK.getInstance().startBoard(act);
                }
           });
 }
 
    public void funSepcialLevel(final Activity act, Object... valuesArray){
    	
    String level;
     final  ParamsContainer container = (ParamsContainer)valuesArray[0];
     level = container.getString("level");
     Log.e(TAG, "****invoke funSepcialLevel,level:" + level);
     // Any non-empty level is tracked here. Unlike the level-up path in ZenvovoDataManagerImpl,
     // there is no filter.
     if(!TextUtils.isEmpty(level))
      GameViewSDK.getInstance().TrackingpecificLevel(act,level);
    }
    
    /**
     * Returns the country part of the activity's current locale rather than any address: a locale
     * en_US gives "US". A locale with no country, such as plain "en", gives an empty string, which
     * is replaced by "EN". valuesArray is ignored.
     */
    public String funGetIp(final Activity act, Object... valuesArray) {
		String cc = null;
		Locale locale = act.getResources().getConfiguration().locale;
		cc = locale.getCountry();
		Log.e(TAG, "****invoke--funGetIp,code:" + cc);
		if (TextUtils.isEmpty(cc))
			cc = "EN";
		
		return cc;

	}
}
