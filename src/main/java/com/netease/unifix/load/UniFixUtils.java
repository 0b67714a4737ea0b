/*
 * Helpers for the hot-fix loader: typed reads from JSON strings, small JSON info files in the
 * app's private "uf" directory, digests of the app's signing certificates, a content check of a
 * patch directory, and package version lookups. writeUnifixInfo reads an info file through
 * getFileInfo, merges one key into its JSON and writes the whole object back through createFile
 * and writeFile. getIntAttribute and getStringAttribute parse a JSON string through
 * getAttributeInfo and fall back to the caller's default. I/O, JSON and package-lookup errors are
 * caught and logged or printed, so callers see null, "", false or defaults.
 */
package com.netease.unifix.load;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UniFixUtils {

    /**
     * Returns the value only when the parsed JSON holds an Integer under key. For example, {"a":3}
     * gives 3, while {"a":"3"} or {"a":3.5} logs a type warning and returns value. A missing key
     * or bad JSON returns value without a warning.
     */
    public static int getIntAttribute(String key, String infoStr, int value) {
        Object obj = getAttributeInfo(key, infoStr);
        if (obj != null) {
            if (obj instanceof Integer) {
                return (int) obj;
            } else {
                Log.w("ShareUniFixInternals", "object type fail");
            }
        }
        return value;
    }

    /**
     * Returns the named file from the "uf" directory only if it already exists, otherwise null;
     * callers use the null result as an existence test.
     */
    public static File getUniFixFile(Context context, String fileName) {
        File file = new File(getUniFixDir(context), fileName);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Parses infoStr again on every call, so repeated lookups on one string each pay the full
     * parse. A missing key or unparseable text yields null.
     */
    public static Object getAttributeInfo(String attribute, String infoStr) {
        Log.i("ShareUniFixInternals", "getAttributeInfo attribute = " + attribute + " | infoStr = " + infoStr);

        try {
            JSONObject json = new JSONObject(infoStr);
            if (json.has(attribute)) {
                return json.get(attribute);
            }
        } catch (JSONException catchException) {
            Log.e("ShareUniFixInternals", "getAttributeInfo JSONException : " + catchException.getMessage());
        }
        return null;
    }

    /**
     * Context.getDir creates the private directory if needed. A null context skips this and
     * returns "".
     */
    public static final String getUniFixDir(Context context) {
        String dir = "";
        if (context != null) {
            dir = context.getDir("uf", Context.MODE_PRIVATE)
                    .getAbsolutePath();
        }
        Log.i("ShareUniFixInternals", "getDir dir = " + dir);
        return dir;
    }

    /**
     * Hashes the certificate's encoded bytes with the named MessageDigest algorithm and renders
     * them as lowercase hex. An unknown algorithm leaves the result as "error!".
     */
    private static String getSignatureDigest(Signature sign, String encode) {
        byte[] cert = sign.toByteArray();
        String digest = "error!";
        try {
            MessageDigest md = MessageDigest.getInstance(encode);
            if (md != null) {
                byte[] publicKey = md.digest(cert);
                StringBuilder hexString = new StringBuilder();
                for (byte aPublicKey : publicKey) {
                    // 0x100 keeps a leading zero so every byte yields two hex digits
                    String appendString = Integer.toHexString(0xFF & aPublicKey | 0x100);
                    // Worked example for byte -1: 0xFF & -1 is 0xff, OR 0x100 gives 0x1ff,
                    // "1ff".substring(1, 3) is "ff".
                    hexString.append(appendString.substring(1, 3));
                }
                digest = hexString.toString();
            }
        } catch (NoSuchAlgorithmException catchException) {
            catchException.printStackTrace();
        }

        return digest;
    }

    /**
     * Renders String.hashCode as unsigned hex without padding. For example, "a" has hash 97 and
     * gives "61", and a hash of -1 gives "ffffffff". Null or empty input returns the uppercase
     * "FFFFFFFF".
     */
    public static String getHexHash(String src) {
        if (TextUtils.isEmpty(src)) {
            return "FFFFFFFF";
        }
        int hashCode = src.hashCode();
        return Integer.toHexString(hashCode);
    }

    /**
     * Returns the value only when it is a JSON string. A number or object under key logs a type
     * warning and returns defaultValue.
     */
    public static String getStringAttribute(String key, String infoStr, String defaultValue) {
        Object obj = getAttributeInfo(key, infoStr);
        if (obj != null) {
            if (obj instanceof String) {
                return (String)obj;
            } else {
                Log.w("ShareUniFixInternals", "object type fail");
            }
        }
        return defaultValue;
    }

    /**
     * From API 28 on, signing data comes from SigningInfo: with several signers the current
     * signers are used, otherwise the signing certificate history. Earlier levels use the
     * signatures array and require a non-null first entry. A missing package or missing signing
     * data returns null.
     */
    public static List<String> getPackageSignatures(PackageManager pm, String packageName, String encode) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (packageInfo == null || packageInfo.signingInfo == null) {
                    return null;
                }

                if (packageInfo.signingInfo.hasMultipleSigners()) {
                    return getSignatureDigests(packageInfo.signingInfo.getApkContentsSigners(), encode);
                }
                return getSignatureDigests(packageInfo.signingInfo.getSigningCertificateHistory(), encode);
            } else {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfo == null ||
                    packageInfo.signatures == null ||
                    packageInfo.signatures.length == 0 ||
                    packageInfo.signatures[0] == null) {
                    return null;
                }
                return getSignatureDigests(packageInfo.signatures, encode);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    private static List<String> getSignatureDigests(Signature[] signatures, String encode) {
        List<String> digests = new ArrayList<>();
        // Null entries are skipped, so the list can be shorter than the array; digests keep the
        // array's order.
        for (Signature signature : signatures) {
            if (signature != null) {
                digests.add(getSignatureDigest(signature, encode));
            }
        }
        return digests;
    }

    /**
     * isCover true always opens in overwrite mode, whatever isAppend says; otherwise isAppend
     * chooses append or truncate. Write errors are logged, and the writer is closed in finally
     * either way.
     */
    public static void writeFile(File file, String content, boolean isAppend, boolean isCover) {
        Log.i("ShareUniFixInternals", "writeFile content : " + content);

        FileWriter fileWriter = null;
        try {
            if (!isCover) {
                fileWriter = new FileWriter(file, isAppend);
            } else {
                fileWriter = new FileWriter(file);
            }

            fileWriter.write(content);
        } catch (IOException catchException) {
            Log.i("ShareUniFixInternals", "createApkConfigInfoFile IOException : " + catchException.toString());
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates missing directories and the file before writing, without checking the mkdirs or
     * createNewFile results. An IOException from createNewFile skips the write entirely.
     */
    public static void createFile(String fileDir, String fileName, String content, boolean isAppend, boolean isCover) {
        Log.i("ShareUniFixInternals", "createFile");
        try {
            File fileDirDir = new File(fileDir);
            if (!fileDirDir.exists()) {
                fileDirDir.mkdirs();
            }
            File file = new File(fileDir, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            writeFile(file, content, isAppend, isCover);
        } catch (IOException catchException) {
            Log.e("ShareUniFixInternals", "createFile IOException : " + catchException.getMessage());
        }
    }

    static void writeApplicationInfo(String fileDir, String key, Object value) {
        // Application info passes isCover true, so its file is created on the first write.
        writeUnifixInfo(fileDir, "unifixApplication.info", key, value, true);
    }

    static void writeApkConfigInfo(String fileDir, String key, Object value) {
        // Apk config passes isCover false, so only an already existing file is updated.
        writeUnifixInfo(fileDir, "unifixApkConfig.info", key, value, false);
    }

    /**
     * Adds or replaces one key and rewrites the whole file. For example, a file holding {"a":1}
     * with key "b" and value 2 becomes {"a":1,"b":2}. An empty or malformed existing file makes
     * the JSONObject constructor throw, which is logged, and nothing is written.
     */
    private static void writeUnifixInfo(String fileDir, String fileName, String key, Object value, boolean isCover) {
        if (isAnyEmpty(fileDir, fileName, key, value.toString())) {
            Log.e("ShareUniFixInternals", "writeUnifixInfo: file directory is null");
            return;
        }
        try {
            String inputContent = null;

            File unifixInfo = new File(fileDir, fileName);
            if (!unifixInfo.exists()) {
                Log.e("ShareUniFixInternals", "writeUnifixInfo: info file is not exist");
                if (isCover) {
                    JSONObject json = new JSONObject();
                    json.putOpt(key, value);
                    inputContent = json.toString();
                }
            } else {
                // getFileInfo joins lines without separators, which keeps multi-line JSON
                // parseable.
                String outputContent = getFileInfo(fileDir + File.separator + fileName);
                JSONObject json = new JSONObject(outputContent);
                json.putOpt(key, value);
                inputContent = json.toString();
            }

            if (inputContent != null) {
                // Passing isCover true makes writeFile truncate, so the merged JSON replaces the
                // old content instead of being appended.
                UniFixUtils.createFile(fileDir, fileName, inputContent, true, true);
            }
        } catch (JSONException catchException) {
            Log.e("ShareUniFixInternals", "writeUnifixInfo JSONException : " + catchException.getMessage());
        }
    }

    public static boolean isExistUniFixApkConfigInfo(Context context) {
        Log.i("ShareUniFixInternals", "isExistUniFixApkConfigInfo");
        return getUniFixFile(context, "unifixApkConfig.info") != null;
    }

    public static boolean isExistUniFixOtherInfo(Context context) {
        Log.i("ShareUniFixInternals", "isExistUniFixOtherInfo");
        return getUniFixFile(context, "unifixOther.info") != null;
    }

    /**
     * Returns true only when the app has at least one signing digest and every digest is in
     * providedHashes. Once the first loop passes, the second returns true on its first element.
     * For example, current [x,y] with provided [x] gives false, and with provided [x,y,z] gives
     * true. providedHashes must use the same algorithm and lowercase hex form.
     */
    public static boolean checkSignatures(Context context, List<String> providedHashes, String encode) {
        PackageManager pm = context.getPackageManager();
        List<String> currentSignatureDigest =
            UniFixUtils.getPackageSignatures(pm, context.getPackageName(), encode);
        if (currentSignatureDigest == null ||
            currentSignatureDigest.size() <= 0) {
            return false;
        }
        for (String currentSignatureHash : currentSignatureDigest) {
            if (!providedHashes.contains(currentSignatureHash)) {
                return false;
            }
        }

        for (String currentSignatureHash : currentSignatureDigest) {
            if (providedHashes.contains(currentSignatureHash)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans dir one level deep. It looks for a regular file named apkName and, inside a "lib"
     * directory, counts files whose names start with "lib" and end with ".so" in each direct
     * subdirectory. For example, lib/a/libx.so plus lib/b/libx.so counts 2. Returns true only when
     * the apk file exists, dexNum is 1 and the count equals libNum.
     */
    public static boolean isExistUniFixApkDir(String dir, String apkName, int dexNum, int libNum) {
        Log.i("ShareUniFixInternals", "isExistUniFixApkDir dir | apkName | dexSum | libSum : " + dir + " | " + apkName + " | " + dexNum + " | " + libNum);
        boolean isDexExist = false;
        int libSum = 0;
        int dexSum = 1;
        File dirFile = new File(dir);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] dirFileArr = dirFile.listFiles();
            for (File unifixDirFile : dirFileArr) {
                if (unifixDirFile.getName().equals("lib") && unifixDirFile.isDirectory()) {
                    for (File libFile : unifixDirFile.listFiles()) {
                        if (libFile.isDirectory()) {
                            for (File so : libFile.listFiles()) {
                                if (so.isFile() && so.getName().endsWith(".so") && so.getName().startsWith("lib")) {
                                    libSum++;
                                }
                            }
                        }
                    }
                } else if (unifixDirFile.getName().equals(apkName) && unifixDirFile.isFile()) {
                    isDexExist = true;
                }
            }
        }
        Log.i("ShareUniFixInternals", "isExistUniFixApkDir lib"  + " | " + "dex" + " = " + libSum + " | " + dexSum);

        if (isDexExist && (1 == dexNum) && (libSum == libNum)) {
            Log.i("ShareUniFixInternals", "isExistUniFixApkDir true");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true at the first null or empty argument; an empty argument list returns false.
     */
    public static boolean isAnyEmpty(String... input) {
        for (String anInput : input) {
            if (TextUtils.isEmpty(anInput)) {
                return true;
            }
        }
        return false;
    }

    public static String getSelfSourceApkPath(Context context) {
        Log.d("ShareUniFixInternals", "getSourceApkPath");
        return getSourceApkPath(context, null);
    }

    /**
     * A null or empty packageName returns this app's own package resource path. Otherwise returns
     * the installed package's sourceDir, or null if it is not found.
     */
    public static String getSourceApkPath(Context context, String packageName) {
        Log.d("ShareUniFixInternals", "getSourceApkPath");
        if (TextUtils.isEmpty(packageName)) {
            return context.getPackageResourcePath();
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads as UTF-8 and concatenates lines with no newline, so "a\nb" becomes "ab". On a read
     * error it returns what was read so far, or "" if the file could not be opened.
     */
    public static String getFileInfo(String filePath) {
        Log.i("ShareUniFixInternals", "getFileInfo filePath = " + filePath);

        BufferedReader bufferedReader = null;
        String content = "";
        try {
            InputStream is = new FileInputStream(filePath);
            InputStreamReader streamReader = new InputStreamReader(is, "UTF-8");
            bufferedReader = new BufferedReader(streamReader);
            String readContent = "";
            while ((readContent = bufferedReader.readLine()) != null) {
                content += readContent;
            }
            bufferedReader.close();
        } catch (FileNotFoundException catchException) {
            Log.e("ShareUniFixInternals", "getUniHotFixConfigInfo FileNotFoundException : " + catchException.getMessage());
        } catch (UnsupportedEncodingException catchException) {
            Log.e("ShareUniFixInternals", "getUniHotFixConfigInfo UnsupportedEncodingException : " + catchException.getMessage());
        } catch (IOException catchException) {
            Log.e("ShareUniFixInternals", "getUniHotFixConfigInfo IOException : " + catchException.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException catchException) {
                    Log.i("ShareUniFixInternals", "getUniHotFixConfigInfo IOException : " + catchException.getMessage());
                }
            }
        }
        return content;
    }

    /**
     * Returns "" if either argument is empty. Otherwise appends the hex hash as a child directory:
     * with "/" as separator, "/d" and "a" give "/d/61".
     */
    public static String getHashedDirPath(String baseDir, String signatureName) {
        if (isAnyEmpty(baseDir, signatureName)) {
            return "";
        }

        return baseDir + File.separator + UniFixUtils.getHexHash(signatureName);
    }

    /**
     * Only reports whether text parses as a JSON object; a parse failure prints its stack trace
     * and returns false.
     */
    public static final boolean isJsonValid(String text) {
        try {
            new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns 0 for a null context or a failed lookup. From API 28 on, the long version code is
     * cast to int, which keeps only its low 32 bits.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                if (Build.VERSION.SDK_INT >= 28) {
                    versionCode = (int)packageInfo.getLongVersionCode();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * Returns "" for a null context or a failed lookup; otherwise the package's versionName as
     * reported.
     */
    public static String getVersionName(Context context) {
        String version = "";
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getAppPackageName(context), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Returns "" for a null context, which the version lookups guard against before calling.
     */
    public static String getAppPackageName(Context context) {
        if (context != null) {
            return context.getPackageName();
        }
        return "";
    }
}
