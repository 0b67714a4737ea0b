/*
 * Calls the loader, UniFix and device-id helpers on files it makes in a temporary directory and
 * prints each answer; nothing is asserted, so the printed output is the only result. It writes an
 * eight-byte ELF header, three empty dex-named files and an info file holding JSON, then deletes
 * the directory.
 */
package com.netease.loader;

import android.content.Context;

import com.base.commonlib.udid.MmcId;
import com.base.commonlib.udid.UsbId;
import com.netease.unifix.load.UniFixUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Calls the loader, UniFix and device-id helpers on input it makes and prints the answers.
 * Run: mvn -B test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("library-example").toFile();

        File elf = new File(dir, "libcore.so");
        try (FileOutputStream out = new FileOutputStream(elf)) {
            // The ELF magic is followed by a class byte of 1, which LoaderTest shows makes
            // isElf32Bit answer true.
            out.write(new byte[]{0x7f, 'E', 'L', 'F', 1, 1, 1, 0});
        }
        System.out.println("libcore.so is 32-bit ELF: " + AbiDetector.isElf32Bit(elf.getPath()) + ", md5 " + LibraryLoader.computeMd5(elf));
        System.out.println("ABI of this process: " + AbiDetector.getAbi(context));

        // Two of the three names start with "classes", so "other.dex" is left out of the listing.
        for (String name : new String[]{"classes2.dex", "classes10.dex", "other.dex"}) {
            new File(dir, name).createNewFile();
        }
        System.out.println("dex files: " + Arrays.toString(FileUtils.listDexFiles(dir.getPath(), "classes")));

        // Writes {"patchVersion":5} to the info file; getIntAttribute then reads 5 from that text,
        // with 0 as the default.
        UniFixUtils.createFile(dir.getPath(), "unifixApplication.info", "{\"patchVersion\":5}", false, true);
        String info = UniFixUtils.getFileInfo(dir + "/unifixApplication.info");
        System.out.println("info file: " + info + ", patchVersion " + UniFixUtils.getIntAttribute("patchVersion", info, 0));
        System.out.println("hashed dir: " + UniFixUtils.getHashedDirPath(dir.getPath(), "release-key"));

        System.out.println("usb id: " + UsbId.getMyUsbId() + ", mmc id: '" + MmcId.getMyMmmcId() + "'");
        // A directory made by Files.createTempDirectory is not removed on its own, so it is
        // deleted here.
        FileUtils.deleteRecursively(dir);
    }
}
