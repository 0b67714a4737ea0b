/*
 * Connects the game to the Facebook, Twitter and KakaoStory share wrappers and turns each
 * wrapper's callbacks into GSCallbackHelper success or failure reports. init reads each platform's
 * credentials from string resources into static fields, and starts that wrapper only when they are
 * non-empty. Every share method later checks the same fields, so init must run before any share
 * call, or the share is skipped. A skipped share only writes a log line and never calls
 * GSCallbackHelper, so the game gets no result for it. When a share does start, each callback
 * reports once, with a message string looked up from the calling activity's resources.
 */
package com.gs.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.base.facebook.FaceBookShare;
import com.base.facebook.IShare;
import com.base.kakaoshare.KaKaoShare;
import com.base.twitter.TwitterShare;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

import java.io.File;
import java.util.List;

// Platform codes passed to GSCallbackHelper: 0 facebook, 1 twitter, 2 kakaostory.
// Error codes: 1 cancel, 2 failure.
public class ShareHelper {
    /**
     * Null until init runs. The Facebook share methods use an empty or null value as the signal
     * that Facebook sharing is unavailable.
     */
    private static String facebookAppId;

    /**
     * Both Twitter fields must be non-empty for either Twitter share method to run. One missing
     * value disables Twitter sharing even if the other is set.
     */
    private static String twitterAppKey;
    private static String twitterConsumerSecret;

    /**
     * Used only as an on/off gate. KaKaoShare.init receives the Application but not this key.
     */
    private static String kakaostoryKey;

    private static String TAG = ShareHelper.class.getSimpleName();


    /**
     * Sets up each platform independently, in the fixed order Facebook, Twitter, Kakao. The
     * context supplies the resources and the Application is passed to the SDK wrappers. Calling it
     * again re-reads the resources and re-runs the wrapper init calls.
     */
    public static void init(Context context, Application application) {

        // Each platform has its own try block. An exception in one, for example a failed resource
        // lookup, is logged and does not stop the later platforms from being set up.
        try {
            // The field is assigned before FaceBookShare.init runs. If that call throws, the field
            // stays non-empty and facebookShare will still go ahead.
            facebookAppId = context.getString(ResourceUtil.getStringId(context, "facebook_app_id"));
            if (!TextUtils.isEmpty(facebookAppId)) {
                FaceBookShare.init(application, facebookAppId);
                LogUtils.d(TAG, "fb_init_success");
            } else {
                LogUtils.d(TAG, "fb_init_fail facebook_app_id is null");
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }


        try {
            twitterAppKey = context.getString(ResourceUtil.getStringId(context, "consumer_key"));
            // The key is stored before the secret is read. If this line throws,
            // twitterConsumerSecret stays null and the Twitter share guards keep Twitter disabled.
            twitterConsumerSecret = context.getString(ResourceUtil.getStringId(context, "consumer_secret"));
            if (!TextUtils.isEmpty(twitterAppKey) && !TextUtils.isEmpty(twitterConsumerSecret)) {
                TwitterShare.initTwitter(application, twitterAppKey, twitterConsumerSecret);
                LogUtils.d(TAG, "twitter_init_success");
            } else {
                LogUtils.d(TAG, "twitter_init_failed_params_null");
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }

        try {
            // Read through ResourceUtil.getString rather than by resource id, unlike the Facebook
            // and Twitter values.
            kakaostoryKey = ResourceUtil.getString(context, "kakaostory_key");
            if (!TextUtils.isEmpty(kakaostoryKey)) {
                KaKaoShare.init(application);
                LogUtils.d(TAG, "kakao_init_success");
            } else {
                LogUtils.d(TAG, "kakao_init_fail kakaostory_key is null");
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }

    }


    /**
     * facebook share text
     *
     * @param activity
     * @param text
     */
    public static void facebookShare(final Activity activity, String text) {

        // Returns without any GSCallbackHelper call. A game waiting for a share result gets
        // nothing when init found no Facebook app id.
        if (TextUtils.isEmpty(facebookAppId)) {
            LogUtils.d(TAG, "facebook share can not start,because facebook app id is null");
            return;
        }
        LogUtils.d(TAG, "fb_share_start");
        // The listener captures the activity, so each result message is resolved from that
        // activity's resources when the callback fires, not when the share starts.
        FaceBookShare.getInstance().shareToFaceBook(activity, text, new IShare() {
            // The Sharer.Result is ignored. The game receives only the platform code and the
            // localized success text.
            @Override
            public void onSuccess(Sharer.Result result) {
                //返回给游戏
                GSCallbackHelper.onShareSuccess(0, activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success")));
                LogUtils.d(TAG, "fb_share_success");
            }

            @Override
            public void onCancel() {
                //返回给游戏
                GSCallbackHelper.onShareFailed(0, 1, activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel")));
                LogUtils.d(TAG, "fb_share_cancel");

            }

            // The exception's stack trace is printed and its details are dropped. The game sees
            // only error code 2 and the generic failed text.
            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                //返回给游戏
                GSCallbackHelper.onShareFailed(0, 2, activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG, "fb_share_onError");
            }
        });

    }


    /**
     * facebook share image
     *
     * @param activity
     * @param uri
     */
    public static void facebookShare(final Activity activity, Uri uri) {

        // Same guard as the text overload. An unset app id means a silent return with only a log
        // line.
        if (TextUtils.isEmpty(facebookAppId)) {
            LogUtils.d(TAG, "facebook share can not start,because facebook app id is null");
            return;
        }
        LogUtils.d(TAG, "fb_share_start");
        // Differs from the text overload only in calling shareImageToFaceBook with the Uri. The
        // callback mapping is the same, so the game cannot tell a text share from an image share
        // by the result.
        FaceBookShare.getInstance().shareImageToFaceBook(activity, uri, new IShare() {
            @Override
            public void onSuccess(Sharer.Result result) {
                //返回给游戏
                GSCallbackHelper.onShareSuccess(0, activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success")));
                LogUtils.d(TAG, "fb_share_success");

            }

            @Override
            public void onCancel() {
                //返回给游戏
                GSCallbackHelper.onShareFailed(0, 1, activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel")));
                LogUtils.d(TAG, "fb_share_cancel");

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                //返回给游戏
                GSCallbackHelper.onShareFailed(0, 2, activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG, "fb_share_onError");
            }
        });

    }


    /**
     * twitter share text
     *
     * @param activity
     * @param text
     */
    public static void twitterShare(final Activity activity, String text) {

        // Checks both Twitter credentials, matching the condition init used before calling
        // TwitterShare.initTwitter. With either one empty, no callback reaches the game.
        if (TextUtils.isEmpty(twitterAppKey) || TextUtils.isEmpty(twitterConsumerSecret)) {
            LogUtils.d(TAG, "twitter share can not start,because twitter app id is null");
            return;
        }
        LogUtils.d(TAG, "tw_share_start");
        // Uses the Twitter wrapper's own IShare type, whose callbacks take no arguments. No error
        // detail is available to pass on.
        TwitterShare.getInstance().shareTwitterContent(activity, text, new com.base.twitter.IShare() {
            @Override
            public void success() {
                //返回给游戏
                GSCallbackHelper.onShareSuccess(1, activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success")));
                LogUtils.d(TAG, "tw_share_success");

            }

            // A user cancel is reported as error code 1 with the cancel text, the same way as a
            // Facebook cancel.
            @Override
            public void cancle() {
                //返回给游戏
                GSCallbackHelper.onShareFailed(1, 1, activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel")));
                LogUtils.d(TAG, "tw_share_cancel");

            }

            @Override
            public void failure() {
                //返回给游戏
                GSCallbackHelper.onShareFailed(1, 2, activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_failed");

            }

            // An authorization failure is reported exactly like a plain failure, code 2 with the
            // failed text. The game cannot tell the two apart.
            @Override
            public void authFailure() {
                //返回给游戏
                GSCallbackHelper.onShareFailed(1, 2, activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_auth_failed");

            }
        });

    }


    /**
     * twitter share image
     *
     * @param activity
     * @param text
     * @param imagePath
     */
    public static void twitterShareImage(final Activity activity, String text, Uri imagePath) {

        // Same credential gate as twitterShare. Without both values the image share is skipped and
        // only logged.
        if (TextUtils.isEmpty(twitterAppKey) || TextUtils.isEmpty(twitterConsumerSecret)) {
            LogUtils.d(TAG, "twitter share can not start,because twitter app id is null");
            return;
        }
        LogUtils.d(TAG, "tw_share_start");
        // Passes the text and the image Uri together to shareTwitterImage. The callback mapping
        // matches the text-only share.
        TwitterShare.getInstance().shareTwitterImage(activity, text, imagePath, new com.base.twitter.IShare() {
            @Override
            public void success() {
                //返回给游戏
                GSCallbackHelper.onShareSuccess(1, activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success")));
                LogUtils.d(TAG, "tw_share_success");

            }

            @Override
            public void cancle() {
                //返回给游戏
                GSCallbackHelper.onShareFailed(1, 1,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel")));
                LogUtils.d(TAG, "tw_share_cancel");

            }

            @Override
            public void failure() {
                //返回给游戏
                GSCallbackHelper.onShareFailed(1, 2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_failed");

            }

            @Override
            public void authFailure() {
                //返回给游戏
                GSCallbackHelper.onShareFailed(1, 2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_auth_failed");

            }
        });

    }


    /**
     * kakaostory share text
     *
     * @param activity
     * @param text
     */
    public static void kakaoStoryShareContent(final Activity activity, final String text) {

        // Only kakaostoryKey is checked. Whether KaKaoShare.init actually ran is not re-checked
        // here, since init calls it exactly when this key is non-empty.
        if (TextUtils.isEmpty(kakaostoryKey)) {
            LogUtils.d(TAG, "kakaostory share can not start,because kakaostory key is null");
            return;
        }

        // Each branch logs before reporting. In onSuccess, the log line comes before the
        // GSCallbackHelper call.
        KaKaoShare.getInstance().startKaKaoContentShare(activity, text, new com.base.kakaoshare.IShare() {

            // A user without a KakaoStory account is reported as a failure, code 2.
            @Override
            public void onNotKakaoStoryUser() {
                LogUtils.d(TAG, "kakao_share_onNotKakaoStoryUser");
                //返回给游戏
                GSCallbackHelper.onShareFailed(2, 2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }

            // A closed session is reported with error code 1, the code used elsewhere for cancel,
            // but the message is the failed text and not the cancel text.
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onSessionClosed");
                //返回给游戏
                GSCallbackHelper.onShareFailed(2, 1,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onFailure");
                //返回给游戏
                GSCallbackHelper.onShareFailed(2, 2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }

            // The MyStoryInfo argument is not used. The game receives only platform code 2 and the
            // success text.
            @Override
            public void onSuccess(MyStoryInfo myStoryInfo) {
                //返回给游戏
                LogUtils.d(TAG, "kakao_share_onSuccess");
                GSCallbackHelper.onShareSuccess(2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success")));

            }

            // The stack trace is printed before the log line. The game still gets code 2 with no
            // detail from the KakaoException.
            @Override
            public void onAuthFailure(KakaoException error) {
                error.printStackTrace();
                //返回给游戏
                LogUtils.d(TAG, "kakao_share_onAuthFailure");
                GSCallbackHelper.onShareFailed(2, 2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }
        });

    }


    /**
     * kakaostory share text and link
     *
     * @param activity
     * @param text
     * @param link
     */
    public static void kakaoStoryShareContentAndLink(final Activity activity, final String text, String link) {

        // Same key gate as kakaoStoryShareContent. A missing key means a silent return with only a
        // log line.
        if (TextUtils.isEmpty(kakaostoryKey)) {
            LogUtils.d(TAG, "kakaostory share can not start,because kakaostory key is null");
            return;
        }

        // Calls the startKaKaoContentShare overload that also takes the link. The callback
        // handling is the same as the text-only Kakao share, including code 1 for a closed
        // session.
        KaKaoShare.getInstance().startKaKaoContentShare(activity, text, link, new com.base.kakaoshare.IShare() {

            @Override
            public void onNotKakaoStoryUser() {
                LogUtils.d(TAG, "kakao_share_onNotKakaoStoryUser");
                //返回给游戏
                GSCallbackHelper.onShareFailed(2, 2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onSessionClosed");
                //返回给游戏
                GSCallbackHelper.onShareFailed(2, 1,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onFailure");
                //返回给游戏
                GSCallbackHelper.onShareFailed(2, 2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }

            @Override
            public void onSuccess(MyStoryInfo myStoryInfo) {
                LogUtils.d(TAG, "kakao_share_onSuccess");
                //返回给游戏
                GSCallbackHelper.onShareSuccess(2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success")));

            }

            @Override
            public void onAuthFailure(KakaoException error) {
                error.printStackTrace();
                LogUtils.d(TAG, "kakao_share_onAuthFailure");
                //返回给游戏
                GSCallbackHelper.onShareFailed(2, 2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }
        });

    }


    /**
     * kakaostory share text and files
     *
     * @param activity
     * @param text
     * @param imgFiles
     */
    public static void kakaoStoryShareContentAndFiles(final Activity activity, final String text, List<File> imgFiles) {

        // Same key gate as the other Kakao shares.
        if (TextUtils.isEmpty(kakaostoryKey)) {
            LogUtils.d(TAG, "kakaostory share can not start,because kakaostory key is null");
            return;
        }

        // Passes the list of image files to another startKaKaoContentShare overload. The results
        // map to the game as in the other two Kakao methods.
        KaKaoShare.getInstance().startKaKaoContentShare(activity, text, imgFiles, new com.base.kakaoshare.IShare() {

            @Override
            public void onNotKakaoStoryUser() {
                LogUtils.d(TAG, "kakao_share_onNotKakaoStoryUser");
                //返回给游戏
                GSCallbackHelper.onShareFailed(2, 2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }

            // As in the other Kakao shares, a closed session sends code 1 paired with the failed
            // text.
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onSessionClosed");
                //返回给游戏
                GSCallbackHelper.onShareFailed(2, 1,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onFailure");
                //返回给游戏
                GSCallbackHelper.onShareFailed(2, 2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }

            @Override
            public void onSuccess(MyStoryInfo myStoryInfo) {
                LogUtils.d(TAG, "kakao_share_onSuccess");
                //返回给游戏
                GSCallbackHelper.onShareSuccess(2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success")));

            }

            // An authorization failure goes to the game as code 2, the same as onFailure and
            // onNotKakaoStoryUser.
            @Override
            public void onAuthFailure(KakaoException error) {
                error.printStackTrace();
                LogUtils.d(TAG, "kakao_share_onAuthFailure");
                //返回给游戏
                GSCallbackHelper.onShareFailed(2, 2,  activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));

            }
        });

    }

}
