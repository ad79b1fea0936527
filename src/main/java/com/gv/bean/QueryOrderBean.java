/*
 * Gson fills this from the ListProduct.ashx answer, with field names as the JSON keys. startPay
 * uses pay_list only when code is 1000, and picks the product_id whose currency_num equals the
 * requested amount.
 */
package com.gv.bean;

import java.util.List;

/** The server's product list for the app. */
public class QueryOrderBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Product> pay_list;

        public List<Product> getPay_list() {
            return pay_list;
        }
    }

    public static class Product {
        private String product_id;
        private int currency_num;

        public String getProduct_id() {
            return product_id;
        }

        public int getCurrency_num() {
            return currency_num;
        }
    }
}
