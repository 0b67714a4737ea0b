package com.base.router.facade.template;

import android.content.Context;

/**
 * A service behind a PROVIDER route; the router starts it once with the application context.
 */
public interface IProvider {
    void init(Context context);
}
