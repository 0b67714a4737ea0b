/*
 * Stand-in for the channel host's SdkMgr: answers the channel that the host created last.
 */
package com.netease.ntunisdk.base;

public class SdkMgr {
    static SdkBase inst;

    public static SdkBase getInst() {
        return inst;
    }
}
