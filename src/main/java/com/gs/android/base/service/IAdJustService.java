package com.gs.android.base.service;

import com.base.router.facade.template.IProvider;

/**
 * The adjust service: attribution and session tracking, found through the router.
 */
public interface IAdJustService extends IProvider {

    void onResume();

    void onPause();
}
