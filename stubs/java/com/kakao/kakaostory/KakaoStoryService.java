/*
 * Stand-in for the Kakao SDK (sign-in service, not served here): posts a note, photos or a link to the signed-in user's story, each with a new id, and
 * refuses what KakaoStory refuses: no open session, an empty note, no or unreadable photo files,
 * a link that is not an http(s) URL.
 */
package com.kakao.kakaostory;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.kakao.auth.Session;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.util.KakaoParameterException;

import java.io.File;
import java.util.List;

public class KakaoStoryService {
    private static KakaoStoryService sInstance;
    private int postCount;

    public static synchronized KakaoStoryService getInstance() {
        if (sInstance == null) {
            sInstance = new KakaoStoryService();
        }
        return sInstance;
    }

    public void requestPostNote(StoryResponseCallback<MyStoryInfo> callback, String content) {
        if (TextUtils.isEmpty(content)) {
            callback.onFailure(new ErrorResult(-2, "content is empty"));
            return;
        }
        post(callback, "note", content);
    }

    public void requestPostPhoto(StoryResponseCallback<MyStoryInfo> callback, List<File> files, String content) throws KakaoParameterException {
        if (files == null || files.isEmpty()) {
            throw new KakaoParameterException("no photo to post");
        }
        for (File file : files) {
            if (!file.isFile()) {
                throw new KakaoParameterException("photo file not found: " + file);
            }
        }
        post(callback, files.size() + " photos", content);
    }

    public void requestPostLink(StoryResponseCallback<MyStoryInfo> callback, String linkUrl, String content) throws KakaoParameterException {
        String scheme = TextUtils.isEmpty(linkUrl) ? null : Uri.parse(linkUrl).getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new KakaoParameterException("link url must be an http(s) url: " + linkUrl);
        }
        post(callback, "link " + linkUrl, content);
    }

    private void post(StoryResponseCallback<MyStoryInfo> callback, String kind, String content) {
        Session session = Session.getCurrentSession();
        if (!session.isOpened()) {
            callback.onSessionClosed(new ErrorResult(-401, "session is closed"));
            return;
        }
        String id = session.getUserId() + "." + (++postCount);
        Log.i("KakaoStory", "posted " + id + " (" + kind + "): " + content);
        callback.onSuccess(new MyStoryInfo(id, content));
    }
}
