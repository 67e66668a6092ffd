package com.rennotec.zw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Device;
import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.SplashActivity;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app as a user meets it, with a stand-in band in reach. Time is the test's: {@link #pass}
 * moves the main looper and RxJava's background schedulers together, runs the services the app
 * starts and fires the alarms it sets. Typical use:
 * <pre>
 *   StandInBand band = TestBand.band("ZW Band");   // fresh app state, band powered on
 *   band.days.add(...);                            // its own data
 *   MainActivity main = TestBand.start(band);      // paired, guide done; launches, connects and syncs
 * </pre>
 */
public final class TestBand {
    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    /** Singletons that hold the Application, its preferences or its database between tests. */
    private static final String[] SINGLETONS = {"com.rennotec.zw.AppArgs", "com.rennotec.zw.device.DeviceDelegateImpl",
            "com.rennotec.hardsdkdemo.ProductList.HardSdk", "com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper",
            "com.rennotec.hardsdkdemo.utils.MySharedPf", "com.rennotec.hardsdkdemo.ProductNeed.manager.NoticeInfoManager",
            "com.rennotec.hardsdkdemo.ProductList.hch.HchDb", "android.support.v4.content.LocalBroadcastManager"};
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static TestScheduler rx;

    private TestBand() {
    }

    /** A zw band named name, powered on, in an app started afresh (see {@link #fresh}). */
    public static StandInBand band(String name) {
        return band(StandInBand.ZW, name);
    }

    /** A band of protocol StandInBand.ZW or .RTK, powered on, in an app started afresh. */
    public static StandInBand band(String protocol, String name) {
        fresh();
        return new StandInBand(protocol, name, ADDRESS).powerOn();
    }

    /**
     * A process start: drops what the app's singletons kept from an earlier test, runs
     * AppApplication.onCreate again on them, and puts RxJava's io/computation/new-thread work on
     * the test's clock.
     */
    public static void fresh() {
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        try {
            // ButterKnife's click debounce is re-armed by a post that an earlier test may have left.
            Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
            // FileProvider keeps each authority's roots, which lie in the old Application's data dir.
            Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        services.clear();
        rx = new TestScheduler();
        // Only for this test: a later test (a new Application) that does not use TestBand gets
        // RxJava's own schedulers back.
        Application owner = RuntimeEnvironment.getApplication();
        Function<Scheduler, Scheduler> clock = s -> RuntimeEnvironment.getApplication() == owner ? rx : s;
        RxJavaPlugins.reset();
        RxJavaPlugins.setIoSchedulerHandler(clock);
        RxJavaPlugins.setComputationSchedulerHandler(clock);
        RxJavaPlugins.setNewThreadSchedulerHandler(clock);
        RxJavaPlugins.setSingleSchedulerHandler(clock);
        RxAndroidPlugins.reset();
        ShadowAlarmManager.setAutoSchedule(true);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Stores the band as the app's paired device, as DeviceSearchPresenter does after a bind. */
    public static void pair(StandInBand band) {
        AppArgs.setPairedDevice(new Device(StandInBand.RTK.equals(band.protocol) ? HardSdk.FACTORY_RTK
                : HardSdk.FACTORY_ZW, band.name, band.address));
    }

    /** What GuideActivity stores when its last step is done. */
    public static void guideDone() {
        AppArgs.setGender(0);
        AppArgs.setBirthYear("1990");
        AppArgs.setUnit("metric");
        AppArgs.setHeight(175);
        AppArgs.setWeight(70);
        AppArgs.saveSportTarget(8000);
        AppArgs.saveSleepTarget(480);
        AppArgs.setUserState(true);
    }

    /**
     * Launches the app (SplashActivity, the launcher) and opens the MainActivity it starts once the
     * guide is done; then lets 10 s pass, long enough for DataSyncService to connect to a paired
     * band and sync.
     */
    public static MainActivity start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the launcher opened " + next.getComponent().getClassName() + ": call guideDone() first");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        pass(10000);
        return main;
    }

    /** The app as a returning user opens it: band paired ({@link #pair}), {@link #guideDone}, then {@link #start()}. */
    public static MainActivity start(StandInBand band) {
        pair(band);
        guideDone();
        return start();
    }

    /** The root view of the activity's fragment of this type (a tab of MainActivity, a page, a pane). */
    public static View view(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView();
    }

    /** The activity's fragment of this type, searched through the child fragments too; null if none. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The views of this type in the tree under root (root included), in layout order. */
    public static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Pull-to-refresh's request: a forced sync through DataSyncService, then 5 s. */
    public static void sync() {
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, com.rennotec.zw.service.DataSyncService.class)
                .setAction("com.rennotec.goldeneast.ACTION_SYNC_DATA").putExtra("FORCE", true));
        pass(5000);
    }

    /**
     * Lets ms of time pass in 100 ms steps: background work and delays run, posted tasks and the
     * band's answers arrive, started services get their command, due alarms fire.
     */
    public static void pass(long ms) {
        for (long t = 0; t < ms; t += 100) {
            rx.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            runStartedServices();
        }
        rx.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
    }

    /** Each service the app started gets onCreate once and onStartCommand per start. */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            try {
                if (controller == null) {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, controller);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            controller.withIntent(intent).startCommand(0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
