package com.rennotec.zw.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small dialog with a turning wheel, shown while the app waits for the band (reading or
 * saving alarms, unbinding). The name says which wait it stands for; the wheel looks the same for
 * all of them.
 */
public class LoadDataDialog extends Dialog {
    public LoadDataDialog(Context context, String name) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
