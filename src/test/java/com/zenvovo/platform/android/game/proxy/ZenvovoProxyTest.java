/*
 * Robolectric tests of the platform adapter's entry points: init, activity stop, login and logout,
 * game data, exit and custom functions. setUp points the SDK at the recording server and
 * initializes GameViewSDK. Login runs through ShareActivity, where logIn answers with a Facebook
 * token that the server turns into a member idn. session records each session callback as one
 * line, and tests compare those lines with the forms the server received, using waitFor where
 * answers come in from worker threads.
 */
package com.zenvovo.platform.android.game.proxy;

import static com.gv.RobolectricHost.answer;
import static com.gv.RobolectricHost.openShareActivity;
import static com.gv.RobolectricHost.received;
import static com.gv.RobolectricHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gv.RobolectricHost;
import com.gv.sdk.LangConfig;
import com.gv.sdk.SDKConfig;
import com.gv.server.GameViewServer;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ZenvovoProxyTest {
    private GameViewServer server;
    private Activity act;
    /** What the platform's session callback heard, one line per call. */
    private final List<String> session = new ArrayList<>();
    private final IZenvovoSessionCallBack sessionCallBack = new IZenvovoSessionCallBack() {
        public void onLoginSuccess(String uid, String userName, String token, boolean switchAccount) {
            // Only whether the token is non-empty is recorded, so the expected lines need not know
            // its value.
            session.add("success " + uid + " " + userName + " " + !token.isEmpty() + " " + switchAccount);
        }

        public void onLoginFailed(String message) {
            session.add("failed " + message);
        }

        public void onLoginCancel() {
            session.add("cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = RobolectricHost.server();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        com.gv.sdk.GameViewSDK.getInstance(act);
    }

    /**
     * Answers the pending ShareActivity login screen with an OK result carrying the Facebook
     * token.
     */
    private void logIn(String fbToken) {
        answer(openShareActivity(act), Activity.RESULT_OK, new Intent().putExtra("access_token", fbToken));
    }

    @Test
    public void initReadsTheConfigAndReportsSuccess() {
        // The app id is cleared first, so the later check proves that init read it again from the
        // config.
        SDKConfig.setGv_AppId(null);
        ZenvovoActivityStubImpl stub = new ZenvovoActivityStubImpl();
        boolean[] initDone = {false};
        // The checks follow without a wait, so the init callback must have run before
        // applicationInit returns.
        stub.applicationInit(act, () -> initDone[0] = true, sessionCallBack, null);

        assertTrue(initDone[0]);
        assertTrue(stub.isInit);
        assertEquals(RobolectricHost.APP_ID, SDKConfig.getGv_AppId());
        waitFor(() -> !received("ListProduct.ashx").isEmpty()); // QueryOrderUtil looks for leftover purchases
    }

    @Test
    public void onStopClosesTheBoardOnlyAfterInit() {
        ZenvovoActivityStubImpl stub = new ZenvovoActivityStubImpl();
        // Before init, onStop leaves the board showing; after applicationInit the same call closes
        // it.
        ZenvovoCustomManagerImpl.getInstance().funShowBoard(act);
        Dialog board = ShadowDialog.getLatestDialog();
        stub.onStop(act);
        assertTrue(board.isShowing());

        stub.applicationInit(act, () -> { }, sessionCallBack, null);
        stub.onStop(act);
        assertFalse(board.isShowing());
    }

    @Test
    public void loginHandsTheMemberToThePlatform() {
        // Cleared first, so the final check proves that login set it.
        ZenvovoPlatformInterface.getInstance().loggedIn = false;
        ZenvovoSessionManagerImpl.getInstance().Login(act, sessionCallBack);
        logIn("fb-token-login");
        waitFor(() -> !session.isEmpty());

        int idn = SDKConfig.getIdn();
        // The member idn comes from the server and is above 10000 here. It is reported as both uid
        // and userName, with switchAccount false on a first login.
        assertTrue(idn > 10000);
        assertEquals("success " + idn + " " + idn + " true false", session.get(0));
        assertTrue(ZenvovoPlatformInterface.getInstance().loggedIn);
    }

    @Test
    public void loginFailureAndCancelReachThePlatform() {
        ZenvovoSessionManagerImpl.getInstance().Login(act, sessionCallBack);
        // A cancelled screen gives "cancel". RESULT_FIRST_USER and a token the server refuses both
        // give "failed unkonw".
        answer(openShareActivity(act), Activity.RESULT_CANCELED, null);
        ZenvovoSessionManagerImpl.getInstance().Login(act, sessionCallBack);
        answer(openShareActivity(act), Activity.RESULT_FIRST_USER, null); // Facebook error
        ZenvovoSessionManagerImpl.getInstance().Login(act, sessionCallBack);
        logIn(""); // the server refuses the token
        // Waits for all three because the refused token's answer comes from the server
        // asynchronously.
        waitFor(() -> session.size() == 3);

        assertEquals(List.of("cancel", "failed unkonw", "failed unkonw"), session);
    }

    @Test
    public void logoutSwitchesToAnotherAccount() {
        ZenvovoSessionManagerImpl.getInstance().Login(act, sessionCallBack);
        logIn("fb-token-first");
        waitFor(() -> session.size() == 1);
        int first = SDKConfig.getIdn();

        // Logout starts a new login screen. Success there reports switchAccount true and stores a
        // different idn.
        ZenvovoSessionManagerImpl.getInstance().Logout(act, sessionCallBack);
        logIn("fb-token-second");
        waitFor(() -> session.size() == 2);

        assertNotEquals(first, SDKConfig.getIdn());
        assertEquals("success " + SDKConfig.getIdn() + " " + SDKConfig.getIdn() + " true true", session.get(1));
    }

    @Test
    public void gameDataReachesTheServerAndTracking() {
        ParamsContainer role = new ParamsContainer();
        role.put("serverno", "s7");
        role.put("server_name", "Seven");
        role.put("role_id", "r42");
        role.put("role_name", "Hero");
        role.put("role_level", "167");
        ZenvovoDataManagerImpl data = ZenvovoDataManagerImpl.getInstance();

        // Role info is expected to show a dialog at once.
        data.setDatas(act, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, role);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Creating a role sends forms to both GameData.ashx and GameDoevent.ashx. The GameData
        // form carries the server name, role name and level.
        data.setDatas(act, ZenvovoDataTypes.DATA_CREATE_ROLE, role);
        waitFor(() -> !received("GameData.ashx").isEmpty() && !received("GameDoevent.ashx").isEmpty());
        assertTrue(received("GameData.ashx").stream().anyMatch(form -> form.get("server_name").equals("Seven") && form.get("role_name").equals("Hero") && form.get("role_level").equals("167")));

        data.setDatas(act, ZenvovoDataTypes.DATA_ROLE_LEVELUP, role);
        // The same container is changed after the first level-up, so the two calls report 167 and
        // then 168.
        role.put("role_level", "168");
        data.setDatas(act, ZenvovoDataTypes.DATA_ROLE_LEVELUP, role);
        // The expected logs hold af_level_achieved with level 168 and a level_167 event, but no
        // level_168 event.
        assertTrue(logged("track af_level_achieved {af_level=168}"));
        assertTrue(logged("track level_167 "));
        assertFalse(logged("track level_168 "));
    }

    /**
     * Matches log lines under the GameViewSDK tag by prefix. The trailing space in "level_167 "
     * keeps it from matching a longer name such as level_1670.
     */
    private static boolean logged(String start) {
        return ShadowLog.getLogsForTag("GameViewSDK").stream().anyMatch(log -> log.msg.startsWith(start));
    }

    @Test
    public void confirmedExitReachesOnChannelExit() {
        boolean[] exited = {false};
        // exit shows a confirmation dialog and does not call back before a button is pressed.
        ZenvovoExitManagerImpl.getInstance().exit(act, () -> exited[0] = true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(exited[0]);

        // Only the positive button leads to the callback. The looper is idled before the check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited[0]);
    }

    @Test
    public void customFunctions() {
        ZenvovoCustomManagerImpl custom = ZenvovoCustomManagerImpl.getInstance();
        ParamsContainer lang = new ParamsContainer();
        lang.put("type", "1");
        // Type "1" loads another language, so gameview.ok no longer reads OK. An empty type ends
        // with the English text again.
        custom.funUpdateLang(act, lang);
        assertEquals("确定", LangConfig.getInstance().findMessage("gameview.ok"));
        lang.put("type", "");
        custom.funUpdateLang(act, lang);
        assertEquals("OK", LangConfig.getInstance().findMessage("gameview.ok"));

        // The board is a dialog whose content is a WebView. It loads the server URL plus /board
        // with app_id 1001.
        custom.funShowBoard(act);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView page = (WebView) content.getChildAt(0);
        assertEquals(server.url() + "/board?app_id=1001", shadowOf(page).getLastLoadedUrl());

        // Locale.KOREA gives KR. Locale.ENGLISH has no country, yet the answer is EN.
        act.getResources().getConfiguration().setLocale(Locale.KOREA);
        assertEquals("KR", custom.funGetIp(act));
        act.getResources().getConfiguration().setLocale(Locale.ENGLISH);
        assertEquals("EN", custom.funGetIp(act));

        // appFlyer is expected to log a tutorial-completion track event with af_success=true.
        custom.appFlyer(act);
        assertTrue(logged("track af_tutorial_completion {af_success=true}"));
        assertEquals("GameView Adapter", custom.getAppName(act));
    }
}
