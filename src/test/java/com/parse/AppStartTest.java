/*
 * Robolectric checks of how the app starts, using the manifest of the build under test. One test
 * follows the launcher path into AppActivity and reads back the Parse settings. The other sends a
 * Parse "open" broadcast and checks the activity intent that results.
 */
package com.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void tearDown() {
        // Each test starts the Application again, so Parse's static state must be cleared or the
        // next initialisation would meet the previous one.
        ParseTestSupport.reset();
    }

    @Test
    public void launcherStartsAppActivityWithParseFromManifest() {
        // The package's launcher activity is resolved from the manifest, so this also checks that
        // AppActivity is the declared launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("vn.lanbevan.catstick");
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so onCreate has already stored the instance.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        assertSame(activity, AppActivity.getInstance());
        // These values come from the manifest through Parse's initialisation in AppApplication,
        // not from anything the test sets.
        assertEquals("catstick", ParsePlugins.get().applicationId());
        assertEquals("catstick-client", ParsePlugins.get().clientKey());
        assertEquals("http://127.0.0.1:1337/parse/", ParseRESTCommand.server.toString());
    }

    @Test
    public void openedPushStartsAppActivityInNewTaskWithItsExtras() {
        Intent push = new Intent("com.parse.push.intent.OPEN").putExtra("com.parse.Data", "{\"alert\":\"cat\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // The broadcast is only delivered once the main looper runs, so the started activity can
        // be read only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // The flags are compared exactly, so any flag beyond FLAG_ACTIVITY_NEW_TASK fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertEquals("{\"alert\":\"cat\"}", started.getStringExtra("com.parse.Data"));
    }
}
