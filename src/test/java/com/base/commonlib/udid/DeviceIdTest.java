/*
 * Checks the device-id helpers under Robolectric, with system properties set through
 * ShadowSystemProperties. UsbId keeps its answer in a private static field, which the test clears
 * by reflection before and after use so that no earlier answer leaks in or out. MmcId keeps its
 * answer in the static sId, which the test sets and clears directly. MiscHelper is checked for
 * reading a file's first line and for reading a property.
 */
package com.base.commonlib.udid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.base.commonlib.buvid.MiscHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sets the private static cache to null so the next getMyUsbId reads the properties again;
     * without it, a value cached by an earlier test would be returned.
     */
    private static void resetUsbId() throws Exception {
        Field field = UsbId.class.getDeclaredField("sUsbId");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void usbIdSkipsRepeatedCharactersAndKeepsThePropertyOrder() throws Exception {
        resetUsbId();
        // The first two properties are passed over, and the third is answered with its spaces
        // trimmed, so the fourth is never reached.
        ShadowSystemProperties.override("ro.serialno", "0000000");
        ShadowSystemProperties.override("ro.boot.serialno", "A");
        ShadowSystemProperties.override("gsm.device.sn", " SN7788 ");
        ShadowSystemProperties.override("gsm.sim.imei", "866001");
        assertEquals("SN7788", UsbId.getMyUsbId());
        // Changing a property after the first call leaves the answer unchanged, because the cached
        // value is returned.
        ShadowSystemProperties.override("ro.serialno", "R58M40");
        assertEquals("SN7788", UsbId.getMyUsbId());
        resetUsbId();
        // With the cache cleared, a usable ro.serialno comes first, which shows that the
        // properties are tried in a fixed order.
        assertEquals("R58M40", UsbId.getMyUsbId());
        resetUsbId();
    }

    @Test
    public void mmcIdCachesItsAnswer() {
        MmcId.sId = null;
        String id = MmcId.getMyMmmcId();
        // Only on a host without the mmc sysfs directory is the answer known to be the empty
        // string; elsewhere only the caching is checked.
        if (!new File("/sys/bus/mmc/devices").exists()) {
            assertEquals("", id);
        }
        // assertSame shows that the returned string is the very object stored in sId.
        assertSame(id, MmcId.sId);
        MmcId.sId = "cached";
        assertEquals("cached", MmcId.getMyMmmcId());
        MmcId.sId = null;
    }

    @Test
    public void miscHelperReadsFirstLinesAndProperties() throws Exception {
        File file = folder.newFile("serial");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("0x1234\nsecond\n");
        }
        assertEquals("0x1234", MiscHelper.fileGetLine(file));
        // A missing file gives null rather than an exception.
        assertNull(MiscHelper.fileGetLine(new File(folder.getRoot(), "absent")));
        ShadowSystemProperties.override("ro.boot.serialno", "B77");
        assertEquals("B77", MiscHelper.getprop("ro.boot.serialno"));
    }
}
