/*
 * Creates the SDK in onCreate and gives it this activity. Each later lifecycle callback and
 * activity result is forwarded to it after the platform's own handling.
 */
package com.shiyi.ddxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.shiyi.ddxy.sdk.SDKBase;
import com.zaldebex.lhs.sdk.SDKBOKE;

/**
 * The game's activity and the channel SDK's host. The engine is not part of this project, so the
 * view is blank; the game reaches the SDK through getSDK().
 */
public class MainActivity extends Activity {

    private SDKBase sdk;

    public SDKBase getSDK() {
        return sdk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        sdk = new SDKBOKE();
        // The activity goes in before sdk.onCreate, so the SDK's hooks can use mActivity from the
        // start.
        sdk.setActivity(this);
        sdk.onCreate(savedInstanceState);
        // onPermissionReqFinish runs only if the promise resolves; a rejection skips this handler,
        // since Then passes rejections through.
        sdk.doBeforeCheckPermission().Then(o -> {
            sdk.onPermissionReqFinish();
            return null;
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true keeps the platform from finishing the activity itself. The promise
            // that onAskExit returns is ignored here.
            sdk.onAskExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }
}
