/* Stand-in for Google Play in-app billing (the IabHelper classes of Play's billing sample), not ours.
 * Setup succeeds; a purchase ends as a user cancel unless a test has called
 * IabHelper.payNextPurchase(); bought products stay owned until consumed. An inventory query
 * fails, as with the store out of reach, only after a test has called IabHelper.failNextQuery(). */
package com.gv.utils.google.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    /** The Play account's products that are owned and not consumed, by product id. */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static boolean payNext;
    private static boolean failNextQuery;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public boolean mSetupDone;

    /**
     * Ignores the context; the sample's helper takes a public key too and uses both to bind
     * billing and check signatures.
     */
    public IabHelper(Context context) {
    }

    /** For tests only: the next purchase flow is paid instead of cancelled by the user. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** For tests only: the next inventory query fails with no inventory. */
    public static synchronized void failNextQuery() {
        failNextQuery = true;
    }

    /** Whether the failure that failNextQuery() asked for has yet to happen. */
    public static synchronized boolean queryFailurePending() {
        return failNextQuery;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        handler.post(() -> {
            mSetupDone = true;
            listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
        });
    }

    /**
     * Never throws and checks no setup, here and in consumeAsync, unlike the sample, which throws
     * when setup is not done or another async call runs.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        handler.post(() -> {
            Inventory inventory;
            synchronized (IabHelper.class) {
                inventory = failNextQuery ? null : new Inventory(new LinkedHashMap<>(owned));
                failNextQuery = false;
            }
            listener.onQueryInventoryFinished(inventory == null
                    ? new IabResult(IabResult.SERVICE_UNAVAILABLE, "Error refreshing inventory.")
                    : new IabResult(IabResult.OK, "Inventory refresh successful."), inventory);
        });
    }

    /**
     * Ignores act and requestCode and opens no screen; the sample starts Play's purchase screen
     * and ends it in handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
        final Purchase purchase;
        synchronized (IabHelper.class) {
            purchase = payNext ? new Purchase(sku, payload) : null;
            payNext = false;
            if (purchase != null) {
                owned.put(sku, purchase);
            }
        }
        handler.post(() -> listener.onIabPurchaseFinished(purchase == null
                ? new IabResult(IabResult.USER_CANCELLED, "User canceled.")
                : new IabResult(IabResult.OK, "Success"), purchase));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        handler.post(() -> listener.onConsumeFinished(purchase, consume(purchase)));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) throws IabAsyncInProgressException {
        handler.post(() -> {
            List<IabResult> results = new ArrayList<>();
            for (Purchase purchase : purchases) {
                results.add(consume(purchase));
            }
            listener.onConsumeMultiFinished(purchases, results);
        });
    }

    private static synchronized IabResult consume(Purchase purchase) {
        return owned.remove(purchase.getSku(), purchase)
                ? new IabResult(IabResult.OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(IabResult.ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
    }

    /** The stand-in answers a purchase flow at once, so no screen result comes back here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Unbinds nothing, as nothing was bound; the sample unbinds the billing service here.
     */
    public void disposeWhenFinished() {
    }
}
