/*
 * Turns a Zenvovo pay request into a GameViewSDK purchase. pay remembers the parameters for
 * GetPayParams and reads ORDER_STRING and PAY_ITEM_STRING from the params bundle. It converts the
 * item id with parseItem before calling startPay with the role's server and role ids. Result code
 * 1000 becomes onSuccess with the order string; any other code goes to
 * BaseZenvovoGameSdkProxy.BasePayFailure with the SDK message.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.gv.sdk.GameViewSDK;
import com.gv.sdk.PayResultCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts GameViewSDK purchases on the UI thread and maps the result onto the Zenvovo pay callback.
 */
public class ZenvovoChargerImpl implements IZenvovoChargerManager{

    private String TAG = getClass().getSimpleName();
    private static ZenvovoChargerImpl instance;
    
    public static ZenvovoChargerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoChargerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoChargerImpl();
                }
            }
        }
        return instance;
    }
    
    /**
     * Holds the parameters of the most recent pay call; it is null until pay runs and is
     * overwritten by each later call.
     */
    private ZenvovoPayParams zenvovoPayParams;
    

    @Override
    public ZenvovoPayParams GetPayParams() {
        return zenvovoPayParams;
    }
    
    /**
     * The Context overload does nothing; only the Activity overload starts a purchase.
     */
    @Override
    public void pay(Context context, ZenvovoPayParams payParams) {
        
    }

    // Item ids containing "vip1" map to 11; otherwise the digits of the id are used.
    private int parseItem(String  in)
    {
    	int itemNum = 11 ;
		if (in.contains("vip1")){
			itemNum = 11;
		}
		else 
		{
		// Every non-digit character is removed and the remaining digits are read as one number,
		// e.g. "gem_pack_60" gives 60 and "a1b2" gives 12. An id with no digits leaves an empty
		// string, and Integer.parseInt then throws NumberFormatException. The vip1 test is a
		// substring match, so "vip10" also yields 11.
		String regEx="[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(in);		
	
		String result = m.replaceAll("").trim();	
		Log.e(TAG, "****item parse:" + result);
		itemNum = Integer.parseInt(result);
		}
		
		return itemNum;
    	
    }
    @Override
    public void pay(final Activity act, final ZenvovoPayParams params, final IZenvovoPayCallBack payCallBack) {
        
      zenvovoPayParams = params;
         final String mOrder = params.getmBundle().getString("ORDER_STRING"); 
        final String itemId = params.getmBundle().getString("PAY_ITEM_STRING");
        final ZenvovoRoleInfo roleInfo = params.getmRoleInfo();
        
        act.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
            	// The itemId parameter of the result callback shadows the outer item string and is
            	// only logged.
            	GameViewSDK.startPay(act,roleInfo.getServerId(),roleInfo.getRoleId(),parseItem(itemId), mOrder, new PayResultCallback() {	
    	    		
                    public void payResultCallback(int code, String message, int itemId) {
                        if (code == 1000)
                        {
                        	Log.e(TAG, "****pay successed,message:" + message + ",itemId:" + itemId);
                        	
                        	// Only the order string is passed; the other two arguments are empty
                        	// strings.
                        	payCallBack.onSuccess("", mOrder, "");	
                            
                        }
                        else
                        { Log.e(TAG, "----pay failed,code:" + code+ ",message:" + message);
                        	BaseZenvovoGameSdkProxy.getInstance().BasePayFailure(act,message, payCallBack); 
                      }
                    
                
                    }
                
        		});   

            }
        });
    }
    
}
