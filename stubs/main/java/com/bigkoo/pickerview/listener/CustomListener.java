// Stand-in for the picker library's CustomListener (com.bigkoo.pickerview): gets the root of the caller's
// custom picker layout once it is inflated, to wire the caller's own buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
