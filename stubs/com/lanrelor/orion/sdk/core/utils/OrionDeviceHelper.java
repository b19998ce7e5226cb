/* Stand-in for the Orion device-id service (not part of this project): it answers the id info that a try or a test gives it. */
package com.lanrelor.orion.sdk.core.utils;

public class OrionDeviceHelper {

    private static String msaIdInfo = "";

    /** The device's id info as the service gives it, e.g. {"OAID":"..."}; empty until given. */
    public static void setMsaIdInfo(String info) {
        msaIdInfo = info;
    }

    public static String getMsaIdInfoSync() {
        return msaIdInfo;
    }
}
