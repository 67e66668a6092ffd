// Stand-in for Google Fit's entry point (com.google.android.gms.fitness.Fitness): hands out the history client
// over the fitness history kept on this device.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Fitness {

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(context.getApplicationContext());
    }
}
