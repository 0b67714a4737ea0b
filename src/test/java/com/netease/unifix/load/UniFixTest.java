/*
 * Robolectric tests that pin down what UniFixUtils and ResourcePatcher return for given inputs.
 * They cover JSON info files being written, merged and read, along with attribute lookups and
 * their defaults. They also cover checks on the app-private uf directory and on a patch apk
 * folder, hashed directory names, signature digests matched against the installed package, and
 * package version facts. Each test works only in its own temporary folder or in the Robolectric
 * application's data, so no state carries from one test to the next.
 */
package com.netease.unifix.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UniFixTest {
    /**
     * Gives each test a fresh directory that is removed afterwards, so the files written below
     * never leak into the next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void infoFilesAreCreatedMergedAndRead() throws Exception {
        // This directory does not exist yet, so the first writes also show whether the utilities
        // create missing folders.
        String dir = folder.getRoot() + "/info";
        UniFixUtils.writeApkConfigInfo(dir, "version", 3);
        // The apk config info is expected not to be created when it is absent, unlike the
        // application info written just below.
        assertFalse(new File(dir, "unifixApkConfig.info").exists());
        UniFixUtils.writeApplicationInfo(dir, "version", 3);
        UniFixUtils.writeApplicationInfo(dir, "name", "patch");
        // An empty string value is expected to be left out, so the read-back JSON holds only
        // version and name.
        UniFixUtils.writeApplicationInfo(dir, "empty", "");
        String info = UniFixUtils.getFileInfo(dir + "/unifixApplication.info");
        // Both sides are reparsed, so the comparison does not depend on the spacing of the file
        // that was written.
        assertEquals(new JSONObject("{\"version\":3,\"name\":\"patch\"}").toString(), new JSONObject(info).toString());

        // The apk config file must exist first; only then does writeApkConfigInfo add the dex key
        // to it.
        UniFixUtils.createFile(dir, "unifixApkConfig.info", "{}", false, false);
        UniFixUtils.writeApkConfigInfo(dir, "dex", 1);
        assertEquals("{\"dex\":1}", UniFixUtils.getFileInfo(dir + "/unifixApkConfig.info"));
        UniFixUtils.createFile(dir, "notes", "a\nb", false, false);
        UniFixUtils.createFile(dir, "notes", "c", true, false);
        // Appending "c" after "a\nb" reads back as "abc", so getFileInfo is expected to drop line
        // breaks.
        assertEquals("abc", UniFixUtils.getFileInfo(dir + "/notes"));
        // A missing file reads as an empty string rather than null or an exception.
        assertEquals("", UniFixUtils.getFileInfo(dir + "/absent"));

        assertEquals(3, UniFixUtils.getIntAttribute("version", info, 0));
        assertEquals(7, UniFixUtils.getIntAttribute("name", info, 7));
        // 3000000000 is beyond the int range, so the default 7 is expected; a string value or
        // invalid JSON also falls back.
        assertEquals(7, UniFixUtils.getIntAttribute("version", "{\"version\":3000000000}", 7));
        assertEquals(7, UniFixUtils.getIntAttribute("version", "not json", 7));
        assertEquals("patch", UniFixUtils.getStringAttribute("name", info, "none"));
        // The numeric version is not returned as a string; the default is returned instead.
        assertEquals("none", UniFixUtils.getStringAttribute("version", info, "none"));
        assertTrue(UniFixUtils.isJsonValid(info));
        // Only a JSON object counts as valid; an array is rejected.
        assertFalse(UniFixUtils.isJsonValid("[1]"));
    }

    @Test
    public void ufDirFilesAndApkDirAreChecked() throws Exception {
        // A null context yields an empty path.
        assertEquals("", UniFixUtils.getUniFixDir(null));
        assertFalse(UniFixUtils.isExistUniFixApkConfigInfo(context));
        String ufDir = UniFixUtils.getUniFixDir(context);
        assertTrue(ufDir.endsWith("app_uf"));
        UniFixUtils.createFile(ufDir, "unifixApkConfig.info", "{}", false, true);
        assertTrue(UniFixUtils.isExistUniFixApkConfigInfo(context));
        assertFalse(UniFixUtils.isExistUniFixOtherInfo(context));
        assertNull(UniFixUtils.getUniFixFile(context, "unifixOther.info"));

        File apkDir = folder.newFolder("apk");
        new File(apkDir, "patch.apk").createNewFile();
        for (String so : new String[]{"lib/arm64-v8a/liba.so", "lib/arm64-v8a/libb.so", "lib/armeabi-v7a/liba.so", "lib/x86/notes.so"}) {
            new File(apkDir, so).getParentFile().mkdirs();
            new File(apkDir, so).createNewFile();
        }
        // The folder holds one apk and four .so files spread over three ABI folders. The counts 1
        // and 3 are accepted, while 1 and 4, 2 and 3, or a different apk name are all rejected.
        assertTrue(UniFixUtils.isExistUniFixApkDir(apkDir.getPath(), "patch.apk", 1, 3));
        assertFalse(UniFixUtils.isExistUniFixApkDir(apkDir.getPath(), "patch.apk", 1, 4));
        assertFalse(UniFixUtils.isExistUniFixApkDir(apkDir.getPath(), "patch.apk", 2, 3));
        assertFalse(UniFixUtils.isExistUniFixApkDir(apkDir.getPath(), "other.apk", 1, 3));
        // A directory that does not exist fails even when zero .so files are asked for.
        assertFalse(UniFixUtils.isExistUniFixApkDir(apkDir + "/absent", "patch.apk", 1, 0));
    }

    @Test
    public void hashedDirPathsUseTheStringHash() {
        // "a".hashCode() is 97, which is 0x61, so the hashed subfolder is "/d/61".
        assertEquals("/d/61", UniFixUtils.getHashedDirPath("/d", "a"));
        assertEquals("", UniFixUtils.getHashedDirPath("", "a"));
        // Null hashes to the fixed upper-case "FFFFFFFF", while other strings give the lower-case
        // hex of String.hashCode.
        assertEquals("FFFFFFFF", UniFixUtils.getHexHash(null));
        assertEquals(Integer.toHexString("signature".hashCode()), UniFixUtils.getHexHash("signature"));
        assertTrue(UniFixUtils.isAnyEmpty("a", null));
        // With no arguments, nothing counts as empty.
        assertFalse(UniFixUtils.isAnyEmpty());
    }

    @Test
    public void signaturesMustAllBeProvided() throws Exception {
        // An empty list of expected digests never matches.
        assertFalse(UniFixUtils.checkSignatures(context, Collections.<String>emptyList(), "SHA-256"));

        Signature signature = new Signature("cafe0a");
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // Robolectric's shadows attach this signature to the app's own package, so checkSignatures
        // has exactly one certificate to hash.
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[]{signature});
        shadowOf(context.getPackageManager()).installPackage(info);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Builds the lower-case hex SHA-256 of the signature bytes, two digits per byte, in
            // the form the expected list uses.
            hex.append(String.format("%02x", b));
        }
        // One matching digest is enough even when the list also holds a wrong one; a list with no
        // match fails.
        assertTrue(UniFixUtils.checkSignatures(context, Arrays.asList("00", hex.toString()), "SHA-256"));
        assertFalse(UniFixUtils.checkSignatures(context, Collections.singletonList("00"), "SHA-256"));
        // An unknown digest algorithm yields the single entry "error!" instead of throwing.
        assertEquals(Collections.singletonList("error!"), UniFixUtils.getPackageSignatures(context.getPackageManager(), context.getPackageName(), "NOPE"));
    }

    @Test
    public void packageFactsAndTheResourceHookCheck() {
        // 262 and "2.6.2" come from the test build's manifest, so these asserts change whenever it
        // does.
        assertEquals(262, UniFixUtils.getVersionCode(context));
        assertEquals("2.6.2", UniFixUtils.getVersionName(context));
        assertEquals(0, UniFixUtils.getVersionCode(null));
        assertEquals(context.getPackageResourcePath(), UniFixUtils.getSelfSourceApkPath(context));
        // An unknown package gives null for both its apk path and its signatures.
        assertNull(UniFixUtils.getSourceApkPath(context, "com.example.absent"));
        assertNull(UniFixUtils.getPackageSignatures(context.getPackageManager(), "com.example.absent", "MD5"));

        // A context is all that is needed for true here, even though the apk path does not exist;
        // only a null context gives false.
        assertTrue(ResourcePatcher.checkResourcesExist(context, "/data/patch.apk"));
        assertFalse(ResourcePatcher.checkResourcesExist(null, "/data/patch.apk"));
    }
}
