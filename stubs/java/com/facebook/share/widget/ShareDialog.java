/*
 * Stand-in for the Facebook SDK (sign-in service, its client only works against Facebook): posts the content as the signed-in user at once. A link must be an http(s) URL and a
 * photo an existing file or an http(s) URL, as Facebook checks them.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;

public class ShareDialog {
    /**
     * The Facebook SDK's Mode also has NATIVE, WEB and FEED; this one has only AUTOMATIC.
     */
    public enum Mode {
        AUTOMATIC
    }

    private static int sPostCount;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * Ignores the mode and shows no dialog: the callback runs before show returns, whereas the SDK
     * reports later through the registered CallbackManager.
     */
    public void show(ShareContent content, Mode mode) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        String error = null;
        if (token == null || token.isExpired()) {
            error = "No signed-in user to share as";
        } else if (content instanceof ShareLinkContent) {
            if (!isWebUrl(((ShareLinkContent) content).getContentUrl())) {
                error = "Content Url must be an http:// or https:// url";
            }
        } else if (content instanceof SharePhotoContent && !((SharePhotoContent) content).getPhotos().isEmpty()) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                Uri uri = photo.getImageUrl();
                boolean isFile = uri != null && "file".equals(uri.getScheme()) && new File(uri.getPath()).isFile();
                if (!isFile && !isWebUrl(uri)) {
                    error = "The photo " + uri + " can not be read";
                }
            }
        } else {
            error = "Nothing to share";
        }
        if (error != null) {
            Log.i("ShareDialog", "share refused: " + error);
            callback.onError(new FacebookException(error));
            return;
        }
        String postId = token.getUserId() + "_" + (++sPostCount);
        Log.i("ShareDialog", "posted " + postId + " as user " + token.getUserId());
        callback.onSuccess(new Sharer.Result(postId));
    }

    private static boolean isWebUrl(Uri uri) {
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null;
    }
}
