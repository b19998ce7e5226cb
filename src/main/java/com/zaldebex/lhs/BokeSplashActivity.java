/*
 * Splash screen on a white background that opens MainActivity once the splash stops.
 */
package com.zaldebex.lhs;

import android.content.Intent;
import android.graphics.Color;

import com.lanrelor.reunion.view.splashscreen.ReunionSplashActivity;
import com.shiyi.ddxy.MainActivity;

public class BokeSplashActivity extends ReunionSplashActivity {

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing drops the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
