/*
 * Application subclass that runs the base SDK lifecycle first, then forwards creation and
 * termination to the shared ApplicationProxy instance.
 */
package com.zaldebex.lhs;

import com.lanrelor.reunion.ReunionSdkApplication;
import com.shiyi.ddxy.ApplicationProxy;

public class BokeApplication extends ReunionSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so base setup is done before the proxy gets this application.
        ApplicationProxy.getInstance().onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ApplicationProxy.getInstance().onTerminate();
    }

}
