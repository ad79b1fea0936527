/*
 * Finds Google Play purchases that are still owned for this app's products, reports each one to
 * the server, and then consumes those the server accepted. startQuery fetches the product list
 * from the server; on code 1000 it sets up an IabHelper, queries the inventory, and calls
 * UpdateGooglecb for every product that is still owned. requestsData counts the reports sent and
 * returnData counts the replies, and consumeAsyncData consumes the accepted batch once the two are
 * equal. All this state lives in the instance that getInstance shares.
 */
package com.gv.utils;

import android.app.Activity;

import com.gv.bean.QueryOrderBean;
import com.gv.bean.UpdateGooglecbBean;
import com.gv.http.Request;
import com.gv.http.RequestManager;
import com.gv.http.callback.JsonCallback;
import com.gv.http.error.AppException;
import com.gv.sdk.GameViewAPI;
import com.gv.sdk.GameViewSDK;
import com.gv.sdk.Logger;
import com.gv.utils.google.billing.IabHelper;
import com.gv.utils.google.billing.IabResult;
import com.gv.utils.google.billing.Inventory;
import com.gv.utils.google.billing.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
@Package com.gv.utils
@FileName QueryOrderUtil
@Describe 主要是用于查询订单是否已经处理完成。
 */
public class QueryOrderUtil {

    /**
     * Replaced on each successful product-list response, after the previous helper is disposed.
     */
    private IabHelper mHelper;
    /**
     * Purchases the server has accepted, waiting to be consumed together in one batch.
     */
    private List<Purchase> list;
    /**
     * Number of reports sent in the current round; compared with returnData to detect when all
     * replies are in.
     */
    private int requestsData=0;
    private int returnData=0;

    public QueryOrderUtil() {
        list=new ArrayList<>();
    }

    private static QueryOrderUtil queryOrderUtil;

    /**
     * Creates the instance on the first call; later calls return the same one, so the counters and
     * list are shared.
     */
    public static QueryOrderUtil getInstance() {
        if (queryOrderUtil == null) {
            queryOrderUtil = new QueryOrderUtil();
        }
        return queryOrderUtil;
    }

    public void startQuery(final Activity activity, String appId) {
        try {
            String url= GameViewAPI.mBaseUrl+"/handle/mobilepayment/ListProduct.ashx";
            // A TreeMap keeps the parameters ordered by key, so app_id comes before merchant.
            Map<String,Object> data=new TreeMap<>();
            data.put("app_id",appId);
            data.put("merchant","google");
            Request request =new Request(url,data);
            request.setCallback(new JsonCallback<QueryOrderBean>() {
                @Override
                public void onSuccess(final QueryOrderBean orderResult) {
                    // Only code 1000 continues; any other code ends the query silently.
                    if (orderResult.getCode()==1000){
                    if (activity!=null){
                        // Disposes the old helper before creating a new one, so two helpers are
                        // not left running at once.
                        if (mHelper != null) {
                            mHelper.disposeWhenFinished();
                        }
                        mHelper = new IabHelper(activity);
                        mHelper.enableDebugLogging(true);
                        Logger.d("Starting QueryOrderUtilSetup.");
                        try {
                            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                                @Override
                                public void onIabSetupFinished(IabResult result) {
                                    Logger.d("Setup finished.");
                                    // Queries the inventory only when setup is both marked done
                                    // and reported successful.
                                    if (mHelper.mSetupDone&& result.isSuccess()){
                                        try {
                                            mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                                                @Override
                                                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                                    // A failed query has no inventory; the next startQuery tries again.
                                                    if (result.isFailure()) {
                                                        return;
                                                    }
                                                    // Counters and list are reset before the loop, so
                                                    // the counts cover only this inventory query.
                                                    requestsData=0;
                                                    returnData=0;
                                                    list.clear();
                                                    // For example, with 3 listed products of which 2 are
                                                    // owned, requestsData ends at 2 and consumption
                                                    // waits for both replies.
                                                    for (int i=0;i<orderResult.getData().getPay_list().size();i++){
                                                        Purchase ownedPurchase =inv.getPurchase(orderResult.getData().getPay_list().get(i).getProduct_id());
                                                        if (ownedPurchase!=null){
                                                            // 先上报订单，成功后再统一消耗
                                                            UpdateGooglecb(activity,ownedPurchase);
                                                            Logger.d(orderResult.getData().getPay_list().get(i).getProduct_id()+"需要消耗");
                                                        }else {
                                                            Logger.d(orderResult.getData().getPay_list().get(i).getProduct_id()+"不需要消耗");
                                                        }
                                                    }
                                                }});
                                        } catch (IabHelper.IabAsyncInProgressException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Logger.d(e.toString());
                        }
                    }}
                }
                @Override
                public void onFailure(AppException e) {
                    e.printStackTrace();
                }
            });
            RequestManager.getInstance().performRequest(request);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * The counter is raised before the request is sent, so it always counts ahead of the replies.
     */
    private void UpdateGooglecb(Activity activity,final Purchase purchase){
        requestsData++;
        GameViewSDK.getInstance(activity).UpdateGooglecb(purchase.getOriginalJson(), purchase.getSignature(), new JsonCallback<UpdateGooglecbBean>() {
            @Override
            public void onSuccess(UpdateGooglecbBean result) {
                try {
                    // Only a purchase the server accepted joins the list, but a failed report
                    // still counts as a reply.
                    list.add(purchase);
                }catch (Exception e){
                    e.printStackTrace();
                }
                consumeAsyncData();
            }
            @Override
            public void onFailure(AppException e) {
                consumeAsyncData();
            }
        });
    }
    /**
     * Example: with requestsData at 2, the first reply sets returnData to 1 and nothing happens;
     * the second reply sets it to 2 and consumes the list if it is not empty. If both reports
     * failed, the list is empty and nothing is consumed.
     */
    private void consumeAsyncData(){
        returnData++;
        if (list!=null&&list.size()>0&& returnData ==requestsData){
            try {
                mHelper.consumeAsync(list, new IabHelper.OnConsumeMultiFinishedListener() {
                    @Override
                    public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                        // Resets the round only after consumption finishes, so replies that arrive
                        // during consumption are not compared against a cleared count.
                        returnData=0;
                        requestsData=0;
                        list.clear();
                        // Logs whether the first consume result succeeded.
                        Logger.d("\u8ba2\u5355\u5df2\u7ecf\u8fdb\u884c\u6d88\u8017\u64cd\u4f5c"+results.get(0).isSuccess());
                    }
                });
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }
}
