/*
 * Maps game data reports to GameViewSDK tracking calls. setDatas dispatches on the data type.
 * Server and role info shows the SDK board and sends role data on the UI thread, and role creation
 * sends the role and server ids. Level-up tracks the level and also flags a fixed set of special
 * levels; other types are ignored. Each handler reads its values by key from the ParamsContainer.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.IZenvovoDataManager;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.gv.sdk.GameViewSDK;

public class ZenvovoDataManagerImpl implements IZenvovoDataManager {
    private String TAG = getClass().getSimpleName();
    private static ZenvovoDataManagerImpl instance;

    public static ZenvovoDataManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoDataManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoDataManagerImpl();
                }
            }
        }
        return instance;
    }

    private void startGameEvent(final Activity ctx, ParamsContainer paramsContainer) {
        Log.e(TAG, "****startGameEvent,show notice");
       
        // These are final so the posted runnable can capture them.
        final String serverID, serverName, roleID, roleLevel, roleName;
    	 // The try covers reading the keys and scheduling the runnable. When this is called off
    	 // the UI thread the runnable runs later, so exceptions from startBoard or SendGameData
    	 // are not caught here.
    	 try {
             serverID = paramsContainer.getString("serverno");
            
             Log.i(TAG, "serverno " + serverID);

             serverName = paramsContainer.getString("server_name");
            
             Log.i(TAG, "server_name " + serverName);

             roleID = paramsContainer.getString("role_id");
            
             Log.i(TAG, "role_id " + roleID);

             roleLevel = paramsContainer.getString("role_level");
            
             Log.i(TAG, "role_level " + roleLevel);

             roleName = paramsContainer.getString("role_name");        
             Log.i(TAG, "role_name " + roleName);
             
             ctx.runOnUiThread(new Runnable() {  
                 @Override  
                 public void run() {  
        	    GameViewSDK.getInstance().startBoard(ctx);   
        	    // Arguments go as server id, server name, role id, role name, role level, which
        	    // differs from the order they were read in.
        	    GameViewSDK.getInstance().SendGameData(ctx, serverID,serverName,roleID,roleName,roleLevel);
    			
                }
          });
    	 
    	    } catch (Exception e) {
                Log.e(TAG, e.getMessage());
             }

      }
    
    /**
     * Unlike startGameEvent, the SDK call is made directly on the calling thread and without a
     * try, so exceptions reach the caller of setDatas.
     */
    private void createRoleEvent(final Activity ctx, ParamsContainer paramsContainer) {

        Log.e(TAG, "进入日志上报-进入游戏startGameEvent");

        String serverID = paramsContainer.getString("serverno");
       
        Log.i(TAG, "serverno " + serverID);

        String roleID = paramsContainer.getString("role_id");
       
        Log.i(TAG, "role_id " + roleID); 
        
	    GameViewSDK.getInstance().GameDoevent(ctx, roleID, serverID);
    }
    
	
	
    // Only these levels are tracked as special level events.
    private void specialLevel(Activity act,String level)
    {
    	// Levels are compared as strings ignoring case, so "214" matches but "0214" or " 214" do
    	// not; a null level throws NullPointerException here.
    	if(level.equalsIgnoreCase("167") || level.equalsIgnoreCase("197") || level.equalsIgnoreCase("214")
    			 ||level.equalsIgnoreCase("235") ||level.equalsIgnoreCase("245") ||level.equalsIgnoreCase("259")
    			 ||level.equalsIgnoreCase("267"))
    	{
    	 
           Log.e(TAG, "****speciallevel event,level:" + level);
       
           GameViewSDK.getInstance().TrackingpecificLevel(act,level);
       
    	}
    }

    
    private void levelUpEvent(final Activity ctx, ParamsContainer paramsContainer) {

    	 Log.e(TAG, "进入日志上报-角色升级levelUpEvent");

    	    String roleLevel = paramsContainer.getString("role_level");
    	        Log.i(TAG, "role_level " + roleLevel);        	     
    	        
    // Every level goes to TrackingLevel first. A level in the special set, e.g. "214", is then
    // also sent to TrackingpecificLevel, while "215" is sent only once.
    GameViewSDK.getInstance().TrackingLevel(ctx, roleLevel);  
    	    specialLevel(ctx,roleLevel);    	       
    }
    
    
    @Override
    public void setDatas(Activity mContext, ZenvovoDataTypes zenvovoDataTypes, ParamsContainer paramsContainer) {
    	
    	if(ZenvovoDataTypes.DATA_SERVER_ROLE_INFO== zenvovoDataTypes){
            startGameEvent(mContext, paramsContainer);
            
        } else if (ZenvovoDataTypes.DATA_CREATE_ROLE == zenvovoDataTypes) {            
            createRoleEvent(mContext, paramsContainer);
                      
        } else if (ZenvovoDataTypes.DATA_ROLE_LEVELUP== zenvovoDataTypes) {
           
            levelUpEvent(mContext, paramsContainer);    
	    }
        
    }

}
