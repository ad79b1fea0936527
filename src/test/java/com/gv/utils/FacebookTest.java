/*
 * Robolectric tests of the Facebook features reached through GameViewSDK's GameViewFacebookSupport
 * and through ZenvovoCustomManagerImpl. Each test starts a fresh activity with no current access
 * token and triggers one feature. It then plays the player's answer through RobolectricHost.answer
 * and compares what the callbacks recorded in heard, in order. Sharing, inviting and liking all go
 * through ShareActivity, so the tests check both the extras sent to the screen and the results
 * passed back.
 */
package com.gv.utils;

import static com.gv.RobolectricHost.answer;
import static com.gv.RobolectricHost.openShareActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.share.widget.LikeView;
import com.gv.sdk.GameViewSDK;
import com.gv.sdk.GameViewSdkCallback;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private Activity act;
    private GameViewFacebookSupport support;
    /** What the callbacks heard, one line per call. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        support = GameViewSDK.getFacebookSupport(act);
        // The current token is static and would otherwise carry a login over from an earlier test.
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Records a share success as its result text and an error as "error " plus its message.
     */
    private final IZenvovoCallBack<String> shareCallBack = new IZenvovoCallBack<String>() {
        public void onSuccess(String result) {
            heard.add(result);
        }

        public void onError(ZenvovoException e) {
            heard.add("error " + e.getMessage());
        }
    };

    @Test
    public void facebookSharePostsThePhotoOnlyWithTheFacebookApp() throws Exception {
        // A real 4x4 PNG is written so that the share has a readable image file at the "image"
        // path.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ParamsContainer params = new ParamsContainer();
        params.put("image", photo.getPath());

        // Without an app named com.facebook.katana the share fails at once. It reports "failed",
        // shows the install hint and starts no screen.
        ZenvovoCustomManagerImpl.getInstance().facebookShare(act, params, shareCallBack);
        assertEquals(List.of("error failed"), heard);
        assertEquals("Please install the Facebook app to share.", ShadowToast.getTextOfLatestToast());

        // Installing a package with that name makes CheckApkExist.checkFacebookExist true, so the
        // second share gets as far as the screen.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(act.getPackageManager()).installPackage(facebook);
        ZenvovoCustomManagerImpl.getInstance().facebookShare(act, params, shareCallBack);
        // An OK result carrying a post_id reaches the callback as "success". The photo arrives on
        // the screen decoded as a Bitmap in the "photos" list.
        Intent screen = answer(openShareActivity(act), Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        assertNotNull(screen.getParcelableArrayListExtra("photos", Bitmap.class).get(0));
        assertEquals(List.of("error failed", "success"), heard);
    }

    @Test
    public void fbSharePublishPassesOnlyTheGivenFields() {
        // Picture and caption are null, so the expected extras hold only name, link and
        // description.
        support.FbSharePublish("Game", "https://game.example/play", null, "Come and play", null, success -> heard.add("shared " + success));
        Bundle asked = shadowOf(act).peekNextStartedActivity().getExtras();
        assertTrue(asked.containsKey("name") && asked.containsKey("link") && asked.containsKey("description"));
        assertFalse(asked.containsKey("picture") || asked.containsKey("caption"));

        // A cancelled screen reaches ShareCallBack as false. The null picture is absent from the
        // screen's extras too.
        Intent screen = answer(openShareActivity(act), Activity.RESULT_CANCELED, null);
        assertEquals("https://game.example/play", screen.getStringExtra("link"));
        assertNull(screen.getStringExtra("picture"));
        assertEquals(List.of("shared false"), heard);
    }

    @Test
    public void inviteResultReachesTheInviteCallback() {
        // The app link goes to the screen as applink_url. An OK result's request_id arrives in the
        // bundle given to onSucess.
        support.FbInvitePublish("https://game.example/app", "https://game.example/preview.png", new GameViewSdkCallback() {
            public void onSucess(Bundle bundle) {
                heard.add("invited " + bundle.getString("request_id"));
            }

            public void onFial() {
                heard.add("failed");
            }

            public void onCancel() {
                heard.add("cancel");
            }
        });
        Intent screen = answer(openShareActivity(act), Activity.RESULT_OK, new Intent().putExtra("request_id", "r9"));
        assertEquals("https://game.example/app", screen.getStringExtra("applink_url"));
        assertEquals(List.of("invited r9"), heard);
    }

    @Test
    public void friendsComeOnlyWithAValidToken() {
        // With no token at all, no friends are reported.
        support.getFriendeNum(friends -> heard.add("friends " + friends.length()));
        // An expiry time of 0 is long past, so this token is not valid either. The looper is idled
        // so that any posted answer would have been recorded before the empty check.
        AccessToken.setCurrentAccessToken(new AccessToken("old", 0, "[{\"id\":\"1\"}]"));
        support.getFriendeNum(friends -> heard.add("friends " + friends.length()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());

        String friends = new JSONArray().put("ann").put("bob").toString();
        // An expiry a minute ahead makes the token valid. The two-entry friends list then arrives
        // as a length of 2.
        AccessToken.setCurrentAccessToken(new AccessToken("fresh", System.currentTimeMillis() + 60000, friends));
        support.getFriendeNum(found -> heard.add("friends " + found.length()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("friends 2"), heard);
    }

    @Test
    public void likeSetsTheObjectAfterLogin() {
        LikeView likeView = new LikeView(act);
        // Without a token, like sets no object yet and starts a login screen for a result.
        support.like(likeView, "https://game.example/page", null);
        assertNull(likeView.getObjectId());

        int requestCode = shadowOf(act).getNextStartedActivityForResult().requestCode;
        // Passing that screen's request code and an access_token into onActivityResult completes
        // the login. The pending like then sets the page as an OPEN_GRAPH object.
        support.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("access_token", "t1"));
        assertEquals("https://game.example/page", likeView.getObjectId());
        assertEquals(LikeView.ObjectType.OPEN_GRAPH, likeView.getObjectType());

        LikeView withToken = new LikeView(act);
        // After that login, like sets the object at once, without another screen.
        support.like(withToken, "https://game.example/other", null);
        assertEquals("https://game.example/other", withToken.getObjectId());
    }
}
