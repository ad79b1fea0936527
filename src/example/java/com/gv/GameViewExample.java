/*
 * Drives one pass through the SDK as a game would: init, Facebook login, a Google Play purchase, a
 * create-role report and exit, each through the Zenvovo proxy singletons on an Activity built by
 * Robolectric. Every callback reports through print, which also appends to steps. Between stages
 * the run waits on the size of that list, so the stages run one after another. All stages share
 * one GameView server, which is stopped at the end.
 */
package com.gv;

import static com.gv.RobolectricHost.answer;
import static com.gv.RobolectricHost.openShareActivity;
import static com.gv.RobolectricHost.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.gv.server.GameViewServer;
import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoChargerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoDataManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoExitManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;
import com.zenvovo.platform.android.game.proxy.ZenvovoSessionManagerImpl;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: a game Activity under Robolectric, with the platform calling the proxies against
 * the GameView server stand-in. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewExample {
    /**
     * Every printed step, in order. The waits below count its entries, so adding or removing a
     * print call shifts every later count.
     */
    private final List<String> steps = new ArrayList<>();

    private void print(String step) {
        System.out.println("[example] " + step);
        steps.add(step);
    }

    @Test
    public void run() throws Exception {
        GameViewServer server = RobolectricHost.server();
        print("GameView server stand-in at " + server.url());
        // A plain Activity taken through setup(), which serves as the game's Activity. Every SDK
        // call below is given this one object.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // Only the success callback is supplied; the other two arguments are null.
        ZenvovoActivityStubImpl.getInstance().applicationInit(game, () -> print("init: success"), null, null);

        ZenvovoSessionManagerImpl.getInstance().Login(game, new IZenvovoSessionCallBack() {
            public void onLoginSuccess(String uid, String userName, String token, boolean switchAccount) {
                print("login: success, uid " + uid + ", token " + token);
            }

            public void onLoginFailed(String message) {
                print("login: failed, " + message);
            }

            public void onLoginCancel() {
                print("login: cancelled");
            }
        });
        // The player signs in on the Facebook stand-in's login screen.
        answer(openShareActivity(game), Activity.RESULT_OK, new Intent().putExtra("access_token", "example-facebook-token"));
        // Three entries by now: the server address, the init success, and one of the three login
        // outcomes.
        waitFor(() -> steps.size() == 3);

        Bundle order = new Bundle();
        order.putString("PAY_ITEM_STRING", "gold_300");
        order.putString("ORDER_STRING", "EXAMPLE-ORDER-1");
        ZenvovoPlatformInterface.getInstance().pay(game, ZenvovoChargerImpl.getInstance(),
                new ZenvovoPayParams(order, new ZenvovoRoleInfo("s1", "r1")), new IZenvovoPayCallBack() {
                    public void onSuccess(String channelOrder, String orderId, String extra) {
                        print("pay: success, order " + orderId);
                    }

                    public void onFail(String message) {
                        print("pay: failed, " + message + " (the billing stand-in answers unpaid)");
                    }
                });
        // The fourth entry is the pay result. Success and failure both count, so the run goes on
        // whichever way the purchase ends.
        waitFor(() -> steps.size() == 4);

        ParamsContainer role = new ParamsContainer();
        role.put("serverno", "s1");
        role.put("role_id", "r1");
        ZenvovoDataManagerImpl.getInstance().setDatas(game, ZenvovoDataTypes.DATA_CREATE_ROLE, role);
        // The create-role report has no callback here, so the run waits until the server has
        // received a GameDoevent.ashx request, then adds the fifth entry itself.
        waitFor(() -> !RobolectricHost.received("GameDoevent.ashx").isEmpty());
        print("game data: the server took the create-role report");

        ZenvovoExitManagerImpl.getInstance().exit(game, () -> print("exit: onChannelExit"));
        // The player confirms the exit dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The sixth entry is onChannelExit, which is reached only after the dialog's positive
        // button has been clicked.
        waitFor(() -> steps.size() == 6);
        server.stop();
    }
}
