/* Stand-in for Google Play in-app billing (the IabHelper classes of Play's billing sample), not ours.
 * Setup succeeds; a purchase ends as a user cancel unless a test has called
 * IabHelper.payNextPurchase(); bought products stay owned until consumed. */
package com.gv.utils.google.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final String originalJson;

    /**
     * Unlike the billing sample's Purchase, which parses the JSON and signature that Play returns,
     * this stub builds its own JSON from the SKU and payload, with a random order id and token.
     */
    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        try {
            originalJson = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /** The stand-in has no Play signing key: the signature is the JSON's hash. */
    public String getSignature() {
        return Integer.toHexString(originalJson.hashCode());
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
