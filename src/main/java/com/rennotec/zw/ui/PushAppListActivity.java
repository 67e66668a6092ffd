/*
 * Shows every launcher app as a checkable row and keeps NoticeInfoManager's soft-remind list
 * matched to the checks. onCreate fetches that list, then calls loadApps, which fills apps and
 * returns the labels in the same order, so a row position indexes both. Rows start checked when
 * their package name is already in the list. Each tap adds or removes entries by package name on
 * the list object returned by getSoftRemindList, then calls saveNoticeInfo.
 */
package com.rennotec.zw.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rennotec.hardsdkdemo.ProductNeed.entity.NoticeDevice;
import com.rennotec.hardsdkdemo.ProductNeed.manager.NoticeInfoManager;
import com.rennotec.zw.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the installed apps and lets the user pick more apps whose notifications go to the band.
 * The picked apps are NoticeInfoManager's soft-remind list, which NotifyService forwards as type
 * 14; each tap updates and saves the list.
 */
public class PushAppListActivity extends BaseActivity {

    /**
     * Row i of the list view is apps.get(i); loadApps fills it once, before any row is checked or
     * clicked.
     */
    private final List<NoticeDevice> apps = new ArrayList<>();

    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setToolbarContent("Apps").addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        NoticeInfoManager noticeInfoManager = NoticeInfoManager.getInstance(getApplicationContext());
        List<NoticeDevice> softRemindList = noticeInfoManager.getSoftRemindList();
        // Must run before the check loop below, since it is what fills apps.
        List<String> labels = loadApps();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < apps.size(); i++) {
            // Matching is by package name only: if the saved list holds a package and apps has it
            // at index 3, row 3 starts checked.
            listView.setItemChecked(i, indexOf(softRemindList, apps.get(i).packageInfo) >= 0);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            NoticeDevice app = apps.get(position);
            // In CHOICE_MODE_MULTIPLE the list view has already toggled the row before this
            // listener runs, so this reads the new state.
            if (listView.isItemChecked(position)) {
                // Skipping a package already present keeps a tap from adding a second entry for
                // it.
                if (indexOf(softRemindList, app.packageInfo) < 0) {
                    softRemindList.add(app);
                }
            } else {
                // The iterator removes every entry with this package, duplicates included, without
                // a ConcurrentModificationException.
                for (Iterator<NoticeDevice> it = softRemindList.iterator(); it.hasNext(); ) {
                    if (app.packageInfo.equals(it.next().packageInfo)) {
                        it.remove();
                    }
                }
            }
            // Saved after every tap, even when the list did not change.
            noticeInfoManager.saveNoticeInfo();
        });
    }

    /**
     * The apps with a launcher entry, this one left out, sorted by name. Returns their names in
     * the order of apps.
     */
    private List<String> loadApps() {
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(launcher, 0);
        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
        List<String> labels = new ArrayList<>();
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;
            // The list is already sorted by name, so for a package with several launcher
            // activities only the first by name is kept.
            if (packageName.equals(getPackageName()) || indexOf(apps, packageName) >= 0) {
                continue;
            }
            NoticeDevice app = new NoticeDevice();
            app.packageInfo = packageName;
            // loadLabel returns a CharSequence, so it is turned into a String for appName and the
            // adapter.
            app.appName = String.valueOf(info.loadLabel(pm));
            apps.add(app);
            labels.add(app.appName);
        }
        return labels;
    }

    /**
     * Linear search by package name; returns -1 when absent or when the list is empty. packageName
     * must not be null, while entries whose packageInfo is null just never match.
     */
    private static int indexOf(List<NoticeDevice> list, String packageName) {
        for (int i = 0; i < list.size(); i++) {
            if (packageName.equals(list.get(i).packageInfo)) {
                return i;
            }
        }
        return -1;
    }
}
