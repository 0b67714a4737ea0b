package com.base.router;

import android.content.Context;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProvider;
import com.base.router.facade.template.IProviderGroup;
import com.base.router.facade.template.IRouteGroup;
import com.base.router.facade.template.IRouteRoot;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds services through the route tables that each module generates in com.base.router.routes.
 * A lookup by service type goes through the providers table to the service's path; a path leads
 * to its group, which is loaded on first use. A provider is started once and then shared.
 */
public class Router {
    private static final String TAG = "Router";
    private static final String ROUTES_PACKAGE = "com.base.router.routes.";
    private static final String[] MODULES = {"adjustLib"};

    private static Router sInstance;

    private final Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Map<String, RouteMeta> providersIndex = new HashMap<>();
    private final Map<Class<?>, IProvider> providers = new HashMap<>();
    private Context context;

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new Router();
            sInstance.context = context.getApplicationContext();
            for (String module : MODULES) {
                sInstance.loadModule(module);
            }
        }
    }

    public static Router getInstance() {
        return sInstance;
    }

    private void loadModule(String module) {
        try {
            ((IRouteRoot) Class.forName(ROUTES_PACKAGE + "Router$$Root$$" + module).newInstance()).loadInto(groupsIndex);
            ((IProviderGroup) Class.forName(ROUTES_PACKAGE + "Router$$Providers$$" + module).newInstance()).loadInto(providersIndex);
            LogUtils.d(TAG, "loaded module " + module);
        } catch (Exception e) {
            LogUtils.d(TAG, "no route tables for module " + module + ": " + e);
        }
    }

    /** The started service that implements the type, or null when no route names it. */
    public synchronized <T> T navigation(Class<? extends T> service) {
        RouteMeta meta = providersIndex.get(service.getName());
        if (meta == null) {
            LogUtils.d(TAG, "no provider for " + service.getName());
            return null;
        }
        return (T) navigation(meta.getPath());
    }

    /** The started service at the path, or null when no route has it. */
    public synchronized Object navigation(String path) {
        RouteMeta meta = routes.get(path);
        if (meta == null && path != null && path.indexOf('/', 1) > 0) {
            Class<? extends IRouteGroup> groupClass = groupsIndex.remove(path.substring(1, path.indexOf('/', 1)));
            if (groupClass != null) {
                try {
                    groupClass.newInstance().loadInto(routes);
                } catch (Exception e) {
                    LogUtils.d(TAG, "group load failed: " + e);
                }
                meta = routes.get(path);
            }
        }
        if (meta == null || meta.getType() != RouteType.PROVIDER) {
            LogUtils.d(TAG, "no route for " + path);
            return null;
        }
        IProvider provider = providers.get(meta.getDestination());
        if (provider == null) {
            try {
                provider = (IProvider) meta.getDestination().newInstance();
            } catch (Exception e) {
                LogUtils.d(TAG, "provider start failed: " + e);
                return null;
            }
            provider.init(context);
            providers.put(meta.getDestination(), provider);
        }
        return provider;
    }
}
