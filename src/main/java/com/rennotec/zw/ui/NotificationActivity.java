package com.rennotec.zw.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * What DfuService's notification opens. It starts in the app's task: while the app runs, closing
 * at once brings that task to the front, with the update screen on top while it is open. When it
 * is the task's root the app is not running, so it opens the app's main screen.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
