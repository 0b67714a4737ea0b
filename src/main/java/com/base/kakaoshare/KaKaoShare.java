/*
 * Sets up the Kakao SDK once, with an adapter whose config supplies the given Application as
 * context. It also exposes a lazily created shared instance. The three startKaKaoContentShare
 * overloads pass their arguments to the matching KGAuthActivity.startShare, which picks a note,
 * link or photo post.
 */
package com.base.kakaoshare;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;

import java.io.File;
import java.util.List;

public class KaKaoShare {
    /**
     * Set only after KakaoSDK.init returns, so if init throws, a later call tries again.
     */
    private static boolean isInit = false;

    public static KaKaoShare kaKaoShare;

    public static void init(final Application application) {
        if (!isInit) {
            KakaoSDK.init(new KakaoAdapter() {
                @Override
                public IApplicationConfig getApplicationConfig() {
                    return new IApplicationConfig() {
                        @Override
                        public Context getApplicationContext() {
                            return application;
                        }
                    };
                }
            });
            isInit = true;
        }
    }

    public static KaKaoShare getInstance() {
        synchronized (KaKaoShare.class) {
            // The null check and the creation happen under the class lock, so concurrent first
            // calls create one instance.
            if (kaKaoShare == null) {
                kaKaoShare = new KaKaoShare();
            }
        }
        return kaKaoShare;
    }

    public void startKaKaoContentShare(Activity activity, String content, IShare iShare) {
        KGAuthActivity.startShare(activity,content,iShare);
    }

    public void startKaKaoContentShare(Activity activity,String content, String linkUrl, IShare iShare) {
        KGAuthActivity.startShare(activity,content,linkUrl,iShare);
    }

    public void startKaKaoContentShare(Activity activity,String content, List<File> images, IShare iShare) {
        KGAuthActivity.startShare(activity,content,images,iShare);
    }
}
