/*
 * Reacts to broadcasts through their integer "opType" extra, which defaults to 1 and is then
 * ignored. Value 0 sets a process-wide registration flag read through isReg. Value 3 schedules
 * four delayed order checks, at 4 s, 15 s, 30 s and 2 min after receipt. Each check reads the
 * order ids from SDKConfig and retries at once while they are empty, until its count passes 8.
 */
package com.gv.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.gv.utils.GameInfo;

public class GoogleSkuReceiver extends BroadcastReceiver {
    private static final String TAG = GoogleSkuReceiver.class.getSimpleName();
    /**
     * Created with the receiver, so the delayed checks run on the looper of the thread that
     * constructed it.
     */
    Handler handler = new Handler();
    private Context mContext;
    private GameInfo gameInfo;

    /**
     * Static, so the flag outlives this receiver instance; nothing in this class sets it back to
     * false.
     */
    private static boolean reg = false;


    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        gameInfo = new GameInfo(context);
        int type = intent.getIntExtra("opType", 1);
        if (type == 0) {
            reg = true;//opType为0表示注册
        } else if (type == 3) {//opType为3时，延时多次检查订单
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "4秒");
                    refreshTask(0);
                }
            }, 4000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "15秒");
                    refreshTask(0);
                }
            }, 15000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "30秒");
                    refreshTask(0);
                }
            }, 30000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "2分钟");
                    refreshTask(0);

                }
            }, 120000);
        }

    }

    public static boolean isReg() {
        return reg;
    }

    /**
     * Stops once mCount exceeds 8. Starting from 0, requestNetWork runs at most nine times, for
     * counts 0 to 8, per scheduled check.
     */
    private void refreshTask(int mCount) {
        Log.d(TAG, "refreshTask");
        if (mCount <= 8) {
            requestNetWork(mCount);
        }


    }

    private void requestNetWork(final int count) {
        Log.d(TAG, "Orderid=" + SDKConfig.getOrderids() + "");
        try {
            // Retries only while the id string is empty, and immediately without delay, so an
            // empty value uses up all nine attempts at once. An exception takes the same path.
            if ("".equals(SDKConfig.getOrderids())) {
                Log.d(TAG, "Orderid=null");
                refreshTask(count + 1);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            refreshTask(count + 1);
        }

    }
}
