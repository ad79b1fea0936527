/*
 * Robolectric tests of Google Play payment through ZenvovoPlatformInterface.pay, GooglePay,
 * QueryOrderUtil and GoogleSkuReceiver. setUp points the SDK at the recording server, initializes
 * GameViewSDK and marks the platform logged in. IabHelper's static switches, payNextPurchase and
 * failNextQuery, decide how the next billing call ends. inventory() reads what the account still
 * owns, so a consumed purchase shows as null. Each test checks the lines payCallBack recorded and
 * the forms the server received.
 */
package com.zenvovo.platform.android.game.proxy;

import static com.gv.RobolectricHost.received;
import static com.gv.RobolectricHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.gv.RobolectricHost;
import com.gv.bean.GamePayObj;
import com.gv.sdk.GameViewSDK;
import com.gv.sdk.GooglePay;
import com.gv.sdk.GoogleSkuReceiver;
import com.gv.sdk.PayChannelCallback;
import com.gv.utils.QueryOrderUtil;
import com.gv.utils.google.billing.IabHelper;
import com.gv.utils.google.billing.Inventory;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Activity act;
    /** What the platform's pay callback heard, one line per call. */
    private final List<String> results = new ArrayList<>();
    /**
     * Records "success " plus the order id, or "fail " plus the message.
     */
    private final IZenvovoPayCallBack payCallBack = new IZenvovoPayCallBack() {
        public void onSuccess(String channelOrder, String order, String extra) {
            results.add("success " + order);
        }

        public void onFail(String message) {
            results.add("fail " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        RobolectricHost.server();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        GameViewSDK.getInstance(act);
        // Set directly so that pay doesn't stop at the login hint, which is tested on its own in
        // payWhileLoggedOutShowsTheHintOnly.
        ZenvovoPlatformInterface.getInstance().loggedIn = true;
    }

    /**
     * The item and order go in under PAY_ITEM_STRING and ORDER_STRING, with role info for zone s7
     * and role r42. s7 is the zone_id that the verification form later carries.
     */
    private static ZenvovoPayParams params(String item, String order) {
        Bundle bundle = new Bundle();
        bundle.putString("PAY_ITEM_STRING", item);
        bundle.putString("ORDER_STRING", order);
        return new ZenvovoPayParams(bundle, new ZenvovoRoleInfo("s7", "r42"));
    }

    private void pay(String item, String order) {
        // Counting first makes waitFor wait for this call's own result, even when earlier calls
        // already added lines. In unpaidOrUnknownItemEndsInPayFailure the second pay waits for
        // results to pass 1.
        int before = results.size();
        ZenvovoPlatformInterface.getInstance().pay(act, ZenvovoChargerImpl.getInstance(), params(item, order), payCallBack);
        waitFor(() -> results.size() > before);
    }

    /** The products that the billing stand-in's account owns, as its inventory answers. */
    private Inventory inventory() {
        // A one-element array lets the listener lambda store the inventory. It stays null if the
        // listener never runs.
        Inventory[] inventory = {null};
        try {
            new IabHelper(act).queryInventoryAsync((result, inv) -> inventory[0] = inv);
        } catch (IabHelper.IabAsyncInProgressException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return inventory[0];
    }

    /**
     * Buys sku with payload "earlier-order" and request code 101. The empty listener consumes
     * nothing, so the account keeps owning the product as a leftover.
     */
    private void ownLeftover(String sku) {
        IabHelper.payNextPurchase();
        new IabHelper(act).launchPurchaseFlow(act, sku, 101, (result, purchase) -> { }, "earlier-order");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() {
        // Only the next purchase is paid; a pay without this switch is treated as cancelled.
        IabHelper.payNextPurchase();
        pay("vip1", "ORD-1");

        assertEquals(List.of("success ORD-1"), results);
        // The verification form at GoogleCallback.ashx carries the order id and zone. Its purchase
        // data names productId vip1_month, so item vip1 was bought as product vip1_month.
        Map<String, String> verified = received("GoogleCallback.ashx").get(0);
        assertEquals("ORD-1", verified.get("order_id"));
        assertEquals("s7", verified.get("zone_id"));
        assertTrue(verified.get("purchase_data").contains("\"productId\":\"vip1_month\""));
        // After delivery the purchase is consumed and no longer owned.
        assertNull(inventory().getPurchase("vip1_month"));
    }

    @Test
    public void unpaidOrUnknownItemEndsInPayFailure() {
        // gold_300 with no paid switch ends as a cancel. gold_123 ends as invalid data. Neither
        // sends a verification form.
        pay("gold_300", "ORD-2");
        pay("gold_123", "ORD-3");

        assertEquals(List.of("fail The payment was cancelled.", "fail The payment data is not valid."), results);
        assertTrue(received("GoogleCallback.ashx").isEmpty());
    }

    @Test
    public void ownedLeftoverIsDeliveredAsOrderLose() {
        // A pay for a product the account already owns delivers the leftover through
        // UpdateGooglecb.ashx under its earlier payload and consumes it. The new order itself
        // fails with the retry message.
        ownLeftover("gold_300");
        pay("gold_300", "ORD-4");

        assertEquals(List.of("fail An earlier purchase was completed and delivered. Please try again."), results);
        assertTrue(received("UpdateGooglecb.ashx").get(0).get("purchase_data").contains("earlier-order"));
        assertNull(inventory().getPurchase("gold_300"));
    }

    @Test
    public void queryOrderUtilReportsAndConsumesLeftovers() {
        ownLeftover("gold_60");
        ownLeftover("gold_980");
        // startQuery reports each leftover, two here, and consumes them. The wait ends only once
        // both products are gone from the inventory.
        QueryOrderUtil.getInstance().startQuery(act, RobolectricHost.APP_ID);
        waitFor(() -> inventory().getPurchase("gold_60") == null && inventory().getPurchase("gold_980") == null);

        assertEquals(2, received("UpdateGooglecb.ashx").size());
    }

    @Test
    public void queryOrderUtilOutlivesAFailedInventoryQuery() {
        // A failed inventory query must be absorbed: the wait ends once the failure is used up,
        // with nothing reported and no exception.
        IabHelper.failNextQuery();
        QueryOrderUtil.getInstance().startQuery(act, RobolectricHost.APP_ID);
        waitFor(() -> !IabHelper.queryFailurePending());
        assertTrue(received("UpdateGooglecb.ashx").isEmpty());
    }

    @Test
    public void disposeWhileSetupIsPolledEndsInFailure() {
        // GooglePay is built directly with zone s7, role r42 and 300 currency.
        GooglePay pay = new GooglePay(act, new GamePayObj("s7", "r42", 300), new PayChannelCallback() {
            public void onResult(int code, String message, int currencyNum) {
                results.add(code + " " + message);
            }

            public void failCall(String message) {
                results.add("fail " + message);
            }
        });
        // dispose follows buyProduct at once, before setup is done. Idling the looper then yields
        // a single failCall with the unavailable message.
        pay.buyProduct("ORD-6", "gold_300", null, null, 0, null);
        pay.dispose();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("fail Google Play payment is not available on this device."), results);
    }

    @Test
    public void payWhileLoggedOutShowsTheHintOnly() {
        // Logged out, pay only shows the hint. GetPayParams does not return the given params, and
        // no callback fires.
        ZenvovoPlatformInterface.getInstance().loggedIn = false;
        ZenvovoPayParams params = params("gold_300", "ORD-5");
        ZenvovoPlatformInterface.getInstance().pay(act, ZenvovoChargerImpl.getInstance(), params, payCallBack);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please log in before paying.", ShadowToast.getTextOfLatestToast());
        assertNotSame(params, ZenvovoChargerImpl.getInstance().GetPayParams());
        assertTrue(results.isEmpty());
    }

    @Test
    public void skuReceiverOpTypeZeroMarksRegistration() {
        // An intent with opType 0 makes isReg true.
        new GoogleSkuReceiver().onReceive(act, new Intent().putExtra("opType", 0));
        assertTrue(GoogleSkuReceiver.isReg());
    }
}
