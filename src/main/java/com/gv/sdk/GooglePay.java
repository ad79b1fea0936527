/*
 * Runs a Google Play in-app purchase for one game order and reports the outcome through
 * PayChannelCallback. The constructor creates an IabHelper and starts its asynchronous setup, and
 * any setup failure clears googleFlag. buyProduct polls until setup is done, then queries the
 * inventory. An owned, unconsumed purchase of the same product is first sent to the server through
 * UpdateGooglecb and consumed; otherwise a new purchase flow starts with orderId as its payload.
 * The purchase result reaches doResult, which has the server verify the receipt and then consumes
 * the purchase. The host activity must forward onActivityResult through handleActivityResult, and
 * dispose releases the helper.
 */
package com.gv.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.gv.bean.GamePayObj;
import com.gv.bean.GoogleResult;
import com.gv.bean.UpdateGooglecbBean;
import com.gv.db.DBManager;
import com.gv.http.Request;
import com.gv.http.RequestManager;
import com.gv.http.callback.JsonCallback;
import com.gv.http.error.AppException;
import com.gv.ui.progress.GameProgrssDialog;
import com.gv.utils.GameUtlis;
import com.gv.utils.google.billing.Company;
import com.gv.utils.google.billing.IabHelper;
import com.gv.utils.google.billing.IabResult;
import com.gv.utils.google.billing.Inventory;
import com.gv.utils.google.billing.Purchase;

import java.util.Map;
import java.util.TreeMap;

public class GooglePay implements PayChannel {
    // 是否有google内购
    private boolean googleFlag = true;
    // 进度框
    private GameProgrssDialog m_customProgrssDialog;
    /**
     * Host activity, used for the helper, dialogs, toasts and the SDK singleton; it must stay
     * alive for the whole asynchronous purchase chain.
     */
    private Activity activity;
    private GamePayObj gamePayObj;
    /**
     * Order of the purchase in progress; set by buyProduct and cleared to null once the server
     * verification answer has been handled.
     */
    private String orderId;
    private Purchase purchase;
    private PayChannelCallback payChannelCallback;
    /**
     * Null after dispose; every asynchronous callback checks it first and reports "not supported"
     * when the helper is gone.
     */
    private IabHelper mHelper;
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // A null helper means dispose ran mid-flow. Any failed result, including a real
            // billing error, is reported with the user-cancel message. If doResult throws, the
            // exception is only printed and payChannelCallback is not called.
            Logger.d("Purchase finished: " + result + ", purchase: "
                    + purchase);
            if (mHelper == null) {
                payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
            } else if (result.isFailure()) {

                payChannelCallback.failCall(LangConfig.getInstance()
                        .findMessage("gameview.pay.user.cannel"));
            } else {
                Logger.d("Purchase successful.");
                try {
                    doResult(purchase, result);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    };
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase,
                                      IabResult result) {
            // Reports success with the order's currency amount whether or not the consume itself
            // succeeded, because the server has already credited the purchase when this listener
            // is used.
            payChannelCallback.onResult(1000, "Success", gamePayObj.getCurrencyNum());

        }
    };
    /**
     * Last server result code as text, set in doResult from GoogleResult.getCode(); stays empty
     * until the first server answer.
     */
    private String resultCode = "";

    public GooglePay(Activity activity, GamePayObj gamePayObj,
                     PayChannelCallback payChannelCallback) {
        this.activity = activity;
        this.payChannelCallback = payChannelCallback;
        this.gamePayObj = gamePayObj;
        Logger.d("Creating IAB helper.");
        // Setup is asynchronous, so right after the constructor googleFlag is still true and
        // buyProduct has to wait for mSetupDone itself.
        mHelper = new IabHelper(activity);
        mHelper.enableDebugLogging(true);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Logger.d("Starting setup.");
        try {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Logger.d("Setup finished.");
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        googleFlag = false;
                        Logger.d("mHelper为初始化成功");
                    } else if (mHelper == null) {

                    }
                }
            });
        } catch (Exception ev) {
            Logger.d(ev.toString());
            // A synchronous exception from startSetup disables Google payments for this instance,
            // just as a failed setup result does.
            googleFlag = false;
        }
        Logger.d("end setup " + googleFlag);

    }

    /**
     * Only orderId and product drive the purchase here; orderId is stored for doResult and also
     * passed to Google as the developer payload. The method must run on a thread with a Looper,
     * because new Handler() binds to the calling thread's looper.
     */
    public void buyProduct(final String orderId, final String product,
                           String productName, String currencyCode, float price, Object purchase) {
        this.orderId = orderId;
        SDKConfig.initialorderId(orderId);
        SDKConfig.setCurrNum(gamePayObj.getCurrencyNum());
        Logger.d(String.format("product:%s payload:%s", product, orderId));
        if (!googleFlag) {
            payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
            Logger.d("gameview.google.not.support 1");
        } else {
            // Caches the order data under its orderId before the helper is checked, so the cached
            // entry exists even when this attempt fails right away.
            GameViewSDK.getInstance(activity).putCacheGamePayObj(
                    orderId, gamePayObj);
            if (mHelper == null) {
                payChannelCallback.failCall("cannel");
                Logger.d("mHelper: null");
            } else {
                // The runnable below re-posts itself to wait for setup. It runs first with count 0
                // and posts again while count is below 10. After ten one-second delays it runs
                // with count 10 and gives up, so the wait lasts about ten seconds.
                final Handler handler = new Handler();
                showCustomProgrssDialog();
                Runnable run = new Runnable() {
                    private int count = 0;

                    @Override
                    public void run() {
                        if (mHelper == null) {
                            hideCustomProgressDialog();
                            payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                        } else if (!mHelper.mSetupDone) {
                            if (count >= 10) {
                                hideCustomProgressDialog();
                                Toast.makeText(activity,
                                        "setup billing fail", Toast.LENGTH_LONG).show();
                                payChannelCallback.failCall("cannel");
                                Logger.d("mHelper: mSetupDone fail");
                            } else {
                                handler.postDelayed(this, 1000);
                                count++;
                            }
                        } else {
                            // The dialog is hidden before the inventory query, so no progress is
                            // shown while Google answers.
                            hideCustomProgressDialog();
                            try {

                                // Only one asynchronous helper operation can run at a time; if
                                // another is in progress, the catch below reports "not supported".
                                mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                                    @Override
                                    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                        Logger.d("finish(onQueryInventoryFinished).....");
                                        if (mHelper == null) {
                                            Logger.w("mHelper not found...");
                                            payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                                        } else if (result.isFailure()) {
                                            payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                                        } else {
                                            // The inventory lists purchases that are owned but not
                                            // yet consumed; a non-null result means an earlier
                                            // purchase of this product is still pending.
                                            Purchase ownedPurchase = inv.getPurchase(product);
                                            Logger.d("finish(onQueryInventoryFinished)....." + ownedPurchase);
                                            if (ownedPurchase != null) {//历史消费记录存在时，先提交服务器处理
                                                try {
                                                    if (mHelper != null) {
                                                        if (result.isSuccess()) {
                                                            // Hands the leftover purchase to the server.
                                                            // UpdateGooglecb then consumes it and ends this
                                                            // attempt with a failure message, so no new purchase
                                                            // flow starts in this call.
                                                            UpdateGooglecb(ownedPurchase);
                                                        } else {
                                                            payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                                                            // Error report fields: the app id, the raw purchase
                                                            // JSON and a text combining purchase and result. The
                                                            // TreeMap iterates keys in sorted order: app_id,
                                                            // error, subject.
                                                            Map<String, Object> params = new TreeMap<String, Object>();
                                                            params.put("app_id", SDKConfig.getGv_AppId());
                                                            params.put("subject", ownedPurchase.getOriginalJson());
                                                            params.put("error", "Consumption finished. Purchase: " + ownedPurchase + ", result: " + result);
                                                            postErr(params);
                                                        }

                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }

                                            } else {//历史消费记录不存在，直接启动google支付流程
                                                try {

                                                    // Request code 101 identifies this flow; the answer
                                                    // comes back through handleActivityResult, and
                                                    // orderId travels as the payload that doResult later
                                                    // reads back.
                                                    mHelper.launchPurchaseFlow(activity, product, 101, mPurchaseFinishedListener, orderId);
                                                } catch (Exception e) {
                                                    Logger.d(e.toString());
                                                    payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                                                }
                                            }
                                        }
                                    }
                                });
                            } catch (IabHelper.IabAsyncInProgressException e) {
                                e.printStackTrace();
                                payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                            }
                        }
                    }
                };

                handler.post(run);

            }
        }
    }


    public boolean isGoogleFlag() {
        return googleFlag;
    }

    /**
     * Sends the signed purchase JSON with order, zone and role to the server for verification. A
     * purchase is consumed on every server answer, so Google will not list it again. Only code
     * 1000 deletes the locally stored Company record keyed by the payload, logs the pay result and
     * ends in success. A null body or any other code ends in a data-error failure.
     */
    private void doResult(Purchase purchase, IabResult results) {
        GameViewSDK.getInstance(activity).googleResultCallBack(orderId,
                SDKConfig.getIdn(), gamePayObj.getZoneId(),
                gamePayObj.getRoleId(), "google", purchase.getOriginalJson(),
                purchase.getSignature(),
                new JsonCallback<GoogleResult>() {

                    @Override
                    public void onSuccess(GoogleResult result) {
                        hideCustomProgressDialog();
                        Logger.d("call back from server");
                        String info = LangConfig.getInstance().findMessage(
                                "gameview.rep.tx.server.error");

                        if (result != null) {
                            resultCode = String.valueOf(result.getCode());
                            if (result.getCode() == 1000) {
                                // The developer payload is the orderId given to
                                // launchPurchaseFlow, so this removes the local record for exactly
                                // this order.
                                DBManager.getInstance().getDao(Company.class)
                                        .delete(purchase.getDeveloperPayload());

                                info = LangConfig.getInstance().findMessage(
                                        "gameview.add.currency")
                                        + gamePayObj.getCurrencyNum();

                                GameViewSDK.getInstance(activity)
                                        .logPayResult(
                                                activity.getApplicationContext(),
                                                orderId,
                                                result.getData()
                                                        .getCurrency_code(),
                                                result.getData().getPrice());

                                try {
                                    //从服务器返回计费成功并且添加币成功后，马上进行计费记录的消费操作，防信息丢失
                                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                                } catch (Exception ev) {
                                    ev.printStackTrace();
                                    // If consumeAsync throws, success is still reported, since the
                                    // server has already added the currency.
                                    payChannelCallback.onResult(1000, "Success", gamePayObj.getCurrencyNum());
                                }
                            } else {
                                try {
                                    mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {

                                        @Override
                                        public void onConsumeFinished(Purchase purchase, IabResult result) {

                                            payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.data.err"));
                                        }
                                    });
                                } catch (Exception ev) {
                                    ev.printStackTrace();
                                    payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.data.err"));
                                }
                            }
                        } else {
                            try {
                                mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                    @Override
                                    public void onConsumeFinished(Purchase purchase, IabResult result) {

                                        payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.data.err"));
                                    }
                                });
                            } catch (Exception ev) {
                                ev.printStackTrace();
                                payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.data.err"));
                            }
                        }
                        // Runs after every server answer. The failure path below leaves orderId
                        // set.
                        orderId = null;
                    }

                    @Override
                    public void onFailure(AppException exp) {
                        //验证服务器失败，将错误信息记录到服务器
                        Map<String, Object> params = new TreeMap<String, Object>();
                        params.put("app_id", SDKConfig.getGv_AppId());
                        params.put("subject", purchase.getOriginalJson());
                        params.put("error", "多次验证服务器失败");
                        postErr(params);
                        payChannelCallback.onResult(-1, "fail", gamePayObj.getCurrencyNum());
                    }
                });
    }

    /**
     * Encodes params as a form body with Request.postUrl and posts it to the error-reporting
     * endpoint. The reply is only logged and a failure is ignored, so reporting never affects the
     * payment callbacks.
     */
    private void postErr(Map<String, Object> params) {
        String strParams = Request.postUrl(params);
        Request request = new Request("http://trackingapi.example/handle/api/GetErrorMsg.ashx", Request.RequestMethod.POST);
        request.setCallback(new JsonCallback() {

            @Override
            public void onSuccess(Object t) {
                Logger.d("End consumption flow.");
            }

            @Override
            public void onFailure(AppException exp) {
            }
        });
        request.content = strParams;
        RequestManager.getInstance().performRequest(request);
    }

    /**
     * Safe to call twice: the null check skips the second call. Even if disposal throws, the
     * helper is dropped so that pending callbacks see null.
     */
    public void dispose() {
        try {
            Logger.w("Destroying helper.");
            if (mHelper != null) {

                mHelper.disposeWhenFinished();
                mHelper = null;
            }
        } catch (Exception ev) {
            Logger.w(ev.toString());
            mHelper = null;
        }

    }

    /**
     * Must receive the activity's onActivityResult; without it the purchase flow started with code
     * 101 never reaches mPurchaseFinishedListener.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper != null) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates the dialog lazily and lets the user cancel it. Cancelling only hides the dialog and
     * does not stop the pending billing work.
     */
    private void showCustomProgrssDialog() {
        if (m_customProgrssDialog == null) {
            m_customProgrssDialog = GameProgrssDialog
                    .createProgrssDialog(activity);
        }
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.show();
            m_customProgrssDialog.setCancelable(true);
        }

    }

    private void hideCustomProgressDialog() {
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.dismiss();
            // Dropping the reference makes the next show build a new dialog instead of reusing a
            // dismissed one.
            m_customProgrssDialog = null;
        }
    }

    /**
     * Clears a purchase left over from an earlier attempt. Once the server accepts it, the
     * purchase is consumed and the caller gets the order-lost message with a toast, whatever the
     * consume result. If the server rejects it or consumeAsync throws, the caller gets the
     * user-cancel message.
     */
    private void UpdateGooglecb(final Purchase purchase) {

        GameViewSDK.getInstance(activity).UpdateGooglecb(
                purchase.getOriginalJson(), purchase.getSignature(),
                new JsonCallback<UpdateGooglecbBean>() {

                    @Override
                    public void onSuccess(UpdateGooglecbBean t) {

                        try {
                            //服务器处理完历史购买记录后，对该记录进行消费操作
                            mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                @Override
                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                    Logger.d("订单已经进行消耗操作" + result.isSuccess());
                                    payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.pay.order.lose"));
                                    GameUtlis.getInstance(activity).showToast(LangConfig.getInstance()
                                            .findMessage(
                                                    "gameview.pay.order.lose"));
                                }
                            });
                        } catch (Exception ev) {
                            ev.printStackTrace();

                            payChannelCallback.failCall(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"));
                        }
                    }

                    @Override
                    public void onFailure(AppException e) {
                        payChannelCallback.failCall(LangConfig.getInstance()
                                .findMessage(
                                        "gameview.pay.user.cannel"));

                    }
                });
    }

}
