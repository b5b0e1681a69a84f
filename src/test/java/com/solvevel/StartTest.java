package com.solvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import java.time.Duration;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: the manifest's launcher, then the screen it reaches (its text printed, a screenshot in target/start.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void launcherReachesMainWithFourTabs() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solvevel");
        Class<? extends Activity> c = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(c, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity main = AppRun.next();
        assertEquals("com.solvevel.ui.activity.MainActivity", main.getClass().getName());
        LinearLayout tabs = main.findViewById(R.id.layout_home_tabs);
        assertEquals(4, tabs.getChildCount());
        List<String> texts = AppRun.texts(main.getWindow().getDecorView());
        System.out.println("Screen " + main.getClass().getSimpleName() + ":\n  " + String.join("\n  ", texts));
        AppRun.shot(main, "target/start.png");
        assertTrue(texts.contains("热门"));
    }
}
