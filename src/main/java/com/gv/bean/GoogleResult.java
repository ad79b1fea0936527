/*
 * Gson fills the private fields by reflection, so the field names must be the JSON keys. A key
 * missing from the answer leaves null or 0.
 */
package com.gv.bean;

/** The server's answer to a purchase verification. */
public class GoogleResult {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String currency_code;
        private String price;

        public String getCurrency_code() {
            return currency_code;
        }

        public String getPrice() {
            return price;
        }
    }
}
