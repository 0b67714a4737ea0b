/*
 * Gives reflective access to members the framework hides. Each lookup starts at a class and walks
 * up its superclasses. It returns the first declared match with access checks turned off, and
 * throws NoSuch* only after the top of the chain. getActivityThread builds on these lookups and
 * falls back to the context when the static accessor yields nothing.
 */
package com.netease.unifix.load;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Finds framework members by reflection, searching the class and its superclasses, and makes
 * them accessible. A missing member throws the matching NoSuch* exception.
 */
class ReflectHelper {

    /**
     * The process's ActivityThread: its static currentActivityThread, else the one that the
     * context's LoadedApk holds.
     */
    static Object getActivityThread(Context context, Class<?> activityThread) throws
        NoSuchMethodException, NoSuchFieldException, IllegalAccessException, InvocationTargetException {
        // The static method is invoked with no receiver; a null result switches to the path
        // through the context's LoadedApk.
        Object thread = findClassMethod(activityThread, "currentActivityThread").invoke(null);
        if (thread == null && context != null) {
            // The field is looked up on the application context's runtime class and its
            // superclasses.
            Object loadedApk = findField(context.getApplicationContext(), "mLoadedApk").get(context.getApplicationContext());
            thread = findField(loadedApk, "mActivityThread").get(loadedApk);
        }
        return thread;
    }

    static Field findClassField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredField sees only this class's own fields, private ones included, which
                // is why each superclass is tried in turn; a field in a subclass hides a
                // same-named one further up.
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // The message names the starting class, not the last one tried.
        throw new NoSuchFieldException("Field " + name + " not found in " + clazz);
    }

    static Field findField(Object instance, String name) throws NoSuchFieldException {
        return findClassField(instance.getClass(), name);
    }

    static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        return findClassMethod(instance.getClass(), name, parameterTypes);
    }

    static Method findClassMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // Parameter types must match exactly: a method taking int is not found for
                // Integer.class.
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("Method " + name + Arrays.toString(parameterTypes) + " not found in " + clazz);
    }

    static Constructor<?> findConstructor(Object instance, Class<?>... parameterTypes) throws NoSuchMethodException {
        // Constructors aren't inherited, so one found on a superclass builds an instance of that
        // superclass, not of the instance's own class.
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Constructor<?> constructor = c.getDeclaredConstructor(parameterTypes);
                constructor.setAccessible(true);
                return constructor;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("Constructor" + Arrays.toString(parameterTypes) + " not found in " + instance.getClass());
    }
}
