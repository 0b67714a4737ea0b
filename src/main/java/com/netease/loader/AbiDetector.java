/*
 * Works out which native ABI the running process uses without native code, by joining two checks:
 * readSystemAbi reads the CPU family from the ELF header of the system libc, and getProcessBitness
 * asks the app class loader where the runtime library lives to tell 32 from 64 bit. getAbi
 * combines them into "arm", "arm64", "x86" or "x86_64", and any failure in either check falls back
 * to arm and 32 bit. isElf32Bit and isMainProcess are standalone helpers that read an ELF header
 * and /proc/self/cmdline.
 */
package com.netease.loader;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;

public class AbiDetector {
    /**
     * 读取系统 ABI 架构, "x86" 或 "arm"
     */
    public static String readSystemAbi() {
        String abi;
        File libcFile = new File("/system/lib/libc.so");

        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(libcFile, "r");
            // Offset 0x12 is the ELF e_machine field; read() takes its low byte, which in a
            // little-endian file is 0x03 for x86 and 0x28 for ARM.
            randomAccessFile.seek(0x12);
            int type = randomAccessFile.read();
            randomAccessFile.close();

            if (type == 0x03) {
                abi = "x86";
            } else if (type == 0x28) {
                abi = "arm";
            } else {
                // Any other machine value, like any read error below, is reported as arm, so
                // callers only ever see "arm" or "x86".
                abi = "arm";
                Logger.error("get machine abi error, try arm");
            }
        } catch (Exception e) {
            abi = "arm";
            Logger.error("get machine abi error, try arm");
        }

        return abi;
    }

    /**
     * 获取使用的 dalvik vm 架构
     * <p>
     * 判断当前 pid 指定路径是 64 位还是 32 位的 dvm, Android L+ 是 art
     */
    public static String getProcessBitness(Context context) {
        try {
            String vmName = "dvm";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vmName = "art";
            }

            ClassLoader cl = context.getClassLoader();
            // findLibrary is protected on ClassLoader, so it is fetched reflectively and made
            // accessible; it returns the full path of the named library in the loader's native
            // search path, or null.
            Method method = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            method.setAccessible(true);
            Object obj = method.invoke(cl, vmName);
            // For example "/system/lib64/libart.so" contains "64/libart" and yields "64", while
            // null or a "/system/lib/" path falls through to "32".
            if (obj != null && obj.toString().contains("64/lib" + vmName)) {
                return "64";
            }
        } catch (Exception e) {
            Logger.error("get process error, try 32 bit!");
        }

        return "32";
    }

    /**
     * 检测 ELF 文件是否是 32 位的
     */
    public static boolean isElf32Bit(String path) {
        boolean retval = false;

        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(path, "r");
            // Byte 0x04 of an ELF header is the class byte, 1 meaning 32-bit; a missing or
            // unreadable file gives false.
            randomAccessFile.seek(0x04);
            int type = randomAccessFile.read();
            randomAccessFile.close();
            if (type == 0x01) {
                retval = true;
            }
        } catch (IOException e) {
        }

        return retval;
    }

    /**
     * 获取当前环境的 ABI, 纯 Java 实现.
     */
    public static String getAbi(Context context) {
        String machineAbi = readSystemAbi();
        String processBitness = getProcessBitness(context);

        String processAbi;
        // readSystemAbi returns only "arm" or "x86", so the else branch is the x86 family; e.g.
        // arm with "64" gives "arm64".
        if (machineAbi.equals("arm")) {
            processAbi = processBitness.equals("32") ? "arm" : "arm64";
        } else {
            processAbi = processBitness.equals("32") ? "x86" : "x86_64";
        }
        return processAbi;
    }

    /*
     * 判断当前进程名是否与包名一致
     */
    public static boolean isMainProcess(Context context) {
        try {
            BufferedReader cmdlineReader = new BufferedReader(new FileReader("/proc/self/cmdline"));

            String processName = cmdlineReader.readLine();
            if (!processName.isEmpty()) {
                // cmdline ends its arguments with NUL bytes, and trim drops every char at or below
                // space, so the trailing NULs are removed before comparing with the package name.
                processName = processName.trim();
            }
            cmdlineReader.close();

            return processName.equalsIgnoreCase(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when reading cmdline fails; the process is then treated as not the main one.
        return false;
    }
}
