package com.rennotec.zw.alerts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.rennotec.hardsdkdemo.ProductNeed.entity.NoticeDevice;
import com.rennotec.hardsdkdemo.ProductNeed.manager.NoticeInfoManager;
import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.hardsdkdemo.utils.DigitalTrans;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.service.NotifyService;
import com.rennotec.zw.service.RemindService;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.SmartAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Call alert, calls and texts, notification forwarding and find-my-phone, with the stand-in band connected. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startConnected or by the test itself; frames reads band.received, so it must be set
     * before frames is called.
     */
    private StandInBand band;

    /**
     * Gives a fresh app with the band powered on, paired and the guide done, launched with 10 s
     * already passed, so DataSyncService has connected and synced before the test acts.
     */
    private MainActivity startConnected() {
        band = TestBand.band("ZW Band");
        return TestBand.start(band);
    }

    /**
     * Opens the screen behind a row: clicks it, idles the main looper so the click's posted work
     * runs, then builds the started activity by class name with the same intent through setup. The
     * click must start an activity, or there is no intent to read.
     */
    @SuppressWarnings("unchecked")
    private static <A extends Activity> A open(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void callAlertSwitchAndDelayAreSavedAndShownAgain() throws Exception {
        MainActivity main = startConnected();
        // The call-alert screen is opened from MainActivity's row, as a user would tap it.
        Activity call = open(main, R.id.ll_call_alert);
        ((SwitchButton) call.findViewById(R.id.sb_wrist)).setChecked(true);
        ((SeekBar) call.findViewById(R.id.seekbar)).setProgress(50);
        // ivRight saves the screen's settings and finishes it; finishing is asserted so that the
        // reopen below reads stored values, not this instance's state.
        call.findViewById(R.id.ivRight).performClick();
        assertTrue(call.isFinishing());

        // A new instance of the screen, so what it shows can come only from what the first
        // instance saved.
        Activity again = open(main, R.id.ll_call_alert);
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_wrist)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.call_alert_detail).getVisibility());
        // Seekbar progress 50 is expected to appear as 16 in the detail string.
        assertEquals(again.getString(R.string.call_alert_detail, 16),
                ((TextView) again.findViewById(R.id.tv_details_info)).getText().toString());
    }

    @Test
    public void smartAlertSavesTheSwitchesAndAddMoreKeepsTheChosenApps() throws Exception {
        MainActivity main = startConnected();
        SmartAlertActivity sns = open(main, R.id.ll_smart_alert);
        ((SwitchButton) sns.findViewById(R.id.notify_switch)).setChecked(true);
        // With the master switch on and no listener access granted yet, the system
        // notification-listener settings are expected to open. Reading that intent also consumes
        // it from the shadow's queue.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(sns).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, sns.findViewById(R.id.rl_whatsapp).getVisibility());
        ((SwitchButton) sns.findViewById(R.id.whatsapp_switch)).setChecked(true);
        sns.findViewById(R.id.ivRight).performClick();
        assertTrue(AppArgs.isAllowNotificationAlert());
        assertTrue(AppArgs.isEnableWhatsApp());
        assertFalse(AppArgs.isEnableWechatNotify());

        // Access granted: "add more" lists the installed apps; a tap keeps one in the list.
        grantAccess();
        // Registered as a launcher activity, so a launcher-intent query on the package manager
        // lists it under the label "Chat".
        installApp("org.example.chat", "Chat");
        Activity list = open(sns, R.id.rlAddMoreNotice);
        // The list has no id to look it up by, so it is taken as the first ListView found under
        // the content root.
        ListView apps = TestBand.views(list.findViewById(android.R.id.content), ListView.class).get(0);
        assertEquals("Chat", apps.getItemAtPosition(0));
        apps.performItemClick(null, 0, 0);
        NoticeInfoManager manager = NoticeInfoManager.getInstance(app);
        manager.getLocalNoticeInfo();
        assertEquals("org.example.chat", manager.getSoftRemindList().get(0).packageInfo);
    }

    @Test
    public void chosenAppsAreForwardedAndRemovedOthersAreNot() throws Exception {
        startConnected();
        // Three per-app flags are set: the first and fourth packages are on, the second is off.
        // The third package gets through only by being in the soft-remind list added below.
        AppArgs.setAllowNotificationAlert(true);
        AppArgs.setWechatNotify(true);
        AppArgs.setWhatsAppNotify(false);
        AppArgs.setLinkedInNotify(true);
        NoticeDevice chat = new NoticeDevice();
        chat.packageInfo = "org.example.chat";
        NoticeInfoManager.getInstance(app).getSoftRemindList().add(chat);
        NoticeInfoManager.getInstance(app).saveNoticeInfo();
        // The service is built directly, and its listener callbacks are called by hand instead of
        // by the system.
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        // Clears the frames left from connecting and syncing, so only this test's frames are
        // counted.
        band.received.clear();

        service.onNotificationPosted(notification("com.tencent.mm", "Anna: lunch?", 1_700_000_000_000L));
        service.onNotificationPosted(notification("com.whatsapp", "Ben: hi", 1_700_000_001_000L));
        service.onNotificationPosted(notification("org.example.chat", "Cleo: done", 1_700_000_002_000L));
        service.onNotificationPosted(notification("com.linkedin.android", "Finn: congrats", 1_700_000_003_000L));
        TestBand.pass(500);
        List<byte[]> posts = frames(0x00);
        // Three frames: the second package is switched off and sends nothing. The remaining frames
        // are expected in posting order.
        assertEquals(3, posts.size());
        assertTrue(contains(posts.get(0), unicode("Wechat")) && contains(posts.get(0), unicode("Anna: lunch?")));
        // An app chosen through the list is labelled "Other" in its frame.
        assertTrue(contains(posts.get(1), unicode("Other")) && contains(posts.get(1), unicode("Cleo: done")));
        assertTrue(contains(posts.get(2), unicode("Linkedin")) && contains(posts.get(2), unicode("Finn: congrats")));

        // Same package and when as the first post, so it names the same notification.
        service.onNotificationRemoved(notification("com.tencent.mm", "Anna: lunch?", 1_700_000_000_000L));
        TestBand.pass(500);
        List<byte[]> removals = frames(0x01);
        assertEquals(1, removals.size());
        // Bytes 5 to 8 of the removal frame must equal those of the first post frame; this
        // four-byte field is what ties a removal to its post.
        assertArrayEquals(Arrays.copyOfRange(posts.get(0), 5, 9), Arrays.copyOfRange(removals.get(0), 5, 9));
    }

    @Test
    public void aRingingCallFromThePhoneBookReachesTheBandWithTheNameUnlessThePhoneSwitchIsOff() throws Exception {
        startConnected();
        phoneBook();
        band.received.clear();
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100");
        app.sendBroadcast(ringing);
        TestBand.pass(500);
        // A phone-state broadcast with state RINGING and a number that the phone book resolves.
        assertEquals(1, frames(0x00).size());
        byte[] call = frames(0x00).get(0);
        // Byte 4 selects the message kind: 0x03 here for a call, 0x02 in the SMS test below.
        assertEquals(0x03, call[4]);
        assertTrue(contains(call, unicode("Phone")) && contains(call, unicode("Anna")));

        NoticeInfoManager.getInstance(app).setIsEnablePhoneRemind(false);
        NoticeInfoManager.getInstance(app).saveNoticeInfo();
        app.sendBroadcast(ringing);
        TestBand.pass(500);
        // band.received is not cleared between the two rings, so a count that stays at 1 means the
        // second ring sent nothing.
        assertEquals(1, frames(0x00).size());
    }

    @Test
    public void anIncomingTextReachesTheBandAsItsSmsFrame() throws Exception {
        startConnected();
        phoneBook();
        band.received.clear();
        // SMS-DELIVER from 5550100, UCS-2 "Hi": no SMSC, 04, address 07 81 55 05 01 F0, PID 00, DCS 08, time, UDL 04.
        byte[] pdu = DigitalTrans.hex2byte("00040781550501F00008421010214365000400480069");
        // The pdus extra is an Object[] of raw PDUs, the form in which SMS_RECEIVED carries them.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
        TestBand.pass(500);
        assertEquals(1, frames(0x00).size());
        byte[] sms = frames(0x00).get(0);
        assertEquals(0x02, sms[4]);
        // The sender's number is replaced by its phone-book name and joined to the text with ":".
        assertTrue(contains(sms, unicode("SMS")) && contains(sms, unicode("Anna:Hi")));
    }

    @Test
    public void theTitleFallsBackToTheTextAndTheMasterSwitchStopsAll() throws Exception {
        startConnected();
        AppArgs.setAllowNotificationAlert(true);
        AppArgs.setWechatNotify(true);
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        // The ticker is null and the text lies only in EXTRA_TEXT, as a SpannableString, so the
        // frame's text has to come from the extras.
        StatusBarNotification textOnly = notification("com.tencent.mm", null, 1_700_000_000_000L);
        textOnly.getNotification().extras.putCharSequence(Notification.EXTRA_TEXT, new SpannableString("Dan: see you"));
        band.received.clear();
        service.onNotificationPosted(textOnly);
        // The master switch goes off between the two posts; the second post must then be dropped.
        AppArgs.setAllowNotificationAlert(false);
        service.onNotificationPosted(notification("com.tencent.mm", "Eve: ok", 1_700_000_001_000L));
        TestBand.pass(500);
        assertEquals(1, frames(0x00).size());
        assertTrue(contains(frames(0x00).get(0), unicode("Dan: see you")));
    }

    @Test
    public void withoutNotificationAccessTheAppOffersItAfter20Seconds() throws Exception {
        band = TestBand.band("ZW Band");
        // Set before start, so the app launches with forwarding wanted but without listener
        // access.
        AppArgs.setAllowNotificationAlert(true);
        MainActivity main = TestBand.start(band);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // start has already passed 10 s; another 10 s brings the app 20 s past launch.
        TestBand.pass(10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clears activities started earlier, so the next one read is the one opened by the
        // dialog's button.
        shadowOf(main).clearNextStartedActivities();
        assertEquals(main.getString(R.string.noticeCheckFailed), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SmartAlertActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBandsFindPhoneRingsAndVibratesUntilTheNotificationIsSwipedAway() throws Exception {
        Uri ring = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, ring.toString());
        // The ringtone URI is given to ShadowMediaPlayer with a 3000 ms duration and no
        // preparation delay, so a player created for it can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ring), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player the app creates, so the test can check the one it plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        startConnected();

        band.findPhone();
        TestBand.pass(500);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The find-phone notification is expected under id 1023.
        Notification shown = shadowOf(nm).getNotification(1023);
        assertNotNull(shown);
        assertTrue(RemindService.isReminding);
        assertTrue(players.get(0).isPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Sending the delete intent is what swiping the notification away does.
        shown.deleteIntent.send();
        TestBand.pass(100);
        assertFalse(RemindService.isReminding);
        assertFalse(players.get(0).isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertNull(shadowOf(nm).getNotification(1023));
    }

    /** READ_CONTACTS granted and a phone book in which 5550100 is Anna. */
    private void phoneBook() {
        // READ_CONTACTS is granted; the provider is registered under the contacts authority, so
        // lookups reach PhoneBook.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /**
     * Answers every query with the asked-for columns, and adds one row only when the URI's last
     * segment is 5550100. That row holds a single value, so the query must ask for exactly one
     * column.
     */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("5550100".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Anna"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void grantAccess() {
        // Lists NotifyService in the secure setting where the platform keeps the enabled
        // notification listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotifyService.class).flattenToString());
    }

    private void installApp(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private static StatusBarNotification notification(String pkg, String ticker, long when) {
        Notification n = new Notification();
        n.tickerText = ticker;
        n.when = when;
        // Built with id 1, a null tag, uid 0, initial pid 0 and this process's user, and postTime
        // equal to when. The same package and when therefore give matching posts and removals.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, UserHandle.getUserHandleForUid(Process.myUid()), null, when);
    }

    /** The zw message frames the band received: 18 AC 07 rw, rw 0 posts, 1 removes. */
    private List<byte[]> frames(int rw) {
        List<byte[]> out = new ArrayList<>();
        for (byte[] f : band.received) {
            // The length check keeps the index 4 that callers read inside the frame. A Java byte
            // is signed: 0xAC is stored as -84, so it is masked to 172 before it is compared.
            if (f.length > 4 && f[0] == 0x18 && (f[1] & 0xFF) == 0xAC && f[2] == 0x07 && f[3] == rw) {
                out.add(f);
            }
        }
        return out;
    }

    private static byte[] unicode(String s) {
        // Java's "UTF-16" encoder writes a big-endian byte order mark first. So "Hi" gives FE FF
        // 00 48 00 69, and a match needs those two marker bytes just before the text.
        return s.getBytes(Charset.forName("UTF-16"));
    }

    private static boolean contains(byte[] frame, byte[] part) {
        // Slides a window over the frame. An empty part matches at index 0, and a part longer than
        // the frame never matches.
        for (int i = 0; i + part.length <= frame.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(frame, i, i + part.length), part)) {
                return true;
            }
        }
        return false;
    }
}
