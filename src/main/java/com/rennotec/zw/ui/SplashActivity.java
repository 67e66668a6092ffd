package com.rennotec.zw.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rennotec.zw.AppArgs;

/**
 * The launcher. GuideActivity stores USER_STATE when the first-run setup ends, so until then the
 * app opens the guide, and afterwards the main screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AppArgs.getUserState() ? MainActivity.class : GuideActivity.class));
        finish();
    }
}
