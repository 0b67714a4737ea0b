/*
 * Tests the loader helpers under Robolectric. AbiDetector reads the ELF class byte and builds the
 * ABI name from the system ABI and the process bitness. ConfigStore is checked for its default
 * values, FileUtils for listing and deletion, LibraryLoader for hashing, logging and loading, and
 * Logger for its per-level output. write makes files under a temporary folder, and lastLog reads
 * the newest message for a tag.
 */
package com.netease.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String name, byte[] content) throws Exception {
        File file = new File(folder.getRoot(), name);
        // mkdirs lets names with folders, such as "dex/a2.dex" or "tree/sub/file.so", be written
        // in one call.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void abiDetectorReadsElfClassAndFallsBackOnTheJvm() throws Exception {
        // Byte 4 is the ELF class: 1 gives true and 2 gives false; a two-byte file and a missing
        // file both give false without throwing.
        byte[] elf32 = {0x7f, 'E', 'L', 'F', 1, 1, 1, 0};
        byte[] elf64 = {0x7f, 'E', 'L', 'F', 2, 1, 1, 0};
        assertTrue(AbiDetector.isElf32Bit(write("lib32.so", elf32).getPath()));
        assertFalse(AbiDetector.isElf32Bit(write("lib64.so", elf64).getPath()));
        assertFalse(AbiDetector.isElf32Bit(write("short.so", new byte[]{0x7f, 'E'}).getPath()));
        assertFalse(AbiDetector.isElf32Bit(folder.getRoot() + "/absent.so"));

        Context context = RuntimeEnvironment.getApplication();
        // When the host has no /system/lib/libc.so, readSystemAbi falls back to "arm" and logs
        // that under "da1vikvn".
        if (!new File("/system/lib/libc.so").exists()) {
            assertEquals("arm", AbiDetector.readSystemAbi());
            assertEquals("get machine abi error, try arm", lastLog("da1vikvn"));
        }
        // With the JVM's default class loader, the process counts as 32-bit.
        assertEquals("32", AbiDetector.getProcessBitness(context));
        // getAbi combines the system ABI with the bitness: "arm" at 32 bits gives "arm", and any
        // other system ABI gives "x86".
        assertEquals(AbiDetector.readSystemAbi().equals("arm") ? "arm" : "x86", AbiDetector.getAbi(context));
        assertFalse(AbiDetector.isMainProcess(context));

        // Only the path that findLibrary answers changes here, and it turns the bitness to "64",
        // so the bitness is read from the library path of the context's class loader.
        final ClassLoader loader64 = new ClassLoader() {
            @Override
            protected String findLibrary(String libname) {
                return "/system/lib64/lib" + libname + ".so";
            }
        };
        Context context64 = new ContextWrapper(context) {
            @Override
            public ClassLoader getClassLoader() {
                return loader64;
            }
        };
        assertEquals("64", AbiDetector.getProcessBitness(context64));
        // At 64 bits, "arm" becomes "arm64" and anything else becomes "x86_64".
        assertEquals(AbiDetector.readSystemAbi().equals("arm") ? "arm64" : "x86_64", AbiDetector.getAbi(context64));
    }

    @Test
    public void configStoreKeepsValuesWithDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // Unset keys answer -1, false and "".
        assertEquals(-1L, ConfigStore.getLong(context, "version"));
        assertFalse(ConfigStore.getBoolean(context, "loaded"));
        assertEquals("", ConfigStore.getString(context, "abi"));
        ConfigStore.setLong(context, "version", 42L);
        ConfigStore.setBoolean(context, "loaded", true);
        ConfigStore.setString(context, "abi", "arm64");
        assertEquals(42L, ConfigStore.getLong(context, "version"));
        assertTrue(ConfigStore.getBoolean(context, "loaded"));
        assertEquals("arm64", ConfigStore.getString(context, "abi"));
    }

    @Test
    public void fileUtilsListsDexFilesByPrefixInPathOrderAndDeletesTrees() throws Exception {
        File dir = folder.newFolder("dex");
        // Sets up two .dex names starting with a or A, one starting with b, and a .jar.
        for (String name : new String[]{"a2.dex", "A10.DEX", "b1.dex", "a3.jar"}) {
            write("dex/" + name, new byte[0]);
        }
        File[] dexes = FileUtils.listDexFiles(dir.getPath(), "a");
        // Prefix "a" matches "A10.DEX" while prefix "A" matches nothing, so the name's case is
        // ignored but the prefix is used as given; the results are sorted by path, and 'A' sorts
        // before 'a'.
        assertArrayEquals(new File[]{new File(dir, "A10.DEX"), new File(dir, "a2.dex")}, dexes);
        assertEquals(0, FileUtils.listDexFiles(dir.getPath(), "A").length);

        // Writing and then deleting .keep leaves an empty directory, so deleteRecursively must
        // remove an empty folder, a file and their parents.
        write("tree/sub/empty/.keep", new byte[0]).delete();
        write("tree/sub/file.so", new byte[]{1});
        FileUtils.deleteRecursively(new File(folder.getRoot(), "tree"));
        assertFalse(new File(folder.getRoot(), "tree").exists());
    }

    @Test
    public void libraryLoaderHashesLogsAndRethrowsAMissingLibrary() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", LibraryLoader.computeMd5(write("abc", "abc".getBytes("UTF-8"))));
        assertEquals("f2d419e902a4622f6669204cc416145", LibraryLoader.computeMd5(write("data15", "data15".getBytes("UTF-8"))));
        // A missing file hashes to "", not to an exception.
        assertEquals("", LibraryLoader.computeMd5(new File(folder.getRoot(), "absent")));

        // logSdk fills %s placeholders and writes under "SDLog".
        LibraryLoader.logSdk("libPath %s md5 %s", "/data/lib.so", "abc");
        assertEquals("libPath /data/lib.so md5 abc", lastLog("SDLog"));
        try {
            LibraryLoader.loadNativeLibrary("no_such_library_here");
            fail();
        } catch (ClassCastException expected) {
            // The JVM's loader is no BaseDexClassLoader, as the method's comment says.
        }
    }

    @Test
    public void loggerFormatsEachLevelButVerbose() {
        // Verbose writes nothing, so only three entries appear, and "%%" prints a single "%".
        Logger.verbose("hidden %d", 1);
        Logger.info("loaded %s", "core");
        Logger.warn("slow %d%%", 90);
        Logger.error("failed %s", "x");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("da1vikvn");
        assertEquals(3, logs.size());
        assertEquals("loaded core", logs.get(0).msg);
        assertEquals("slow 90%", logs.get(1).msg);
        assertEquals("failed x", logs.get(2).msg);
    }
}
