package com.rennotec.zw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.rennotec.hardsdkdemo.standin.StandInBand;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the launcher does and writes a PNG of the screen it reaches (not a test of
 * the default run: {@code mvn -q test -Dtest=LaunchApp}). Robolectric runs Application.onCreate
 * (AppApplication); then the manifest's launcher activity starts, each activity it opens is
 * started in turn, the services they start are run, and the main looper is idled. Properties:
 * launch.png (default target/launch.png) names the picture; launch.setupDone=true starts with the
 * first-run guide done and the stand-in band paired; launch.seconds (default 10) is how long the
 * app runs before the picture; launch.log=true prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestBand.fresh();
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("launch.log")) {
            ShadowLog.stream = System.out;
        }
        if (Boolean.getBoolean("launch.setupDone")) {
            TestBand.guideDone();
            pairStandInBand();
        }
        Activity activity = start(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        TestBand.pass(1000 * Long.getLong("launch.seconds", 10));

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launch.png", "target/launch.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LaunchApp: " + activity.getClass().getSimpleName() + " -> " + png.getAbsolutePath());
    }

    /**
     * A zw stand-in band in reach, with a week of steps, last night's sleep and a walk today, paired
     * as the bind screen leaves it.
     */
    public static StandInBand pairStandInBand() {
        StandInBand band = new StandInBand(StandInBand.ZW, "ZW-Band", TestBand.ADDRESS);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        String today = day.format(c.getTime());
        for (int i = 0; i < 7; i++) {
            band.days.add(new StandInBand.Day(day.format(c.getTime()), 6000 + 700 * i, 4200 + 500 * i, 210 + 20 * i));
            c.add(Calendar.DATE, -1);
        }
        String yesterday = day.format(new Date(System.currentTimeMillis() - 86_400_000L));
        band.sleeps.add(new StandInBand.Sleep(yesterday + " 23:10:00", today + " 06:40:00", 250, 160, 40));
        band.workouts.add(new StandInBand.Workout(3, today + " 07:30:00", 1800, 120, 600, 96, 3000, 110, 3900));
        band.version = "1.0.3";
        band.battery = 85;
        band.powerOn();
        TestBand.pair(band);
        return band;
    }

    /**
     * Starts the activity of the intent; while it opens another of the app's activities, that one
     * is started too. Returns the activity left in front.
     */
    public static Activity start(Application app, Intent intent) throws Exception {
        Activity activity = null;
        // Activities of the system (the permission request) are not started here.
        while (intent != null && intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(app.getPackageName())) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return activity;
    }
}
