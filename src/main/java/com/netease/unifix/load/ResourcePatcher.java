/*
 * Checks, through reflection, whether the framework internals that a resource hot-patch would need
 * can all be reached, and reports the result as a boolean. hookResources looks up members of
 * ActivityThread, LoadedApk, AssetManager, ResourcesManager, Resources and ApplicationInfo. It
 * also builds a fresh AssetManager and reads the live Resources references. Every handle goes into
 * a static field, so each call overwrites the previous state. checkResourcesExist runs the probe
 * and turns any throwable into false. Lookups wrapped in their own try blocks are optional: when
 * they fail, the probe goes on and those fields are not assigned.
 */
package com.netease.unifix.load;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.ArrayMap;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;

class ResourcePatcher {
    private static Object activityThread = null;
    private static Field resDirField = null;
    private static Field packagesField = null;
    private static Field resourcePackagesField = null;
    private static Field stringBlocksField = null;
    private static Field resourcesImplField = null;
    private static Field resourcesAssetsField = null;
    private static Field publicSourceDirField = null;
    private static Method ensureStringBlocksMethod = null;
    private static Method addAssetPathMethod = null;
    private static AssetManager newAssetManager = null;
    private static Collection<WeakReference<Resources>> references = null;


    /**
     * Resolves the handles one after another. Any lookup without its own catch propagates its
     * exception, so the probe stops at the first required member the running platform lacks.
     */
    private static void hookResources(Context context) throws
        ClassNotFoundException, IllegalAccessException, InstantiationException,
        NoSuchFieldException, NoSuchMethodException, InvocationTargetException {

        Log.i("UniHotFixResourceLoader", "isPatchResources");

        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        activityThread = ReflectHelper.getActivityThread(context, activityThreadClass);

        Class<?> loadedApkClass = Class.forName("android.app.LoadedApk");
        resDirField = ReflectHelper.findClassField(loadedApkClass, "mResDir");
        packagesField = ReflectHelper.findClassField(activityThreadClass, "mPackages");
        // mResourcePackages is looked up only below API level 27; from level 27 on, this call does
        // not touch the field.
        if (Build.VERSION.SDK_INT < 27) {
            resourcePackagesField = ReflectHelper.findClassField(activityThreadClass, "mResourcePackages");
        }

        AssetManager assets = context.getAssets();

        addAssetPathMethod = ReflectHelper.findMethod(assets, "addAssetPath", String.class);
        // Both lookups are optional. If the mStringBlocks lookup throws, ensureStringBlocks is not
        // looked up on this call either.
        try {
            stringBlocksField = ReflectHelper.findField(assets, "mStringBlocks");
            ensureStringBlocksMethod = ReflectHelper.findMethod(assets, "ensureStringBlocks");
        } catch (Throwable ignored) {
        }

        // Builds a separate, empty AssetManager with the no-argument constructor taken from the
        // context's assets object; no asset path is added to it here.
        newAssetManager = (AssetManager) ReflectHelper.findConstructor(assets).newInstance();

        // From KitKat (API 19) on, the live Resources references come from the ResourcesManager
        // singleton. Before that, they come from the mActiveResources HashMap on ActivityThread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Class<?> resourcesManagerClass = Class.forName("android.app.ResourcesManager");
            Method mGetInstance = ReflectHelper.findClassMethod(resourcesManagerClass, "getInstance");
            Object resourcesManager = mGetInstance.invoke(null);
            try {
                Field fMActiveResources = ReflectHelper.findClassField(resourcesManagerClass, "mActiveResources");
                ArrayMap<?, WeakReference<Resources>> activeResources19 = (ArrayMap<?, WeakReference<Resources>>) fMActiveResources.get(resourcesManager);
                references = activeResources19.values();
            } catch (NoSuchFieldException ignore) {
                // When mActiveResources is absent, the mResourceReferences collection is read
                // instead; if that field is missing too, the exception escapes and the probe
                // fails.
                Field mResourceReferences = ReflectHelper.findClassField(resourcesManagerClass, "mResourceReferences");
                references = (Collection<WeakReference<Resources>>) mResourceReferences.get(resourcesManager);
            }
        } else {
            Field fMActiveResources = ReflectHelper.findClassField(activityThreadClass, "mActiveResources");
            HashMap<?, WeakReference<Resources>> activeResources7 = (HashMap<?, WeakReference<Resources>>) fMActiveResources.get(activityThread);
            references = activeResources7.values();
        }
        // Only the mResourceReferences path can leave references null at this point. A null map on
        // the other paths throws a NullPointerException on values(), which also ends in false.
        if (references == null) {
            Log.e("UniHotFixResourceLoader", "isPatchResources: references is null");
            throw new IllegalStateException("resources references is null");
        }

        Resources resources = context.getResources();

        // From API 24 (N) on, mResourcesImpl is tried first. If that lookup throws, mAssets is
        // looked up on Resources instead, as on older levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                resourcesImplField = ReflectHelper.findField(resources, "mResourcesImpl");
            } catch (Throwable ignore) {
                resourcesAssetsField = ReflectHelper.findField(resources, "mAssets");
            }
        } else {
            //reflect member variable: mAssets
            resourcesAssetsField = ReflectHelper.findField(resources, "mAssets");
        }

        // A missing publicSourceDir field is tolerated and leaves publicSourceDirField unassigned
        // on this call.
        try {
            publicSourceDirField = ReflectHelper.findClassField(ApplicationInfo.class, "publicSourceDir");
        } catch (NoSuchFieldException ignore) {
        }

    }

    /**
     * Any throwable from the probe, including reflection and cast failures, is logged and mapped
     * to false, so callers get a yes/no answer instead of an exception.
     */
    static boolean checkResourcesExist(Context context, String apkPath) {
        Log.i("UniHotFixResourceLoader", "checkResourcesIsExist");
        try {
            hookResources(context);
        } catch (Throwable e) {
            Log.e("UniHotFixResourceLoader", "resource hook check failed." + e.toString());
            return false;
        }
        return true;
    }

}
