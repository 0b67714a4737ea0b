/*
 * Returns a serial-like device id, trying the USB gadget iSerial sysfs file first and then a fixed
 * list of system properties in order. The first value that isValidId accepts is cached in sUsbId.
 * The method is synchronized, so the cache check and fill happen under the class lock. When
 * nothing passes, the cache is left null and every later call repeats the whole search.
 */
package com.base.commonlib.udid;

import com.base.commonlib.buvid.MiscHelper;

import java.io.File;

public class UsbId {
    private static String sUsbId;

    /**
     * Rejects null, empty and single-character strings, and any string that repeats one character;
     * "0000" fails, while "0001" passes because '1' differs from the first character.
     */
    private static boolean isValidId(String id)
    {
        if (id==null || id.length()==0)
            return false;
        char f = id.charAt(0);
        for (int i=1;i<id.length();i++)
        {
            if (f!=id.charAt(i)){
                return true;
            }
        }
        return false;
    }
    public static synchronized String getMyUsbId()
    {
        if (sUsbId!=null)
            return sUsbId;

        // Unlike the property values, the file line is not trimmed before it is checked.
        sUsbId=MiscHelper.fileGetLine(new File("/sys/class/android_usb/android0/iSerial"));
        if (isValidId(sUsbId))
            return sUsbId;

        // Earlier entries win: a property is only read when every entry before it gave no valid
        // value.
        String[] ids=new String[]{
                "ro.serialno",
                "ro.boot.serialno",
                "gsm.device.sn",
                "gsm.baseband.imei",
                "gsm.sim.imei",
                "persist.radio.device.imei",
                "ro.aliyun.clouduuid",
                "ril.barcode"
        };
        for (String i : ids)
        {
            String id = MiscHelper.getprop(i);
            if (id!=null && id.length()!=0)
            {
                // Trimming comes after the emptiness check, so a whitespace-only value trims to ""
                // and isValidId rejects it.
                id=id.trim();
                if (isValidId(id))
                {
                    sUsbId=id;
                    return sUsbId;
                }
            }
        }
        // Clears a rejected iSerial value stored above; without this, the cache check would return
        // that invalid value on the next call.
        sUsbId=null;
        return sUsbId;
    }

}
