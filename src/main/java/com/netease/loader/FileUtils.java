/*
 * Two file helpers: a depth-first delete of a file or directory tree, and a listing of the .dex
 * files in one directory whose names start with a given prefix, sorted by path.
 */
package com.netease.loader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

    /**
     * 递归的删除文件
     */
    public static void deleteRecursively(File path) {
        // Paths that are neither a file nor a directory, such as ones that do not exist, are left
        // untouched.
        if (path.isFile()) {
            path.delete();
        } else if (path.isDirectory()) {
            File[] files = path.listFiles();

            // path 是个目录, 但是是空的!
            if (files == null || files.length == 0) {
                path.delete();
                return;
            }

            // Children are deleted first because File.delete fails on a non-empty directory.
            for (File file : files) {
                deleteRecursively(file);
            }
            path.delete();
        }
    }

    public static File[] listDexFiles(String dir, final String prefix) {
        File tempDir = new File(dir);
        File[] allFiles = tempDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Only the name is lowercased, so a prefix with uppercase letters never matches.
                return name.toLowerCase().endsWith(".dex") && name.toLowerCase().startsWith(prefix);
            }
        });
        if (allFiles == null) {
            return new File[0];
        }

        Arrays.sort(allFiles, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // Plain string order, so "p10.dex" sorts before "p2.dex".
                return file1.toString().compareTo(file2.toString());
            }
        });

        return allFiles;
    }
}
