/*
 * Reports how an SDK dialog ended: success with a result bundle, failure or cancel.
 */
package com.gv.sdk;

import android.os.Bundle;

public interface GameViewSdkCallback {
    void onSucess(Bundle bundle);

    void onFial();

    void onCancel();
}
