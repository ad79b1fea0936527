/*
 * Only code is kept from the UpdateGooglecb.ashx answer. Gson skips every other key.
 */
package com.gv.bean;

/** The server's answer to a leftover purchase report. */
public class UpdateGooglecbBean {
    private int code;

    public int getCode() {
        return code;
    }
}
