/*
 * Settings screen where the user chooses which phone notifications reach a connected device: a
 * master switch plus one switch per messaging app. Every switch is loaded from AppArgs without
 * firing listeners and is written back to AppArgs only when the toolbar's right icon is tapped
 * while the device is connected and not syncing. Turning the master switch on reveals the per-app
 * rows, and changeView then narrows them to the apps the device reports it supports.
 * Notification-listener access is checked through NotificationManagerCompat, and when it is
 * missing the user is sent to the system listener settings. Each resume also checks that
 * NotifyService runs in this process and, if not, switches the master off and prompts.
 */
package com.rennotec.zw.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.service.NotifyService;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.util.MPermissionUtils;

import java.util.List;
import java.util.Set;

/**
 * 智能提醒界面
 */

public class SmartAlertActivity extends BaseActivity {

    private static final String TAG = SmartAlertActivity.class.getSimpleName();
    @BindView(R.id.notify_switch)
    SwitchButton notifySwitch;
    @BindView(R.id.sms_switch)
    SwitchButton smsSwitch;
    @BindView(R.id.wechat_switch)
    SwitchButton wechatSwitch;
    @BindView(R.id.facebook_switch)
    SwitchButton facebookSwitch;
    @BindView(R.id.qq_switch)
    SwitchButton qqSwitch;
    @BindView(R.id.twitter_switch)
    SwitchButton twitterSwitch;
    @BindView(R.id.whatsapp_switch)
    SwitchButton whatsappSwitch;
    @BindView(R.id.linkedin_switch)
    SwitchButton linkedinSwitch;
    @BindView(R.id.ins_switch)
    SwitchButton insSwitch;
    @BindView(R.id.face_msg_switch)
    SwitchButton faceMsgSwitch;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.ll_sns1)
    LinearLayout llSns1;
    @BindView(R.id.ll_sns2)
    LinearLayout llSns2;
    @BindView(R.id.rl_wechat)
    RelativeLayout rlWechat;
    @BindView(R.id.rl_qq)
    RelativeLayout rlQq;
    @BindView(R.id.rl_whatsapp)
    RelativeLayout rlWhatsapp;
    @BindView(R.id.rl_twitter)
    RelativeLayout rlTwitter;
    @BindView(R.id.rl_linkedin)
    RelativeLayout rlLinkedin;
    @BindView(R.id.rl_facebook)
    RelativeLayout rlFacebook;
    @BindView(R.id.rl_face_msg)
    RelativeLayout rlFaceMsg;
    @BindView(R.id.rl_ins)
    RelativeLayout rlIns;
    @BindView(R.id.rl_sms)
    RelativeLayout rlSms;
    @BindView(R.id.rl_notify)
    RelativeLayout rlNotify;
    @BindView(R.id.rlAddMoreNotice)
    RelativeLayout rlAddMoreNotice;
    @BindView(R.id.ivadd)
    ImageView ivadd;

    /**
     * No presenter is used; the screen calls AppArgs and HardSdk directly.
     */
    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns);

        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(v -> finish());
        toolbar.setOnRightIconClickEvent(v -> {

            // Nothing is saved when no device is connected or a sync is running; the screen stays
            // open so the user can try again.
            if (!HardSdk.getInstance().isDevConnected()) {
                showToast(getString(R.string.not_connect));
                return;
            }
            if (HardSdk.getInstance().isSyncing()) {
                showToast(getString(R.string.is_syncing));
                return;
            }
            // Switch states are read only here, so toggling switches and leaving through the left
            // icon leaves AppArgs unchanged.
            AppArgs.setAllowNotificationAlert(notifySwitch.isChecked());
            AppArgs.setSMSAlertToggle(smsSwitch.isChecked());
            AppArgs.setWechatNotify(wechatSwitch.isChecked());
            AppArgs.setFacebookNotify(facebookSwitch.isChecked());
            AppArgs.setQQNotify(qqSwitch.isChecked());
            AppArgs.setTwitterNotify(twitterSwitch.isChecked());
            AppArgs.setInsNotify(insSwitch.isChecked());
            AppArgs.setLinkedInNotify(linkedinSwitch.isChecked());
            AppArgs.setFaceMsgNotify(faceMsgSwitch.isChecked());
            AppArgs.setWhatsAppNotify(whatsappSwitch.isChecked());
            finish();
        });
        // The outcome does not block the screen: granting does nothing further and denying only
        // shows a toast.
        MPermissionUtils.requestPermissionsResult(this, 0, new String[]{
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_SMS},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getString(R.string.permissDenied));
                    }
                });

        // Saved states are applied before the listener below is attached and without events, so
        // loading never runs the connection check or opens the settings screen.
        notifySwitch.setCheckedImmediatelyNoEvent(AppArgs.isAllowNotificationAlert());
        smsSwitch.setCheckedImmediatelyNoEvent(AppArgs.getSMSAlertToggle());
        facebookSwitch.setCheckedImmediatelyNoEvent(AppArgs.isEnableFacebookNotify());

        faceMsgSwitch.setCheckedImmediatelyNoEvent(AppArgs.isEnableFaceMsg());
        insSwitch.setCheckedImmediatelyNoEvent(AppArgs.isEnableIns());
        wechatSwitch.setCheckedImmediatelyNoEvent(AppArgs.isEnableWechatNotify());
        qqSwitch.setCheckedImmediatelyNoEvent(AppArgs.isEnableQQNotify());
        twitterSwitch.setCheckedImmediatelyNoEvent(AppArgs.isEnableTwitterNotify());
        whatsappSwitch.setCheckedImmediatelyNoEvent(AppArgs.isEnableWhatsApp());
        linkedinSwitch.setCheckedImmediatelyNoEvent(AppArgs.isEnableLinkedIn());

        notifySwitch.setOnCheckedChangeListener((view, isChecked) -> {

            // Without a connected device the change is reverted by flipping the switch back, and a
            // long toast explains why.
            if (!HardSdk.getInstance().isDevConnected()) {
                notifySwitch.setChecked(!isChecked);
                Toast.makeText(this, R.string.not_connect, Toast.LENGTH_LONG).show();
                return;
            }

            // Only turning the switch on while listener access is missing opens the system
            // settings; turning it off never does.
            if (isChecked && !isEnabled()) {
                startNotifyService();
            }
            // The two app groups, the SMS row and the add-more row follow the master switch;
            // changeView then hides the app rows the device lacks.
            llSns1.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            llSns2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            rlSms.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            rlAddMoreNotice.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            changeView();
        });
        // Mirrors the listener for the initial state, because loading the saved value produced no
        // change event.
        if (!notifySwitch.isChecked()) {
            llSns1.setVisibility(View.GONE);
            llSns2.setVisibility(View.GONE);
            rlSms.setVisibility(View.GONE);
            rlAddMoreNotice.setVisibility(View.GONE);
        }
        // Capability filtering needs a connected, idle device; otherwise every app row keeps the
        // visibility from the layout.
        if (HardSdk.getInstance().isDevConnected() && !HardSdk.getInstance().isSyncing()) {
            changeView();
        }
    }

    /**
     * 根据设备支持的通知功能显示对应的应用开关
     */
    private void changeView() {
        // The function string holds one '0' or '1' character per position, and each position
        // decides one or two app rows.
        String fun = HardSdk.getInstance().getSupportNoticeFunction();
        // Strings shorter than 10 characters are ignored entirely, so the rows stay as they were
        // instead of all being hidden.
        if (TextUtils.isEmpty(fun) || fun.length() < 10) {
            return;
        }

        // All app rows are hidden first so that only positions set to '1' are shown again; the SMS
        // and master rows are never touched here.
        rlFacebook.setVisibility(View.GONE);
        rlFaceMsg.setVisibility(View.GONE);
        rlIns.setVisibility(View.GONE);

        rlWechat.setVisibility(View.GONE);
        rlQq.setVisibility(View.GONE);
        rlTwitter.setVisibility(View.GONE);
        rlWhatsapp.setVisibility(View.GONE);

        rlLinkedin.setVisibility(View.GONE);


        // Positions: 0 WeChat, 1 QQ, 2 both Facebook and faceMsg, 3 WhatsApp, 4 Twitter, 7
        // LinkedIn, 8 ins; positions 5, 6 and 9 are not read. For example "1010000010" shows the
        // WeChat, Facebook, faceMsg and ins rows.
        if (fun.substring(0, 1).equals("1")) {
            rlWechat.setVisibility(View.VISIBLE);
        }

        if (fun.substring(1, 2).equals("1")) {
            rlQq.setVisibility(View.VISIBLE);
        }

        if (fun.substring(2, 3).equals("1")) {

            rlFaceMsg.setVisibility(View.VISIBLE);
            rlFacebook.setVisibility(View.VISIBLE);
        }

        if (fun.substring(3, 4).equals("1")) {
            rlWhatsapp.setVisibility(View.VISIBLE);
        }

        if (fun.substring(4, 5).equals("1")) {
            rlTwitter.setVisibility(View.VISIBLE);
        }

        if (fun.substring(7, 8).equals("1")) {
            rlLinkedin.setVisibility(View.VISIBLE);
        }

        if (fun.substring(8, 9).equals("1")) {
            rlIns.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including coming back from the notification listener
        // settings.
        ensureCollectorRunning();

    }

    private void startNotifyService() {
        // Opens the system notification-listener settings by action string; access is granted
        // there by the user, and no service is started directly.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivity(intent);
    }

    /**
     * 是否启用了通知访问权限
     */
    private boolean isEnabled() {
        // Access counts as granted when this app's package name is among the enabled listener
        // packages.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
        return packageNames.contains(getPackageName());
    }

    /**
     * Tapping anywhere on a row toggles its switch; for the master row this goes through the same
     * listener as tapping the switch itself.
     */
    @OnClick({R.id.rl_notify, R.id.rl_sms, R.id.rl_facebook, R.id.rl_wechat, R.id.rl_qq, R.id.rl_twitter, R.id.rl_whatsapp, R.id.rl_linkedin, R.id.rl_ins, R.id.rl_face_msg, R.id.rlAddMoreNotice})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.rl_notify:
                notifySwitch.toggle();
                break;
            case R.id.rl_sms:
                smsSwitch.toggle();
                break;
            case R.id.rl_facebook:
                facebookSwitch.toggle();
                break;
            case R.id.rl_wechat:
                wechatSwitch.toggle();
                break;
            case R.id.rl_qq:
                qqSwitch.toggle();
                break;
            case R.id.rl_twitter:
                twitterSwitch.toggle();
                break;
            case R.id.rl_whatsapp:
                whatsappSwitch.toggle();
                break;
            case R.id.rl_linkedin:
                linkedinSwitch.toggle();
                break;
            case R.id.rl_ins:
                insSwitch.toggle();
                break;
            case R.id.rl_face_msg:
                faceMsgSwitch.toggle();
                break;
            case R.id.rlAddMoreNotice:
                // The app list screen opens only with listener access; without it the user is sent
                // to the settings first.
                if (!isEnabled()) {
                    startNotifyService();
                } else {
                    Intent intent = new Intent(this, PushAppListActivity.class);
                    startActivity(intent);
                }
                break;


            default:
                break;

        }
    }

    /**
     * 检查通知服务是否在本进程中运行，未运行时提示用户开启
     */
    private void ensureCollectorRunning() {
        // Matches on both component and process id, so a NotifyService instance in another process
        // does not count as running.
        ComponentName collectorComponent = new ComponentName(this, NotifyService.class);
        boolean collectorRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system is willing to report.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        // A null list skips the check entirely, leaving the switch unchanged and showing no
        // dialog.
        if (runningServices == null) {
            Log.w(TAG, "ensureCollectorRunning:runningServices == null ");
            return;
        }
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.equals(collectorComponent)) {
                if (service.pid == android.os.Process.myPid()) {
                    Log.d(TAG, "ensureCollectorRunning: collectorRunning = true;");
                    collectorRunning = true;
                }
            }
        }
        if (collectorRunning) {
            Log.w(TAG, "ensureCollectorRunning: 通知服务已开启");
            return;
        }
        Log.w(TAG, "ensureCollectorRunning: 通知服务未开启");
        // The master switch is turned off before prompting, and the dialog's action opens the
        // listener settings.
        notifySwitch.setChecked(false);
        showDialog(getString(R.string.tip), getString(R.string.need_open_notice), v -> {
            startNotifyService();
        });
    }

}
