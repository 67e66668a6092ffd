/*
 * Hosts the alarm editor. A list fragment tagged "List" fills the content frame, and
 * jumpToAlertDetail swaps in a detail fragment tagged "Detail" on the back stack. The toolbar's
 * right icon saves from whichever fragment is showing, using the back-stack count to tell them
 * apart. alarmType comes from the paired device's alarm count in onCreate, and fragments read it
 * through getAlarmType.
 */
package com.rennotec.zw.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.model.AlarmModel;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.fragment.AlarmDetailFragment;
import com.rennotec.zw.ui.fragment.AlarmListFragment;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.util.Logy;

public class AlarmAlertActivity extends BaseActivity {
    public static final int ALARM_TYPE_CONSTANT = 1;
    public static final int ALARM_TYPE_FREE = 16;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.alert_content)
    FrameLayout alertContent;
    /**
     * Stays ALARM_TYPE_FREE when no device is paired; onCreate only overwrites it when one is.
     */
    int alarmType = ALARM_TYPE_FREE;
    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(v -> onBackPressed());
        toolbar.setOnRightIconClickEvent(v -> {
            // A non-empty back stack is taken to mean the detail fragment is showing, since
            // jumpToAlertDetail pushes it there; otherwise the list fragment saves.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("Detail");
                if (fragment instanceof AlarmDetailFragment) {
                    // Saving and popping wait until the detail fragment's isSelected is true; an
                    // earlier tap is only logged and the detail stays open.
                    if (((AlarmDetailFragment) fragment).isSelected) {
                        ((AlarmDetailFragment) fragment).saveAlarm();
                        getSupportFragmentManager().popBackStack();
                    } else {
                        Logy.w("闹钟 点击过快未准备好");
                    }
                }

            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("List");
                if (fragment instanceof AlarmListFragment) {
                    ((AlarmListFragment) fragment).saveAlarm();
                }
            }
        });


        if (AppArgs.getPairedDevice() != null) {
            int num = HardSdk.getInstance().getSupportAlarmNum();
            // A device reporting 3 alarms gets type 1 (ALARM_TYPE_CONSTANT); any other count, e.g.
            // 5, gets 16 (ALARM_TYPE_FREE).
            if (num == 3) {
                alarmType = 1;
            } else {
                alarmType = 16;

            }
        }
        // On recreation the fragment manager restores the list fragment itself, so adding it again
        // would put a second "List" in the frame.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.alert_content, AlarmListFragment.getInstance(), "List");
            ft.commit();
        }
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void jumpToAlertDetail(int position, AlarmModel alarmModel) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace takes the list out of the frame, and addToBackStack lets Back or the save path's
        // popBackStack bring it back.
        ft.replace(R.id.alert_content, AlarmDetailFragment.getInstance(position, alarmModel), "Detail").addToBackStack("Detail").commit();
    }

    public void updateAlarmInfo(int p, AlarmModel model) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("List");
        if (fragment != null) {
            ((AlarmListFragment) fragment).updateAlarm(p, model);
        }
    }
}
