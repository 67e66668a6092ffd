/*
 * Abstract fragment base whose subclasses must accept a title string.
 */
package com.rennotec.zw.ui.fragment;

import android.support.v4.app.Fragment;

abstract public class TitleFragment extends Fragment {
    abstract public void setTitle(String title);
}
