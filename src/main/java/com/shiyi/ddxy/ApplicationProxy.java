/*
 * Eager singleton. onCreate loads AppConfig first so its log line shows the loaded flag;
 * onTerminate only logs.
 */
package com.shiyi.ddxy;

import android.app.Application;
import android.util.Log;

/**
 * The game framework's application hooks, run by the channel's Application.
 */
public class ApplicationProxy {

    /**
     * Created along with the class, so getInstance never returns null.
     */
    private static final ApplicationProxy instance = new ApplicationProxy();

    public static ApplicationProxy getInstance() {
        return instance;
    }

    public void onCreate(Application application) {
        AppConfig.load(application);
        Log.i("ApplicationProxy", "onCreate: isTestEnv " + AppConfig.isTestEnv());
    }

    public void onTerminate() {
        Log.i("ApplicationProxy", "onTerminate");
    }
}
