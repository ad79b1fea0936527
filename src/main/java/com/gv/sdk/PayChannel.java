/*
 * Buys a product for an order through one payment route; dispose ends the route's work.
 */
package com.gv.sdk;

public interface PayChannel {
    void buyProduct(String orderId, String product, String productName, String currencyCode, float price, Object purchase);

    void dispose();
}
