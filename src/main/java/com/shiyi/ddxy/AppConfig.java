/*
 * Caches one manifest flag in a static; isTestEnv reads false until load has run.
 */
package com.shiyi.ddxy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings, from the manifest's meta-data; loaded by ApplicationProxy.onCreate.
 */
public class AppConfig {

    private static boolean testEnv = false;

    public static void load(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle or key gives false. So does a value that is not a
            // boolean, since Bundle.getBoolean then returns the default.
            testEnv = metaData != null && metaData.getBoolean("isTestEnv", false);
        } catch (PackageManager.NameNotFoundException e) {
            testEnv = false;
        }
    }

    public static boolean isTestEnv() {
        return testEnv;
    }
}
