/*
 * Finds the app's launcher activity through the package manager, starts it, and taps login with no
 * number entered. It then expects a toast and no next screen. start, textOf, await and context are
 * inherited from AppTestBase. The screen text is printed so the test output shows what the user
 * sees.
 */
package com.dorlara.pabepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dorlara.pabepa.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The app as a user starts it: the launcher that the manifest names. Also the README's start command. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsLoginAndRefusesAnEmptyNumber() throws Exception {
        // Limiting the query to this package keeps other apps' launchers out, so exactly one
        // entry, MainActivity, must match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        List<ResolveInfo> launchers = context().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        assertEquals(MainActivity.class, launcher);

        // setClassName turns the same launch intent into an explicit one for the resolved class
        // before it is started.
        Activity activity = start(launcher, main.setClassName(context(), launcher.getName()));
        String screen = textOf(activity.getWindow().getDecorView());
        System.out.println("== " + launcher.getSimpleName() + " shows:\n" + screen);

        activity.findViewById(R.id.btnlogin).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("لطفا تلفن همراه خود را وارد نمایید", ShadowToast.getTextOfLatestToast());
        // A null next activity shows that the empty number kept login from opening any other
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(screen.length() > 0);
    }
}
