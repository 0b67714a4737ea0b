/*
 * Builds an id from the sysfs MMC device that backs the mmcblk0 block device, joining its serial
 * and name files with '@'. The search runs once under the class lock and the result is cached in
 * sId. A missing directory, an empty listing or no matching device each caches an empty string, so
 * later calls return "" at once instead of searching again.
 */
package com.base.commonlib.udid;

import com.base.commonlib.buvid.MiscHelper;

import java.io.File;

public class MmcId {
    /**
     * null means not yet computed; "" means the search ran and found no matching device.
     */
    static String sId;

    public static String getMyMmmcId()
    {
        synchronized (MmcId.class)
        {
            if (sId==null)
            {
                File m = new File("/sys/bus/mmc/devices");
                if (!m.exists())
                {
                    sId="";
                    return sId;
                }

                // listFiles returns null when the path is not a readable directory, so null and
                // empty are both treated as having no devices.
                File[] dirs = m.listFiles();
                if (dirs==null || dirs.length==0)
                {
                    sId="";
                    return sId;
                }

                for (File v : dirs)
                {
                    // Only device directories with a non-empty block subdirectory are checked; the
                    // others give null or an empty array and are skipped.
                    File b = new File(v,"block");
                    File[] b2 = b.listFiles();
                    if (b2==null || b2.length==0)
                    {
                        continue;
                    }
                    for (File vv : b2)
                    {
                        if (vv.getName().equals("mmcblk0"))
                        {
                            sId=new StringBuffer()
                                    .append(MiscHelper.fileGetLine(new File(v,"serial")))
                                    .append('@')
                                    .append(MiscHelper.fileGetLine(new File(v,"name")))
                                    .toString();

                            // The serial comes first, so only a prefix on the serial part is
                            // dropped: serial "0x00a1" with name "XYZ" gives "0x00a1@XYZ", which
                            // becomes "00a1@XYZ".
                            if (sId.startsWith("0x"))
                            {
                                sId=sId.substring(2);
                            }
                            return sId;
                        }
                    }
                }
                sId="";
                return sId;
            }
            return sId;
        }
    }
}
