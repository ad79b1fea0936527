/*
 * A short-lived Activity that starts Facebook login, an app invite, a photo share or a link share
 * as soon as it is created. Each Facebook callback is registered on this Activity's
 * CallbackManager. When Facebook's own screen returns, onActivityResult feeds the result to that
 * manager, which fires the callback. Results reach GameViewFacebookSupport through its static
 * callback getters, which are read only when the result arrives. The Activity then passes the
 * result code back to whoever started it and finishes.
 */
package com.gv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.gv.utils.GameViewFacebookSupport;

import java.util.Arrays;

/**
 * Runs one Facebook call for GameViewFacebookSupport, chosen by the Action extra (FBInvite,
 * FBSharePhoto, FBShare, startFbLogin), hands its result to the callback that the support holds,
 * passes the result code on to the caller and finishes.
 */
public class ShareActivity extends Activity {
    /** The photo for FBSharePhoto: too large to travel in the Intent. */
    public static Bitmap bitmap;
    /**
     * Made anew in each onCreate. It must receive onActivityResult, because the registered
     * Facebook callbacks fire only from there.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        Intent intent = getIntent();
        String action = intent.getStringExtra("Action");
        // A null or unrecognised Action falls through to the final else and becomes a link share.
        if ("startFbLogin".equals(action)) {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    // On success the raw access token string is the login result.
                    GameViewFacebookSupport.getFacebookLoginCallback().onResult(result.getAccessToken().getToken());
                }

                @Override
                public void onCancel() {
                    // Cancel and error travel as the sentinel strings onCancel and onError,
                    // through the same onResult that carries tokens. GameViewSDK.startLogin tells
                    // them apart by comparing against those two values.
                    GameViewFacebookSupport.getFacebookLoginCallback().onResult(GameViewFacebookSupport.onCancel);
                }

                @Override
                public void onError(FacebookException error) {
                    GameViewFacebookSupport.getFacebookLoginCallback().onResult(GameViewFacebookSupport.onError);
                }
            });
            // Login asks for read permissions only: public profile, email and friends.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
        } else if ("FBInvite".equals(action)) {
            AppInviteDialog dialog = new AppInviteDialog(this);
            dialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    // The invite result's data is handed on unchanged to onSucess.
                    GameViewFacebookSupport.getGvFaceCallback().onSucess(result.getData());
                }

                @Override
                public void onCancel() {
                    GameViewFacebookSupport.getGvFaceCallback().onCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    GameViewFacebookSupport.getGvFaceCallback().onFial();
                }
            });
            dialog.show(new AppInviteContent.Builder()
                    .setApplinkUrl(intent.getStringExtra("ApplinkUrl"))
                    .setPreviewImageUrl(intent.getStringExtra("PreviewImageUrl"))
                    .build());
        } else {
            ShareDialog dialog = new ShareDialog(this);
            dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // The share callback only gets a boolean. Cancel and error both report false,
                    // so the receiver cannot tell them apart.
                    GameViewFacebookSupport.getShareCallBack().callBack(true);
                }

                @Override
                public void onCancel() {
                    GameViewFacebookSupport.getShareCallBack().callBack(false);
                }

                @Override
                public void onError(FacebookException error) {
                    GameViewFacebookSupport.getShareCallBack().callBack(false);
                }
            });
            if ("FBSharePhoto".equals(action)) {
                // The photo comes from the static bitmap, because the Intent carries no image.
                dialog.show(new SharePhotoContent.Builder()
                        .addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build())
                        .build());
            } else {
                // Each link extra maps to one content field. link and picture become Uris, name
                // becomes the title, and caption becomes the quote.
                dialog.show(new ShareLinkContent.Builder()
                        .setContentUrl(uri(intent.getStringExtra("link")))
                        .setImageUrl(uri(intent.getStringExtra("picture")))
                        .setContentTitle(intent.getStringExtra("name"))
                        .setContentDescription(intent.getStringExtra("description"))
                        .setQuote(intent.getStringExtra("caption"))
                        .build());
            }
        }
    }

    private static Uri uri(String url) {
        // Returns null for a missing extra instead of parsing it, so an absent link or picture
        // leaves that field unset.
        return url == null ? null : Uri.parse(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This call is what fires the callbacks registered in onCreate, so they run before
        // setResult and finish.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Cleared after every result, so the static field does not keep the photo alive and a
        // later share does not reuse it.
        bitmap = null;
        // Hands Facebook's result code and data back unchanged to the Activity that started this
        // one.
        setResult(resultCode, data);
        finish();
    }
}
