/*
 * Drives SdkBilibiliCommon.share from start to finish. Each share starts a helper activity, which
 * the test rebuilds from the recorded intent and runs. The test then reads the game's result as
 * the last line logged under "UniSdk bilibili_common". The tests pair channel 108 with Facebook,
 * 111 with Twitter and 304 with KakaoStory, and the result reports shareType 0, 1 and 2
 * respectively. The last test swaps ShareHelper onto a context whose facebook_app_id is empty and
 * restores the activity afterwards.
 */
package com.gs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;

import com.netease.ntunisdk.SdkBilibiliCommon;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.ShareInfo;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private SdkBilibiliCommon channel;

    @Before
    public void setUp() {
        // setup() brings the activity to the resumed state, so the channel has a live activity to
        // start helper activities from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new SdkBilibiliCommon(activity);
        // APPID is set before init, and the init listener ignores the code because only sharing is
        // under test here.
        channel.setPropStr("APPID", "2002");
        channel.init(new OnFinishInitListener() {
            @Override
            public void finishInit(int code) {
            }
        });
    }

    /** Shares, lets the started activity run (the composer posts or is backed out of), and answers what the game got. */
    private String share(int shareChannel, String type, String text, String image, String link, boolean backOut) throws Exception {
        ShareInfo info = new ShareInfo(shareChannel, type);
        info.setText(text);
        info.setImage(image);
        info.setLink(link);
        channel.share(info);
        // getNextStartedActivity removes and returns the newest recorded intent; if the share
        // started nothing, it is null and the next line throws a NullPointerException, so this
        // helper only suits shares that start an activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The helper class named in the intent is built with that same intent, so it receives the
        // share's extras and runs its whole lifecycle.
        Activity helper = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        // A back press stands for the player cancelling; otherwise the first child of the content
        // view is clicked to post.
        if (helper instanceof ComposerActivity && backOut) {
            helper.onBackPressed();
        } else if (helper instanceof ComposerActivity) {
            ((ViewGroup) helper.findViewById(android.R.id.content)).getChildAt(0).performClick();
        }
        // Runs the callbacks posted to the main looper, so the result line is logged before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UniSdk bilibili_common");
        // Only the last message counts, because lines from earlier shares in the same test stay in
        // the log.
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * The file exists but is empty; the success cases show that an existing path is enough.
     */
    private String image(String name) throws Exception {
        return folder.newFile(name).getAbsolutePath();
    }

    @Test
    public void facebookSharesALinkOrAnImage() throws Exception {
        assertEquals("onShareSuccess, shareType=0, message=Shared successfully",
                share(108, "TYPE_TEXT_ONLY", "https://localhost/invite", null, null, false));
        assertEquals("onShareSuccess, shareType=0, message=Shared successfully",
                share(108, "TYPE_IMAGE", null, image("shot.png"), null, false));
        // Facebook text that is not a link fails with errorCode 2.
        assertEquals("onShareFailure, shareType=0, errorCode=2, errorMessage=Share failed",
                share(108, "TYPE_TEXT_ONLY", "not a link", null, null, false));
        // An image path that does not exist fails in the same way as bad text.
        assertEquals("onShareFailure, shareType=0, errorCode=2, errorMessage=Share failed",
                share(108, "TYPE_IMAGE", null, folder.getRoot() + "/missing.png", null, false));
    }

    @Test
    public void twitterTweetsTextOrAnImageThroughTheComposer() throws Exception {
        assertEquals("onShareSuccess, shareType=1, message=Shared successfully",
                share(111, "TYPE_TEXT_ONLY", "Join me", null, null, false));
        assertEquals("onShareSuccess, shareType=1, message=Shared successfully",
                share(111, "TYPE_IMAGE", "My score", image("score.png"), null, false));
        // new char[281] holds 281 '\0' characters, and replace turns them into 281 'a' characters;
        // text of that length fails with code 2, while "Join me" passes.
        assertEquals("onShareFailure, shareType=1, errorCode=2, errorMessage=Share failed",
                share(111, "TYPE_TEXT_ONLY", new String(new char[281]).replace('\0', 'a'), null, null, false));
        // Backing out of the composer reports errorCode 1, "Share cancelled", not a failure.
        assertEquals("onShareFailure, shareType=1, errorCode=1, errorMessage=Share cancelled",
                share(111, "TYPE_TEXT_ONLY", "Join me", null, null, true));
    }

    @Test
    public void kakaoStoryPostsTextLinksAndImageFiles() throws Exception {
        assertEquals("onShareSuccess, shareType=2, message=Shared successfully",
                share(304, "TYPE_TEXT_ONLY", "Join me", null, null, false));
        assertEquals("onShareSuccess, shareType=2, message=Shared successfully",
                share(304, "TYPE_LINK", "Join me", null, "https://localhost/invite", false));
        // Several images travel as one string joined by ';', and KakaoStory logs the photo count,
        // here "(2 photos)".
        assertEquals("onShareSuccess, shareType=2, message=Shared successfully",
                share(304, "TYPE_IMAGE", "Two shots", image("a.png") + ";" + image("b.png"), null, false));
        List<ShadowLog.LogItem> posts = ShadowLog.getLogsForTag("KakaoStory");
        assertTrue(posts.get(posts.size() - 1).msg, posts.get(posts.size() - 1).msg.contains("(2 photos): Two shots"));
        // One missing file among the images fails the whole share, even though c.png exists.
        assertEquals("onShareFailure, shareType=2, errorCode=2, errorMessage=Share failed",
                share(304, "TYPE_IMAGE", "One shot", image("c.png") + ";" + folder.getRoot() + "/gone.png", null, false));
        // A link without a scheme fails.
        assertEquals("onShareFailure, shareType=2, errorCode=2, errorMessage=Share failed",
                share(304, "TYPE_LINK", "Join me", null, "localhost/invite", false));
    }

    @Test
    public void aMissingKeyOnlyWritesALog() throws Exception {
        // Looks up the id of the facebook_app_id string resource, so the override below can match
        // it.
        final int facebookAppId = activity.getResources().getIdentifier("facebook_app_id", "string", activity.getPackageName());
        final Resources base = activity.getResources();
        // Wraps the activity with Resources whose getString answers "" only for facebook_app_id
        // and passes every other id through.
        Context withoutFacebook = new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == facebookAppId ? "" : base.getString(id);
                    }
                };
            }
        };
        // ShareHelper.init keeps this context for later shares, so it must be restored with the
        // activity at the end, or later tests would share without the key.
        ShareHelper.init(withoutFacebook, activity.getApplication());
        // Counts the lines first, so the assert below proves that exactly one new result line was
        // logged.
        int logged = ShadowLog.getLogsForTag("UniSdk bilibili_common").size();
        ShareInfo info = new ShareInfo(108, "TYPE_TEXT_ONLY");
        info.setText("https://localhost/invite");
        channel.share(info);
        // No helper activity is started when the key is missing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(logged + 1, ShadowLog.getLogsForTag("UniSdk bilibili_common").size());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareHelper");
        assertEquals("facebook share can not start,because facebook app id is null", logs.get(logs.size() - 1).msg);
        ShareHelper.init(activity, activity.getApplication());
    }
}
