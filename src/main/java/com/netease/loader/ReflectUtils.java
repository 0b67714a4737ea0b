package com.netease.loader;

import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * Calls a static method by name; returns its result, or null when the class or method is
     * missing or the call throws.
     */
    public static Object invokeStaticMethod(String className, String methodName, Class[] types, Object[] args) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            Logger.error("invoke %s.%s failed: %s", className, methodName, e);
            return null;
        }
    }
}
