/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion;

import android.app.Application;

public class ReunionSdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ReunionSDK.loadSettings(this);
    }
}
