/*
 * Wraps the Facebook SDK for one host Activity. The constructor initializes the SDK, creates a
 * CallbackManager and logs app activation. Share, invite and login requests launch ShareActivity
 * with an "Action" extra and the request data as extras. The caller's callbacks are kept in static
 * fields that other code reads back through the static getters, so only the most recent caller's
 * callback is held. The like flow and the friends query call the SDK directly, and login results
 * reach them only if the host Activity forwards its onActivityResult here.
 */
package com.gv.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.widget.LikeView;
import com.gv.bean.FaceBookShare;
import com.gv.fragment.ShareActivity;
import com.gv.sdk.GameViewSdkCallback;
import com.gv.sdk.LangConfig;

import java.util.Arrays;

import org.json.JSONArray;

/*
@Package com.gv.utils
@FileName GameViewFacebookSupport
@Describe 集成facebook的能力
 */
public class GameViewFacebookSupport {

    /**
     * Returns the callback stored by startFbLogin, or null if no login has been started yet.
     */
    public static FacebookLoginCallback getFacebookLoginCallback() {
        return facebookLoginCallback;
    }

    /**
     * Static, so it outlives this instance, and each startFbLogin call replaces the previous
     * callback.
     */
    private static FacebookLoginCallback facebookLoginCallback;
    public static final String onCancel = "onCancel";
    public static final String onError = "onError";
    public static final String FriendeNum = "FriendeNum";
    private final Activity mActivity;
    /**
     * Receives the results forwarded by onActivityResult; the like flow registers its LoginManager
     * callback on this manager.
     */
    private CallbackManager callbackManager;
    public static final String FriendeLike = "FriendeNum";
    //分享回调的接口
    private static ShareCallBack shareCallBack;

    /**
     * Initializes the SDK first, then creates the callback manager and logs activation.
     */
    public GameViewFacebookSupport(Activity mActivity) {
        initFbSDK(mActivity);
        callbackManager = CallbackManager.Factory.create();
        this.mActivity = mActivity;
        /*
         * 记录出来facebook的新增事件
         * */
        AppEventsLogger.activateApp(mActivity);
    }

    /**
     * Skips initialization when the SDK is already initialized, so repeated construction does not
     * initialize it twice.
     */
    public void initFbSDK(Activity activity) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
    }

    public static ShareCallBack getShareCallBack() {
        return shareCallBack;
    }


    public interface FacebookFriendInfo {
        void onResult(JSONArray objects);
    }


    /**
     * Queries the user's friends asynchronously and passes the JSON array to the callback when the
     * request completes. With a missing or expired token no request is sent and the callback is
     * never invoked.
     */
    public void getFriendeNum(final FacebookFriendInfo callbacks) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            if (!accessToken.isExpired()) {
                GraphRequest req = GraphRequest
                        .newMyFriendsRequest(accessToken, new GraphRequest.GraphJSONArrayCallback() {
                            @Override
                            public void onCompleted(JSONArray objects, GraphResponse response) {
                                callbacks.onResult(objects);
                            }
                        });
                req.executeAsync();
            }
        }

    }

    /**
     * Shared by the invite and like flows; whichever of them ran last owns this callback.
     */
    private static GameViewSdkCallback callback;

    public static GameViewSdkCallback getGvFaceCallback() {
        return callback;
    }

    /**
     * Same guard as the other overload, but it uses the stored Activity, so it is only usable
     * after construction.
     */
    public void initFbSDK() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
        }
    }

    /*
            * 仅供主动邀请 Facebook好友 游戏使用
            * */
    public void FbInvitePublish(String ApplinkUrl, String PreviewImageUrl, GameViewSdkCallback callbacks) {
        // Stored before ShareActivity starts, so the callback is already in place when the invite
        // result comes back.
        callback = callbacks;
        Intent intent = new Intent(mActivity, ShareActivity.class);
        intent.putExtra("ApplinkUrl", ApplinkUrl);
        intent.putExtra("PreviewImageUrl", PreviewImageUrl);
        intent.putExtra("Action", "FBInvite");
        mActivity.startActivityForResult(intent, 0);
    }

    public void FbSharePublishLocationPhoto(Bitmap bitmap, ShareCallBack shareCallBacks) {
        // When the Facebook app is missing, the caller gets false immediately and sees a toast,
        // and no activity is launched.
        if (CheckApkExist.checkFacebookExist(mActivity)) {
            // The bitmap is handed over through a static field on ShareActivity rather than as an
            // Intent extra.
            ShareActivity.bitmap = bitmap;
            shareCallBack = shareCallBacks;
            Intent intent = new Intent(mActivity, ShareActivity.class);
            intent.putExtra("Action", "FBSharePhoto");
            intent.putExtra("LocationPhoto", "FBSharePhoto");
            mActivity.startActivity(intent);
        } else {
            shareCallBacks.callBack(false);
            GameUtlis.getInstance(mActivity).showToast(LangConfig.getInstance().findMessage("please.install.the.facebook"));
        }
    }

    /*
    * 分享帖子
    * */
    public void FbSharePublish(String name, String link, String picture, String description, String caption, ShareCallBack shareCallBacks) {
        FaceBookShare faceBookShare = new FaceBookShare();
        faceBookShare.setName(name);
        faceBookShare.setLink(link);
        faceBookShare.setPicture(picture);
        faceBookShare.setDescription(description);
        faceBookShare.setCaption(caption);
        shareCallBack = shareCallBacks;
        Intent intent = new Intent(mActivity, ShareActivity.class);
        // Only non-null fields become extras, so an absent key means that field was not supplied.
        if (faceBookShare.name != null) {
            intent.putExtra("name", faceBookShare.name);
        }
        if (faceBookShare.caption != null) {
            intent.putExtra("caption", faceBookShare.caption);
        }
        if (faceBookShare.description != null) {
            intent.putExtra("description", faceBookShare.description);
        }
        if (faceBookShare.link != null) {
            intent.putExtra("link", faceBookShare.link);
        }
        if (faceBookShare.picture != null) {
            intent.putExtra("picture", faceBookShare.picture);
        }
        intent.putExtra("Action", "FBShare");
        // Uses request code 0, the same code the invite flow uses.
        mActivity.startActivityForResult(intent, 0);

    }

    private void setLikeCallback(GameViewSdkCallback callbackLike) {
        this.callback = callbackLike;
    }


    /**
     * With a valid token, the object id is set at once and the callback is stored. Otherwise a
     * login callback is registered and a login is started with a wider permission list.
     */
    public void like(final LikeView likeView, final String likeUrl, final GameViewSdkCallback callbackLike) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            // A null token triggers a login request here, and execution then falls through to the
            // login path below.
            LoginManager.getInstance().logInWithReadPermissions(
                    mActivity, Arrays.asList("email", "public_profile", "user_friends", "user_status"));
        }
        if (accessToken != null) {
            if (!accessToken.isExpired()) {
                likeView.setObjectIdAndType(likeUrl, LikeView.ObjectType.OPEN_GRAPH);
                setLikeCallback(callbackLike);
                return;
            }
        }
        // Without a valid token, the LikeView gets its object id only inside this success
        // callback, which runs after a login started below.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                likeView.setObjectIdAndType(
                        likeUrl, LikeView.ObjectType.OPEN_GRAPH);
                setLikeCallback(callbackLike);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        // onSuccess above fires only if the host Activity forwards its result to onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(
                mActivity, Arrays.asList("email", "public_profile", "user_friends", "invitable_friends", "user_status"));
    }

    /*
            * 启动Facebook登录
            *
            * */
    public void startFbLogin(FacebookLoginCallback callbacks) {
        // Stored in a static field before launching, because startActivity here returns no result
        // to this class.
        this.facebookLoginCallback = callbacks;
        Intent intent = new Intent(mActivity, ShareActivity.class);
        intent.putExtra("Action", "startFbLogin");
        mActivity.startActivity(intent);
    }

    /*
    * Activity中重写onActivityResult方法，回调fackbook登录接口
    * */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host Activity's onActivityResult, or the like flow's login
        // callback never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
