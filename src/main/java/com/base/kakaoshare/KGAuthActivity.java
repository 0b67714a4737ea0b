/*
 * Opens a Kakao session with KAKAO_STORY auth and then posts a note, photo or link to Kakao Story.
 * Static startShare overloads launch the activity and store the text, link or images, the
 * listener, and a shareType tag. SessionCallback.onSessionOpened switches on that tag to choose
 * the post request. Each response callback and each caught exception notifies the listener and
 * finishes the activity. The session callback is added in onCreate and removed in onDestroy, and
 * activity results go to the Session first.
 */
package com.base.kakaoshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.kakaostory.KakaoStoryService;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.util.KakaoParameterException;
import com.kakao.util.exception.KakaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KGAuthActivity extends Activity {
    private SessionCallback callback;

    private static IShare mIShare;
    private static String mContent;
    private static String mLinkUrl;
    /**
     * The image overload stores the caller's list by reference; the list is not copied.
     */
    private static List<File> mImages = new ArrayList<File>();

    /**
     * Empty until a startShare overload sets it; a value matching no case in onSessionOpened posts
     * nothing.
     */
    private static String shareType = "";

    private class SessionCallback implements ISessionCallback {

        @Override
        public void onSessionOpened() {
            switch (shareType) {
                case ShareType.CONTENT:
                    shareContent(mContent, mIShare);
                    break;
                case ShareType.IMAGE_CONTENT:
                    shareContent(mContent, mImages, mIShare);
                    break;
                case ShareType.LINK_CONTENT:
                    shareLinkContent(mContent, mLinkUrl, mIShare);
                    break;
            }
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            // A failed session open finishes before it notifies the listener, so no post request
            // is made.
            finish();
            mIShare.onAuthFailure(exception);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = new SessionCallback();
        Session.getCurrentSession().addCallback(callback);
        // The callback is added before open, so it is in place to receive this session's result.
        Session.getCurrentSession().open(AuthType.KAKAO_STORY,this);
    }

    public static void startShare(Activity activity, String content, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(activity,KGAuthActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);

        mContent = content;
        mIShare = iShare;
        shareType = ShareType.CONTENT;
    }

    public static void startShare(Activity activity,String content, String linkUrl, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(activity,KGAuthActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);

        mContent = content;
        mLinkUrl = linkUrl;
        mIShare = iShare;
        shareType = ShareType.LINK_CONTENT;
    }

    public static void startShare(Activity activity,String content,List<File> images, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(activity,KGAuthActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);

        mContent = content;
        mIShare = iShare;
        mImages = images;
        shareType = ShareType.IMAGE_CONTENT;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Session returns true when it consumed the result, and super is then skipped.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Session.getCurrentSession is shared, so removing the callback stops it from calling into
        // this finished activity.
        Session.getCurrentSession().removeCallback(callback);
    }

    public void shareContent(String content, final IShare iShare) {
        try {
            // This overload catches every Exception from building the request and reports it as
            // onFailure(null).
            KakaoStoryService.getInstance().requestPostNote(new StoryResponseCallback<MyStoryInfo>() {
                @Override
                public void onNotKakaoStoryUser() {
                    iShare.onNotKakaoStoryUser();
                    finish();
                }

                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    iShare.onSessionClosed(errorResult);
                    finish();
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    iShare.onFailure(errorResult);
                    finish();
                }

                @Override
                public void onSuccess(MyStoryInfo myStoryInfo) {
                    finish();
                    iShare.onSuccess(myStoryInfo);
                }
            }, content);
        } catch (Exception e) {
            iShare.onFailure(null);
            finish();
        }
    }

    public void shareContent(String content,List<File> images, final IShare iShare) {
        try {
            // Only KakaoParameterException is caught here; any other exception thrown while
            // starting the request propagates to onSessionOpened.
            KakaoStoryService.getInstance().requestPostPhoto(new StoryResponseCallback<MyStoryInfo>() {
                @Override
                public void onNotKakaoStoryUser() {
                    iShare.onNotKakaoStoryUser();
                    finish();
                }

                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    iShare.onSessionClosed(errorResult);
                    finish();
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    iShare.onFailure(errorResult);
                    finish();
                }

                @Override
                public void onSuccess(MyStoryInfo myStoryInfo) {
                    iShare.onSuccess(myStoryInfo);
                    finish();
                }
            }, images, content);
        } catch (KakaoParameterException e) {
            iShare.onFailure(null);
            finish();
        }
    }

    public void shareLinkContent(String content, String linkUrl, final IShare iShare) {
        try {
            // The link URL is passed before the text, the reverse of the parameter order of this
            // method.
            KakaoStoryService.getInstance().requestPostLink(new StoryResponseCallback<MyStoryInfo>() {
                @Override
                public void onNotKakaoStoryUser() {
                    iShare.onNotKakaoStoryUser();
                    finish();
                }

                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    iShare.onSessionClosed(errorResult);
                    finish();
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    iShare.onFailure(errorResult);
                    finish();
                }

                @Override
                public void onSuccess(MyStoryInfo myStoryInfo) {
                    iShare.onSuccess(myStoryInfo);
                    finish();
                }
            }, linkUrl, content);
        } catch (KakaoParameterException e) {
            iShare.onFailure(null);
            finish();
        }
    }
}
