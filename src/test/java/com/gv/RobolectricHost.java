/*
 * Test helpers shared by the Robolectric suites. server() must run in each test's setup: it reuses
 * one GameViewServer, clears the forms it recorded and points GameViewAPI and SDKConfig at it, so
 * received() sees only the current test's requests. waitFor pumps the main looper while answers
 * come in from worker threads. openShareActivity and answer drive ShareActivity and the screen it
 * starts for a result.
 */
package com.gv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gv.fragment.ShareActivity;
import com.gv.sdk.GameViewAPI;
import com.gv.sdk.SDKConfig;
import com.gv.server.GameViewServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the host app and the player do around the SDK under Robolectric, for the tests and the example. */
public final class RobolectricHost {
    /** The keys of src/main/assets/funcellconfig.xml. */
    public static final String APP_ID = "1001";
    public static final String SECRET_KEY = "sample-secret-key";
    private static GameViewServer server;

    /** The GameView server stand-in, started once, emptied of earlier requests, with the SDK pointed at it. */
    public static GameViewServer server() throws IOException {
        // Created once, so every later test reuses the same server and URL.
        if (server == null) {
            server = new GameViewServer(APP_ID, SECRET_KEY);
        }
        // Without this, forms from earlier tests would show up in received() and break its counts.
        server.received.clear();
        GameViewAPI.mBaseUrl = server.url();
        SDKConfig.setGv_AppId(APP_ID);
        SDKConfig.setSecretKey(SECRET_KEY);
        return server;
    }

    /** The forms the server stand-in took at this endpoint since server(). */
    public static List<Map<String, String>> received(String endpoint) {
        // Needs server() first, since server stays null until then. Each recorded form names its
        // endpoint under the "endpoint" key.
        return server.received.stream().filter(form -> form.get("endpoint").equals(endpoint)).toList();
    }

    /** Runs the main thread's tasks until done holds: server answers arrive from worker threads. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is 10 seconds. Each round idles the looper, checks done and then sleeps 5
        // ms so that worker threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which is what ends the loop on timeout.
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than an exception the test would have
                // to declare.
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the ShareActivity that the host asked for, as Android would. */
    public static ShareActivity openShareActivity(Activity host) {
        // Robolectric records the intent the host started but launches nothing itself. Building
        // ShareActivity from that intent and running setup plays out the launch.
        return Robolectric.buildActivity(ShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The player leaves the Facebook stand-in's screen that the activity started, with this result. */
    public static Intent answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the screen that the activity started for a result. receiveResult hands it back
        // with its request code, so the activity's onActivityResult sees the player's answer. The
        // screen is returned so tests can check the extras it was given.
        Intent screen = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(screen, resultCode, data);
        return screen;
    }
}
