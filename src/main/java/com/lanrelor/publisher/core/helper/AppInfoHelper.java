/*
 * Each call reads the asset again and replaces the static instance, so readers see the result of
 * the last load.
 */
package com.lanrelor.publisher.core.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.utils.PublishLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's publisher config, from assets/gpi_app_config.json.
 */
public class AppInfoHelper {

    /**
     * Starts as an all-default config, so getAppPckConfig returns a non-null config even before
     * loadAppPckConfig runs.
     */
    private static AppPckConfig appPckConfig = new AppPckConfig();

    public static void loadAppPckConfig(Context context) {
        try (InputStream in = context.getAssets().open("gpi_app_config.json")) {
            appPckConfig = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppPckConfig.class);
        } catch (IOException e) {
            PublishLog.printStackTrace(e);
            // A missing or unreadable asset is logged and falls back to defaults instead of
            // keeping an earlier load.
            appPckConfig = new AppPckConfig();
        }
    }

    public static AppPckConfig getAppPckConfig() {
        return appPckConfig;
    }
}
