package com.gs.android.adjustlib;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.gs.android.base.service.IAdJustService;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

/**
 * Starts the Adjust SDK with the app token from the string resource adjust_app_token and passes
 * the app's resume and pause on, so that Adjust tracks the sessions.
 */
public class AdjustServiceImpl implements IAdJustService {
    private static final String TAG = AdjustServiceImpl.class.getSimpleName();

    @Override
    public void init(Context context) {
        String appToken = ResourceUtil.getString(context, "adjust_app_token");
        Adjust.onCreate(new AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION));
        LogUtils.d(TAG, "adjust_init_success");
    }

    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }
}
