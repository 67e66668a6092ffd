/*
 * Launches the app as the launcher does, checks the screen it settles on, then walks that screen
 * to make sure every Butter Knife @BindView field was filled. Each test starts from
 * TestBand.fresh(), and the second test sets AppArgs' user state to true before launching. The
 * binding check covers the activity, each fragment that has a view along with its child fragments,
 * and every view under the decor view. It reads the annotated field names straight from class
 * files.
 */
package com.rennotec.zw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.rennotec.zw.ui.GuideActivity;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.fragment.DetailsFragment;
import com.rennotec.zw.ui.fragment.DeviceFragment;
import com.rennotec.zw.ui.fragment.MainFragment;
import com.rennotec.zw.ui.fragment.SexFragment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start from the launcher: the guide on a first run, else the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestBand.fresh();
    }

    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // LaunchApp.start follows each activity of this package that the launched one opens. The
        // activity returned is the one left in front, which is not necessarily the launcher's.
        return LaunchApp.start(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void firstRunShowsTheGuidesFirstStep() throws Exception {
        Activity activity = launch();

        assertTrue(activity instanceof GuideActivity);
        FragmentManager fm = ((GuideActivity) activity).getSupportFragmentManager();
        // An empty back stack means the Sex step is the guide's starting fragment, not one pushed
        // on top.
        assertEquals(0, fm.getBackStackEntryCount());
        assertTrue(fm.findFragmentByTag("Sex") instanceof SexFragment);
        assertTrue(fm.findFragmentByTag("Sex").isVisible());
        assertNotNull(activity.findViewById(R.id.ck_male));
        assertAllBound(activity);
    }

    @Test
    public void setupDoneShowsMainWithThreeTabs() throws Exception {
        // The user state is set before launch, because the choice between the guide and the main
        // screen is made as the app starts.
        AppArgs.setUserState(true);
        Activity activity = launch();

        assertTrue(activity instanceof MainActivity);
        Menu menu = ((BottomNavigationViewEx) activity.findViewById(R.id.navigation)).getMenu();
        assertEquals(3, menu.size());
        assertEquals(R.id.main_page, menu.getItem(0).getItemId());
        assertEquals(R.id.details, menu.getItem(1).getItemId());
        assertEquals(R.id.device, menu.getItem(2).getItemId());
        FragmentManager fm = ((MainActivity) activity).getSupportFragmentManager();
        // The tab fragments are tagged with their class names. The first tab's fragment is shown,
        // and the other two are added but hidden.
        assertTrue(fm.findFragmentByTag(MainFragment.class.getName()).isVisible());
        assertTrue(fm.findFragmentByTag(DetailsFragment.class.getName()).isHidden());
        assertTrue(fm.findFragmentByTag(DeviceFragment.class.getName()).isHidden());
        assertAllBound(activity);
    }

    /** Every @BindView field of the activity, of each fragment with a view and of each view is set. */
    private static void assertAllBound(Activity activity) throws Exception {
        assertBound(activity);
        assertBound(((FragmentActivity) activity).getSupportFragmentManager());
        assertBound(activity.getWindow().getDecorView());
    }

    private static void assertBound(FragmentManager fm) throws Exception {
        for (Fragment fragment : fm.getFragments()) {
            // Fragments without a view are skipped along with their child fragments, since their
            // fields are not expected to be bound.
            if (fragment.getView() != null) {
                assertBound(fragment);
                assertBound(fragment.getChildFragmentManager());
            }
        }
    }

    private static void assertBound(View view) throws Exception {
        // The cast selects the Object overload; without it, this call would recurse into itself.
        assertBound((Object) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertBound(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void assertBound(Object target) throws Exception {
        // Walks up the class chain only while classes are under com.rennotec, so fields of
        // framework or library superclasses are not read.
        for (Class<?> c = target.getClass(); c != null && c.getName().startsWith("com.rennotec"); c = c.getSuperclass()) {
            for (String name : bindViewFields(c)) {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                assertNotNull(c.getSimpleName() + "." + name + " unbound", field.get(target));
            }
        }
    }

    /** The fields a class marks @BindView (a class-file annotation, so read with ASM). */
    private static Set<String> bindViewFields(Class<?> c) throws Exception {
        Set<String> names = new HashSet<>();
        // The class file is loaded as a resource from the class's own loader, with the dotted name
        // turned into a path.
        try (InputStream in = c.getClassLoader().getResourceAsStream(c.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
                    return new FieldVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                            // Annotations arrive as JVM type descriptors, hence the L...; form.
                            if (annotation.equals("Lbutterknife/BindView;")) {
                                names.add(name);
                            }
                            // Returning null skips the annotation's values, which are not needed.
                            return null;
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return names;
    }
}
