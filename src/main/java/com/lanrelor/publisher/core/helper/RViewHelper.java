/*
 * Resolves names through Resources.getIdentifier in the app's own package, using
 * GaiaPublishManager's context. If GaiaPublishManager.init has not run, the null context throws
 * NullPointerException.
 */
package com.lanrelor.publisher.core.helper;

import android.content.Context;

import com.lanrelor.publisher.GaiaPublishManager;

/**
 * Resource ids by name, from the app's resources; 0 when there is none.
 */
public class RViewHelper {

    private static int getIdByName(String name, String type) {
        Context context = GaiaPublishManager.getContext();
        // For example, getLayoutIdByName(name) asks for type "layout"; a misspelt name yields 0,
        // not an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdByName(String name) {
        return getIdByName(name, "layout");
    }

    public static int getViewIdByName(String name) {
        return getIdByName(name, "id");
    }

    public static int getStyleIdByName(String name) {
        return getIdByName(name, "style");
    }

    public static int getStringIdByName(String name) {
        return getIdByName(name, "string");
    }

    public static int getDrawableIdByName(String name) {
        return getIdByName(name, "drawable");
    }
}
