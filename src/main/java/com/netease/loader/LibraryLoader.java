/*
 * Loads native libraries by name and, when loading fails, logs where the class loader would find
 * the library and its MD5 before rethrowing, so a missing or broken file shows in the log.
 */
package com.netease.loader;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class LibraryLoader {
    public static String computeMd5(File file) {
        String md5 = "";

        try {
            int len;
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();

            BigInteger bigInt = new BigInteger(1, digest.digest());
            // Leading zero digits are dropped, so the hex string can be shorter than 32 chars; it
            // stays "" if reading fails.
            md5 = bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    public static void loadNativeLibrary(String name) {
        try {
            System.loadLibrary(name);
        } catch (Throwable ex) {
            ex.printStackTrace();

            // Assumes the class loader is a BaseDexClassLoader, whose public findLibrary returns
            // the library path or null.
            BaseDexClassLoader classLoader = (BaseDexClassLoader) LibraryLoader.class.getClassLoader();
            String path = classLoader.findLibrary(name);
            if (path != null) {
                logSdk("libPath %s md5 %s", path, computeMd5(new File(path)));
            } else {
                logSdk("%s is not found", name);
            }

            // 如果没有库，还是得抛异常，不能继续跑插件
            throw ex;
        }
    }

    public static void logSdk(String format, Object... args) {
        String msg = String.format(format, args);
        // Log.i(String, String) is called through ReflectUtils with tag "SDLog", not the Logger
        // tag.
        ReflectUtils.invokeStaticMethod("android.util.Log", "i", new Class[]{
                String.class,
                String.class,
        }, new Object[]{
                "SDLog",
                msg,
        });
    }

}
