/*
 * Tests the profile, target, unit and feedback screens under Robolectric, starting from
 * MainActivity connected to a StandInBand with the Device tab selected. Each test calls
 * startConnected and then reaches a screen with open, which taps a row and builds the activity
 * from the intent the app recorded. The test then acts through that screen's views and dialogs. It
 * checks the "com.rennotec.zw" preferences, the texts shown, the hex of the commands the band
 * received and, for feedback, the mail an SmtpStandIn receives. Every click helper idles the main
 * looper afterwards, so posted work has run before the next step reads anything.
 */
package com.rennotec.zw.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.standin.SmtpStandIn;
import com.rennotec.zw.ui.FeedBackActivity;
import com.rennotec.zw.ui.SettingActivity;
import com.rennotec.zw.ui.TargetSettingActivity;
import com.rennotec.zw.ui.UserInfoActivity;
import com.rennotec.zw.util.EmailUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import javax.mail.internet.MimeMessage;

/** Profile, targets, units and feedback, reached from the Device tab with the stand-in band connected. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileTest.FdImageDecoder.class)
public class ProfileTest {
    /** Robolectric's image decoder lacks the file source that ImageView.setImageURI uses; it is read as a stream. */
    @Implements(ImageDecoder.class)
    public static class FdImageDecoder extends ShadowImageDecoder {
        /**
         * Robolectric runs this in place of the native call when a decoder is built from a file
         * descriptor. Wrapping the descriptor in a FileInputStream and calling the inherited
         * stream overload with a 4096-byte buffer reuses the stream decoding that
         * ShadowImageDecoder already has.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src)
                throws IOException {
            return nCreate(new FileInputStream(fd), new byte[4096], animated, src);
        }
    }

    /**
     * Both fields are set by startConnected; JUnit makes a new instance for each test, so nothing
     * carries over between tests.
     */
    private StandInBand band;
    private MainActivity main;

    /**
     * The test reads this file after a screen saves, to see what the app stored under keys such as
     * USER_NAME, SPORT_TARGET and UNIT; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("com.rennotec.zw", 0);

    /**
     * Runs the tasks already posted to the main looper, so work queued by a click, dialog or
     * result is finished before the next line looks at views or preferences.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app started with a connected zw band. */
    private void startConnected() {
        band = TestBand.band("Band");
        main = TestBand.start(band);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.device);
        idle();
    }

    /** The next activity the app started whose action or class is what (others, e.g. permission requests, are passed over). */
    private static Intent started(String what) {
        Intent i;
        // Each call to getNextStartedActivity removes an intent from the queue, so anything passed
        // over here is gone for later calls. When the queue runs dry the method returns null,
        // which the photo test uses to show that no crop started.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Matching by action finds implicit intents such as ACTION_OPEN_DOCUMENT or the crop
            // action; matching by component class name finds explicit intents to app screens. The
            // && binds tighter than ||, so getComponent is checked for null before its class name
            // is read.
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Taps a row and opens the screen of class type that it starts. */
    private static <A extends Activity> A open(Activity from, int row, Class<A> type) {
        click(from, row);
        // setup() takes the activity through create, start and resume with the intent the app
        // actually sent, so its extras reach the screen as in the running app.
        return Robolectric.buildActivity(type, started(type.getName())).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    /**
     * The view must exist and be a TextView, or the cast throws and the test fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The user types name into the name dialog and presses button. */
    private static void name(UserInfoActivity info, String name, int button) {
        click(info, R.id.ll_user_name);
        // The name editor is the DialogFragment tagged "userName"; its AlertDialog supplies both
        // the text field and the buttons.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("userName")).getDialog();
        // The first EditText found under the dialog's decor view is taken as the name field.
        TestBand.views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        // button is an AlertDialog.BUTTON_* constant, so the same helper covers both accepting and
        // cancelling.
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Returns true only if one received command, hex-encoded in full, equals hex exactly. A prefix
     * or partial match is not enough.
     */
    private static boolean sent(StandInBand band, String hex) {
        for (byte[] command : band.received) {
            StringBuilder s = new StringBuilder();
            // %02x gives two lowercase digits per byte, and a negative byte prints as its unsigned
            // value. For example, the bytes 0x18 and (byte) 0xac give "18ac".
            for (byte b : command) s.append(String.format("%02x", b));
            if (s.toString().equals(hex)) return true;
        }
        return false;
    }

    @Test
    public void profileIsStoredAndSentToTheBand() throws Exception {
        startConnected();
        UserInfoActivity info = open(main, R.id.ll_info, UserInfoActivity.class);

        name(info, "Ada", AlertDialog.BUTTON_POSITIVE);
        click(info, R.id.ll_birthday);
        // These are the NumberPickers of the birthday picker inside the activity's content view;
        // the first one is the year wheel.
        List<NumberPicker> wheels = TestBand.views(info.findViewById(android.R.id.content), NumberPicker.class);
        // the user turns the year wheel (the picker's first) to 1996
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheels.get(0), "setValueInternal",
                ClassParameter.from(int.class, 1996), ClassParameter.from(boolean.class, true));
        // The year was set with setValueInternal and notify true, which fires the picker's change
        // listener as a real scroll does (setValue does not). Confirming here then takes the new
        // year.
        click(info, R.id.iv_confirm);
        click(info, R.id.ll_sex);
        // The sex chooser is a plain Dialog, so it is found as the latest dialog shown.
        Dialog sex = ShadowDialog.getLatestDialog();
        click(sex, R.id.ck_female);
        click(sex, R.id.iv_confirm);
        click(info, R.id.ll_height);
        // Height wheel position 0 is 60 cm, so position 168 - 60 = 108 selects 168. In the same
        // way, the weight wheel starts at 30 kg, so position 25 selects 55.
        Dialog height = ShadowDialog.getLatestDialog();
        ((WheelPicker) height.findViewById(R.id.picker_height)).setSelectedItemPosition(168 - 60);
        click(height, R.id.iv_confirm);
        click(info, R.id.ll_weight);
        Dialog weight = ShadowDialog.getLatestDialog();
        ((WheelPicker) weight.findViewById(R.id.picker_weight)).setSelectedItemPosition(55 - 30);
        click(weight, R.id.iv_confirm);

        // avatar: a picked image, then the crop app's result
        click(info, R.id.user_img);
        // Choosing from the gallery makes the app start ACTION_OPEN_DOCUMENT, which started finds
        // below.
        click(ShadowDialog.getLatestDialog(), R.id.btn_pick_photo);
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        // A real JPEG is written so that decoding the picked file succeeds.
        jpeg(picked);
        // receiveResult sends the picker's reply, carrying the file Uri, to the screen's
        // onActivityResult, which then starts the crop.
        shadowOf(info).receiveResult(started(Intent.ACTION_OPEN_DOCUMENT), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent crop = started("com.android.camera.action.CROP");
        assertEquals("content", crop.getData().getScheme());   // no file:// leaves the app (API 24+)
        // The test plays the crop app: it writes a JPEG at the path of the crop's output Uri and
        // then reports RESULT_OK with no data.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
        // A RoundedDrawable on the avatar view shows the cropped file was decoded and set.
        assertTrue(((ImageView) info.findViewById(R.id.user_img)).getDrawable() instanceof RoundedDrawable);

        // Clears the band's log so that the check below sees only commands sent by the save.
        band.received.clear();
        // Tapping ivRight saves. The asserts that follow check the stored profile, the command
        // sent to the band and that the screen finishes.
        info.findViewById(R.id.ivRight).performClick();
        idle();

        assertEquals("Ada", text(info, R.id.tvUserName));
        assertEquals("Ada", sp.getString("USER_NAME", null));
        Calendar birth = Calendar.getInstance();
        // BIRTH_DAY holds epoch milliseconds. Only the year is compared, because the test turned
        // only the year wheel.
        birth.setTimeInMillis(sp.getLong("BIRTH_DAY", -1));
        assertEquals(1996, birth.get(Calendar.YEAR));
        // The female choice is stored as 1.
        assertEquals(1, sp.getInt("GENDER", -1));
        assertEquals(168, sp.getInt("HEIGHT", -1));
        assertEquals(55, sp.getInt("WEIGHT", -1));
        // The avatar is kept as a content URI under the app's FileProvider authority; the stored
        // value is the failure message.
        assertTrue(sp.getString("USER_IMG", ""), sp.getString("USER_IMG", "").startsWith("content://com.rennotec.zw.fileProvider/"));
        // The age is counted in calendar years only. An age of 30 formats as "1e", giving the two
        // digits that follow "37" in the expected command.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1996;
        assertTrue(band.received.toString(), sent(band, String.format("18ac6da837%02x01", age)));
        assertTrue(info.isFinishing());
    }

    @Test
    public void aCancelledPickerOrAnEmptyNameChangesNothing() {
        startConnected();
        UserInfoActivity info = open(main, R.id.ll_info, UserInfoActivity.class);
        // The three names check acceptance, a whitespace-only name (ignored) and "Bob" with the
        // negative button (discarded). Only "Ada" may remain.
        name(info, "Ada", AlertDialog.BUTTON_POSITIVE);
        name(info, "  ", AlertDialog.BUTTON_POSITIVE);
        name(info, "Bob", AlertDialog.BUTTON_NEGATIVE);
        click(info, R.id.user_img);
        click(ShadowDialog.getLatestDialog(), R.id.btn_take_photo);
        Intent camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera intent must carry a content URI as its output, not a file URI.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // A cancelled photo must not lead on to a crop, as the next line checks.
        shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(null, started("com.android.camera.action.CROP"));   // no crop of a photo never taken
        click(info, R.id.user_img);
        click(ShadowDialog.getLatestDialog(), R.id.btn_pick_photo);
        // A cancelled gallery pick likewise leaves the avatar unset.
        shadowOf(info).receiveResult(started(Intent.ACTION_OPEN_DOCUMENT), Activity.RESULT_CANCELED, null);
        click(info, R.id.ll_birthday);
        // Opening the birthday picker and cancelling must not store a birthday.
        click(info, R.id.iv_cancel);
        click(info, R.id.ivRight);

        // USER_IMG and BIRTH_DAY are read with defaults, so equality with those defaults shows
        // neither key was written.
        assertEquals("Ada", sp.getString("USER_NAME", null));
        assertEquals("", sp.getString("USER_IMG", ""));
        assertEquals(-1L, sp.getLong("BIRTH_DAY", -1));
    }

    @Test
    public void targetsAreSavedAndShownOnReturn() {
        startConnected();
        TargetSettingActivity targets = open(main, R.id.ll_target, TargetSettingActivity.class);
        // The drag fractions map linearly onto the ranges: 2000 + 0.75 × 16000 = 14000 steps, and
        // 240 + 0.25 × 480 = 360 minutes.
        GuideTest.drag(targets.findViewById(R.id.tsb_active), 0.75f);   // 2000..18000
        GuideTest.drag(targets.findViewById(R.id.tsb_sleep), 0.25f);    // 240..720 min
        click(targets, R.id.ivRight);
        assertEquals(14000, sp.getInt("SPORT_TARGET", -1));
        assertEquals(360, sp.getInt("SLEEP_TARGET", -1));
        // The reopened screen must show the saved values; 360 minutes displays as "6 h 00 min".
        TargetSettingActivity again = open(main, R.id.ll_target, TargetSettingActivity.class);
        assertEquals("14000", text(again, R.id.tvSportTarget));
        assertEquals("6 h 00 min", text(again, R.id.tvSleepTarget));
    }

    @Test
    public void imperialUnitIsSavedShownAndUsedByTheProfile() {
        startConnected();
        SettingActivity settings = open(main, R.id.ll_setting, SettingActivity.class);
        click(settings, R.id.ll_unit_set);
        // The unit chooser is the DialogFragment tagged "Unit".
        Dialog unit = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("Unit")).getDialog();
        click(unit, R.id.rb_imperial);
        click(unit, R.id.bt_confirm);
        assertEquals("Imperial", sp.getString("UNIT", null));
        assertEquals(settings.getString(R.string.imperial), text(settings, R.id.tvUnitName));
        // The profile opened after the unit change converts its figures: 175 / 2.54 ≈ 68.9 shows
        // as 69 in, and 70 × 2.2046 ≈ 154.3 shows as 154 lb.
        UserInfoActivity info = open(main, R.id.ll_info, UserInfoActivity.class);
        assertEquals("69 in", text(info, R.id.tvHeight));    // 175 cm
        assertEquals("154 lb", text(info, R.id.tvWeight));   // 70 kg
    }

    @Test
    public void feedbackIsMailedOnceWithItsDetailsAndAFailedSendCanBeRetried() throws Exception {
        startConnected();
        // Feedback sits two screens deep, so open is chained: first the settings screen, then the
        // feedback row on it.
        FeedBackActivity feedback = open(open(main, R.id.ll_setting, SettingActivity.class), R.id.ll_feed_back, FeedBackActivity.class);
        // try-with-resources closes the SmtpStandIn at the end; the finally block removes the
        // properties so that other tests see none set.
        try (SmtpStandIn smtp = new SmtpStandIn()) {
            // The system properties keyed by EmailUtil's constants send the mail to the local
            // SmtpStandIn.
            System.setProperty(EmailUtil.HOST, "localhost");
            System.setProperty(EmailUtil.PORT, String.valueOf(smtp.port()));
            System.setProperty(EmailUtil.TO, "support@localhost");
            click(feedback, R.id.submit);
            // An empty feedback text is refused before any network check.
            assertEquals(feedback.getString(R.string.FeedbackEmpty), ShadowToast.getTextOfLatestToast());

            ((TextView) feedback.findViewById(R.id.feedBackContent)).setText("The strap is loose");
            ((TextView) feedback.findViewById(R.id.contacts)).setText("ada@example.org");
            ConnectivityManager net = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = net.getActiveNetworkInfo();
            // The current network is kept and then set to none, so the app shows checkNetwork
            // instead of trying to send.
            shadowOf(net).setActiveNetworkInfo(null);
            click(feedback, R.id.submit);
            assertEquals(feedback.getString(R.string.checkNetwork), ShadowToast.getTextOfLatestToast());

            shadowOf(net).setActiveNetworkInfo(online);
            // The ServerSocket takes a free port and is closed at once, so connecting to that port
            // fails and the send errors out.
            try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
                System.setProperty(EmailUtil.PORT, String.valueOf(closed.getLocalPort()));
            }
            click(feedback, R.id.submit);
            String busy = feedback.getString(R.string.server_is_busy);
            // The failure toast arrives asynchronously. The loop polls for up to 200 × 50 ms = 10
            // s, idling the main looper each time so the posted toast can appear.
            for (int i = 0; i < 200 && !busy.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(busy, ShadowToast.getTextOfLatestToast());

            System.setProperty(EmailUtil.PORT, String.valueOf(smtp.port()));
            click(feedback, R.id.submit);
            // smtp.take waits for the next received message and gives null if none comes, which
            // the last check relies on.
            MimeMessage mail = smtp.take(20);
            assertEquals("support@localhost", mail.getAllRecipients()[0].toString());
            String body = (String) mail.getContent();
            // Lines of the body are joined with CRLF: a heading, the feedback text, then an app
            // version line.
            assertTrue(body, body.startsWith("User feedback\r\nThe strap is loose\r\nApp version: "));
            assertTrue(body, body.contains("Android ") && body.contains("Contact: ada@example.org"));

            // After a successful send, a second submit shows commitRemind and mails nothing, so
            // feedback goes out only once.
            click(feedback, R.id.submit);
            assertEquals(feedback.getString(R.string.commitRemind), ShadowToast.getTextOfLatestToast());
            assertEquals(null, smtp.take(1));
        } finally {
            System.clearProperty(EmailUtil.HOST);
            System.clearProperty(EmailUtil.PORT);
            System.clearProperty(EmailUtil.TO);
        }
    }

    /**
     * Writes an 8 × 8 ARGB bitmap as a JPEG at quality 90, which is enough for the app to decode a
     * real image file.
     */
    private static void jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
