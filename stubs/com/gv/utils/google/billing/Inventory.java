/* Stand-in for Google Play in-app billing (the IabHelper classes of Play's billing sample), not ours.
 * Setup succeeds; a purchase ends as a user cancel unless a test has called
 * IabHelper.payNextPurchase(); bought products stay owned until consumed. */
package com.gv.utils.google.billing;

import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
