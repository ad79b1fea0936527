/*
 * Bridges host activity lifecycle calls and application startup to GameViewSDK. applicationInit
 * stores the activity and reads appsflyer_dev_key, appId and secretKey from the funcellconfig.xml
 * asset into fields. It then runs doInit on the UI thread, which hands those values to GameViewSDK
 * and sets isInit. onStop consults isInit so the SDK receives its stop call only after
 * initialization; the other lifecycle hooks do nothing or only log.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.gv.sdk.GameViewSDK;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoActivityStubImpl implements IZenvovoActivityStub {

	 /**
	  * The log tag comes from the runtime class name, so a subclass logs under its own name.
	  */
	 private String TAG = getClass().getSimpleName();

	    /**
	     * Lazily created shared instance. The second null check under the class lock keeps two
	     * first callers from each constructing one.
	     */
	    private static ZenvovoActivityStubImpl instance;
	    private String appFlyerKey;
	    private String appId;
	    private String secretKey;
	    private Activity mContext;

		/**
		 * Set only by doInit after both SDK setup calls have returned; onStop reads it to skip the
		 * SDK call before setup.
		 */
		public boolean isInit;
	    public static ZenvovoActivityStubImpl getInstance() {
	        if (instance == null) {
	            synchronized (ZenvovoActivityStubImpl.class) {
	                if (instance == null) {
	                    instance = new ZenvovoActivityStubImpl();
	                }
	            }
	        }
	        return instance;
	    }
	    
		/**
		 * Expects a clientKey child of the root element whose element children are matched by
		 * name, ignoring case. A key that appears twice keeps its last value, and a missing key
		 * leaves its field unchanged, which is null on the first run. Any failure opening or
		 * parsing the asset is printed to standard error and swallowed, so callers go on with
		 * whatever the fields hold.
		 */
		public void readConfig(Activity context) {

			try (InputStream is = context.getAssets().open("funcellconfig.xml")) {

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dt = db.parse(is);
				Element element = dt.getDocumentElement();
				NodeList childNodes = element.getChildNodes();
				for (int i = 0; i < childNodes.getLength(); i++) {
					if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
						Element childElement = (Element) childNodes.item(i);
						if (childElement.getNodeName().equals("clientKey")) {

							NodeList childNodes2 = childElement.getChildNodes();
							for (int j = 0; j < childNodes2.getLength(); j++) {

								if (childNodes2.item(j).getNodeType() == Node.ELEMENT_NODE) {
									Element clientKeyitem = (Element) childNodes2.item(j);

									if (clientKeyitem.getNodeName().equalsIgnoreCase("appsflyer_dev_key")) {
										appFlyerKey = clientKeyitem.getTextContent();

									}

									if (clientKeyitem.getNodeName().equalsIgnoreCase("appId")) {
										appId = clientKeyitem.getTextContent();

									}
									if (clientKeyitem.getNodeName().equalsIgnoreCase("secretKey")) {
										secretKey = clientKeyitem.getTextContent();

									}
								}

							}

						}

					}

				}
				return;

			} catch (Exception e) {
				System.err.println(e);
			}

		}
	    
    /**
     * Returns null for every function name.
     */
    @Override
    public Object callFunction(Activity activity, String functionName, Object... params) {

        return null;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {
     
    }

    @Override
    public void onRestart(Activity activity) {
      
    }

    @Override
    public void onResume(Activity act) {
        Log.e(TAG, "****invoke--onResume");
      
    }

    @Override
    public void onPause(Activity activity) {
      
    }

    @Override
    public void onStop(Activity act) {
        Log.e(TAG, "****invoke--onStop");
        if(isInit)
          GameViewSDK.getInstance(act).onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.e(TAG, "****invoke--onDestroy");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
     
    }

    @Override
    public void onNewIntent(Intent intent) {
     
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
     
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
     
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    
    }

    /**
     * readConfig runs synchronously on the calling thread before doInit is scheduled, so the keys
     * are loaded by the time doInit reads them.
     */
    @Override
    public void applicationInit(final Activity act, final IZenvovoInitCallBack initCallBack,
            IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
        Log.e(TAG, "****invoke--applicationInit");
        mContext = act;
        readConfig(act);
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it. In the posted case BaseInitSuccess below can report success before doInit has run
        // and before isInit becomes true.
        act.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
            	doInit(act, initCallBack);
            }
        });
              
        BaseZenvovoGameSdkProxy.getInstance().BaseInitSuccess(act, initCallBack);

        
    }

	private void doInit(final Activity act, IZenvovoInitCallBack initCallBack) {


		 GameViewSDK.appsflyInit(act, appFlyerKey);
	   
	     
	     GameViewSDK.SDKInitialize(act,"google",appId,secretKey,false,3,2);

		isInit = true;
	}

}
