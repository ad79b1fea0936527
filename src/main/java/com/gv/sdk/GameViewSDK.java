/*
 * Most of the SDK is static methods. They read the app id, secret key and member idn from
 * SDKConfig, build sorted parameter maps, and send signed POSTs through post, whose answers return
 * on the main thread as typed callbacks. Login runs from the Facebook support to a token to
 * FacebookLogin.ashx, which stores the member idn that later member requests carry. Pay loads the
 * product list, picks the product for the amount, and hands it to a GooglePay channel with
 * PayFinish as its callback. SDKInitialize must run first, because it stores the keys every
 * request is signed with and binds the database.
 */
package com.gv.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.gv.bean.GamePayObj;
import com.gv.bean.GoogleResult;
import com.gv.bean.QueryOrderBean;
import com.gv.bean.UpdateGooglecbBean;
import com.gv.db.DBManager;
import com.gv.http.Request;
import com.gv.http.RequestManager;
import com.gv.http.callback.JsonCallback;
import com.gv.http.error.AppException;
import com.gv.utils.FacebookLoginCallback;
import com.gv.utils.GameViewFacebookSupport;
import com.gv.utils.QueryOrderUtil;
import com.gv.utils.google.billing.Company;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * The GameView SDK's entry point: init, Facebook login through the GameView server, Google Play
 * pay, game data for the server, AppsFlyer tracking, the notice board and the exit dialog.
 */
public class GameViewSDK {
    private static GameViewSDK instance;
    /** One support per activity, so the results forwarded to it reach the callbacks registered on it. */
    private static final Map<Activity, GameViewFacebookSupport> facebookSupports = new WeakHashMap<Activity, GameViewFacebookSupport>();
    /**
     * The last dialog that startBoard showed. Each call replaces it, and onStop dismisses only
     * that one.
     */
    private Dialog board;

    /**
     * The SDK object is created once, but every call also passes the context to DBManager.init,
     * which rebinds only for a different application.
     */
    public static synchronized GameViewSDK getInstance(Context context) {
        if (instance == null) {
            instance = new GameViewSDK();
        }
        DBManager.init(context);
        return instance;
    }

    /** The instance that getInstance(Context) made; null before it. */
    public static GameViewSDK getInstance() {
        return instance;
    }

    /**
     * Initialises AppsFlyer with the dev key, no conversion listener and the application context,
     * then starts it on the Activity.
     */
    public static void appsflyInit(Activity act, String devKey) {
        AppsFlyerLib.getInstance().init(devKey, null, act.getApplicationContext());
        AppsFlyerLib.getInstance().start(act);
    }

    /** Keeps the app's keys, sets the language, and reports and consumes purchases left owned. */
    public static void SDKInitialize(Activity act, String channel, String appId, String secretKey, boolean debug, int lang, int orientation) {
        // The app id and secret key are stored first, because appParams and Request.postUrl read
        // them for every later request.
        SDKConfig.setGv_AppId(appId);
        SDKConfig.setSecretKey(secretKey);
        updateLang(lang);
        // Binds DBManager to this app before the query of leftover purchases starts.
        getInstance(act);
        QueryOrderUtil.getInstance().startQuery(act, appId);
    }

    public static void updateLang(int lang) {
        LangConfig.getInstance().setLang(lang);
    }

    /**
     * Synchronized, and keyed by the Activity, so repeated calls for one Activity return the same
     * support. The WeakHashMap drops the entry once that Activity is no longer referenced
     * elsewhere.
     */
    public static synchronized GameViewFacebookSupport getFacebookSupport(Activity act) {
        GameViewFacebookSupport support = facebookSupports.get(act);
        if (support == null) {
            support = new GameViewFacebookSupport(act);
            facebookSupports.put(act, support);
        }
        return support;
    }

    /** Facebook login; the server turns its token into the member's session. */
    public static void startLogin(Activity act, final GameViewSdkCallback callback) {
        getFacebookSupport(act).startFbLogin(new FacebookLoginCallback() {
            @Override
            public void onResult(String result) {
                // Cancel and error arrive as the sentinel strings onCancel and onError. Any other
                // string is taken as the Facebook token and sent to the server.
                if (GameViewFacebookSupport.onCancel.equals(result)) {
                    callback.onCancel();
                } else if (GameViewFacebookSupport.onError.equals(result)) {
                    callback.onFial();
                } else {
                    memberLogin(result, callback);
                }
            }
        });
    }

    /**
     * Posts app_id and fb_token, signed, to the server's Facebook login.
     */
    private static void memberLogin(String fbToken, final GameViewSdkCallback callback) {
        Map<String, Object> params = appParams();
        params.put("fb_token", fbToken);
        post("/handle/member/FacebookLogin.ashx", params, new JsonCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // Any code other than 1000 is reported the same way as a failed request, and the
                // data fields are read only after this check passes.
                if (result.get("code").getAsInt() != 1000) {
                    callback.onFial();
                    return;
                }
                JsonObject data = result.getAsJsonObject("data");
                // The idn goes into SDKConfig before the Bundle is built, so memberParams sends it
                // with every later report, and the Bundle reads it back from there.
                SDKConfig.setIdn(data.get("member_idn").getAsInt());
                Bundle bundle = new Bundle();
                bundle.putString("Token", data.get("token").getAsString());
                bundle.putInt("MemberIDN", SDKConfig.getIdn());
                bundle.putString("LoginID", data.get("login_id").getAsString());
                callback.onSucess(bundle);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onFial();
            }
        });
    }

    /**
     * Clears the current Facebook login before starting a new one.
     */
    public static void switchAccount(Activity act, GameViewSdkCallback callback) {
        LoginManager.getInstance().logOut();
        startLogin(act, callback);
    }

    /**
     * The item is a currency amount: it buys the product of the server's list whose currency_num
     * is that amount.
     */
    public static void startPay(final Activity act, final String serverId, final String roleId, final int item, final String order, final PayResultCallback callback) {
        // Asks for the app's product list for the google merchant.
        Map<String, Object> params = appParams();
        params.put("merchant", "google");
        post("/handle/mobilepayment/ListProduct.ashx", params, new JsonCallback<QueryOrderBean>() {
            @Override
            public void onSuccess(QueryOrderBean products) {
                String productId = null;
                // productId stays null if code is not 1000 or no currency_num matches. If several
                // match, the last one wins. For example, item 300 against a list with one entry
                // whose currency_num is 300 picks that entry's product_id.
                if (products.getCode() == 1000) {
                    for (QueryOrderBean.Product product : products.getData().getPay_list()) {
                        if (product.getCurrency_num() == item) {
                            productId = product.getProduct_id();
                        }
                    }
                }
                if (productId == null) {
                    // Code 0 with the gameview.data.err message means no product matched. A failed
                    // list request instead reports -1 with the server error message.
                    callback.payResultCallback(0, LangConfig.getInstance().findMessage("gameview.data.err"), item);
                    return;
                }
                PayFinish finish = new PayFinish(callback, item);
                // PayFinish is built before the channel because GooglePay takes it as its
                // callback. The field is set before buyProduct, so onResult can always dispose the
                // channel.
                finish.channel = new GooglePay(act, new GamePayObj(serverId, roleId, item), finish);
                finish.channel.buyProduct(order, productId, null, null, 0, null);
            }

            @Override
            public void onFailure(AppException e) {
                callback.payResultCallback(-1, LangConfig.getInstance().findMessage("gameview.rep.tx.server.error"), item);
            }
        });
    }

    /** Hands the pay channel's result to the game and disposes the channel. */
    private static class PayFinish implements PayChannelCallback {
        private final PayResultCallback callback;
        private final int item;
        PayChannel channel;

        PayFinish(PayResultCallback callback, int item) {
            this.callback = callback;
            this.item = item;
        }

        /**
         * Disposes the channel, then reports to the game with the amount that was passed to
         * startPay.
         */
        @Override
        public void onResult(int code, String message, int currencyNum) {
            channel.dispose();
            callback.payResultCallback(code, message, item);
        }

        @Override
        public void failCall(String message) {
            // A channel failure is reported as code 0, the same code as a missing product.
            onResult(0, message, item);
        }
    }

    public static void exitGame(Activity act, final ExitCallBack callBack) {
        LangConfig lang = LangConfig.getInstance();
        // Messages come from LangConfig in the language set by updateLang. The negative button has
        // no listener, so it only closes the dialog.
        new AlertDialog.Builder(act)
                .setMessage(lang.findMessage("gameview.exit.message"))
                .setPositiveButton(lang.findMessage("gameview.ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.exit();
                    }
                })
                .setNegativeButton(lang.findMessage("gameview.cancel"), null)
                .show();
    }

    /** Closes the notice board if it is showing. */
    public void onStop() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
    }

    /** Shows the server's notice board for this app. */
    public void startBoard(Activity act) {
        // The page address is the base URL, "/board?app_id=" and the app id, with no encoding.
        WebView page = new WebView(act);
        page.loadUrl(GameViewAPI.mBaseUrl + "/board?app_id=" + SDKConfig.getGv_AppId());
        board = new Dialog(act);
        board.setContentView(page);
        board.show();
    }

    public void SendGameData(Context ctx, String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        // Member parameters plus the role's server and level fields. The answer is only logged,
        // and ctx is not used.
        Map<String, Object> params = memberParams();
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        post("/handle/api/GameData.ashx", params, logged("SendGameData"));
    }

    public void GameDoevent(Context ctx, String roleId, String serverId) {
        Map<String, Object> params = memberParams();
        params.put("role_id", roleId);
        params.put("server_id", serverId);
        // The event is always create_role. The example waits for this request to reach the server.
        params.put("event", "create_role");
        post("/handle/api/GameDoevent.ashx", params, logged("GameDoevent"));
    }

    public void TrackingLevel(Context ctx, String level) {
        track(ctx, AFInAppEventType.LEVEL_ACHIEVED, AFInAppEventParameterName.LEVEL, level);
    }

    public void TrackingpecificLevel(Context ctx, String level) {
        // The event name is built from the level, for example level "5" becomes the event
        // "level_5".
        track(ctx, "level_" + level, AFInAppEventParameterName.LEVEL, level);
    }

    public void TrackingTutorialCompletion(Context ctx) {
        track(ctx, AFInAppEventType.TUTORIAL_COMPLETION, AFInAppEventParameterName.SUCCESS, true);
    }

    public void logPayResult(Context ctx, String orderId, String currencyCode, String price) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(AFInAppEventParameterName.ORDER_ID, orderId);
        values.put(AFInAppEventParameterName.CURRENCY, currencyCode);
        // The revenue is sent as the price string, unchanged.
        values.put(AFInAppEventParameterName.REVENUE, price);
        track(ctx, AFInAppEventType.PURCHASE, values);
    }

    /** Keeps the order until the server has delivered its purchase. */
    public void putCacheGamePayObj(String orderId, GamePayObj obj) {
        // The order id becomes the row's payload, so caching the same order again replaces its
        // row.
        DBManager.getInstance().getDao(Company.class).save(new Company(orderId, obj.getZoneId(), obj.getRoleId(), obj.getCurrencyNum()));
    }

    /** Has the server verify a new purchase of the order and deliver it. */
    public void googleResultCallBack(String orderId, int idn, String zoneId, String roleId, String merchant, String purchaseData, String signature, JsonCallback<GoogleResult> callback) {
        Map<String, Object> params = appParams();
        params.put("order_id", orderId);
        // This idn comes from the caller, not from SDKConfig.
        params.put("idn", idn);
        params.put("zone_id", zoneId);
        params.put("role_id", roleId);
        params.put("merchant", merchant);
        params.put("purchase_data", purchaseData);
        params.put("signature", signature);
        post("/handle/mobilepayment/GoogleCallback.ashx", params, callback);
    }

    /** Reports a purchase that was left owned, so that the server delivers it. */
    public void UpdateGooglecb(String purchaseData, String signature, JsonCallback<UpdateGooglecbBean> callback) {
        Map<String, Object> params = memberParams();
        params.put("purchase_data", purchaseData);
        params.put("signature", signature);
        post("/handle/mobilepayment/UpdateGooglecb.ashx", params, callback);
    }

    private static Map<String, Object> appParams() {
        // A TreeMap keeps keys sorted, so postUrl signs them in a fixed order. Every request
        // carries app_id.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("app_id", SDKConfig.getGv_AppId());
        return params;
    }

    private static Map<String, Object> memberParams() {
        Map<String, Object> params = appParams();
        // Adds the member idn that memberLogin stored in SDKConfig.
        params.put("idn", SDKConfig.getIdn());
        return params;
    }

    private static void post(String path, Map<String, Object> params, JsonCallback<?> callback) {
        // The map constructor URL-encodes and signs the parameters. The callback is attached
        // before the request is queued, because RequestManager reads it on the worker thread.
        Request request = new Request(GameViewAPI.mBaseUrl + path, params);
        request.setCallback(callback);
        RequestManager.getInstance().performRequest(request);
    }

    /**
     * Builds a callback for reports that need no answer. Success logs the JSON, and failure logs
     * the wrapped cause.
     */
    private static JsonCallback<JsonObject> logged(final String call) {
        return new JsonCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                Logger.d(call + ": " + result);
            }

            @Override
            public void onFailure(AppException e) {
                Logger.w(call + " failed: " + e.getCause());
            }
        };
    }

    /**
     * Wraps a single key and value in a map for the main track method.
     */
    private static void track(Context ctx, String event, String key, Object value) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(key, value);
        track(ctx, event, values);
    }

    private static void track(Context ctx, final String event, Map<String, Object> values) {
        // Logged before sending. The AppsFlyer listener below only logs the outcome and never
        // retries.
        Logger.d("track " + event + " " + values);
        AppsFlyerLib.getInstance().logEvent(ctx, event, values, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.d(event + " sent");
            }

            @Override
            public void onError(int code, String message) {
                Logger.w(event + " not sent: " + message);
            }
        });
    }
}
