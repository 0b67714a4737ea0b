/*
 * Runs a Facebook photo or link share in its own activity. Each startShare overload launches the
 * activity and stores the content and listener in static fields, which onCreate and share read
 * later. onCreate registers a login callback on a new CallbackManager. It logs in with read
 * permissions when there is no usable token or profile, and shares after the login succeeds;
 * otherwise it shares at once. share registers a dialog callback on the same manager, and every
 * outcome finishes the activity and notifies the stored listener.
 */
package com.base.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public class FaceBookShareActivity extends Activity {
    private CallbackManager callbackManager;

    private ShareDialog shareDialog;
    /**
     * The listener and content are static and shared across launches, so a second startShare
     * before the first activity reads them replaces both.
     */
    private static IShare mIShare;

    private static ShareContent shareContent;

    public static void startShare(Activity activity, Uri imageUrl, IShare ishare)
    {
        Intent intent = new Intent();
        intent.setClass(activity,FaceBookShareActivity.class);
        activity.startActivity(intent);
        // Passing 0 for both animations launches the activity without a visible transition.
        activity.overridePendingTransition(0,0);

        SharePhoto photo = new SharePhoto.Builder().setImageUrl(imageUrl).build();
        // This is set after startActivity. The activity's onCreate still sees it when startShare
        // runs on the main thread, because the launch is delivered later through the main looper.
        shareContent=new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        mIShare=ishare;
    }

    public static void startShare(Activity activity, String link, IShare ishare)
    {
        Intent intent = new Intent();
        intent.setClass(activity,FaceBookShareActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);

        shareContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .build();

        mIShare=ishare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackManager=CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        share();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                        // A login cancel and a login error are both reported to the listener as
                        // onCancel; the FacebookException is not passed on.
                        mIShare.onCancel();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        finish();
                        mIShare.onCancel();
                    }
                });

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile mProfile = Profile.getCurrentProfile();
        // A missing Profile also forces a login, even when the access token is present and
        // unexpired.
        if (accessToken==null || accessToken.isExpired() || mProfile==null){
            LoginManager.getInstance().logInWithReadPermissions(this,
                    Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));
        }else{
            share();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login callback and the share dialog callback are both registered on callbackManager,
        // so neither fires unless results are forwarded here.
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }

    private void share(){
        // share is reached either directly from onCreate or from the login onSuccess, so the
        // dialog callback uses the same manager that onActivityResult feeds.
        shareDialog=new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                finish();
                mIShare.onSuccess(result);
            }

            @Override
            public void onCancel() {
                finish();
                mIShare.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                finish();
                mIShare.onError(error);
            }
        });
        // AUTOMATIC leaves the choice of dialog presentation to the SDK.
        shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
    }
}
