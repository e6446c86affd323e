/*
 * Launches the app the way the manifest's launcher would, steps from screen to screen until the
 * login screen is reached, and then checks that the application reports itself in the foreground.
 */
package com.zenmevel.apple.nongda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start path: the manifest's launcher, its splash run out, ends on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void launcherLeadsToLogin() throws Exception {
        Activity screen = AppRun.launch();
        assertEquals("WelcomeActivity", screen.getClass().getSimpleName());
        // The loop is capped at 200 rounds, so a splash that never moves on fails the final
        // assertion instead of hanging.
        for (int i = 0; i < 200 && !screen.getClass().getSimpleName().equals("LoginActivity"); i++) {
            AppRun.pump(() -> false, 30, 100);
            Activity next = AppRun.next(screen);
            // When no new screen was started, the current screen is kept.
            if (next != null) screen = next;
        }
        assertEquals("LoginActivity", screen.getClass().getSimpleName());
        assertTrue(MyApplication.getInstance().isForeground());
    }
}
