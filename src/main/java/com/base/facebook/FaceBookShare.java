package com.base.facebook;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.facebook.FacebookSdk;

/**
 * Entry point that forwards share requests to FaceBookShareActivity; init must run before any
 * share so the Facebook SDK knows the app id.
 */
public class FaceBookShare {
    private static boolean isInit = false;

    public static FaceBookShare faceBookShare;

    public static void init(Application application, String appId) {
        if (!isInit) {
            FacebookSdk.setApplicationId(appId);
            FacebookSdk.sdkInitialize(application);
            isInit = true;
        }
    }

    public static FaceBookShare getInstance() {
        synchronized (FaceBookShare.class) {
            if (faceBookShare == null) {
                faceBookShare = new FaceBookShare();
            }
        }
        return faceBookShare;
    }

    public void shareToFaceBook(Activity activity, String link, IShare iShare) {
        FaceBookShareActivity.startShare(activity, link, iShare);
    }

    public void shareImageToFaceBook(Activity activity, Uri uri, IShare iShare) {
        FaceBookShareActivity.startShare(activity, uri, iShare);
    }
}
